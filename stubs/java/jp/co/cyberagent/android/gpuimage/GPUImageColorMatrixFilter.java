// Stands in for GPUImage 1.4.0's GPUImageColorMatrixFilter, which runs the colours through a 4x4
// matrix on an OpenGL ES device that the Robolectric host here lacks. Here it only keeps the matrix
// and the intensity it is set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private float intensity;
    private float[] colorMatrix;

    public GPUImageColorMatrixFilter() {
    }

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
