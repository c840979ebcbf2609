/*
 * A fish is a chain of ConnectingOval segments built from the builder database by type, registered
 * in World.shapes, and moved along a Route of predicted states. Each fishStep advances a counter
 * that periodically ages the fish and drains its health. It then tries to eat the current food or
 * prey, steps the route, and re-places the segments on the route's past states. A dead fish
 * instead sinks until it leaves the tank. setTarget chooses the next goal and is called back by
 * Route when a predicted state nears the target. rebuild and show draw a debug overlay of border
 * box, predicted path and target line.
 */
package com.callenia;

import com.fileio.FileIO;
import com.selnorex.Box;
import com.selnorex.Camera;
import com.selnorex.ConnectingOval;
import com.selnorex.Oval;
import com.selnorex.Shape;
import com.math.Quat;
import com.math.Vector;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Fish extends Shape{
	public static Random rand = new Random();
	
	public int FOOD_HEALTH_LIMIT = 9;
	boolean inFishTank = true;
	boolean selected = false;
	/**
	 * Starts at 999, so the first aging tick fires on the second fishStep. After that the counter
	 * restarts at 0 and a tick fires every 1001 steps.
	 */
	int counter = 999;
	public Route route;	
	public String type = "goldfish";
	public String name = "larry";
	public String status = "";
	public String ginfo = "";
	
	public float size;
	public float age = 0.0f;
	public float health = 10.0f;
	public float value = -1;
	public float fvalue = -1;
	public float VICIN = 20;
	public float speed = 1;
	public float fspeed = 1;
	
	public String wantedFoodType;
	FishFood fd;
	Fish wantedfish;
	
	public int SHAPE_NUM = 10;
	ArrayList<Shape> shapeS ;
	public ConnectingOval[] shape; //all the shapes
	
	public Box boarderBox;
	
	Vector target;
	
	private boolean FISH_EATER = false;
	private boolean DEAD = false;

	public Fish(Camera cam, Vector dim, Vector pos, Quat rot, String type){
		shapeS = new ArrayList<Shape>();
		
		this.cam = cam;
		
		this.d = new Vector(dim);
		color = int2color(6);
		
		points_num=34;
		points = new Vector[points_num];
		x = new int[points_num];
		y = new int[points_num];
		p = new Vector(pos);
		r = new Quat(rot);
		
		target = new Vector(0,0,0);
		
		// Order matters: the segments must exist before build bridges and registers them, and
		// fishInRoute needs the route that build creates. SHAPE_NUM then follows the model's oval
		// count.
		shape = buildMeSomeFish(type,this);
		SHAPE_NUM = shape.length;
		this.type=type;
		build();
		fishInRoute();
		rebuild();
	}
	
	public void build(){
		boarderBox = new Box(cam,d,p,r, color);
		boarderBox.setTransparent(true);
		boarderBox.only_lines=true;
			
		for (int i=0;i<SHAPE_NUM-1;i++){
			// Points half..2*half-1 of each oval are tied to points 0..half-1 of the next oval,
			// joining neighbours. The last oval has no successor and stays unbridged.
			for (int j=0,k=shape[i].half;j<shape[i].half;j++,k++){
				shape[i].bridgPoint(k,shape[i+1].points[j]);
			}
		}
		for (int i=0;i<SHAPE_NUM;i++){
			World.shapes.add(shape[i]);

		}
		
		setTarget(p);
		
		route = new Route(this);
		route.calcNewRoute();
		
		for (int i=0;i<points_num;i++) points[i]=new Vector();
	}
	
	public void fishStep() {
		if (!DEAD){
			counter++;
			if (counter>1000){
				//age&size increment
				age++;
				// Each tick costs 0.5 health, and growth only happens above 5 health. Starting
				// from 10 with nothing eaten, health reaches -0.5 on the 21st tick and the fish is
				// removed.
				health -=0.5;
				if (health>5)updateSize(0.01f);
				
				value=(fvalue/2)*size;
				// Value and speed are recomputed from fvalue, size and fspeed, overwriting
				// whatever fromXML derived.
				speed=fspeed*5;
				
				//health checker
				if (health<0){
					// A starved fish leaves the simulation, and its ovals leave the drawing list.
					World.sim_shapes.remove(this);
					for (Shape s:shape){
						World.shapes.remove(s);
					}
					return;
				}
				// The counter is reset only when the fish survives the tick.
				counter=0;
			}
			//food
			checkFishFood();
	
			// The route steps first, so fishInRoute places the segments on the newly shifted
			// backward states.
			route.stepForward();
			fishInRoute();
		} else{
			// A dead fish sinks 0.05 per step in -y, moving each segment with it, until its
			// position leaves the tank box.
			tmp.set(0,.05f,0);
			p.setSub(tmp);
			for (Shape s:shape){
			s.p.setSub(tmp);
			}
			if (!World.isInBox(World.fishtank.boxes[0],p)) {
				World.sim_shapes.remove(this);
				for (Shape s:shape){
					World.shapes.remove(s);
					}
			}
		}
		
		// The two bounding corners are moved into camera space every step, dead or alive, ready
		// for the box drawn in show.
		points[0].set(d.x, d.y, d.z);
		points[0].transformation(r,p);
		points[0].reverseTransformation(cam.r,cam.p);
		points[1].set(-d.x, -d.y, -d.z);
		points[1].transformation(r,p);
		points[1].reverseTransformation(cam.r,cam.p);

		convert(points,x,y,0,2);
	}

	private void checkFishFood() {
		// A hungry eater catches its prey when segment 0 is closer than the sum of both fishes'
		// dimension lengths. The prey is turned into a sinking dead fish.
		if (FISH_EATER && wantedfish!=null && health<FOOD_HEALTH_LIMIT){
			tmp.set(shape[0].p);
			tmp.setSub(wantedfish.p);
			if (tmp.length() < (wantedfish.d.length()+d.length())){
				wantedfish.dead();				
				health++;
				updateSize(wantedfish.size/6);
				wantedfish=null;
				// Setting counter to 999 makes the aging tick fire two steps later and add a full
				// year. Subtracting the unused fraction first charges only the elapsed part: at
				// counter 400, age drops 0.6 and the tick adds 1, a net of 0.4.
				age-=(1000-counter)/1000f;
				counter=999;
			}
		}
		if (!FISH_EATER && fd!=null && health<FOOD_HEALTH_LIMIT){
			tmp.set(shape[0].p);
			tmp.setSub(fd.p);
			// Food counts as eaten within 1.0 of the head and is removed from both world lists.
			if (tmp.length() < 1.0f){
				World.shapes.remove(fd);
				World.sim_shapes.remove(fd);
				fd=null;
				health++;
				updateSize(0.1f);
				counter=999;
			}
		}
	}
	
	private void dead(){
		type="deadfish";
		DEAD = true;
		for (Shape s:shape){
			World.shapes.remove(s);
		}
		// The live ovals leave the drawing list and are replaced by the "deadfish" model.
		shape = buildMeSomeFish("deadfish",this);
		// Bridged as in build, so the dead ovals are drawn joined.
		for (int i=0;i<SHAPE_NUM-1;i++){
			for (int j=0,k=shape[i].half;j<shape[i].half;j++,k++){
				shape[i].bridgPoint(k,shape[i+1].points[j]);
			}
		}
		for (Shape s:shape){
			World.shapes.add(s);
		}
		fishInRoute();
	}
	
	/**
	 * Both the fish and every oval grow by fraction f of their own dimensions, so f = 0.1 turns a
	 * half-size of 2 into 2.2. size just accumulates f.
	 */
	private void updateSize(float f) {
		size+=f;
		d.setAdd(f*d.x,f*d.y,f*d.z);
		for (ConnectingOval o:shape){
			o.d.setAdd(f*o.d.x,f*o.d.y,f*o.d.z);
		}
		boarderBox.d.setAdd(f*d.x,f*d.y,f*d.z);
	}

	public void changeColor(int i){
		def_color = int2color(i);
		// def_color is set on each oval as well, so the whole body changes together.
		for (Oval x:shape){
			x.def_color = int2color(i);
		}
	}
	
	// chains the ovals behind each other along the route's backward states,
	// then sets the fish position and rotation to their average
	private void fishInRoute(){
		shape[0].p.set(route.backward[0].p);
		shape[0].r.set(route.backward[0].r);
		
		for (int i=1;i<SHAPE_NUM;i++){
			// Each oval is placed behind the previous one along that oval's local -z by the sum of
			// both z half-sizes, so neighbours touch; for example, sizes 2 and 1.5 give 3.5. Only
			// the rotation is taken from the route.
			tmp.set(0,0,-(shape[i].d.z+shape[i-1].d.z));
			tmp.transformation(shape[i-1].r, shape[i-1].p);
			shape[i].p.set(tmp);
			shape[i].r.set(route.backward[i].r);
		}
		 tmp.set(0,0,0);
		 tmpQ.set(0,0,0,0);
		 for (int i=0;i<SHAPE_NUM;i++){
			tmp.setAdd(shape[i].p);
			tmpQ.setAdd(shape[i].r);
		 }
		 
		 tmp.setScale(1f/(SHAPE_NUM));
		 // The rotations are averaged component by component and normalized back to unit length.
		 tmpQ.setScale(1f/(SHAPE_NUM));
		 tmpQ.normalize();
		 
		 p.set(tmp);
		 r.set(tmpQ);
	}
	
	public void setTarget(Vector sp){
		// Below FOOD_HEALTH_LIMIT an eater targets the nearest fish of wantedFoodType, and any
		// other fish targets the nearest food. Otherwise, or when none is found, it wanders.
		if (FISH_EATER && health<FOOD_HEALTH_LIMIT) wantedfish = World.getClosestFish(sp,wantedFoodType);
		else if (health<FOOD_HEALTH_LIMIT) fd=World.getClosestFood(sp);
		
		if (FISH_EATER && wantedfish!=null && health<FOOD_HEALTH_LIMIT) {
			target.set(wantedfish.p);
		}else if (!FISH_EATER && fd!=null && health<FOOD_HEALTH_LIMIT) {
			target.set(fd.p);
		}else{
			// Wandering aims at a point VICIN away from the nearest other fish of the same type,
			// or from its own position if there is none. The draw is repeated until the point lies
			// inside the tank.
			Fish f = World.getClosestFishWithoutFish(sp,type,this);
			if (f!=null){
				Vector p=f.p;
				do{
					// A random direction from the unit cube is rescaled to length VICIN. With
					// VICIN 20, (0.3, 0, 0.4) has length 0.5, is scaled by 40, and gives an offset
					// of (12, 0, 16).
					tmp.set(rand.nextFloat()-0.5f,rand.nextFloat()-0.5f,rand.nextFloat()-0.5f);
					float mag = tmp.length();
					tmp.setScale(VICIN/mag);
					target.x = p.x+tmp.x;
					target.y = p.y+tmp.y;
					target.z = p.z+tmp.z;
				}while (!World.isInBox(World.fishtank.boxes[0], target));
			}else{
				do{
					tmp.set(rand.nextFloat()-0.5f,rand.nextFloat()-0.5f,rand.nextFloat()-0.5f);
					float mag = tmp.length();
					tmp.setScale(VICIN/mag);
					target.x = p.x+tmp.x;
					target.y = p.y+tmp.y;
					target.z = p.z+tmp.z;
				}while (!World.isInBox(World.fishtank.boxes[0], target));
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	public void rebuild(){
		boarderBox.p.set(p);
		boarderBox.r.set(r);
		boarderBox.d.set(d);
		
		// The 34 points are laid out as 2 box corners, then the 30 forward route positions at
		// 2..31, then the first state's target at 32 and the fish position at 33. All are then
		// moved into camera space.
		for (int i=2;i<points_num-2;i++){
			points[i].set(route.forward[i-2].p);
		}
		
		points[0].set(d.x, d.y, d.z);
		points[0].transformation(r,p);
		points[1].set(-d.x, -d.y, -d.z);
		points[1].transformation(r,p);
		
		points[points_num-2].set(route.forward[0].target);
		
		points[points_num-1].set(p);
		
		for (Vector j:points){
			j.reverseTransformation(cam.r,cam.p);
		}
        
        tmp.reverseTransformation(cam.r,cam.p,p);

        // The camera-space depth of the fish position is stored as an integer in compare_z.
        compare_z = (int) tmp.z;
	}
	
	public void show(Graphics g){
		convert(points,x,y);
		
		boarderBox.xshow(g);
		
		g.setColor(Color.green);
		for (int i=2;i<points_num-3;i++){
			// A segment is drawn only when both ends have positive camera z.
			if (points[i].z>0&&points[i+1].z>0){
				g.drawLine(x[i],y[i],x[i+1],y[i+1]);
			}
		}
		
		g.setColor(Color.blue);
		if (points[0].z>0&&points[1].z>0){
			g.drawRect(Math.min(x[0],x[1]), Math.min(y[0],y[1]), 
				 Math.abs(x[1]-x[0]), Math.abs(y[1]-y[0]));
		}
        
        g.setColor(Color.white);		
		if (points[points_num-2].z>0&&points[points_num-1].z>0){
			g.drawLine(x[points_num-2],y[points_num-2],x[points_num-1],y[points_num-1]);
		}

	}

	public Element toXML(Document doc){
		Element fish = doc.createElement(Fish.class.getSimpleName());
			fish.setAttribute("position", p+"");
			fish.setAttribute("rotation", r+"");
			fish.setAttribute("dimmention", d+"");
			fish.setAttribute("type", type);
			fish.setAttribute("name", name);
			fish.setAttribute("status", status);
			fish.setAttribute("generalInfo", ginfo);
			fish.setAttribute("size", size+"");
			fish.setAttribute("age", age+"");
			fish.setAttribute("health", health+"");
			fish.setAttribute("value", value+"");
			fish.setAttribute("vicinity", VICIN+"");
			// fspeed, not the derived speed, is written under "speed".
			fish.setAttribute("speed", fspeed+"");
			fish.setAttribute("fishEating", FISH_EATER+"");
			fish.setAttribute("wantedFoodType", wantedFoodType+"");
		return fish;
	}
	
	public static Fish fromXML(Element e, Camera cam){
		Vector p = Vector.parseVector(e.getAttribute("position"));
		Quat r = Quat.parseQuat(e.getAttribute("rotation"));
		Vector d = Vector.parseVector(e.getAttribute("dimmention"));
		String type = e.getAttribute("type");
		
		// The constructor has already run build and chosen a target with default health and
		// FISH_EATER false. The saved values are applied only afterwards.
		Fish f = new Fish(cam,d,p,r,type);
		f.name = e.getAttribute("name");
		
		f.fvalue = Float.parseFloat(e.getAttribute("value"));
		f.value = f.fvalue;
		f.size = Float.parseFloat(e.getAttribute("size"));
		f.age = Float.parseFloat(e.getAttribute("age"));
		f.health = Float.parseFloat(e.getAttribute("health"));
		f.status = e.getAttribute("status");
		f.VICIN = Float.parseFloat(e.getAttribute("vicinity"));
		
		f.fspeed = Float.parseFloat(e.getAttribute("speed"));
		// Speed is derived as fspeed plus (size - age + health) / 20. For example, fspeed 1, size
		// 2, age 5 and health 10 give 1 + 7/20 = 1.35.
		f.speed = f.fspeed + (f.size-f.age+f.health)/20;
		f.ginfo = e.getAttribute("generalInfo");
		f.FISH_EATER = Boolean.parseBoolean(e.getAttribute("fishEating"));
		f.wantedFoodType = e.getAttribute("wantedFoodType");
		return f;
	}
	
	public static ConnectingOval[] buildMeSomeFish(String type,Fish f){
		// The first builder element in FileIO.builderDB holds one child per fish type. Its num
		// attribute gives how many ConnectingOval children to read.
		Element builder = (Element) FileIO.builderDB.getElementsByTagName("builder").item(0);
		Element e = (Element) builder.getElementsByTagName(type).item(0);
		int num = Integer.parseInt(e.getAttribute("num"));
		ConnectingOval[] ovals = new ConnectingOval[num];
		for (int i=0;i<num;i++){
			ovals[i] = ConnectingOval.fromXML_2((Element) e.getElementsByTagName("ConnectingOval").item(i),f.cam);
			// Oval dimensions are relative and are scaled component-wise by the fish's: (0.5, 1,
			// 2) with a fish of (2, 2, 2) becomes (1, 2, 4).
			ovals[i].d.set(ovals[i].d.x*f.d.x,ovals[i].d.y*f.d.y,ovals[i].d.z*f.d.z);
		}
		return ovals;
	}

	public void toggle_lines() {
		only_lines=!only_lines;
		for (ConnectingOval o:shape){
			o.only_lines=only_lines;
		}
	}
}
