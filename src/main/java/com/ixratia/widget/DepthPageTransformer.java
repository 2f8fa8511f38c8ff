/*
 * Animates ViewPager pages: pages left of center sit still at full size, while the page coming in
 * from the right is held in place by an opposite translation and fades and grows as it nears
 * center.
 */
package com.ixratia.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);
            view.setTranslationX(0);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            // At position 0.5 the scale is 0.5 + 0.5 × 0.5 = 0.75 and alpha is 0.5; at position 1
            // the page is at MIN_SCALE and fully transparent.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            view.setAlpha(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }
}
