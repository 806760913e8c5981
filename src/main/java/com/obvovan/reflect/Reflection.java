/*
 * Calls methods by name through reflection. invokeMethod and invokeStaticMethod turn the arguments
 * into classes with toClasses and find a method with findMethod, which searches declared methods
 * from the given class up through its superclasses and checks types with parametersMatch. They
 * then invoke it with the arguments after unwrapArgs strips any TypedArg. Any failure is logged
 * and becomes a null result. newProxy stands apart and builds an interface proxy.
 */
package com.obvovan.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Reflection {

    private static final Logger LOGGER = Logger.getLogger(Reflection.class.getName());

    /**
     * Pairs an argument with the class to match it against. toClasses uses clazz and unwrapArgs
     * passes value, so a null value can still match, or a supertype overload can be chosen.
     */
    public static final class TypedArg<T> {
        public T value;
        public Class<? extends T> clazz;
    }


    /**
     * Lookup starts at the target's runtime class. Every exception is logged at WARNING and null
     * is returned, so null can also mean failure; this covers a missing method, an exception from
     * the invoked method and a null target. The cast to T is unchecked, so a wrong T only fails
     * where the caller uses the result.
     */
    public static <T> T invokeMethod(Object target, String methodName, Object... args) {
        T returnObj = null;
        try {
            Method method = findMethod(target.getClass(), methodName, toClasses(args));
            Object[] unwrapArgs = unwrapArgs(args);
            @SuppressWarnings("unchecked")
            T temp = (T) method.invoke(target, unwrapArgs);
            returnObj = temp;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Meet exception when call Method '").append(methodName).append("' in ").append(target);
            LOGGER.log(Level.WARNING, sb.toString(), e);
        }

        return returnObj;
    }

    /**
     * Class.forName loads and initializes the class. The method is invoked with a null receiver,
     * so a matching instance method fails inside invoke and is logged like any other error.
     */
    public static <T> T invokeStaticMethod(String className, String methodName, Object... args) {
        T returnObj = null;
        try {
            Class<?> clz = Class.forName(className);
            Method method = findMethod(clz, methodName, toClasses(args));
            Object[] unwrapArgs = unwrapArgs(args);
            @SuppressWarnings("unchecked")
            T temp = (T) method.invoke(null, unwrapArgs);
            returnObj = temp;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Meet exception when call Method '").append(methodName).append("' in ").append(className);
            LOGGER.log(Level.WARNING, sb.toString(), e);
        }

        return returnObj;
    }

    /**
     * An instance of the interface whose every call goes to handler; the proxy class is defined in
     * the interface's own class loader.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newProxy(Class<T> interfaceType, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(interfaceType.getClassLoader(), new Class<?>[]{interfaceType}, handler);
    }

    /**
     * Only superclasses are walked, not interfaces. The first class in the chain with a match
     * wins. Within one class, getDeclaredMethods has no fixed order, so if several overloads
     * match, which one is used is not fixed.
     */
    private static Method findMethod(Class<?> clz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException, SecurityException {
        Method method = null;
        while (method == null) {
            Method[] methods = clz.getDeclaredMethods();
            if ((method = findMatchingMethod(methods, name, parameterTypes)) == null) {
                if (clz.getSuperclass() != null) {
                    clz = clz.getSuperclass();
                } else {
                    throw new NoSuchMethodException();
                }
            }
        }

        // This makes private and protected methods callable as well.
        method.setAccessible(true);
        return method;
    }

    private static Method findMatchingMethod(final Method[] members, String memberName, Class<?>[] parameterTypes) {
        if (memberName == null) {
            throw new NullPointerException("Method name must not be null.");
        }

        for (Method method : members) {
            if (method.getName().equals(memberName)
                    && parametersMatch(method.getParameterTypes(), parameterTypes)) {
                return method;
            }
        }

        return null;
    }

    // maps wrapper and primitive classes to their primitive class
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TYPES = new HashMap<>();

    static {
        PRIMITIVE_TYPES.put(Boolean.class, boolean.class);
        PRIMITIVE_TYPES.put(Byte.class, byte.class);
        PRIMITIVE_TYPES.put(Character.class, char.class);
        PRIMITIVE_TYPES.put(Short.class, short.class);
        PRIMITIVE_TYPES.put(Integer.class, int.class);
        PRIMITIVE_TYPES.put(Float.class, float.class);
        PRIMITIVE_TYPES.put(Long.class, long.class);
        PRIMITIVE_TYPES.put(Double.class, double.class);

        PRIMITIVE_TYPES.put(boolean.class, boolean.class);
        PRIMITIVE_TYPES.put(byte.class, byte.class);
        PRIMITIVE_TYPES.put(char.class, char.class);
        PRIMITIVE_TYPES.put(short.class, short.class);
        PRIMITIVE_TYPES.put(int.class, int.class);
        PRIMITIVE_TYPES.put(float.class, float.class);
        PRIMITIVE_TYPES.put(long.class, long.class);
        PRIMITIVE_TYPES.put(double.class, double.class);
    }

    private static boolean parametersMatch(Class<?>[] declaredParameter, Class<?>[] calledParameter) {
        boolean matches;
        if (declaredParameter == null) {
            matches = calledParameter == null || calledParameter.length == 0;
        } else if (calledParameter == null) {
            // toClasses yields null when there are no arguments, while getParameterTypes yields an
            // empty array, so zero-argument methods match here.
            matches = declaredParameter.length == 0;
        } else if (declaredParameter.length == calledParameter.length) {
            matches = true;
            for (int parameterIndex = 0; parameterIndex < declaredParameter.length; parameterIndex++) {
                // A bare null argument leaves a null class here, which isAssignableFrom rejects by
                // throwing; pass nulls inside a TypedArg with clazz set.
                if (!declaredParameter[parameterIndex].isAssignableFrom(calledParameter[parameterIndex])) {
                    // Boxing is handled through PRIMITIVE_TYPES. A declared int fails
                    // isAssignableFrom against an Integer argument, yet both map to int and so
                    // match. There is no widening: a declared long against Integer maps to long
                    // versus int and fails.
                    if (!PRIMITIVE_TYPES.containsKey(declaredParameter[parameterIndex])
                            || !PRIMITIVE_TYPES.get(declaredParameter[parameterIndex]).equals(PRIMITIVE_TYPES.get(calledParameter[parameterIndex]))) {
                        matches = false;
                        break;
                    }
                }
            }
        } else {
            matches = false;
        }

        return matches;
    }


    /**
     * Returns null rather than an empty array when there are no arguments, and a bare null
     * argument becomes a null entry.
     */
    private static Class<?>[] toClasses(Object... args) {
        Class<?>[] classes = null;
        if (args != null && args.length > 0) {
            classes = new Class<?>[args.length];
            for (int pos = 0; pos < args.length; pos++) {
                Object arg = args[pos];
                Class<?> type;
                if (arg == null) {
                    type = null;
                } else {
                    if (arg instanceof TypedArg<?>) {
                        type = ((TypedArg<?>) arg).clazz;
                    } else {
                        type = arg.getClass();
                    }
                }
                classes[pos] = type;
            }
        }

        return classes;
    }

    /**
     * Returns null when there are no arguments, which Method.invoke accepts for a method with no
     * parameters.
     */
    private static Object[] unwrapArgs(Object... args) {
        Object[] unwrap = null;
        if (args != null && args.length > 0) {
            unwrap = new Object[args.length];
            for (int pos = 0; pos < args.length; pos++) {
                Object arg = args[pos];
                if (arg != null && arg instanceof TypedArg<?>) {
                    unwrap[pos] = ((TypedArg<?>) arg).value;
                } else {
                    unwrap[pos] = arg;
                }
            }
        }

        return unwrap;
    }
}
