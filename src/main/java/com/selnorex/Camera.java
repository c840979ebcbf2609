/*
 * Extends Box to act as the viewer, keeping a pose in the inherited p and r that step recomputes
 * each tick. In stand and following modes it orbits a center at distance rad using the angles xz
 * and xy and their per-step rates. In eyes mode it sits at an offset from the followed fish,
 * oriented by the fish's recent states. fromEyes, follow and reset switch modes, while
 * changeAngles, setVel, setLinVel and changeRad feed the orbit.
 */
package com.selnorex;

import com.callenia.Fish;
import com.callenia.Route;
import com.callenia.State;
import com.math.Quat;
import com.math.Vector;

public class Camera extends Box {

	enum CamMode {
		stand, following, eyes
	}

	
	Vector e = new Vector(0f, 0f, -3000f);
	Vector tmp = new Vector();
	Vector foo = new Vector();
	Vector center = new Vector();
	Vector folCamDis = new Vector(0f, 20f, -100f);
	Quat folCamRot = new Quat();
	Vector eyesDist = new Vector(0f, 10f, -10f);

	float xz = 0f, xy = 0f;
	float vxz = 0f, vxy = 0f;
	float linVel = 0f;
	CamMode cm = CamMode.stand;
	public Fish followedFish;
	float rad = 500f;

	public Camera(Vector pos, Quat rot) {
		super(new Vector(1f, 1f, 2f), pos, rot, int2color(0));
	}

	public void rotate(float dx, float dy, float dz) {
		Quat tmpQ = new Quat();
		tmpQ.fromEulerAngles(dx, dy, dz);
		r.multiply(tmpQ);
	}

	public void move(float dz) {
		rad += dz;
		rotate(0, 0, 0);
	}

	public void reset() {
		p = new Vector(0f, 0f, -500f);
		r = new Quat();
		center.set(0f, 0f, 0f);
		rad = 500f;
		xy = 0;
		xz = 0;
		cm = CamMode.stand;
		e.set(0f, 0f, -3000f);
	}

	public Vector getRay() {
		Vector ray = new Vector(0f, 0f, 1f);
		r.rotate(ray);
		return ray;
	}

	public int getType() {
		return 9;
	}

	public void changeAngles(float dx, float dy) {
		// Inputs are degrees: dx = 90 adds about 1.571 radians to xz.
		xy += dy * ((float) Math.PI / 180f);
		xz += dx * ((float) Math.PI / 180f);
	}

	public void changeRad(float dr) {
		rad += dr;
	}

	public void step() {
		rad += linVel;
		if (cm == CamMode.eyes && followedFish != null) {
			p.set(eyesDist);
			r.set(0, 0, 0, 0);
			// r is zeroed, summed over the route's backward states, then divided and normalized,
			// giving a blended orientation of the fish's recent states.
			for (State s : followedFish.route.backward) {
				r.setAdd(s.r);
			}
			r.x /= Route.BACKWARD_STATE_NUM;
			r.y /= Route.BACKWARD_STATE_NUM;
			r.z /= Route.BACKWARD_STATE_NUM;
			r.w /= Route.BACKWARD_STATE_NUM;
			r.normalize();
			p.transformation(r, followedFish.p);
		} else {
			xz += vxz;
			xy += vxy;
			if (cm == CamMode.following && followedFish != null)
				center.set(followedFish.p);
			// With center at the origin, rad 500 and both angles 0, this gives p = (0, 0, -500),
			// the same pose reset sets.
			p.x = center.x - (float) Math.sin(xz) * rad;
			p.z = center.z - (float) Math.cos(xz) * rad;
			p.y = center.y + (float) Math.sin(xy) * rad;
			// r comes from fromTo between p and the point rad behind center along z, and is then
			// inverted.
			r.fromTo(p, new Vector(center.x, center.y, center.z - rad));
			r.invert();
		}
	}

	public void fromEyes(Fish selectedFish) {
		followedFish = selectedFish;
		cm = CamMode.eyes;
		e.set(0f, 0f, -150f);
	}

	public void follow(Fish selectedFish) {
		followedFish = selectedFish;
		cm = CamMode.following;
		e.set(0f, 0f, -3000f);
	}

	public void setVel(float dx, float dy) {
		// Sets per-step rates in radians that step adds to xz and xy on every call.
		vxz = dx * ((float) Math.PI / 180f);
		vxy = dy * ((float) Math.PI / 180f);

	}

	public void setLinVel(float v) {
		linVel = v;
	}

}
