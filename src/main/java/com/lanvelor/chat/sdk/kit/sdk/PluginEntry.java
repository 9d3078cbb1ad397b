/*
 * Wraps one or more classes as a plugin whose methods are called by name: each class is
 * instantiated once and its non-static, non-final, non-private declared methods are indexed.
 * Methods taking exactly (ChatParam, ChatBack) go to mMap and run through invoke with a callback;
 * all others go to mMap2 and run through invoke2 with free arguments. mObj, mMap and mMap2 share
 * one index per class. The setters record plugin context, resources and loader, and each getter
 * returns that plugin value or else the host value passed in.
 */
package com.lanvelor.chat.sdk.kit.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PluginEntry
 */
public class PluginEntry {

    /** 插件调用对象 */
    private Object[] mObj = new Object[] {};

    /** key, 方法名称, value 方法 */
    private Map<String, Method>[] mMap = new HashMap[] {};

    /** key, 方法名称, value 方法 */
    private Map<String, Method>[] mMap2 = new HashMap[] {};

    /** 支持的功能 */
    private List<String> mList = new ArrayList<String>();


    private ClassLoader mPlugClassLoader = null;

    private AssetManager mPlugAsset = null;

    private Resources mPlugResources = null;

    private String mPlugPkgName = null;

    private Application mPlugApplication = null;

    private Context mPlugContext = null;

    private Context mHostContext = null;

