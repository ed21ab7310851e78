// Stands in for GPUImage 1.4.0's GPUImageToonFilter, which gives the image a cartoon look on an
// OpenGL ES device that the Robolectric host here lacks. Here it only keeps the threshold and
// quantization levels it is set to; tests read the threshold back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageToonFilter extends GPUImageFilter {
    private float threshold;
    private float quantizationLevels;

    public GPUImageToonFilter(float threshold, float quantizationLevels) {
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public float getThreshold() {
        return threshold;
    }
}
