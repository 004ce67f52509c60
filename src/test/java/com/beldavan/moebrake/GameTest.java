/*
 * Plays stage 1 through the real screens with the drawing loop running, checking what a clear, a
 * game over and Back leave in Global, the database and the next screen. Tests steer play by
 * writing GameView's fields from the test thread, then waitFor polls until the loop has acted on
 * them.
 */
package com.beldavan.moebrake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.MotionEvent;
import android.widget.TextView;

import com.beldavan.game.Ball;
import com.beldavan.game.GameActivity;
import com.beldavan.game.GameView;
import com.beldavan.stage.StageSelectActivity;
import com.beldavan.title.TitleActivity;

import java.util.Arrays;

import org.junit.Test;

public class GameTest extends AppTest {
	private GameActivity game;
	private GameView view;

	/** From the title through stage select to stage 1, its screen given and the ball started. */
	private void playStage1(int points) throws Exception {
		// Stored before any screen reads it, so stage select shows this total.
		Global.dbAdapter.pointUpdate(points);
		started(TitleActivity.class).buttonStart(null);
		next(StageSelectActivity.class).findViewById(R.id.imageViewStage1).performClick();
		game = next(GameActivity.class);
		view = show(game);
		// A touch in the upper half starts play; the lower half is for moving the bar.
		touch(MotionEvent.ACTION_DOWN, 240, 100);
		waitFor(() -> GameView.scene == GameView.S_PLAY);
	}

	private void touch(int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Sends the balls down past the bar and waits for them to be lost. */
	private void loseBall() throws Exception {
		// Every ball, in play or not, is sent down from y 700, below the bar, so none can be
		// caught.
		for (Ball ball : (Ball[]) get(view, "ball")) {
			ball.Y = 700;
			ball.VY = 4;
		}
		waitFor(() -> GameView.scene == GameView.S_GAMEOVER);
	}

	@Test
	public void clearingAStageSavesItAndShowsTheResult() throws Exception {
		playStage1(500);
		// Once the ball has scored, the loop is playing on the block array about to be rewritten.
		waitFor(() -> score() > 0);
		// Blocks 3 and 4 alone don't hold back the clear.
		int[] blocks = (int[]) get(view, "block");
		Arrays.fill(blocks, 0);
		blocks[0] = 3;
		blocks[1] = 4;
		// On a clear the game finishes itself.
		waitFor(game::isFinishing);

		// Columns follow tbl_stage: stage number first, clear flag third.
		Cursor stage = Global.dbAdapter.getStage();
		stage.moveToFirst();
		assertEquals("1", stage.getString(0));
		assertEquals("true", stage.getString(2));
		// A clear earns score/10 points, integer division: a score of 130 earns 13.
		assertEquals(Global.score / 10, Global.getpoint);
		assertTrue(Global.getpoint > 0);

		// Resuming runs the result scene, which stores the row and total; this game's row is the
		// only one, so it is the top score.
		resumeLauncher();
		assertEquals("SCORE " + Global.score + "\nGET " + Global.getpoint + "POINT", dialogMessage());
		assertEquals(Global.score, Global.dbAdapter.getTopscore());
		assertEquals(500 + Global.getpoint, Global.dbAdapter.getPoint());
		// OK opens stage select, which shows the new total.
		press(DialogInterface.BUTTON_POSITIVE);
		StageSelectActivity stages = started(StageSelectActivity.class);
		assertEquals("POINT:" + (500 + Global.getpoint), ((TextView) stages.findViewById(R.id.Pointtxt)).getText().toString());
	}

	@Test
	public void losingTheLastLifeEndsTheGameWithHalfPoints() throws Exception {
		playStage1(0);
		loseBall();
		// Losing all balls with lives left costs one life and shows "Miss!!" instead of ending the
		// game.
		assertEquals(1, get(view, "zanki"));
		assertEquals("Miss!!", GameView.message);
		// After a miss, one touch goes to the stage's title scene and a second restarts play.
		touch(MotionEvent.ACTION_DOWN, 240, 100);
		waitFor(() -> GameView.scene == GameView.S_TITLE);
		touch(MotionEvent.ACTION_DOWN, 240, 100);
		waitFor(() -> GameView.scene == GameView.S_PLAY);

		set(view, "zanki", 0);
		set(view, "score", 1000);
		// With no lives left, losing the balls ends the game.
		loseBall();
		waitFor(game::isFinishing);
		assertEquals(1000, Global.score);
		// A game over earns half the clear rate, score/20: 1000 earns 50.
		assertEquals(50, Global.getpoint);
		resumeLauncher();
		assertEquals(50, Global.dbAdapter.getPoint());
	}

	@Test
	public void touchesInTheLowerHalfMoveTheBarAndBackSavesAScoreRow() throws Exception {
		playStage1(0);
		// A down in the lower half sets barX to the touch's x, 100; the move at y 300, in the
		// upper half, leaves it.
		touch(MotionEvent.ACTION_DOWN, 100, 700);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(100, get(view, "barX"));
		// The loop must live through a lost surface before Back.
		loseSurfaceMidFrame();
		// Back during play stores one score row, and the hub then opens stage select.
		back(game);
		assertEquals(1, Global.dbAdapter.getNewScore().getCount());
		next(StageSelectActivity.class);
	}

	private int score() {
		try {
			// BooleanSupplier cannot throw checked exceptions, so reflection failures become
			// AssertionErrors.
			return (Integer) get(view, "score");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
