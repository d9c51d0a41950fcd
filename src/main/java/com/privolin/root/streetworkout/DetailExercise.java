/*
 * Lets the user record their best result for one exercise of a target and shows it against the
 * target's goal. The exercise and target names come from the launching intent. The saved count
 * lives in default shared preferences under the exercise name plus "_ex", and the number picker
 * writes every change straight back there. When a change first lifts the count to the goal, the
 * activity sets RESULT_OK with the exercise name in a "congratulations" extra for its caller.
 */
package com.privolin.root.streetworkout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shawnlin.numberpicker.NumberPicker;

public class DetailExercise extends AppCompatActivity {

    private SharedPreferences prefs;
    /**
     * prefKey is the same key that NewTarget removes when a target is reset.
     */
    private String prefKey,exerciseName,targetName;
    /**
     * savedReps is read once in onCreate and never updated, so it keeps the count from when the
     * screen opened.
     */
    private int savedReps,targetReps;
    private TextView titleText;
    private TextView performanceText;
    private NumberPicker numberPicker;
    private LayoutInflater inflater;
    private GradientDrawable background;
    private TextView percentText;
    private AppSettings theme;
    private Intent resultIntent;
    Toolbar toolbar;
    RelativeLayout npBackground;
    LinearLayout titleLayout;
    RelativeLayout footerLayout;
    ImageView cursor;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_exercise);
        resultIntent=new Intent();
        npBackground=findViewById(R.id.np_background);
        titleLayout=findViewById(R.id.detail_exercise_title_layout);
        cursor=findViewById(R.id.cursor);
        footerLayout=findViewById(R.id.detail_exercise_footer);
        toolbar=findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        theme=new AppSettings(getApplicationContext(),this);
        theme.applyWindowStyle();
        titleText=findViewById(R.id.detail_exercise_title);
        performanceText=findViewById(R.id.detail_exercise_performance);
        numberPicker= findViewById(R.id.number_picker);
        percentText=findViewById(R.id.detail_exercise_percent);
        exerciseName=getIntent().getStringExtra("exercise");
        targetName= getIntent().getStringExtra("target");
        prefKey=exerciseName+"_ex";
        titleText.setText(exerciseName);

        // Goal for this exercise within the chosen target, shown as the denominator in the
        // performance text.
        targetReps= ExerciseCatalog.getReps(targetName,exerciseName);
        Toast.makeText(getApplicationContext(), "Your max reps have been set", Toast.LENGTH_SHORT);


        background= (GradientDrawable) percentText.getBackground();
        // getNavigationBarColor is applied as a colour value, while getColorStart and getColorEnd
        // are resource ids resolved through getResources().getColor.
        background.setColor(theme.getNavigationBarColor());


        background= (GradientDrawable) npBackground.getBackground();
        background.setColor(getResources().getColor(R.color.white));



        cursor.setColorFilter(getResources().getColor(theme.getColorEnd()));

        titleLayout.setBackgroundResource(theme.getColorStart());

        footerLayout.setBackgroundColor(theme.getNavigationBarColor());


        background= (GradientDrawable) performanceText.getBackground();
        background.setColor(getResources().getColor(theme.getColorStart()));

        //Get the inflater object.
        inflater= (LayoutInflater)(getSystemService(LAYOUT_INFLATER_SERVICE));

        // Extra description content is inflated only when an id built from the exercise name
        // resolves to a non-zero view id; the layout is looked up by a second key built the
        // reversed way.
        int descId =getApplicationContext().getResources().getIdentifier(theme.buildKey(exerciseName,"desc"),"id",getPackageName());
        int layoutId = getApplicationContext().getResources().getIdentifier(theme.buildKeyReversed(exerciseName,"ex"),"layout",getPackageName());
        if (descId!=0){
            View firstLayout=inflater.inflate(layoutId,findViewById(descId));
            LinearLayout toInsert=findViewById(R.id.detail_exercise_to_insert);
            toInsert.addView(firstLayout);
        }



        savedReps=prefs.getInt(prefKey,0);
        // The minimum is the saved count, so the picker cannot go below an earlier best; with
        // nothing saved it starts at 0, and the top is fixed at 100.
        numberPicker.setMinValue(prefs.getInt(prefKey,0));
        numberPicker.setTextColor(getResources().getColor(theme.getColorStart()));
        numberPicker.setSelectedTextColor(theme.getNavigationBarColor());
        numberPicker.setValue(numberPicker.getMinValue());
        numberPicker.setTypeface("sans-serif",Typeface.BOLD);
        numberPicker.setMaxValue(100);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDividerThickness(0);

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // The new value is stored before the percentage is refreshed, so the preference
                // holds what the wheel shows.
                prefs.edit().putInt(prefKey,numberPicker.getValue()).apply();

                percentText.setText(theme.getPercent(targetName,exerciseName)+" %");

                // Reaching the target reps reports the exercise back to the caller
                if (savedReps< targetReps && numberPicker.getValue()>= targetReps)
                    {
                        resultIntent.putExtra("congratulations",exerciseName);
                        setResult(RESULT_OK,resultIntent);
                    }



            }
        });

        percentText.setText(theme.getPercent(targetName,exerciseName)+" %");
        // Type 0 shows a plain count, and any other type adds seconds; a goal of 15 of type 1
        // reads "/ 15s".
        if (ExerciseCatalog.getExerciseType(targetName,exerciseName)==0)
            performanceText.setText("/ "+targetReps);
        else
            performanceText.setText("/ "+targetReps+"s");


    }

}
