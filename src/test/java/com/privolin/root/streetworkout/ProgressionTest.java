/*
 * Covers the progression flow: the main page's grid of chosen groups, a tree screen that opens
 * only unlocked exercises, a detail screen whose number picker stores reps and reports a reached
 * target, the congratulations overlay, and the AppSettings rules for percent, progress and
 * unlocking. Tests first write state into shared preferences, using the group name as the key for
 * a chosen group and the exercise name plus "_ex" for reps. They then build the activity that
 * reads this state.
 */
package com.privolin.root.streetworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProgressionTest {

    /**
     * Default preferences of the Robolectric application, where tests set up state and read
     * results back.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Launch intent for the progression screens. Target may be null, as it is when the tree screen
     * is opened by group.
     */
    private static Intent extras(String target, String exercise) {
        return new Intent().putExtra("target", target).putExtra("exercise", exercise);
    }

    /**
     * Sends a down and an up at the same point and time, which the view receives as one tap with
     * no movement between them.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void progressionPageShowsChosenGroupsOrTheEmptyMessage() {
        GridLayout grid = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.progression_layout);
        assertEquals(R.id.empty_progression, grid.getChildAt(0).getId());

        prefs.edit().putBoolean("Muscle Up", true).putBoolean("Handstand Press", true).putInt("Push Ups_ex", 10).apply();
        // Sets every Handstand Press exercise to its catalog rep count, so that group counts as
        // finished. Muscle Up stays partly done, with only Push Ups at 10.
        for (String[] row : ExerciseCatalog.getExerciseNames("Handstand Press"))
            for (String exercise : row)
                prefs.edit().putInt(exercise + "_ex", ExerciseCatalog.getReps("Handstand Press", exercise)).apply();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        grid = main.findViewById(R.id.progression_layout);
        assertEquals(2, grid.getChildCount());
        Button muscleUp = (Button) ((RelativeLayout) grid.getChildAt(0)).getChildAt(0);
        assertEquals("Muscle Up\n7%", muscleUp.getText().toString());
        // The finished group's label carries exactly one ImageSpan, where the unfinished one shows
        // a percentage.
        Spanned finished = (Spanned) ((Button) ((RelativeLayout) grid.getChildAt(1)).getChildAt(0)).getText();
        assertEquals(1, finished.getSpans(0, finished.length(), ImageSpan.class).length);

        muscleUp.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgressionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Muscle Up", started.getStringExtra("exercise"));
    }

    @Test
    public void treeOpensUnlockedExercisesOnly() {
        ProgressionActivity activity =
                Robolectric.buildActivity(ProgressionActivity.class, extras(null, "Muscle Up")).setup().get();
        ThreeGenerator tree = activity.findViewById(R.id.tree);
        assertEquals("Muscle Up", ((TextView) activity.findViewById(R.id.tree_title)).getText().toString());
        tree.draw(new Canvas(Bitmap.createBitmap(tree.getWidth(), tree.getHeight(), Bitmap.Config.ARGB_8888)));

        // Four rows of two: Push Ups is the first circle of row 0, Dips the first of row 1.
        tap(tree, tree.getWidth() / 4f, tree.getHeight() / 8f);
        // With four rows of two circles, width/4 is the centre of the left column and height/8 the
        // centre of row 0. A tap there must start DetailExercise for a result with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(DetailExercise.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Muscle Up", started.intent.getStringExtra("target"));
        assertEquals("Push Ups", started.intent.getStringExtra("exercise"));

        // 3 × height/8 is the centre of row 1. Dips is still locked there, so the tap must start
        // nothing.
        tap(tree, tree.getWidth() / 4f, tree.getHeight() * 3 / 8f);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void pickerStoresRepsAndReportsTheReachedTarget() {
        DetailExercise activity =
                Robolectric.buildActivity(DetailExercise.class, extras("Muscle Up", "Push Ups")).setup().get();
        // Push Ups in Muscle Up shows a target of 20 reps, and the picker starts at 0 when no reps
        // are stored.
        assertEquals("/ 20", ((TextView) activity.findViewById(R.id.detail_exercise_performance)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.detail_exercise_to_insert)).getChildCount());
        NumberPicker picker = activity.findViewById(R.id.number_picker);
        assertEquals(0, picker.getValue());

        // Scrolls up in small steps until the picker reads 10. The 2000-step cap ends the loop
        // even if the picker stops moving, so the asserts fail instead of the test hanging.
        for (int i = 0; i < 2000 && picker.getValue() < 10; i++) picker.scrollBy(0, -5);
        assertEquals(10, prefs.getInt("Push Ups_ex", 0));
        // 10 of the 20 target reps shows as 50 %. Below the target no result is set, so the result
        // code stays RESULT_CANCELED.
        assertEquals("50 %", ((TextView) activity.findViewById(R.id.detail_exercise_percent)).getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        for (int i = 0; i < 2000 && picker.getValue() < 20; i++) picker.scrollBy(0, -5);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Push Ups", shadowOf(activity).getResultIntent().getStringExtra("congratulations"));

        DetailExercise seconds =
                Robolectric.buildActivity(DetailExercise.class, extras("Handstand Press", "Handstand")).setup().get();
        // Handstand in the Handstand Press group is timed, so its target carries an s suffix.
        assertEquals("/ 10s", ((TextView) seconds.findViewById(R.id.detail_exercise_performance)).getText().toString());
    }

    @Test
    public void congratulationsShowOverTheTreeUntilDismissed() {
        ProgressionActivity activity =
                Robolectric.buildActivity(ProgressionActivity.class, extras(null, "Muscle Up")).setup().get();
        RelativeLayout overlay = activity.findViewById(R.id.congratulations_layout);
        Intent detail = extras("Muscle Up", "Push Ups");
        // receiveResult finds the request code through the started intent, so the intent must
        // first be started for a result.
        activity.startActivityForResult(detail, 1);
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("congratulations", "Push Ups"));

        assertEquals("Push Ups", ((TextView) activity.findViewById(R.id.congratulation_text)).getText().toString());
        assertEquals(View.GONE, overlay.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.congratulations_button).getVisibility());

        activity.findViewById(R.id.congratulations_button).performClick();
        // Runs the main-looper tasks that fall due within three seconds, so anything the dismiss
        // click posted with a delay finishes before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < overlay.getChildCount(); i++)
            assertEquals(View.GONE, overlay.getChildAt(i).getVisibility());
        assertEquals(1f, activity.findViewById(R.id.tree).getAlpha(), 0f);

        activity.startActivityForResult(detail, 1);
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("congratulations", "Muscle Up"));
        assertEquals(View.VISIBLE, overlay.getChildAt(0).getVisibility());
    }

    @Test
    public void settingsRulesForPercentProgressAndUnlocking() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("Push Ups_ex", 40).putInt("Australian Pull Ups_ex", 12).apply();
        // 40 reps against the target of 20 reports 100, not 200, and 12 Australian Pull Ups count
        // as 80.
        assertEquals(100, settings.getPercent("Muscle Up", "Push Ups"));
        assertEquals(80, settings.getPercent("Muscle Up", "Australian Pull Ups"));
        assertEquals(25, settings.getGroupProgress("Muscle Up"));

        assertTrue(settings.isUnlocked("Handstand Press", "Pike Push Ups"));
        // 12 Australian Pull Ups, which is 80 %, open Pull Ups; dropping to 11 closes it again.
        assertTrue(settings.isUnlocked("Muscle Up", "Pull Ups"));
        prefs.edit().putInt("Australian Pull Ups_ex", 11).putInt("Straight Dips_ex", 7).apply();
        assertFalse(settings.isUnlocked("Muscle Up", "Pull Ups"));

        // The last row opens only when every exercise of the wider row above reaches 80 %.
        assertFalse(settings.isUnlocked("Muscle Up", "Muscle Up"));
        // Straight Dips at 5 still keeps the last row closed, while at 6 every exercise of the row
        // above reaches 80 %.
        prefs.edit().putInt("Advanced Pull Ups_ex", 4).putInt("Straight Dips_ex", 5).apply();
        assertFalse(settings.isUnlocked("Muscle Up", "Muscle Up"));
        prefs.edit().putInt("Straight Dips_ex", 6).apply();
        assertTrue(settings.isUnlocked("Muscle Up", "Muscle Up"));

        // In a row wider than the one above, the extra exercises wait on the last one above them.
        String[][] names = ExerciseCatalog.getExerciseNames("Muscle Up");
        // isUnlocked reads the same array that getExerciseNames returns, so swapping row 1 for a
        // single Dips entry changes the rules under test. The finally block puts the row back,
        // leaving the catalog as it was for later tests.
        String[] row = names[1];
        names[1] = new String[]{"Dips"};
        try {
            assertFalse(settings.isUnlocked("Muscle Up", "Advanced Pull Ups"));
            // With 8 Dips, the single exercise above reaches its mark, which opens Advanced Pull
            // Ups in the wider row.
            prefs.edit().putInt("Dips_ex", 8).apply();
            assertTrue(settings.isUnlocked("Muscle Up", "Advanced Pull Ups"));
        } finally {
            names[1] = row;
        }
    }
}
