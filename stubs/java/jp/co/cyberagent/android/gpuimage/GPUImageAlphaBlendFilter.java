// Stands in for GPUImage 1.4.0's GPUImageAlphaBlendFilter, which blends a second image by its alpha
// on an OpenGL ES device that the Robolectric host here lacks. Here it does nothing more than the
// mix it inherits.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAlphaBlendFilter extends GPUImageMixBlendFilter {
}
