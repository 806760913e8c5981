/*
 * Reads fields and calls methods by name through reflection. The search starts at the object's
 * runtime class and walks up the superclasses, and the member found is made accessible.
 * invokeMethod takes the first declared method whose name matches and whose parameter types accept
 * the arguments' runtime classes, counting boxed and primitive forms as equal. TypedValue lets a
 * caller state an argument's type. Failures are caught and reported, and the method returns null,
 * so a null result can't be told apart from a void or null-returning target.
 */
package com.kwai.kanas.device;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ReflectionUtils {

    private static final Logger LOGGER = Logger.getLogger(ReflectionUtils.class.getName());

    /**
     * Every wrapper and every primitive maps to its primitive, so Integer and int both map to int,
     * and two types count as equal exactly when they map to the same entry.
     */
    private static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    static {
        Map<Class<?>, Class<?>> map = new HashMap<>();
        map.put(Boolean.class, boolean.class);
        map.put(Byte.class, byte.class);
        map.put(Character.class, char.class);
        map.put(Short.class, short.class);
        map.put(Integer.class, int.class);
        map.put(Float.class, float.class);
        map.put(Long.class, long.class);
        map.put(Double.class, double.class);
        map.put(boolean.class, boolean.class);
        map.put(byte.class, byte.class);
        map.put(char.class, char.class);
        map.put(short.class, short.class);
        map.put(int.class, int.class);
        map.put(float.class, float.class);
        map.put(long.class, long.class);
        map.put(double.class, double.class);
        wrapperToPrimitive = map;
    }

    /**
     * 通过反射获取 protected/private 成员变量
     *
     * @return the value
     */
    public static <T> T getFieldValue(Object object, String fieldName) {
        try {
            // Any missing field or access failure prints a stack trace and yields null.
            return readFieldValue(object, fieldName);
        } catch (NoSuchFieldException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private static <T> T readFieldValue(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = null;
        Class<?> objectClass = object.getClass();
        // If the field is not declared here, the search moves to the superclass. Once the search
        // passes Object, getSuperclass gives null and NoSuchFieldException is thrown.
        while (field == null) {
            try {
                field = objectClass.getDeclaredField(fieldName);
                field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                objectClass = objectClass.getSuperclass();
            }
            if (objectClass == null) {
                throw new NoSuchFieldException();
            }
        }
        field.setAccessible(true);
        return (T) field.get(object);
    }

    /**
     * 通过反射调用 protected/private 方法
     *
     * @param methodName 方法名字
     * @param params     参数列表，可以为 null
     * @return 该方法的返回值，为 null 时说明为 void 或出现异常
     */
    public static <T> T invokeMethod(Object object, String methodName, Object... params) {
        try {
            Class<?> objectClass = object.getClass();

            Class<?>[] argumentTypes = null;
            if (params != null && params.length > 0) {
                argumentTypes = new Class<?>[params.length];
                for (int i = 0; i < params.length; i++) {
                    // A plain null argument leaves its type null, and isAssignableFrom(null)
                    // throws during matching, so the call returns null. Wrapping the value in a
                    // TypedValue supplies a type for it.
                    argumentTypes[i] = (params[i] != null && params[i] instanceof TypedValue) ?
                            ((TypedValue) params[i]).type :
                            (params[i] == null) ? null : params[i].getClass();
                }
            }

            Method method = null;
            while (method == null) {
                Method[] methods = objectClass.getDeclaredMethods();
                if (methodName == null) {
                    throw new NullPointerException("Method name must not be null.");
                }
                // The first match wins, and getDeclaredMethods has no fixed order. When two
                // overloads both accept the arguments, either may be chosen.
                for (int i = 0, size = methods.length; i < size; i++) {
                    Method m = methods[i];
                    if (m.getName().equals(methodName) && parametersMatch(m.getParameterTypes(), argumentTypes)) {
                        method = m;
                        break;
                    }
                }
                if (method == null) {
                    if (objectClass.getSuperclass() == null) {
                        throw new NoSuchMethodException();
                    }
                    objectClass = objectClass.getSuperclass();
                }
            }
            method.setAccessible(true);

            Object[] args = null;
            if (params != null && params.length > 0) {
                args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    // A TypedValue is unwrapped to its value here, so the target receives the
                    // value, not the wrapper.
                    args[i] = (params[i] != null && params[i] instanceof TypedValue) ?
                            ((TypedValue) params[i]).value : params[i];
                }
            }
            return (T) method.invoke(object, args);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, new StringBuilder()
                    .append("Meet exception when call Method '")
                    .append(methodName)
                    .append("' in ")
                    .append(object).toString(), e);
        }
        return null;
    }

    /**
     * Decides whether arguments fit a method's parameters: counts must agree, then each parameter
     * must accept its argument by assignment or by boxing. For a parameter int and an argument
     * Integer, assignment fails, but both map to int, so they match. For a parameter long and an
     * argument Integer, the types map to long and int, so they do not.
     */
    private static boolean parametersMatch(Class<?>[] methodParameterTypes, Class<?>[] argumentTypes) {
        // A null array counts as an empty parameter list.
        if (methodParameterTypes == null) {
            return argumentTypes == null || argumentTypes.length == 0;
        } else if (argumentTypes == null) {
            return methodParameterTypes.length == 0;
        } else {
            if (methodParameterTypes.length != argumentTypes.length) {
                return false;
            }
            for (int i = 0; i < methodParameterTypes.length; i++) {
                //判断是否是继承关系
                boolean assignableFrom = methodParameterTypes[i].isAssignableFrom(argumentTypes[i]);
                if (!assignableFrom) {
                    //判断是否是装箱类型
                    if (wrapperToPrimitive.containsKey(methodParameterTypes[i])) {
                        Class<?> objectA = wrapperToPrimitive.get(methodParameterTypes[i]);
                        Class<?> objectB = wrapperToPrimitive.get(argumentTypes[i]);
                        if (objectA != null && objectA.equals(objectB)) {
                            continue;
                        }
                    }
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 在调用 invokeMethod 时用来包装参数的工具类，增加对 null 值的坚持
     */
    public static final class TypedValue<T> {
        /**
         * type is used only for matching, and value is the object passed to the method.
         */
        Class<? extends T> type;
        T value;
    }
}
