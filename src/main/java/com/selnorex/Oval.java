/*
 * Models a flat-ended oval prism as two rings of half points each, one at z = d.z and one at -d.z,
 * sharing vector objects with faces and boards. faces holds the side quads linking matching points
 * on both rings, and boards holds each ring whole for the end caps. rebuild traces the outline
 * from the half-sizes, then moves every point by the shape's and camera's transforms. show draws
 * the caps first and then the sides.
 */
package com.selnorex;

import com.math.Quat;
import com.math.Vector;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Oval extends Shape {

	Vector[][] boards;
	public int half;
	/**
	 * Points per ring: 20 points in all, so half = 10.
	 */
	final static int PERSITION = 10;

	public Oval(Camera cam, Vector dim, Vector pos, Quat rot, Color color) {
		this.cam = cam;
		this.def_color = color;
		this.d = new Vector(dim);
		points_num = PERSITION * 2;
		points = new Vector[points_num];
		half = points_num / 2;

		this.p = new Vector(pos);
		this.r = new Quat(rot);
		faces = new Vector[half][4];
		boards = new Vector[2][half];
		// x and y fit a whole ring; quads use only their first four slots.
		x = new int[half];
		y = new int[half];
		build();
		rebuild();
	}

	public Oval(Camera cam, Vector dim, Color color) {
		this(cam, dim, new Vector(), new Quat(), color);
	}

	public void build() {
		for (int i = 0; i < points_num; i++)
			points[i] = new Vector();
		bridg();
	}

	public void bridg() {
		for (int i = 0; i < half; i++) {
			faces[i][0] = points[i];
			// Side quad i joins ring points i and i+1 on both rings. The % half wraps the last
			// quad from 9 back to 0.
			faces[i][1] = points[(i + 1) % half];
			faces[i][3] = points[i + half];
			faces[i][2] = points[(i + 1) % half + half];
		}
		for (int i = 0; i < half; i++) {
			boards[0][i] = points[i];
			boards[1][i] = points[half + i];
		}

	}

	public void rebuild() {
		float sx = -d.x;
		// For half = 10 the loop runs i = 0..4 and step is 2·d.x/4, so sx visits -d.x, -d.x/2, 0,
		// d.x/2, d.x.
		float step = d.x * 2f / (half / 2 - 1);
		float sy;
		float asq = (d.x * d.x);
		float b = (d.y);
		for (int i = 0; i < half / 2; i++) {
			// sy follows the ellipse y = b·sqrt(1 - x²/a²). The -0.001 keeps the root above zero
			// at x = ±d.x; for example, d = (10, 5) gives sy ≈ 0.016 there and 5 at x = 0.
			sy = (float) (b * Math.sqrt(1 - ((sx * sx - 0.001) / asq)));
			// Each pass writes point i on the upper arc and point half-i-1 mirrored below, so
			// indices 0..4 run left to right on top and 5..8 run right to left underneath. At i =
			// 0 both get +sy, so point 9 coincides with point 0.
			if (i == 0 || i == half / 2) {
				points[i].set(sx, sy, d.z);
				points[half - i - 1].set(sx, sy, d.z);
				points[i + half].set(sx, sy, -d.z);
				points[half - i - 1 + half].set(sx, sy, -d.z);
			} else {
				points[i].set(sx, sy, d.z);
				points[half - i - 1].set(sx, -sy, d.z);
				points[i + half].set(sx, sy, -d.z);
				points[half - i - 1 + half].set(sx, -sy, -d.z);
			}
			sx += step;
		}
		for (int i = 0; i < points_num; i++) {
			points[i].transformation(r, p);
			points[i].reverseTransformation(cam.r, cam.p);
		}
		tmp.reverseTransformation(cam.r, cam.p, this.p);
		// compare_z is the truncated length of tmp, not its z as in Box.
		compare_z = (int) tmp.length();

	}

	public void show(Graphics g) {
		this.calcColor();
		boolean check;
		for (int i = 0; i < 2; i++) {
			check = true;
			// A cap is drawn only if none of its ring points has negative z.
			for (int j = 0; j < half; j++)
				if (boards[i][j].z < 0)
					check = false;

			if (check) {
				this.convert(boards[i], x, y);
				// The back cap also needs Shape.check to pass on its first three projected points;
				// the front cap (i == 0) skips that test.
				if (Shape.check(x[0], y[0], x[1], y[1], x[2], y[2]) || i == 0) {
					g.setColor(color);
					if (only_lines)
						g.drawPolygon(x, y, half);
					else
						g.fillPolygon(x, y, half);
				}
			}

		}

		
		for (int i = 0; i < half; i++)
			if (faces[i][0].z > 0 && faces[i][1].z > 0 && faces[i][2].z > 0
					&& faces[i][3].z > 0) {
				convert(faces[i], x, y);
				if (Shape.check(x[0], y[0], x[1], y[1], x[2], y[2])) {
					g.setColor(getColor(i));
					if (only_lines)
						g.drawPolygon(x, y, 4);
					else
						g.fillPolygon(x, y, 4);
				}
			}
	}

	public Color getColor(int i) {
		float t = 20;
		// % and / bind left to right, so i = 7 gives 7 % 10 = 7, then 7 / 2 = 3 by integer
		// division, and f = 23 / 20 = 1.15.
		float f = (i % half / 2 + t) / t;
		int rr = (int) (color.getRed() * f);
		int gg = (int) (color.getGreen() * f);
		int bb = (int) (color.getBlue() * f);
		if (rr > 255) rr = 255;
		if (gg > 255) gg = 255;
		if (bb > 255) bb = 255;
		return new Color(rr, gg, bb);
	}

	public Element toXML(Document d) {
		Element position = d.createElement("Position");
		position.setTextContent(p.toString());

		Element rotation = d.createElement("Rotation");
		rotation.setTextContent(r.toString());

		Element dimmention = d.createElement("Dimmention");
		dimmention.setTextContent(this.d.toString());

		Element colo = d.createElement("Color");
		colo.setTextContent(this.def_color.getRGB() + "");

		Element oval = d.createElement("Oval");
		oval.appendChild(position);
		oval.appendChild(rotation);
		oval.appendChild(dimmention);
		oval.appendChild(colo);
		return oval;
	}

	/**
	 * Reads the first Color, Dimmention, Position and Rotation children, the layout toXML writes;
	 * a missing tag makes item(0) null and the call throw.
	 */
	public static Oval fromXML(Element e, Camera cam) {
		Color color = new Color(Integer.parseInt(e
				.getElementsByTagName("Color").item(0).getTextContent()));

		Vector d = Vector.parseVector(e.getElementsByTagName("Dimmention")
				.item(0).getTextContent());

		Vector p = Vector.parseVector(e.getElementsByTagName("Position")
				.item(0).getTextContent());

		Quat r = Quat.parseQuat(e.getElementsByTagName("Rotation").item(0)
				.getTextContent());

		return new Oval(cam, d, p, r, color);
	}

}
