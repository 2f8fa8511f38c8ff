// Stand-in for AMap search SDK com.amap.api.services.route.WalkPath.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {

    List<WalkStep> steps = new ArrayList<WalkStep>();

    public List<WalkStep> getSteps() {
        return steps;
    }
}
