// Stands in for GPUImage 1.4.0's GPUImageToneCurveFilter, which maps tones along a curve on an
// OpenGL ES device that the Robolectric host here lacks. Here it only keeps the control points it
// is set to.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private PointF[] rgbCompositeControlPoints;

    public void setRgbCompositeControlPoints(PointF[] points) {
        this.rgbCompositeControlPoints = points;
    }
}
