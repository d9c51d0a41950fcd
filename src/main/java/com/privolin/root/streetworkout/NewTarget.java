/*
 * Shows one training target, picked by its index in the catalog's group names, and lets the user
 * add or remove it and wipe its saved results. Whether the target is added is a boolean preference
 * keyed by the target name; the button reads it at start and flips it on each click. Adding sets
 * RESULT_OK and closes the screen, while removing keeps it open without setting a result. The
 * reset dialog deletes the "<exercise>_ex" preference of each exercise in the target, the keys
 * DetailExercise writes its counts to, and leaves the added flag alone.
 */
package com.privolin.root.streetworkout;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

public class NewTarget extends AppCompatActivity {

    TextView titleText;
    Button addButton;
    Button resetButton;
    AppSettings theme;
    /**
     * Index into ExerciseCatalog.getGroupNames(); stays 0 when the intent carries no extras.
     */
    int targetIndex;
    int previewResId;
    GifImageView preview;
    LinearLayout titleLayout,difficultyLayout;
    GradientDrawable difficultyBackground;
    String targetName;
    SharedPreferences prefs;
    Toolbar toolbar;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_target);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        titleText=findViewById(R.id.new_target_title);
        addButton=findViewById(R.id.new_target_add_button);
        resetButton=findViewById(R.id.reset);

        theme=new AppSettings(getBaseContext(),this);
        theme.applyWindowStyle();
        preview=findViewById(R.id.target_preview);
        titleLayout=findViewById(R.id.new_target_title_layout);
        difficultyLayout=findViewById(R.id.new_target_difficulty);
        Bundle extras = getIntent().getExtras();
        toolbar=findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This switch is process-wide, not limited to this activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        if (extras != null) {
            targetIndex=extras.getInt("target");
        }
        // The index must lie inside the group names array.
        targetName=ExerciseCatalog.getGroupNames()[targetIndex];
        titleText.setText(targetName);

        // One muscle icon is added per difficulty step, so a category of 3 shows three icons and 0
        // shows none.
        for (int i = 0; i < ExerciseCatalog.getCategory(targetName) ; i++) {
            ImageView imageView= new ImageView(this);
            imageView.setImageResource(R.drawable.ic_muscle);
            difficultyLayout.addView(imageView);

        }
        titleLayout.setBackgroundResource(theme.getColorStart());


        difficultyBackground=(GradientDrawable)difficultyLayout.getBackground();
        difficultyBackground.setColor(theme.getNavigationBarColor());
        // The preview drawable is found by a name built from the target, so every target needs
        // such a drawable.
        previewResId=getApplicationContext().getResources().getIdentifier(theme.buildKey(targetName,"preview"),"drawable",getPackageName());
        preview.setImageResource(previewResId);

        // The button's label and colour start from the stored flag: a red remove button when the
        // target is added, a green add button otherwise.
        if (prefs.getBoolean(targetName,false)){
            addButton.setText(R.string.remove_target);
            addButton.setBackgroundResource(R.drawable.red_button);
        }

        else {
            addButton.setText(R.string.add_target);
            addButton.setBackgroundResource(R.drawable.green_button);
        }
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is read again from preferences on each click rather than kept in a
                // field, so it matches what was stored.
                if (!prefs.getBoolean(targetName,false)) {
                    prefs.edit().putBoolean(targetName, true).apply();
                    addButton.setText(R.string.remove_target);
                    addButton.setBackgroundResource(R.drawable.red_button);
                    // setResult must come before finish for the caller to receive RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                else {
                    prefs.edit().putBoolean(targetName, false).apply();
                    addButton.setText(R.string.add_target);
                    addButton.setBackgroundResource(R.drawable.green_button);

                }



            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder= new AlertDialog.Builder(NewTarget.this);
                    builder.setCancelable(true);
                    // The message joins the reset string, a space and the target name in lower
                    // case.
                    builder.setMessage(getResources().getString(R.string.reset)+" "+targetName.toLowerCase());
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clear the saved reps of every exercise in this target
                            for (String[] subs: ExerciseCatalog.getExerciseNames(targetName))
                                for (String exercise: subs) {

                                    prefs.edit().remove(exercise+"_ex").apply();
                                    Log.i("deleted", exercise+"_ex");
                                }

                        }
                    });


                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel does nothing beyond the dialog closing by default.
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });

                    final AlertDialog dialog=builder.create();
                        // The positive button exists only once the dialog is shown, so it is
                        // styled in the show listener.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {

                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setBackgroundResource(theme.getTargetButtonClickedDrawable());
                            b.setTextColor(getResources().getColor(R.color.white));
                            }});


                    dialog.show();




            }
        });





    }



}
