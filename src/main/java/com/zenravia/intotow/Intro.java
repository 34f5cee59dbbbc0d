/*
 * Opening screen where the user picks how many pieces to cut a picture into, then moves on to
 * MainActivity. The four radio buttons map to the strings "2" to "5", which the button handler
 * sends to MainActivity as the "hm" extra. Pressing back, or the toolbar's up arrow, sends the
 * user to the device home screen instead of closing this screen.
 */
package com.zenravia.intotow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;

import com.rey.material.widget.Button;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.zenravia.intotow.utils.FlipListener;

public class Intro extends AppCompatActivity {

    Animation bottomDown;
    Animation bottomUp;
    ValueAnimator mFlipAnimator;
    RadioButton to, th, fo, fi;
    /**
     * Piece count as text, "2" to "5", filled in only when the button is clicked.
     */
    String hm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is started before any layout is inflated.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);


        setContentView(R.layout.intro);

        to = findViewById(R.id.to);
        th = findViewById(R.id.th);
        fo = findViewById(R.id.fo);
        fi = findViewById(R.id.fi);
        // Preselecting the first option makes two pieces the default choice.
        to.setChecked(true);

        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);


        // The toolbar installed just above is what gives this screen an action bar for the calls
        // below.
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.app_name);
        // A tap on the up arrow arrives in onOptionsItemSelected as android.R.id.home, which ends
        // in onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are checked in order and the first checked one wins. If none is checked,
                // the count falls back to "2", the same as the preselected default.
                if (to.isChecked()) {
                    hm = "2";
                } else if (th.isChecked()) {
                    hm = "3";
                } else if (fo.isChecked()) {
                    hm = "4";
                } else if (fi.isChecked()) {
                    hm = "5";
                } else {
                    hm = "2";
                }
                Intent in = new Intent(Intro.this, MainActivity.class);
                // MainActivity reads this with getStringExtra and compares it as a string, so the
                // value must stay text, not an int.
                in.putExtra("hm", hm);
                startActivity(in);
                overridePendingTransition(R.anim.slide_right2, R.anim.slide_right1);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Launching the home category as a new task puts the device home screen in front without
        // calling finish, so this activity is not finished here.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    private void Flipp(final View from, final View to) {
        mFlipAnimator.removeAllUpdateListeners();
        mFlipAnimator.addUpdateListener(new FlipListener(from, to));
        mFlipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setRotationY(0f);
                from.setScaleY(1.0f);
                from.setScaleX(1.0f);
                to.setRotationY(0f);
                to.setScaleY(1.0f);
                to.setScaleX(1.0f);
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
            }
        });
        mFlipAnimator.setDuration(1000);
        mFlipAnimator.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routing the up arrow through onBackPressed gives it the same go-home behaviour as
            // the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
