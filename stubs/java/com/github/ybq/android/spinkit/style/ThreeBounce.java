// Stands in for SpinKit's ThreeBounce: here a still drawable of three dots in a row, centred in
// its bounds, with no animation.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ThreeBounce extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThreeBounce() {
        mPaint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Each dot gets a third of the width; the radius also keeps it inside the height.
        float cell = b.width() / 3f;
        float radius = Math.min(cell, b.height()) * 0.3f;
        float cy = b.exactCenterY();
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(b.left + cell * (i + 0.5f), cy, radius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
