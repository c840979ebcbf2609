/*
 * A food pellet starts at a random point with x and z across the whole tank and y between 0 and
 * d.y, with a random rotation. Each step it sinks by a fixed random speed below VEL_CONST. Once
 * outside the tank box it removes itself from both world lists.
 */
package com.callenia;

import com.selnorex.Camera;
import com.selnorex.Oval;
import com.math.Quat;
import com.math.Vector;

import java.awt.Color;

public class FishFood extends Oval{
	private static final float VEL_CONST = 0.1f;
	private static final Vector dim = new Vector(0.25f,0.25f,1);
	
	Vector v;

	public FishFood(Camera cam){
		super(cam,dim,new Vector(
			(Fish.rand.nextFloat()*2f*World.fishtank.d.x)-World.fishtank.d.x,
			(Fish.rand.nextFloat()*World.fishtank.d.y),
			(Fish.rand.nextFloat()*2f*World.fishtank.d.z)-World.fishtank.d.z),
			Quat.getRandomQuat(),Color.yellow);
		
		World.shapes.add(this);
		
		v = new Vector(0,Fish.rand.nextFloat()*VEL_CONST,0);
	}
	
	public void step(){
		p.setSub(v);
		if (!World.isInBox(World.fishtank.boxes[0], p)){
			World.shapes.remove(this);
			World.sim_shapes.remove(this);
		}
	}
}
