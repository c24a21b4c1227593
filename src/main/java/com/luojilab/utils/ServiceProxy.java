package com.luojilab.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps an object in a dynamic proxy of every interface it implements; each call is handed on to it.
 */
public class ServiceProxy implements InvocationHandler {

    private Object target;

    public Object newProxyInstance(Object target) {
        this.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), allInterfaces(target.getClass()), this);
    }

    private static Class<?>[] allInterfaces(Class<?> cls) {
        Set<Class<?>> result = new LinkedHashSet<Class<?>>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            result.addAll(Arrays.asList(c.getInterfaces()));
        }
        return result.toArray(new Class<?>[0]);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
