/*
 * Builds views with their layout params already set, and handles file, stream, asset and bitmap
 * chores for the other screens. Every view factory except the Lin variants goes through params,
 * which turns one gravity into the matching margin sides. The file helpers make folders on demand
 * and close what they open. They report failure by return value or log rather than by throwing,
 * except copyStream, which leaves closing and errors to its caller.
 */
package com.cs.crazyeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers. The create... factories build a view of w x h placed in its parent by the
 * gravity that their name says; x and y are the margins on those sides, so a centred view moves
 * right by x and down by y (a negative value moves it the other way). "Lin" gives
 * LinearLayout.LayoutParams for a child of a LinearLayout; every other factory gives
 * FrameLayout.LayoutParams.
 */
public class Util {

    /**
     * RIGHT|CENTER_VERTICAL with x 10 and y 0 sets rightMargin 10 and topMargin 0;
     * TOP|CENTER_HORIZONTAL with x 0 and y 20 sets leftMargin 0 and topMargin 20.
     */
    static FrameLayout.LayoutParams params(int x, int y, int w, int h, int gravity) {
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(w, h);
        pa.gravity = gravity;
        // Each margin applies on the side the gravity anchors to; centred axes take the left and
        // top margins as offsets.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            // Only an exact RIGHT takes this branch; LEFT, CENTER_HORIZONTAL and no horizontal
            // gravity all use the left margin.
            pa.rightMargin = x;
        } else {
            pa.leftMargin = x;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            pa.bottomMargin = y;
        } else {
            pa.topMargin = y;
        }
        return pa;
    }

    /**
     * Shared by the createLayer and createFrame factories, which differ only in the gravity they
     * pass.
     */
    static FrameLayout frame(Context context, int x, int y, int w, int h, int gravity) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params(x, y, w, h, gravity));
        return layout;
    }

    static ImageView image(Context context, int x, int y, int w, int h, int gravity) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(params(x, y, w, h, gravity));
        return image;
    }

    public static FrameLayout createLayer(Context context, int x, int y, int w, int h) {
        return frame(context, x, y, w, h, Gravity.CENTER);
    }

    public static FrameLayout createLayerTop(Context context, int x, int y, int w, int h) {
        return frame(context, x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public static FrameLayout createLayerBottom(Context context, int x, int y, int w, int h) {
        return frame(context, x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static FrameLayout createLayerLeft(Context context, int x, int y, int w, int h) {
        return frame(context, x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public static FrameLayout createLayerRight(Context context, int x, int y, int w, int h) {
        return frame(context, x, y, w, h, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Gives the same view as the matching createLayer method, under a second name.
     */
    public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
        return createLayerTop(context, x, y, w, h);
    }

    public static FrameLayout createFrameBottom(Context context, int x, int y, int w, int h) {
        return createLayerBottom(context, x, y, w, h);
    }

    public static FrameLayout createFrameCenter(Context context, int x, int y, int w, int h) {
        return createLayer(context, x, y, w, h);
    }

    /**
     * No gravity is set here, so the LinearLayout parent places the view by its own orientation
     * and gravity; only the left and top margins apply.
     */
    public static FrameLayout createLayerLin(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(w, h);
        pa.leftMargin = x;
        pa.topMargin = y;
        layout.setLayoutParams(pa);
        return layout;
    }

    /**
     * Sets the LinearLayout.LayoutParams gravity, which a LinearLayout parent applies only across
     * its orientation axis.
     */
    public static FrameLayout createLayerLinTop(Context context, int x, int y, int w, int h) {
        FrameLayout layout = createLayerLin(context, x, y, w, h);
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return layout;
    }

    public static FrameLayout createLayerFrameContainofLine(Context context, int x, int y, int w, int h) {
        return createLayerLin(context, x, y, w, h);
    }

    /**
     * A LinearLayout whose own params are FrameLayout ones, so it must go into a FrameLayout
     * parent; it is centred with offsets, as in createLayer.
     */
    public static LinearLayout createLayerLiner(Context context, int x, int y, int w, int h) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params(x, y, w, h, Gravity.CENTER));
        return layout;
    }

    public static HorizontalScrollView createHorizontal(Context context, int x, int y, int w, int h) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setLayoutParams(params(x, y, w, h, Gravity.CENTER));
        return scroll;
    }

    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        return image(context, x, y, w, h, Gravity.CENTER);
    }

    public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
        return image(context, x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public static ImageView createImageViewRight(Context context, int x, int y, int w, int h) {
        return image(context, x, y, w, h, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public static ImageView createImageViewLeftTOP(Context context, int x, int y, int w, int h) {
        return image(context, x, y, w, h, Gravity.LEFT | Gravity.TOP);
    }

    public static ImageView createImageViewRightTOP(Context context, int x, int y, int w, int h) {
        return image(context, x, y, w, h, Gravity.RIGHT | Gravity.TOP);
    }

    public static ImageView createImageViewLeftBOTTOM(Context context, int x, int y, int w, int h) {
        return image(context, x, y, w, h, Gravity.LEFT | Gravity.BOTTOM);
    }

    public static ImageView createImageViewRightBOTOOM(Context context, int x, int y, int w, int h) {
        return image(context, x, y, w, h, Gravity.RIGHT | Gravity.BOTTOM);
    }

    public static ImageView createImageViewBottomRight(Context context, int x, int y, int w, int h) {
        return createImageViewRightBOTOOM(context, x, y, w, h);
    }

    /**
     * A plain Button, centred like createImageView.
     */
    public static Button createImageViewButton(Context context, int x, int y, int w, int h) {
        Button button = new Button(context);
        button.setLayoutParams(params(x, y, w, h, Gravity.CENTER));
        return button;
    }

    public static TextView createTextViewBottom(Context context, int x, int y, int w, int h) {
        TextView text = new TextView(context);
        text.setLayoutParams(params(x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return text;
    }

    public static TextView createTextViewCENTERLEFT(Context context, int x, int y, int w, int h) {
        TextView text = new TextView(context);
        text.setLayoutParams(params(x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        return text;
    }

    /**
     * A null path gives false rather than an exception.
     */
    public static boolean checkExitFile(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDirIfNotExistsFullPaht(String path) {
        File dir = new File(path);
        // An existing folder returns true untouched; mkdirs also makes missing parents, and gives
        // false if the path is a file or can't be created.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything below it.
     */
    public static boolean deleteDir(File dir) {
        // listFiles gives null for a plain file, which ends the recursion; the children's own
        // results are ignored.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // The result is that of the top-level delete alone, which fails if anything was left
        // inside.
        return dir.delete();
    }

    /**
     * Makes the folder first and overwrites any file of the same name; any read or write error is
     * logged and returns false.
     */
    public static boolean copyFile(String source, String folder, String name) {
        createDirIfNotExistsFullPaht(folder);
        try {
            InputStream in = new FileInputStream(source);
            try {
                // Nested so that the input is closed even when the output can't be opened.
                OutputStream out = new FileOutputStream(new File(folder, name));
                try {
                    copyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Log.e("Util", "copy failed: " + source, e);
            return false;
        }
    }

    /**
     * Neither stream is closed here; the caller owns both.
     */
    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Closes a stream left open by a failed read or write; null and a failing close are ignored.
     */
    static void closeQuietly(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * The file's text, or null when it can't be read.
     */
    public static String readFromFile(Context context, String path) {
        try {
            // The file is decoded as UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                StringBuilder text = new StringBuilder();
                String line;
                // readLine strips each line ending, so lines are rejoined with \n only between
                // them: "a\r\nb\n" comes back as "a\nb".
                while ((line = reader.readLine()) != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
                return text.toString();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces any existing file; errors are logged, not reported to the caller.
     */
    public static void writeToFile(Context context, String path, String data) {
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            try {
                writer.write(data);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.e("Util", "write failed: " + path, e);
        }
    }

    public static String savePhotoBitmapFullPaht(Bitmap bitmap, String folder, String name) {
        createDirIfNotExistsFullPaht(folder);
        File file = new File(folder, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so quality 100 has no effect; the file keeps the given name
                // even if it doesn't end in .png.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // Returns the saved path, or an empty string after a logged failure.
            return file.getPath();
        } catch (IOException e) {
            Log.e("Util", "save failed: " + file, e);
            return "";
        }
    }

    /**
     * A name from the current time to the millisecond, for files made one after another.
     */
    public static String createNameTime() {
        // Year, month and day, then hours, minutes and seconds, then milliseconds, written with
        // Locale.US digits. The fixed-width fields make the names sort in time order, and two
        // calls in the same millisecond give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                // decodeStream can itself return null for data it can't decode, so callers get
                // null on either kind of failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean assetExists(Context context, String path) {
        try {
            // Opening and closing at once is enough to show the asset is there.
            context.getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void recyleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so repeat calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Scales the bitmap until it covers w x h, then cuts the centre: the result is exactly w x h.
     */
    public static Bitmap residfill(Bitmap bitmap, int w, int h) {
        // A 400 x 300 bitmap filling 200 x 200 takes scale max(0.5, 0.667) = 0.667, which gives
        // 267 x 200, and the cut then starts at x = 33, y = 0.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        // Math.max stops rounding from leaving a scaled side a pixel short of w or h, which would
        // push the cut below past the bitmap's edge and make it throw.
        int scaledW = Math.max(w, Math.round(bitmap.getWidth() * scale));
        int scaledH = Math.max(h, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
        return Bitmap.createBitmap(scaled, (scaledW - w) / 2, (scaledH - h) / 2, w, h);
    }

    /**
     * The points of a circle of radius r around (cx, cy), one per degree.
     */
    public static List<Point> getListCricle(int cx, int cy, int r) {
        // Starts at angle 0, the point (cx + r, cy), and goes by rising angle; with screen y
        // growing downward, 90 degrees gives (cx, cy + r), below the centre. With a small radius,
        // rounding gives repeated points.
        List<Point> list = new ArrayList<Point>();
        for (int i = 0; i < 360; i++) {
            double angle = Math.toRadians(i);
            list.add(new Point((int) Math.round(cx + r * Math.cos(angle)), (int) Math.round(cy + r * Math.sin(angle))));
        }
        return list;
    }
}
