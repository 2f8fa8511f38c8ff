// Stand-in for AMap 3D map SDK com.amap.api.maps.model.BitmapDescriptor (an image for a marker).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image, or null while it is only a resource id that the map decodes when it draws. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id for fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }
}
