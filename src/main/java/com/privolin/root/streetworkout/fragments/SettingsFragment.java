/*
 * Lets the user pick the language, switch between the two color themes and erase all stored data,
 * writing each choice into the default SharedPreferences. Every change is followed by recreating
 * the host activity, so the new stored values are read again when it rebuilds. The language
 * buttons react on touch-down rather than on click. The reset button asks for confirmation in an
 * AlertDialog whose positive button is styled with the current theme once the dialog is shown.
 */
package com.privolin.root.streetworkout.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privolin.root.streetworkout.AppSettings;
import com.privolin.root.streetworkout.R;

/*
This fragment is shown by the Settings Activity
It contains the Settings interface (changing the color theme, resteting all data)
 */
public class SettingsFragment extends Fragment {

    SharedPreferences prefs;

    ImageButton frenchButton;
    ImageButton englishButton;

    Button iceThemeButton;
    Button fireThemeButton;
    Button resetButton;

    TextView titleView;
    AppSettings themeHelper;

    // Add a new SettingsFragment to the UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }


    // Set theme color and listeners of the UI
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // These lookups use getView(), which returns the view that onCreateView returned, the same
        // one passed in here.
        frenchButton = getView().findViewById(R.id.choose_language_french);
        englishButton = getView().findViewById(R.id.choose_language_english);

        iceThemeButton = getView().findViewById(R.id.ice_theme_button);
        fireThemeButton = getView().findViewById(R.id.fire_theme_button);
        resetButton = getView().findViewById(R.id.reset_all_button);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        themeHelper = new AppSettings(getContext());

        titleView = view.findViewById(R.id.settings_title);
        titleView.setBackgroundResource(themeHelper.getColorStart());


        // Listener of the french button
        frenchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The preference is written and the activity recreated on touch-down itself, so
                // the choice takes effect without waiting for the finger to lift. The gray filter
                // gives press feedback.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    frenchButton.setColorFilter(Color.argb(150, 155, 155, 155));
                    prefs.edit().putString("language", "fr").apply();
                    getActivity().recreate();
                    return true;
                }
                // Lifting clears the filter by setting its alpha to zero. Returning true for both
                // events consumes them, so the view produces no click afterwards.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    frenchButton.setColorFilter(Color.argb(0, 155, 155, 155));
                    return true;
                }
                // Other actions, such as move or cancel, are passed on to the view.
                return false;
            }
        });


        // Listener of the english button
        englishButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same flow as the French button, but storing "en".
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    englishButton.setColorFilter(Color.argb(150, 155, 155, 155));
                    prefs.edit().putString("language", "en").apply();
                    getActivity().recreate();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    englishButton.setColorFilter(Color.argb(0, 155, 155, 155));
                    return true;
                }
                return false;
            }
        });


        // Listener of the fire theme button
        fireThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An unset theme counts as "cold", so choosing fire with no stored theme still
                // writes and recreates. Pressing the theme that is already active returns early
                // and avoids a needless recreate.
                if ("hot".equals(prefs.getString("theme", "cold"))) {
                    return;
                }

                prefs.edit().putString("theme", "hot").apply();
                getActivity().recreate();

            }
        });


        // Listener of the ice theme button
        iceThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Because the default is "cold", pressing ice before any theme was stored also
                // returns without recreating.
                if ("cold".equals(prefs.getString("theme", "cold"))) {

                    return;
                }

                prefs.edit().putString("theme", "cold").apply();
                getActivity().recreate();

            }
        });


        // Listener of the reset button
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //Set an AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());


                // The dialog is cancelable, so back or a tap outside dismisses it like the cancel
                // button, leaving the data untouched.
                builder.setCancelable(true);
                builder.setMessage(R.string.reset_all_message);

                // Confirming clears all stored data and restarts the activity
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // clear() removes every key in the default preferences, including the
                        // language, the theme and the group selections written by these fragments,
                        // so each falls back to its default after the recreate.
                        prefs.edit().clear().apply();


                        getActivity().recreate();

                    }

                });
                // The negative button does nothing beyond the dialog's own dismissal.
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });


                final AlertDialog dialog = builder.create();

                // The positive button is styled in onShow because AlertDialog.getButton has no
                // button to return until the dialog has been created.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setBackgroundResource(themeHelper.getTargetButtonClickedDrawable());
                        b.setTextColor(getResources().getColor(R.color.white));

                    }
                });
                dialog.show();

            }
        });


    }
}
