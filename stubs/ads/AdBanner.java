package ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view. Ads are not rebuilt: it is a plain "AD" placeholder
 * where the banner stands, shown when the screen asks for its ad.
 */
public class AdBanner extends TextView {

	public AdBanner(Context context, AttributeSet attrs){
		super(context, attrs);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	public void loadAd(){
		Log.i("AdBanner", "ad shown in " + getContext().getClass().getSimpleName());
		setVisibility(VISIBLE);
	}
}
