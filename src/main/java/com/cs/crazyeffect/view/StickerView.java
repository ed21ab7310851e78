package com.cs.crazyeffect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One movable sticker. The view fills its parent, so several stack over the photo; the bitmap is
 * drawn through mMatrix, which holds the whole move, rotation and scale. In edit mode a frame is
 * drawn around the bitmap with a delete handle on its top-left corner and a rotate-and-scale
 * handle on its bottom-right corner.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onEditText(StickerView stickerView);
    }

    private static final float HANDLE_RADIUS_DP = 14f;

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE_SCALE = 2;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    // The first placement waits until both the bitmap and the view size are known.
    private boolean mPlaced;
    private boolean mInEdit;
    private OperationListener mListener;

    private int mMode = MODE_NONE;
    private float mLastX;
    private float mLastY;

    private final float mHandleRadius;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mResizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The text-info and flag arguments are unused; the editor passes null and false.
    public StickerView(Context context, InforEditTextView infor, boolean b) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = HANDLE_RADIUS_DP * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2f * density);
        mDeletePaint.setColor(Color.RED);
        mResizePaint.setColor(Color.BLUE);
        mMarkPaint.setColor(Color.WHITE);
        mMarkPaint.setStrokeWidth(2f * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mMatrix.reset();
        mPlaced = false;
        place(getWidth(), getHeight());
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    /** A copy of the bitmap-to-view transform, so a caller can map points without changing it. */
    public Matrix getStickerMatrix() {
        return new Matrix(mMatrix);
    }

    public void moveXY(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /** Turns about the sticker's centre; positive degrees are clockwise on screen. */
    public void rotate(float degrees) {
        float[] c = mappedCentre();
        mMatrix.postRotate(degrees, c[0], c[1]);
        invalidate();
    }

    /** Scales about the sticker's centre. */
    public void zoom(float factor) {
        float[] c = mappedCentre();
        mMatrix.postScale(factor, factor, c[0], c[1]);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(w, h);
    }

    /**
     * Centres the bitmap once, shrunk to fit half the view in each direction if it is bigger;
     * smaller bitmaps keep their own size.
     */
    private void place(int w, int h) {
        if (mPlaced || mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float scale = Math.min(1f, Math.min((w / 2f) / bw, (h / 2f) / bh));
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        mPlaced = true;
    }

    private float[] mappedCentre() {
        float[] p = {0f, 0f};
        if (mBitmap != null) {
            p[0] = mBitmap.getWidth() / 2f;
            p[1] = mBitmap.getHeight() / 2f;
        }
        mMatrix.mapPoints(p);
        return p;
    }

    /** Corners top-left, top-right, bottom-right, bottom-left, in view coordinates. */
    private float[] mappedCorners() {
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float[] p = {0f, 0f, bw, 0f, bw, bh, 0f, bh};
        mMatrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mInEdit) {
            return;
        }
        float[] p = mappedCorners();
        Path frame = new Path();
        frame.moveTo(p[0], p[1]);
        frame.lineTo(p[2], p[3]);
        frame.lineTo(p[4], p[5]);
        frame.lineTo(p[6], p[7]);
        frame.close();
        canvas.drawPath(frame, mFramePaint);

        // Delete: a red disc with a cross.
        float m = mHandleRadius * 0.45f;
        canvas.drawCircle(p[0], p[1], mHandleRadius, mDeletePaint);
        canvas.drawLine(p[0] - m, p[1] - m, p[0] + m, p[1] + m, mMarkPaint);
        canvas.drawLine(p[0] - m, p[1] + m, p[0] + m, p[1] - m, mMarkPaint);

        // Rotate and scale: a blue disc with a diagonal stroke, the drag direction.
        canvas.drawCircle(p[4], p[5], mHandleRadius, mResizePaint);
        canvas.drawLine(p[4] - m, p[5] - m, p[4] + m, p[5] + m, mMarkPaint);
    }

    private boolean nearPoint(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        return dx * dx + dy * dy <= mHandleRadius * mHandleRadius;
    }

    private boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= mBitmap.getWidth() && p[1] >= 0 && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mBitmap == null) {
                    return false;
                }
                float[] p = mappedCorners();
                // Handles are checked first because they stick out past the bitmap's edge.
                if (mInEdit && nearPoint(x, y, p[0], p[1])) {
                    mMode = MODE_NONE;
                    if (mListener != null) {
                        mListener.onDeleteClick();
                    }
                    return true;
                }
                if (mInEdit && nearPoint(x, y, p[4], p[5])) {
                    mMode = MODE_ROTATE_SCALE;
                } else if (insideBitmap(x, y)) {
                    mMode = MODE_MOVE;
                    if (mListener != null) {
                        mListener.onEdit(this);
                        mListener.onTop(this);
                    }
                } else {
                    // Left for the stickers beneath and the photo, whose click ends edit mode.
                    mMode = MODE_NONE;
                    return false;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    moveXY(x - mLastX, y - mLastY);
                } else if (mMode == MODE_ROTATE_SCALE) {
                    rotateScaleTo(x, y);
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Turns and scales about the centre by how the finger moved around it since the last event,
     * so the handle follows the finger.
     */
    private void rotateScaleTo(float x, float y) {
        float[] c = mappedCentre();
        float ox = mLastX - c[0];
        float oy = mLastY - c[1];
        float nx = x - c[0];
        float ny = y - c[1];
        float oldLen = (float) Math.hypot(ox, oy);
        float newLen = (float) Math.hypot(nx, ny);
        // A finger on the centre itself gives no direction.
        if (oldLen == 0f || newLen == 0f) {
            return;
        }
        float degrees = (float) Math.toDegrees(Math.atan2(ny, nx) - Math.atan2(oy, ox));
        float factor = newLen / oldLen;
        mMatrix.postScale(factor, factor, c[0], c[1]);
        mMatrix.postRotate(degrees, c[0], c[1]);
        invalidate();
    }
}
