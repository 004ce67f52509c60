/*
 * Opens stage select from the title and checks the total shown, the names of unlocked stages
 * against LOCKED, opening a playable stage, and buying a locked one for 1000 points with enough or
 * too few.
 */
package com.beldavan.moebrake;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.TextView;

import com.beldavan.game.GameActivity;
import com.beldavan.stage.StageSelectActivity;
import com.beldavan.title.TitleActivity;

import org.junit.Test;

public class StageSelectTest extends AppTest {

	private StageSelectActivity openStageSelect() {
		started(TitleActivity.class).buttonStart(null);
		return next(StageSelectActivity.class);
	}

	private static String text(StageSelectActivity stages, int id) {
		return ((TextView) stages.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPointsAndUnlockedStagesAndOpensAPlayableOne() {
		Global.dbAdapter.pointUpdate(1200);
		// Stage 3 is unlocked only in storage, so its name shows while stage 2 stays locked.
		Global.dbAdapter.stageUpdate(3, "true", "false");
		StageSelectActivity stages = openStageSelect();
		assertEquals("POINT:1200", text(stages, R.id.Pointtxt));
		// An unlocked stage shows its name in 『』, a locked one LOCKED.
		assertEquals("『楠木　陽菜』", text(stages, R.id.Stage3Text));
		assertEquals("LOCKED", text(stages, R.id.Stage2Text));

		// Clicking an unlocked stage sets nowstage, and the hub then opens the game.
		stages.findViewById(R.id.imageViewStage3).performClick();
		assertEquals(3, Global.nowstage);
		next(GameActivity.class);
	}

	@Test
	public void buysALockedStageWithEnoughPointsAndRefusesWithTooFew() {
		Global.dbAdapter.pointUpdate(1200);
		StageSelectActivity stages = openStageSelect();
		// Clicking locked stage 2 offers it for 1000 points.
		stages.findViewById(R.id.imageViewStage2).performClick();
		assertEquals("USE 1000POINT", dialogMessage());
		// 1200 - 1000 leaves 200; the label and the stage's name change at once.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(200, Global.dbAdapter.getPoint());
		assertEquals("POINT:200", text(stages, R.id.Pointtxt));
		assertEquals("『七海　理央』", text(stages, R.id.Stage2Text));
		// Buying writes one row, for stage 2; stage 1 is playable without one.
		Cursor unlocked = Global.dbAdapter.getStage();
		unlocked.moveToFirst();
		assertEquals(1, unlocked.getCount());
		assertEquals("2", unlocked.getString(0));

		// With 200 of 1000 points the purchase is refused and nothing is stored.
		stages.findViewById(R.id.imageViewStage3).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Lack of points", dialogMessage());
		assertEquals(200, Global.dbAdapter.getPoint());
		assertEquals(1, Global.dbAdapter.getStage().getCount());
	}
}
