/*
 * Exercises the two screens MainActivity opens to list other apps, a banner grid and an app grid.
 * They run against a StubServer whose tables get an extra row for this app's own package, which
 * both screens must leave out. setUp nulls the static adsList fields, which outlive a single test,
 * before starting the server. open leads from MainActivity to the chosen screen and returns after
 * its load. The helpers read which store page a tap opened, whether an item shows the server's
 * image and whether the loading frame still stands.
 */
package com.renronex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cs.crazyeffect.MainActivity;
import com.cs.crazyeffect.R;
import com.cs.crazyeffect.StubServer;
import com.cs.crazyeffect.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsTest {
    /**
     * Prefix of the store page a tap must view; a package name follows it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    StubServer stub;

    @Before
    public void setUp() throws Exception {
        LoadBanerAds.adsList = null;
        LoadInforAds.adsList = null;
        stub = StubServer.start();
        // this app's own rows, which both screens must leave out
        write("table_baner.tsv", "9\tOwn\tbaner1.png\tself\tcom.cs.crazyeffect\n", true);
        write("table_ads.tsv", "9\tapp1.png\tOwn\tcom.cs.crazyeffect\n", true);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void bannersShowAndATapOpensTheStoreAndIsCounted() throws Exception {
        AllBanerActivity screen = (AllBanerActivity) open(true);
        GridView grid = screen.lv;
        // The loading frame is hidden and the adapter is filled by the time open returns; the
        // images come later through Glide, hence the wait.
        assertEquals(View.INVISIBLE, screen.layoutLoad.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        Wait.until(() -> grid.getChildCount() == 2 && shows(grid, 0, 0, "baner/baner1.png")
                && shows(grid, 1, 0, "baner/baner2.png"));

        // Tapping the second banner opens its store page and is counted on the server:
        // thong_ke.tsv must then hold its header and one row with the package, 2 and a count of 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(STORE + "com.example.app2", opened(screen));
        File counts = new File(stub.data, "thong_ke.tsv");
        Wait.until(() -> read(counts).equals("link\ttype\tcount\ncom.example.app2\t2\t1\n"));
    }

    @Test
    public void appsShowAndTapRateBackExitWork() throws Exception {
        AllProductsActivity screen = (AllProductsActivity) open(false);
        GridView grid = screen.lv;
        assertEquals(View.INVISIBLE, screen.layoutLoad.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        Wait.until(() -> grid.getChildCount() == 2 && shows(grid, 0, 1, "icon/app1.png") && shows(grid, 1, 1, "icon/app2.png"));
        // In each app item, child 1 is the icon and child 2 the name, so item returns the name's
        // text here.
        assertEquals("Sample App One", item(grid, 0, 2).toString());
        assertEquals("Sample App Two", item(grid, 1, 2).toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(STORE + "com.example.app2", opened(screen));
        // The fourth child of frameRoot is the bottom bar. Child 1 opens this app's own store
        // page, and both child 2 and child 0 finish the screen.
        ViewGroup bottom = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.frameRoot)).getChildAt(3);
        bottom.getChildAt(1).performClick();
        assertEquals(STORE + "com.cs.crazyeffect", opened(screen));
        bottom.getChildAt(2).performClick();
        assertTrue(screen.isFinishing());
        // Clearing the flag lets the last click show on its own that it finishes the screen.
        shadowOf(screen).resetIsFinishing();
        bottom.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedLoadsKeepTheLoadingFrame() throws Exception {
        // an answer with success 0 (empty tables) shows "Load Error"
        write("table_baner.tsv", "", false);
        write("table_ads.tsv", "", false);
        for (boolean banners : new boolean[] {true, false}) {
            ShadowToast.reset();
            stillLoading(open(banners));
            assertEquals("Load Error", ShadowToast.getTextOfLatestToast());
        }
        // the server down: no answer, nothing shown, nothing breaks
        stub.stop();
        for (boolean banners : new boolean[] {true, false}) {
            ShadowToast.reset();
            stillLoading(open(banners));
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }

    /** Starts MainActivity, opens its banners ("more" icon) or apps (back) screen, waits for its load. */
    @SuppressWarnings("unchecked")
    Activity open(boolean banners) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (banners) {
            ((ViewGroup) ((ViewGroup) main.findViewById(R.id.parent)).getChildAt(0)).getChildAt(1).performClick();
        } else {
            main.onBackPressed();
        }
        // The screen's class is read from the started intent's component, so the test builds
        // whatever screen MainActivity actually launched.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // AsyncTasks run one after another, so this one's result comes after the screen's load
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... v) {
                return null;
            }

            // Runs only after the screen's own load task, so setting the flag here marks that load
            // as done.
            protected void onPostExecute(Void v) {
                done.set(true);
            }
        }.execute();
        Wait.until(done::get);
        return screen;
    }

    /** The page of the store that the screen's last started activity views. */
    static String opened(Activity screen) {
        // Each call takes the next started activity, consuming one intent; it must be a VIEW
        // intent, and its data string is returned.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    void stillLoading(Activity a) {
        boolean b = a instanceof AllBanerActivity;
        View grid = b ? ((AllBanerActivity) a).lv : ((AllProductsActivity) a).lv;
        View load = b ? ((AllBanerActivity) a).layoutLoad : ((AllProductsActivity) a).layoutLoad;
        // Still loading means the grid is hidden and the loading frame is visible; isShown also
        // requires all its parents to be visible.
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, load.getVisibility());
        assertTrue(load.isShown());
    }

    /** A child of a grid item's layout_item frame, or its text. */
    static Object item(GridView grid, int position, int child) {
        // The item is found through its layout_item child; a TextView yields its text, and any
        // other view is returned as it is.
        View v = ((ViewGroup) grid.getChildAt(position).findViewById(R.id.layout_item)).getChildAt(child);
        return v instanceof TextView ? ((TextView) v).getText() : v;
    }

    /** Whether the item's image shows the server's file (same centre pixel). */
    boolean shows(GridView grid, int position, int child, String file) {
        Drawable d = ((ImageView) item(grid, position, child)).getDrawable();
        // getCurrent unwraps a container drawable; anything that is not yet a GlideBitmapDrawable
        // means the load has not landed, and false lets Wait poll again.
        if (d == null || !(d.getCurrent() instanceof GlideBitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((GlideBitmapDrawable) d.getCurrent()).getBitmap();
        Bitmap sent = BitmapFactory.decodeFile(new File(stub.data, "image/" + file).getPath());
        // Only one pixel from each image is compared, so Glide's resizing does not matter as long
        // as the two sampled spots share a colour.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == sent.getPixel(32, 32);
    }

    void write(String table, String text, boolean append) throws Exception {
        // With append the rows go after the sample data; otherwise TRUNCATE_EXISTING empties the
        // file first, so empty text leaves an empty table.
        Files.write(new File(stub.data, table).toPath(), text.getBytes(),
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }

    static String read(File f) {
        // A failed read, such as the counts file not existing yet, gives an empty string, which
        // fails the comparison in Wait.until, so the check is tried again.
        try {
            return new String(Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return "";
        }
    }

}
