package com.math;

/**
 * Point or direction in 3D space. The set* methods change this vector; add and sub return a new
 * one.
 */
public class Vector {
	public float x, y, z;

	public Vector(){
	}

	public Vector(float x, float y, float z){
		set(x,y,z);
	}

	public Vector(Vector v){
		set(v);
	}

	public void set(float x, float y, float z){
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector v){
		set(v.x,v.y,v.z);
	}

	public void setAdd(Vector v){
		setAdd(v.x,v.y,v.z);
	}

	public void setAdd(float x, float y, float z){
		this.x += x;
		this.y += y;
		this.z += z;
	}

	public void setSub(Vector v){
		setAdd(-v.x,-v.y,-v.z);
	}

	public void setScale(float f){
		set(x*f,y*f,z*f);
	}

	public Vector add(Vector v){
		return new Vector(x+v.x,y+v.y,z+v.z);
	}

	public Vector sub(Vector v){
		return new Vector(x-v.x,y-v.y,z-v.z);
	}

	public float length(){
		return (float) Math.sqrt(x*x+y*y+z*z);
	}

	public static float distance(Vector a, Vector b){
		return a.sub(b).length();
	}

	public void rotate(Quat q){
		q.rotate(this);
	}

	/**
	 * Local to world: turns by r, then moves by p.
	 */
	public void transformation(Quat r, Vector p){
		r.rotate(this);
		setAdd(p);
	}

	/**
	 * World to local (or camera) space, the inverse of transformation: moves by -p, then turns by
	 * the inverse of r.
	 */
	public void reverseTransformation(Quat r, Vector p){
		setSub(p);
		Quat inv = new Quat(r);
		inv.invert();
		inv.rotate(this);
	}

	public void reverseTransformation(Quat r, Vector p, Vector v){
		set(v);
		reverseTransformation(r,p);
	}

	public String toString(){
		return "("+x+","+y+","+z+")";
	}

	/**
	 * Reads the form written by toString, e.g. "(1.0,2.0,3.0)".
	 */
	public static Vector parseVector(String s){
		String[] v = s.substring(1,s.length()-1).split(",");
		return new Vector(Float.parseFloat(v[0]),Float.parseFloat(v[1]),Float.parseFloat(v[2]));
	}
}
