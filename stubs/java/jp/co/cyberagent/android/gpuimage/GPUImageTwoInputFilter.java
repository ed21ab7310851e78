// Stands in for GPUImage 1.4.0's GPUImageTwoInputFilter, the base of the filters that mix in a
// second image on an OpenGL ES device that the Robolectric host here lacks. Here it only keeps the
// second image it is given.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
