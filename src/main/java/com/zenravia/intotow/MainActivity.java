/*
 * Lets the user pick a picture, cuts it into the number of pieces chosen on the previous screen,
 * writes each piece to a folder on external storage and shows the pieces after a flip animation.
 * The count arrives as the string extra "hm", and splitImage compares it with "2" to "5" to choose
 * a layout. The pick button first makes sure read and write storage permissions are both held,
 * asking for them if not. onActivityResult then puts the returned bitmap into theimage and swaps
 * the pick button for the split button. splitImage reads that bitmap back from theimage, and Flipp
 * turns the container view into the result view.
 */
package com.zenravia.intotow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.material.widget.Button;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.zenravia.intotow.utils.FlipListener;
import com.zenravia.intotow.utils.ImagePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    Animation bottomDown;
    Animation bottomUp;
    /**
     * One animator reused by every Flipp call, created in onCreate before any click can reach
     * Flipp.
     */
    ValueAnimator mFlipAnimator;
    /**
     * result holds result2 to result5; splitImage makes visible only the group that matches the
     * piece count.
     */
    RelativeLayout prog, result, container, result2, result3, result4, result5;
    /**
     * partNM is piece M of the N-piece layout, filled by the matching branch of splitImage.
     */
    ImageView theimage, part21, part22, part31, part32, part33, part41, part42, part43, part44, part51, part52, part53, part54, part55;
    Button chooze, split, whatnext;
    /**
     * Must match the case checked in onRequestPermissionsResult, or the permission reply is
     * ignored.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    private boolean WriteAvailable;
    Bitmap bitmap;
    /**
     * Piece count as text, "2" to "5", received from Intro.
     */
    String hm;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ad SDK is started here, before super.onCreate and before the layout is set.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Intro puts this extra in as a string; splitImage compares it with string literals.
        hm = getIntent().getStringExtra("hm");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Runs from 0 to 1; each frame's value goes to the FlipListener that Flipp attaches.
        mFlipAnimator = ValueAnimator.ofFloat(0, 1);
        bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);

        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);

        // The toolbar set just above is what supplies the action bar used on the next lines.
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prog = findViewById(R.id.prog);
        result = findViewById(R.id.result);
        container = findViewById(R.id.container);
        result2 = findViewById(R.id.result2);
        result3 = findViewById(R.id.result3);
        result4 = findViewById(R.id.result4);
        result5 = findViewById(R.id.result5);

        theimage = findViewById(R.id.theimage);
        part21 = findViewById(R.id.part21);
        part22 = findViewById(R.id.part22);
        part31 = findViewById(R.id.part31);
        part32 = findViewById(R.id.part32);
        part33 = findViewById(R.id.part33);
        part41 = findViewById(R.id.part41);
        part42 = findViewById(R.id.part42);
        part43 = findViewById(R.id.part43);
        part44 = findViewById(R.id.part44);
        part51 = findViewById(R.id.part51);
        part52 = findViewById(R.id.part52);
        part53 = findViewById(R.id.part53);
        part54 = findViewById(R.id.part54);
        part55 = findViewById(R.id.part55);
        chooze = findViewById(R.id.chooze);
        split = findViewById(R.id.split);
        whatnext = findViewById(R.id.whatnext);

        chooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both read and write access must already be granted before picking. Otherwise the
                // request is made, and onRequestPermissionsResult launches the picker once both
                // are granted.
                if (checkPermission()) {
                    chooseImage();
                } else {
                    requestPermission();
                }
            }
        });

        split.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitImage(theimage, 2);
            }
        });

        whatnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, Whatsnext.class);
                startActivity(in);
                overridePendingTransition(R.anim.slide_right2, R.anim.slide_right1);
            }
        });
    }

    public void chooseImage() {
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        // 222 is the request code that onActivityResult matches to recognise the picker's reply.
        startActivityForResult(chooseImageIntent, 222);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply with no data is dropped entirely, including the call to super.
        if (data != null) {

            switch (requestCode) {
                case 222:
                    if (resultCode == RESULT_OK) {
                        // Setting the bitmap on theimage gives it a BitmapDrawable, which
                        // splitImage's cast depends on.
                        bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                        theimage.setImageBitmap(bitmap);
                        // INVISIBLE rather than GONE keeps the pick button's space in the layout
                        // while the split button takes its place.
                        chooze.setVisibility(View.INVISIBLE);
                        split.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * The image must hold a BitmapDrawable, which the picker result provides. Each branch cuts the
     * pieces with Bitmap.createBitmap and writes each one under Into2 with a shared timestamp. It
     * then registers the first file with the media store, fills the matching part views and flips
     * container to result. A count other than "2" to "5" matches no branch, and nothing happens.
     */
    private void splitImage(ImageView image, int chunkNumbers) {
        List<Bitmap> imageParts = new ArrayList<>(chunkNumbers);

        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        // The pattern gives day of month, minute and second, for example 14-07-33, which makes
        // piece one 1_14-07-33.jpg. All pieces of one call share the stamp, so a later split that
        // produces the same stamp overwrites those files.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-mm-ss", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());

        // Two pieces are the left and right halves. For a 1001x600 image, width/2 = 500: bm1
        // covers x 0 to 499 and bm2 covers x 500 to 999, each 500x600, and column 1000 falls in
        // neither piece. An image under 2 pixels wide gives a width of 0, which createBitmap
        // rejects.
        if (hm.equals("2")) {
            Bitmap bm1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
            Bitmap bm2 = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());

            // The folder and any missing parents are created on first use. The files below are
            // then placed inside it.
            File backupFolder = new File(Environment.getExternalStorageDirectory().getPath(), "/Into2/");
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }
            String extr = Environment.getExternalStorageDirectory().toString();
            File mypath = new File(extr, "/Into2/1_" + currentDateandTime + ".jpg");
            File mypath1 = new File(extr, "/Into2/2_" + currentDateandTime + ".jpg");

            FileOutputStream fOut;
            FileOutputStream fOut1;
            try {
                fOut = new FileOutputStream(mypath);
                fOut1 = new FileOutputStream(mypath1);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bm1.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, fOut1);
                try {
                    fOut.close();
                    fOut1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the first piece's file is registered with the media store; the other pieces
                // exist only as files in the folder.
                MediaStore.Images.Media.insertImage(getContentResolver(), mypath.getAbsolutePath(), mypath.getName(),
                        mypath.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }

            // The pieces are shown even when writing failed, because the catch blocks above only
            // log.
            part21.setImageBitmap(bm1);
            part22.setImageBitmap(bm2);
            result2.setVisibility(View.VISIBLE);
            // The result view only appears once the animation's end callback swaps visibility.
            Flipp(container, result);
        } else if (hm.equals("3")) {
            // Three pieces are the full-width top half, then the bottom half cut into left and
            // right. For 800x601, height/2 = 300, so the top piece is 800x300 from row 0. The
            // bottom strip starts at row 300 and gives two 400x300 pieces, and row 600 falls in no
            // piece.
            Bitmap bm1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2);
            Bitmap tmp = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2);
            Bitmap bm2 = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth() / 2, tmp.getHeight());
            Bitmap bm3 = Bitmap.createBitmap(tmp, tmp.getWidth() / 2, 0, tmp.getWidth() / 2, tmp.getHeight());

            File backupFolder = new File(Environment.getExternalStorageDirectory().getPath(), "/Into2/");
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }
            String extr = Environment.getExternalStorageDirectory().toString();
            File mypath = new File(extr, "/Into2/1_" + currentDateandTime + ".jpg");
            File mypath1 = new File(extr, "/Into2/2_" + currentDateandTime + ".jpg");
            File mypath2 = new File(extr, "/Into2/3_" + currentDateandTime + ".jpg");

            FileOutputStream fOut;
            FileOutputStream fOut1;
            FileOutputStream fOut2;
            try {
                fOut = new FileOutputStream(mypath);
                fOut1 = new FileOutputStream(mypath1);
                fOut2 = new FileOutputStream(mypath2);
                bm1.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, fOut1);
                bm3.compress(Bitmap.CompressFormat.PNG, 100, fOut2);
                try {
                    fOut.close();
                    fOut1.close();
                    fOut2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MediaStore.Images.Media.insertImage(getContentResolver(), mypath.getAbsolutePath(), mypath.getName(),
                        mypath.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }

            part31.setImageBitmap(bm1);
            part32.setImageBitmap(bm2);
            part33.setImageBitmap(bm3);
            result3.setVisibility(View.VISIBLE);
            Flipp(container, result);
        } else if (hm.equals("4")) {
            // Four pieces are a 2x2 grid: the image is cut into top and bottom halves, then each
            // half into left and right. For 800x600 that gives four 400x300 pieces, in the order
            // top-left, top-right, bottom-left, bottom-right.
            Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2);
            Bitmap tmp1 = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2);
            Bitmap bm1 = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth() / 2, tmp.getHeight());
            Bitmap bm2 = Bitmap.createBitmap(tmp, tmp.getWidth() / 2, 0, tmp.getWidth() / 2, tmp.getHeight());
            Bitmap bm3 = Bitmap.createBitmap(tmp1, 0, 0, tmp1.getWidth() / 2, tmp1.getHeight());
            Bitmap bm4 = Bitmap.createBitmap(tmp1, tmp1.getWidth() / 2, 0, tmp1.getWidth() / 2, tmp1.getHeight());

            File backupFolder = new File(Environment.getExternalStorageDirectory().getPath(), "/Into2/");
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }
            String extr = Environment.getExternalStorageDirectory().toString();
            File mypath = new File(extr, "/Into2/1_" + currentDateandTime + ".jpg");
            File mypath1 = new File(extr, "/Into2/2_" + currentDateandTime + ".jpg");
            File mypath2 = new File(extr, "/Into2/3_" + currentDateandTime + ".jpg");
            File mypath3 = new File(extr, "/Into2/4_" + currentDateandTime + ".jpg");

            FileOutputStream fOut;
            FileOutputStream fOut1;
            FileOutputStream fOut2;
            FileOutputStream fOut3;
            try {
                fOut = new FileOutputStream(mypath);
                fOut1 = new FileOutputStream(mypath1);
                fOut2 = new FileOutputStream(mypath2);
                fOut3 = new FileOutputStream(mypath3);
                bm1.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, fOut1);
                bm3.compress(Bitmap.CompressFormat.PNG, 100, fOut2);
                bm4.compress(Bitmap.CompressFormat.PNG, 100, fOut3);
                try {
                    fOut.close();
                    fOut1.close();
                    fOut2.close();
                    fOut3.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MediaStore.Images.Media.insertImage(getContentResolver(), mypath.getAbsolutePath(), mypath.getName(),
                        mypath.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }

            part41.setImageBitmap(bm1);
            part42.setImageBitmap(bm2);
            part43.setImageBitmap(bm3);
            part44.setImageBitmap(bm4);
            result4.setVisibility(View.VISIBLE);
            Flipp(container, result);
        } else if (hm.equals("5")) {
            // Five pieces put two on the top half and three on the bottom half. For width 1000,
            // the top pieces are 500 wide. The bottom thirds are 333 wide and start at x 0, 333
            // and 667, so column 666 falls in no piece.
            Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2);
            Bitmap tmp1 = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2);
            Bitmap bm1 = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth() / 2, tmp.getHeight());
            Bitmap bm2 = Bitmap.createBitmap(tmp, tmp.getWidth() / 2, 0, tmp.getWidth() / 2, tmp.getHeight());
            Bitmap bm3 = Bitmap.createBitmap(tmp1, 0, 0, tmp1.getWidth() / 3, tmp1.getHeight());
            Bitmap bm4 = Bitmap.createBitmap(tmp1, tmp1.getWidth() / 3, 0, tmp1.getWidth() / 3, tmp1.getHeight());
            // The last third is anchored to the right edge, starting at width minus width/3,
            // rather than at 2 * width/3.
            Bitmap bm5 = Bitmap.createBitmap(tmp1, tmp1.getWidth() - tmp1.getWidth() / 3, 0, tmp1.getWidth() / 3, tmp1.getHeight());
            File backupFolder = new File(Environment.getExternalStorageDirectory().getPath(), "/Into2/");
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }
            String extr = Environment.getExternalStorageDirectory().toString();
            File mypath = new File(extr, "/Into2/1_" + currentDateandTime + ".jpg");
            File mypath1 = new File(extr, "/Into2/2_" + currentDateandTime + ".jpg");
            File mypath2 = new File(extr, "/Into2/3_" + currentDateandTime + ".jpg");
            File mypath3 = new File(extr, "/Into2/4_" + currentDateandTime + ".jpg");
            File mypath4 = new File(extr, "/Into2/5_" + currentDateandTime + ".jpg");

            FileOutputStream fOut;
            FileOutputStream fOut1;
            FileOutputStream fOut2;
            FileOutputStream fOut3;
            FileOutputStream fOut4;
            try {
                fOut = new FileOutputStream(mypath);
                fOut1 = new FileOutputStream(mypath1);
                fOut2 = new FileOutputStream(mypath2);
                fOut3 = new FileOutputStream(mypath3);
                fOut4 = new FileOutputStream(mypath4);
                bm1.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, fOut1);
                bm3.compress(Bitmap.CompressFormat.PNG, 100, fOut2);
                bm4.compress(Bitmap.CompressFormat.PNG, 100, fOut3);
                bm5.compress(Bitmap.CompressFormat.PNG, 100, fOut4);
                try {
                    fOut.close();
                    fOut1.close();
                    fOut2.close();
                    fOut3.close();
                    fOut4.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MediaStore.Images.Media.insertImage(getContentResolver(), mypath.getAbsolutePath(), mypath.getName(),
                        mypath.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }

            part53.setImageBitmap(bm3);
            part54.setImageBitmap(bm4);
            part55.setImageBitmap(bm5);
            part51.setImageBitmap(bm1);
            part52.setImageBitmap(bm2);
            result5.setVisibility(View.VISIBLE);
            Flipp(container, result);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Removing old update listeners first stops an earlier FlipListener from still receiving
     * frames. When the animation ends, rotation and scale on both views are reset to their neutral
     * values, so neither view is left mid-flip. The from view then becomes GONE and the to view
     * becomes VISIBLE. The whole flip lasts 1000 ms.
     */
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

    /**
     * Returns true only when read and write access are both granted, and WriteAvailable mirrors
     * that result. android.Manifest is written in full because this package's own Manifest class
     * takes the short name.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                WriteAvailable = true; // for both Read and Write granted -> Returns true
                return true;
            } else {
                WriteAvailable = false;
                return false;
            }
        } else {
            WriteAvailable = false;
            return false;
        }
    }

    private void requestPermission() {
        // When the platform asks for a rationale, a message explains why before the request
        // dialog opens.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(this, R.string.askforpic, Toast.LENGTH_LONG).show();
        }
        // Both permissions are asked for in one request. Their order here fixes the order of
        // grantResults: index 0 is read and index 1 is write.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Replies with any other request code fall through and are ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Both results, read and write access, have to be granted; a refusal of either
                // shows the message instead of asking again.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // The grant is confirmed again through checkPermission before the picker
                    // opens, which also updates WriteAvailable.
                    if (checkPermission()) {
                        chooseImage();
                    } else {
                        requestPermission();
                    }
                } else {
                    Toast.makeText(this, R.string.youdontwantpic, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, which here just calls the default and
                // leaves this screen.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
