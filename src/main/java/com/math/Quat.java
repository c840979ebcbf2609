package com.math;

import java.util.Random;

/**
 * Rotation quaternion (x, y, z vector part, w scalar part). multiply(q) sets this to this × q, so
 * q is applied first when a vector is turned.
 */
public class Quat {
	static Random rand = new Random();

	public float x, y, z, w;

	public Quat(){
		set(0,0,0,1);
	}

	public Quat(Quat q){
		set(q);
	}

	public void set(float x, float y, float z, float w){
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set(Quat q){
		set(q.x,q.y,q.z,q.w);
	}

	public void setAdd(Quat q){
		set(x+q.x,y+q.y,z+q.z,w+q.w);
	}

	public void setScale(float f){
		set(x*f,y*f,z*f,w*f);
	}

	public void normalize(){
		setScale(1f/(float) Math.sqrt(x*x+y*y+z*z+w*w));
	}

	/**
	 * Angles in radians about the x, y and z axes, applied in that order.
	 */
	public void fromEulerAngles(float ax, float ay, float az){
		set(0,0,(float) Math.sin(az/2),(float) Math.cos(az/2));
		Quat q = new Quat();
		q.set(0,(float) Math.sin(ay/2),0,(float) Math.cos(ay/2));
		multiply(q);
		q.set((float) Math.sin(ax/2),0,0,(float) Math.cos(ax/2));
		multiply(q);
	}

	public void multiply(Quat q){
		set(w*q.x+x*q.w+y*q.z-z*q.y,
			w*q.y-x*q.z+y*q.w+z*q.x,
			w*q.z+x*q.y-y*q.x+z*q.w,
			w*q.w-x*q.x-y*q.y-z*q.z);
	}

	/**
	 * Turns v in place (v' = q v q*).
	 */
	public void rotate(Vector v){
		// t = 2 (q.xyz × v), v' = v + w t + q.xyz × t
		float tx = 2*(y*v.z-z*v.y);
		float ty = 2*(z*v.x-x*v.z);
		float tz = 2*(x*v.y-y*v.x);
		v.set(v.x+w*tx+y*tz-z*ty,
			v.y+w*ty+z*tx-x*tz,
			v.z+w*tz+x*ty-y*tx);
	}

	public Vector rotate(float x, float y, float z){
		Vector v = new Vector(x,y,z);
		rotate(v);
		return v;
	}

	/**
	 * Sets this to the shortest rotation that turns a's direction onto b's.
	 */
	public void fromTo(Vector a, Vector b){
		float d = a.x*b.x+a.y*b.y+a.z*b.z;
		float l = a.length()*b.length();
		if (d < -0.999999f*l){
			// Opposite directions: half a turn about any axis across a.
			if (Math.abs(a.x) < Math.abs(a.z)) set(0,a.z,-a.y,0);
			else set(a.y,-a.x,0,0);
		} else {
			set(a.y*b.z-a.z*b.y,a.z*b.x-a.x*b.z,a.x*b.y-a.y*b.x,l+d);
		}
		normalize();
	}

	/**
	 * Inverse of a unit rotation: its conjugate.
	 */
	public void invert(){
		set(-x,-y,-z,w);
	}

	public static Quat getRandomQuat(){
		Quat q = new Quat();
		q.set(rand.nextFloat()-0.5f,rand.nextFloat()-0.5f,rand.nextFloat()-0.5f,rand.nextFloat()-0.5f);
		q.normalize();
		return q;
	}

	public String toString(){
		return "("+x+","+y+","+z+","+w+")";
	}

	/**
	 * Reads the form written by toString, e.g. "(0.0,0.0,0.0,1.0)".
	 */
	public static Quat parseQuat(String s){
		String[] v = s.substring(1,s.length()-1).split(",");
		Quat q = new Quat();
		q.set(Float.parseFloat(v[0]),Float.parseFloat(v[1]),Float.parseFloat(v[2]),Float.parseFloat(v[3]));
		return q;
	}
}
