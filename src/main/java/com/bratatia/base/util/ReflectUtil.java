package com.bratatia.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reading private fields and calling private methods of library classes.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /**
     * A field declared by the object's own class.
     */
    public static Object getField(String name, Object obj) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * A field declared by the object's class or the nearest superclass that has it.
     */
    public static Object getFieldByUpFind(String name, Object obj) throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException ignored) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Calls the method with these parameter types, declared by the object's class or a superclass.
     */
    public static Object invokeFun(String name, Object obj, Class<?>[] paramTypes, Object... args) throws Exception {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, paramTypes);
                method.setAccessible(true);
                return method.invoke(obj, args);
            } catch (NoSuchMethodException ignored) {
                // look further up
            }
        }
        throw new NoSuchMethodException(name);
    }
}
