/*
 * Shows the ad layout over the title and logs a "More" page view. It sets no scene, so Back
 * finishes it straight back to the title.
 */
package com.beldavan.more;

import android.app.Activity;
import android.os.Bundle;

import com.beldavan.moebrake.Global;
import com.beldavan.moebrake.R;

//その他のアプリ(広告)画面。戻るキーで閉じる
public class MoreActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad);
		Global.tracker.trackPageView("More");
		Global.setAd(this);
	}
}
