/*
 * Runs one game session full-screen with the screen kept on, showing the game view with an ad
 * layout on top. Exits are signalled through Global.scene. The back key saves the current score
 * and selects scene 4, stageclear selects scene 4 and gameover selects scene 3, and both of those
 * then finish the activity.
 */
package com.beldavan.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.beldavan.moebrake.Global;
import com.beldavan.moebrake.R;

//ゲームアクティビティ
public class GameActivity extends Activity  {
	
	@Override// アクティビティ生成時の処理
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 親の処理を呼び出し
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//タイトルバーを消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
        // requestWindowFeature must run before setContentView, which is why the title bar is
        // removed first.
        setContentView(new GameView(this));//ビューの生成
        Global.gameActivity = this;////ゲームアクティビティ自身のオブジェクトをGlobalに保持

        Global.tracker.trackPageView("Game");
        View ad = View.inflate(this, R.layout.ad,null);
        // The ad layout is added over the game view and given the full screen size instead of
        // replacing the view.
        this.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Global.setAd(this);
	}
	
	//戻るキーでスコアを保存
	 @Override
     public boolean dispatchKeyEvent(KeyEvent event){
		 switch(event.getAction()){
             case KeyEvent.ACTION_DOWN:
                     switch(event.getKeyCode()){
                     case KeyEvent.KEYCODE_BACK:
                    	 // The score is saved only on the back key's down event, so its up event
                    	 // does not add a second row.
                    	 Global.dbAdapter.addScore();
                    	 Global.scene = 4;
                       	break; 
                    
                     }
                     break;
		    }
		     // Every event is passed on, so the default back handling still closes the activity
		     // after the score is saved.
		     return super.dispatchKeyEvent(event);
     }
	 
	 //ステージクリアした時の処理
	public void stageclear(){
		 //sceneIDをステージ選択に変更
			Global.scene = 4;//ステージ選択へ移動
			finish();
	}

	//ゲームオーバーの時の処理
	public void gameover(){
			Global.scene = 3;//ゲームオーバーへ移動
			finish();
	}
}
