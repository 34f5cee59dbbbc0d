/*
 * Shows the whatsnext layout under a toolbar titled with the app name and carrying an up arrow;
 * tapping up calls onBackPressed, so it leaves the screen just as the back key does.
 */
package com.zenravia.intotow;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Tells the person what to do next with the pieces that MainActivity saved.
 */
public class Whatsnext extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsnext);

        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        // The toolbar must become the support action bar first, or getSupportActionBar below has
        // no bar to title or give an up arrow.
        setSupportActionBar(toolbar);

        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
