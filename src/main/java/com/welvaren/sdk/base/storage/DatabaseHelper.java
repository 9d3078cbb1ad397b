package com.welvaren.sdk.base.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** Opens DataHelper's database in its folder, under its device-bound name, creating its table. */
class DatabaseHelper {
	private final Context context;

	DatabaseHelper(Context context) {
		this.context = context;
	}

	SQLiteDatabase openDatabase() {
		File file = new File(DataHelper.getDatabaseDir(context), DataHelper.buildDatabaseKey(context));
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		DataHelper.createTable(db);
		return db;
	}
}
