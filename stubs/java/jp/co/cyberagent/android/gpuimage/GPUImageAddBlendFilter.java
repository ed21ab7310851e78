// Stands in for GPUImage 1.4.0's GPUImageAddBlendFilter, which adds a second image on an OpenGL ES
// device that the Robolectric host here lacks. Here it does nothing: it only names the effect.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {
}
