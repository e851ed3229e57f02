package com.zenvador.io;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens a ready-made SQLite database file, path + name; it creates no schema of its own.
 */
public class DatabaseHelper {
	private final String databaseFile;
	private SQLiteDatabase database;

	public DatabaseHelper(final Context context, final String name, final String path) {
		// Path and name are joined as they are, so path must end in a separator: "/data/" + "a.db"
		// gives "/data/a.db".
		this.databaseFile = path + name;
	}

	/**
	 * Opens the database file for reading and writing; it must already exist.
	 */
	public final void initDatabase() {
		database = SQLiteDatabase.openDatabase(databaseFile, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Both getters return the same connection, which is null until initDatabase has run.
	 */
	public final SQLiteDatabase getReadableDatabase() {
		return database;
	}

	public final SQLiteDatabase getWritableDatabase() {
		return database;
	}

	/**
	 * Does nothing before initDatabase; the field is not cleared afterwards.
	 */
	public final void close() {
		if (database != null) {
			database.close();
		}
	}
}
