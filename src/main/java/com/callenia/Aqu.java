/*
 * Holds the fish tank's bounds. One invisible box, boxes[0], spans the interior and answers
 * containment tests. Twelve thin boxes trace the tank's edges and are handed to World.shapes for
 * drawing. The tank itself draws nothing, and only its dimension is saved to or restored from XML.
 */
package com.callenia;

import com.selnorex.Box;
import com.selnorex.Camera;
import com.selnorex.Shape;
import com.math.Quat;
import com.math.Vector;

import java.awt.Graphics;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Aqu extends Shape{
	
	public int SHAPE_NUM = 8;
	ArrayList<Shape> shapeS;
	public Shape[] shape; 
	//0: xwall1
	//1: xwall2
	//2: xwall3
	//3: xwall4
	//4: ywall1
	//5: ywall2
	//6: ywall3
	//7: ywall4
	//8: zwall1
	//9: zwall2
	//10: zwall3
	//11: zwall4
	Box[] boxes;
	//0: boarderbox
	
	public Aqu(Camera cam, Vector dim){
		this.cam=cam;
		// The dimension is used as a half-extent: the edge rods below sit at ±d.x, ±d.y and ±d.z.
		this.d=new Vector(dim);
		p = new Vector();
		r = new Quat();
		shapeS = new ArrayList<Shape>();
		boxes = new Box[1];
		shape = new Shape[12];
		
		color = int2color(8);
		points_num=8;
		points = new Vector[points_num];
		x = new int[points_num];
		y = new int[points_num];
		
		build();
		rebuild();
	}
	
	public void build(){
		// Same centre, rotation and dimension as the tank, so isInAqu tests against exactly this
		// volume.
		boxes[0] = new Box(cam,d,p,r,color);
		
		// Four rods parallel to z at the (±d.x, ±d.y) corners, then four along x at (±d.y, ±d.z),
		// then four along y at (±d.x, ±d.z). Together the twelve outline the tank.
		shape[0] = new Box(cam,new Vector(3,3,d.z-3),p.add(new Vector(d.x,d.y,0)),r,color);
		shape[1] = new Box(cam,new Vector(3,3,d.z-3),p.add(new Vector(d.x,-d.y,0)),r,color);
		shape[2] = new Box(cam,new Vector(3,3,d.z-3),p.add(new Vector(-d.x,d.y,0)),r,color);
		shape[3] = new Box(cam,new Vector(3,3,d.z-3),p.add(new Vector(-d.x,-d.y,0)),r,color);
		
		shape[4] = new Box(cam,new Vector(d.x+3,3,3),p.add(new Vector(0,d.y,d.z)),r,color);
		shape[5] = new Box(cam,new Vector(d.x+3,3,3),p.add(new Vector(0,d.y,-d.z)),r,color);
		shape[6] = new Box(cam,new Vector(d.x+3,3,3),p.add(new Vector(0,-d.y,d.z)),r,color);
		shape[7] = new Box(cam,new Vector(d.x+3,3,3),p.add(new Vector(0,-d.y,-d.z)),r,color);
			
		shape[8] = new Box(cam,new Vector(3,d.y-3,3),p.add(new Vector(d.x,0,d.z)),r,color);
		shape[9] = new Box(cam,new Vector(3,d.y-3,3),p.add(new Vector(d.x,0,-d.z)),r,color);
		shape[10] =  new Box(cam,new Vector(3,d.y-3,3),p.add(new Vector(-d.x,0,d.z)),r,color);
		shape[11] =  new Box(cam,new Vector(3,d.y-3,3),p.add(new Vector(-d.x,0,-d.z)),r,color);
		
		// The edges are drawn through the world list, not by this object, whose show is empty.
		for (Shape s: shape){
			World.shapes.add(s);
		}
	}
	
	public void rebuild(){
	}
		
	public void show(Graphics g){
	}
	
	public boolean isInAqu(Vector p){
		return World.isInBox(boxes[0], p);
	}
	
	/**
	 * Position and rotation are not written, so fromXML rebuilds a tank at the default origin and
	 * rotation with the camera it is given.
	 */
	public Element toXML(Document doc){
		Element aqu = doc.createElement(Aqu.class.getSimpleName());
		aqu.setAttribute("dimmention", this.d+"");
		
		return aqu;
	}
	
	public static Aqu fromXML(Element e, Camera cam){
		Vector d = Vector.parseVector(e.getAttribute("dimmention"));
		return new Aqu(cam,d);
	}
	
}
