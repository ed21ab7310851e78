/*
 * Tests touch routing between overlapping pieces and the mirrored movement of pieces. A
 * CustomLayout built from a polygon should let presses outside the polygon fall through to the
 * layout beneath. In DesignActivity, effects 8, 9 and 10 should copy a drag on the first
 * SandboxView onto the other pieces with flipped signs, while effect 11 leaves them still. ev
 * builds multi-pointer events from coordinate pairs. drag picks an effect through
 * DesignActivityTest helpers, drags piece 0 by (30, 20) and checks each piece's translation.
 */
package com.lib;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cs.crazyeffect.DesignActivity;
import com.cs.crazyeffect.DesignActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieceRulesTest {
    // One event with a pointer at each (x, y) pair.
    static MotionEvent ev(int action, float... xy) {
        // A trailing odd value is dropped by the integer halving; each pointer's id equals its
        // index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, meta state and button state are 0, and the x and y precision
        // are 1.
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pressOutsideThePolygonGoesToThePieceBeneath() {
        FrameLayout canvas = new FrameLayout(RuntimeEnvironment.getApplication());
        CustomLayout beneath = new CustomLayout(canvas.getContext(),
                Arrays.asList(new Point(0, 0), new Point(100, 0), new Point(100, 100), new Point(0, 100)), 0);
        CustomLayout triangle = new CustomLayout(canvas.getContext(),
                Arrays.asList(new Point(0, 0), new Point(100, 0), new Point(0, 100)), 0);
        // The hypotenuse runs from (100, 0) to (0, 100), so x + y below 100 is inside: (40, 50)
        // sums to 90 and (95, 2) to 97, while (60, 60) sums to 120, (2, 99) to 101, and x = -1
        // lies left of the edge.
        assertTrue(triangle.isInside(10, 10) && triangle.isInside(40, 50) && triangle.isInside(95, 2));
        assertFalse(triangle.isInside(60, 60) || triangle.isInside(2, 99) || triangle.isInside(-1, 50));

        // hit holds the last view whose listener received a touch; both listeners consume the
        // event, which ends dispatch at the first one reached.
        View[] hit = new View[1];
        View low = new View(canvas.getContext());
        View high = new View(canvas.getContext());
        for (View v : new View[] {low, high}) {
            v.setOnTouchListener((view, e) -> {
                hit[0] = view;
                return true;
            });
        }
        beneath.addView(low);
        triangle.addView(high);
        canvas.addView(beneath, 100, 100);
        // Added last, the triangle lies on top, and FrameLayout offers touches to its topmost
        // child first.
        canvas.addView(triangle, 100, 100);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 100, 100);

        // (70, 70) lies outside the triangle, so it must reach low beneath it; after UP ends that
        // gesture, (20, 30), inside the triangle, reaches high.
        canvas.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 70, 70));
        assertSame(low, hit[0]);
        canvas.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 70, 70));
        canvas.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 30));
        assertSame(high, hit[0]);
    }

    @Test
    public void mirrorEffectsMoveTheOtherPiecesMirrored() throws Exception {
        DesignActivity a = DesignActivityTest.start(DesignActivityTest.photo(Color.RED).getPath());
        DesignActivityTest.loaded();
        // per piece, the signs of the drag (30, 20) on piece 0 that it takes
        drag(a, 8, 1, 1, -1, 1);
        drag(a, 9, 1, 1, 1, -1);
        List<SandboxView> quarters = drag(a, 10, 1, 1, -1, 1, 1, -1, -1, -1);
        // two fingers moving apart zoom every mirror piece alike
        SandboxView first = quarters.get(0);
        // The second pointer goes down at (60, 40), 20 from the first at (40, 40); the move
        // spreads them to 30 and 70, 40 apart, which is twice the distance.
        first.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 40, 60, 40));
        first.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 30, 40, 70, 40));
        for (SandboxView s : quarters) {
            assertEquals(2f, s.scale, 1e-4);
        }
        // effect 11 is not a mirror effect: the other pieces stay
        drag(a, 11, 1, 1, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Selects the effect and checks that it yields signs.length / 2 pieces. It presses piece 0 at
     * (50, 50) and moves to (80, 70), a drag of (30, 20). Piece i must then be translated by (30,
     * 20) times its pair of signs, where 0 means it did not move.
     */
    static List<SandboxView> drag(DesignActivity a, int effect, int... signs) throws Exception {
        List<SandboxView> pieces = DesignActivityTest.pick(a, effect);
        assertEquals(signs.length / 2, pieces.size());
        pieces.get(0).dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        pieces.get(0).dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 80, 70));
        for (int i = 0; i < pieces.size(); i++) {
            assertEquals("effect " + effect + " piece " + i, signs[2 * i] * 30, pieces.get(i).tx, 1e-4);
            assertEquals("effect " + effect + " piece " + i, signs[2 * i + 1] * 20, pieces.get(i).ty, 1e-4);
        }
        return pieces;
    }
}
