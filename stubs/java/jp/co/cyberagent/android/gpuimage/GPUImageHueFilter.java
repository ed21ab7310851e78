// Stands in for GPUImage 1.4.0's GPUImageHueFilter, which turns the hue on an OpenGL ES device that
// the Robolectric host here lacks. Here it only keeps the hue it is set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
