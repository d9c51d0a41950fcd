/*
 * Reads user preferences from the default SharedPreferences and turns them into theme resources,
 * progress percentages, unlock decisions and window styling. The "theme" preference picks cold or
 * hot resource ids. getColorStart and getColorEnd feed getColorForPercent, which getProgressColor
 * and getNavigationBarColor build on. Progress is a stored count under the key exercise + "_ex",
 * divided by the catalog's target, so getPercent, getGroupProgress and isUnlocked all rely on
 * group and exercise names matching ExerciseCatalog. applyWindowStyle needs the two-argument
 * constructor, since it returns at once when no activity was given.
 */
package com.privolin.root.streetworkout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

public class AppSettings {
    private SharedPreferences prefs;
    private Context context;
    /**
     * Null when the one-argument constructor is used; applyWindowStyle then does nothing.
     */
    private Activity activity;

    public AppSettings(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public AppSettings(Context context, Activity activity) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        this.activity = activity;
    }

    public int getAdviceButtonDrawable(){
        // Any value other than "cold" selects the hot variant, and a missing preference counts as
        // cold; the other theme getters follow the same rule.
        String type = prefs.getString("theme","cold");
        if (type.equals("cold")) {
            return R.drawable.advice_button_cold;
        } else {
            return R.drawable.advice_button_hot;
        }
    }

    /**
     *
     * @param avancement percent number of your progress
     * @return color between the theme's start and end colors
     */
    public int getColorForPercent(int avancement){

        int start_color = ContextCompat.getColor(context, this.getColorStart());
        int end_color = ContextCompat.getColor(context, this.getColorEnd());

        int start[] = {Color.red(start_color), Color.green(start_color), Color.blue(start_color)};
        int end[] = {Color.red(end_color), Color.green(end_color), Color.blue(end_color)};
        int color[] = {0,0,0};

        for (int i = 0; i < 3; i++) {
            // Linear blend per channel with integer division: start red 0, end red 200 and
            // avancement 60 give 0 + 200*60/100 = 120. getPercent caps its result at 100, so
            // colors from getProgressColor stay between the two ends.
            color[i] = start[i] + ((end[i] - start[i]) * avancement) / 100;
        }

        return Color.rgb(color[0],color[1],color[2]);
    }

    public int getGroupProgress(String group) {
        int nb = ExerciseCatalog.countExercises(group);
        String[][] exercises = ExerciseCatalog.getExerciseNames(group);
        int somme = 0;
        Log.i("nb", "" + nb);

        // Averages the capped percent of every exercise in the group with integer division: seven
        // exercises summing to 350 give 50. The group name must exist in the catalog.
        for (String[] row : exercises) {
            for (String exercise : row) {
                somme += getPercent(group, exercise);
            }
        }

        return (somme/nb);
    }

    public int getProgressColor(String group, String exercise) {
        int avancement = getPercent(group, exercise);
        return getColorForPercent(avancement);
    }

    public int getColorEnd(){
        String type = prefs.getString("theme","cold");
        if (type.equals("cold")) {
            return R.color.cold_end;
        } else {
            return R.color.hot_end;
        }
    }

    public int getPercent(String group, String exercise){
        // The stored value is an absolute count; with no entry it is 0, so an untouched exercise
        // shows 0%.
        int av = prefs.getInt(exercise + "_ex", 0);
        // Integer percentage of the catalog target: 15 of 20 reps gives 75, and 25 of 20 gives
        // 125, which is clamped to 100 below. The exercise must be in the group, since the catalog
        // returns -1 for unknown names.
        int percent = (av * 100) / ExerciseCatalog.getReps(group, exercise);
        return percent <= 100 ? percent : 100;
    }

    public int getNavigationBarColor(){
        // The navigation bar uses the theme blend at its 60% point.
        return getColorForPercent(60);
    }

    public String buildKey(String cible,String exercice) {
        // Lower-cases the group name and turns spaces into underscores while leaving the exercise
        // as is, so "Muscle Up" with "Dips" yields "muscle_up_Dips"; buildKeyReversed puts the
        // exercise first instead.
        cible = cible.toLowerCase();
        cible = cible.replace(' ','_');
        return cible + "_" + exercice;
    }

    public String getLanguage(){
        // "nop" is the default meaning no language was chosen; applyWindowStyle skips the locale
        // change for it.
        return prefs.getString("language", "nop");
    }

    public String buildKeyReversed(String cible,String exercice) {
        String temp = cible.toLowerCase();
        temp = temp.replace(' ', '_');
        return exercice + "_" + temp;
    }

    public int getProgressionButtonDrawable(){
        String type = prefs.getString("theme","cold");
        if (type.equals("cold")) {
            return R.drawable.progression_cold_button;
        } else {
            return R.drawable.progression_hot_button;
        }
    }

    /**
     * Row 0 is always open. A later exercise opens once the exercise above it in the previous row
     * reaches 80% (in a wider row, the last one above it); the required percentage is 80. Names
     * not found in the group count as unlocked.
     */
    public boolean isUnlocked(String cible, String exercice) {
        String [][] exercises = ExerciseCatalog.getExerciseNames(cible);
        for (int i = 0; i < exercises.length; i++) {
            for (int j = 0; j < exercises[i].length; j++) {
                if (exercises[i].equals(exercice) || exercises[i][j].equals(exercice)) {
                    if (i == 0) {
                        return true;
                    } else {
                        // when the previous row is wider, every exercise of it must be done
                        if (exercises[i - 1].length > exercises[i].length) {
                            for (j = 0; j < exercises[i - 1].length - 1; j++) {
                                if (getPercent(cible, exercises[i - 1][j]) < 80) {
                                    return false;
                                }
                            }
                        }
                        // After the wider-row loop, j equals the previous row's last index;
                        // otherwise it is the exercise's own column, clamped to that row's last
                        // index. For "Muscle Up", which sits alone in row 3 below a two-entry row,
                        // the loop first requires "Straight Dips" at 80%, then this line checks
                        // "Advanced Pull Ups". For "Dips" in row 1, only "Push Ups" is checked.
                        return getPercent(cible, exercises[i - 1][Math.min(j, exercises[i - 1].length - 1)]) >= 80;
                    }
                }
            }
        }
        return true;
    }

    public int getColorStart(){
        String type = prefs.getString("theme","cold");
        if (type.equals("cold")) {
            return R.color.cold_start;
        } else {
            return R.color.hot_start;
        }
    }

    public int getTargetButtonDrawable(){
        String type = prefs.getString("theme","cold");
        if (type.equals("cold")) {
            return R.drawable.target_button_cold;
        } else {
            return R.drawable.target_button_hot;
        }
    }

    public int getTargetButtonClickedDrawable(){
        String type = prefs.getString("theme","cold");
        if (type.equals("cold")) {
            return R.drawable.target_button_cold_clicked;
        } else {
            return R.drawable.target_button_hot_clicked;
        }
    }

    public void applyWindowStyle() {

        if ( activity == null ) return;

        // Applies the saved language by setting the locale on the context's resource
        // configuration, which affects resources loaded afterwards through it.
        if(!"nop".equals(getLanguage())) {
            Locale locale = new Locale(getLanguage());
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }

        Window w = activity.getWindow();
        // Bar colors can only be set from API 21. The translucent status flag is cleared and
        // system bar background drawing is enabled so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar gets the theme's start color, and the navigation bar gets the 60%
            // blend.
            w.setStatusBarColor(ContextCompat.getColor(context, getColorStart()));
            w.setNavigationBarColor(getNavigationBarColor());
        }
    }
}
