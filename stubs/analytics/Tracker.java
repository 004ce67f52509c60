package analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service's tracker. The service is not rebuilt: this only logs the
 * page views and events that the screens report.
 */
public class Tracker {
	private static final String TAG = "Tracker";

	public void trackPageView(String page){
		Log.i(TAG, "page " + page);
	}

	public void trackEvent(String category, String action, String label, int value){
		Log.i(TAG, "event " + category + " " + action + " " + label + " " + value);
	}
}
