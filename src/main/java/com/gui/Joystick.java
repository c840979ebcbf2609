/*
 * Draws a joystick of radius r centred at c, with a hub, a bar out to the knob at j and a shaded
 * knob. Dragging moves the knob to the mouse, clamped inside the base, and fires a "joystick"
 * property change carrying p, the knob's offset from the centre. Releasing recentres the knob and
 * fires (0, 0).
 */
package com.gui;

import com.math.Point2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public class Joystick extends JComponent implements MouseMotionListener, MouseListener{
	private static final long serialVersionUID = 1L;
	int r = 100;
	Point2D j;
	int jr;
	Point2D c;
	int cr;
	Point2D p;
	Point2D lp;
	int sx[][];
	int sy[][];
	
	public Joystick(int radius){
		addMouseListener(this);
		addMouseMotionListener(this);
		r = radius;
		build();
	}
	
	public Joystick(){
		this(50);
	}
	
	public void build(){
		j = new Point2D();
		c = new Point2D();
		
		p = new Point2D();
		lp = new Point2D();
		
		j.x = r;
		j.y = r;
		
		c.x = r;
		c.y = r;
		
		// For the default r = 50, integer division gives jr = 12 + 5 = 17 and cr = 12.
		jr = r / 4 + r / 10;
		cr = r / 4;
		
		sx = new int[2][4];
		sy = new int[2][4];
	}
	
	
	public void normalize(){
		setPreferredSize(new Dimension(2*r, 2*r));
	}
	
	public void rebuild(){
		// Each quad joins points offset ±5 along one diagonal at c to the same points at j. The
		// two quads use opposite diagonals, so the bar keeps some width in any drag direction.
		sx[0][0] = c.x + 5;
		sx[0][1] = c.x - 5;
		sx[0][2] = j.x - 5;
		sx[0][3] = j.x + 5;
		
		sy[0][0] = c.y + 5;
		sy[0][1] = c.y - 5;
		sy[0][2] = j.y - 5;
		sy[0][3] = j.y + 5;	
		
		sx[1][0] = c.x + 5;
		sx[1][1] = c.x - 5;
		sx[1][2] = j.x - 5;
		sx[1][3] = j.x + 5;
		
		sy[1][0] = c.y - 5;
		sy[1][1] = c.y + 5;
		sy[1][2] = j.y + 5;
		sy[1][3] = j.y - 5;			
	}

	public void paintComponent(Graphics g){
		
		rebuild();
		
		g.setColor(Color.gray);
		g.fillArc(c.x - r, c.y - r, 2*r, 2*r, 0, 360);
		
		g.setColor(Color.black);
		g.fillArc(c.x - cr, c.y - cr, 2*cr, 2*cr, 0, 360);
		
		g.setColor(Color.lightGray);
		g.fillPolygon(sx[0], sy[0], 4);
		g.fillPolygon(sx[1], sy[1], 4);
		
		int rr, gg, bb;
		Color c = Color.blue;
		rr = c.getRed() + 10;
		gg = c.getGreen() + 10;
		bb = c.getBlue() + 10;
		
		// Each pass draws a circle one pixel smaller on every side and five levels lighter,
		// clamped to 0..255. For jr = 17 this runs from (15, 15, 255) at the rim to (80, 80, 255)
		// at the centre.
		for(int i = 0; i < jr-3; i++){
			rr += 5;
			gg += 5;
			bb += 5;
			if(rr < 0) rr = 0;
			if(gg < 0) gg = 0;
			if(bb < 0) bb = 0;
			if(rr > 255) rr = 255;
			if(gg > 255) gg = 255;
			if(bb > 255) bb = 255;
			g.setColor(new Color(rr, gg, bb));
			g.fillArc(j.x - jr + i, j.y - jr + i, 2 * (jr-i), 2 * (jr-i), 0, 360);
		}
		
		
	}

	public void mouseDragged(MouseEvent e) {
		lp.set(p);
		p.x = -c.x + e.getX();
		p.y = -c.y + e.getY();
		double sq = p.length();
		
		int maxr = r - jr;  // maksymalna odleglosc potrzebna
		
		// Example with r = 50: maxr = 33, and a drag offset of (66, 0) has length 66, so p becomes
		// (33, 0) and the knob rests on the allowed rim.
		if(sq < maxr){
			j.x = p.x + c.x;
			j.y = p.y + c.y;
		} else {
			p.x = (int)(p.x / sq * maxr);
			p.y = (int)(p.y / sq * maxr);
			j.x = p.x + c.x;
			j.y = p.y + c.y;
		}
		
		
		firePropertyChange("joystick", lp, p);
	}

	public void mouseMoved(MouseEvent e) {
	
		
	}

	public void mouseClicked(MouseEvent e) {
		
		
	}

	public void mouseEntered(MouseEvent e) {
		
		
	}

	public void mouseExited(MouseEvent e) {
		
		
	}

	public void mousePressed(MouseEvent e) {
	
		
	}

	public void mouseReleased(MouseEvent e) {
		j.x = c.x;
		j.y = c.y;
		p.set(0,0);
		firePropertyChange("joystick", lp, p);
	}
	
}
