package com.ixratia;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the permission name string declared for the Baidu location service.
     */
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
