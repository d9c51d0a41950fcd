/*
 * Supplies a fixed list of fragments to a pager: pages appear in the order addFragment was called,
 * getCount reports how many were added, and getItem returns the one at that position.
 */
package com.privolin.root.streetworkout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExercisePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public ExercisePagerAdapter(FragmentManager fm) {
        super(fm);
        }

        @Override
        public int getCount() {
        return fragments.size();
        }

        public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
        return fragments.get(position);
        }
        }
