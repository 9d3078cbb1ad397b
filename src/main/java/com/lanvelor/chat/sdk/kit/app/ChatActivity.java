/*
 * Hosts a feature object named by the launching intent and forwards the activity lifecycle to it.
 * parseIntent reads the "__cls__" class name and optional "__tag__", createApi loads and
 * instantiates that class, and each lifecycle callback is then passed on after the activity's own
 * super call. A missing class name or failed load finishes the activity.
 */
package com.lanvelor.chat.sdk.kit.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvelor.chat.sdk.impl.plugin.PluginHost;
import com.lanvelor.chat.sdk.kit.sdk.ActivityApi;

/**
 * chat activity
 */
public class ChatActivity extends Activity {

	private ActivityApi mApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The content is a full-screen blank view that finishes the activity on the first touch;
		// the listener removes itself so finish runs only once from it.
		View myView = new View(this);
        myView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        myView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setOnTouchListener(null);
				finish();
				return false;
			}
		});
        setContentView(myView);
        
        // 功能
		parseIntent(getIntent());
        
        // 创建
        if (mApi != null) {
        	// setActivity is called before onCreate, so the activity reference is already set when
        	// the feature's onCreate runs.
        	mApi.setActivity(this);
        	mApi.onCreate(savedInstanceState);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A new intent can finish the activity when it lacks "__cls__", but never replaces an
		// existing feature, because createApi runs only while mApi is null.
		parseIntent(intent);
		
		if (mApi != null) {
			mApi.onNewIntent(intent);
		}		
	}
	
	private void parseIntent(Intent intent) {

		if (intent == null) {

			finish();
		} else {

			// 频道 tag
			String tag = intent.getStringExtra("__tag__");

			// 功能类路径
			String cls = intent.getStringExtra("__cls__");

			if (cls == null || cls.trim().length() == 0) {
				finish();
			} else if (mApi == null) {
				mApi = createApi(tag, cls);
				if (mApi == null) {
					finish();
				}
			}

		}
	}

	// 用插件 tag 对应的类加载器创建 __cls__ (插件未加载时用宿主的)
	private ActivityApi createApi(String tag, String cls) {
		try {
			// If the plugin host returns an Activity for the tag, its class loader is used so
			// classes from that plugin resolve; otherwise this activity's own loader is used. Any
			// failure, including a class that is not an ActivityApi, yields null.
			Object plugin = tag == null ? null : PluginHost.getInstance().getActivity(tag);
			ClassLoader loader = plugin instanceof Activity ? ((Activity) plugin).getClassLoader() : getClassLoader();
			return (ActivityApi) loader.loadClass(cls).newInstance();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (mApi != null) {
			mApi.onActivityResult(requestCode, resultCode, data);
		}			
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);        
        
        if (mApi != null) {
			mApi.onConfigurationChanged(newConfig);
		}
    }

	@Override
	protected void onStart() {
		super.onStart();
		if (mApi != null) {
			mApi.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mApi != null) {
			mApi.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mApi != null) {
			mApi.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mApi != null) {
			mApi.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mApi != null) {
			mApi.onStop();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (mApi != null) {
			mApi.onDestroy();
		}
	}

}
