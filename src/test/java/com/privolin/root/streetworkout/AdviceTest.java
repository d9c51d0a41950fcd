/*
 * Checks the advice page end to end: the bottom-bar advice item shows a layout with two touchable
 * entries, and the second one starts DetailAdvice for a result with index 1, whose screen then
 * shows the matching advice text.
 */
package com.privolin.root.streetworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    @Test
    public void adviceButtonOpensItsAdviceScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.action_advice).performClick();
        // getTouchables collects every touchable view under the layout, so adding any other
        // touchable view there also breaks the count of 2.
        ArrayList<View> buttons = main.findViewById(R.id.advice_layout).getTouchables();
        assertEquals(2, buttons.size());
        buttons.get(1).performClick();

        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DetailAdvice.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("advice", -1));

        DetailAdvice advice = Robolectric.buildActivity(DetailAdvice.class, started).setup().get();
        // innerText gathers the text of the whole content tree, so the check does not depend on
        // which view holds the advice.
        String shown = ShadowView.innerText(advice.findViewById(android.R.id.content));
        assertTrue(shown.contains(advice.getString(R.string.advice_1_text)));
    }
}
