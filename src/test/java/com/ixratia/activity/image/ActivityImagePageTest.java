/*
 * Checks the photo pager in edit mode against the local server whose base URL StandIn.start
 * returns. It opens three image URLs at the second one and checks the title counter, then deletes
 * the shown photo through the confirm dialog and checks which URLs remain.
 */
package com.ixratia.activity.image;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityImagePageTest {

    /** Own photos opened for editing: page through them, delete one after confirming. */
    @Test
    public void showsPhotosAndDeletesOneAfterConfirming() {
        String server = StandIn.start();
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList(server + "/images/store/BJ001.png",
                server + "/images/store/BJ001_2.png", server + "/images/store/BJ002.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImagePage.class)
                .putStringArrayListExtra("image_urls", urls).putExtra("image_index", 1).putExtra("is_edit", true);
        final ActivityImagePage activity = Robolectric.buildActivity(ActivityImagePage.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.base_title);
        // Index 1 of three URLs gives a counter of index plus one over the count, so 2/3.
        assertEquals("2/3", title.getText().toString());

        activity.findViewById(R.id.delete_image).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.sure_delete) != null);
        activity.findViewById(R.id.sure_delete).performClick();
        // Deleting index 1 of three leaves two URLs, and BJ002, which followed the deleted one,
        // moves into index 1, so the title becomes 2/2; the wait covers the delete finishing some
        // time after the click.
        StandIn.waitFor(() -> "2/2".equals(title.getText().toString()));
        assertEquals(2, activity.imageUrls.size());
        assertEquals(server + "/images/store/BJ002.png", activity.imageUrls.get(1));
    }
}