    protected PluginEntry(Class<?> clazz) {

        // instance
        mObj = new Object[1];
        try {
            // init map
            initMap(new Class<?>[] { clazz });

            mObj[0] = clazz.newInstance();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Each class is instantiated on its own, so one failing constructor leaves only its mObj slot
     * null while the rest are still created.
     */
    protected PluginEntry(Class<?>[] clazz) {

        // instance
        mObj = new Object[clazz.length];
        for (int i = 0; i < clazz.length; i++) {
            try {
                mObj[i] = clazz[i].newInstance();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }


        try {

            // init map
            initMap(clazz);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private void initMap(Class<?>[] clazz) {

        // init map
        mMap = new HashMap[clazz.length];
        mMap2 = new HashMap[clazz.length];
        mList = new ArrayList<String>();
        for (int i = 0; i < clazz.length; i++) {

            Class<?> cls = clazz[i];

            mMap[i] = new HashMap<String, Method>();
            mMap2[i] = new HashMap<String, Method>();

            Method[] methods = cls.getDeclaredMethods();
            if (methods != null) {
                for (Method m : methods) {

                    // 去掉 静态、final 和 私有 方法
                    int mod = m.getModifiers();
                    // Static, final and private methods are skipped, so only overridable instance
                    // methods can be called by name.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isPrivate(mod))
                        continue;

                    Class<?>[] p = m.getParameterTypes();
                    // The parameter types must match exactly and in this order; a method taking a
                    // subclass of ChatParam, or the two arguments swapped, goes to mMap2.
                    if (p != null && p.length == 2 && p[0] == ChatParam.class && p[1] == ChatBack.class) {

                        // Keys are plain method names, so overloads with the same name in one
                        // class collapse to whichever getDeclaredMethods lists last, and that
                        // order is not specified.
                        mMap[i].put(m.getName(), m);

                    } else {

                        mMap2[i].put(m.getName(), m);
                    }
                }
            }

            // The list is not deduplicated, so a name found in two classes, or in both maps of one
            // class, appears more than once.
            mList.addAll(mMap[i].keySet());
            mList.addAll(mMap2[i].keySet());
        }
    }

    public Application getApplication(Application host) {
        return mPlugApplication != null ? mPlugApplication : host;
    }

    public AssetManager getAssets(AssetManager host) {
        return mPlugAsset != null ? mPlugAsset : host;
    }

    public ClassLoader getClassLoader(ClassLoader host) {
        return mPlugClassLoader != null ? mPlugClassLoader : host;
    }

    public Context getContext(Context host) {
        return mPlugContext != null ? mPlugContext : host;
    }

    public Context getHostContext(Context host) {

        return mHostContext != null ? mHostContext : host;
    }

    public String getPackageName(String host) {
        return mPlugPkgName != null ? mPlugPkgName : host;
    }

    public Resources getResources(Resources host) {
        return mPlugResources != null ? mPlugResources : host;
    }

    /**
     * 支持的功能
     * 
     * @return List<String> 方法列表
     */
    public List<String> getSupportList() {

        return mList;
    }

    /**
     * 调用某方法
     * 
     * @param name 方法名称
     * @param p 参数
     * @param c 回调
     * @return Object 返回对象
     */
    public Object invoke(String name, ChatParam p, ChatBack c) {

        // Every class that has a callback method of this name is called, in class order; the last
        // non-null return is kept, so classes returning "a" then null give "a".
        Object o = null;
        boolean find = false;
        for (int i = 0; i < mMap.length; i++) {

            Method m = mMap[i].get(name);
            if (m != null) {
                find = true;
                try {
                    Object ret = m.invoke(mObj[i], new Object[] { p, c });
                    if (ret != null)
                        o = ret;

                } catch (Throwable tr) {
                    // A thrown error, usually the reflection wrapper around the method's own
                    // exception, is reported to the callback as CODE_FAIL with its string, and
                    // later classes are still tried.
                    tr.printStackTrace();
                    if (c != null)
                        c.onBack(ChatBack.CODE_FAIL, String.valueOf(tr), p);
                }
            }
        }

        // Only when no class declares the name does the callback get the "not found method"
        // failure.
        if (!find) {
            if (c != null)
                c.onBack(ChatBack.CODE_FAIL, "not found method: " + name, p);
        }

        return o;
    }

    /**
     * 调用某方法
     * 
     * @param name 方法名称
     * @param p 参数
     * @return Object 返回对象
     */
    public Object invoke2(String name, Object... p) {

        Object o = null;
        // Works like invoke over mMap2 but reports nothing: a missing name and a thrown error both
        // give null, and p must match the method's parameters in count and type.
        for (int i = 0; i < mMap2.length; i++) {

            Method m = mMap2[i].get(name);
            if (m != null) {
                try {
                    if (m != null) {
                        Object ret = m.invoke(mObj[i], p);
                        if (ret != null)
                            o = ret;
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }

        return o;
    }

    /**
     * 某方法是否支持
     * 
     * @param name 方法名称
     * @return boolean true 支持 false 不支持
     */
    public boolean isSupport(String name) {

        for (Map<String, Method> mm : mMap) {

            if (mm.get(name) != null)
                return true;
        }

        for (Map<String, Method> mm : mMap2) {

            if (mm.get(name) != null)
                return true;
        }


        return false;
    }

    public void setApplication(Application app) {
        mPlugApplication = app;
    }

    public void setContext(Context c) {

        mPlugContext = c;

        // A non-null context overwrites loader, assets, resources and package name at once; a null
        // context clears only mPlugContext and leaves those as they were.
        if (c != null) {

            mPlugClassLoader = c.getClassLoader();
            mPlugAsset = c.getAssets();
            mPlugResources = c.getResources();
            mPlugPkgName = c.getPackageName();

            // The application is taken only from an Activity; for other contexts an earlier
            // setApplication value is kept.
            if (c instanceof Activity) {
                mPlugApplication = ((Activity) c).getApplication();
            }
        }
    }

    public void setHostContext(Context c) {
        mHostContext = c;
    }

    public void setPkg(String pkg) {
        mPlugPkgName = pkg;
    }

    /**
     * Replaces resources, assets and loader together; passing null for one makes its getter fall
     * back to the host value.
     */
    public void setRes(Resources res, AssetManager am, ClassLoader loader) {

        mPlugResources = res;
        mPlugAsset = am;
        mPlugClassLoader = loader;
    }

}
