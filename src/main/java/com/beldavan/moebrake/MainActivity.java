/*
 * Stays beneath every screen as the app's hub. onCreate opens the database and fills Global; every
 * onResume opens the screen numbered by Global.scene, so a screen moves on by setting the scene
 * and finishing. Result, ranking and shop are dialogs over the hub itself, and their buttons set
 * the scene and call openScene directly, because a dialog does not pause the hub and no onResume
 * follows it.
 */
package com.beldavan.moebrake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.beldavan.database.DatabaseAdapter;
import com.beldavan.gallery.GalleryActivity;
import com.beldavan.game.GameActivity;
import com.beldavan.stage.StageSelectActivity;
import com.beldavan.title.TitleActivity;

import java.util.Locale;

import analytics.Tracker;

//起動画面。Global.sceneの画面を開く
public class MainActivity extends Activity {
	/**
	 * The price check is at least this many: 3000 points buy the ball, 2999 are refused.
	 */
	private static final int STRONGBALL_POINT = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.dbAdapter = new DatabaseAdapter(this).open();
		Global.tracker = new Tracker();
		Global.country = Locale.getDefault().getCountry();
		// The first onResume therefore opens the title.
		Global.scene = 1;
	}

	// Runs at the start and each time the screen that was opened finishes.
	@Override
	public void onResume() {
		super.onResume();
		openScene();
	}

	private void openScene(){
		// A number with no case opens nothing and leaves the bare hub in front.
		switch(Global.scene){
			case 1:
				// Starting a screen leaves Global.scene as it is, so a screen that finishes
				// without setting it is opened again.
				startActivity(new Intent(this, TitleActivity.class));
				break;
			case 2:
				startActivity(new Intent(this, GameActivity.class));
				break;
			case 3:	//リザルト
				// The game's row and the new total are saved before the dialog shows; Global.point
				// must already include getpoint, which the dialog only displays. OK then leads to
				// stage select.
				Global.dbAdapter.addScore();
				Global.dbAdapter.pointUpdate(Global.point);
				message("RESULT", "SCORE " + Global.score + "\nGET " + Global.getpoint + "POINT", 4);
				break;
			case 4:
				startActivity(new Intent(this, StageSelectActivity.class));
				break;
			case 5:	//ランキング
				// TODAY is the best of the rows stored today, 0 when there are none; OK returns to
				// the title.
				message("RANKING", "TOP SCORE " + Global.dbAdapter.getTopscore()
						+ "\nTODAY " + Global.dbAdapter.getTodayTopscore(), 1);
				break;
			case 6:	//ショップ
				shop();
				break;
			case 7:
				startActivity(new Intent(this, GalleryActivity.class));
				break;
			case 11:
				// Title's Back leads here; with nothing above the hub, finishing it ends the app.
				finish();
				break;
		}
	}

	// Shows the text; OK opens the given scene.
	private void message(String title, String text, final int next){
		// Not cancelable, so Back cannot close the dialog and OK is the only way on to next.
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(text)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The scene is set before openScene, which reads it.
				Global.scene = next;
				openScene();
			}
		})
		.show();
	}

	// Sells the strong ball as StageSelectActivity sells stages, then returns to the title.
	private void shop(){
		// The price check and the new total start from the saved total, not whatever Global.point
		// held.
		Global.point = Global.dbAdapter.getPoint();
		new AlertDialog.Builder(this)
		.setTitle("STRONG BALL")
		.setMessage("USE " + STRONGBALL_POINT + "POINT")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// With 3500 points, 500 remain and are saved before the item row is written; with
				// 2999 nothing is written and ERROR leads back to the title.
				if(Global.point >= STRONGBALL_POINT){
					Global.point = Global.point - STRONGBALL_POINT;
					Global.dbAdapter.pointUpdate(Global.point);
					// A GameView built afterwards reads this row and sets Global.stballflg.
					Global.dbAdapter.ItemUpdate("strongball", "true");
					message("SHOP", "POINT:" + Global.point, 1);
				}else{
					message("ERROR", "Lack of points", 1);
				}
			}
		})
		.setNeutralButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Global.scene = 1;
				openScene();
			}
		})
		.show();
	}
}
