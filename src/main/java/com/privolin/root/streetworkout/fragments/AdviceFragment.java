package com.privolin.root.streetworkout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privolin.root.streetworkout.AppSettings;
import com.privolin.root.streetworkout.DetailAdvice;
import com.privolin.root.streetworkout.R;

import java.util.ArrayList;

/*
This fragment shows a list of exercice advice buttons (cf DetailAdvice Activity)
 */

public class AdviceFragment extends Fragment implements View.OnClickListener{

    AppSettings themeHelper;
    ArrayList<View> exerciseButtons;
    TextView mAdvicesTxt;


    // Add a new AdviceFragment to the UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advice, container, false);
    }


    // Set listeners on the advices buttons of the UI
    // Display the layout
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the device screen dimensions
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        themeHelper = new AppSettings(getContext());

        // Height and width are read but not used by this fragment.
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;



        mAdvicesTxt = view.findViewById(R.id.advice_title);
        mAdvicesTxt.setBackgroundResource(themeHelper.getColorStart());

        View exerciseLayout = view.findViewById(R.id.advice_layout);

        // Every touchable view under the layout is treated as an advice button, including any
        // non-button touchable added later.
        exerciseButtons = exerciseLayout.getTouchables();

        // Each touchable gets its position in getTouchables() order as its tag, so reordering or
        // inserting touchables in the layout shifts which advice every button opens.
        int ID = 0;
        for (View b : exerciseButtons) {
            // button params
            b.setBackgroundResource(themeHelper.getAdviceButtonDrawable());
            b.setTag(ID);
            b.setOnClickListener(this);

            ID++;
        }
    }


    // When a advice is clicked, start a DetailAdvice activity with the corresponding advice ID.
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), DetailAdvice.class);
        // The tag set in the layout loop is unboxed here, so a clicked view without an Integer tag
        // would throw.
        intent.putExtra("advice", ((Integer) v.getTag()).intValue());


        startActivityForResult(intent, 0);
    }
}
