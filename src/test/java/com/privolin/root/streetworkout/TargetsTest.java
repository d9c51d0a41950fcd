/*
 * Checks the targets page and the NewTarget screen it opens. There is one button per catalog
 * group, and adding a group stores its flag, returns RESULT_OK and finishes, after which the main
 * screen moves to the progression page. Opening the screen again offers removal, which clears the
 * flag and keeps the screen open. Resetting asks for confirmation and clears only that group's
 * reps.
 */
package com.privolin.root.streetworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TargetsTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void targetButtonOpensNewTargetWhichAddsAndRemovesTheGroup() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.action_targets).performClick();
        LinearLayout buttons = main.findViewById(R.id.target_ll);
        // One button per group name. Index 1 is Handstand Press, as the title check below shows.
        assertEquals(ExerciseCatalog.getGroupNames().length, buttons.getChildCount());
        buttons.getChildAt(1).performClick();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewTarget.class.getName(), started.intent.getComponent().getClassName());
        // The button's index travels as the int extra "target"; a value of -1 would mean the extra
        // is missing.
        assertEquals(1, started.intent.getIntExtra("target", -1));

        NewTarget newTarget = Robolectric.buildActivity(NewTarget.class, started.intent).setup().get();
        assertEquals("Handstand Press", ((TextView) newTarget.findViewById(R.id.new_target_title)).getText().toString());
        assertEquals(2, ((LinearLayout) newTarget.findViewById(R.id.new_target_difficulty)).getChildCount());
        newTarget.findViewById(R.id.new_target_add_button).performClick();
        assertTrue(prefs.getBoolean("Handstand Press", false));
        assertEquals(Activity.RESULT_OK, shadowOf(newTarget).getResultCode());
        assertTrue(newTarget.isFinishing());

        // Feeding the OK result back to the main activity must switch the pager to page 1, the
        // progression page.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        NewTarget again = Robolectric.buildActivity(NewTarget.class, started.intent).setup().get();
        Button remove = again.findViewById(R.id.new_target_add_button);
        assertEquals(again.getString(R.string.remove_target), remove.getText().toString());
        remove.performClick();
        assertFalse(prefs.getBoolean("Handstand Press", true));
        // Removing keeps the screen open and flips the button label back to the add text.
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.add_target), remove.getText().toString());
    }

    @Test
    public void resetClearsOnlyThisGroupsRepsWhenConfirmed() {
        prefs.edit().putInt("Dips_ex", 5).putInt("Frog Stand_ex", 3).apply();
        // Started with no target extra; the checks below expect its reset to cover Dips but not
        // Frog Stand.
        NewTarget newTarget = Robolectric.buildActivity(NewTarget.class, new Intent()).setup().get();

        newTarget.findViewById(R.id.reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so any work queued by the dialog button has run before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs.getInt("Dips_ex", 0));

        newTarget.findViewById(R.id.reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A confirmed reset removes the Dips key entirely, while Frog Stand, outside this group,
        // keeps its 3 reps.
        assertFalse(prefs.contains("Dips_ex"));
        assertEquals(3, prefs.getInt("Frog Stand_ex", 0));
    }
}
