/*
 * Abstract base for the menu panels: holds static references to the main panel and frame, set by
 * setFrameAndPanel and shared by every subclass, plus common colours.
 */
package com.gui;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class Menu extends JPanel{
	private static final long serialVersionUID = 3795791426445975436L;
	static MainPanel mp;
	static JFrame win;
	
	public static void setFrameAndPanel(MainPanel mp, JFrame win){
		Menu.mp = mp;
		Menu.win = win;
	}

	final static Color bg12 = new Color(190,190,190);
	final static Color lvl1 = new Color(148, 0 ,255);
	final static Color lvl2 = new Color(34,139,34);
	final static Color lvl3 = new Color(255,215,0);
}
