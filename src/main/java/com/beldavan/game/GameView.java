/*
 * Runs a brick-breaking game on a SurfaceView. A thread started with the surface loops every 40
 * ms. Each pass moves the balls in four substeps during play, moves falling items and redraws the
 * frame. Scenes change only through init: touch handlers and collision code store a scene number
 * there, and the loop applies it at the top of its next pass, running that scene's one-time setup.
 * Block hits raise score and may drop items into five slots; items caught on the paddle change the
 * balls or the paddle width. A clear, or a miss with no lives left, writes results into Global and
 * calls Global.gameActivity.gameover().
 */
package com.beldavan.game;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.moebrake.Global;

import java.util.Random;

/**
 * Touch handlers mostly just post a scene into init or set barX from the UI thread; all moving,
 * hit testing and drawing runs on the loop thread.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	//シーン
	public final static int S_TITLE =0;		//タイトル
	public final static int S_PLAY  =1;		//プレイ
	public final static int S_CLEAR =2;		//クリアー
	public final static int S_GAMEOVER    =3;	//ゲームオーバ
	
	/**
	 * Scene the loop is currently running; it is assigned only from init at the top of a loop
	 * pass.
	 */
	public static int scene = S_TITLE;
	
	private SurfaceHolder holder;
	private volatile Thread thread;

	private StageMap stagemap;
	Random rnd = new Random();
	
	private Bitmap[] bmp = new Bitmap[10];
	private Bitmap[] itembmp = new Bitmap[4];
	
	private boolean playstartflg = false;


	//アイテム
	private Item[] item = new Item[5];

	
	public static String message= null;
	
	/**
	 * Pending scene for the loop to apply, or -1 when there is none; starting at S_TITLE makes the
	 * first pass run the title setup.
	 */
	private int init = S_TITLE;
	private int score = 0;
	private int stage = Global.nowstage;
	
	/**
	 * Block cells, 14 per row, so 434 cells give 31 rows. 0 is empty, 4 bounces the ball without
	 * breaking, and other values drop by one per normal hit. The first title setup replaces this
	 * array with the stage map's array.
	 */
	private int[] block = new int[434];
	
	private Ball[] ball = new Ball[2];

	private int barX =0;
	/**
	 * Paddle size: 0 is normal (90 wide), 1 is long (120 wide, 30 high) and 2 is short (60 wide).
	 */
	private int longbar =0;
	/**
	 * Spare lives; a miss with zanki at 0 or below ends the game, and at most three life icons are
	 * drawn.
	 */
	private int zanki =0;
	
	
	private Bitmap stagebmp;
	private Bitmap ballbmp;
	private Bitmap stballbmp;
	
	/**
	 * Starts true so the first title setup loads the stage map; a clear sets it again so the next
	 * title reloads it.
	 */
	private boolean clearflg = true;
	private boolean gameoverflg = false;
	private boolean missflg = false;
	
	/**
	 * Number of score-based extra lives already granted, 0 to 4, so each threshold pays once per
	 * game.
	 */
	private int zankiupflg = 0;
	
	private Matrix matrix;
	
	public GameView(Context context) {
		super(context);
		
		Cursor itemcursor = Global.dbAdapter.getItem();
		itemcursor.moveToFirst();
		
		for(int i=0;i<itemcursor.getCount();i++){
			String itemname = itemcursor.getString(0);
			String itemstate = itemcursor.getString(1);
			
			// The "strongball" item, bought in the shop, must be "true" before strong-ball items
			// (type 2) can drop.
			if(itemname.equals("strongball")){
				if(itemstate.equals("true")){
					Global.stballflg = true;
				}
			}
			itemcursor.moveToNext();
		}
		itemcursor.close();
		
		float scaleWidth; 
		float scaleHeight;


		
		
		matrix = new Matrix();
		// 480 x 0.69166666 is about 332 and 720 x 0.6944444 is 500, so the stage image shrinks to
		// about 332x500 and is drawn at the block grid origin (74, 62).
		scaleWidth = 0.69166666F;
		scaleHeight = 0.6944444F;
		matrix.postScale(scaleWidth, scaleHeight);
		stagebmp = Bitmap.createBitmap(readBitmap(context, "stage"+stage), 0, 0, 480, 720, matrix, true);
		
		//ボール生成
		for(int i =0;i< 2;i++){
			ball[i] = new Ball();
		}
		//アイテム生成
		for(int i =0;i< 5;i++){
			item[i] = new Item();
		}
		//画像の読み込み
		for(int i=0;i<10;i++){
			// Sprites r0 to r9: 0 is the background, 1 to 4 the block kinds, 5 the ball (also the
			// life icon), 6 the strong ball and 7 to 9 the paddles for sizes 0 to 2.
			bmp[i] = readBitmap(context, "r"+i);
		}
		for(int i=0;i<4;i++){
			itembmp[i] = readBitmap(context, "item"+(i+1));
		}
		
		//ボール
		scaleWidth = 0.7F;
		scaleHeight = 0.7F;
		matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 28 x 0.7 makes both ball sprites about 20 pixels wide.
		ballbmp = Bitmap.createBitmap(bmp[5], 0, 0, 28, 28, matrix, true);
		stballbmp = Bitmap.createBitmap(bmp[6], 0, 0, 28, 28, matrix, true);
		
		//ホルダー
		holder = getHolder();
		holder.addCallback(this);
		// The drawing buffer stays 480x800, which is the coordinate space for every position and
		// bound in this class.
		holder.setFixedSize(480, 800);
		
		zankiupflg=0;
		
		zanki=2;
		
		
	}
		
	public void surfaceChanged(SurfaceHolder holder, int fmt, int w,int h){}
	public void surfaceCreated(SurfaceHolder holder){
		// playstartflg becomes true once play starts; a recreated surface then keeps the current
		// scene instead of returning to the title.
		if(playstartflg==false){
			init = S_TITLE;
		}
		thread = new Thread(this);
		thread.start();
	}
	public void surfaceDestroyed(SurfaceHolder holder){
		// Clearing thread makes the loop in run() stop at its next condition check.
		thread = null;
	}

	public void run(){
		Canvas canvas;
		Paint paint = new Paint();
		
		while(thread!=null){

            // A scene's setup runs once per change, because init is reset to -1 right after it is
            // copied into scene.
            if(init>=0){
            	scene = init;
    			init = -1;
    			if(scene==S_TITLE){		//タイトル
    				message = "Touch UP Start";
    				if(missflg==false&&clearflg==true){
    					// Stages above 15 wrap: stage 17 loads map 2.
    					if(stage>15)
    						stagemap = new StageMap(stage%15);
    					else
    						stagemap = new StageMap(stage);
    					// From here the view hits blocks directly in the stage map's own array
    					// object.
    					block = stagemap.BLOCK;
    				}
    				if(gameoverflg){
    					score = 0;
    					stage = Global.nowstage;
    					zanki = 2;
    					gameoverflg = false;
    					// After a game over, the first 75 cells (five full rows and five more) get
    					// random values 0 to 2, mixing empty cells with one-hit and two-hit
    					// blocks.
    					for(int i=0;i<75;i++){
    						block[i] = rnd.nextInt(3);
    					}
    				}
    				//ボール生成
        			ball[0].X = 240;
        			ball[0].Y = 636;
        			ball[0].VX = 0;
        			ball[0].VY = 0;
        			
        			ball[0].addflg = true;
        			ball[0].strongflg = false;
        			
        			ball[1].addflg = false;
        			ball[1].strongflg = false;
        			
        			//アイテム消す
        			for(int i=0;i<item.length;i++){
        				item[i].Itemflg = 0;
        			}
        			
        			longbar = 0;
    				barX = 240;
    				Global.tracker.trackPageView("Start");
    				missflg=false;
    				clearflg=false;
    			}
    			else if(scene==S_PLAY){	//メインゲーム
    				//ボールを発進させる
    				ball[0].VX = 2;
    				// Coming from the title VY is 0, so the ball leaves at (2, -4), up and to the
    				// right.
    				ball[0].VY = ball[0].VY-4;
    				playstartflg=true;
    				message = null;
    			}
    			else if(scene==S_CLEAR){	//クリア
    				message = "Clear!!";
    				// Each spare life adds 30%: a score of 1000 with 2 lives becomes 1600, giving
    				// 160 points; a game over below gives only score/20.
    				score = (int)(score*(1+zanki*0.3));
    				Global.score = score;
    				Global.getpoint = score/10;
    				Global.point = Global.point+ Global.getpoint;
    				Global.nowstage = stage;
    				Global.stage = stage;
    				clearflg=true;
    				Global.dbAdapter.stageUpdate(stage, "true", "true");
    				Global.gameActivity.gameover();
    			}
    			else if(scene==S_GAMEOVER){	//ゲームオーバー
    				// With lives left, one is spent and the field is kept (missflg), so the next
    				// title setup skips reloading the blocks.
    				if(zanki<=0){
    					Global.score = score;
    					Global.nowstage = stage;
    					Global.getpoint = score/20;
    					Global.point = Global.point+ Global.getpoint;
    					Global.stage = stage;
    					clearflg = true;
    					gameoverflg=true;
    					zankiupflg=0;
    					Global.gameActivity.gameover();
    				}
    				else{
    					zanki = zanki-1;
    					message = "Miss!!";
    					missflg = true;
    				}
    				
    			}
            }
			
			//ボール移動
			if(scene==S_PLAY){
				// Four substeps per frame: the ball moves four times its velocity each frame,
				// while each hit test covers only one step.
				for(int i=0;i<4;i++){
					moveBall();
				}
			}
			
			moveItem();
			
			canvas = holder.lockCanvas();
			
			// lockCanvas returns null once the surface is gone; that frame is then not drawn.
			if(canvas==null){ try {Thread.sleep(40);} catch (Exception e) {} continue; }
			canvas.drawBitmap(bmp[0], 0, 0, null);
			canvas.drawBitmap(stagebmp, 74, 62, null);
			paint.setColor(Color.WHITE);
		    paint.setAntiAlias(true);
		    paint.setTextSize(30);
		    canvas.drawText( "SCORE " + num2str( score,6 ), 10, 40, paint );
			paint.setColor(Color.WHITE);
		    paint.setTextSize(30);
		    canvas.drawText("STAGE "+ num2str(stage,3),220 , 40,paint);
			for(int i=0;i<zanki;i++){
				if(i<3)
					canvas.drawBitmap(bmp[5], 30*i+380, 17, null);
			}
			
			// Only values 1 and 2 are counted, so the stage clears once none of those remain, even
			// while cells of value 3 or 4 are still drawn.
			int num = 0;
		    
			for(int i=0;i<block.length;i++){
				if(block[i]==1){
					canvas.drawBitmap(bmp[1], (i%14)*24+74, (i/14)*16+62, null);	//ブロックの描画
					num++;
				}
				else if(block[i]==2){
					canvas.drawBitmap(bmp[2], (i%14)*24+74, (i/14)*16+62, null);	//ブロックの描画
					num++;
				}
				else if(block[i]==3){
					canvas.drawBitmap(bmp[3], (i%14)*24+74, (i/14)*16+62, null);	//ブロックの描画
				}
				else if(block[i]==4){
					canvas.drawBitmap(bmp[4], (i%14)*24+74, (i/14)*16+62, null);	//ブロックの描画
				}
			}
			
			if(scene==S_PLAY&&num==0){
				init = S_CLEAR;
			}
			
			// Each paddle sprite is drawn at barX minus half its width, matching the hit
			// rectangles in moveBall and moveItem.
			if(longbar==0){
				canvas.drawBitmap(bmp[7], barX-45, 650, null);
			}
			else if(longbar==1){
				canvas.drawBitmap(bmp[8], barX-60, 650, null);
			}
			else if(longbar==2){
				canvas.drawBitmap(bmp[9], barX-30, 650, null);
			}
			

			
			for(int i=0;i<ball.length;i++){
				if(ball[i].addflg==true){
					if(ball[i].strongflg)
						canvas.drawBitmap(stballbmp, (int)ball[i].X-7, (int)ball[i].Y-7, null);
					else
						canvas.drawBitmap(ballbmp, (int)ball[i].X-7, (int)ball[i].Y-7, null);
				}
			}
			
			
			for(int i=0;i<item.length;i++){
				switch(item[i].Itemflg){
					case 1:
						canvas.drawBitmap(itembmp[0], item[i].X+15, item[i].Y, null);
						break;
					case 2:
						canvas.drawBitmap(itembmp[1], item[i].X+15, item[i].Y, null);
						break;
					case 3:
						canvas.drawBitmap(itembmp[2], item[i].X+15, item[i].Y, null);
						break;
					case 4:
						canvas.drawBitmap(itembmp[3], item[i].X+15, item[i].Y, null);
						break;
				}
			}
			

			if(message!=null){
	            paint.setTextSize(50);
	            // Text is centered in the 480-wide buffer: a 200-pixel message starts at x 140.
	            canvas.drawText(message, (480-paint.measureText(message))/2, 450,
	                    paint);
	        }
			holder.unlockCanvasAndPost(canvas);
			try {Thread.sleep(40);} catch (Exception e) {}
		}
	}
	
	/**
	 * ボールの描画座標の更新を行う
	 */
	private void moveBall(){
		for(int i=0;i<ball.length;i++){
			if(ball[i].addflg==true){
				ball[i].X+=ball[i].VX;
				ball[i].Y+=ball[i].VY;
	
				//画面境界線の跳ね返り
				if(ball[i].X<20){
					// Side walls sit at x 20 and 460; the ball is clamped back inside before its
					// horizontal speed is reversed.
					ball[i].X= 20;
					ball[i].VX = -ball[i].VX;
				}
				if(460<ball[i].X){
					ball[i].X=460;
					ball[i].VX = -ball[i].VX;
				}
				if(ball[i].Y<62){
					ball[i].Y=62;
					// Each bounce off the top or a block multiplies vertical speed by 1.0005, so
					// play slowly speeds up.
					ball[i].VY = -ball[i].VY*1.0005;
				}
				// A ball leaves play below y 800; losing the last active ball queues S_GAMEOVER,
				// which either spends a life or ends the game.
				if(ball[i].Y>800){		//ボールアウト
					ball[i].addflg=false;
					if(ball[0].addflg==false&&ball[1].addflg==false)
						init = S_GAMEOVER;
				}

			
				for(int j=0;j<block.length;j++){
					// Each nonzero cell is tested against the ball's path for this step, from
					// (X-VX, Y-VY) to (X, Y), using a 24x16 rectangle. For example, cell 30 is
					// column 2, row 2, so its rectangle starts at (122, 82).
					if(block[j]!=0){
						//2次元配列のブロックの決定
						int r = hitLineRect((int)ball[i].X-(int)ball[i].VX, (int)ball[i].Y-(int)ball[i].VY, (int)ball[i].X, (int)ball[i].Y, (j%14)*24+74, (j/14)*16+50, 24, 16);
						// r names the edge crossed: 0 or 1 (top or bottom) flips vertical speed,
						// and 2 or 3 (left or right) flips horizontal speed. Several cells can be
						// hit in one step, and each applies its own flip.
						if( r>=0 ){
							if(block[j]==4){
								if(r==0||r==1)ball[i].VY = -ball[i].VY*1.0005;
								if(r==2||r==3)ball[i].VX = -ball[i].VX;
							}
							else if(ball[i].strongflg==true){
								block[j] = 0;
								score+=10;
								// rand(100) is 0 to 99, so each of item types 1 to 4 drops with a
								// 1% chance per hit; type 2 also needs Global.stballflg.
								switch(rand(100)){
									case 1:
										item(ball[i].X,ball[i].Y,1);
										break;
									case 2:
										if(Global.stballflg){
											item(ball[i].X,ball[i].Y,2);
										}
										break;
									case 3:
										item(ball[i].X,ball[i].Y,3);
										break;
									case 4:
										item(ball[i].X,ball[i].Y,4);
										break;
								}
							}
							else{
								if(r==0||r==1)ball[i].VY = -ball[i].VY*1.0005;
								if(r==2||r==3)ball[i].VX = -ball[i].VX;
								
								// A normal hit lowers the cell by one, so a 3 cell goes 3, 2, 1
								// and is gone on the third hit.
								block[j]--;
								score+=10;
								switch(rand(100)){
									case 1:
										item(ball[i].X,ball[i].Y,1);
										break;
									case 2:
										if(Global.stballflg){
											item(ball[i].X,ball[i].Y,2);
										}
										break;
									case 3:
										item(ball[i].X,ball[i].Y,3);
										break;
									case 4:
										item(ball[i].X,ball[i].Y,4);
										break;
								}
							}
							// Extra lives come at 5000, 10000, 20000 and 50000 points; the else-if
							// chain grants at most one per hit, and zankiupflg makes each
							// threshold pay only once.
							if(score>=5000&&zankiupflg==0){
								zanki+=1;
								zankiupflg+=1;
								message = "1UP!!";
							}
							else if(score>=10000&&zankiupflg==1){
								zanki+=1;
								zankiupflg+=1;
								message = "1UP!!";
							}
							else if(score>=20000&&zankiupflg==2){
								zanki+=1;
								zankiupflg+=1;
								message = "1UP!!";
							}
							else if(score>=50000&&zankiupflg==3){
								zanki+=1;
								zankiupflg+=1;
								message = "1UP!!";
							}
						}
					}
				}
				int r=0;
				if(longbar==0){
					// The paddle top is at y 650; its rectangle is centered on barX with the width
					// of the current size.
					r = hitLineRect((int)ball[i].X-(int)ball[i].VX, (int)ball[i].Y-(int)ball[i].VY, (int)ball[i].X, (int)ball[i].Y, barX-45, 650, 90, 22);
				}
				else if(longbar==1){
					r = hitLineRect((int)ball[i].X-(int)ball[i].VX, (int)ball[i].Y-(int)ball[i].VY, (int)ball[i].X, (int)ball[i].Y, barX-60, 650, 120, 30);
				}
				else if(longbar==2){
					r = hitLineRect((int)ball[i].X-(int)ball[i].VX, (int)ball[i].Y-(int)ball[i].VY, (int)ball[i].X, (int)ball[i].Y, barX-30, 650, 60, 22);
				}
				if( r>=0 ){
					if(longbar==0){
						ball[i].Y=636;
						// Y is set to 636 first, so the angle is always measured from a point 14
						// above the paddle. A ball 14 right of center gives -45 degrees and VX
						// (int)(4 x 0.707) = 2, while a centered ball gives VX 0.
						double rad = Math.atan2(ball[i].Y-650, ball[i].X-barX);
						ball[i].VX = (int)(4*Math.cos(rad));
						// sin lies between -1 and 0 here and is truncated toward zero, so it adds
						// -1 only for a ball exactly over barX and 0 otherwise.
						ball[i].VY = -ball[i].VY*1.0005+(int)(Math.sin(rad));
					}
					else if(longbar==1){
						ball[i].Y=636;
						double rad = Math.atan2(ball[i].Y-650, ball[i].X-barX);
						// The long paddle sends the ball sideways more slowly and the short one
						// faster, with multipliers 3.3 and 5 against the normal 4.
						ball[i].VX = (int)(3.3*Math.cos(rad));
						ball[i].VY = -ball[i].VY*1.0005+(int)(Math.sin(rad));
					}
					else if(longbar==2){
						ball[i].Y=636;
						double rad = Math.atan2(ball[i].Y-650, ball[i].X-barX);
						ball[i].VX = (int)(5*Math.cos(rad));
						ball[i].VY = -ball[i].VY*1.0005+(int)(Math.sin(rad));
					}
				}
			}

		}
	}
	private void moveItem(){
		for(int i=0;i<item.length;i++){
			// Items fall 10 pixels per frame, in every scene, and vanish below y 800.
			if(item[i].Itemflg!=0){
				item[i].Y=item[i].Y+10;
				if(item[i].Y>800){
					item[i].Itemflg = 0;
					continue;
				}
				int r =0;
				if(longbar==0){
					// An item's path is vertical, parallel to the paddle's side edges, so it is
					// caught only by crossing the top or bottom edge.
					r = hitLineRect(item[i].X,item[i].Y-10,item[i].X,item[i].Y, barX-45, 650, 90, 22);
				}
				else if(longbar==1){
					r = hitLineRect(item[i].X,item[i].Y-10,item[i].X,item[i].Y, barX-60, 650, 120, 30);
				}
				else if(longbar==2){
					r = hitLineRect(item[i].X,item[i].Y-10,item[i].X,item[i].Y, barX-30, 650, 60, 22);
				}
				if( r>=0 ){
					// Each caught item is used once and its slot is freed.
					if(item[i].Itemflg==1){
						addball();
						item[i].Itemflg = 0;
					}
					else if(item[i].Itemflg==2){
						strongball();
						item[i].Itemflg = 0;
					}
					else if(item[i].Itemflg==3){
						longbar();
						item[i].Itemflg = 0;
					}
					else if(item[i].Itemflg==4){
						shortbar();
						item[i].Itemflg = 0;
					}
				}
			}
		}
	}
	
	/**
	 * アイテムの生成
	 */
	public void item(double x,double y,int itemflg){
		// A drop goes into the first free of the five slots; if all five are already falling, it
		// is discarded.
		if(item[0].Itemflg==0){
			item[0].X = (int)x;
			item[0].Y = (int)y;
			item[0].Itemflg = itemflg;
		}
		else if(item[1].Itemflg==0){
			item[1].X = (int)x;
			item[1].Y = (int)y;
			item[1].Itemflg = itemflg;
		}
		else if(item[2].Itemflg==0){
			item[2].X = (int)x;
			item[2].Y = (int)y;
			item[2].Itemflg = itemflg;
		}
		else if(item[3].Itemflg==0){
			item[3].X = (int)x;
			item[3].Y = (int)y;
			item[3].Itemflg = itemflg;
		}
		else if(item[4].Itemflg==0){
			item[4].X = (int)x;
			item[4].Y = (int)y;
			item[4].Itemflg = itemflg;
		}
	}
	public void addball(){
		// Acts only when a slot is free. If ball 0 is active, ball 1 appears at its position;
		// otherwise ball 0 is revived at ball 1's position. In both cases the other ball loses
		// strong mode.
		if(ball[0].addflg==false||ball[1].addflg==false){
			if(ball[0].addflg==true){
				ball[1].addflg=true;
				ball[0].strongflg=false;
				ball[1].X = ball[0].X;
				ball[1].Y = ball[0].Y;
				// rand(5) is 0 to 4, so VX is -1 to -5 and the new ball always heads left, moving
				// upward at -4.
				ball[1].VX = -rand(5)-1;
				ball[1].VY = -4;
			}
			else{
				ball[0].addflg=true;
				ball[1].strongflg=false;
				ball[0].X = ball[1].X;
				ball[0].Y = ball[1].Y;
				ball[0].VX = -rand(5)-1;
				ball[0].VY = -4;
			}
		}
	}
	public void strongball(){
		// With two balls active, ball 1 is removed and ball 0 becomes strong, so picking up this
		// item ends multi-ball.
		if(ball[0].addflg==true&&ball[1].addflg==true){
			ball[1].addflg=false;
			ball[0].strongflg=true;
		}
		else if(ball[0].addflg==true){
			ball[0].strongflg=true;
		}
		else if(ball[1].addflg==true){
			ball[1].strongflg=true;
		}
	}
	public void longbar(){
		longbar = 1;
	}
	public void shortbar(){
		longbar = 2;
	}
	

	
	@Override
	public boolean onTouchEvent(MotionEvent e){
		int action = e.getAction(); 
		float y;
		// A press anywhere queues play on the title, does nothing during play, and queues the
		// title on clear or game over.
		switch(action & MotionEvent.ACTION_MASK){ 
			case MotionEvent.ACTION_DOWN: 
				if(scene==S_TITLE){
					init =S_PLAY;
				}
				else if(scene==S_PLAY){
					
				}
				else{
					init=S_TITLE;
				}
				break;

		}
		y = (int)e.getY(); 
		// Below y 400 a press overrides the first switch: on the title it resets init to S_TITLE,
		// so play starts on lift (ACTION_UP) instead. Dragging on the title moves the paddle and
		// the resting ball with it.
		if(y > 400){
			switch(action & MotionEvent.ACTION_MASK){ 
				case MotionEvent.ACTION_DOWN: 
					if(scene==S_PLAY){
						barX=(int)e.getX();
					}
					else{
						init=S_TITLE;
					}
					break;  
				case MotionEvent.ACTION_MOVE:    
					if(scene==S_PLAY){
						barX=(int)e.getX();
					}
					else if(scene==S_TITLE){
						barX=(int)e.getX();
						ball[0].X=barX;
					}
					break; 
				case MotionEvent.ACTION_UP: 
					if(scene==S_TITLE){
						init =S_PLAY;
					}
					break; 

			}
		}
		return true;
	}
	
	
	
	public boolean dispatchKeyEvent(KeyEvent event) { 
	    switch(event.getAction()){
	    case KeyEvent.ACTION_DOWN:
	      switch(event.getKeyCode()){
	      case KeyEvent.KEYCODE_BACK:
	    	  // Back only records 4 in Global.scene; the event still goes on to the normal
	    	  // dispatch.
	    	  Global.scene =4;//ステージ選択画面に分岐
	        break;
	      default:
	    	  break;   
	      }    
	    }
	    return super.dispatchKeyEvent(event); 
	}
	
	//2つの線分を利用した「線分と長方形の衝突判定」
	//(戻り値はどの線で当たったのか)
	private static int hitLineRect(int fromX, int fromY, int toX, int toY,  int x, int y, int w, int h){
	    //線分の終点が長方形の内部にあるかチェック
		if(x <= toX && toX <= x+w && y <= toY && toY <= y+h){
			//長方形の上下左右の4辺と衝突判定を取得
			if(hitLineLine(fromX,fromY,toX,toY, x,y,   x+w,y))return 0;		//左上→右上
			// Reached only when the path ends inside the rectangle. Edges are tried top, bottom,
			// left, right and the first one crossed wins, so a corner crossing reports top or
			// bottom. A path lying wholly inside crosses no edge and gives -1.
			if(hitLineLine(fromX,fromY,toX,toY, x,y+h, x+w,y+h))return 1;	//左下→右下
			if(hitLineLine(fromX,fromY,toX,toY, x,y,   x,y+h))return 2;		//左上→左下
			if(hitLineLine(fromX,fromY,toX,toY, x+w,y, x+w,y+h))return 3;	//右上→右下
		}
		//何も衝突してないときは-1を返す
		return -1;
	}
	//2つの線分の交差判定(衝突していればtrue)
	private static boolean hitLineLine(float x1, float y1, float x2, float y2,  float x3, float y3, float x4, float y4){
		// t1 is how far along the first segment, and t2 how far along the second, the two lines
		// meet, from the cross-product form of line intersection.
		float t1 = ((y4 - y3) * (x3 - x1) - (x4 - x3) * (y3 - y1)) / ((x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3));
		float t2 = ((y2 - y1) * (x3 - x1) - (x2 - x1) * (y3 - y1)) / ((x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3));
		// Both must lie in (0,1], so a crossing at a segment's own start is not counted. Parallel
		// segments, or a ball with zero velocity, make the denominator 0; the float division then
		// gives infinity or NaN and every comparison fails.
		return 0.0f < t1 && t1 <= 1.0f && 0.0f < t2 && t2 <= 1.0f;
	}
	
	
	private static Random rand = new Random();
	private static int rand(int num){
		// >>>1 clears the sign bit, so the remainder is always 0 to num-1.
		return ((rand.nextInt()>>>1)%num);
	}
	
	//数値を指定の桁数になるまで先頭を0で埋めた文字列に変換して返す
	private static String num2str(int num, int keta){
		// Left-pads with zeros: 42 with 6 digits gives 000042, and longer numbers are returned
		// unchanged.
		String str = ""+num;
		
		while(str.length() < keta){
			str = "0"+str;
		}
		return str;
	}
	
	
	
	//drawableリソースを名前から読み込む
	private static Bitmap readBitmap(Context context,String image){
		
		//リソースIDを取得
	    int resID = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
	   
		
	    // The drawable is looked up by name, such as r0 or item1, in this package's resources.
	    return BitmapFactory.decodeResource(context.getResources(), resID);
	}
}
