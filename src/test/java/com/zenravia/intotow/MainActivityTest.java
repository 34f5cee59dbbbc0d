/*
 * Robolectric tests of MainActivity, started with the piece count in extra "hm". The picked helper
 * grants storage, presses chooze and answers the pick with a blank PNG of a chosen size; tests
 * then press split and check the files saved under Into2, the MediaStore insert, the piece sizes
 * read back from the image views, and the flip from container to result. Others cover the
 * permission request and its answers, an empty pick, and leaving with back or up.
 */
package com.zenravia.intotow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /** MainActivity as Intro starts it, with the count "hm". */
    private MainActivity start(String hm) {
        Intent in = new Intent(app, MainActivity.class).putExtra("hm", hm);
        return Robolectric.buildActivity(MainActivity.class, in).setup().get();
    }

    /** Starts MainActivity with storage granted, presses chooze and picks a new picture. */
    private MainActivity picked(String hm, int width, int height) throws Exception {
        // Granting both first lets the chooze click start the pick at once; without them the click
        // requests permissions, as permissionPaths shows.
        shadowOf(app).grantPermissions(READ, WRITE);
        MainActivity main = start(hm);
        main.findViewById(R.id.chooze).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // 222 is the request code MainActivity pairs with the pick; the permission and
        // empty-result tests use the same value.
        assertEquals(222, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the dimensions matter, so an empty ARGB bitmap is enough; PNG ignores the
            // quality of 100.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult finds the request code of pick.intent and hands RESULT_OK with a file Uri
        // to onActivityResult, as a gallery would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return main;
    }

    private static int[] size(Activity activity, int id) {
        // Assumes the view holds a BitmapDrawable; a view with no picture fails here with an
        // exception, not an assertion message.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    private static void assertSizes(Activity activity, int[] ids, int... sizes) {
        for (int i = 0; i < ids.length; i++) {
            // sizes holds width and height pairs in the order of ids, so piece i reads sizes[2i]
            // and sizes[2i+1]; comparing string forms shows both pairs on failure.
            assertEquals("piece " + (i + 1), Arrays.toString(new int[]{sizes[2 * i], sizes[2 * i + 1]}),
                    Arrays.toString(size(activity, ids[i])));
        }
    }

    @Test
    public void choosePictureShowsItAndSwapsButtons() throws Exception {
        MainActivity main = picked("2", 800, 600);
        assertEquals("[800, 600]", Arrays.toString(size(main, R.id.theimage)));
        // Chooze goes INVISIBLE rather than GONE, and split, GONE before any pick, becomes
        // visible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.chooze).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.split).getVisibility());
    }

    @Test
    public void permissionPaths() {
        MainActivity main = start("2");
        main.findViewById(R.id.chooze).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(READ, WRITE), Arrays.asList(asked.requestedPermissions));

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.youdontwantpic), ShadowToast.getTextOfLatestToast());

        // With a rationale due for READ, the click first toasts askforpic and then still requests
        // both permissions.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        MainActivity rationale = start("2");
        rationale.findViewById(R.id.chooze).performClick();
        assertEquals(rationale.getString(R.string.askforpic), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(READ, WRITE),
                Arrays.asList(shadowOf(rationale).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(READ);
        // A partial grant counts as a refusal: the same toast, and no new request, since the last
        // request is still the first one.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.youdontwantpic), ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(main).getLastRequestedPermission());

        shadowOf(app).grantPermissions(READ, WRITE);
        // Only with both granted does the pick start, under request code 222.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(222, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pickWithNoDataChangesNothing() {
        MainActivity main = start("2");
        shadowOf(main).callOnActivityResult(222, Activity.RESULT_OK, null);
        assertNull(((ImageView) main.findViewById(R.id.theimage)).getDrawable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.chooze).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.split).getVisibility());
    }

    @Test
    public void splitSavesShowsAndFlips() throws Exception {
        MainActivity main = picked("4", 800, 600);
        main.findViewById(R.id.split).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Into2").listFiles();
        // listFiles gives no set order, so sorting by name lines file i up with piece i + 1.
        Arrays.sort(saved);
        assertEquals(4, saved.length);
        for (int i = 0; i < 4; i++) {
            // Each name is the piece number, an underscore, three hyphen-separated pairs of digits
            // and .jpg.
            assertTrue(saved[i].getName(), saved[i].getName().matches((i + 1) + "_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
            assertTrue(saved[i].length() > 0);
        }
        // Only the first insert is checked: it registers the first saved piece in the external
        // images table under its file name.
        ShadowContentResolver.InsertStatement registered =
                shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, registered.getUri());
        assertEquals(saved[0].getName(), registered.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        assertEquals(View.VISIBLE, main.findViewById(R.id.result4).getVisibility());
        // An 800 by 600 picture in four gives four 400 by 300 pieces.
        assertSizes(main, new int[]{R.id.part41, R.id.part42, R.id.part43, R.id.part44},
                400, 300, 400, 300, 400, 300, 400, 300);
        View container = main.findViewById(R.id.container);
        View result = main.findViewById(R.id.result);
        // Frames of Flipp's own animator, a quarter and three quarters into the flip.
        main.mFlipAnimator.setCurrentPlayTime(250);
        // Before the midpoint the container turns at a positive angle while the result stays
        // hidden; after it the result turns in from a negative angle and the container is gone.
        assertTrue(container.getRotationY() > 0);
        assertEquals(View.GONE, result.getVisibility());
        main.mFlipAnimator.setCurrentPlayTime(750);
        assertTrue(result.getRotationY() < 0);
        assertEquals(View.GONE, container.getVisibility());
        // Idling the main looper past the flip lets the animator finish, leaving the result shown
        // with no rotation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(0f, result.getRotationY(), 0f);

        main.findViewById(R.id.whatnext).performClick();
        assertEquals(Whatsnext.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void piecesOfEachCount() throws Exception {
        // 801 split in two gives 400-wide halves at full height, since 801 / 2 rounds down.
        MainActivity two = picked("2", 801, 600);
        two.findViewById(R.id.split).performClick();
        assertSizes(two, new int[]{R.id.part21, R.id.part22}, 400, 600, 400, 600);

        MainActivity three = picked("3", 800, 600);
        three.findViewById(R.id.split).performClick();
        // Three pieces: a full-width top half of 800 by 300, then two of 400 by 300 below it.
        assertSizes(three, new int[]{R.id.part31, R.id.part32, R.id.part33}, 800, 300, 400, 300, 400, 300);

        MainActivity five = picked("5", 1000, 600);
        five.findViewById(R.id.split).performClick();
        // Five pieces of 1000 by 600: two of 500 by 300 on top, then three of 333 by 300 below,
        // 1000 / 3 rounded down.
        assertSizes(five, new int[]{R.id.part51, R.id.part52, R.id.part53, R.id.part54, R.id.part55},
                500, 300, 500, 300, 333, 300, 333, 300, 333, 300);
        assertEquals(View.VISIBLE, five.findViewById(R.id.result5).getVisibility());
    }

    @Test
    public void backAndUpReturnToIntro() {
        MainActivity main = start("2");
        // Unlike Intro, which starts the home screen, MainActivity finishes on both back and up.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        MainActivity up = start("2");
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }
}
