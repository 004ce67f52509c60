/*
 * Checks the title screen: the name field filled from storage, saving a name with Enter or Start,
 * and the Back, Start and More paths out of it.
 */
package com.beldavan.moebrake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.beldavan.more.MoreActivity;
import com.beldavan.stage.StageSelectActivity;
import com.beldavan.title.TitleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TitleTest extends AppTest {

	@Test
	public void launcherOpensTitleWithStoredName() {
		TitleActivity title = started(TitleActivity.class);
		// With no stored name the field shows "Player"; the ad view is made visible by setAd.
		assertEquals("Player", ((EditText) title.findViewById(R.id.editText1)).getText().toString());
		assertEquals(View.VISIBLE, title.findViewById(R.id.adView).getVisibility());
		System.out.println("Title opened from the launcher; the name field shows " + Global.name);

		// Back on the title sets the scene that finishes the launcher, ending the app.
		Global.dbAdapter.userUpdate("Aoi");
		back(title);
		resumeLauncher();
		assertTrue(launcher.get().isFinishing());
		// A new launcher, as on the next start, shows the stored name.
		launcher = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Aoi", ((EditText) started(TitleActivity.class).findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void enterSavesOnlyANonBlankName() {
		EditText name = started(TitleActivity.class).findViewById(R.id.editText1);
		name.setText("Rio");
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Rio", Global.dbAdapter.textUsername());

		// A name of spaces counts as blank: a dialog asks for a name and the stored one stays.
		name.setText("  ");
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Please put in your name.", dialogMessage());
		assertEquals("Rio", Global.dbAdapter.textUsername());
	}

	@Test
	public void startOpensStageSelectOnlyWithAName() {
		TitleActivity title = started(TitleActivity.class);
		EditText name = title.findViewById(R.id.editText1);
		// With an empty name Start only shows the dialog and the title stays open.
		name.setText("");
		title.buttonStart(null);
		assertEquals("Please put in your name.", dialogMessage());
		assertFalse(title.isFinishing());

		// Start stores the name before stage select opens; Back there leads back to the title.
		name.setText("Hina");
		title.buttonStart(null);
		assertEquals("Hina", Global.dbAdapter.textUsername());
		StageSelectActivity stages = next(StageSelectActivity.class);
		back(stages);
		next(TitleActivity.class);
	}

	@Test
	public void moreOpensOverTheTitleAndBackCloses() {
		TitleActivity title = started(TitleActivity.class);
		title.buttonmore(null);
		// More is started by the title itself, not the launcher, so no resume is needed and the
		// title stays open below it.
		MoreActivity more = started(MoreActivity.class);
		assertFalse(title.isFinishing());
		back(more);
		assertTrue(more.isFinishing());
	}
}
