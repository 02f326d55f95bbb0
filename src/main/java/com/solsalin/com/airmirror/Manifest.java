/*
 * Holds a single string constant that names a permission under the app's package.
 */
package com.solsalin.com.airmirror;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE="com.solsalin.com.airmirror.permission.C2D_MESSAGE";
    }
}
