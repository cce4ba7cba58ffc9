/*
 * Holds the app's custom messaging permission name as a compile-time constant.
 */
package com.norrozo.robonza;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norrozo.robonza.permission.C2D_MESSAGE";
    }
}
