/*
 * Drives EditNewPhotoActivity under Robolectric on a generated red photo and checks the photo fit,
 * the strip of effects and bokeh overlays, what the seek bars set, sticker gestures and the
 * direction pad, saving, and the exit dialog. Before each test, setUp starts a StubServer, clears
 * the shared loading status and the app's root folder, and seeds one local sticker category, so no
 * saved file or sticker carries over. Every test but missingPhotoOnlyToasts calls open first,
 * which waits until the strip exists. The helpers read private fields by reflection and find
 * controls by child index, so they depend on the activity's layout order.
 */
package com.cs.crazyeffect;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.crazyeffect.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real Bitmap pixels, JPEG coding and sameAs, which the overlay and
 * blend checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditNewPhotoActivityTest {
    StubServer stub;
    /**
     * The activity under test, set by open or, in missingPhotoOnlyToasts, built directly.
     */
    EditNewPhotoActivity ed;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
        // Cleared so that effect's non-null check and null wait only see a loading started in this
        // test.
        DialogLoading.progressStatus = null;
        // Removes saved works and stickers left by earlier tests;
        // saveNamesTheCopyAndReturnsItWhenAskedTo lists the output folder and expects exactly two
        // files.
        Util.deleteDir(new File(AppUtil.rootFilePath));
        // Setting up MainActivity sets its static screen sizes and creates the output folder, as
        // MainActivityTest checks.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A local sticker category, as loadMainSticker finds it: icon, name and one blue sticker.
        String dir = AppUtil.getPath_Sub_Sticker("mine");
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        Util.savePhotoBitmapFullPaht(blue, dir, "icon_style.png");
        Util.savePhotoBitmapFullPaht(blue, dir, "s.png");
        Util.writeToFile(null, dir + "/data.txt", "Mine");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** A red 200x100 JPEG named like DesignActivity's, opened the way its next button does. */
    void open(String name, boolean flag) throws Exception {
        File f = new File(AppUtil.getPath_DataTemp(), name);
        // The folder may be gone after setUp's deletion, so it is created again.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Quality 100 keeps the decoded colour near pure red, which assertBlend compares
            // against within a tolerance.
            b.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EditNewPhotoActivity.class).putExtra("link", f.getPath());
        // The flag is added only when asked; with it, saving returns the result to the caller
        // instead of opening SaveActivity.
        if (flag) in.putExtra("flag", true);
        ed = Robolectric.buildActivity(EditNewPhotoActivity.class, in).setup().get();
        // The strip is filled after setup returns, so the test polls until it exists.
        Wait.until(() -> ed.layoutFilterContain != null);
    }

    Object field(String name) {
        try {
            // A missing or renamed field fails the test as an AssertionError rather than as a
            // checked exception.
            Field f = EditNewPhotoActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(ed);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    GPUImageFilter filter() {
        return (GPUImageFilter) field("mFilter");
    }

    View strip(int i) {
        // Each strip entry is a ViewGroup; the image of entry 0 is its second child, every other
        // entry's image is its first.
        return ((ViewGroup) ed.layoutFilterContain.getChildAt(i)).getChildAt(i == 0 ? 1 : 0);
    }

    /** Taps an effect button and waits for ApplyEffect to finish. */
    void effect(int i) throws InterruptedException {
        ed.layoutFilterContain.getChildAt(i).performClick();
        // Non-null status proves the tap started a loading; the wait then lasts until the activity
        // clears it.
        assertNotNull(DialogLoading.progressStatus);
        Wait.until(() -> DialogLoading.progressStatus == null);
    }

    /** The local category's button, then its sticker's button. */
    StickerView addSticker() throws InterruptedException {
        ((ViewGroup) ((ViewGroup) ed.layoutEffectContain.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) ed.layoutSubStickerContain.getChildAt(0)).getChildAt(1).performClick();
        // The new sticker is the last in the shared list; its width is polled because layout
        // happens after the click.
        List<StickerView> l = EditNewPhotoActivity.listItemSticker;
        StickerView s = l.get(l.size() - 1);
        Wait.until(() -> s.getWidth() > 0);
        return s;
    }

    static boolean touch(View v, int action, float x, float y) {
        // A single event with zero times; the return value tells whether the view took it, which
        // the tests use to check touches that pass through.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Sticker centre x, y, its rotation in degrees and its scale. */
    static float[] pose(StickerView s) {
        Matrix m = s.getStickerMatrix();
        float[] v = new float[9];
        // (20, 20) is the centre of the 40x40 sticker bitmap, so mapping it gives the centre on
        // screen.
        float[] c = {20, 20};
        m.getValues(v);
        m.mapPoints(c);
        // Rotation comes from atan2(skewY, scaleX) and scale from their hypotenuse; for a quarter
        // turn at twice the size, scaleX is 0 and skewY is 2, giving 90 degrees and 2.
        return new float[]{c[0], c[1], (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])),
                (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y])};
    }

    static float[] corner(StickerView s, float x, float y) {
        float[] p = {x, y};
        // Maps a point in bitmap coordinates to view coordinates; (0, 0) gives the top-left
        // corner, where the tests tap to delete.
        s.getStickerMatrix().mapPoints(p);
        return p;
    }

    static boolean inEdit(StickerView s) throws ReflectiveOperationException {
        Field f = StickerView.class.getDeclaredField("mInEdit");
        f.setAccessible(true);
        return f.getBoolean(s);
    }

    @Test
    public void effectsApplyToThePhotoAndBokehLiesOverIt() throws Exception {
        open("1.jpg", false);
        // Fitted: full width, height by the photo's 2:1 ratio.
        assertEquals(ed.witdhScreen, ed.layoutDesign.getLayoutParams().width);
        assertEquals(ed.witdhScreen / 2, ed.layoutDesign.getLayoutParams().height);
        assertEquals(200, ((GPUImageView) field("mGPUImageView")).getGPUImage().getBitmapWithFilterApplied().getWidth());
        ed.layoutLeft.performClick();
        assertEquals(View.INVISIBLE, ed.layoutFilter.getVisibility());
        ed.layoutLeft.performClick();
        assertEquals(View.VISIBLE, ed.layoutFilter.getVisibility());
        // none, 29 effects with their thumbnails, 25 bokeh overlays
        assertEquals(55, ed.layoutFilterContain.getChildCount());
        // Index 0 is "none" and is skipped; entries 1 to 54 must all show a thumbnail.
        Wait.until(() -> {
            for (int i = 1; i < 55; i++) {
                if (((ImageView) strip(i)).getDrawable() == null) return false;
            }
            return true;
        });

        effect(4);
        GPUImageContrastFilter contrast = (GPUImageContrastFilter) filter();
        // Contrast starts at 1.6 when the effect is applied.
        assertEquals(1.6f, contrast.getContrast(), 1e-4f);
        assertEquals(View.VISIBLE, ed.seekBarSize.getVisibility());
        // The bar runs to 255, past the end of the contrast range.
        ed.seekBarSize.setProgress(255);
        // Progress 255 gives 5.1, which is 0.02 per step.
        assertEquals(5.1f, contrast.getContrast(), 1e-4f);
        // No overlay is chosen yet, so the overlay view stays fully opaque.
        assertEquals(1f, ed.layoutBoke.getAlpha(), 1e-4f);
        effect(1);
        assertTrue(filter() instanceof GPUImageBulgeDistortionFilter);
        assertEquals(View.INVISIBLE, ed.seekBarSize.getVisibility());

        // Index 30 is the first bokeh entry, after "none" and the 29 effects; choosing it also
        // puts back the plain filter.
        strip(30).performClick();
        assertEquals(GPUImageFilter.class, filter().getClass());
        Bitmap boke = ((BitmapDrawable) ed.layoutBoke.getDrawable()).getBitmap();
        assertTrue(boke.sameAs(Util.getBitmapFromAsset(ed, "boke/boke1.jpg")));
        // A new overlay starts at alpha 0.3 and shows the seek bar for it.
        assertEquals(0.3f, ed.layoutBoke.getAlpha(), 1e-4f);
        assertEquals(View.VISIBLE, ed.seekBarSize.getVisibility());
        ed.seekBarSize.setProgress(51);
        // Progress 51 gives 51 / 255 = 0.2.
        assertEquals(0.2f, ed.layoutBoke.getAlpha(), 1e-4f);

        strip(0).performClick();
        // "none" clears both the overlay bitmap and the filter.
        assertNull(((BitmapDrawable) ed.layoutBoke.getDrawable()).getBitmap());
        assertEquals(GPUImageFilter.class, filter().getClass());
    }

    @Test
    public void effectRules() throws Exception {
        open("1.jpg", false);
        // A second plain filter keeps the first instance; a filter of another class replaces it.
        strip(0).performClick();
        GPUImageFilter plain = filter();
        strip(0).performClick();
        assertSame(plain, filter());
        effect(4);
        GPUImageFilter contrast = filter();
        assertTrue(contrast instanceof GPUImageContrastFilter);
        // Tapping the applied effect again starts nothing.
        ed.layoutFilterContain.getChildAt(4).performClick();
        // The status stays null because the earlier wait left it null and this tap starts no
        // loading.
        assertNull(DialogLoading.progressStatus);
        assertSame(contrast, filter());
        // After none it applies again, as a new filter.
        strip(0).performClick();
        // The contrast filter's class differs from the plain one, so "none" sets a new plain
        // instance.
        assertNotSame(plain, filter());
        effect(4);
        assertNotSame(contrast, filter());
    }

    @Test
    public void stickerMovesTurnsZoomsFadesAndDeletes() throws Exception {
        open("1.jpg", false);
        StickerView s = addSticker();
        // The list holds just this sticker, which sits in the sticker layer; the pad is shown once
        // a sticker exists.
        assertEquals(Arrays.asList(s), EditNewPhotoActivity.listItemSticker);
        assertSame(ed.layoutStickerDesign, s.getParent());
        assertEquals(View.VISIBLE, ed.layoutDirection.getVisibility());
        // Centred on the 320x160 photo at its own 40x40 size.
        assertArrayEquals(new float[]{160, 80, 0, 1}, pose(s), 1e-3f);
        // Drag the body by touch, then the bottom-right handle round a quarter turn and out to twice the distance.
        touch(s, MotionEvent.ACTION_DOWN, 160, 80);
        // Dragging the body by 10 px moves the centre from (160, 80) to (170, 80).
        touch(s, MotionEvent.ACTION_MOVE, 170, 80);
        touch(s, MotionEvent.ACTION_UP, 170, 80);
        // The handle sits at centre (170, 80) plus the half size (20, 20); the sticker takes this
        // down.
        assertTrue(touch(s, MotionEvent.ACTION_DOWN, 190, 100));
        // Relative to the centre, the handle goes from (20, 20) to (-40, 40): from 45 to 135
        // degrees, a quarter turn, and from 28.28 to 56.57 px, twice the size.
        touch(s, MotionEvent.ACTION_MOVE, 130, 120);
        touch(s, MotionEvent.ACTION_UP, 130, 120);
        assertArrayEquals(new float[]{170, 80, 90, 2}, pose(s), 1e-3f);
        // The pad: down, right, rotate right, zoom in; then up, left, rotate left, zoom out.
        ViewGroup pad = ed.layoutDirection;
        // Move arrows react to a down touch, 3 px each; the rotate and zoom buttons react to
        // clicks.
        touch(pad.getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
        touch(pad.getChildAt(3), MotionEvent.ACTION_DOWN, 1, 1);
        pad.getChildAt(5).performClick();
        pad.getChildAt(6).performClick();
        // 170 + 3, 80 + 3, 90 + 1 degree and 2 × 1.02 = 2.04.
        assertArrayEquals(new float[]{173, 83, 91, 2.04f}, pose(s), 1e-3f);
        touch(pad.getChildAt(1), MotionEvent.ACTION_DOWN, 1, 1);
        touch(pad.getChildAt(2), MotionEvent.ACTION_DOWN, 1, 1);
        pad.getChildAt(4).performClick();
        pad.getChildAt(7).performClick();
        // Zooming out multiplies by 0.98, so 2.04 × 0.98 = 1.9992 and the size does not return to
        // 2.
        assertArrayEquals(new float[]{170, 80, 90, 1.9992f}, pose(s), 1e-3f);

        ed.seekAlphaSticker.setProgress(40);
        // Progress 40 gives alpha 0.4.
        assertEquals(0.4f, s.getAlpha(), 1e-4f);
        float[] del = corner(s, 0, 0);
        // A down on the selected sticker's top-left corner deletes it and is taken.
        assertTrue(touch(s, MotionEvent.ACTION_DOWN, del[0], del[1]));
        assertTrue(EditNewPhotoActivity.listItemSticker.isEmpty());
        assertNull(s.getParent());
        // With no sticker left, both the pad and the seek bar layout are hidden.
        assertEquals(View.INVISIBLE, ed.layoutDirection.getVisibility());
        assertEquals(View.INVISIBLE, ed.layoutSeebar.getVisibility());
    }

    @Test
    public void stickerSelectionTopAndDeleteRules() throws Exception {
        open("1.jpg", false);
        StickerView s1 = addSticker();
        // Gives s1 alpha 0.5, which the seek bar should show once s1 is selected.
        s1.setAlpha(0.5f);
        StickerView s2 = addSticker();
        // A newly added sticker takes the selection from the previous one.
        assertFalse(inEdit(s1));
        assertTrue(inEdit(s2));
        // Move s2 off s1; a tap on s1 then passes s2 (down outside its bitmap is not taken).
        touch(s2, MotionEvent.ACTION_DOWN, 160, 80);
        touch(s2, MotionEvent.ACTION_MOVE, 260, 80);
        touch(s2, MotionEvent.ACTION_UP, 260, 80);
        // s2 is now centred at (260, 80), so (160, 80) lies outside its bitmap and the down is not
        // taken.
        assertFalse(touch(s2, MotionEvent.ACTION_DOWN, 160, 80));
        // The container passes the down on to s1 underneath, which takes it and becomes selected.
        assertTrue(touch(ed.layoutStickerDesign, MotionEvent.ACTION_DOWN, 160, 80));
        assertTrue(inEdit(s1));
        assertFalse(inEdit(s2));
        // The selected sticker moves to the end of the list.
        assertEquals(Arrays.asList(s2, s1), EditNewPhotoActivity.listItemSticker);
        // The seek bar follows the selected sticker's alpha: 0.5 shows as 50.
        assertEquals(50, ed.seekAlphaSticker.getProgress());
        // Off s2's corner, within the handle: deletes nothing while s2 is not in edit.
        assertFalse(touch(s2, MotionEvent.ACTION_DOWN, 235, 55));
        assertEquals(2, ed.layoutStickerDesign.getChildCount());
        float[] del = corner(s1, 0, 0);
        // The same 5 px offset from the selected s1's corner deletes s1.
        touch(s1, MotionEvent.ACTION_DOWN, del[0] - 5, del[1] - 5);
        assertEquals(Arrays.asList(s2), EditNewPhotoActivity.listItemSticker);
        assertEquals(1, ed.layoutStickerDesign.getChildCount());
        assertSame(s2, ed.layoutStickerDesign.getChildAt(0));
    }

    @Test
    public void saveWritesPhotoOverlayAndStickersAndOpensTheResult() throws Exception {
        open("1.jpg", false);
        addSticker();
        strip(30).performClick();
        // Progress 128 sets the overlay to about half alpha, the value assertBlend assumes.
        ed.seekBarSize.setProgress(128);
        // Saving waits until no sticker is selected: a tap on the photo ends the selection.
        ViewGroup title = (ViewGroup) ed.layoutRoot.getChildAt(1);
        title.getChildAt(0).performClick();
        // No dialog appears while a sticker is still in edit.
        assertNull(ShadowDialog.getLatestDialog());
        ed.layoutDesign.performClick();
        title.getChildAt(0).performClick();
        // The save finishes later, so the test polls for the started activity.
        Wait.until(() -> shadowOf(ed).peekNextStartedActivity() != null);
        Intent next = shadowOf(ed).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("linksave"));
        assertEquals(AppUtil.getPaht_Out_Collage(), saved.getParent());
        // Date, time and milliseconds, followed by "edit_photo.jpg".
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}_\\d{3}edit_photo\\.jpg"));
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        // The file has the 320x160 size of the layout, not the 200x100 size of the source photo.
        assertEquals(320, b.getWidth());
        assertEquals(160, b.getHeight());
        // The overlay at half alpha over the red photo and over the blue sticker.
        Bitmap over = Util.getBitmapFromView(ed.layoutBoke);
        // (10, 10) has only the photo under the overlay; (160, 80) is the centre of the sticker.
        assertBlend(Color.RED, over.getPixel(10, 10), b.getPixel(10, 10));
        assertBlend(Color.BLUE, over.getPixel(160, 80), b.getPixel(160, 80));
    }

    static void assertBlend(int under, int over, int saved) {
        // 128 / 255 matches the seek bar progress set in the save test.
        float a = 128 / 255f;
        // Shifts 0, 8 and 16 check blue, green and red; alpha is not checked. For red over red,
        // the red channel expects 255 × (1 − a) + over × a.
        for (int sh = 0; sh <= 16; sh += 8) {
            // A tolerance of 16 per channel absorbs JPEG loss.
            assertEquals(((under >> sh) & 255) * (1 - a) + ((over >> sh) & 255) * a, (saved >> sh) & 255, 16);
        }
    }

    @Test
    public void saveNamesTheCopyAndReturnsItWhenAskedTo() throws Exception {
        // The flag makes the save return its result to the caller.
        open("basic_12.jpg", true);
        // A saved work named like the picked photo less "basic" is neither overwritten nor deleted.
        Util.writeToFile(null, AppUtil.getPaht_Out_Collage() + "/_12.jpg", "old");
        // The first file drops "basic" from the picked name, behind a time stamp...
        File first = new File(ed.savePhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(AppUtil.getPaht_Out_Collage(), first.getParent());
        assertTrue(first.getName().matches("\\d{8}_\\d{6}_\\d{3}_12\\.jpg"));
        // Deleted so that the later listing counts only the files from the save click.
        assertTrue(first.delete());
        ((ViewGroup) ed.layoutRoot.getChildAt(1)).getChildAt(0).performClick();
        Wait.until(() -> ed.isFinishing());
        // ...and is gone once copied to <time>edit_photo.jpg, which the caller gets back.
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        File saved = new File(shadowOf(ed).getResultIntent().getStringExtra("linksave"));
        // The folder holds only the old file and the edit_photo copy, so the intermediate file has
        // been removed.
        assertEquals(new TreeSet<>(Arrays.asList("_12.jpg", saved.getName())), new TreeSet<>(Arrays.asList(new File(AppUtil.getPaht_Out_Collage()).list())));
        assertEquals("old", Util.readFromFile(ed, AppUtil.getPaht_Out_Collage() + "/_12.jpg"));
        assertTrue(saved.getName().endsWith("edit_photo.jpg"));
        // With the flag, no SaveActivity is started.
        assertNull(shadowOf(ed).getNextStartedActivity());
    }

    Dialog askExit(View from) {
        // Null means the back key; otherwise the given view is clicked.
        if (from == null) ed.onBackPressed(); else from.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The message is the second child of the dialog's root layout.
        assertEquals("Exit without save?", ((TextView) ((ViewGroup) d.findViewById(R.id.layout_root_dialog)).getChildAt(1)).getText().toString());
        return d;
    }

    static void press(Dialog d, int child) {
        View v = ((ViewGroup) d.findViewById(R.id.layout_root_dialog)).getChildAt(child);
        // The dialog button is pressed by a down touch followed by an up touch.
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        touch(v, MotionEvent.ACTION_UP, 1, 1);
    }

    @Test
    public void exitAsksFirst() throws Exception {
        open("1.jpg", false);
        Dialog d = askExit(((ViewGroup) ed.layoutRoot.getChildAt(1)).getChildAt(1));
        // Child 2 closes the dialog and keeps editing.
        press(d, 2);
        assertFalse(d.isShowing());
        assertFalse(ed.isFinishing());
        d = askExit(null);
        // Child 3 closes the dialog and finishes the activity.
        press(d, 3);
        assertFalse(d.isShowing());
        assertTrue(ed.isFinishing());
    }

    @Test
    public void missingPhotoOnlyToasts() throws Exception {
        // Covers both a missing extra and a path to no file.
        for (String link : new String[]{null, "/nowhere.jpg"}) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), EditNewPhotoActivity.class).putExtra("link", link);
            ed = Robolectric.buildActivity(EditNewPhotoActivity.class, in).setup().get();
            // Runs the main looper so any posted toast is shown.
            ShadowLooper.idleMainLooper();
            assertEquals("Can't pick this photo", ShadowToast.getTextOfLatestToast());
            // layoutFilter stays null, so the editor controls were never built.
            assertNull(ed.layoutFilter);
            assertFalse(ed.isFinishing());
            // Resets the toasts so the second pass reads only its own toast.
            ShadowToast.reset();
        }
    }
}
