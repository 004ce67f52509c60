/*
 * Title screen that loads the saved user name and the top stage from Global.dbAdapter, then lets
 * the player edit the name and pick where to go next. Each menu button sets Global.scene to a
 * value read elsewhere and finishes, except the more button, which opens MoreActivity on top. Both
 * Start and the Enter key go through dialogcreate, which rejects a blank name before the name is
 * saved.
 */
package com.beldavan.title;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.beldavan.moebrake.Global;
import com.beldavan.moebrake.R;
import com.beldavan.more.MoreActivity;

public class TitleActivity extends Activity {
	EditText username;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        Global.titleActivity=this;

        // 画面の表示をトラッキング
        Global.tracker.trackPageView("Title");
        
        // Both values come from the database on every creation, so they reflect the latest saved
        // state.
        Global.maxstage=Global.dbAdapter.getTopstage();
        username=(EditText)findViewById(R.id.editText1);
        Global.name=Global.dbAdapter.textUsername();
        username.setText(Global.name);
        // Enter saves the name to the database but, unlike Start, does not set Global.name or
        // leave the screen. The event is consumed whether or not the name was valid.
        username.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if(dialogcreate()){
							Global.dbAdapter.userUpdate(username.getText().toString());
						}
						ret = true;
					}
				}

				return ret;
			}
		});
        
        //広告用
        Global.setAd(this);
    }
    
    /**
     * Saves the validated name to Global and to the database, then finishes with scene 4. A blank
     * name leaves the screen open with the error dialog.
     */
    public void buttonStart(View view){
    	if(dialogcreate()){
    		Global.name=username.getText().toString();
    		Global.scene=4;
    		Global.dbAdapter.userUpdate(username.getText().toString());
    		finish();
    	}
    }
    
    public void buttonGallery(View view){
    	Global.scene=7;
		finish();
    }
    
    public void buttonranking(View view){
    	Global.scene=5;
		finish();
    }
    
    public void buttonShop(View view){
    	Global.scene=6;
		finish();
    }
    
    /**
     * Starts MoreActivity without finishing, so Back from there returns here.
     */
    public void buttonmore(View view){
    	Intent intent=new Intent(this, MoreActivity.class);
        startActivity(intent);
    }
    
  //キーイベント取得
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {  
        // Back sets scene 11 on key down, before super closes the activity by default.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                	Global.scene=11;
                    break;
                default:
                	break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
	
    /**
     * Hides the soft keyboard attached to the name field's window.
     */
    public void onDismiss(){
    	EditText ed=(EditText)findViewById(R.id.editText1);
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }
    
    /**
     * trim makes a name of only spaces count as empty. The error dialog does not block, so false
     * is returned while it is still showing.
     */
    public boolean dialogcreate(){
    	boolean flg=true;
    	if(username.getText().toString().trim().length()==0){
    		new AlertDialog.Builder(this)
    	 	.setTitle("Error")
    	 	.setMessage("Please put in your name.")
    	 	.setPositiveButton("OK", null)
    	 	.show();
    		flg=false;
    	}
    	return flg;
    }
}
