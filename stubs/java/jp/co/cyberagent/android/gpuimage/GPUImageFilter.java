// Stands in for GPUImage 1.4.0's GPUImageFilter, a pair of shaders run on an OpenGL ES device
// that the Robolectric host here lacks. Here it only keeps the shader sources it was given; the
// other filters extend it and keep their own parameters.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    private String vertexShader;
    private String fragmentShader;

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
