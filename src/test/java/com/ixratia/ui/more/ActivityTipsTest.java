/*
 * Checks that each of the four tip rows opens the tip-text screen, with the same title and a
 * message that mentions the driving licence.
 */
package com.ixratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixratia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four tips each open the tip text. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTipsTest {

    @Test
    public void eachTipOpensTheTipText() {
        ActivityTips tips = Robolectric.setupActivity(ActivityTips.class);
        for (int row : new int[] {R.id.tips01, R.id.tips02, R.id.tips03, R.id.tips04}) {
            // The shared open helper also asserts that the click started the tip-text screen
            // before building it from that intent.
            ActivityTipsContext text = HelpPagesTest.open(tips, row, ActivityTipsContext.class);
            assertEquals("温馨提示", ((TextView) text.findViewById(R.id.tipTitle)).getText().toString());
            assertTrue(((TextView) text.findViewById(R.id.tipMsgOne)).getText().toString().contains("驾驶证"));
        }
    }
}
