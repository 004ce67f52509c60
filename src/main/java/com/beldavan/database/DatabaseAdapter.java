/*
 * Wraps one SQLite connection for the game's saved data: a single player name and point total,
 * item and stage flags, and a history of scores with timestamps. open must be called before any
 * query or update, because it creates the helper and the writable database that every other method
 * uses, and close releases it through the helper. Reads of a single value return a default when no
 * row exists. List reads hand the caller an open Cursor that the caller must close. The top-score
 * and top-stage readers run aggregate queries and parse the one text column they return into an
 * int.
 */
package com.beldavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.beldavan.moebrake.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;

//datebaseクラス
public class DatabaseAdapter {
	
	private Context context;
	private SQLiteDatabase database;
	private DatabaseOpenHelper dbHelper;
	
	/**
	 * Refilled with the current time on each addScore and getNewScore call and only read inside
	 * those calls.
	 */
	Calendar calendar ;
	
	//コンストラクタの作成
	public DatabaseAdapter(Context context){
		this.context = context;
		}
	
	//データベースを操作
	public DatabaseAdapter open()throws SQLException{
		dbHelper = new DatabaseOpenHelper(context);
		// getWritableDatabase creates or upgrades the database through the helper on first use,
		// and throws if it cannot open it for writing.
		database = dbHelper.getWritableDatabase();
		return this;
	}
	//クローズ
	public void close(){
		dbHelper.close();
	}
	
//ユーザー名を取得
	public String textUsername(){
		String string ;
			// Only the row with score_id 0 is read; when there is no such row the name falls back
			// to "Player".
			Cursor c = database.query("tbl_name",new String[]{"name"},"score_id= 0", null, null, null, null);
			if(c.getCount() != 0){
					c.moveToFirst();
					string = c.getString(0);
			}else
				string = "Player";
			c.close();
		return string;
		}
	
	public Cursor getItem(){
		// Returns an open Cursor over every item row; the caller owns it and must close it.
		Cursor c = database.query("tbl_Item",new String[]{"item_name","item_flg"},null,null,null,null,null);
		return c;
	}
	
	
	//ステージデータを取得
		public Cursor getStage(){
			// Columns come back in this order, so stage_clearflg is column 2 for readers of this
			// cursor.
			Cursor c = database.query("tbl_stage",new String[]{"stage","stage_flg","stage_clearflg"},null,null,null,null,null);
			return c;
			}
	
	
	//ポイントを取得するメソッド
	public int getPoint(){
		String text ;
		int ten;
		Cursor c = database.query("tbl_point",new String[]{"point"},"score_id= 0", null, null, null, null);
		if(c.getCount() != 0){
			c.moveToFirst();
				text = c.getString(0); //text にストリングとして取り出す
				// Points are stored as text and parsed, so a missing row gives 0 and a non-numeric
				// value throws NumberFormatException.
				ten = Integer.parseInt(text);
			}else
				ten = 0;
		c.close();
		return ten;
	}
	
	//ステージを取得 
	public int getTopstage(){
		Cursor c = getAllStage();
		int ten = 0;
		String text = null;
		// MAX always yields exactly one row, whose value is null when tbl_score is empty, so the
		// loop runs once and ten stays 0 in that case.
		while (c.moveToNext()) {
			if(c.getString(0) != null){
			text = c.getString(0);		
		
			// Trimming first matters because parseInt rejects surrounding spaces.
			text = text.trim();
			ten = Integer.parseInt(text);
			
			  }
			}
		c.close();
	return ten;
	}
	
	//スコア表の最大ステージを取得
	public Cursor getAllStage(){
		Cursor c =  database.rawQuery("SELECT MAX(stage) FROM tbl_score;",null);
		
		return c;
	}	
	
	//各種更新
	//ユーザーデータ追加
	public void userUpdate(String username){
		ContentValues values = new ContentValues();
		values.put("score_id", "0");
		values.put("name",username);
		// If the insert adds no row, the update still writes the name into the existing score_id 0
		// row, and if it does add one the update rewrites it with the same values, so either way
		// the stored name becomes username.
		database.insert("tbl_name", null, values);
		database.update("tbl_name", values, "score_id= 0", null);
	}
	//ポイントを更新
	public void pointUpdate(int point){
		ContentValues values = new ContentValues();
		values.put("score_id", "0");
		values.put("point", point);
		database.insert("tbl_point", null, values);
		// Same insert-then-update pattern as userUpdate, keeping the point total in the score_id 0
		// row.
		database.update("tbl_point", values, "score_id= 0", null);
	}
	//アイテム更新
	public void ItemUpdate(String item_name,String itemflg){
		ContentValues values = new ContentValues();
		values.put("item_name", item_name);
		values.put("item_flg", itemflg);

		// Unlike the other updates, this one only inserts and has no following update.
		database.insert("tbl_Item", null, values);
	}
	
	//ステージ更新
	public void stageUpdate(int stage,String stageflg,String stageclearflg){
		ContentValues values = new ContentValues();
		values.put("stage", stage);
		values.put("stage_flg", stageflg);
		values.put("stage_clearflg", stageclearflg);

		database.insert("tbl_stage", null, values);
		// The stage number is concatenated into the where clause, so stage 3 gives "stage= 3" and
		// only that stage's row is rewritten.
		database.update("tbl_stage", values, "stage= "+stage, null);
	}
	
	//gamescore挿入
	public void addScore() {
		calendar = Calendar.getInstance();
		ContentValues values = new ContentValues();
		
		// Values are taken from Global, so the name, score, stage and country must be set there
		// before this call.
		values.put("name", Global.name);
		values.put("score", Global.score);
		values.put("stage", Global.stage);
		values.put("score_country",Global.country);
		// The stored date starts with yyyy-MM-dd, and getNewScore relies on that prefix to find
		// today's rows.
		SimpleDateFormat isdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		values.put("date", isdf.format(calendar.getTime()) );
		
		database.insert("tbl_score", null, values);
		}
	
////最高得点	
	//最高スコア取得
	public int getTopscore() {

		Cursor c = getAllScore();
		int ten = 0;
		String text = null ;
		
		while (c.moveToNext()) {
			if(c.getString(0) != null){
			text = c.getString(0);	
			
			text = text.trim();
			ten = Integer.parseInt(text);
			  }
			}
		c.close();
		return  ten;
		}
	//最高scoreを取得
	public Cursor getAllScore() {
		// Returns a one-row Cursor, which getTopscore reads and closes.
		Cursor c = database.rawQuery("SELECT MAX(score) FROM tbl_score;",null);
		return c;
		}
	/////////////////////////////
	
	
////その日の最高得点	
	//その日の最高スコア取得
	public int getTodayTopscore() {

		Cursor c = getNewScore();
		int ten = 0;
		String text = null ;
		
		while (c.moveToNext()) {
			if(c.getString(0) != null){
			text = c.getString(0);	
			
			text = text.trim();
			ten = Integer.parseInt(text);
			  }
			}
		c.close();
		return  ten;
		}
	//その日の最高scoreを取得
	public Cursor getNewScore() {
		calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		
		String col[] = { "score","date"};
		String where = "date like ?";
		// Today's date followed by % matches every date beginning with today, that is, rows
		// addScore wrote today; sorting by score descending with a limit of 1 leaves only the best
		// row, and getTodayTopscore parses its column 0 or returns 0 when no row exists.
		String arg =  sdf.format(calendar.getTime())+"%";
		String order = "score desc";
		String limit = "1";
		Cursor c = database.query("tbl_score",col,where,new String[]{arg},null,null,order,limit);
		return c;
		}
	/////////////////////////////


}
