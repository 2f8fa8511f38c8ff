package com.ixratia.ui;
import com.ixratia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test public void t() {
        OldUi.logOut();
        System.out.println("A");
        MainUI main = Robolectric.setupActivity(MainUI.class);
        System.out.println("B");
        main.findViewById(R.id.show_hide_btn).performClick();
        System.out.println("C");
        main.findViewById(R.id.edit_btn).performClick();
        System.out.println("D");
    }
}
