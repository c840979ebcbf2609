/*
 * Checks placement, targeting and move-choice rules on the world loaded from the definition map,
 * and that a failed file read reports its cause. Every test starts from a world rebuilt by load.
 * The three fish are taken by their index in World.sim_shapes, so the map's order of shapes
 * matters here.
 */
package com.callenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fileio.FileIO;
import com.math.Quat;
import com.math.Vector;
import com.selnorex.Box;

import java.awt.Color;
import java.io.IOException;
import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rules the user actions rest on: where a fish may be, what it swims to and how it picks its
 * next move.
 */
class RulesTest {
	Fish larry, goldie, jaws;

	/**
	 * Fish.rand is reseeded before the world is built, so the random choices made while it is
	 * built and stepped repeat on every run.
	 */
	@BeforeEach
	void load(){
		Fish.rand = new Random(3);
		FileIO.loadXMLResources();
		World.initSim();
		World.fromXML(FileIO.readXMLFile(World.def));
		// Index 0 is skipped; the fish follow it in map order, Larry, Goldie and then Jaws.
		larry = (Fish) World.sim_shapes.get(1);
		goldie = (Fish) World.sim_shapes.get(2);
		jaws = (Fish) World.sim_shapes.get(3);
	}

	/**
	 * add builds a new Vector, so p itself is left unchanged.
	 */
	static Vector offset(Vector p, float x, float y, float z){
		return p.add(new Vector(x, y, z));
	}

	@Test
	void positionIsFreeOnlyInsideTheTankAwayFromOtherFishAndBoxes(){
		// A fish's own spot is free for itself, but checkPos, which excludes no fish, finds it
		// taken. A point one unit off Goldie on each axis and one at y = 51 are both refused.
		assertTrue(World.checkFishPos(larry.p, larry));
		assertFalse(World.checkPos(larry.p));
		assertFalse(World.checkFishPos(offset(goldie.p, 1, 1, 1), larry));
		assertFalse(World.checkFishPos(new Vector(0, 51, 0), larry));

		// Quat.rotate turns (1, 0, 0) by this 45 degree turn to about (0.71, 0, -0.71). The rock's
		// long side then points towards (10, 0, -10), which must be blocked, while (10, 0, 10),
		// just as far but off to its side, stays free.
		Quat turn = new Quat();
		turn.fromEulerAngles(0, (float) Math.PI / 4, 0);
		Box rock = new Box(World.cam, new Vector(20, 2, 2), new Vector(), turn, Color.gray);
		World.sim_shapes.add(rock);
		assertFalse(World.checkFishPos(new Vector(10, 0, -10), larry));
		assertTrue(World.checkFishPos(new Vector(10, 0, 10), larry));
	}

	@Test
	void fishSwimsToClosestFoodOrPreyWhenHungryElseNearItsKind(){
		// With no hunger and no food, the target ends up exactly 20 from Goldie and inside the
		// tank.
		larry.setTarget(larry.p);
		assertEquals(20, Vector.distance(larry.target, goldie.p), 1e-3);
		assertTrue(World.fishtank.isInAqu(larry.target));

		World.addFood("food");
		World.addFood("food");
		// Both foods are appended after the three fish, at indices 4 and 5. They are then placed
		// 30 and 5 above Larry.
		FishFood far = (FishFood) World.sim_shapes.get(4), near = (FishFood) World.sim_shapes.get(5);
		far.p.set(offset(larry.p, 0, 30, 0));
		near.p.set(offset(larry.p, 0, 5, 0));
		larry.setTarget(larry.p);
		assertEquals(null, larry.fd, "a fed fish ignores food");
		// At health 8 Larry is hungry and takes the food 5 away over the one 30 away. Targets are
		// compared as text, so every float part must match exactly.
		larry.health = 8;
		larry.setTarget(larry.p);
		assertSame(near, larry.fd);
		assertEquals(near.p.toString(), larry.target.toString());

		// The hungry pike, aiming from one unit beside Goldie, takes her as prey and targets her
		// exact position.
		jaws.health = 8;
		jaws.setTarget(offset(goldie.p, 1, 0, 0));
		assertSame(goldie, jaws.wantedfish);
		assertEquals(goldie.p.toString(), jaws.target.toString());
	}

	@Test
	void predictTakesTheMoveNearestTheTargetThenTheNextAndFailsWhenAllAreBlocked(){
		// resetTries makes every move available again. With no turn and the target 15 along +z,
		// the best move is a full speed step straight at it. For a speed s, that leaves 15 - s and
		// puts next.p s further along z.
		State from = larry.route.forward[0];
		from.resetTries();
		from.r.set(new Quat());
		from.target.set(offset(from.p, 0, 0, 15));
		State next = new State(larry);
		float best = from.predict(next);
		assertEquals(15 - larry.speed, best, 1e-3);
		assertEquals(offset(from.p, 0, 0, larry.speed).toString(), next.p.toString());
		// The best move is used up, so a second call without resetTries must take a worse one, and
		// the distance left grows.
		assertTrue(from.predict(next) > best);

		// From y = 60 every move is blocked, and predict returns -1.
		from.p.set(0, 60, 0);
		from.resetTries();
		assertEquals(-1, from.predict(next));
	}

	@Test
	void unreadableFileFailsWithItsCause(){
		// The parser's IOException is kept as the cause. For readTextFile, only the throw is
		// checked.
		RuntimeException e = assertThrows(RuntimeException.class, () -> FileIO.readXMLFile("data/none.xml"));
		assertInstanceOf(IOException.class, e.getCause());
		assertThrows(RuntimeException.class, () -> FileIO.readTextFile("data/none.txt"));
	}
}
