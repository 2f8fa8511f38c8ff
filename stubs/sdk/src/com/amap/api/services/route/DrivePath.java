// Stand-in for AMap search SDK com.amap.api.services.route.DrivePath.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends Path {

    List<DriveStep> steps = new ArrayList<DriveStep>();

    public List<DriveStep> getSteps() {
        return steps;
    }
}
