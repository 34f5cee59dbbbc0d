/*
 * Checks that Whatsnext titles its toolbar with the app name, tells where the pieces went, and
 * finishes when up is pressed.
 */
package com.zenravia.intotow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsnextTest {

    @Test
    public void tellsWhereThePiecesAreAndUpFinishes() {
        Whatsnext whatsnext = Robolectric.buildActivity(Whatsnext.class).setup().get();
        assertEquals(whatsnext.getString(R.string.app_name),
                ((Toolbar) whatsnext.findViewById(R.id.htab_toolbar)).getTitle());
        String text = ((TextView) whatsnext.findViewById(R.id.whatsnext_text)).getText().toString();
        // The text must name the Into2 folder and the 1_ and 2_ prefixes that MainActivityTest
        // expects in saved file names.
        assertTrue(text, text.contains("Into2") && text.contains("1_") && text.contains("2_"));

        // Up reaches onBackPressed, which finishes the activity.
        shadowOf(whatsnext).clickMenuItem(android.R.id.home);
        assertTrue(whatsnext.isFinishing());
    }
}
