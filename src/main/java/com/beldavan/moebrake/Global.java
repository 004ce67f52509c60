/*
 * Static values shared by every screen. MainActivity fills the adapter, tracker and country at
 * launch; a screen sets scene, score and points before finishing, and the launcher acts on them
 * when it resumes. Nothing resets these fields, so each value lasts until some screen writes it
 * again.
 */
package com.beldavan.moebrake;

import android.app.Activity;

import com.beldavan.database.DatabaseAdapter;
import com.beldavan.game.GameActivity;
import com.beldavan.stage.StageSelectActivity;
import com.beldavan.title.TitleActivity;

import ads.AdBanner;
import analytics.Tracker;

//画面間で共有する値
public class Global {
	public static DatabaseAdapter dbAdapter;
	public static Tracker tracker;

	// The screen that MainActivity opens when the current one finishes.
	public static int scene;

	public static String name;
	public static int score;
	public static int stage;
	/**
	 * The stage being played; stage select sets it when a stage is clicked.
	 */
	public static int nowstage;
	public static int maxstage;
	/**
	 * point is the player's whole total, which MainActivity's result stores; getpoint is only what
	 * the last game earned.
	 */
	public static int point;
	public static int getpoint;
	public static String country;
	/**
	 * Set true by a new GameView once the strong ball has been bought in the shop.
	 */
	public static boolean stballflg;

	public static GameActivity gameActivity;
	public static TitleActivity titleActivity;
	public static StageSelectActivity stageSelectActivity;

	//広告を表示
	public static void setAd(Activity activity){
		// Call after setContentView: with no adView in the layout findViewById gives null and
		// loadAd fails, and a view of another type fails the cast.
		AdBanner ad = (AdBanner) activity.findViewById(R.id.adView);
		ad.loadAd();
	}
}
