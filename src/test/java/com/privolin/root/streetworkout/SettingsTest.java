/*
 * Checks three actions on the main screen's settings page. The French flag stores the language and
 * relabels the bottom bar, and the fire theme switches the bar and status-bar colour to the hot
 * palette. A confirmed reset empties every preference.
 */
package com.privolin.root.streetworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * One controller per test instance, already taken through its start-up. The helpers reuse it,
     * so every read goes through the same controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    /**
     * Opens the settings page through the bottom-bar item, the same way a user reaches it.
     */
    private MainActivity settingsPage() {
        controller.get().findViewById(R.id.action_settings).performClick();
        return controller.get();
    }

    private MainActivity recreated() {
        // Runs all pending main-looper work, such as whatever a settings change posted, before the
        // activity is read again.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void frenchFlagShowsFrenchText() {
        long now = SystemClock.uptimeMillis();
        settingsPage().findViewById(R.id.choose_language_french)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("fr", prefs.getString("language", "nop"));
        BottomNavigationView navigation = recreated().findViewById(R.id.navigation);
        // Menu item 3 is settings, and after the change its title must come from the French
        // resources.
        assertEquals("Réglages", navigation.getMenu().getItem(3).getTitle().toString());
    }

    @Test
    public void fireThemeUsesHotColours() {
        settingsPage().findViewById(R.id.fire_theme_button).performClick();
        MainActivity activity = recreated();
        assertEquals("hot", prefs.getString("theme", "cold"));
        int hotStart = activity.getResources().getColor(R.color.hot_start);
        assertEquals(hotStart, ((ColorDrawable) activity.findViewById(R.id.navigation).getBackground()).getColor());
        assertEquals(hotStart, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void confirmedResetClearsEveryPreference() {
        prefs.edit().putBoolean("Muscle Up", true).putInt("Dips_ex", 4).putString("theme", "hot").apply();
        // The reset asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        settingsPage().findViewById(R.id.reset_all_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        recreated();
        assertTrue(prefs.getAll().isEmpty());
    }
}
