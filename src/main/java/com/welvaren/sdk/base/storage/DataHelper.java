/*
 * Keeps encrypted records in a SQLite database that is reached through one lazily created
 * DatabaseHelper. The database directory is placed on mounted external storage when that works,
 * and in the app's data directory otherwise. Each field written is encrypted with CryptUtil, using
 * the last third of the CacheStore device key plus a digit per field: 2 for key, 3 for value, 4
 * for flag and 5 for extra. Lookups therefore encrypt the plain key first and match it against the
 * stored text. saveRecord first removes other keys that share the new record's flag, then updates
 * or inserts; the public readers close the database themselves.
 */
package com.welvaren.sdk.base.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.welvaren.sdk.CryptUtil;
import com.welvaren.sdk.base.login.AccountRemover;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class DataHelper
{

  /**
   * Created on the first getDatabase call from that call's Context and reused afterwards; contexts
   * passed later play no part in creating it.
   */
  private static DatabaseHelper databaseHelper = null;
  
  /**
   * Hashes the device key plus a fixed suffix, keeps at most the last 25 characters of the hash
   * text and appends ".0". Example: a 40-character hash keeps characters 15 to 39 and becomes 27
   * characters long; a 10-character hash is kept whole.
   */
  static String buildDatabaseKey(Context ctx)
  {
    String deviceStr = CacheStore.getDeviceKey(ctx) + "8cSenseless";
    // Concatenating with "" gives a String whatever type hash returns.
    String temp = "" + CryptUtil.hash(deviceStr);
    temp = temp.length() > 25 ? temp.substring(temp.length() - 25) : temp;
    return temp + ".0";
  }
  
  static String getDatabaseDir(Context ctx)
  {
    String databaseName = 
        DeviceInfo.getInstance(ctx).clientId + "/senseless/";
    String sdcardDatabaseDir;
    // Only the fully mounted state counts; read-only or absent media go straight to the private
    // directory.
    if (Environment.getExternalStorageState().equals("mounted")) {
      sdcardDatabaseDir = Environment.getExternalStorageDirectory()
          .getAbsolutePath() + databaseName;
      File path = new File(sdcardDatabaseDir);
      // mkdirs may fail silently, so the exists() check below decides whether to fall back.
      if (!path.exists()) {
        path.mkdirs();
      }
      // Fall back to the app's private directory when external storage can't be used
      if (!path.exists()) {
        sdcardDatabaseDir = "/data/data/" + ctx.getPackageName()
            + "/senseless/";
        sdcardDatabaseDir += databaseName;
      }

    } else {
      // Example: package "p" and clientId "abc" give /data/data/p/senseless/abc/senseless/.
      sdcardDatabaseDir = "/data/data/" + ctx.getPackageName()
          + "/senseless/";
      sdcardDatabaseDir += databaseName;

    }

    // Makes sure the chosen directory exists in either branch; a failed mkdirs is not reported and
    // the path is returned anyway.
    File path = new File(sdcardDatabaseDir);
    if (!path.exists()) {
      path.mkdirs();
    }
    SdkLog.logInfo("SenselessDataHelper", "Senseless db path is "
        + path.getAbsolutePath());
    return sdcardDatabaseDir;
  }

  /**
   * Any exception from openDatabase is only logged and yields null, so every caller must handle a
   * null database.
   */
  public static SQLiteDatabase getDatabase(Context ctx) {
    if (databaseHelper == null) {
      databaseHelper = new DatabaseHelper(ctx);
    }
    SQLiteDatabase db = null;
    try {
      db = databaseHelper.openDatabase();
    } catch (Exception e) {
    	Log.e("base", e != null ? e.toString() : "");
    }
    return db;
  }

  /**
   * IF NOT EXISTS makes repeated calls harmless; all four columns hold text.
   */
  static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS ds(ts text,"
        + "ti text,tp text,te text)");
  }

  static void dropTable(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS ds");
  }

  /**
   * Returns an empty list when the database cannot be opened; otherwise one DbRecord per row,
   * decrypted with suffixes 2 to 5. Unlike the other public readers, it leaves the database open.
   */
  public static ArrayList getAllRecords(Context ctx) {
    SQLiteDatabase db = getDatabase(ctx);
    ArrayList list = new ArrayList();
    if (db != null) {
      Cursor cursor = db
          .rawQuery("select rowid, * from ds", null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          // substring(length / 3 * 2) keeps the last third, rounded up by integer division: a
          // 30-character key keeps 10 characters and a 31-character key keeps 11.
          String key = CacheStore.getDeviceKey(ctx);
          DbRecord l = new DbRecord();
          l.key = CryptUtil.decrypt(cursor.getString(cursor
              .getColumnIndex("")), key.substring(
              key.length() / 3 * 2)
              + "2");
          l.value = CryptUtil.decrypt(cursor.getString(cursor
              .getColumnIndex("")), key.substring(
              key.length() / 3 * 2)
              + "3");
          l.flag = CryptUtil.decrypt(cursor.getString(cursor
              .getColumnIndex("")), key.substring(
              key.length() / 3 * 2)
              + "4");
          l.extra = CryptUtil.decrypt(cursor.getString(cursor
              .getColumnIndex("")), key.substring(
              key.length() / 3 * 2)
              + "5");
          list.add(l);
        }
        cursor.close();
      }
    }
    return list;
  }

  /**
   * Expects a key that is already encrypted, unlike deleteRecord, which takes the plain key.
   */
  private static void deleteByKey(SQLiteDatabase db, String key) {
    if (db != null) {
      String condition = "";
      String[] args = new String[] { key };
      db.delete("", condition, args);
    }
  }

  public static void deleteRecord(Context ctx, SQLiteDatabase db, String key) {
    if (db != null) {
      String temp = CacheStore.getDeviceKey(ctx);
      temp = temp.substring(temp.length() / 3 * 2)
          + "2";
      // Matching only works if encrypting the same plain key with the same derived key reproduces
      // the stored text.
      key = CryptUtil.encrypt(key, temp);
      String condition = "";
      String[] args = new String[] { key };
      db.delete("", condition, args);
    }
  }

  /**
   * Returns null for a null record or a blank key. Blank value, flag or extra are left out, so an
   * update leaves those columns unchanged.
   */
  private static ContentValues buildValues(Context ctx, DbRecord userInfo) {
    ContentValues values = null;
    if (userInfo != null && !StringUtils.isBlank(userInfo.key)) {
      // Each column is encrypted with the last third of the device key plus its own digit
      String temp = CacheStore.getDeviceKey(ctx);
      values = new ContentValues();
      values.put("",CryptUtil.encrypt(userInfo.key,
          temp.substring(temp.length() / 3 * 2)
              + "2"));
      if (!StringUtils.isBlank(userInfo.value)) {
        values.put("",CryptUtil.encrypt(userInfo.value,
            temp.substring(temp.length() / 3 * 2)
                + "3"));
      }
      if (!StringUtils.isBlank(userInfo.flag)) {
        values.put("",CryptUtil.encrypt(userInfo.flag,
            temp.substring(temp.length() / 3 * 2)
                + "4"));
      }
      if (!StringUtils.isBlank(userInfo.extra)) {
        values.put("",CryptUtil.encrypt(userInfo.extra,
            temp.substring(temp.length() / 3 * 2)
                + "5"));
      }
    }
    return values;
  }

  /**
   * Returns null only when db is null, and "" when no row matches or the query throws; otherwise
   * it returns the still-encrypted text of the first matching row.
   */
  private static String queryEncryptedValue(SQLiteDatabase db, String key) {
    String value = null;
    if (db != null) {
      try {
        String selection = "";
        String[] args = new String[] { key };

        Cursor cursor = db.query("", null, selection, args, null,
            null, null);

        if (cursor != null) {
          if (cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex(""));
          } else {
            value = "";
          }

          cursor.close();
        } else {
          value = "";
        }
      } catch (Exception e) {
        e.printStackTrace();
        value = "";
      }
    }
    return value;
  }

  /**
   * A blank key returns false without opening the database. The database is closed before the
   * comparison, and only a decrypted "1" gives true.
   */
  public static boolean isFlagSet(Context ctx, String key) {
    boolean is1 = false;
    if (!StringUtils.isBlank(key)) {
      SQLiteDatabase db = getDatabase(ctx);
      String temp = CacheStore.getDeviceKey(ctx);
      key = CryptUtil.encrypt(key, temp.substring(temp.length() / 3 * 2)
          + "2");
      String flag = CryptUtil.decrypt(queryFirstField(db, key),
          temp.substring(temp.length() / 3 * 2) + "3");
      if (db != null) {
        db.close();
      }
      if ("1".equals(flag)) {
        is1 = true;
      }
    }
    return is1;
  }

  /**
   * A blank key gives "" without touching the database; otherwise the key is encrypted, looked up,
   * the database closed and the result decrypted.
   */
  public static String queryValue(Context ctx, String key) {
    String value = "";
    if (StringUtils.isBlank(key)) {
      value = "";
    } else {
      SQLiteDatabase db = getDatabase(ctx);
      String temp = CacheStore.getDeviceKey(ctx);
      key = CryptUtil.encrypt(key, temp.substring(temp.length() / 3 * 2)
          + "2");
      value = queryEncryptedValue(db, key);
      if (db != null) {
        db.close();
      }
      value = CryptUtil.decrypt(value, temp.substring(temp.length() / 3 * 2)
          + "4");
    }
    return value;
  }

  /**
   * Two-step lookup: the CacheStore record for the key supplies the key used here. A missing or
   * blank cache value yields "".
   */
  public static String readValue(Context ctx, String key) {
    if (StringUtils.isBlank(key)) {
      return "";
    }

    CacheRecord cr = CacheStore.getRecord(ctx, key);
    if (cr != null && !StringUtils.isBlank(cr.value)) {
      return queryValue(ctx, cr.value);
    }
    return "";
  }

  /**
   * Like queryEncryptedValue, but query exceptions are not caught and reach the caller.
   */
  private static String queryFirstField(SQLiteDatabase db, String key) {
    String res = null;
    if (db != null) {
      String selection = "";
      String[] selectionArgs = new String[] { key };
      Cursor cursor = db.query("", null, selection,
          selectionArgs, null, null, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          res = cursor.getString(cursor.getColumnIndex(""));
        } else {
          res = "";
        }
        cursor.close();
      } else {
        res = "";
      }
    }
    return res;
  }

  /**
   * Counts rows that match the encrypted key. No rows means insert, one row means update, more
   * than one means deleteByKey and then insert. A null cursor also leads to an insert.
   */
  private static void upsertRecord(Context ctx, SQLiteDatabase db,
      DbRecord userInfo) {
    if (userInfo != null && !StringUtils.isBlank(userInfo.key)
        && db != null) {
      String temp = CacheStore.getDeviceKey(ctx);
      temp = temp.substring(temp.length() / 3 * 2)
          + "2";
      String encryptKey = CryptUtil.encrypt(userInfo.key, temp);
      // If encryption gives blank text, nothing is written.
      if (!StringUtils.isBlank(encryptKey)) {
        String selection = "";
        String[] selectionArgs = new String[] { encryptKey };
        Cursor cursor = db.query("",
            null, selection, selectionArgs, null,
            null, null);
        boolean success = false;
        if (cursor != null) {
          if (cursor.getCount() == 0) {
            // none here, just insert
            success = false;
          } else if (cursor.getCount() == 1) {
            // update
            if (cursor.moveToFirst()) {
              ContentValues values = buildValues(ctx, userInfo);
              db.update("", values, selection,
                  selectionArgs);
              success = true;
            } else {
              // cursor is not positioned correctly
              success = false;
            }
          } else {
            // too many copies, delete them all and just insert
            if (cursor.getCount() > 1) {
              deleteByKey(db, encryptKey);
            }
            success = false;
          }
          cursor.close();
        }

        if (!success) {
          ContentValues values = buildValues(ctx, userInfo);
          db.insert("", null, values);
        }
      }
    }
  }

  /**
   * For each stored record whose flag equals the new record's flag but whose key differs, deletes
   * that row and removes the account through AccountRemover. Blank flags never match. Example:
   * with new record {b, x} and stored {a, x}, {b, x}, {c, y}, only a is removed; b is left for
   * upsertRecord to update.
   */
  private static void removeDuplicates(Context ctx, SQLiteDatabase db,
      DbRecord userInfo) {
    if (userInfo != null && !StringUtils.isBlank(userInfo.key) && db != null) {
      ArrayList all = getAllRecords(ctx);
      for (int i = 0; i < all.size(); ++i) {
        DbRecord uinfo = (DbRecord) all.get(i);
        if (uinfo != null && !StringUtils.isBlank(uinfo.key)) {
          String clientId = uinfo.flag;
          if (!StringUtils.isBlank(clientId) && clientId.equals(userInfo.flag)) {
            if (!uinfo.key.equals(userInfo.key)) {
              // Remove this local account.
              deleteRecord(ctx, db, uinfo.key);

              (new AccountRemover(ctx)).removeAccount(ctx, uinfo.key);
            }
          }
        }
      }
    }
  }

  /**
   * Duplicates are removed before writing, so the other keys with the same flag are gone by the
   * time this record is upserted. The database is closed at the end.
   */
  public static void saveRecord(Context ctx, DbRecord userInfo) {
    SQLiteDatabase db = getDatabase(ctx);
    removeDuplicates(ctx, db, userInfo);
    upsertRecord(ctx, db, userInfo);
    if (db != null) {
      db.close();
    }
  }
}
