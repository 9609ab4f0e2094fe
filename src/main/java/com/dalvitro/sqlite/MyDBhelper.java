/*
 * Passes name, factory and version to SQLiteOpenHelper, which opens or creates the database file.
 * Because onCreate and onUpgrade are empty, raising the version only records the new number and
 * leaves existing tables as they are.
 */
package com.dalvitro.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Written for this project from its caller: opens the app's database. DBConnection creates its
 * tables itself, so there is nothing to create or upgrade here.
 */
public class MyDBhelper extends SQLiteOpenHelper {

	public MyDBhelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
