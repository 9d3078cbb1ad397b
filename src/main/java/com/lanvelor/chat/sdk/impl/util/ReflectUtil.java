/*
 * Reflection wrappers that look up a public method or constructor by name and exact parameter
 * types and invoke it. Any failure prints the stack trace and returns null, which callers cannot
 * tell apart from a void method's or a genuine null result. invokeStaticMethod passes a null
 * receiver, and newInstanceByName uses the public no-argument constructor.
 */
package com.lanvelor.chat.sdk.impl.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static Object invokeMethod(Object obj, Class clz, String methodName,
                                      Class[] parameterTypes, Object[] params) {
        Object result = null;
        try {
            // getMethod finds only public methods, inherited ones included; parameterTypes must
            // match the declared types exactly (int.class, not Integer.class).
            Method method = clz.getMethod(methodName, parameterTypes);

            result = method.invoke(obj, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object invokeMethodByClassName(Object obj, String clzName, String methodName,
                                                 Class[] parameterTypes, Object[] params) {
        Object result = null;
        try {
            // Class.forName also runs the class's static initialisers if it has not been loaded
            // yet.
            Class clz = Class.forName(clzName);
            Method method = clz.getMethod(methodName, parameterTypes);

            result = method.invoke(obj, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object newInstanceByName(String clzName) {
        return newInstance2(clzName, new Class[]{}, new Object[]{});
    }

    public static Object invokeStaticMethod(String clzName, String methodName,
                                            Class[] parameterTypes, Object[] params) {
        return invokeMethodByClassName(null, clzName, methodName, parameterTypes, params);
    }

    public static Object newInstance2(String clzName, Class[] parameterTypes, Object[] params) {
        Object result = null;
        try {
            Class clz = Class.forName(clzName);
            // getConstructor sees only public constructors.
            Constructor constructor = clz.getConstructor(parameterTypes);

            result = constructor.newInstance(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }
}
