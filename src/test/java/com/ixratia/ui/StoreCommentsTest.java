package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.bean.Comment;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StoreDetailsUI and the comment screens it opens, for the store BJ001. */
@RunWith(RobolectricTestRunner.class)
public class StoreCommentsTest {

    static <T extends Activity> T open(Class<T> type) {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("content", "BJ001")
                .putExtra("StartLatitude", 39.90923).putExtra("StartLongitude", 116.397428);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * layout lacks it.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void storeDetailWithItsLatestComment() {
        final StoreDetailsUI activity = open(StoreDetailsUI.class);
        // The count label gets its leading text only when the store's data arrives, so the test
        // waits on it before reading the other fields.
        StandIn.waitFor(() -> text(activity, R.id.total_comm_num).startsWith("共"));
        assertEquals("北京站店", text(activity, R.id.store_name));
        assertEquals("东城区毛家湾胡同甲13号", text(activity, R.id.store_address));
        assertEquals("08:00-20:00", text(activity, R.id.store_time));
        assertTrue(text(activity, R.id.distance_text).endsWith("km"));
        // the latest comment, with its date and its writer's masked mobile
        assertTrue(text(activity, R.id.comm_time).matches("\\d{4}-\\d{2}-\\d{2} .*"));
        assertTrue(text(activity, R.id.comm_by_who).contains("****"));
        // its score as the server holds that comment; the picture of a store with opening hours; its phone
        int score = (int) V1.data("comments", "content", text(activity, R.id.comment), "score");
        // The drawable is looked up by name, so a score of 4 must show score_4; a missing name
        // gives 0 and fails the comparison.
        assertEquals(activity.getResources().getIdentifier("score_" + score, "drawable", activity.getPackageName()),
                shadowOf(((ImageView) activity.findViewById(R.id.score_level)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.details_store, shadowOf(activity.findViewById(R.id.car_img).getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.call_store_number).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:010-65281234", dial.getDataString());
    }

    @Test
    public void readsTheStoresCommentsPaged() {
        final CommentListUI activity = open(CommentListUI.class);
        PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.comment_list);
        final ListView list = refresh.getRefreshableView();
        // At least two rows are needed so that the last row is not also the first.
        StandIn.waitFor(() -> list.getAdapter().getCount() >= 2);
        assertEquals("门店好找，就是周末人比较多。",
                ((Comment) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent());
        // The label is built from the same format string and the number of rows loaded, so it must
        // count what the list holds.
        assertEquals(String.format(activity.getString(R.string.store_comment_num), list.getAdapter().getCount()),
                text(activity, R.id.total_comm_num));

        // pulling up past the last page says everything is shown
        activity.onPullUpToRefresh();
        OldUi.awaitMessage(activity.getString(R.string.haven_display_all_comm));
    }

    @Test
    public void postsACommentWithAScore() {
        OldUi.logIn();
        final PublicationCommUI activity = open(PublicationCommUI.class);
        // The fourth score button gives the score that the list later reports as "4".
        activity.findViewById(R.id.imageButton4).performClick();
        OldUi.type(activity, R.id.comment_edit, "还车很顺利");
        activity.findViewById(R.id.submit_button).performClick();
        OldUi.awaitMessage(activity.getString(R.string.comment_success));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        final CommentListUI comments = open(CommentListUI.class);
        final ListView list = ((PullToRefreshListView) comments.findViewById(R.id.comment_list)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // Position 0 must be the comment just posted, so the list is expected newest first.
        Comment latest = (Comment) list.getAdapter().getItem(0);
        assertEquals("还车很顺利", latest.getContent());
        assertEquals("4", latest.getScore());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // With nobody logged in, submitting must open LoginUI instead of posting.
        OldUi.logOut();
        PublicationCommUI activity = open(PublicationCommUI.class);
        OldUi.type(activity, R.id.comment_edit, "不错");
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(LoginUI.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
