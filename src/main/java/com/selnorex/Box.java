/*
 * Models a box as eight corner vectors and six quads that reference those same vector objects, and
 * draws it onto an AWT Graphics. The constructors allocate the arrays, build creates the corners
 * and bridg wires the faces. rebuild then writes each corner from the half-sizes in d and passes
 * it through the box's transformation and then the camera's reverseTransformation. show draws
 * faces whose corners all have positive z, and toXML and fromXML store and restore the box as four
 * attributes of one element.
 */
package com.selnorex;

import com.math.Quat;
import com.math.Vector;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Box extends Shape {
	public Box(Camera cam, Vector dim, Vector pos, Quat rot, Color color) {
		this.cam = cam;
		this.def_color = color;
		this.d = new Vector(dim);
		points_num = 8;
		points = new Vector[points_num];
		this.p = new Vector(pos);
		this.r = new Quat(rot);
		faces = new Vector[6][4];
		x = new int[4];
		y = new int[4];
		build();
		rebuild();
	}

	/**
	 * Unlike the constructor above, this one neither sets cam nor calls rebuild, so corners stay
	 * as build made them until cam is set and rebuild runs.
	 */
	public Box(Vector dim, Vector pos, Quat rot, Color color) {
		this.def_color = color;
		this.d = new Vector(dim);
		points_num = 8;
		points = new Vector[points_num];
		this.p = new Vector(pos);
		this.r = new Quat(rot);
		faces = new Vector[6][4];
		x = new int[4];
		y = new int[4];
		build();
	}

	/**
	 * faces holds the same Vector objects as points, so they are wired only after the corners
	 * exist.
	 */
	public void build() {
		for (int i = 0; i < points_num; i++)
			points[i] = new Vector();
		bridg();
	}

	/**
	 * Face 0 holds the +y corners and face 2 the -y ones, faces 1 and 3 the +x and -x sides, and
	 * faces 4 and 5 the -z and +z sides; each corner ends up in exactly three faces.
	 */
	public void bridg() {
		faces[0][0] = points[0];
		faces[0][1] = points[1];
		faces[0][2] = points[2];
		faces[0][3] = points[3];
		faces[1][0] = points[1];
		faces[1][1] = points[2];
		faces[1][2] = points[6];
		faces[1][3] = points[5];
		faces[2][0] = points[4];
		faces[2][1] = points[7];
		faces[2][2] = points[6];
		faces[2][3] = points[5];
		faces[3][0] = points[0];
		faces[3][1] = points[3];
		faces[3][2] = points[7];
		faces[3][3] = points[4];
		faces[4][0] = points[0];
		faces[4][1] = points[1];
		faces[4][2] = points[5];
		faces[4][3] = points[4];
		faces[5][0] = points[3];
		faces[5][1] = points[2];
		faces[5][2] = points[6];
		faces[5][3] = points[7];

	}

	public void rebuild() {
		// Corners sit at plus or minus d on each axis, so d holds half-sizes: d = (1, 1, 2) gives
		// a box 2 by 2 by 4.
		points[0].set(-d.x, d.y, -d.z);
		points[1].set(d.x, d.y, -d.z);
		points[2].set(d.x, d.y, d.z);
		points[3].set(-d.x, d.y, d.z);
		points[4].set(-d.x, -d.y, -d.z);
		points[5].set(d.x, -d.y, -d.z);
		points[6].set(d.x, -d.y, d.z);
		points[7].set(-d.x, -d.y, d.z);
		for (int i = 0; i < points_num; i++) {
			points[i].transformation(r, p);
			points[i].reverseTransformation(cam.r, cam.p);
		}
		// compare_z keeps one number for the whole shape: the truncated z of tmp after the
		// three-argument camera reverseTransformation with the box position.
		tmp.reverseTransformation(cam.r, cam.p, this.p);
		compare_z = (int) tmp.z;

	}

	public void show(Graphics g) {
		this.calcColor();
		if (!TRANSPARENT) {
			// Solid mode draws only faces that contain the corner findClosestPoint picks, so at
			// most three faces. The == tests compare objects, which works because faces share the
			// vectors in points.
			int closest = findClosestPoint();
			// A face is skipped unless all four corners have z above zero, so a face crossing that
			// plane is dropped whole.
			for (int i = 0; i < 6; i++)
				if (faces[i][0].z > 0 && faces[i][1].z > 0 && faces[i][2].z > 0
						&& faces[i][3].z > 0)
					if (faces[i][0] == points[closest] || faces[i][1] == points[closest]
							|| faces[i][2] == points[closest]
							|| faces[i][3] == points[closest]) {
						convert(faces[i], x, y);
						g.setColor(getColor(i));
						if (only_lines)
							g.drawPolygon(x, y, 4);
						else
							g.fillPolygon(x, y, 4);
					}
		} else
			for (int i = 0; i < 6; i++)
				if (faces[i][0].z > 0 && faces[i][1].z > 0 && faces[i][2].z > 0
						&& faces[i][3].z > 0) {
					convert(faces[i], x, y);
					g.setColor(getColor(i));
					if (only_lines)
						g.drawPolygon(x, y, 4);
					else
						g.fillPolygon(x, y, 4);
				}

	}

	public Color getColor(int i) {
		float t = 10;
		// Each face index brightens the base color by a tenth. Face 0 keeps it and face 5
		// multiplies it by 1.5, so a red of 200 gives 300, clamped to 255.
		float f = (i + t) / t;
		int rr = (int) (color.getRed() * f);
		int gg = (int) (color.getGreen() * f);
		int bb = (int) (color.getBlue() * f);
		if (rr > 255) rr = 255;
		if (gg > 255) gg = 255;
		if (bb > 255) bb = 255;
		return new Color(rr, gg, bb);
	}

	public Element toXML(Document doc) {
		Element box = doc.createElement("Box");
		box.setAttribute("position", p + "");
		box.setAttribute("rotation", r + "");
		box.setAttribute("dimmention", d + "");
		// Color is stored as the signed ARGB int from getRGB; fromXML parses it back, and new
		// Color(int) keeps only the RGB bits with full alpha.
		box.setAttribute("color", def_color.getRGB() + "");
		return box;
	}

	public static Box fromXML(Element e, Camera cam) {
		Color color = new Color(Integer.parseInt(e.getAttribute("color")));
		Vector d = Vector.parseVector(e.getAttribute("dimmention"));
		Vector p = Vector.parseVector(e.getAttribute("position"));
		Quat r = Quat.parseQuat(e.getAttribute("rotation"));
		return new Box(cam, d, p, r, color);
	}

}
