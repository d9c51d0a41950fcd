/*
 * Shows the progression for the exercise named in the "exercise" extra and plays a congratulation
 * overlay when a child screen reports a reached goal. Results with request code 1 and RESULT_OK
 * carry the completed exercise in a "congratulations" extra. showCongratulations fades the tree
 * view out and reveals the overlay children, and the overlay button fades the tree back in and
 * hides them again.
 */
package com.privolin.root.streetworkout;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

public class ProgressionActivity extends AppCompatActivity {
    ThreeGenerator tree;
    TextView treeTitle,congratulationText;
    AppSettings theme;
    GifImageView trophyAnim;
    Button congratulationsButton;
    RelativeLayout congratulationsLayout;
    Toolbar toolbar;


    private void animateShow() {


        // The text grows from its centre to 110 percent.
        ScaleAnimation fade_in =  new ScaleAnimation(0f, 1.1f, 0f, 1.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        fade_in.setDuration(600);

        congratulationText.startAnimation(fade_in);
        congratulationText.animate();
    }

    private void animateHide() {
        // Shrinks the text around its centre from full size to zero over 600 ms, mirroring
        // animateShow.
        ScaleAnimation fade_out =  new ScaleAnimation(1f, 0f, 1f, 0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        fade_out.setDuration(600);

        congratulationText.startAnimation(fade_out);
        congratulationText.setVisibility(View.GONE);
    }

    public void showCongratulations(String congratulationString)
    {
        // The fade-out and the overlay reveal below start together; the tree reaches alpha 0 after
        // 1000 ms.
        tree.animate().alpha(0).setDuration(1000).setStartDelay(0);

        Log.i(congratulationString,getIntent().getStringExtra("exercise"));
        // The first child is skipped when another exercise than the shown one was completed
        int index=0;
        // Names are compared ignoring case. A completed exercise other than the title skips child
        // 0 of the overlay, so that child is revealed only for the exercise on screen.
        if (!congratulationString.equalsIgnoreCase(getIntent().getStringExtra("exercise")))
            index=1;

        congratulationText.setText(congratulationString);
        // The trophy shows its start image while the overlay is up and its end image once it is
        // dismissed.
        trophyAnim.setImageResource(R.drawable.trophy_start);
        for (int i=index;i<congratulationsLayout.getChildCount();i++)
        {
            congratulationsLayout.getChildAt(i).setVisibility(View.VISIBLE);
        }
        animateShow();


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (requestCode==1 && resultCode==RESULT_OK)
        {
            String congratulationString=data.getStringExtra("congratulations");
            showCongratulations(congratulationString);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progression);
        treeTitle=findViewById(R.id.tree_title);
        theme=new AppSettings(getBaseContext(),this);
        tree=findViewById(R.id.tree);
        congratulationsLayout=findViewById(R.id.congratulations_layout);
        trophyAnim=findViewById(R.id.trophy_anim);
        congratulationsButton=findViewById(R.id.congratulations_button);
        congratulationText=findViewById(R.id.congratulation_text);
        congratulationsButton.setBackgroundResource(theme.getTargetButtonClickedDrawable());
        toolbar=findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(theme.getColorStart())));

        // All overlay children start hidden, so only showCongratulations reveals them.
        for (int i=0;i<congratulationsLayout.getChildCount();i++)
            congratulationsLayout.getChildAt(i).setVisibility(View.GONE);
        treeTitle.setText(getIntent().getStringExtra("exercise"));
        treeTitle.setBackgroundResource(theme.getColorStart());

        congratulationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On dismissal the button hides at once, the trophy switches image and the text
                // shrinks; then, after a 1500 ms delay, the tree fades back in over 1000 ms.
                congratulationsButton.setVisibility(View.GONE);
                tree.animate().alpha(1).setDuration(1000).setStartDelay(1500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Overlay children are hidden only after the tree is fully visible again,
                        // about 2.5 s after the click.
                        for (int i=0;i<congratulationsLayout.getChildCount();i++)
                            congratulationsLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                });
                trophyAnim.setImageResource(R.drawable.trophy_end);
                animateHide();
            }
        });


    }
}
