package com.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;

/**
 * One piece of an effect canvas: a FrameLayout whose children show only inside a polygon given in
 * its own coordinates, over an optional fill of that polygon.
 */
public class CustomLayout extends FrameLayout {
    private final List<Point> points;
    private final int color;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLayout(Context context, List<Point> points, int color) {
        super(context);
        this.points = points;
        this.color = color;
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    // dispatchDraw rather than onDraw: a FrameLayout without background skips onDraw, and the
    // fill must sit under the children inside the same clip.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(path);
        if (color != 0) {
            canvas.drawPath(path, paint);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    // Pieces overlap in their rectangles, so a press outside the polygon is refused and the
    // parent offers it to the piece beneath.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isInside(ev.getX(), ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Ray casting: a ray to the right of (x, y) crosses the outline an odd number of times when
    // the point is inside. Plain arithmetic, since Region and Path tests are unreliable under
    // Robolectric's legacy graphics.
    boolean isInside(float x, float y) {
        boolean inside = false;
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            Point a = points.get(i);
            Point b = points.get(j);
            if ((a.y > y) != (b.y > y)) {
                float crossX = a.x + (y - a.y) * (b.x - a.x) / (float) (b.y - a.y);
                if (x < crossX) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}
