package com.lanvelor.chat.sdk.impl.api;

import android.app.Activity;
import android.content.Context;

public interface IPluginManager {

	void attach(Context appContext);

	void register(String key, String name);

	Context getContext(String key);

	Activity getActivity(String key);

	Object invokeMethod(String key, String fullName, String method, Class<?>[] parameTypes, Object[] arguments);

}
