// Stands in for GPUImage 1.4.0's GPUImagePixelationFilter, which pixelates the image on an OpenGL
// ES device that the Robolectric host here lacks. Here it only keeps the pixel it is set to, which
// tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    public float getPixel() {
        return pixel;
    }
}
