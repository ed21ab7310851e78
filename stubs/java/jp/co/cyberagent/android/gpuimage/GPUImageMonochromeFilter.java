// Stands in for GPUImage 1.4.0's GPUImageMonochromeFilter, which tints the image one colour on an
// OpenGL ES device that the Robolectric host here lacks. Here it only keeps the intensity it is set
// to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
