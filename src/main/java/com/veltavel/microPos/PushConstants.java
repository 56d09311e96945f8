/*
 * Holds a permission name string, grouped in a nested Permission class.
 */
package com.veltavel.microPos;

/**
 * 常量
 */
public final class PushConstants {
    public static final class Permission {
        public static final String JPUSH_MESSAGE = "com.veltavel.y11_jianzhushou.permission.JPUSH_MESSAGE";
    }
}
