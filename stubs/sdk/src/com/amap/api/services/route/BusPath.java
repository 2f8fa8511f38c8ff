// Stand-in for AMap search SDK com.amap.api.services.route.BusPath.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {

    float walkDistance;
    List<BusStep> steps = new ArrayList<BusStep>();

    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
