// Stands in for GPUImage 1.4.0's GPUImageWhiteBalanceFilter, which shifts the white balance on an
// OpenGL ES device that the Robolectric host here lacks. Here it only keeps the temperature it is
// set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }
}
