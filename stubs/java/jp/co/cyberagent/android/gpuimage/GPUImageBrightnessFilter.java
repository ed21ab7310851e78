// Stands in for GPUImage 1.4.0's GPUImageBrightnessFilter, which changes brightness on an OpenGL ES
// device that the Robolectric host here lacks. Here it only keeps the brightness it is set to,
// which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
