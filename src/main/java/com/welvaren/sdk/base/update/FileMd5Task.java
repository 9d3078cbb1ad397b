/*
 * Computes the MD5 of the file at manager.apkPath on a background thread. It then passes that hash
 * to requestVersionInfo on the main thread, so the version request waits for hashing. The execute
 * params are ignored.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;
import android.os.AsyncTask;

import com.welvaren.sdk.CryptUtil;

class FileMd5Task extends AsyncTask<String, Void, String> {

    final UpdateManager manager;
    final Context context;

    FileMd5Task(UpdateManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {

        return CryptUtil.getFileMd5(manager.apkPath);
    }

    @Override
    protected void onPostExecute(String md5) {
        super.onPostExecute(md5);

        manager.requestVersionInfo(context, md5);
    }
}
