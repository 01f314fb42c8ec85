/*
 * Builds interests onboarding with "from_setting" false, ticks two options, presses next, and
 * checks the saved interest string and the switch to the gender question. It then picks a gender
 * and closes through the title bar, checking that the screen finishes with RESULT_OK and that the
 * saved interests stay unchanged.
 */
package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentedex.news.activity.InterestsSettingActivity;
import com.fentedex.news.interest.InterestPrefs;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Interests onboarding: pick interests, next saves them and asks the gender, the title bar closes. */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest {
    @Test
    public void interestsThenGenderStep() {
        Intent intent = new Intent().putExtra("from_setting", false);
        InterestsSettingActivity activity = Robolectric.buildActivity(InterestsSettingActivity.class, intent).setup().get();
        ViewGroup options = (ViewGroup) activity.findViewById(R.id.interests_options);
        ((CheckBox) options.getChildAt(1)).performClick();
        ((CheckBox) options.getChildAt(2)).performClick();
        activity.findViewById(R.id.interests_next).performClick();
        assertEquals("Sports,Business,", InterestPrefs.getInterests());
        assertEquals(activity.getString(R.string.what_is_your_gender),
                ((TextView) activity.findViewById(R.id.interests_question)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.interests_skip).getVisibility());
        // The same options group is reused for the gender step and now holds two choices, while
        // skip is hidden.
        assertEquals(2, options.getChildCount());

        ((CheckBox) options.getChildAt(0)).performClick();
        // Tapping the title ends the flow after the gender choice and sets RESULT_OK.
        activity.findViewById(R.id.interests_title).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Sports,Business,", InterestPrefs.getInterests()); // the gender is not saved as interests
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
