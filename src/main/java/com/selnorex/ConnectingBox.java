/*
 * A box whose corners can be replaced one at a time by vectors owned elsewhere, so two shapes can
 * share a corner. bridgPoint swaps in the outside vector, marks its index in isBridged and rewires
 * the faces. rebuild then recomputes and transforms only the corners still owned here.
 * Serialization writes position, rotation, size and color as child elements instead of attributes.
 */
package com.selnorex;

import com.math.Quat;
import com.math.Vector;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConnectingBox extends Box implements Connecting {
	public ConnectingBox(Camera cam, Vector dim, Vector pos, Quat rot,
			Color color) {
		super(cam, dim, pos, rot, color);
	}

	/**
	 * Has no initializer, so the array that build fills while Box's constructor runs survives. An
	 * initializer here would run after super() returns and overwrite it.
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

	public void bridgPoint(int i, Vector p) {
		// The caller's vector itself is stored by reference, so later changes by its owner show up
		// here. bridg must rerun so the faces point at the new object.
		points[i] = p;
		isBridged[i] = true;
		bridg();
	}

	public void rebuild() {
		if (!isBridged[0])
			points[0].set(-d.x, d.y, -d.z);
		if (!isBridged[1])
			points[1].set(d.x, d.y, -d.z);
		if (!isBridged[2])
			points[2].set(d.x, d.y, d.z);
		if (!isBridged[3])
			points[3].set(-d.x, d.y, d.z);
		if (!isBridged[4])
			points[4].set(-d.x, -d.y, -d.z);
		if (!isBridged[5])
			points[5].set(d.x, -d.y, -d.z);
		if (!isBridged[6])
			points[6].set(d.x, -d.y, d.z);
		if (!isBridged[7])
			points[7].set(-d.x, -d.y, d.z);

		// Bridged points are neither reset nor transformed here; their coordinates are whatever
		// the supplying shape left in them.
		for (int i = 0; i < points_num; i++)
			if (!isBridged[i]) {
				points[i].transformation(r, p);
				points[i].reverseTransformation(cam.r, cam.p);
			}
		tmp.reverseTransformation(cam.r, cam.p, this.p);
		compare_z = (int) tmp.z;

	}

	/**
	 * Appends the same ConnectingBox element that the one-argument toXML returns to the given
	 * parent.
	 */
	public void toXML(Document d, Element e) {
		Element position = d.createElement("Position");
		position.setTextContent(p.toString());

		Element rotation = d.createElement("Rotation");
		rotation.setTextContent(r.toString());

		Element dimmention = d.createElement("Dimmention");
		dimmention.setTextContent(this.d.toString());

		Element colo = d.createElement("Color");
		colo.setTextContent(this.def_color.getRGB() + "");

		Element box = d.createElement("ConnectingBox");
		box.appendChild(position);
		box.appendChild(rotation);
		box.appendChild(dimmention);
		box.appendChild(colo);
		e.appendChild(box);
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

		Element box = d.createElement("ConnectingBox");
		box.appendChild(position);
		box.appendChild(rotation);
		box.appendChild(dimmention);
		box.appendChild(colo);
		return box;
	}

	/**
	 * Reads the first child of each tag; a missing tag makes item(0) return null and the
	 * getTextContent call throw. The isBridged flags are not saved, so a loaded box owns all eight
	 * corners.
	 */
	public static ConnectingBox fromXML_2(Element e, Camera cam) {
		Color color = new Color(Integer.parseInt(e
				.getElementsByTagName("Color").item(0).getTextContent()));

		Vector d = Vector.parseVector(e.getElementsByTagName("Dimmention")
				.item(0).getTextContent());

		Vector p = Vector.parseVector(e.getElementsByTagName("Position")
				.item(0).getTextContent());

		Quat r = Quat.parseQuat(e.getElementsByTagName("Rotation").item(0)
				.getTextContent());

		return new ConnectingBox(cam, d, p, r, color);
	}

	/**
	 * Hides Box.fromXML, which reads attributes; this reads the child-element layout that toXML
	 * writes.
	 */
	public static Box fromXML(Element element, Camera camera) {
		return fromXML_2(element, camera);
		
	}
}
