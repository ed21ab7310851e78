// Stands in for GPUImage 1.4.0's GPUImageSobelEdgeDetection, which draws the edges of the image on
// an OpenGL ES device that the Robolectric host here lacks. Here it only keeps the lineSize it is
// set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
    private float lineSize;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }

    public float getLineSize() {
        return lineSize;
    }
}
