/*
 * Builds one button per exercise group, in the order returned by ExerciseCatalog.getGroupNames,
 * and appends them to a vertical container found in the activity's layout. Each button is tagged
 * with its index in that order, and a click passes that index to NewTarget under the "target"
 * extra. A group whose name is stored as true in the default preferences is drawn with the theme's
 * clicked drawable and white text. This is the same flag that decides which groups
 * ProgressionFragment shows.
 */
package com.privolin.root.streetworkout.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privolin.root.streetworkout.AppSettings;
import com.privolin.root.streetworkout.ExerciseCatalog;
import com.privolin.root.streetworkout.NewTarget;
import com.privolin.root.streetworkout.R;

import java.util.ArrayList;

/*
This fragment shows a list of exercise types buttons (cf NewTarget Activity)
 */
public class TargetsFragment extends Fragment implements View.OnClickListener {

    //UI
    LinearLayout targetsContainer;

    /**
     * Filled in populateButtons in the same order as the group names, so each button's position in
     * the list equals its tag.
     */
    private ArrayList<Button> targetButtons;

    FrameLayout.LayoutParams buttonParams;


    SharedPreferences prefs;
    AppSettings themeHelper;
    TextView titleView;


    // Add a new Targets Fragment to the UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_targets, container, false);
    }


    // Show the layout and add the buttons
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;


        themeHelper = new AppSettings(getContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 50 on each side and 20 below, spacing the stacked buttons.
        buttonParams.setMargins(50, 0, 50, 20);

        titleView = view.findViewById(R.id.targets_title);


        titleView.setBackgroundResource(themeHelper.getColorStart());


        LinearLayout mTargetLayout = getActivity().findViewById(R.id.targets_layout);
        ScrollView mScrollView = getActivity().findViewById(R.id.target_sv);

        targetsContainer = getActivity().findViewById(R.id.target_ll);

        targetButtons = new ArrayList<Button>();

        // Runs once per view creation, so the button colors show the preferences as they were at
        // that moment.
        populateButtons();

    }


    // Use the exercise groups names to populate the UI
    public void populateButtons() {
        String[] groups = ExerciseCatalog.getGroupNames();

        int id = 0;
        for (String group : groups) {

            // Create the current button layout
            Button target = new Button(getContext());
            target.setLayoutParams(buttonParams);
            target.setTextColor(getResources().getColor(R.color.white));
            target.setTextSize(24);
            target.setTypeface(null, Typeface.BOLD);
            target.setText(group);
            target.setOnClickListener(this); //Listener
            // The tag is the index in getGroupNames, so NewTarget must read the groups in that
            // same order for the index to name the right one.
            target.setTag(id);
            target.setHeight(150);

            targetButtons.add(target);
            int textColor;
            // Selection is read with a false default, so a group that was never saved shows as
            // unselected.
            if (prefs.getBoolean(group, false)) {   // If this target is already selected
                target.setBackgroundResource(themeHelper.getTargetButtonClickedDrawable());
                textColor = getResources().getColor(R.color.white);
            } else {                                // If not
                target.setBackgroundResource(themeHelper.getTargetButtonDrawable());
                textColor = getResources().getColor(R.color.text);
            }

            target.setTextColor(textColor);
            targetsContainer.addView(target);

            id++;
        }
    }


    // When one of the buttons is clicked, start a NewTarget activity with the
    // corresponding group ID
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(getContext(), NewTarget.class);
        // Every tag is an Integer set in populateButtons, which makes this cast hold for these
        // buttons.
        int ID = (Integer) v.getTag();
        intent.putExtra("target", ID);

        startActivityForResult(intent, 0);
    }
}
