/*
 * Builds one tile per exercise group the user has selected, where a group counts as selected when
 * its name is stored as true in the default SharedPreferences. onViewCreated measures the screen
 * and sizes the shared tile parameters, then calls buildProgressItems to fill progressViews and
 * addItemsToGrid to place them, so these two must run in that order. Each tile stacks a circular
 * button and a horizontal ProgressBar of the same size. The button text holds the group name
 * followed by a newline, and onClick relies on that newline to recover the name and open
 * ProgressionActivity for that group.
 */
package com.privolin.root.streetworkout.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.root.streetworkout.AppSettings;
import com.privolin.root.streetworkout.ExerciseCatalog;
import com.privolin.root.streetworkout.ProgressionActivity;
import com.privolin.root.streetworkout.R;

import java.util.ArrayList;

/*
This fragment shows a list of exercice progress bars (check ProgressionActivity Activity)
*/
public class ProgressionFragment extends Fragment implements View.OnClickListener {

    SharedPreferences prefs;
    GridLayout gridLayout;
    LinearLayout.LayoutParams itemParams;
    ArrayList<View> progressViews;
    /**
     * Margin in pixels around each tile; it is also subtracted twice from half the screen width to
     * size the tile.
     */
    int margin = 30;
    int screenWidth;
    TextView mProgressionTxt;
    AppSettings themeHelper;
    LayoutInflater inflater;
    View v;

    // Add a new ProgressionFragment to the UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progression, container, false);
    }


    // Show the layout and display the progress bars
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;


        themeHelper = new AppSettings(getContext());


        mProgressionTxt = view.findViewById(R.id.progression_title);
        mProgressionTxt.setBackgroundResource(themeHelper.getColorStart());


        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The grid is searched in the activity's views rather than in the fragment's own view.
        gridLayout = getActivity().findViewById(R.id.progression_layout);


        progressViews = new ArrayList<View>();
        // Square tiles are sized from half the screen width minus both margins, so two fit side by
        // side: a 1080 pixel wide screen gives 1080 / 2 - 60 = 480 pixels per side. The same
        // params object is given to every button and bar.
        itemParams = new LinearLayout.LayoutParams(screenWidth / 2 - margin * 2, screenWidth / 2 - margin * 2);
        itemParams.leftMargin = margin;
        itemParams.rightMargin = margin;
        itemParams.topMargin = margin;

        buildProgressItems();
        addItemsToGrid();

    }


    // Build a progress button and bar for each selected exercise group
    @SuppressLint("ResourceAsColor")
    public void buildProgressItems() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The trophy drawable gets explicit bounds because an ImageSpan draws it at those bounds.
        // It is tinted with the finish color, and the single span built from it is reused for
        // every finished group.
        Drawable imageDrawable = getResources().getDrawable(R.drawable.trophy);
        imageDrawable.setBounds(0,0,imageDrawable.getIntrinsicWidth(),imageDrawable.getIntrinsicHeight());

        DrawableCompat.setTint(imageDrawable, ContextCompat.getColor(getContext(), R.color.finish));
        ImageSpan trophy = new ImageSpan(imageDrawable);

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        for (String group : ExerciseCatalog.getGroupNames()) {
            // Only groups whose name maps to true get a tile; the false default skips groups that
            // were never selected.
            if (prefs.getBoolean(group, false)) {
                RelativeLayout relLayout = new RelativeLayout(getContext());
                relLayout.setLayoutParams(buttonLayoutParams);


                int progress = themeHelper.getGroupProgress(group);
                SpannableString string;

                // Below 100 the percentage is colored by getColorForPercent. For group "Pull" at
                // 45, t is "Pull\n45%" and the span runs from index 5 to 8, so it covers only
                // "45%".
                if (progress != 100) {

                    String t = group + '\n' + Integer.toString(progress) + '%';

                    string = new SpannableString(t);
                    int color = themeHelper.getColorForPercent(progress);
                    string.setSpan(new ForegroundColorSpan(color), group.length() + 1, t.length(), 0);
                } else {

                    // At 100 the second line is a single space that the trophy image replaces: for
                    // "Pull", t is "Pull\n " and the span covers index 5 to 6.
                    String t = group + '\n' + " ";

                    string = new SpannableString(t);
                    string.setSpan(trophy, t.length() - 1, t.length(), 0);

                }


                ProgressBar pb = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                pb.setIndeterminate(false);
                // The finished drawable replaces the theme drawable only at exactly 100.
                pb.setProgressDrawable((progress != 100) ? getResources().getDrawable(themeHelper.getProgressionButtonDrawable()) : getResources().getDrawable(R.drawable.progress_bar_finish));
                pb.setLayoutParams(itemParams);
                pb.setProgress(progress);
                pb.setMax(100);

                Button groupButton = new Button(getContext());
                groupButton.setBackgroundResource(R.drawable.circle_progression);
                groupButton.setTextColor(getResources().getColor(R.color.text));
                groupButton.setTypeface(null, Typeface.BOLD);
                groupButton.setTextSize(20);
                groupButton.setText(string);
                groupButton.setLayoutParams(itemParams);
                groupButton.setPadding(5, 0, 5, 0);
                groupButton.setOnClickListener(this);

                // The button is added before the bar, so in the RelativeLayout the bar is drawn
                // over the button at the same size.
                relLayout.addView(groupButton);
                relLayout.addView(pb);


                progressViews.add(relLayout);
            }
        }
    }


    // Add the progress bars to the grid of the UI
    public void addItemsToGrid() {

        // With no selected group, the grid gets a single placeholder view taken from the
        // empty_progression layout instead.
        if (progressViews.isEmpty()) {

            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = inflater.inflate(R.layout.empty_progression, null);

            gridLayout.addView(v.findViewById(R.id.empty_progression));

        } else {

            for (View view : progressViews) {
                gridLayout.addView(view);
            }
        }
    }


    // When a progression button is clicked, a ProgressionActivity opens
    @Override
    public void onClick(View v) {

        Button b = (Button) v;

        String groupName = b.getText().toString();

        // Button text is either "name\npercent" or "name\n ", so the part before the first newline
        // is the group name; a group name containing a newline would be cut short here.
        groupName = groupName.split("\n")[0];

        Intent intent = new Intent(getContext(), ProgressionActivity.class);
        intent.putExtra("exercise", groupName);

        startActivity(intent);

    }
}
