/*
 * Hosts the four main tabs in a ViewPager driven by a bottom navigation bar, and opens on the
 * second page. Menu item positions must match page positions. Tapping an item moves the pager, and
 * the pager's page listener then checks the matching item and unchecks the previous one, so the
 * pager alone decides what is shown as selected.
 */
package com.privolin.root.streetworkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.privolin.root.streetworkout.fragments.AdviceFragment;
import com.privolin.root.streetworkout.fragments.ProgressionFragment;
import com.privolin.root.streetworkout.fragments.SettingsFragment;
import com.privolin.root.streetworkout.fragments.TargetsFragment;

public class MainActivity extends AppCompatActivity {

    AppSettings theme;
    private ViewPager viewPager;
    BottomNavigationView navigation;
    TargetsFragment targetsFragment;
    ProgressionFragment progressionFragment;
    AdviceFragment adviceFragment;
    SettingsFragment settingsFragment;
    /**
     * Last item checked by the page listener; null until the first page change.
     */
    MenuItem selectedItem;

    /**
     * The order of the addFragment calls fixes the page indices 0 to 3 that the navigation
     * listener and onActivityResult use.
     */
    private void setupPager(ViewPager viewPager) {
        ExercisePagerAdapter adapter = new ExercisePagerAdapter(getSupportFragmentManager());
        targetsFragment=new TargetsFragment();
        progressionFragment=new ProgressionFragment();
        adviceFragment=new AdviceFragment();
        settingsFragment=new SettingsFragment();
        adapter.addFragment(targetsFragment);
        adapter.addFragment(progressionFragment);
        adapter.addFragment(adviceFragment);
        adapter.addFragment(settingsFragment);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Any child activity that returns RESULT_OK, whatever the request code, brings the user
        // back to page 1 with a smooth scroll.
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode==RESULT_OK)
        {
            viewPager.setCurrentItem(1,true);
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app theme must be set before super.onCreate so the views inflated afterwards use it.
        setTheme(R.style.AppTheme);



        super.onCreate(savedInstanceState);
        theme=new AppSettings(getBaseContext(),this);
        theme.applyWindowStyle();
        setContentView(R.layout.activity_main);
        viewPager= findViewById(R.id.viewpager);
        navigation= findViewById(R.id.navigation);
        navigation.setBackgroundColor(getResources().getColor(theme.getColorStart()));
        // Item 1 is checked by hand to match the page the pager opens on.
        navigation.getMenu().getItem(1).setChecked(true);


        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_targets:
                        viewPager.setCurrentItem(0,true);

                        break;

                    case R.id.action_progression:


                        viewPager.setCurrentItem(1,true);

                        break;
                    case R.id.action_advice:

                        viewPager.setCurrentItem(2,true);
                        break;
                    case R.id.action_settings:


                        viewPager.setCurrentItem(3,true);

                        break;



                }
                // Returning false keeps the bar from checking the tapped item itself;
                // onPageSelected does it once the page changes.
                return false;

            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before any page change has been recorded, item 0 is unchecked instead of the
                // previous item.
                if (selectedItem!=null)
                    selectedItem.setChecked(false);
                else
                    navigation.getMenu().getItem(0).setChecked(false);
                navigation.getMenu().getItem(position).setChecked(true);
                selectedItem=navigation.getMenu().getItem(position);



            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setupPager(viewPager);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every return from the stopped state rebuilds the activity, so onCreate reads the theme
        // settings again.
        recreate();
    }


}
