/*
 * Draws the simulated world and hosts the menus. The constructor loads XML resources, hands itself
 * and the frame to Menu, builds the menus, and stacks the current one above the fish info window.
 * It then loads the default world and starts a 33 ms timer. Each tick steps the world, or only the
 * camera while it is stopped, then queues a repaint. Painting draws the world and a crosshair, and
 * counts frames into fps, which SimulationMenu shows.
 */
package com.gui;

import com.fileio.FileIO;
import com.callenia.Fish;
import com.callenia.World;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * 3D scene panel.
 */
public class MainPanel extends JPanel implements MouseListener, ActionListener{

	private static final long serialVersionUID = 1L;
	/**
	 * Set before construction and read for the preferred size and the crosshair centre; left at
	 * zero, the panel prefers a 0x0 size.
	 */
	public static int SCR_HEIGHT;
	public static int SCR_WIDTH;
	
	// Graphics-Variables	
	Menu curMenu;                                      //Menu currently displayed
	public MainMenu mainMenu;
	ShopMenu shopMenu;
	SimulationMenu simMenu;
	FishInfoWindow fiwindow;
	CameraMenu camMenu;
	long time, lastTime;
	float fps;
	int frames = 0;
	boolean busy = false;
	
	Timer timer;
	GroupLayout layout;
	

	/**
	 * Creates a new 3D-Panel
	 * @param win  Frame shared with the menus
	 */
	public MainPanel(JFrame win){
		FileIO.loadXMLResources();
		
		System.out.println("building main-panel...");
		System.out.println("screen size: "+SCR_HEIGHT+","+SCR_WIDTH);
		setBackground(Color.gray);
		setPreferredSize(new Dimension(SCR_WIDTH,SCR_HEIGHT));
		setVisible(true);
		
		// Runs before the menus are built, so their static mp and win already refer to this panel.
		Menu.setFrameAndPanel(this, win);
		mainMenu = new MainMenu();
		shopMenu = new ShopMenu();
		simMenu = new SimulationMenu();
		camMenu = new CameraMenu();
		fiwindow = new FishInfoWindow();
		curMenu = mainMenu;
		layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addComponent(curMenu)
				.addGroup(layout.createParallelGroup()
						.addComponent(fiwindow))
		);
		layout.setHorizontalGroup(layout.createParallelGroup()
				.addComponent(curMenu)
				.addGroup(layout.createSequentialGroup()
						.addComponent(fiwindow))
						
		);
		
		World.fromXML(FileIO.readXMLFile(World.def));
		
		World.startSimulation();
		lastTime = 0;
		time = System.currentTimeMillis();
		
		// 33 ms gives about 30 ticks per second; Swing Timer ticks run on the event thread.
		timer = new Timer(33, this);
		timer.start();
	}
	
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		
		//Objects
		World.show(g);
		//Crosshair
		g.setColor(Color.black);
		// Two 16x2 bars centred on the screen; with a width of 800, the horizontal one spans x 392
		// to 408.
		g.fillRect(SCR_WIDTH/2-8,SCR_HEIGHT/2-1,16,2);
		g.fillRect(SCR_WIDTH/2-1,SCR_HEIGHT/2-8,2,16);
		
		//FPS-Computation
		time = System.currentTimeMillis();
		// Counts paints until 1000 ms have passed since lastTime, then publishes the count as fps,
		// so 30 paints in a second give fps 30. Since lastTime starts at 0, the first paint sets
		// fps to 0.
		if (time - lastTime < 1000){
			frames++;
		}else{
			fps = frames;
			lastTime = time;
			frames = 0;
		}
		
		
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON1){
			// A left click asks World for the fish under the pixel; null means no fish was hit,
			// and the info window is left unchanged.
			Fish f = World.clicked(e.getX(), e.getY());
			if(f != null)fiwindow.clickedOnFish(f);
		}else if(e.getButton() == MouseEvent.BUTTON3){
			
		}else{
			
		}
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}
	
	
	/**
	 * Paint-/ Calculate-Cycle
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		if(!busy){
			busy = true;
			
			if(World.running){
				World.step();
			}else{
				World.cam.step();
			}

			repaint();
			busy = false;
		}
	}

}
