// Stands in for GPUImage 1.4.0's GPUImageKuwaharaFilter, which smooths the image like oil paint on
// an OpenGL ES device that the Robolectric host here lacks. Here it does nothing: it only names the
// effect.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
}
