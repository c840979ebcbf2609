/*
 * Shop panel listing one button per item element of the shop database with its price, next to a
 * back button and a money label. Clicking an item button buys it at once when enough money is
 * left. Painting refreshes the money shown from World.money. The back button swaps MainPanel's
 * current menu back to the main menu.
 */
package com.gui;

import com.fileio.FileIO;
import com.callenia.World;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shop-Menu
 * Buy items listed in the shop database
 */
public class ShopMenu extends Menu implements ActionListener{

	private static final long serialVersionUID = -5866738010940478354L;
	
	JLabel infoLabel, moneyLabel;
	JButton[] selectButtons;
	JButton buyButton, backButton;
	String selected = "goldfish";
	String info;
	float selectedValue = 0;

	
	
	public ShopMenu(){
		infoLabel = new JLabel("fish information");
		infoLabel.setFocusable(false);
		moneyLabel = new JLabel("<money>");
		moneyLabel.setFocusable(false);
		

		//fish-items
		Element shop = (Element)FileIO.shopDB.getElementsByTagName("shop").item(0);
		NodeList l = shop.getElementsByTagName("item");
		
		selectButtons = new JButton[l.getLength()];
		Container jp = new Container();
		jp.setBackground(bg12);
		// One header row plus one row per item, in two columns; three items give a 4x2 grid.
		jp.setLayout(new GridLayout(selectButtons.length + 1, 2));
		jp.add(new JLabel("item"));
		jp.add(new JLabel("cost"));
		for(int i = 0; i < l.getLength(); i++){
			String id = ((Element)l.item(i)).getAttribute("id");
			// The button text is the item id, which actionPerformed reads back as the selected id.
			selectButtons[i] = new JButton(id);
			selectButtons[i].setFocusable(false);
			selectButtons[i].setBackground(lvl3);
			selectButtons[i].addActionListener(this);
			jp.add(selectButtons[i]);
			// The price is looked up once here, and the label is not updated afterwards.
			jp.add(new JLabel(World.getShopValue(id) + "$"));
		}
		jp.setSize(200, 200);
		
		buyButton = new JButton("Buy");
		buyButton.setFocusable(false);
		buyButton.setBackground(lvl3);
		buyButton.addActionListener(this);
		backButton = new JButton("back");
		backButton.setFocusable(false);
		backButton.setBackground(lvl2);
		backButton.addActionListener(this);
		
		setFocusable(false);
		setBackground(bg12);
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		layout.setVerticalGroup(layout.createParallelGroup()
			.addGroup(layout.createSequentialGroup()
				.addComponent(backButton)
			)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jp)
			)
			.addGroup(layout.createSequentialGroup()
				.addComponent(moneyLabel)
			)
		);
		// Gives the item grid and the money label the same width; the next line gives them the
		// same height.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jp,moneyLabel});
		layout.linkSize(SwingConstants.VERTICAL, new Component[]{jp,moneyLabel});
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup()
					.addComponent(backButton)
				)
				.addGroup(layout.createParallelGroup()
					.addComponent(jp)
				)
				.addGroup(layout.createParallelGroup()
					.addComponent(moneyLabel)
				)
		);
	}

	
	@Override
	public void paintComponent(Graphics g){
		// Set before super paints so the label shows the current amount, rounded: 12.6 becomes 13.
		moneyLabel.setText("money: " + Math.round(World.money) + "$");
		super.paintComponent(g);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if(obj == backButton){
			// Replaces the old curMenu in MainPanel's layout first, then records the new one, so
			// the next swap finds the component actually shown.
			mp.layout.replace(mp.curMenu, mp.mainMenu);
			mp.curMenu = mp.mainMenu;
		}else if (obj instanceof JButton){
			// Matches the source by identity against the item buttons; a button not among them
			// matches nothing.
			for(JButton b : selectButtons){
				if(b.equals(obj)){
					selected = b.getText();
					// An item costing more than the money left is not bought. The price is deducted
					// first; the id "food" goes to addFood, every other id is added as a fish.
					if (World.getShopValue(selected) > World.money)
						break;
					World.money -= World.getShopValue(selected);
					if(!selected.equals("food"))
						World.addFish(selected);
					else
						World.addFood(selected);
					break;
				}
			}
		}
		
	}
	
}
