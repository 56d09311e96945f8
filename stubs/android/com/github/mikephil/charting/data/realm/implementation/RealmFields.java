// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.data.realm.implementation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads a named field of a Realm row (the field itself, else its getter). */
final class RealmFields {
    private RealmFields() {
    }

    static Object read(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method method = row.getClass().getMethod(getter);
            return method.invoke(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name + " in " + row.getClass().getName(), e);
        }
    }

    static float readFloat(Object row, String name) {
        Object value = read(row, name);
        return value == null ? 0f : ((Number) value).floatValue();
    }

    static int readInt(Object row, String name) {
        Object value = read(row, name);
        return value == null ? 0 : ((Number) value).intValue();
    }
}
