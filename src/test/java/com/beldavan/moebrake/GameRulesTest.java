/*
 * Checks GameView's rules on a view that never gets a surface, so no drawing thread runs and each
 * private method called by reflection is exactly one step. Each test starts with stage 1's view
 * and only the first ball in play.
 */
package com.beldavan.moebrake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavan.game.Ball;
import com.beldavan.game.GameView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The rules that play rests on, run one step at a time on a GameView without its drawing loop. */
public class GameRulesTest extends AppTest {
	// The block in row 30, column 7: its hit box spans x 242 to 266 and y 530 to 546.
	private static final int BLOCK = 30 * 14 + 7;
	private GameView view;
	private Ball[] balls;

	@Before
	public void newGame() throws Exception {
		Global.nowstage = 1;
		view = new GameView(launcher.get());
		// The view's own array, so changes here act on the next step.
		balls = (Ball[]) get(view, "ball");
		balls[0].addflg = true;
	}

	private Object call(String name, Object... args) throws Exception {
		// Every argument is looked up as int, so only methods whose parameters are all int can be
		// reached; the boxed Integers unwrap on invoke.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, int.class);
		Method method = GameView.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(view, args);
	}

	/** One step of a ball moving up into the block from just below it. */
	private int[] hitBlock(int value) throws Exception {
		// Only the chosen block is left, so nothing else can be hit; moving up 4 from y 548 takes
		// the ball to 544, across the block's bottom edge at 546.
		int[] blocks = (int[]) get(view, "block");
		Arrays.fill(blocks, 0);
		blocks[BLOCK] = value;
		balls[0].X = 250;
		balls[0].Y = 548;
		balls[0].VX = 0;
		balls[0].VY = -4;
		call("moveBall");
		return blocks;
	}

	@Test
	public void lineAndRectangleHitTellsTheEdgeCrossed() throws Exception {
		// The rectangle spans x 40 to 60 and y 40 to 50.
		assertEquals(0, call("hitLineRect", 50, 30, 50, 45, 40, 40, 20, 10));
		// Down from y 30 crosses the top, 0; up from y 60 the bottom, 1; in from x 30 the left, 2;
		// in from x 70 the right, 3.
		assertEquals(1, call("hitLineRect", 50, 60, 50, 45, 40, 40, 20, 10));
		assertEquals(2, call("hitLineRect", 30, 45, 45, 45, 40, 40, 20, 10));
		assertEquals(3, call("hitLineRect", 70, 45, 55, 45, 40, 40, 20, 10));
		// -1 when the segment stops short of the rectangle, or starts and ends inside it, crossing
		// no edge.
		assertEquals(-1, call("hitLineRect", 50, 30, 50, 35, 40, 40, 20, 10));
		assertEquals(-1, call("hitLineRect", 45, 42, 50, 45, 40, 40, 20, 10));
	}

	@Test
	public void blocksStepDownAndBounceTheBallButNotAStrongOne() throws Exception {
		// Block 3 becomes 2 and the bounce turns VY -4 into 4.002, a little faster; the hit scores
		// 10.
		assertEquals(2, hitBlock(3)[BLOCK]);
		assertEquals(4.002, balls[0].VY, 1e-9);
		assertEquals(10, get(view, "score"));
		// Block 4 stays and scores nothing, so score is still 10 from the hit before.
		assertEquals(4, hitBlock(4)[BLOCK]);
		assertEquals(10, get(view, "score"));

		// A strong ball clears even a 2 at once and keeps going up with VY unchanged.
		balls[0].strongflg = true;
		assertEquals(0, hitBlock(2)[BLOCK]);
		assertEquals(-4, balls[0].VY, 0);
	}

	@Test
	public void oneUpComesOnceAtEachScoreThreshold() throws Exception {
		// {score before the hit, thresholds already paid, lives gained}
		int[][] cases = {{4980, 0, 0}, {4990, 0, 1}, {9990, 1, 1}, {19990, 2, 1}, {49990, 3, 1}, {99990, 4, 0}, {9990, 2, 0}};
		// Each hit adds 10: from 4990 the score reaches 5000 and pays with none paid, while 4980
		// stops at 4990; 10000, 20000 and 50000 pay after one, two and three, 100000 after four
		// gives none, and 10000 is not paid again after two.
		for (int[] c : cases) {
			set(view, "score", c[0]);
			set(view, "zankiupflg", c[1]);
			set(view, "zanki", 2);
			hitBlock(1);
			assertEquals("score " + c[0], 2 + c[2], get(view, "zanki"));
		}
	}

	@Test
	public void itemsCaughtByTheBarAct() throws Exception {
		balls[0].X = 240;
		balls[0].Y = 600;
		// The bar is at x 0: an item dropped there falls onto it in one step.
		view.item(0, 640, 1);
		// The item falls onto the bar in one step and ball 1 comes into play.
		call("moveItem");
		assertTrue(balls[1].addflg);

		// Item 2 makes ball 0 strong and takes ball 1 back out of play.
		view.item(0, 640, 2);
		call("moveItem");
		assertTrue(balls[0].strongflg);
		assertFalse(balls[1].addflg);

		// longbar is 1 after a long-bar item and 2 after a short-bar one.
		view.item(0, 640, 3);
		call("moveItem");
		assertEquals(1, get(view, "longbar"));
		view.item(0, 640, 4);
		call("moveItem");
		assertEquals(2, get(view, "longbar"));

		// At x 300 the item misses the bar, so ball 1, out since item 2, stays out.
		view.item(300, 640, 1);
		call("moveItem");
		assertFalse(balls[1].addflg);
	}
}
