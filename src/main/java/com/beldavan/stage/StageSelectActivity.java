/*
 * Lets the player start one of ten stages or buy a locked one with points. onCreate loads the
 * saved point total into Global.point and calls stageread, which reads stage rows from
 * Global.dbAdapter; for each stage marked "true", stagesetting swaps in its unlocked image and
 * name text and sets its flag. Clicking an unlocked stage stores it in Global.nowstage, sets
 * Global.scene to 2 and finishes the activity. Clicking a locked stage opens dialogcreate with
 * that stage's price; on confirmation it spends the points, writes the points and the stage row
 * back, and reruns stageread. The next screen is passed back only through Global.scene, not
 * through an Intent result.
 */
package com.beldavan.stage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavan.moebrake.Global;
import com.beldavan.moebrake.R;

public class StageSelectActivity extends Activity{
	private TextView pointtext;
	
	/**
	 * Unlock state for stages 2 to 10. Each starts false and only stagesetting sets it true. Stage
	 * 1 has no flag, and its handler never checks one.
	 */
	private boolean stage2flg=false;
	private boolean stage3flg=false;
	private boolean stage4flg=false;
	private boolean stage5flg=false;
	private boolean stage6flg=false;
	private boolean stage7flg=false;
	private boolean stage8flg=false;
	private boolean stage9flg=false;
	private boolean stage10flg=false;
	
