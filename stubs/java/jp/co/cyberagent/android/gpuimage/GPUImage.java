// Stands in for GPUImage 1.4.0's GPUImage, which renders a bitmap through a filter on an OpenGL
// ES device that the Robolectric host here lacks. Here it only holds the image its GPUImageView
// was given, and hands that same bitmap back, since nothing applies filters.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    Bitmap image;

    GPUImage() {
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
