// Stands in for GPUImage 1.4.0's GPUImageSharpenFilter, which sharpens the image on an OpenGL ES
// device that the Robolectric host here lacks. Here it only keeps the sharpness it is set to, which
// tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public float getSharpness() {
        return sharpness;
    }
}
