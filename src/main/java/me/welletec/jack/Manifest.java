/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package me.welletec.jack;

public final class Manifest {

    public static final class permission {
        public final static String C2D_MESSAGE = "me.welletec.jack.permission.C2D_MESSAGE";
    }
}
