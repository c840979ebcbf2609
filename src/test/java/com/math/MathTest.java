/*
 * Checks the vector and quaternion helpers: a transformation and its reverse cancel out, text
 * forms parse back exactly, and fromTo turns one direction onto another, including opposite ones.
 * It also checks that a camera, fresh or turned, keeps the world origin centred in front of it.
 */
package com.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorex.Camera;

import org.junit.jupiter.api.Test;

class MathTest {
	static final float EPS = 1e-3f;

	static void assertVector(float x, float y, float z, Vector v){
		assertEquals(x, v.x, EPS);
		assertEquals(y, v.y, EPS);
		assertEquals(z, v.z, EPS);
	}

	@Test
	void reverseTransformationUndoesTransformation(){
		Quat r = new Quat();
		r.fromEulerAngles(0.3f, -1.2f, 0.7f);
		Vector p = new Vector(10, -20, 30);
		Vector v = new Vector(1, 2, 3);
		v.transformation(r, p);
		// Makes sure the transformation really moves v, so the round trip below tests something.
		assertTrue(Vector.distance(v, new Vector(1, 2, 3).add(p)) > 1);
		v.reverseTransformation(r, p);
		assertVector(1, 2, 3, v);
	}

	@Test
	void textFormsRoundTrip(){
		Vector v = Vector.parseVector(new Vector(1.5f, -2.25f, 3e-4f).toString());
		assertVector(1.5f, -2.25f, 3e-4f, v);
		Quat q = Quat.getRandomQuat();
		Quat back = Quat.parseQuat(q.toString());
		// Exact equality holds because Float.toString output parses back to the same float.
		assertEquals(q.x, back.x);
		assertEquals(q.y, back.y);
		assertEquals(q.z, back.z);
		assertEquals(q.w, back.w);
	}

	@Test
	void fromToTurnsOneDirectionOntoTheOther(){
		Quat q = new Quat();
		q.fromTo(new Vector(3, 0, 4), new Vector(0, -2, 0));
		// (0.6, 0, 0.8) is (3, 0, 4) at unit length. The rotation keeps lengths, so it must land
		// on unit -y.
		assertVector(0, -1, 0, q.rotate(0.6f, 0, 0.8f));
		// opposite directions
		q.fromTo(new Vector(0, 0, 1), new Vector(0, 0, -5));
		assertVector(0, 0, -1, q.rotate(0, 0, 1));
	}

	@Test
	void cameraLooksAtTheCentreAfterTurning(){
		Camera cam = new Camera(new Vector(0, 0, -500), new Quat());
		Vector centre = new Vector();
		cam.step();
		centre.reverseTransformation(cam.r, cam.p, new Vector());
		// In camera space the origin lies 500 ahead on z. After changeAngles it must stay centred
		// and still in front.
		assertVector(0, 0, 500, centre);

		cam.changeAngles(40, 25);
		cam.step();
		centre.reverseTransformation(cam.r, cam.p, new Vector());
		assertEquals(0, centre.x, EPS);
		assertEquals(0, centre.y, EPS);
		assertTrue(centre.z > 0);
	}
}
