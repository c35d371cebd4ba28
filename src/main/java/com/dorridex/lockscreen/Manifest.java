/*
 * Declares the custom permission name for receiving cloud-to-device messages as a constant that
 * code can reference.
 */
package com.dorridex.lockscreen;

/* Automatically generated file. DO NOT MODIFY */
/** Manifest class stores useful information about the app
 */
public final class Manifest {
    public static final class permission {
        /**
         * Defines permission to let application receive C2DM messages.
         */
        public static final String C2D_MESSAGE="com.dorridex.lockscreen.permission.C2D_MESSAGE";
    }
}
