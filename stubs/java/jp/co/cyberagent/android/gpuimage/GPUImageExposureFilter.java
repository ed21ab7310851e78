// Stands in for GPUImage 1.4.0's GPUImageExposureFilter, which changes exposure on an OpenGL ES
// device that the Robolectric host here lacks. Here it only keeps the exposure it is set to, which
// tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public float getExposure() {
        return exposure;
    }
}
