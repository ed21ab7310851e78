/*
 * Checks MainActivity's two ways into the app under Robolectric with native graphics. Picking a
 * gallery photo copies it into the input folder and opens DesignActivity on the copy. A work saved
 * in the output folder appears in the grid after a pause and resume, and opens SaveActivity. Back
 * starts AllProductsActivity without finishing. A StubServer runs around each test.
 */
package com.cs.crazyeffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.renronex.AllProductsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void pickedPhotoOpensDesignWithACopy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup must set the static screen sizes and create the output folder.
        assertTrue(MainActivity.witdhScreen > 0 && MainActivity.heightScreen > 0);
        assertTrue(new File(AppUtil.getPaht_Out_Collage()).isDirectory());
        File picked = File.createTempFile("picked", ".png");
        // A 40x30 PNG, so the decoded width of 40 proves the copy is this image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));

        ShadowActivity shadow = shadowOf(main);
        // The title bar is the first child of the parent layout; its first child starts the pick.
        FrameLayout title = (FrameLayout) ((ViewGroup) main.findViewById(R.id.parent)).getChildAt(0);
        title.getChildAt(0).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Feeds back a gallery result holding the file's Uri, as a picker would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent design = shadow.getNextStartedActivity();
        assertEquals(DesignActivity.class.getName(), design.getComponent().getClassName());
        String link = design.getStringExtra("link");
        // The link points into the input image folder, so DesignActivity gets a copy and not the
        // temp file.
        assertTrue(link.startsWith(AppUtil.get_PathInput_Image()));
        Bitmap copy = BitmapFactory.decodeFile(link);
        assertEquals(40, copy.getWidth());
    }

    @Test
    public void savedWorksShowAndOpenAndBackShowsOtherApps() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView grid = (GridView) ((ViewGroup) main.findViewById(R.id.parent)).getChildAt(1);
        // The grid starts with no works.
        assertEquals(0, grid.getAdapter().getCount());

        // A work saved while the screen was away shows when it comes back.
        File work = new File(AppUtil.getPaht_Out_Collage(), "work.jpg");
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(work));
        // Pausing and resuming makes the screen read the folder again; idling the looper lets the
        // refresh run.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid.getAdapter().getCount());

        // The clickable image sits three levels inside the first grid cell.
        ViewGroup tile = (ViewGroup) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
        tile.getChildAt(0).performClick();
        Intent save = shadowOf(main).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        // SaveActivity receives the path of the tapped work.
        assertEquals(work.getPath(), save.getStringExtra("linksave"));

        main.onBackPressed();
        assertEquals(AllProductsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back starts the other-apps screen while the main screen stays open.
        assertTrue(!main.isFinishing());
    }
}
