/*
 * Holds the database file name and schema version that the SQLite helper is built with.
 */
package com.dalvitro.sqlite;

public class Constants {

	public static final String DATABASE_NAME = "datastorage_recentlist";
	public static final int DATABASE_VERSION = 2;



}
