/*
 * Builds a side panel that steers World.cam: a Joystick sets planar velocity, a vertical slider
 * sets linear velocity, Reset resets the camera, and back swaps this panel for mp.mainMenu. The
 * joystick reports through a "joystick" property change, which propertyChange scales into setVel.
 * The slider reports through stateChanged, which scales into setLinVel and snaps the slider back
 * to zero.
 */
package com.gui;

import com.callenia.World;
import com.math.Point2D;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CameraMenu extends Menu implements ActionListener, MouseListener, ChangeListener, PropertyChangeListener {
	private static final long serialVersionUID = 6703897151762757224L;
	JLabel statusLabel = new JLabel();
	JButton resetButton;
	JButton backButton;
	Joystick joystick;
	JSlider slider;
	
	public CameraMenu(){
		statusLabel.setFocusable(false);
		statusLabel.setBackground(lvl2);
		
		joystick = new Joystick();
		// normalize makes the preferred size twice the radius, which is 100 by 100 for the default
		// radius of 50.
		joystick.normalize();
		joystick.setBackground(bg12);
		joystick.setFocusable(false);
		joystick.addPropertyChangeListener("joystick", this);
		
		// The range -100 to 100, divided by 20 in stateChanged, gives linear velocities from -5 to
		// 5.
		slider = new JSlider(JSlider.VERTICAL, -100, 100, 0);
		slider.setValue(0);
	    slider.addChangeListener(this);
	    slider.setMaximumSize(new Dimension(100, 100));
	    slider.setBackground(bg12);
	    slider.setFocusable(false);
		
		resetButton = new JButton("Reset");
		resetButton.setFocusable(false);
		resetButton.setBackground(lvl2);
		resetButton.addActionListener(this);
		
		backButton = new JButton("back");
		backButton.setFocusable(false);
		backButton.setBackground(lvl1);
		backButton.addActionListener(this);
		
		setFocusable(false);
		setBackground(bg12);	
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		
		// Each child sits in its own branch of one parallel vertical group, so back, Reset,
		// joystick and slider share the top edge; the sequential horizontal group places them left
		// to right.
		layout.setVerticalGroup(
			layout.createParallelGroup()
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(backButton)
			)
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(resetButton)
			)
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(joystick)
			)
			.addGroup(
				layout.createSequentialGroup()
				.addComponent(slider)
			)
			.addGroup(
				layout.createParallelGroup()
			)			
		);
		
		// With no axis given, the Reset button and the joystick share width and height.
		layout.linkSize(new Component[]{resetButton, joystick});
		
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
			.addGroup(
				layout.createParallelGroup()
				.addComponent(backButton)
			)
			.addGroup(
				layout.createParallelGroup()
				.addComponent(resetButton)
			)
			.addGroup(
				layout.createParallelGroup()
				.addComponent(joystick)
			)
			.addGroup(
				layout.createParallelGroup()
				.addComponent(slider)
			)
			.addGroup(
				layout.createSequentialGroup()
			)
		);			
	}
	
	public void paintComponent(Graphics g){
		super.paintComponent(g);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == resetButton) {
			World.cam.reset();
		} else if (e.getSource() == backButton) {
			// Recording the new panel in curMenu matters because the next swap replaces whatever
			// curMenu holds.
			mp.layout.replace(mp.curMenu, mp.mainMenu);
			mp.curMenu = mp.mainMenu;
		}
	}

	public void mouseClicked(MouseEvent arg0) {
		
	}

	public void mouseEntered(MouseEvent arg0) {
		
	}

	public void mouseExited(MouseEvent arg0) {
		
	}

	public void mousePressed(MouseEvent arg0) {
		
	}

	public void mouseReleased(MouseEvent arg0) {
		
	}

	public void stateChanged(ChangeEvent arg0) {
		// For example, a value of 40 gives v = 2.0. Resetting to 0 fires this listener again with
		// setLinVel(0), but the outer call still sets v last.
		float v = slider.getValue() / 20.f;
		slider.setValue(0);
		World.cam.setLinVel(v);
	}

	public void propertyChange(PropertyChangeEvent e) {
		// The value is the knob offset from the joystick centre in pixels, clamped to 33 for
		// radius 50, so each axis stays within ±3.3; an offset of (20, -10) gives setVel(2.0,
		// -1.0).
		Point2D p = (Point2D)e.getNewValue();
		World.cam.setVel(p.x / 10.f, p.y / 10.f);
	}
	
	
	
}
