/*
 * Drives the program as a user would: key presses go to the main menu's listener, button clicks go
 * through doClick, mouse clicks through the panel, and each test steps the world itself. A fresh
 * world and panel are built before every test. Fish are looked up by scanning World.sim_shapes, so
 * list positions follow insertion order. Loops that wait for an event are capped by a step count,
 * so a rule that never fires fails the assertion rather than hanging; the class timeout also
 * covers slow runs.
 */
package com.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callenia.Fish;
import com.callenia.FishFood;
import com.callenia.Testing;
import com.callenia.World;
import com.fileio.FileIO;
import com.math.Vector;
import com.selnorex.Shape;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test per thing a user does, on the world built as Demo builds it, with the panel's timer
 * stopped so that only the test steps the simulation.
 */
@Timeout(60)
class UserActionsTest {
	MainPanel mp;

	@BeforeEach
	void start() throws Exception {
		// A fixed seed makes fish moves, targets and choices the same on every run, which the step
		// counts below depend on.
		Fish.rand = new Random(7);
		World.initSim();
		// The screen size is set before the panel is built. The click test uses (640, 512), the
		// middle of this 1280 by 1024 screen.
		MainPanel.SCR_WIDTH = 1280;
		MainPanel.SCR_HEIGHT = 1024;
		// invokeAndWait returns only after the block has run on the event thread, so mp exists and
		// its timer is stopped before any test begins.
		SwingUtilities.invokeAndWait(() -> {
			mp = new MainPanel(null);
			mp.timer.stop();
		});
	}

	/**
	 * Keeps sim_shapes order, so index i names the same fish in lists built before and after a
	 * run, as long as no fish is added or removed.
	 */
	static List<Fish> fish(){
		List<Fish> l = new ArrayList<Fish>();
		for (Shape s : World.sim_shapes)
			if (s instanceof Fish) l.add((Fish) s);
		return l;
	}

	static Fish named(String name){
		for (Fish f : fish())
			if (f.name.equals(name)) return f;
		return null;
	}

	static void steps(int n){
		for (int i = 0; i < n; i++) World.step();
	}

	/**
	 * True if any part shape of the fish is still in World.shapes.
	 */
	static boolean drawn(Fish f){
		for (Shape s : f.shape)
			if (World.shapes.contains(s)) return true;
		return false;
	}

