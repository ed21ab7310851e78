/*
 * Drives the sticker screens end to end against a StubServer. It covers opening the editor's
 * sticker strip, installing a category's icon and data.txt, and downloading single stickers and
 * whole zipped groups. It also checks that refused, cancelled or broken downloads leave no file
 * behind. setUp starts a fresh server, wipes the sticker folder and clears the static
 * listItemSticker, so each test begins with nothing installed; tearDown stops the server.
 * openEditor, openLibrary and library follow the app's launch path, and run and Wait turn
 * AsyncTasks and Glide loads into blocking steps.
 */
package com.cs.crazyeffect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronex.JSONParser;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerJobsTest {
    /**
     * Started anew by setUp for each test; tests that alter server tables write into stub.data.
     */
    StubServer stub;
    /**
     * Root folder of installed stickers; every file check in these tests resolves under it.
     */
    String sticker;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
        sticker = AppUtil.getPath_Main_Sticker();
        // Both the folder and the static list outlive any single activity, so clearing them keeps
        // installed categories and chosen stickers from leaking into the next test.
        Util.deleteDir(new File(sticker));
        EditNewPhotoActivity.listItemSticker.clear();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Writes a 60 x 40 PNG into the app's input folder and opens the editor on it through the
     * "link" extra. It waits until layoutSticker is non-null, so callers can click into the
     * sticker panel at once.
     */
    EditNewPhotoActivity openEditor() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        File photo = new File(AppUtil.get_PathInput_Image(), "p.png");
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        Intent in = new Intent().putExtra("link", photo.getPath());
        EditNewPhotoActivity ed = Robolectric.buildActivity(EditNewPhotoActivity.class, in).setup().get();
        Wait.until(() -> ed.layoutSticker != null);
        return ed;
    }

    /** The category in the strip labelled name. */
    static ViewGroup item(LinearLayout strip, String name) {
        // Each strip child is a frame whose second child is the label; the first frame with that
        // exact text is returned, and no match fails the test instead of returning null.
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup frame = (ViewGroup) strip.getChildAt(i);
            if (name.equals(((TextView) frame.getChildAt(1)).getText().toString())) return frame;
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void job4StickerDownloadedAndPlaced() throws Exception {
        EditNewPhotoActivity ed = openEditor();
        // The click must show the sticker panel at once; the category strip then fills in after
        // the server answers, with two entries from the sample data.
        ed.layoutRight.performClick();
        assertEquals(View.VISIBLE, ed.layoutSticker.getVisibility());
        Wait.until(() -> ed.layoutEffectContain.getChildCount() == 2);
        ((ViewGroup) item(ed.layoutEffectContain, "Animals").getChildAt(0)).getChildAt(0).performClick();
        // Tapping the Animals icon installs the category: its icon and a data.txt holding the
        // display name appear under animal/ before any single sticker is fetched.
        assertTrue(new File(sticker, "animal/icon_style.png").isFile());
        assertEquals("Animals", Util.readFromFile(ed, sticker + "/animal/data.txt"));
        // In each sub-strip item, child 1 is the image to tap and child 2 is a badge that the
        // download later hides.
        Wait.until(() -> ed.layoutSubStickerContain.getChildCount() == 2);
        ViewGroup first = (ViewGroup) ed.layoutSubStickerContain.getChildAt(0);
        View badge = first.getChildAt(2);
        first.getChildAt(1).performClick();
        // The download shows a ProgressDialog; its closing is how the test knows the background
        // task ended.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        Wait.until(() -> !dialog.isShowing());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(new File(sticker, "animal/animal_1.png").isFile());
        // Once the file is on disk, a second tap places the sticker, giving listItemSticker
        // exactly one entry.
        first.getChildAt(1).performClick();
        assertEquals(1, EditNewPhotoActivity.listItemSticker.size());
    }

    /**
     * The first child of layoutMainSticker starts ThemeLibrarySticker for result with
     * KEY_DOWNLOAD. The library is built from that very intent so its result can later be fed
     * back. The method returns once every entry of listArray has a row in the ListView.
     */
    ThemeLibrarySticker openLibrary(EditNewPhotoActivity ed) throws Exception {
        ed.layoutMainSticker.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(EditNewPhotoActivity.KEY_DOWNLOAD, started.requestCode);
        ThemeLibrarySticker lib = Robolectric.buildActivity(ThemeLibrarySticker.class, started.intent).setup().get();
        Wait.until(() -> !lib.listArray.isEmpty() && lib.listView.getChildCount() == lib.listArray.size());
        return lib;
    }

    /**
     * Opens the library on its own, with no editor, and waits until both sample groups are listed;
     * used by tests that build download tasks by hand.
     */
    ThemeLibrarySticker library() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ThemeLibrarySticker lib = Robolectric.buildActivity(ThemeLibrarySticker.class).setup().get();
        Wait.until(() -> lib.listArray.size() == 2);
        return lib;
    }

    /**
     * AsyncTask sets FINISHED only after onPostExecute or onCancelled has run on the main thread,
     * so toasts and view changes from those are visible when this returns.
     */
    static void run(AsyncTask<Void, String, Void> task) throws Exception {
        task.execute();
        Wait.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Writes an 8 x 8 PNG, creating missing parent folders, to fake an installed sticker file.
     */
    static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
    }

    @Test
    public void job5GroupInstalledAndShownInEditor() throws Exception {
        EditNewPhotoActivity ed = openEditor();
        ed.layoutRight.performClick();
        // The strip must hold its two server categories before the library opens, so the later
        // count of three shows exactly the group added there.
        Wait.until(() -> ed.layoutEffectContain.getChildCount() == 2);
        ThemeLibrarySticker lib = openLibrary(ed);
        View row = lib.listView.getChildAt(0);
        assertEquals("Flowers", ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(2)).getText().toString());
        // Tapping the Flowers row downloads and unpacks its zip; the row then leaves listArray,
        // and only the star group remains.
        lib.listView.performItemClick(row, 0, 0);
        Wait.until(() -> lib.listArray.size() == 1);
        assertEquals("star", lib.listArray.get(0).type);
        // Unpacking yields the icon, two stickers and data.txt under flower/, and the zip itself
        // is deleted afterwards.
        for (String f : new String[] {"icon_style.png", "flower_1.png", "flower_2.png"}) assertTrue(f, new File(sticker, "flower/" + f).isFile());
        assertEquals("Flowers", Util.readFromFile(lib, sticker + "/flower/data.txt"));
        assertFalse(new File(sticker, "flower.zip").exists());
        // Back finishes the library; its result code and intent are handed to the editor through
        // receiveResult, after which the strip reloads and gains Flowers as a third category.
        lib.onBackPressed();
        assertTrue(lib.isFinishing());
        shadowOf(ed).receiveResult(lib.getIntent(), shadowOf(lib).getResultCode(), shadowOf(lib).getResultIntent());
        Wait.until(() -> ed.layoutEffectContain.getChildCount() == 3);
        item(ed.layoutEffectContain, "Flowers");
    }

    @Test
    public void installedAreLeftOutAndSubListKeepsItsType() throws Exception {
        // Fakes two installed categories on disk before the editor opens: animal with one sticker,
        // flower with only its icon.
        png(new File(sticker, "animal/icon_style.png"));
        png(new File(sticker, "animal/animal_1.png"));
        png(new File(sticker, "flower/icon_style.png"));
        Util.writeToFile(null, sticker + "/animal/data.txt", "Animals");
        Util.writeToFile(null, sticker + "/flower/data.txt", "Flowers");
        EditNewPhotoActivity ed = openEditor();
        LinearLayout strip = ed.layoutEffectContain;
        // Three entries means installed Animals and Flowers plus Hearts from the server, with
        // Animals, which is also on the server, listed once.
        Wait.until(() -> strip.getChildCount() > 2);
        assertEquals(3, strip.getChildCount());
        item(strip, "Flowers");
        item(strip, "Hearts");
        ((ViewGroup) item(strip, "Animals").getChildAt(0)).getChildAt(0).performClick();
        LinearLayout subs = ed.layoutSubStickerContain;
        // Animals shows two sub-items. The second one's frame has three children, the same shape
        // as a server item with its badge.
        Wait.until(() -> subs.getChildCount() > 1);
        assertEquals(2, subs.getChildCount());
        assertEquals(3, ((ViewGroup) subs.getChildAt(1)).getChildCount());
        // With flower installed, the library lists only the star group.
        ThemeLibrarySticker lib = openLibrary(ed);
        assertEquals(1, lib.listArray.size());
        assertEquals("star", lib.listArray.get(0).type);
    }

    @Test
    public void pathsLeavingTheStickerFolderAreRefused() throws Exception {
        ThemeLibrarySticker lib = library();
        String zip = AppUtil.getURL_SEVER_GROUP_STICKER("flower.zip");
        // The download fetches the real flower.zip but names the local file ../x.zip. The task
        // must refuse with the failure toast, and no x.zip may appear under rootFilePath.
        run(new DownloadLibSticker(lib, lib.adapterList, lib.listArray, 0, new ProgressDialog(lib), zip, "../x.zip", "Flowers"));
        assertFalse(new File(AppUtil.rootFilePath, "x.zip").exists());
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        // Here the file name is plain, but the entry's second field is ../evil, which must not
        // become a folder under rootFilePath.
        ArrayList<InforListNew> evil = new ArrayList<>(List.of(new InforListNew("i", "../evil", "Evil", "flower.zip")));
        run(new DownloadLibSticker(lib, lib.adapterList, evil, 0, new ProgressDialog(lib), zip, "flower.zip", "Evil"));
        assertFalse(new File(AppUtil.rootFilePath, "evil").exists());

        // A hand-built archive holds one escaping entry and one plain one. unzip must still
        // extract ok.png into z/ and must not write ../evil.png, which would land at
        // sticker/evil.png.
        File archive = new File(sticker, "e.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive));
        for (String name : new String[] {"../evil.png", "ok.png"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(1);
        }
        out.close();
        DownloadLibSticker.unzip(archive.getPath(), sticker + "/z");
        assertTrue(new File(sticker, "z/ok.png").isFile());
        assertFalse(new File(sticker, "evil.png").exists());
    }

    @Test
    public void cancelledOrFailedDownloadsLeaveNoFile() throws Exception {
        ThemeLibrarySticker lib = library();
        View badge = new View(lib);
        DownloadSubSticker sub = new DownloadSubSticker(lib, badge, new ProgressDialog(lib), AppUtil.getURL_SEVER_ICON_MAIN_STICKER("animal_1.png"), "animal", "animal_1.png");
        // Cancelled before execute, the task must finish without writing the file and without any
        // toast.
        sub.cancelDow();
        run(sub);
        assertFalse(new File(sticker, "animal/animal_1.png").exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A file the server lacks gives the failure toast and leaves the badge visible, so the
        // sticker still reads as not downloaded.
        run(new DownloadSubSticker(lib, badge, new ProgressDialog(lib), AppUtil.getURL_SEVER_ICON_MAIN_STICKER("none.png"), "animal", "none.png"));
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // an archive whose transfer breaks off half way
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Length 0 makes the response chunked. The handler sends 3000 zero bytes, then throws
        // before the body is finished, so the client's stream breaks mid-transfer.
        cut.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[3000]);
            ex.getResponseBody().flush();
            throw new IOException("cut");
        });
        cut.start();
        // Reset so the toast checked below comes from this download, not the earlier one.
        ShadowToast.reset();
        run(new DownloadLibSticker(lib, lib.adapterList, lib.listArray, 0, new ProgressDialog(lib), "http://127.0.0.1:" + cut.getAddress().getPort() + "/f.zip", "flower.zip", "Flowers"));
        cut.stop(0);
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        // The partial zip is removed, and listArray still holds both groups, so a failed group
        // stays listed.
        assertFalse(new File(sticker, "flower.zip").exists());
        assertEquals(2, lib.listArray.size());

        // Truncating the group table makes the server answer with no groups; a new library then
        // toasts Load Error and lists nothing.
        new FileOutputStream(new File(stub.data, "table_group_sticker.tsv")).close();
        ThemeLibrarySticker empty = Robolectric.buildActivity(ThemeLibrarySticker.class).setup().get();
        Wait.until(() -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(empty.listArray.isEmpty());
    }

    @Test
    public void jsonParserGivesNullOnABadAnswer() throws Exception {
        // makeHttpRequest gives null for a body that is not JSON (a PNG) and for a URL the server
        // has nothing at. For the sticker table it gives a parsed object whose second row is
        // Hearts.
        JSONParser parser = new JSONParser();
        List<NameValuePair> none = new ArrayList<>();
        assertNull(parser.makeHttpRequest(AppUtil.getURL_SEVER_ICON_MAIN_STICKER("heart_1.png"), "GET", none));
        assertNull(parser.makeHttpRequest(AppUtil.getURL_SEVER_ICON_MAIN_STICKER("none.php"), "GET", none));
        JSONObject json = parser.makeHttpRequest(AppUtil.getURL_SEVER_MAIN_STICKER_PHP(), "GET", none);
        assertEquals("Hearts", json.getJSONArray("table_main_sticker").getJSONObject(1).getString("name"));
    }
}
