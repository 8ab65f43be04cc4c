/*
 * Defines the schema of the local SQLite database as six CREATE TABLE statements and lets the
 * platform helper run them. onCreate builds every table on first open. onUpgrade drops all six
 * tables and rebuilds them, so any version change discards the stored rows.
 */
package com.app.fia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLite extends SQLiteOpenHelper{

	public static final String CREATE_BDD_ADS = "CREATE TABLE ADS " +
			"(ID INTEGER PRIMARY KEY, START INTEGER , END INTEGER , URL TEXT NOT NULL,TYPEADS TEXT NOT NULL,NAME TEXT NOT NULL,MEDIA TEXT NOT NULL);";

	/**
	 * NEWS is keyed on the autoincrement MID, so ID and PID are plain columns and the same ID can
	 * be stored more than once.
	 */
	public static String CREATE_BDD_NEWS = "CREATE TABLE NEWS " +
			"(ID INTEGER,PID INTEGER , TITLE TEXT NOT NULL, DESCRIPTION TEXT NOT NULL, IMAGE TEXT NOT NULL,DATE INTEGER,LINK TEXT NOT NULL,ORIG TEXT NOT NULL,MID INTEGER PRIMARY KEY AUTOINCREMENT);";
	public static String CREATE_BDD_NOTIFICATIONS = "CREATE TABLE NOTIFICATIONS " +
			"(ID INTEGER PRIMARY KEY AUTOINCREMENT,PID INTEGER ,TITLE TEXT NOT NULL, DESCRIPTION TEXT NOT NULL, DATE INTEGER,ISSEND INTEGER);";
	public static String CREATE_BDD_SYNC = "CREATE TABLE SYNC " +
			"(ID INTEGER PRIMARY KEY, KEY TEXT NOT NULL,TIME INTEGER);";
	public static String CREATE_BDD_CATEGORIES = "CREATE TABLE CATEGORIES " +
			"(ID INTEGER PRIMARY KEY, TITLE TEXT NOT NULL, IMAGE TEXT NOT NULL);";
	public static String CREATE_BDD_USERCONFIG = "CREATE TABLE USERCONFIG " +
			"(ID INTEGER PRIMARY KEY, NOM TEXT NOT NULL, PRENOM TEXT NOT NULL, EMAIL TEXT NOT NULL,GENDER INTEGER,FBID INTEGER,NOTIF INTEGER);";

	public SQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL( CREATE_BDD_NEWS );
		db.execSQL( CREATE_BDD_NOTIFICATIONS );
		db.execSQL( CREATE_BDD_CATEGORIES );
		db.execSQL( CREATE_BDD_USERCONFIG );
		db.execSQL( CREATE_BDD_SYNC );
		db.execSQL( CREATE_BDD_ADS );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// DROP TABLE has no IF EXISTS here, so it throws if a table is absent; each of the six
		// tables must exist in the old schema before an upgrade runs.
		db.execSQL("DROP TABLE NEWS;");
		db.execSQL("DROP TABLE NOTIFICATIONS;");
		db.execSQL("DROP TABLE CATEGORIES;");
		db.execSQL("DROP TABLE USERCONFIG;");
		db.execSQL("DROP TABLE SYNC;");	
		db.execSQL("DROP TABLE ADS;");
		onCreate(db);
	}

}
