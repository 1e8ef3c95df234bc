package com.valderia.audi;


/**
 * Both permission names are prefixed with the package com.valderia.audi.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valderia.audi.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.valderia.audi.permission.JPUSH_MESSAGE";
    }
}
