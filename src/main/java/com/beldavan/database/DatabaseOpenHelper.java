/*
 * Creates the app's SQLite file with its five tables the first time a DatabaseOpenHelper opens it;
 * SQLiteOpenHelper calls onCreate only when no database of this name exists yet, so later edits to
 * these statements reach new installs only.
 */
package com.beldavan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//テーブルの作成
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "moebrake.db";
	private static final int DB_VERSION = 1;

	public DatabaseOpenHelper(Context context){
		// A null cursor factory gives SQLite's default cursors; DB_VERSION is what
		// SQLiteOpenHelper compares against the stored file's version.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		// score_id and stage are keys, so DatabaseAdapter's insert-then-update keeps one row each.
		db.execSQL("CREATE TABLE tbl_name (score_id INTEGER PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE tbl_point (score_id INTEGER PRIMARY KEY, point INTEGER)");
		// tbl_Item has no key, so the table itself does not stop two rows for the same item_name.
		db.execSQL("CREATE TABLE tbl_Item (item_name TEXT, item_flg TEXT)");
		db.execSQL("CREATE TABLE tbl_stage (stage INTEGER PRIMARY KEY, stage_flg TEXT, stage_clearflg TEXT)");
		// tbl_score has no key: each stored result is its own row, and the ranking's top score and
		// today's top are read from these rows.
		db.execSQL("CREATE TABLE tbl_score (name TEXT, score INTEGER, stage INTEGER, score_country TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}
}
