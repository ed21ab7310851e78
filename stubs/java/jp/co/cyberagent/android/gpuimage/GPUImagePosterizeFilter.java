// Stands in for GPUImage 1.4.0's GPUImagePosterizeFilter, which cuts the colours to a few levels on
// an OpenGL ES device that the Robolectric host here lacks. Here it only keeps the colorLevels it
// is set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    private int colorLevels;

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
    }

    public int getColorLevels() {
        return colorLevels;
    }
}
