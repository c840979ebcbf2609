/*
 * Holds the state shared by drawable shapes: points, a position p, a quaternion rotation r,
 * colours and a camera. Subclasses supply build, rebuild, show and toXML, and xshow calls rebuild
 * before show so each draw uses fresh geometry. convert projects points to screen pixels,
 * calcColor darkens def_color with distance from the camera, and compareTo orders shapes by
 * compare_z.
 */
package com.selnorex;

import com.gui.MainPanel;
import com.math.Quat;
import com.math.Vector;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Shape implements Comparable<Shape>{
    public boolean only_lines = false;
    public boolean visible = true;
    public Vector[] points;
    public int points_num;
    Vector faces[][];
    public Camera cam;
    public Color def_color;
    public Color color ;
    public Vector d;
    public Vector tmp = new Vector(    0,    0,    0);
    public int compare_z = 0;
    public Vector p;
    public Quat r;
    public Quat tmpQ = new Quat();
    public boolean TRANSPARENT = false;
    public int x[];
    public int y[];

    public abstract void build();

    public abstract void rebuild();

    public abstract void show(Graphics g);

    public void xshow(Graphics g) {
        rebuild();
        show(g);
    }

    public void convert(Vector p[], int x[], int y[]) {
        for (int i = 0; i < p.length; i++) {
            // Scales by cam.e.z / p.z, subtracts cam.e, then shifts to the screen centre. Example:
            // with cam.e = (0, 0, 500), a point (100, 0, 1000) and a width of 800, x = 100 * 0.5 +
            // 400 = 450. A p.z of zero yields infinity or NaN, which the int cast turns into an
            // extreme int or 0.
            x[i] = (int) (p[i].x * (cam.e.z / p[i].z) - cam.e.x) + MainPanel.SCR_WIDTH / 2;
            y[i] = (int) (p[i].y * (cam.e.z / p[i].z) - cam.e.y) + MainPanel.SCR_HEIGHT / 2;
        }
    }

    public void convert(Vector p[], int x[], int y[], int from, int to) {
        // This overload runs the same projection only over indices from (inclusive) up to to
        // (exclusive).
        for (int i = from; i < to; i++) {
            x[i] = (int) (p[i].x * (cam.e.z / p[i].z) - cam.e.x) + MainPanel.SCR_WIDTH / 2;
            y[i] = (int) (p[i].y * (cam.e.z / p[i].z) - cam.e.y) + MainPanel.SCR_HEIGHT / 2;
        }
    }

    public void calcColor() {
        // Rebuilding the colour from the RGB value alone makes the result always opaque. One 2%
        // step applies per started 40 units between cam.p and p: a distance of 100 gives 3 steps,
        // and int truncation takes 255 to 249, 244 and then 239.
        color = new Color(def_color.getRGB());
        float to = Math.abs((cam.p.sub(p)).length()) / 40;
        int c1 = color.getRed();
        int c2 = color.getGreen();
        int c3 = color.getBlue();
        for (int i = 0; i < to; i++) {
            c1 *= .98f;
            c2 *= .98f;
            c3 *= .98f;
        }
        color = new Color(c1, c2, c3);
    }

    public static Color int2color(int i) {
        switch (i) {
            case 1:
                return Color.blue;
            case 2:
                return Color.yellow;
            case 3:
                return new Color(0, 0, 128, 100);
            case 4:
                return Color.green;
            case 5:
                return Color.orange;
            case 6:
                return new Color(139, 69, 19);
            case 7:
                return Color.red;
            case 0:
                return Color.black;
        }
        // Any code outside 0 to 7 falls through to pink.
        return Color.pink;
    }

    public void move(float x, float y, float z) {
        // The offset is rotated by r before it is added, so the shape moves along its own rotated
        // axes.
        p.setAdd(r.rotate(x, y, z));
    }

    public void rotate(float x, float y, float z) {
        tmpQ.fromEulerAngles(x, y, z);
        r.multiply(tmpQ);
    }
    
    
    public static boolean check(int a_x, int a_y, int b_x, int b_y, int c_x, int c_y) {
        // The sum is twice the signed area of triangle a, b, c, and only a negative value gives
        // true, so collinear points give false. Example: (0,0), (0,10), (10,0) gives -100 and
        // true; swapping b and c gives 100 and false.
        if(a_x*(b_y - c_y) + b_x*(c_y - a_y) + c_x*(a_y - b_y) < 0) {
            return true;
        } else {
        	return false;
        }
    }
    
    public void setPos(float x, float y, float z){
    	p.x = x;
    	p.y = y;
    	p.z = z;
    }
    
    public void setPos(Vector v){
    	p.x = v.x;
    	p.y = v.y;
    	p.z = v.z;
    }    
    
    public void setRot(float x, float y, float z){
    	// The values go straight into r's x, y and z fields, unlike rotate, which builds a
    	// quaternion from Euler angles.
    	r.x = x;
    	r.y = y;
    	r.z = z;
    }
    
    public void setRot(Vector v){
    	r.x = v.x;
    	r.y = v.y;
    	r.z = v.z;
    }
    
    public int findClosestZ(){
    	// Needs at least one point. The scan covers the first points_num entries and keeps the
    	// earlier index on ties.
    	float tmp, close = points[0].z;
    	int p = 0;
    	for(int i = 1; i < points_num; i++){
    		tmp = points[i].z;
    		if(tmp < close){
    			close = tmp;
    			p = i;
    		}
    	}
    	return p;
    }
    
    public int findClosestPoint(){
    	float tmp, close = (float)Math.sqrt( points[0].z*points[0].z + points[0].y*points[0].y + points[0].x*points[0].x );
    	int p = 0;
    	for(int i = 1; i < points_num; i++){
    		tmp = (float)Math.sqrt( points[i].z*points[i].z + points[i].y*points[i].y + points[i].x*points[i].x );
    		if(tmp < close){
    			close = tmp;
    			p = i;
    		}
    	}
    	return p;
    }
    
    public int findFarestPoint(){
    	float tmp, far = (float)Math.sqrt( points[0].z*points[0].z + points[0].y*points[0].y + points[0].x*points[0].x );
    	int p = 0;
    	for(int i = 1; i < points_num; i++){
    		tmp = (float)Math.sqrt( points[i].z*points[i].z + points[i].y*points[i].y + points[i].x*points[i].x );
    		if(tmp > far){
    			far = tmp;
    			p = i;
    		}
    	}
    	return p;
    }
    
    public abstract Element toXML(Document data);

    public void setTransparent(boolean set){
    	TRANSPARENT = set;
    }
    
    public int compareTo(Shape arg0) {
        if (arg0 == null) {
        	return 1;
        } else {	
			// Sorts by descending compare_z: this at 10 against another at 30 returns 20, placing
			// this after the other. A null argument sorts first.
			return arg0.compare_z - compare_z;
		}
	}    
	
    public String toString(){
    	return ("(" + d + "," + p + "," + r + ")");
    }


}
