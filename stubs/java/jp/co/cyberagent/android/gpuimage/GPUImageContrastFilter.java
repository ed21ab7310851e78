// Stands in for GPUImage 1.4.0's GPUImageContrastFilter, which changes contrast on an OpenGL ES
// device that the Robolectric host here lacks. Here it only keeps the contrast it is set to, which
// tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