	/**
	 * Calls the menu's listener directly with a synthetic KEY_PRESSED event, so no focus or real
	 * keyboard is needed.
	 */
	void key(int code){
		mp.mainMenu.keyPressed(new KeyEvent(mp, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void startLoadsTheMapAndRuns(){
		// The loaded map gives an 80 by 50 by 40 tank, two goldfish and a pike named Larry, Goldie
		// and Jaws, money 100, and the main menu showing.
		assertEquals("(80.0,50.0,40.0)", World.fishtank.d.toString());
		assertTrue(World.sim_shapes.contains(World.fishtank));
		assertEquals("goldfish goldfish pike", String.join(" ", fish().stream().map(f -> f.type).toList()));
		assertEquals("Larry Goldie Jaws", String.join(" ", fish().stream().map(f -> f.name).toList()));
		assertTrue(World.running);
		assertEquals(100, World.money);
		assertSame(mp.mainMenu, mp.curMenu);
	}

	@Test
	void fishSwimInsideTheTankAndAge(){
		List<Vector> before = new ArrayList<Vector>();
		for (Fish f : fish()) before.add(new Vector(f.p));
		steps(1500);
		for (int i = 0; i < 3; i++){
			Fish f = fish().get(i);
			assertTrue(Vector.distance(before.get(i), f.p) > 5, f.name);
			assertTrue(World.fishtank.isInAqu(f.p), f.name);
			assertEquals(2, f.age);
			assertEquals(9, f.health);
			assertEquals(2.02f, f.size, 1e-4);
			assertEquals(f.size * f.fvalue / 2, f.value, 1e-4);
		}
	}

	@Test
	void mainMenuOpensEachMenuAndBackReturns(){
		// Each main menu button must make its menu the current one and a child of mp. Each back
		// button must restore the main menu the same way.
		JButton[][] pairs = {
			{mp.mainMenu.shopMenuButton, mp.shopMenu.backButton},
			{mp.mainMenu.simulationMenuButton, mp.simMenu.backButton},
			{mp.mainMenu.cameraMenuButton, mp.camMenu.backButton}};
		Menu[] menus = {mp.shopMenu, mp.simMenu, mp.camMenu};
		for (int i = 0; i < 3; i++){
			pairs[i][0].doClick(0);
			assertSame(menus[i], mp.curMenu);
			assertSame(mp, menus[i].getParent());
			pairs[i][1].doClick(0);
			assertSame(mp.mainMenu, mp.curMenu);
			assertSame(mp, mp.mainMenu.getParent());
		}
	}

	@Test
	void keysDriveSimulationCameraAndDrawing(){
		// Space toggles running both ways.
		key(KeyEvent.VK_SPACE);
		assertFalse(World.running);
		key(KeyEvent.VK_SPACE);
		assertTrue(World.running);

		// Camera keys take effect only on cam.step. One Q moves z from -500 to -510, and two Z
		// presses then bring it to -490, so each press is worth 10.
		key(KeyEvent.VK_Q);
		World.cam.step();
		assertEquals(-510, World.cam.p.z, 1e-3);
		key(KeyEvent.VK_Z);
		key(KeyEvent.VK_Z);
		World.cam.step();
		assertEquals(-490, World.cam.p.z, 1e-3);

		// Left and Up turn the camera off axis, and R followed by one step puts it back at (0, 0,
		// -500).
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_UP);
		World.cam.step();
		assertNotEquals(0, World.cam.p.x);
		assertNotEquals(0, World.cam.p.y);
		key(KeyEvent.VK_R);
		World.cam.step();
		assertEquals("(0.0,0.0,-500.0)", World.cam.p.toString());

		// L switches every drawn shape to lines only, and a second press switches all of them
		// back.
		key(KeyEvent.VK_L);
		assertTrue(World.shapes.stream().allMatch(s -> s.only_lines));
		key(KeyEvent.VK_L);
		assertTrue(World.shapes.stream().noneMatch(s -> s.only_lines));
	}

	@Test
	void shopSellsFishAndFood(){
		mp.mainMenu.shopMenuButton.doClick(0);
		JButton goldfish = null, food = null;
		for (JButton b : mp.shopMenu.selectButtons){
			if (b.getText().equals("goldfish")) goldfish = b;
			if (b.getText().equals("food")) food = b;
		}
		// The goldfish costs 10 (100 to 90). It is added as the fourth fish, named from names.txt
		// and drawn at once. The food costs 1 (90 to 89) and is appended last.
		goldfish.doClick(0);
		assertEquals(90, World.money);
		assertEquals(4, fish().size());
		Fish bought = fish().get(3);
		assertEquals("goldfish", bought.type);
		List<String> names = Arrays.asList(FileIO.readTextFile("data/names.txt").split("\n"));
		assertTrue(names.contains(bought.name), bought.name);
		assertTrue(drawn(bought));

		food.doClick(0);
		assertEquals(89, World.money);
		Shape last = World.sim_shapes.get(World.sim_shapes.size() - 1);
		assertTrue(last instanceof FishFood);
		assertTrue(World.shapes.contains(last));

		// With 5 left, the goldfish costs more than the money, so neither money nor the fish count
		// changes.
		World.money = 5;
		goldfish.doClick(0);
		assertEquals(5, World.money, "an item dearer than the money left is not bought");
		assertEquals(4, fish().size());
	}

	@Test
	void hungryFishEatsFoodAtItsHeadAndUneatenFoodSinksAway(){
		Fish larry = named("Larry");
		World.addFood("food");
		FishFood food = (FishFood) World.sim_shapes.get(World.sim_shapes.size() - 1);
		// The food is put at shape[0], the part the test treats as the fish's head.
		food.p.set(larry.shape[0].p);
		larry.setTarget(larry.p);
		World.step();
		assertTrue(World.sim_shapes.contains(food), "a fed fish leaves the food");

		// Eating adds 1 health and 0.1 size on top of the aging pass noted below: 8 + 1 - 0.5 =
		// 8.5, and size + 0.1 + 0.01 = size + 0.11.
		larry.health = 8;
		float size = larry.size;
		larry.setTarget(larry.p);
		food.p.set(larry.shape[0].p);
		World.step();
		// this step is also its first aging pass: -0.5 health, +0.01 size
		assertEquals(8.5, larry.health);
		assertEquals(size + 0.11f, larry.size, 1e-4);
		assertFalse(World.sim_shapes.contains(food));
		assertFalse(World.shapes.contains(food));

		// Fresh food is stepped directly until it is removed. It must sink below where it started
		// and end outside the tank, in neither list.
		World.addFood("food");
		food = (FishFood) World.sim_shapes.get(World.sim_shapes.size() - 1);
		float y = food.p.y;
		for (int i = 0; i < 100000 && World.sim_shapes.contains(food); i++)
			food.step();
		assertTrue(food.p.y < y);
		assertFalse(World.fishtank.isInAqu(food.p));
		assertFalse(World.sim_shapes.contains(food));
		assertFalse(World.shapes.contains(food));
	}

	@Test
	void hungryFishEaterKillsItsPreyWhichSinksAway(){
		Fish jaws = named("Jaws");
		// The hungry pike is stepped until some fish has become a "deadfish". The prey must be one
		// of the goldfish, and eating it must raise the pike's health above 8.
		jaws.health = 8;
		Fish prey = null;
		for (int i = 0; i < 20000 && prey == null; i++){
			World.step();
			prey = World.getFirstOfType("deadfish");
		}
		assertTrue(Arrays.asList("Larry", "Goldie").contains(prey.name));
		assertTrue(jaws.health > 8);
		// A dead fish stays drawn while it sinks, and is removed from both lists only once it has
		// left the tank.
		assertTrue(drawn(prey));
		for (int i = 0; i < 20000 && World.sim_shapes.contains(prey); i++)
			World.step();
		assertFalse(World.sim_shapes.contains(prey));
		assertFalse(drawn(prey));
		assertFalse(World.fishtank.isInAqu(prey.p));
	}

	@Test
	void clickedFishOpensItsPanelWhoseButtonsWork(){
		// One step fills in Larry's screen x and y values first. The click goes to the mean of the
		// first two of each, while a click at the screen middle hits nothing and leaves the panel
		// hidden.
		World.step();
		Fish larry = named("Larry");
		int x = (larry.x[0] + larry.x[1]) / 2, y = (larry.y[0] + larry.y[1]) / 2;
		MouseEvent water = new MouseEvent(mp, MouseEvent.MOUSE_CLICKED, 0, 0, 640, 512, 1, false, MouseEvent.BUTTON1);
		mp.mouseClicked(water);
		assertNull(World.clicked(640, 512));
		assertFalse(mp.fiwindow.isVisible());
		mp.mouseClicked(new MouseEvent(mp, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		assertSame(larry, mp.fiwindow.selectedFish);
		assertTrue(mp.fiwindow.isVisible());

		// After focus and 40 steps, the camera's x and y match Larry's. A second click plus one
		// step returns the camera to (0, 0, -500).
		mp.fiwindow.focusButton.doClick(0);
		steps(40);
		assertEquals(larry.p.x, World.cam.p.x, 1e-3);
		assertEquals(larry.p.y, World.cam.p.y, 1e-3);
		mp.fiwindow.focusButton.doClick(0);
		World.step();
		assertEquals("(0.0,0.0,-500.0)", World.cam.p.toString());

		// The fish-eye view keeps the camera sqrt(200), about 14.14, from Larry. Switching it off
		// resets the camera at once, with no step needed.
		mp.fiwindow.viewFromFishEyesButton.doClick(0);
		steps(40);
		assertEquals(Math.sqrt(200), Vector.distance(World.cam.p, larry.p), 1e-2);
		mp.fiwindow.viewFromFishEyesButton.doClick(0);
		assertEquals("(0.0,0.0,-500.0)", World.cam.p.toString());

		// Selling adds the fish's value to the money, removes and undraws it, and hides the panel.
		// closeButton also hides a panel opened on Goldie.
		float money = World.money + larry.value;
		mp.fiwindow.sellFishButton.doClick(0);
		assertEquals(money, World.money);
		assertFalse(World.sim_shapes.contains(larry));
		assertFalse(drawn(larry));
		assertFalse(mp.fiwindow.isVisible());

		mp.fiwindow.clickedOnFish(named("Goldie"));
		mp.fiwindow.closeButton.doClick(0);
		assertFalse(mp.fiwindow.isVisible());
	}

	@Test
	void simulationMenuStopsStartsResetsSavesAndLoads(@TempDir Path dir){
		SimulationMenu sim = mp.simMenu;
		// Stop sets sim_stat to "stopped". Reset drops the extra pike and money 7: it leaves three
		// fish, money 100, the world not running and sim_stat "reseted".
		sim.stopButton.doClick(0);
		assertFalse(World.running);
		assertEquals("stopped", World.sim_stat);
		sim.startButton.doClick(0);
		assertTrue(World.running);

		World.addFish("pike");
		World.money = 7;
		sim.resetButton.doClick(0);
		assertFalse(World.running);
		assertEquals("reseted", World.sim_stat);
		assertEquals(100, World.money);
		assertEquals(3, fish().size());
		assertTrue(drawn(fish().get(0)));

		// Saving after 300 steps and loading into a reset world must restore money, tank size, and
		// each fish's type, name, age and health. Positions need only match within twice the
		// fish's z size.
		steps(300);
		World.money = 42.5f;
		List<Fish> saved = fish();
		File file = dir.resolve("map.xml").toFile();
		FileIO.writeXMLFile(World.toXML(), file);
		World.resetSimulation();
		World.fromXML(FileIO.readXMLFile(file.getPath()));
		assertEquals(42.5f, World.money);
		assertEquals("(80.0,50.0,40.0)", World.fishtank.d.toString());
		assertEquals(3, fish().size());
		for (int i = 0; i < 3; i++){
			Fish a = saved.get(i), b = fish().get(i);
			assertEquals(a.type, b.type);
			assertEquals(a.name, b.name);
			assertEquals(a.age, b.age);
			assertEquals(a.health, b.health);
			assertTrue(Vector.distance(a.p, b.p) < 2 * a.d.z, a.name);
		}
	}

	@Test
	void cameraMenuTurnsZoomsAndResets(){
		CameraMenu cm = mp.camMenu;
		Joystick j = cm.joystick;
		// Dragging 30 pixels right of the joystick's centre (50, 50) turns the camera by 3
		// degrees, so x becomes -500 sin 3°. Releasing keeps that angle.
		j.mouseDragged(new MouseEvent(j, MouseEvent.MOUSE_DRAGGED, 0, 0, 50 + 30, 50, 0, false));
		World.cam.step();
		assertEquals(-500 * Math.sin(Math.toRadians(3)), World.cam.p.x, 1e-2);
		j.mouseReleased(new MouseEvent(j, MouseEvent.MOUSE_RELEASED, 0, 0, 80, 50, 0, false));
		World.cam.step();
		assertEquals(-500 * Math.sin(Math.toRadians(3)), World.cam.p.x, 1e-2);

		// Slider value 60 moves the camera out to 506 over two steps, so z becomes -506 cos 3°.
		// Reset restores (0, 0, -500).
		cm.slider.setValue(60);
		World.cam.step();
		World.cam.step();
		assertEquals(-506 * Math.cos(Math.toRadians(3)), World.cam.p.z, 1e-2);

		cm.resetButton.doClick(0);
		assertEquals("(0.0,0.0,-500.0)", World.cam.p.toString());
	}

	@Test
	void starvedFishLeavesTheTank(){
		Fish goldie = named("Goldie");
		// At 0.2 health, Goldie is expected to leave the tank and be undrawn within 1100 steps,
		// leaving two fish.
		goldie.health = 0.2f;
		for (int i = 0; i < 1100 && World.sim_shapes.contains(goldie); i++)
			World.step();
		assertFalse(World.sim_shapes.contains(goldie));
		assertFalse(drawn(goldie));
		assertEquals(2, fish().size());
	}

	@Test
	void colourPickerEndsQuietlyWithoutADisplay(){
		// Passes if Testing.main returns without throwing.
		Testing.main(new String[0]);
	}
}
