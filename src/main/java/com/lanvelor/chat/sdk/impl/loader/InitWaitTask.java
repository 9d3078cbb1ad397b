package com.lanvelor.chat.sdk.impl.loader;

import android.os.AsyncTask;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class InitWaitTask extends AsyncTask {

	final PluginManager factory;
	private final CountDownLatch latch;
	private final ChatBack back;
	private final List errors;

	InitWaitTask(PluginManager factory, CountDownLatch latch, ChatBack back, List errors) {
		this.factory = factory;
		this.latch = latch;
		this.back = back;
		this.errors = errors;
	}

	protected String awaitLatch(String[] args) {
		try {
			this.latch.await(2000L, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void finish(String result) {
		this.factory.drainPendingCalls();
		if (this.back != null)
			if (this.errors.size() != 0) {
				String str = "";
				Iterator iterator = this.errors.iterator();
				while (iterator.hasNext()) {
					String strError = (String) iterator.next();
					str = str + strError + "; ";
				}

				this.back.onBack(-1, str, new ChatParam());
			} else {
				this.back.onBack(1, "succ", new ChatParam());
			}
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return awaitLatch(null);
	}

	@Override
	protected void onPostExecute(Object result) {
		finish((String) result);
	}

}
