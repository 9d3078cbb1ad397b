/*
 * Keeps one instance of each registered ApiClass subclass and calls them by method name through
 * reflection, in the order they were registered. One invoke looks for a public name(FNParam,
 * FNBack) method. The other matches any public method by name and by argument types. Every
 * matching instance runs, and the first non-null return value is kept. Exceptions are printed and
 * the loop moves on.
 */
package com.lanvelor.fnsdk.lib.core;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 登记的接口类按加入顺序调用：invoke(name, param, back) 调用每个有 public name(FNParam, FNBack)
 * 方法的类，回调只交给第一个，返回第一个非 null 的结果
 */
public class ApiClassManager {
    private final List<ApiClass> mApis = new ArrayList<ApiClass>();

    public void reset() {
        mApis.clear();
    }

    public void add(Class<? extends ApiClass> cls) {
        try {
            // newInstance needs an accessible no-argument constructor. A class without one is
            // printed and skipped.
            mApis.add(cls.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Method find(ApiClass api, String name) {
        try {
            // getMethod sees only public methods, inherited ones included, with exactly these two
            // parameter types.
            return api.getClass().getMethod(name, FNParam.class, FNBack.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public boolean isSupport(String name) {
        for (ApiClass api : mApis) {
            if (find(api, name) != null) {
                return true;
            }
        }
        return false;
    }

    public Object invoke(String name, FNParam param, FNBack back) {
        Object ret = null;
        for (ApiClass api : mApis) {
            Method m = find(api, name);
            if (m == null) {
                continue;
            }
            try {
                Object r = m.invoke(api, param, back);
                // Cleared after the first call that does not throw, so later matching classes
                // receive a null back and the callback comes from one class only. If a call
                // throws, the next class still gets the callback.
                back = null;
                // An earlier non-null result is never replaced by a later one.
                if (ret == null) {
                    ret = r;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 调用每个有同名、参数个数相同且参数类型相容的 public 方法的类，返回第一个非 null 的结果
     */
    public Object invoke(String name, Object... args) {
        Object ret = null;
        for (ApiClass api : mApis) {
            // Only the first fitting method in each class is called. getMethods has no fixed
            // order, so when two overloads both fit, either one may run.
            for (Method m : api.getClass().getMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    try {
                        Object r = m.invoke(api, args);
                        if (ret == null) {
                            ret = r;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        return ret;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        // A null varargs array counts as zero arguments.
        int n = args == null ? 0 : args.length;
        if (types.length != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            Class<?> t = types[i];
            // Boxed arguments never pass isInstance against a primitive class, so int, long and
            // boolean are mapped to their wrapper classes first.
            if (t == int.class) t = Integer.class;
            else if (t == long.class) t = Long.class;
            else if (t == boolean.class) t = Boolean.class;
            // A null argument fits any parameter type.
            if (args[i] != null && !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
