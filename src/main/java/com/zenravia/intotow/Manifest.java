/*
 * Holds one custom permission name as a string constant.
 */
package com.zenravia.intotow;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenravia.intotow.permission.C2D_MESSAGE";
    }
}
