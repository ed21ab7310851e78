// Stands in for GPUImage 1.4.0's GPUImageSaturationFilter, which changes saturation on an OpenGL ES
// device that the Robolectric host here lacks. Here it only keeps the saturation it is set to,
// which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSaturation() {
        return saturation;
    }
}
