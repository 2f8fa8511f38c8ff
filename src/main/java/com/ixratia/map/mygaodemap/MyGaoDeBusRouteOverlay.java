/*
 * Bus route overlay that replaces the base class's start and end marker images with the app's own
 * route_start_icon and route_end_icon drawables. Each bitmap is decoded from the stored context's
 * resources whenever the base class asks for a marker icon.
 */
package com.ixratia.map.mygaodemap;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.ixratia.R;

/**
 * 优化公交routeOverlay
 */

public class MyGaoDeBusRouteOverlay extends BusRouteOverlay {

    private Context context;

    public MyGaoDeBusRouteOverlay(Context context, AMap amap, BusPath buspath,
                                  LatLonPoint start, LatLonPoint end) {
        super(context, amap, buspath, start, end);
        // Assigned only after super returns, so a marker getter called from inside the super
        // constructor would still see a null context.
        this.context = context;
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {

        // A fresh bitmap is decoded on every call; nothing is cached between calls.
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
