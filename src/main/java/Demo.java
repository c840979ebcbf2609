/*
 * Starts the simulation. It prints the version, initializes the world, then opens an undecorated,
 * non-resizable window sized to the screen. The window holds a MainPanel that gets the window's
 * key events through its mainMenu and its mouse events directly.
 */
import com.callenia.World;
import com.gui.MainPanel;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class Demo {
	public static String VERSION = "0.01";
	
	public static void main(String[] args){
		System.out.println("fish simulation version: "+VERSION+"\n\n");
		System.out.println("initialazing simulation");
		
		World.initSim();
		
		JFrame win = new JFrame();
		win.setTitle("Fish Simulation");
		win.setResizable(false);
		win.setUndecorated(true);
		win.setVisible(true); // to fill JPanel on his parent know ones size inside...
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		win.setPreferredSize(d);
		win.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		 
		// The screen size goes into the panel's static fields before the MainPanel is built from
		// the window.
		MainPanel.SCR_HEIGHT = d.height;
		MainPanel.SCR_WIDTH = d.width;
		
		MainPanel dp = new MainPanel(win);
		
		win.addKeyListener(dp.mainMenu);
		win.addMouseListener(dp);
		    
		win.add(dp);
		
		win.pack(); // to pack the components inside
		
		System.out.println("-- ready --");
	}
}
