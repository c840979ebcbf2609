/*
 * Simulation control panel with a column of start, stop, reset, load and save buttons, a back
 * button and an HTML status label. Each paint rebuilds the label from World counters and
 * MainPanel's fps. Button clicks call the matching World method. Load and save go through one
 * shared file chooser and FileIO, and back swaps MainPanel's current menu to the main menu.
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
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

public class SimulationMenu extends Menu implements ActionListener{

	private static final long serialVersionUID = -5338452564016194010L;
	JLabel statusLabel;
	JButton startButton, stopButton, resetButton, loadButton, saveButton, backButton;
	/**
	 * Shared by load and save, so both dialogs open in the directory last used.
	 */
	JFileChooser fc = new JFileChooser();
	
	public SimulationMenu(){
		statusLabel = new JLabel();
		statusLabel.setFocusable(false);
		statusLabel.setBackground(lvl2);
		startButton = new JButton("Start");
		startButton.setFocusable(false);
		startButton.setBackground(lvl2);
		startButton.addActionListener(this);
		stopButton = new JButton("Stop");
		stopButton.setFocusable(false);
		stopButton.setBackground(lvl2);
		stopButton.addActionListener(this);
		resetButton = new JButton("Reset");
		resetButton.setFocusable(false);
		resetButton.setBackground(lvl2);
		resetButton.addActionListener(this);
		loadButton = new JButton("Load");
		loadButton.setFocusable(false);
		loadButton.setBackground(lvl2);
		loadButton.addActionListener(this);
		saveButton = new JButton("Save");
		saveButton.setFocusable(false);
		saveButton.setBackground(lvl2);
		saveButton.addActionListener(this);
		backButton = new JButton("back");
		backButton.setFocusable(false);
		backButton.setBackground(lvl1);
		backButton.addActionListener(this);
		Container c = new Container();
		// Five rows and zero columns: GridLayout derives the column count, giving one column of
		// five buttons.
		c.setLayout(new GridLayout(5, 0));
		c.add(startButton);
		c.add(stopButton);
		c.add(resetButton);
		c.add(loadButton);
		c.add(saveButton);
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
				.addComponent(c)
			)
			.addComponent(statusLabel)
		);
		// Without an axis argument, this links both the width and the height of the label and the
		// button column.
		layout.linkSize(new Component[]{statusLabel,c});
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup()
					.addComponent(backButton)
				)
				.addGroup(layout.createParallelGroup()
					.addComponent(c)
				)
				.addComponent(statusLabel)
		);
	}

	
	@Override
	public void paintComponent(Graphics g){
		// Rebuilt on every paint, and MainPanel repaints on each timer tick, so the figures stay
		// current.
		labelUpdate();
		super.paintComponent(g);
	}


	public void labelUpdate(){
		// HTML lets the JLabel break lines at each br tag.
		String s = "<html><body>";
		s += "--------------------------------------------------<br>";
		s += "<br>";
		s += "Simulation name: " + "fish" + "<br>";
		s += "Simulation state: " + World.sim_stat + "<br>";
		// Reads mp, so setFrameAndPanel must have run before the first paint.
		s += "Simulation fps: " + mp.fps + "<br>";
		s += "Simulation 3d-objects: " + World.shapes.size() + "<br>";
		s += "Simulation objects: " + World.sim_shapes.size() + "<br>";
		s += "--------------------------------------------------<br>";
		s += "</body></html>";

		statusLabel.setText(s);
	}



	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == startButton){//start
			World.startSimulation();
		}else if(obj == stopButton){//stop
			World.stopSimulation();
		}else if(obj == resetButton){//reset
			World.resetSimulation();
		}else if(obj == loadButton){//load
			// Modal: blocks until the user confirms or cancels.
			int returnVal = fc.showOpenDialog(SimulationMenu.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				System.out.println("Opening: " + file.getPath() + ".");
				// Parses the chosen file and hands it to World.fromXML, the same call MainPanel
				// uses for the default world.
				World.fromXML(FileIO.readXMLFile(file.getPath()));
			} else {
				System.out.println("Open command cancelled by user.");
			}
		}else if(obj == saveButton){//save
			int returnVal = fc.showSaveDialog(SimulationMenu.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				System.out.println("Saving: " + file.getName() + ".");
				// Writes World.toXML() to the file exactly as chosen; no extension is added here.
				FileIO.writeXMLFile(World.toXML(), file);
			} else {
				System.out.println("Save command cancelled by user.");
			}
		}else if(obj == backButton){//back
			// Same swap as the shop's back button: replace in the layout first, then update
			// curMenu.
			mp.layout.replace(mp.curMenu, mp.mainMenu);
			mp.curMenu = mp.mainMenu;
		}
		
	}
	
}
