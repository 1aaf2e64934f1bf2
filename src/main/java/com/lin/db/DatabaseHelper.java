/*
 * Creates and upgrades the local SQLite file that holds two tables, awkward and users, through
 * SQLiteOpenHelper. Android calls onCreate the first time the file is opened. It calls onUpgrade
 * when the stored version is lower than the version passed to the constructor.
 */
package com.lin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String NAME = "huhu_joke.db";
	/**
	 * Raising this value makes the next open of the database call onUpgrade.
	 */
	private static int version = 4;  // 数据库版本号 

	public DatabaseHelper(Context context) {
		super(context, NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists awkward (" +
				" _id integer primary key autoincrement," +
				"awkwardId integer," +
				"content text," +
				"time text," +
				"sicon text, " +
				"micon text," +
				"flag int" +
				")");
		
		db.execSQL("create table if not exists users(" +
                " _id integer primary key autoincrement, " +
                "userId integer," +
                "nickName text," +
                "account text," +
                "pwd text," +
                "icon text," +
                "micon text," +
                "sign text," +
                "address text," +
                "sex text," +
                "flag integer" +
                ") ");
		
		System.out.println("create database");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both statements use "create table if not exists", so an upgrade only adds tables that
		// are missing. Existing tables keep their old columns and rows.
		onCreate(db);
		System.out.println("update database");
	}
}
