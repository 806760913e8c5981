package com.velbeno.utility.reflect;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection that never throws: a missing class, member or failed call is logged and answered
 * with null or nothing.
 */
public final class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /**
     * Calls the public or private static method whose name matches and whose parameters accept the
     * arguments. Returns its result, or null when the class or method is missing or the call
     * fails.
     */
    public static Object callStaticMethod(String className, String methodName, Object... args) {
        Object[] arguments = args == null ? new Object[0] : args;
        try {
            Class<?> cls = Class.forName(className);
            Method method = findMethod(cls, methodName, arguments);
            if (method == null) {
                Log.w(TAG, "no static method " + className + "." + methodName);
                return null;
            }
            method.setAccessible(true);
            return method.invoke(null, arguments);
        } catch (Throwable t) {
            Log.w(TAG, "fail to call " + className + "." + methodName, t);
            return null;
        }
    }

    public static Object invokeStatic(String className, String methodName, Object... args) {
        return callStaticMethod(className, methodName, args);
    }

    /**
     * Sets the named field, declared on the target's class or any superclass, even when it is
     * private or final.
     */
    public static void setField(Object target, String fieldName, Object value) {
        try {
            for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
                try {
                    Field field = cls.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    field.set(target, value);
                    return;
                } catch (NoSuchFieldException ignored) {
                }
            }
            Log.w(TAG, "no field " + fieldName + " in " + target.getClass().getName());
        } catch (Throwable t) {
            Log.w(TAG, "fail to set field " + fieldName, t);
        }
    }

    /**
     * A new instance made through the class's no-argument constructor, or null on failure.
     */
    public static Object newInstance(String className) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable t) {
            Log.w(TAG, "fail to create " + className, t);
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String name, Object[] args) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = wrap(types[i]);
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == Integer.TYPE) {
            return Integer.class;
        } else if (type == Long.TYPE) {
            return Long.class;
        } else if (type == Boolean.TYPE) {
            return Boolean.class;
        } else if (type == Float.TYPE) {
            return Float.class;
        } else if (type == Double.TYPE) {
            return Double.class;
        } else if (type == Short.TYPE) {
            return Short.class;
        } else if (type == Byte.TYPE) {
            return Byte.class;
        } else if (type == Character.TYPE) {
            return Character.class;
        }
        return Void.class;
    }
}
