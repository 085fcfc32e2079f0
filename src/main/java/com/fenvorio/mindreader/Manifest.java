/*
 * Declares a string constant naming the app's C2D_MESSAGE permission.
 */
package com.fenvorio.mindreader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenvorio.mindreader.permission.C2D_MESSAGE";
    }
}
