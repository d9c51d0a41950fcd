/*
 * Shows one advice page, picking its layout by the integer "advice" extra, so each advice needs a
 * layout resource named advice_ followed by that number.
 */
package com.privolin.root.streetworkout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DetailAdvice extends AppCompatActivity {

    int layoutId,adviceId;

    AppSettings theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme=new AppSettings(getApplicationContext(),this);
        theme.applyWindowStyle();

        // A missing extra gives 0, so the layout advice_0 is used.
        adviceId=getIntent().getIntExtra("advice",0);
        layoutId= getResources().getIdentifier("advice_"+adviceId,"layout", this.getPackageName());
        setContentView(layoutId);

    }
}
