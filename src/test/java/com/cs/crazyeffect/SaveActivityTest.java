/*
 * Checks that SaveActivity shows whatever its launching intent names. A JPEG path under "linksave"
 * should end up as a Glide bitmap in the first child of the parent view. A path under
 * "KEY_LINK_VIDEO" should end up as the path of a VideoView in that same slot. Each test builds
 * its own activity through setup(), so the two share no state.
 */
package com.cs.crazyeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    @Test
    public void showsTheSavedImage() throws Exception {
        File saved = File.createTempFile("saved", ".jpg");
        Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Quality 100 keeps JPEG loss small, so the centre pixel read later stays near pure red
        // (red above 200, green below 50) even though it is not compared exactly.
        red.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(saved));
        Intent in = new Intent().putExtra("linksave", saved.getPath());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, in).setup().get();
        ImageView image = (ImageView) ((ViewGroup) save.findViewById(R.id.parent)).getChildAt(0);

        // Glide decodes in the background and posts its result to the main looper, so the drawable
        // becomes a GlideBitmapDrawable only after Wait idles that looper.
        Wait.until(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) image.getDrawable()).getBitmap();
        // Glide fits it to the view: the same 3:2 picture, bigger.
        assertEquals(1.5, (double) shown.getWidth() / shown.getHeight(), 0.02);
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
    }

    @Test
    public void playsTheVideo() {
        Intent in = new Intent().putExtra("KEY_LINK_VIDEO", "/sdcard/movie.mp4");
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, in).setup().get();
        VideoView video = (VideoView) ((ViewGroup) save.findViewById(R.id.parent)).getChildAt(0);
        assertEquals("/sdcard/movie.mp4", shadowOf(video).getVideoPath());
        // Either state passes: the view reporting that it plays, or its shadow recording START.
        assertTrue(video.isPlaying() || shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);
    }
}
