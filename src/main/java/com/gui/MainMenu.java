/*
 * Presents the top-level menu. Shop, Simulation and Camera swap this panel in mp's layout for the
 * matching menu, Controls and About show text files in dialogs, and Exit ends the JVM. keyPressed
 * maps keys to simulation and camera actions.
 */
package com.gui;

import com.fileio.FileIO;
import com.callenia.World;
import com.math.Vector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class MainMenu extends Menu implements ActionListener, KeyListener{
	private static final long serialVersionUID = 1L;
	boolean isOut = false;
	Vector tmp = new Vector(0, 0, 0);
	JButton test1, test2, test3;
	
	JLabel infoLabel = new JLabel("Menus:");
	JButton shopMenuButton;
	JButton simulationMenuButton;
	JButton cameraMenuButton;
	JButton controlsButton;
	JButton aboutButton;
	JButton exitButton;
	
	public MainMenu(){
		infoLabel.setFocusable(false);
		infoLabel.setBackground(lvl1);
		
		shopMenuButton = new JButton("Shop");
		shopMenuButton.addActionListener(this);
		shopMenuButton.setFocusable(false);
		shopMenuButton.setBackground(lvl1);
		
		simulationMenuButton = new JButton("Simulation");
		simulationMenuButton.addActionListener(this);
		simulationMenuButton.setFocusable(false);
		simulationMenuButton.setBackground(lvl1);		
		
		cameraMenuButton = new JButton("Camera");
		cameraMenuButton.addActionListener(this);
		cameraMenuButton.setFocusable(false);
		cameraMenuButton.setBackground(lvl1);	
		
		controlsButton = new JButton("Controls");
		controlsButton.addActionListener(this);
		controlsButton.setFocusable(false);
		controlsButton.setBackground(lvl1);
		
		aboutButton = new JButton("About");
		aboutButton.addActionListener(this);
		aboutButton.setFocusable(false);
		aboutButton.setBackground(lvl1);		
		
		exitButton = new JButton("Exit");
		exitButton.addActionListener(this);
		exitButton.setFocusable(false);
		exitButton.setBackground(lvl1);	
		
		setFocusable(false);
		setBackground(bg12);		
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		
		// The vertical sequence stacks a row of three buttons, the label and a second row. The
		// horizontal parallel group lines those rows up at the leading edge, so the buttons form
		// two rows of three around the label.
		layout.setVerticalGroup(
			layout.createSequentialGroup()
			.addGroup(
				layout.createParallelGroup()
				.addComponent(exitButton)
				.addComponent(aboutButton)
				.addComponent(controlsButton)
			)
			.addComponent(infoLabel)
			.addGroup(
				layout.createParallelGroup()
				.addComponent(shopMenuButton)
				.addComponent(simulationMenuButton)
				.addComponent(cameraMenuButton)
			)
		);
		// With no axis given, all six buttons get the same width and height, taken from the
		// largest preferred size, which keeps the rows even.
		layout.linkSize(new Component[]{aboutButton, controlsButton, shopMenuButton, simulationMenuButton, cameraMenuButton, exitButton});
		
		layout.setHorizontalGroup(
			layout.createParallelGroup()
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(exitButton)
				.addComponent(aboutButton)
				.addComponent(controlsButton)
			)
			.addComponent(infoLabel)
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(shopMenuButton)
				.addComponent(simulationMenuButton)
				.addComponent(cameraMenuButton)
			)
		);
	}
	
	
	public void slid(){}	
	
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		
		if (obj == simulationMenuButton){
			// Each swap replaces whatever mp.curMenu holds and then records the new menu there, so
			// the next swap, including the way back from another menu, removes the right panel.
			mp.layout.replace(mp.curMenu, mp.simMenu);
			mp.curMenu = mp.simMenu;	
		} else if (obj == cameraMenuButton){
			mp.layout.replace(mp.curMenu, mp.camMenu);
			mp.curMenu = mp.camMenu;	
		} else if (obj == shopMenuButton){
			mp.layout.replace(mp.curMenu, mp.shopMenu);
			mp.curMenu = mp.shopMenu;	
		} else if (obj == controlsButton){
			// DEFAULT_OPTION gives a single OK button, so the dialog only displays the file text,
			// and the returned option is ignored.
			JOptionPane.showConfirmDialog(mp, FileIO.readTextFile("controls.txt"), "Controls", JOptionPane.DEFAULT_OPTION);
		} else if (obj == aboutButton){
			JOptionPane.showConfirmDialog(mp, FileIO.readTextFile("about.txt"), "About", JOptionPane.DEFAULT_OPTION);
		} else if (obj == exitButton){
			System.exit(0);
		}
	}

	public void keyPressed(KeyEvent arg0) {
		int key = arg0.getKeyCode();
	    
	    // Space toggles on World.running, so each press starts a stopped simulation or stops a
	    // running one.
	    if(key == KeyEvent.VK_SPACE){
	    	if(World.running) {
	    		World.stopSimulation();
			} else {
	    		World.startSimulation();
	    	}
	    } else if (key == KeyEvent.VK_Q) {
			// Q and Z change the camera radius by +10 and -10. The arrow keys add ±0.1 to the
			// first angle given to changeAngles (left/right) or to the second (up/down).
			World.cam.changeRad(10);
	    } else if (key == KeyEvent.VK_Z) {
			World.cam.changeRad(-10);
		} else if (key == KeyEvent.VK_LEFT) {
			World.cam.changeAngles(0.1f,0);
		} else if (key == KeyEvent.VK_RIGHT) {
			World.cam.changeAngles(-0.1f,0);
		} else if (key == KeyEvent.VK_UP) {
			World.cam.changeAngles(0,0.1f);
		} else if (key == KeyEvent.VK_DOWN) {
			World.cam.changeAngles(0,-0.1f);
		} else if (key == KeyEvent.VK_X){
			// X and L switch World's debug and line display. R resets the camera like CameraMenu's
			// Reset button, and Escape ends the JVM like Exit.
			World.toggleDebug();
		} else if (key == KeyEvent.VK_L){
			World.toggleLines();
		} else if (key == KeyEvent.VK_C){
			/* no action in this menu */
		} else if (key == KeyEvent.VK_R){
			World.cam.reset();
		} else if (key == KeyEvent.VK_ESCAPE){
			System.exit(0);
		}
	}

	public void keyReleased(KeyEvent arg0) {
		
	}

	public void keyTyped(KeyEvent arg0) {
		
	}
	
}
