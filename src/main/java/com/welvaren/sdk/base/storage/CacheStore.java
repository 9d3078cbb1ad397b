/*
 * Keeps cache records in the SQLite table dn through a DbOpenHelper held in a static field, so
 * init must run before getDatabase can return a handle. getRecord is the read path: it encrypts
 * the lookup key, fetches the first matching row, then decrypts token, key, secret, expire and
 * sign with keys cut from a per-process device key. save and saveAll upsert by the key column, and
 * queryAll, deleteRow and deleteByKey give direct table access on a database the caller passes in.
 * The device key is computed once from DeviceInfo and cached in a static field.
 */
package com.welvaren.sdk.base.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.CryptUtil;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class CacheStore {
	private static DbOpenHelper dbHelper = null;
	private static String deviceKey = null;

	/**
	 * Copies every CacheRecord field except rowId; value goes under tt, which is the same column
	 * fromCursor reads value back from.
	 */
	public static ContentValues toValues(CacheRecord record) {
		ContentValues values = new ContentValues();
		values.put("", record.secret);
		values.put("tt", record.value);
		values.put("", record.key);
		values.put("", record.label);
		values.put("", record.expire);
		values.put("", record.sign);
		values.put("", record.extra);
		values.put("", record.token);

		return values;
	}

	/**
	 * Returns null both when init has not run and when the helper throws, and the query and save
	 * methods treat a null database as a no-op.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase db=null;
		if(dbHelper==null) {
			Log.i("sdk","#ERROR 25842: not call init for db!");
		}else {
			try {
				db = dbHelper.getDatabase();
			} catch (Exception e) {
				Log.e("base",e!=null?e.toString():"");
			}
		}
		return db;
	}
	/**
	 * get saved value, if cannot find, return null
	 * @param context	application context
	 * @param key	value key
	 * @return	if cannot find, return null
	 */
	public static CacheRecord getRecord(Context context,String key) {
		
		
		// A blank key returns before init, so no helper is created on this path.
		if(StringUtils.isBlank(key)) return null;
		
		init(context);
		
		SQLiteDatabase db = getDatabase();
		
		String dk = getDeviceKey(context);
		// The lookup key is encrypted with the tail of the device key plus a suffix; for a
		// 32-character device key, 32/4*3 = 24, so substring(24) keeps the last 8 characters. A
		// row is only found if its stored key was encrypted the same way.
		CacheRecord record = findRecord(db, CryptUtil.encrypt(key, (dk.substring(dk.length()/4*3)+"4") ));
		
		if(record==null) {
			if(db!=null) {
				db.close();
			}
			return null;
		}
		
		CacheRecord record2 = new CacheRecord();
		record2.value = record.value;
		// Each field uses its own derived key. For 32 characters, length/3*2 = 20 keeps the last
		// 12 and length/3*1 = 10 keeps the last 22, while length-1 keeps only the final character.
		// value is copied without decrypting, and label and extra are not copied.
		record2.token = CryptUtil.decrypt(record.token, dk.substring(dk.length()/3*2)+"2");
		record2.key = CryptUtil.decrypt(record.key, dk.substring(dk.length()/3*1)+"3");
		record2.secret = CryptUtil.decrypt(record.secret, dk.substring(dk.length()/4*3)+"4");
		record2.expire = CryptUtil.decrypt(record.expire, dk.substring(dk.length()-1)+"5");
		record2.sign = CryptUtil.decrypt(record.sign, dk.substring(dk.length()-1)+"6");
		
		// blank return null
		if(StringUtils.isBlank(record2.secret) || StringUtils.isBlank(record2.key))	{
			record2 = null;
		}
	
		// The database is closed on both exit paths.
		if(db!=null) {
			db.close();
		}
		
		return record2;
	}
	
	public static CacheRecord fromCursor(Cursor cursor) {
		// The cursor must already sit on a row, because fields are read from the current position
		// without moving it.
		if(cursor==null||cursor.getCount()==0) return null;
		
		CacheRecord record = null;
		
		try {
			record = new CacheRecord();
			
			record.value = cursor.getString(cursor.getColumnIndex("tt"));
			record.key= cursor.getString(cursor.getColumnIndex(""));
			record.label = cursor.getString(cursor.getColumnIndex(""));
			record.expire = cursor.getString(cursor.getColumnIndex(""));
			record.extra = cursor.getString(cursor.getColumnIndex(""));
			record.token = cursor.getString(cursor.getColumnIndex(""));
			record.sign = cursor.getString(cursor.getColumnIndex(""));
			record.secret = cursor.getString(cursor.getColumnIndex(""));
			
		} catch (Exception e) {
			e.printStackTrace();
			record = null;
		}
		
		return record;
	}
	
	public static CacheRecord queryRecord(SQLiteDatabase db,String value) {
		CacheRecord record = null;
		
		if(db!=null) {
			
			// Only the first matching row is turned into a record; any further matches are
			// ignored.
			Cursor c = db.query("", null, "", new String[]{value}, null, 
					null, null);
			
			if(c!=null) {
				if(c.moveToFirst()) {
					record = fromCursor(c);
				}
				c.close();
			}
		}
		
		return record;
	}
	
	public static ArrayList queryAll(SQLiteDatabase db){
		
		ArrayList records = new ArrayList();
		
		if(db!=null){
			// Reads every row of dn; rows that fail to parse are skipped, so the list can be
			// shorter than the table and is empty, not null, when db is null.
			Cursor c = db.rawQuery("select rowid, * from dn", null);
			if(c!=null){
				while(c.moveToNext()){
					CacheRecord record = fromCursor(c);
					if(record!=null){
						records.add(record);
					}
				}
				c.close();
			}
		}
		
		return records;
	}
	
	/**
	 * Only the first call creates the helper, so the first context passed is the one it keeps.
	 */
	public static void init(Context context) {
		if(dbHelper==null) {
			dbHelper = new DbOpenHelper(context);
		}
	}
	
	public static void save(SQLiteDatabase db, CacheRecord record) {
	    
	    
		
		if(db!=null&&record!=null) {
			boolean isSucc = false;
			Cursor c = db.query("", null, "", new String[]{record.key}, null, 
					null, null);
			
			if(c!=null) {
				
				// The table has no unique key, so several rows can share one key. They are deleted
				// and isSucc stays false, so the record is then inserted as a new row.
				if(c.getCount()>1) {
					deleteByKey(db, record.key);
				}else if(c.moveToFirst()) {
					
					db.update("", toValues(record), "", new String[]{record.key});
				    
					isSucc = true;
				}
				c.close();
			}
			
			if(!isSucc) {
				
				// rowId receives the new row id, or -1 if SQLiteDatabase.insert fails.
				record.rowId =db.insert("", null, toValues(record));
			}
		}
	}
	
	
	public static void saveAll(SQLiteDatabase db, ArrayList records) {
	    
	    
	    
		if(db!=null&&records!=null) {
			// The raw list is cast element by element, so an element that is not a CacheRecord
			// throws ClassCastException; null records and those whose isEmpty returns true are
			// skipped.
			for(CacheRecord record : (ArrayList<CacheRecord>) records) {
				
				if(record!=null&&!record.isEmpty()) {
					boolean isSucc = false;
					Cursor c = db.query("", null, "", new String[]{record.key}, null, 
							null, null);
					
					if(c!=null) {
						
						// With no match, isSucc stays false and the record falls through to the
						// insert below.
						if(c.getCount()==0) {
							
						}else if(c.getCount()>1) {
							deleteByKey(db, record.key);
						}else if(c.moveToFirst()) {
							
							db.update("", toValues(record), "", new String[]{record.key});
							
							isSucc = true;
						}
						c.close();
					}
					
					if(!isSucc) {
						
						record.rowId =db.insert("", null, toValues(record));
					}
				}
				
			}
			
		}
	}
	
	public static CacheRecord findRecord(SQLiteDatabase db, String key) {
		CacheRecord record = null;
		if(db!=null) {
			Cursor c = db.query("", null, "",
					new String[]{key}, null, null, null);
			if(c!=null){
				if(c.moveToFirst()) {
					record = fromCursor(c);
				}
				c.close();
			}
		}
		
		return record;
	}
	
	/**
	 * get device key for encrypting saved key
	 * @return	device key
	 */
	public static String getDeviceKey(Context context) {
		// Computed once per process from DeviceInfo.did and Build.MODEL. The three-space fallback
		// keeps the key non-empty, so substring(length-1) in getRecord can't get a negative index.
		if(deviceKey==null) {
			
			deviceKey = ""+CryptUtil.hash(DeviceInfo.getInstance(context).did+Build.MODEL);
			
			if(TextUtils.isEmpty(deviceKey)||deviceKey.length()<3) deviceKey = "   ";
		}
		return deviceKey;
	}
	
	/**
	 * Deletes by SQLite's implicit rowid, passed as a string argument.
	 */
	public static void deleteRow(SQLiteDatabase db, String rowId) {
		
		if(db!=null) {
			db.delete("", "rowid=?", new String[]{rowId});
		}
	}
	
	static void createTable(SQLiteDatabase db) {
		// The eight text columns carry no primary key or unique constraint.
		db.execSQL("CREATE TABLE IF NOT EXISTS dn(tt text,td text,te text,tg text,tm text,ta text,tp text,tu text)");
	}
	
	public static void deleteByKey(SQLiteDatabase db, String key) {
		
		if(db!=null) {
			db.delete("", "", new String[]{key});
		}
	}
	
	private static String buildKeySuffix(Context context) {
		// Keeps at most the last 25 characters of the device key's hash and appends ".0"; a
		// 32-character hash becomes substring(7) plus ".0".
		String key =""+ CryptUtil.hash(getDeviceKey(context)+"");
		
		if(key.length()>25)key = key.substring(key.length()-25);
		
		key = key+".0";
		
		return key;
	}
	
	private static void dropTable(SQLiteDatabase db) {
		// Removes the table together with every cached record in it.
		db.execSQL("DROP TABLE IF EXISTS dn");
	}
	
	/**
	 * Storage directory on external storage when mounted, otherwise under the app data dir.
	 * The directory is created if missing.
	 */
	static String getStoragePath(Context context) {
		
		String path = "";
		
		String fx = "";
		
		// In senseless mode the client id plus "/" is appended as a subfolder; otherwise the
		// suffix is empty.
		if(WelvarenSDK.isSenseless()) {
			DeviceInfo di = DeviceInfo.getInstance(context);
			fx = "" + di.clientId+"/";
		}
		
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			
			// The suffix is appended directly to the external storage root's absolute path.
			path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + fx;
			
			File file = new File(path);
			
			if(!file.exists()) {
				file.mkdirs();
			}
			
			// If mkdirs could not create the external directory, the app's /data/data/<package>/
			// directory is used instead.
			if(!file.exists()) {
				path = "/data/data/"+context.getPackageName()+"/" + fx;
			}
			
		}else {
			path = "/data/data/"+context.getPackageName()+"/" + fx;
		}
		
		File file = new File(path);
		
		// The chosen path is created here as well, so both branches end with a mkdirs attempt.
		if(!file.exists()) {
			file.mkdirs();
		}
		
		return path;
	}
}
