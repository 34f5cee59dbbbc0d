package com.zenravia.intotow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the intent that lets the person pick a picture from the device's images, and reads the
 * picked picture back as a bitmap.
 */
public class ImagePicker {

    public static Intent getPickImageIntent(Context context) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        return pick;
    }

    /**
     * The bitmap of the picture that "data" points at, or null when the pick did not succeed or
     * the picture cannot be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        Uri picked = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || picked == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(picked)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
