/*
 * Shows a full-screen picture for each of ten stages and lets the player swipe left or right
 * between them. The constructor fills every slot with a locked image, then, for each stage whose
 * clear flag in the stage table is "true", replaces that stage's slot with its own picture. A
 * drawing thread started when the surface appears keeps drawing the bitmap for the current page,
 * while touch handling changes the page. The thread stops when the surface is destroyed and the
 * thread field is cleared.
 */
package com.beldavan.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.moebrake.Global;

//ギャラリークラス
public class GalleryView extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	double gety2,getx2;
	double gety1,getx1;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 150;
	private Bitmap bmpstg[] = new Bitmap[10];
	/**
	 * Volatile, so the render loop sees the null that surfaceDestroyed writes from another thread.
	 */
	private volatile Thread thread;
	private SurfaceHolder holder;
	private int page = 0;
	

	
	public GalleryView(Context context) {
			super(context);
			for(int i = 0;i<10;i++)
				bmpstg[i] = readBitmap(context,"stage_lock");
			
			Cursor cStage = Global.dbAdapter.getStage();

			cStage.moveToFirst();
			for(int i = 0;i < cStage.getCount();i++){
				int stage = Integer.parseInt(cStage.getString(0));
				// Stage numbers are 1-based, so stage 3 fills index 2; column 2 is stage_clearflg
				// in the order getStage uses.
				if(cStage.getString(2).equals("true"))bmpstg[stage-1] = readBitmap(context,"stage"+stage);
				cStage.moveToNext();
			}
			cStage.close();
			
			holder = getHolder();
			holder.addCallback(this);
			// The buffer is fixed at 480x800 and scaled to the view, so each bitmap is drawn at
			// 0,0 in that space.
			holder.setFixedSize(480, 800);
				
	}
		
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread = null;
	}

	@Override
	public void run() {
		
		while(thread != null){
			Canvas canvas = holder.lockCanvas();
			// lockCanvas returns null once the surface is gone; that frame is then not drawn.
			if(canvas == null) continue;
			canvas.drawBitmap(bmpstg[page],0,0,null);
			holder.unlockCanvasAndPost(canvas);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				 getx1 = event.getX();
				 gety1 = event.getY();
			break;
			
			case MotionEvent.ACTION_MOVE:
				 getx2 = event.getX();
				 gety2 = event.getY();
				// A drag that strays more than 250 px vertically from the press point is ignored.
				if(Math.abs(gety1-gety2) > SWIPE_MAX_OFF_PATH)
					return false;
					if(getx1 - getx2 > SWIPE_MIN_DISTANCE){
					// Resetting the start x to the current point lets one long drag turn several
					// pages, one per 150 px: pressing at x=400 and moving to 240 covers 160 px, so
					// page 0 becomes 1, and the next turn needs x below 90.
					if(page < 9){ page += 1;getx1 = getx2;}
						
					}else if(getx2 - getx1 > SWIPE_MIN_DISTANCE){
					if(page > 0) {page -= 1;getx1 = getx2;}
					}
				break;
				
			}
		return true;
	}
	
	
	private static Bitmap readBitmap(Context context,String fname) {
		// The drawable is looked up by name at run time, so names such as "stage"+stage must match
		// resource names.
		int id = context.getResources().getIdentifier(fname, "drawable", context.getPackageName());
		return BitmapFactory.decodeResource(context.getResources(),id);
    }
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		return false;
	}
}
