/*
 * Robolectric tests that drive DesignActivity through its view tree: starting it on a photo file,
 * picking effects from the strip, taking a new photo through the gallery and the cropper, and
 * saving to the editor. Helpers write solid-colour PNG files, wait for the load dialog to close
 * and find views by child index, so they depend on the activity's layout order. Native graphics
 * mode makes bitmaps decode and draw real pixels, which the colour checks on the saved image need.
 */
package com.cs.crazyeffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lib.CustomLayout;
import com.lib.SandboxView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignActivityTest {
    /**
     * Writes a 300 by 200 PNG of one colour to a temp file; the colour later shows which photo
     * reached the saved image.
     */
    public static File photo(int color) throws Exception {
        File f = File.createTempFile("photo", ".png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // A load shows its own progress dialog and dismisses it when the pieces are built.
    public static void loaded() throws InterruptedException {
        // Waits for the load dialog to be hidden, then drains the main looper so the pieces added
        // at the end of the load are laid out before any assertion.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); // lays the new pieces out
    }

    // MainActivity opens this screen with extra link = a file holding the picked photo.
    public static DesignActivity start(String link) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DesignActivity.class).putExtra("link", link);
        // setup creates, starts, resumes and shows the activity, so its views can be clicked and
        // measured.
        return Robolectric.buildActivity(DesignActivity.class, in).setup().get();
    }

    static ViewGroup strip(DesignActivity a) {
        // The effect strip is the first child of the first child of layoutShape.
        return (ViewGroup) ((ViewGroup) a.layoutShape.getChildAt(0)).getChildAt(0);
    }

    // Chooses an effect and gives the pieces it added to listSan (which only onCreate clears).
    public static List<SandboxView> pick(DesignActivity a, int effect) throws InterruptedException {
        int before = DesignActivity.listSan.size();
        ((ViewGroup) strip(a).getChildAt(effect - 1)).getChildAt(0).performClick();
        loaded();
        // A view over the shared list, so read it before the next pick changes that list.
        return DesignActivity.listSan.subList(before, DesignActivity.listSan.size());
    }

    static void touch(View v, int action) {
        // One event at (1, 1) with down and event time 0, enough for views that react only to the
        // action.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void effectNewPhotoThroughCropAndSaveOpenEditor() throws Exception {
        DesignActivity a = start(photo(Color.RED).getPath());
        loaded();
        // The strip holds 11 effects; effect 8 builds two pieces.
        assertEquals(11, strip(a).getChildCount());
        assertEquals(2, pick(a, 8).size());

        // The third child of rootLayout holds the buttons: the first toggles layoutShape, the
        // second opens the gallery.
        View snap = ((ViewGroup) a.rootLayout.getChildAt(2)).getChildAt(0);
        snap.performClick();
        assertEquals(View.INVISIBLE, a.layoutShape.getVisibility());
        snap.performClick();
        assertEquals(View.VISIBLE, a.layoutShape.getVisibility());

        ShadowActivity sa = shadowOf(a);
        View photoButton = ((ViewGroup) a.rootLayout.getChildAt(2)).getChildAt(1);
        touch(photoButton, MotionEvent.ACTION_DOWN);
        // No activity starts on the press; the gallery opens only on ACTION_UP.
        assertNull(sa.peekNextStartedActivityForResult());
        touch(photoButton, MotionEvent.ACTION_UP);
        Intent gallery = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A photo returned from the gallery leads to a crop request rather than a direct reload.
        sa.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(Color.BLUE))));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup cropRoot = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the cropper's root acts as its confirm button here, setting
        // RESULT_OK with the crop result.
        cropRoot.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        int before = DesignActivity.listSan.size();
        // Feeding the crop result back rebuilds the current effect, adding its two pieces to
        // listSan.
        sa.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        loaded();
        assertEquals(before + 2, DesignActivity.listSan.size());

        // Cleared so the next started activity seen is the editor.
        sa.clearNextStartedActivities();
        FrameLayout title = (FrameLayout) a.rootLayout.getChildAt(1);
        // The title's second child saves on ACTION_UP and opens the editor with the saved file as
        // extra link.
        touch(title.getChildAt(1), MotionEvent.ACTION_UP);
        Wait.until(() -> sa.peekNextStartedActivity() != null);
        Intent editor = sa.getNextStartedActivity();
        assertEquals(EditNewPhotoActivity.class.getName(), editor.getComponent().getClassName());
        String link = editor.getStringExtra("link");
        assertTrue(link.startsWith(AppUtil.getPath_DataTemp()) && link.endsWith(".jpg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(link, o);
        assertEquals("image/jpeg", o.outMimeType);
        // The saved JPEG has the activity's real output size, not the size of the view.
        assertEquals(DesignActivity.realWi, saved.getWidth());
        assertEquals(DesignActivity.realHe, saved.getHeight());
        // both halves show the cropped (blue) photo, not the first (red) one
        for (int x : new int[] {saved.getWidth() / 4, saved.getWidth() * 3 / 4}) {
            int px = saved.getPixel(x, saved.getHeight() / 2);
            assertTrue(Integer.toHexString(px), Color.blue(px) > 200 && Color.red(px) < 50);
        }
    }

    @Test
    public void everyEffectBuildsItsPieces() throws Exception {
        DesignActivity a = start(photo(Color.GREEN).getPath());
        loaded();
        // Expected piece counts for effects 1 to 11, in strip order.
        int[] pieces = {5, 5, 5, 9, 3, 5, 2, 2, 2, 4, 4};
        for (int effect = 1; effect <= 11; effect++) {
            List<SandboxView> added = pick(a, effect);
            assertEquals("effect " + effect, pieces[effect - 1], added.size());
            int shapes = 0;
            // Each CustomLayout holding a SandboxView must be one of the pieces just added and
            // their number must match, so no piece from the previous effect remains.
            for (int i = 0; i < a.saveLayoutContain.getChildCount(); i++) {
                View c = a.saveLayoutContain.getChildAt(i);
                if (c instanceof CustomLayout && ((ViewGroup) c).getChildAt(0) instanceof SandboxView) {
                    assertTrue(added.contains(((ViewGroup) c).getChildAt(0)));
                    shapes++;
                }
            }
            assertEquals("effect " + effect, pieces[effect - 1], shapes);
        }
    }

    @Test
    public void sampleSizeKeepsTheShorterSideNearTheRequest() throws Exception {
        DesignActivity a = start(photo(Color.RED).getPath());
        // calculateInSampleSize is called directly on set outWidth and outHeight, so nothing is
        // decoded.
        DesignActivity.LoadBitmap load = a.new LoadBitmap("", 1);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 4000;
        o.outHeight = 3000;
        // 4000 by 3000 against 1080 is expected to give 3, leaving a shorter side of 1000; 1080 by
        // 700 already fits and stays at 1.
        assertEquals(3, load.calculateInSampleSize(o, 1080, 1080));
        o.outWidth = 1080;
        o.outHeight = 700;
        assertEquals(1, load.calculateInSampleSize(o, 1080, 1080));
    }

    @Test
    public void missingOrUnreadablePhotoToastsAndBackLeaves() throws Exception {
        // The photo goes away before an effect is chosen (onCreate can't show this: Robolectric's
        // decodeFile creates a missing file).
        File gone = photo(Color.RED);
        DesignActivity a = start(gone.getPath());
        loaded();
        // Deleted after the load, so the failure appears when effect 2 reads the file again.
        gone.delete();
        ((ViewGroup) strip(a).getChildAt(1)).getChildAt(0).performClick();
        // The two failure paths use toasts that differ in capitalisation, and each is matched
        // exactly.
        assertEquals("Can't Pick Photo", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.saveLayoutContain.getChildCount());

        File text = File.createTempFile("text", ".jpg");
        // A .jpg holding text fails to decode, reaching the other toast while the activity loads.
        Files.write(text.toPath(), "not an image".getBytes());
        a = start(text.getPath());
        loaded();
        assertEquals("Can't pick photo", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.saveLayoutContain.getChildCount());

        ((FrameLayout) a.rootLayout.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }
}
