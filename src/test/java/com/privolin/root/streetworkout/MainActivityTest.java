/*
 * Checks that the main screen opens on the progression page with the cold theme colour on the
 * bottom bar, and that the bar and the ViewPager stay in step in both directions.
 */
package com.privolin.root.streetworkout;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnProgressionAndNavigatesThroughTheBar() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);

        assertEquals(activity.getResources().getColor(R.color.cold_start),
                ((ColorDrawable) navigation.getBackground()).getColor());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.action_progression, navigation.getSelectedItemId());

        // Items and pages pair up by index: targets 0, advice 2, settings 3, progression 1. Ending
        // on progression also returns the screen to its start page.
        int[] items = {R.id.action_targets, R.id.action_advice, R.id.action_settings, R.id.action_progression};
        int[] pages = {0, 2, 3, 1};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(items[i], navigation.getSelectedItemId());
        }

        // Moving the pager directly, not through the bar, must still update which bar item is
        // selected.
        pager.setCurrentItem(0);
        assertEquals(R.id.action_targets, navigation.getSelectedItemId());
    }
}
