package com.math;

/**
 * Point or offset in screen pixels.
 */
public class Point2D {
	public int x, y;

	public void set(int x, int y){
		this.x = x;
		this.y = y;
	}

	public void set(Point2D p){
		set(p.x,p.y);
	}

	public double length(){
		return Math.sqrt(x*x+y*y);
	}
}
