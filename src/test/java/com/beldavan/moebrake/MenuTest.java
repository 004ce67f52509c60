/*
 * Each button sets a scene, and resuming the launcher then shows the ranking or shop dialog or
 * opens the gallery. Results are read from the dialog text, the database, a new GameView's
 * start-up and single pixels the gallery draws.
 */
package com.beldavan.moebrake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import com.beldavan.gallery.GalleryActivity;
import com.beldavan.game.GameView;
import com.beldavan.title.TitleActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The title's Ranking, Shop and Gallery buttons. */
public class MenuTest extends AppTest {

	@Test
	public void rankingShowsTheBestScoreAndTodaysBest() throws Exception {
		// Written straight to the adapter's database, because addScore stamps the current date and
		// this row must belong to an earlier day.
		SQLiteDatabase database = (SQLiteDatabase) get(Global.dbAdapter, "database");
		database.execSQL("INSERT INTO tbl_score (name, score, date) VALUES (?, ?, ?)", new Object[] {"Aoi", 900, "2020-01-02 10:00:00"});
		started(TitleActivity.class).buttonranking(null);
		resumeLauncher();
		// The old row counts toward TOP SCORE but not TODAY, which is 0 with no row dated today.
		assertEquals("TOP SCORE 900\nTODAY 0", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);

		// addScore's row is today's, so TODAY shows 300 while TOP SCORE stays 900.
		Global.score = 300;
		Global.dbAdapter.addScore();
		started(TitleActivity.class).buttonranking(null);
		resumeLauncher();
		assertEquals("TOP SCORE 900\nTODAY 300", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// OK returns to the title.
		started(TitleActivity.class);
	}

	/**
	 * Stores the points, opens the shop through the launcher and presses Yes.
	 */
	private void buyStrongBall(int points) {
		Global.dbAdapter.pointUpdate(points);
		started(TitleActivity.class).buttonShop(null);
		resumeLauncher();
		assertEquals("USE 3000POINT", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void shopSellsTheStrongBallForPoints() {
		// 3500 - 3000 leaves 500.
		buyStrongBall(3500);
		assertEquals(500, Global.dbAdapter.getPoint());
		// The item row holds the name, then its flag as text.
		Cursor item = Global.dbAdapter.getItem();
		item.moveToFirst();
		assertEquals("strongball", item.getString(0));
		assertEquals("true", item.getString(1));
		press(DialogInterface.BUTTON_POSITIVE);
		started(TitleActivity.class);

		// A new GameView with a stage chosen reads the bought item and sets the flag.
		Global.nowstage = 1;
		new GameView(launcher.get());
		assertTrue(Global.stballflg);
	}

	@Test
	public void shopRefusesWithTooFewPoints() {
		// 2999 is below the price: no points taken, no item row, flag still false.
		buyStrongBall(2999);
		assertEquals("Lack of points", dialogMessage());
		assertEquals(2999, Global.dbAdapter.getPoint());
		assertEquals(0, Global.dbAdapter.getItem().getCount());
		Global.nowstage = 1;
		new GameView(launcher.get());
		assertFalse(Global.stballflg);
	}

	/**
	 * Native graphics are needed for the view's drawing and the decoded drawables to hold real
	 * pixels to compare.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryShowsClearedStagesAPageASwipe() throws Exception {
		// Stage 2 is unlocked and cleared; stage 3 only unlocked.
		Global.dbAdapter.stageUpdate(2, "true", "true");
		Global.dbAdapter.stageUpdate(3, "true", "false");
		started(TitleActivity.class).buttonGallery(null);
		GalleryActivity gallery = next(GalleryActivity.class);
		View view = show(gallery);
		// Stage 1 has no row, so the first page shows the lock; one pixel at (10, 10) compared
		// with the drawable's own tells which picture is drawn.
		int locked = picture("stage_lock");
		assertEquals(locked, screen.getPixel(10, 10));
		loseSurfaceMidFrame();

		// A 200-pixel drag left turns one page, and cleared stage 2 shows its picture; two frames
		// are awaited because the first may have begun before the move.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 400, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 420, 0));
		awaitFrames(2);
		assertEquals(picture("stage2"), screen.getPixel(10, 10));
		// Moving on to x 40 turns again, and stage 3, not cleared, shows the lock.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 420, 0));
		awaitFrames(2);
		assertEquals(locked, screen.getPixel(10, 10));

		// Back sets the title's scene, so the launcher opens it.
		back(gallery);
		next(TitleActivity.class);
	}

	private int picture(String name) {
		// Looks the drawable up by name in the app's package and decodes it to read the same
		// pixel.
		int id = launcher.get().getResources().getIdentifier(name, "drawable", "com.beldavan.moebrake");
		return BitmapFactory.decodeResource(launcher.get().getResources(), id).getPixel(10, 10);
	}
}
