/*
 * Stand-in for TakePhoto's TakePhotoImpl. There is no camera or gallery here: "taking" a picture
 * writes a small JPEG (to the given Uri for the camera, to the cache folder for the gallery) and
 * hands that file back to the listener at once.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {

    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    // Nothing is pending between calls, so there is no state to keep or restore and no result to
    // wait for.
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        deliver(new File(outPutUri.getPath()), TImage.FromType.CAMERA);
    }

    @Override
    public void onPickFromGallery() {
        deliver(new File(activity.getCacheDir(), "gallery_" + System.currentTimeMillis() + ".jpg"), TImage.FromType.OTHER);
    }

    private void deliver(File file, TImage.FromType from) {
        TImage image = TImage.of(file.getPath(), from);
        try {
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(image), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(image));
    }
}
