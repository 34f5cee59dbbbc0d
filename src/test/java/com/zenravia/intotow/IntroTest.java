/*
 * Robolectric tests of Intro: that the launcher intent opens it with the app name as toolbar title
 * and "to" checked in one radio group, that the back button starts MainActivity with the checked
 * count, and that back and up start the home screen without finishing Intro.
 */
package com.zenravia.intotow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void startsFromLauncher() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent through the package manager checks the manifest's launcher
        // entry, not just that Intro can be built.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws if the resolved class is not an Activity, before buildActivity runs.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity intro = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(Intro.class, intro.getClass());
        Toolbar toolbar = intro.findViewById(R.id.htab_toolbar);
        assertEquals(intro.getString(R.string.app_name), toolbar.getTitle());
        assertTrue(((RadioButton) intro.findViewById(R.id.to)).isChecked());
        RadioGroup group = (RadioGroup) intro.findViewById(R.id.to).getParent();
        // th, fo and fi share the parent of to, so the four options exclude each other.
        for (int id : new int[]{R.id.th, R.id.fo, R.id.fi}) {
            assertEquals(group, intro.findViewById(id).getParent());
        }
        assertEquals(R.id.to, group.getCheckedRadioButtonId());
    }

    @Test
    public void nextStartsMainActivityWithCheckedCount() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        // Checking fo and pressing back sends the count as the string "4" in extra "hm", with
        // slide_right2 as the enter animation.
        intro.findViewById(R.id.fo).performClick();
        intro.findViewById(R.id.back).performClick();

        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("hm"));
        assertEquals(R.anim.slide_right2, shadowOf(intro).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void backAndUpGoHomeAndIntroStays() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        intro.onBackPressed();
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        shadowOf(intro).clickMenuItem(android.R.id.home);
        assertTrue(shadowOf(intro).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Neither back nor up finishes Intro; both only start the home screen.
        assertFalse(intro.isFinishing());
    }
}
