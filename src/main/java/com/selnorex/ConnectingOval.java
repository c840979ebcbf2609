/*
 * An oval whose ring points can be replaced by outside vectors, the same way ConnectingBox handles
 * corners. build adds the isBridged flags before wiring faces, and bridgPoint stores the shared
 * vector and rewires. rebuild repeats Oval's outline computation while leaving bridged points
 * untouched. Unlike Oval, it saves itself as attributes on one element.
 */
package com.selnorex;

import com.math.Quat;
import com.math.Vector;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An oval whose points can be shared with other shapes.
 * 
 */
public class ConnectingOval extends Oval implements Connecting {
	public ConnectingOval(Camera cam, Vector dim, Vector pos, Quat rot,
			Color color) {
		super(cam, dim, pos, rot, color);
	}

	public ConnectingOval(Camera cam, Vector dim, Color color) {
		super(cam, dim, color);
	}

	/**
	 * Oval's constructor calls build and rebuild. Because this field has no initializer, the array
	 * build creates there is kept once super() returns.
	 */
	boolean[] isBridged;

	public void build() {
		for (int i = 0; i < points_num; i++)
			points[i] = new Vector();
		isBridged = new boolean[points_num];
		for (int i = 0; i < points_num; i++)
			isBridged[i] = false;
		bridg();
	}

	/**
	 * Stores the caller's vector by reference and reruns bridg so faces and boards use it.
	 */
	public void bridgPoint(int i, Vector p) {
		points[i] = p;
		isBridged[i] = true;
		bridg();

	}

	/**
	 * Same outline as Oval.rebuild, except each point write and each transform is guarded by that
	 * point's flag.
	 */
	public void rebuild() {
		float sx = -d.x;
		float step = d.x * 2f / (half / 2 - 1);
		float asq = (d.x * d.x);
		float b = (d.y);
		for (int i = 0; i < half / 2; i++) {
			float sy = (float) (b * Math.sqrt(1 - ((sx * sx - 0.001) / asq)));
			if (i == 0 || i == half / 2) {
				if (!isBridged[i])points[i].set(sx, sy, d.z);
				if (!isBridged[half - i - 1])points[half - i - 1].set(sx, sy,
						d.z);
				if (!isBridged[i + half])points[i + half].set(sx, sy,
						-d.z);
				if (!isBridged[half - i - 1 + half])points[half - i - 1 + half]
						.set(sx, sy, -d.z);
			} else {
				if (!isBridged[i])points[i].set(sx, sy, d.z);
				if (!isBridged[half - i - 1])points[half - i - 1].set(sx,
						-sy, d.z);
				if (!isBridged[i + half])
					points[i + half].set(sx, sy, -d.z);
				if (!isBridged[half - i - 1 + half]
					)
					points[half - i - 1 + half].set(sx, -sy, -d.z);
			}
			sx += step;
		}
		for (int i = 0; i < points_num; i++)
			if (!isBridged[i]) {
				points[i].transformation(r, p);
				points[i].reverseTransformation(cam.r, cam.p);
			}
		// compare_z here is the truncated z, whereas Oval.rebuild uses tmp.length().
		tmp.reverseTransformation(cam.r, cam.p, this.p);
		compare_z = (int) tmp.z;
	}

	public Element toXML(Document doc) {
		Element oval = doc.createElement("ConnectingOval");
		oval.setAttribute("position", p + "");
		oval.setAttribute("rotation", r + "");
		oval.setAttribute("dimmention", d + "");
		oval.setAttribute("color", def_color.getRGB() + "");
		return oval;
	}

	/**
	 * Reads the attribute layout that this class's toXML writes, not Oval's child elements.
	 */
	public static ConnectingOval fromXML_2(Element e, Camera cam) {
		Color color = new Color(Integer.parseInt(e.getAttribute("color")));
		Vector d = Vector.parseVector(e.getAttribute("dimmention"));
		Vector p = Vector.parseVector(e.getAttribute("position"));
		Quat r = Quat.parseQuat(e.getAttribute("rotation"));
		return new ConnectingOval(cam, d, p, r, color);

	}

	public static Oval fromXML(Element element, Camera camera) {
		return fromXML_2(element, camera);

	}

}
