/*
 * Driving route overlay that draws the app's own start and end icons in place of the base class's
 * markers. It decodes them from the stored context's resources on demand and otherwise leaves
 * route drawing to DrivingRouteOverlay.
 */
package com.ixratia.map.mygaodemap;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.ixratia.R;

/**
 * 汽车规划路线的overlay
 */

public class MyGaoDeDrivingRouteOverlay extends DrivingRouteOverlay {

    private Context context;


    public MyGaoDeDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                                      LatLonPoint start, LatLonPoint end) {
        super(context, amap, drivePath, start, end);
        // Set after the super constructor has finished, so the icon getters depend on the base
        // class asking for markers only after construction.
        this.context = context;
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {

        // Decodes a new bitmap each time the base class requests the start icon.
        return BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.route_start_icon));
    }


    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {

        return BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.route_end_icon));
    }

    /**
     * Adds no behaviour of its own: it forwards to the superclass and exposes the method as
     * public.
     */
    @Override
    public void addStartAndEndMarker() {
        super.addStartAndEndMarker();
    }


}
