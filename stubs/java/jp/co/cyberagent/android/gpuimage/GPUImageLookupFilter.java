// Stands in for GPUImage 1.4.0's GPUImageLookupFilter, which maps colours through a lookup image on
// an OpenGL ES device that the Robolectric host here lacks. Here it only keeps the intensity it is
// set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