	/**
	 * Reused for each unlocked stage's label, so after stageread it points at the last one
	 * written.
	 */
	TextView girlsname;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// requestWindowFeature must run before setContentView or Android throws, so the window
    	// setup comes first.
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stage_select_layout);
        
		// Stores this instance in Global, where other code can reach the live screen.
		Global.stageSelectActivity=this;
		
        // 画面の表示をトラッキング
        Global.tracker.trackPageView("StageSelect");
        
        // Must run before stageread, which prints Global.point into pointtext.
        Global.point=Global.dbAdapter.getPoint();
        
        // Looked up before stageread, which writes into it.
        pointtext = (TextView) findViewById(R.id.Pointtxt);
        
        stageread();
        
        Global.setAd(this);
    }
    
    /**
     * Stage 1 is always open: no flag check and no price.
     */
    public void onclickstage1(View v){
		// ボタンのタッチイベントをトラッキング(label:ボタン1のタッチ回数)
		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage1", 1);
    	Global.nowstage=1;
    	// Global.scene is the only signal to whatever code handles the finished activity. Value 2
    	// follows every stage choice.
    	Global.scene=2;
    	finish();
    }
    
    public void onclickstage2(View v){
    	if(stage2flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage2", 1);
    				
        	Global.nowstage=2;
        	Global.scene=2;
        	finish();
    	}else{
    		// Locked stage prices rise with the stage number: 1000 here, then 1500, 2000, 3000,
    		// 5000, 6000, 8000, 10000 and 20000 for stage 10.
    		dialogcreate(1000,2);
    	}
    }
    
    public void onclickstage3(View v){
		// ボタンのタッチイベントをトラッキング
		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage3", 1);
    	if(stage3flg==true){
    		Global.nowstage=3;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(1500,3);
    	}
    }
    
    public void onclickstage4(View v){
    	if(stage4flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage4", 1);
    		
        	Global.nowstage=4;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(2000,4);
    	}
    }
    
    public void onclickstage5(View v){
    	if(stage5flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage5", 1);
    		
        	Global.nowstage=5;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(3000,5);
    	}
    }
    
    public void onclickstage6(View v){
    	if(stage6flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage6", 1);
    		
        	Global.nowstage=6;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(5000,6);
    	}
    }
    
    public void onclickstage7(View v){
    	if(stage7flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage7", 1);
    		
        	Global.nowstage=7;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(6000,7);
    	}
    }
    
    public void onclickstage8(View v){
    	if(stage8flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage8", 1);
    		
        	Global.nowstage=8;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(8000,8);
    	}
    }
    
    public void onclickstage9(View v){
    	if(stage9flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage9", 1);
    		
        	Global.nowstage=9;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(10000,9);
    	}
    }
    
    public void onclickstage10(View v){
    	if(stage10flg==true){
    		// ボタンのタッチイベントをトラッキング
    		Global.tracker.trackEvent("StageSelect", "Click", "StageSelect_Stage10", 1);
    		
        	Global.nowstage=10;
        	Global.scene=2;
        	finish();
    	}else{
    		dialogcreate(20000,10);
    	}
    }
    
    /**
     * Marks one stage as unlocked from a database row. Only an exact "true" changes anything. Any
     * other value, stage 1 and numbers outside 2 to 10 leave the layout's default look and the
     * flag as they are. Flags are only ever set, never cleared, so calling this again after an
     * unlock is harmless.
     */
    public void stagesetting(int stage,String flg){
    	ImageView iv;
    	
    	switch(stage){
    	case 2:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage2);
    			iv.setImageResource(R.drawable.num2);
    			girlsname = (TextView) findViewById(R.id.Stage2Text );
    			girlsname.setText("『七海　理央』");
    			stage2flg=true;
    		}
    		break;
    		
    	case 3:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage3);
    			iv.setImageResource(R.drawable.num3);
    			girlsname = (TextView) findViewById(R.id.Stage3Text );
    			girlsname.setText("『楠木　陽菜』");
    			stage3flg=true;
    		}
    		
    		break;
    		
    	case 4:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage4);
    			iv.setImageResource(R.drawable.num4);
    			girlsname = (TextView) findViewById(R.id.Stage4Text );
    			girlsname.setText("『和泉　奏』");
    			stage4flg=true;
    		}
    		break;
    		
    	case 5:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage5);
    			iv.setImageResource(R.drawable.num5);
    			girlsname = (TextView) findViewById(R.id.Stage5Text );
    			girlsname.setText("『藍月　瑠菜』");
    			stage5flg=true;
    		}
    		break;
    		
    	case 6:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage6);
    			iv.setImageResource(R.drawable.num6);
    			girlsname = (TextView) findViewById(R.id.Stage6Text );
    			girlsname.setText("『伊角　明日香』");
    			stage6flg=true;
    		}
    		break;
    		
    	case 7:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage7);
    			iv.setImageResource(R.drawable.num7);
    			girlsname = (TextView) findViewById(R.id.Stage7Text );
    			girlsname.setText("『加々美 さくら』");
    			stage7flg=true;
    		}
    		
    		break;
    		
    	case 8:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage8);
    			iv.setImageResource(R.drawable.num8);
    			girlsname = (TextView) findViewById(R.id.Stage8Text );
    			girlsname.setText("『宇佐美　結衣』");
    			stage8flg=true;
    		}
    		break;
    	   
    	case 9:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage9);
    			iv.setImageResource(R.drawable.num9);
    			girlsname = (TextView) findViewById(R.id.Stage9Text );
    			girlsname.setText("『弥生 ＆ さくら』");
    			stage9flg=true;
    		}
    		break;
    		
    	case 10:
    		if( flg.equals("true") ){
    			iv=(ImageView)findViewById(R.id.imageViewStage10);
    			iv.setImageResource(R.drawable.num10);
    			girlsname = (TextView) findViewById(R.id.Stage10Text );
    			girlsname.setText("『里宮　葵』");
    			stage10flg=true;
    		}
    		break;
    	}//switch
    }
	
	//キーイベント取得
    public boolean dispatchKeyEvent(KeyEvent event) {  
        // Only the key-down half is handled, so one press sets the value once. It is set before
        // super runs the default Back handling that closes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                	Global.scene=1;
                    break;
                default:
                	break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Refreshes the point label and every stage's look from the database. onCreate calls it, and a
     * successful purchase calls it again.
     */
    public void stageread(){
    	pointtext.setText("POINT:"+String.valueOf(Global.point)); 
    	Cursor cStage=Global.dbAdapter.getStage();
    	// On an empty cursor the loop runs zero times, and every stage beyond 1 keeps its locked
    	// look.
    	cStage.moveToFirst();
    	for(int i=0;i<cStage.getCount();i++){
    		// Column 0 holds the stage number as text. A non-numeric value makes parseInt throw
    		// NumberFormatException.
    		int stage=Integer.parseInt(cStage.getString(0));
    		String flg=cStage.getString(1);
    		stagesetting(stage,flg);
    		cStage.moveToNext();
    	}
    	cStage.close();
    }
    
    /**
     * Shows a confirmation dialog for buying a stage. The dialog does not block, so the method
     * returns true at once, before the player answers. All work happens in the Yes listener.
     */
    public boolean dialogcreate(final int usepoint,final int stage){
    	new AlertDialog.Builder(this)
    	.setIcon(R.drawable.num10_lock)
    	.setTitle("STAGE OPEN")
    	.setMessage("USE "+usepoint+"POINT")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
		            public void onClick(DialogInterface dialog, int whichButton) {
						// Example: with 1200 points, Yes on stage 2 (price 1000) leaves 200, which
						// is saved. With 900 points nothing is spent, and the error dialog
						// appears.
						if(Global.point>=usepoint){
							Global.point=Global.point-usepoint;
							Global.dbAdapter.pointUpdate(Global.point);
							// The unlock is written only to the database. The stageread call below
							// then sets the flag and the image from the new row.
							Global.dbAdapter.stageUpdate(stage, "true", "false");
							// The activity stays open after a purchase. Only Global.scene changes,
							// to 4.
							Global.scene=4;
							stageread();
						}else{
							Errordialog();
						}
					}
		 })
		 
		 .setNeutralButton("No", new DialogInterface.OnClickListener() {
			 			@Override
					   	public void onClick(DialogInterface dialog, int whichButton) {}
		 })
		
		 .show();
		 
		 return true;
    }
    
    /**
     * Plain notice with no action. OK only closes it.
     */
    public void Errordialog(){
    	new AlertDialog.Builder(this)
		.setTitle("ERROR")
		.setMessage("Lack of points")
		.setPositiveButton("OK", null)
		.show();
    }
}
