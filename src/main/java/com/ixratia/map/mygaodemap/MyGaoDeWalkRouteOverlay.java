/*
 * Walking route overlay that swaps in the app's start and end marker drawables. Each getter
 * decodes its bitmap from the stored context's resources whenever the base WalkRouteOverlay asks
 * for it.
 */
package com.ixratia.map.mygaodemap;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.ixratia.R;

/**
 * 优化步行路线的overlay
 */

public class MyGaoDeWalkRouteOverlay extends WalkRouteOverlay {

    private Context context;

    public MyGaoDeWalkRouteOverlay(Context context, AMap amap, WalkPath walkpath, LatLonPoint start, LatLonPoint end) {
        super(context, amap, walkpath, start, end);
        // Stored after super returns, so any icon lookup made during the super constructor would
        // find it null.
        this.context = context;
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {

        // A new bitmap is decoded on each call; the result is not kept.
        return BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.route_start_icon));
    }


    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {

        return BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.route_end_icon));
    }

}
