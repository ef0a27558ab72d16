package com.se.zsj;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.se.zsj.permission.C2D_MESSAGE";
    }
}
