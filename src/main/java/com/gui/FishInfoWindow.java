/*
 * Shows a panel about one Fish, hidden until clickedOnFish sets selectedFish and makes it visible.
 * Every paint rebuilds the HTML text from the fish's fields, so the text is as fresh as the last
 * repaint. The Focus and perspective buttons keep their on/off state only in their captions, which
 * endCameraMode resets whenever a camera mode must end.
 */
package com.gui;

import com.callenia.Fish;
import com.callenia.World;
import com.selnorex.Shape;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FishInfoWindow extends Menu implements ActionListener{
	private static final long serialVersionUID = 1L;
	Fish selectedFish = null;
	JLabel info = new JLabel("");
	JButton closeButton;
	JButton focusButton;
	JButton viewFromFishEyesButton;
	JButton sellFishButton;
	
	public FishInfoWindow(){
		info.setFocusable(false);
		
		focusButton = new JButton("Focus");
		focusButton.setFocusable(false);
		focusButton.setBackground(lvl3);
		focusButton.addActionListener(this);	
		
		viewFromFishEyesButton = new JButton("Enter fish perspective");
		viewFromFishEyesButton.setFocusable(false);
		viewFromFishEyesButton.setBackground(lvl3);
		viewFromFishEyesButton.addActionListener(this);
		
		sellFishButton = new JButton("Sell for: ");
		sellFishButton.setFocusable(false);
		sellFishButton.setBackground(lvl3);
		sellFishButton.addActionListener(this);
		
		closeButton = new JButton("close");
		closeButton.setFocusable(false);
		closeButton.setBackground(lvl2);
		closeButton.addActionListener(this);			
		
		setFocusable(false);
		setBackground(bg12);		
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		
		// Close and info share the top edge while the three action buttons stack in a column;
		// horizontally, close and info sit side by side before that column.
		layout.setVerticalGroup(
			layout.createParallelGroup()
			.addGroup(
				layout.createParallelGroup()
				.addComponent(closeButton)
				.addComponent(info)
			)
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(focusButton)
				.addComponent(viewFromFishEyesButton)
				.addComponent(sellFishButton)
			)
		);	
		
		// The three buttons and the info label get one common width, the largest preferred width
		// among them.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {focusButton, viewFromFishEyesButton, sellFishButton, info});
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(closeButton)
				.addComponent(info)
			)
			.addGroup(
				layout.createParallelGroup()
				.addComponent(focusButton)
				.addComponent(viewFromFishEyesButton)
				.addComponent(sellFishButton)
			)
		);
		
		// Starting hidden keeps paintComponent, and so labelUpdate, from running before
		// clickedOnFish has set a fish.
		setVisible(false);
	}	
	
	public void paintComponent(Graphics g){
		// Refreshing here means any repaint picks up the fish's current age, health and value
		// without a separate update call.
		labelUpdate();	
		super.paintComponent(g);
	}
	
	public void labelUpdate(){
		// The HTML lets the JLabel show one field per line through br tags; age, size, health and
		// value are rounded to whole numbers.
		String s = "<html><body>" +
					 "Fish information:" + "<br>" + 
				   "Name: " + selectedFish.name + "<br>" + 
				   "Type: " + selectedFish.type + "<br>" + 
				    "Age: " + Math.round(selectedFish.age) + "<br>" + 
				 "Status: " + selectedFish.status + "<br>" +
				   "Size: " + Math.round(selectedFish.size) + "<br>" +
				 "Health: " + Math.round(selectedFish.health) + "<br>" +	
		"General information: " + selectedFish.ginfo + "<br>" +
				  "Value: " + Math.round(selectedFish.value) + "<br>" +				 
					 "</body></html>";	
		info.setText(s);
		sellFishButton.setText("sell for: " + Math.round(selectedFish.value) + "$");
	}
	
	public void clickedOnFish(Fish f){
		// Another fish ends the camera mode of the last one. The fish is set before the panel is
		// shown, so the first paint already has a fish.
		if (f != selectedFish) endCameraMode();
		selectedFish = f;
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e){
		Object obj = e.getSource();
		if(obj == sellFishButton){
			// Selling removes the fish's shapes and the fish itself from the world, then ends any
			// camera mode, so the camera does not stay on a fish that is gone.
			World.money += selectedFish.value;
			for(Shape s:selectedFish.shape){
				World.shapes.remove(s);
			}
			World.sim_shapes.remove(selectedFish);
			endCameraMode();
			setVisible(false);
		} else if (obj == focusButton){
			// The caption is the toggle state: "Focus" means the camera is not following yet, so
			// this press calls follow and flips the caption; otherwise the camera is reset.
			if(focusButton.getText() == "Focus"){
				World.cam.follow(selectedFish);
				focusButton.setText("Unfocus");
			} else {
				World.cam.reset();
				focusButton.setText("Focus");
			}
		} else if (obj == viewFromFishEyesButton){
			if (viewFromFishEyesButton.getText() == "Enter fish perspective"){
				World.cam.fromEyes(selectedFish);
				viewFromFishEyesButton.setText("Exit fish perspective");
			} else {
				World.cam.reset();
				viewFromFishEyesButton.setText("Enter fish perspective");				
			}
		} else if (obj == closeButton){
			// Closing only hides the panel; the selected fish and any camera mode stay as they
			// are.
			setVisible(false);
		}
	}
	
	/**
	 * Puts the camera back if it follows the selected fish or looks through its eyes, and resets
	 * both captions.
	 */
	void endCameraMode(){
		if (focusButton.getText() != "Focus" || viewFromFishEyesButton.getText() != "Enter fish perspective")
			World.cam.reset();
		focusButton.setText("Focus");
		viewFromFishEyesButton.setText("Enter fish perspective");
	}
	
}
