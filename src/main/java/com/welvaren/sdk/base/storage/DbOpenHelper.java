/*
 * Opens or creates cache.db in CacheStore's storage folder and runs its table creation on every
 * call. Each call returns a new handle that this class does not keep.
 */
package com.welvaren.sdk.base.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** Opens CacheStore's database in its storage folder, creating its table. */
class DbOpenHelper {
	private final Context context;

	DbOpenHelper(Context context) {
		this.context = context;
	}

	SQLiteDatabase getDatabase() {
		File file = new File(CacheStore.getStoragePath(context), "cache.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		CacheStore.createTable(db);
		return db;
	}
}
