/*
 * Calls methods by reflection and opens non-public ones with setAccessible. Each failure is
 * swallowed and answered with null, except that the exact-signature overload rethrows an
 * IllegalArgumentException found as the cause of the failure.
 */
package cn.zenbedex.mobrisk.stub;

import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invoke(String className, Object targetObj, String methodName, Object... args) {
        try {
            // getDeclaredMethods covers only this class's own methods, not inherited ones. The
            // first method whose name matches is called whatever its parameters, so with overloads
            // the choice follows reflection order.
            Method[] methods = Class.forName(className).getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(targetObj, args);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invoke(Class clazz, Object targetObj, String methodName, Object... args) {
        try {
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(targetObj, args);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invoke(Class clazz, Object targetObj, String methodSimpleName, Class[] parameterTypes, Object[] args) {
        try {
            // Matches both the name and the exact parameter types.
            Method method = clazz.getDeclaredMethod(methodSimpleName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(targetObj, args);
        } catch (Throwable e) {
            if (e instanceof NoSuchMethodException) {
                // A missing method is searched for up the superclass chain, one recursive call per
                // level. The search ends with null once getSuperclass returns null past Object.
                Class superClass = clazz.getSuperclass();
                if (null == superClass) {
                    return null;
                } else {
                    return invoke(superClass, targetObj, methodSimpleName, parameterTypes, args);
                }
            } else {
                // An exception thrown inside the called method arrives wrapped, with the original
                // as its cause. Only an IllegalArgumentException cause escapes, as a new exception
                // carrying just its message.
                Throwable cause = e.getCause();
                if (cause instanceof IllegalArgumentException) {
                    throw new IllegalArgumentException(cause.getMessage());
                } else {
                    return null;
                }
            }
        }
    }
}
