// Stands in for GPUImage 1.4.0's GPUImageVignetteFilter, which darkens the edges of the image on an
// OpenGL ES device that the Robolectric host here lacks. Here it only keeps the vignetteStart it is
// set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private float vignetteStart;

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }

    public float getVignetteStart() {
        return vignetteStart;
    }
}
