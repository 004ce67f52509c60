/*
 * Shows a GalleryView full screen without a title bar. Back sets Global.scene to 1, and the normal
 * Back handling then finishes the activity, so MainActivity resumes and opens the title.
 */
package com.beldavan.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.beldavan.moebrake.Global;

//ギャラリー画面
public class GalleryActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new GalleryView(this));
	}

	//戻るキーでタイトルへ
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Global.scene = 1;
		}
		// Passing the event on keeps Back's default finish; the scene is set first because
		// MainActivity reads it as soon as it resumes.
		return super.dispatchKeyEvent(event);
	}
}
