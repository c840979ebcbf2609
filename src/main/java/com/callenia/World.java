/*
 * Holds the whole scene as static state: shapes for drawing, sim_shapes for the simulated tank,
 * boxes, fish and food, plus the camera and money. initSim must run first to create the lists and
 * camera, and fromXML must load a map before checkFishPos or checkPos are used, since both read
 * fishtank. step advances every fish and food item, show draws, and toXML and fromXML save and
 * restore sim_shapes and money. The lookup helpers scan sim_shapes in order, so on equal distance
 * the earlier shape wins.
 */
package com.callenia;

import com.fileio.FileIO;
import com.selnorex.Box;
import com.selnorex.Camera;
import com.selnorex.Shape;
import com.math.Quat;
import com.math.Vector;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class World {
	public static Aqu fishtank;
	public static ArrayList<Shape> shapes;
	public static ArrayList<Shape> sim_shapes;
	
	
	public static float money;
	
	public static Camera cam;
	
	static Fish tmpfish;
	
	static Vector tmp = new Vector();
	static boolean debug = false;
	static boolean only_lines = false;
	
	public static String sim_stat = "off";
	public static boolean running = false;
	
	public static String def = "test.xml";
	
	public static void initSim(){
		shapes = new ArrayList<Shape>();
		sim_shapes = new ArrayList<Shape>();
		
		// The camera starts 500 units back along z; every shape built later is handed this
		// instance.
		cam = new Camera(new Vector(0,0,-500),new Quat());
	}
	
	public static void show(Graphics g){
		// The sort order set by Shape decides paint order, so later shapes are drawn over earlier
		// ones.
		Collections.sort(World.shapes);
		for (Shape s : shapes)
				s.xshow(g);
		
		// Fish in sim_shapes are drawn only while debug is on.
		if (debug){
			for (Shape s : sim_shapes)
		    	if (s instanceof Fish)
		    		s.xshow(g);
		}
	}
	
	public static void startSimulation(){
		running = true;
		sim_stat = "running";
	}
	
	public static void resetSimulation(){
		stopSimulation();
		shapes.clear();
		sim_shapes.clear();
		sim_stat = "reseted";
		// Reloads the map named by def, which also resets the camera and clears both lists again.
		fromXML(FileIO.readXMLFile(def));
	}
	
	public static void stopSimulation(){
		running = false;
		sim_stat = "stopped";
	}

	public static void toggleDebug() {
		debug = !debug;
	}

	/**
	 * Clones the template for type from the def section so the shared template stays untouched,
	 * then stamps a random name, a random background and the shop price before building the fish.
	 */
	public static Fish getDefFish(String type) {
		Element e = (Element) FileIO.defDB.getElementsByTagName("def").item(0);
		e = (Element) e.getElementsByTagName(type).item(0).cloneNode(true);
		e.setAttribute("type",type);
		e.setAttribute("name", getRandomFishName());
		e.setAttribute("generalInfo", getRandomFishBg());
		e.setAttribute("value", ""+getShopValue(type));
		return Fish.fromXML(e,cam);
	}
	
	public static void addFish(String type) {
        sim_shapes.add(getDefFish(type));
	}
	
	public static void addFood(String food) {
        sim_shapes.add(new FishFood(cam));
	}

	public static Fish clicked(int x, int y) {
		for (Shape s : sim_shapes){
    		if (s instanceof Fish){
    			tmpfish = (Fish)s;
    			// Hit test against the two x and two y values the fish holds, with the edges
    			// excluded; the first matching fish in sim_shapes order is returned.
    			if ((x < Math.max(tmpfish.x[0],tmpfish.x[1])) &&
    					(x > Math.min(tmpfish.x[0],tmpfish.x[1])) &&
    					(y < Math.max(tmpfish.y[0],tmpfish.y[1])) &&
    					(y > Math.min(tmpfish.y[0],tmpfish.y[1]))) {
    				return tmpfish;
    			}
    		}
    	}
		return null;
	}

	public static void step() {
		// Steps a copy, so a shape that leaves sim_shapes during the pass does not make the next
		// one be skipped.
		for (Shape s : new ArrayList<Shape>(sim_shapes)){
			if (s instanceof Fish)
				((Fish)s).fishStep();
			else if (s instanceof FishFood)
				((FishFood)s).step();
		}
		
		cam.step();
	}
	
	
	
	private static String getRandomFishName() {
		String r = FileIO.readTextFile("data/names.txt");
		String[] l = r.split("\n");
		// Math.random() is below 1, so the index stays within 0 to length-1.
		return l[(int) (Math.random()*l.length)];
	}
	
	private static String getRandomFishBg() {
		String r = FileIO.readTextFile("data/bg.txt");
		String[] l = r.split("\n");
		return l[(int) (Math.random()*l.length)];
	}
	
	public static float getShopValue(String item){
		NodeList l = ((Element) FileIO.shopDB.getElementsByTagName("shop").item(0)).getElementsByTagName("item");
		Element e;
		for (int i=0;i<l.getLength();i++){
			e = (Element) l.item(i);
			if (e.getAttribute("id").equals(item))
				return Float.parseFloat(e.getAttribute("value"));
		}
		// -1 means no shop item has that id.
		return -1;
	}
	
	public static Document toXML(){
		Document doc = FileIO.newEmptyDoc();
		Element map = doc.createElement("map");
		map.setAttribute("money", ""+money);
		
		for (Shape s : sim_shapes){
			map.appendChild(s.toXML(doc));
		}
		
		doc.appendChild(map);
		return doc;
	}

	public static void fromXML(Document doc) {
		cam.reset();
		shapes.clear();
		sim_shapes.clear();
		// The first Aqu element becomes the tank; any further Aqu elements are loaded as plain
		// boxes.
		Element map = (Element) doc.getElementsByTagName("map").item(0);
		money= Float.parseFloat(map.getAttribute("money"));
		NodeList nl = map.getElementsByTagName("Aqu");
		
		Element e = (Element) nl.item(0);
		fishtank = Aqu.fromXML(e,cam);
		sim_shapes.add(fishtank);
		
		for (int i=1; i<nl.getLength(); i++){
			e = (Element) nl.item(i);
			sim_shapes.add(Box.fromXML(e,cam));
		}
		
		nl = map.getElementsByTagName("Fish");
		
		for (int i=0; i<nl.getLength(); i++){
			e = (Element) nl.item(i);
			sim_shapes.add(Fish.fromXML(e,cam));
		}
		
	}

	/**
	 * Rejects points outside the tank, near any other fish, or inside any box other than the tank;
	 * fi itself is ignored so a fish is not blocked by its own body.
	 */
	public static boolean checkFishPos(Vector p, Fish fi) {
		if (fishtank.isInAqu(p)){
			// check whether p is near another fish or in any box
			for (Shape s : sim_shapes){
				if ((s instanceof Fish)&&(s!=fi)){
					if (isNearFish((Fish)s,p))
						return false;
				} else if ((s instanceof Box)&&(s!=fishtank)){
					if (isInBox((Box)s,p))
						return false;
				}
			}
			return true;
		} else
			return false;
	}
	
	/**
	 * Same test as checkFishPos, but every fish counts.
	 */
	public static boolean checkPos(Vector p) {
		if (fishtank.isInAqu(p)){
			// check whether p is near a fish or in any box
			for (Shape s : sim_shapes){
				if ((s instanceof Fish)){
					if (isNearFish((Fish)s,p))
						return false;
				} else if ((s instanceof Box)&&(s!=fishtank)){
					if (isInBox((Box)s,p))
						return false;
				}
			}
			return true;
		} else
			return false;
	}
	
	// check if Vector p is within range of 1.2 * fish.d.length()
	public static boolean isNearFish(Fish f, Vector p) {
		float curD= p.sub(f.p).length();
        // For a fish whose d has length 10, points closer than 12 to its position count as near.
        float minD = f.d.length() * 1.2F;
        if ( curD< minD){
        	return true;}
        
		return false;
	}
	
	/**
	 * Moves p into the box's own frame and treats d as half sizes: with d=(5,5,5), a local point
	 * at (4,0,0) is inside and (5,0,0) is not.
	 */
	public static boolean isInBox(Box b, Vector p) {
		tmp.set(p);
		tmp.reverseTransformation(b.r,b.p);
		if ((tmp.x < b.d.x)&&
			(tmp.x > -b.d.x)&&
			(tmp.y < b.d.y)&&
			(tmp.y > -b.d.y)&&
			(tmp.z < b.d.z)&&
			(tmp.z > -b.d.z))
			return true;		
		return false;
	}

	public static Fish getFirstOfType(String type) {
		for (Shape s : sim_shapes)
			if (s instanceof Fish){
				Fish f = (Fish)s;
				if (f.type.equals(type)) return f;
			}  
		return null;
	}
	
	public static FishFood getClosestFood(Vector p) {
		FishFood f = null;
		for (Shape s : sim_shapes){
			if (s instanceof FishFood){
				if (f==null)
					f = (FishFood) s;
				else if (Vector.distance(s.p,p)<Vector.distance(f.p,p)){
					f = (FishFood) s;
				}
			}
		}
		return f;
	}
	
	public static Fish getClosestFish(Vector p, String wantedFoodType) {
		Fish f = null;
		Fish t = null;
		for (Shape s : sim_shapes){
			if (s instanceof Fish){
				t = (Fish) s;
				if (t.type.equals(wantedFoodType))
				{
					if (f==null)
						f = t;
					else if (Vector.distance(t.p,p)<Vector.distance(f.p,p)){
						f = t;
					}
				}
			}
		}
		return f;
	}
	
	/**
	 * Only shapes take the new outline flag; entries of sim_shapes keep their own.
	 */
	public static void toggleLines() {
		only_lines = !only_lines;
		for (Shape s: shapes)
			s.only_lines = only_lines;
	}

	/**
	 * Like getClosestFish, but skips the given fish by equals, so a fish can find the nearest
	 * other one of its type.
	 */
	public static Fish getClosestFishWithoutFish(Vector sp, String type,
			Fish fish) {
		Fish f = null;
		Fish t = null;
		for (Shape s : sim_shapes){
			if (s instanceof Fish){
				t = (Fish) s;
				if (t.type.equals(type)&&(!t.equals(fish)))
				{
					if (f==null)
						f = t;
					else if (Vector.distance(t.p,sp)<Vector.distance(f.p,sp)){
						f = t;
					}
				}
			}
		}
		return f;
	}
}
