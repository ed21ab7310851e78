package com.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.cs.crazyeffect.DesignActivity;

/**
 * Shows one bitmap of an effect piece. One finger pans it, two fingers zoom it. In mirror mode a
 * gesture also moves the other mirror pieces in DesignActivity.listSan, mirrored.
 */
public class SandboxView extends View {
    // the mode of the mirror effects, whose pieces move together
    private static final int MODE_MIRROR = 5;

    private final Bitmap bitmap;
    private final int mode;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // Offset of the bitmap's centre from the view's centre, and its scale. Kept relative to the
    // centre so a mirrored piece only needs the signs flipped.
    float tx;
    float ty;
    float scale = 1f;
    private float lastX;
    private float lastY;
    // 0 until a two-finger gesture has a distance to compare with
    private float lastDist;

    // Callers pass 0, "", 0 and null for the middle arguments; nothing here needs them.
    public SandboxView(Context context, Bitmap bitmap, int unused1, String unused2, int unused3, Object unused4, int mode) {
        super(context);
        this.bitmap = bitmap;
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2f + tx, getHeight() / 2f + ty);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDist = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pair changes, so the next move starts a new distance; a finger that stays
                // down carries on panning from where it is.
                lastDist = 0;
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float dist = distance(event);
                    if (lastDist > 0 && dist > 0) {
                        float ratio = dist / lastDist;
                        // Scaling about the midpoint keeps the point between the fingers fixed.
                        float cx = (event.getX(0) + event.getX(1)) / 2f - getWidth() / 2f;
                        float cy = (event.getY(0) + event.getY(1)) / 2f - getHeight() / 2f;
                        moveBy((tx - cx) * (ratio - 1), (ty - cy) * (ratio - 1), scale * ratio);
                    }
                    lastDist = dist;
                } else {
                    moveBy(event.getX() - lastX, event.getY() - lastY, scale);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void moveBy(float dx, float dy, float newScale) {
        tx += dx;
        ty += dy;
        scale = newScale;
        invalidate();
        if (mode != MODE_MIRROR) {
            return;
        }
        View piece = pieceOf(this);
        for (SandboxView other : DesignActivity.listSan) {
            if (other == this || other.mode != MODE_MIRROR) {
                continue;
            }
            // A piece beside this one is its left-right mirror, one above or below its top-bottom
            // mirror, and a diagonal one both.
            View otherPiece = pieceOf(other);
            float sx = otherPiece.getLeft() != piece.getLeft() ? -1 : 1;
            float sy = otherPiece.getTop() != piece.getTop() ? -1 : 1;
            other.tx += sx * dx;
            other.ty += sy * dy;
            other.scale = newScale;
            other.invalidate();
        }
    }

    // The CustomLayout around a piece holds its place in the canvas; a view not yet added to one
    // stands for itself.
    private static View pieceOf(SandboxView view) {
        return view.getParent() instanceof View ? (View) view.getParent() : view;
    }
}
