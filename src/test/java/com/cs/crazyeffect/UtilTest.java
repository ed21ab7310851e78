/*
 * Checks three Util helpers on real bitmaps and files: residfill's crop-to-fill scaling, the
 * points getListCricle returns for a circle, and deleteDir on a nested folder that still holds
 * files.
 */
package com.cs.crazyeffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

    @Test
    public void residfillScalesToCoverAndCutsTheCentre() {
        // 40 x 20: green, red, blue bands of 10, 20, 10. Filling 10 x 10 scales by 0.5 to 20 x 10
        // and keeps the middle 10 columns: the red band alone.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, 10, 20, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(10, 0, 30, 20, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(30, 0, 40, 20, paint);

        Bitmap filled = Util.residfill(source, 10, 10);
        assertEquals(10, filled.getWidth());
        assertEquals(10, filled.getHeight());
        // Both corners are red, so no green or blue column survives on either side of the cut.
        assertEquals(Color.RED, filled.getPixel(0, 0));
        assertEquals(Color.RED, filled.getPixel(9, 9));

        // Covering 7 x 30 needs scale max(7/40, 30/20) = 1.5, giving 60 x 30 before the width is
        // cut to the middle 7 columns.
        Bitmap tall = Util.residfill(source, 7, 30);
        assertEquals(7, tall.getWidth());
        assertEquals(30, tall.getHeight());
    }

    @Test
    public void circlePointsLieOnTheRadius() {
        // Every point must lie within one pixel of radius 30 around (50, 40), and there must be
        // more than 100 of them. The first is the rightmost point, (80, 40).
        List<Point> points = Util.getListCricle(50, 40, 30);
        assertTrue(points.size() > 100);
        for (Point p : points) {
            double d = Math.hypot(p.x - 50, p.y - 40);
            assertEquals(30, d, 1.0);
        }
        assertEquals(new Point(80, 40), points.get(0));
    }

    @Test
    public void deleteDirRemovesAFolderWithWhatItHolds() throws Exception {
        File dir = Files.createTempDirectory("del").toFile();
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        assertTrue(new File(sub, "a.png").createNewFile());
        assertTrue(new File(dir, "b.txt").createNewFile());
        // deleteDir must return true and remove the subfolder's file, the top-level file and the
        // folder itself.
        assertTrue(Util.deleteDir(dir));
        assertFalse(dir.exists());
    }
}
