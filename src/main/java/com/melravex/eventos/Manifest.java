/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.melravex.eventos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melravex.eventos.permission.C2D_MESSAGE";
    }
}
