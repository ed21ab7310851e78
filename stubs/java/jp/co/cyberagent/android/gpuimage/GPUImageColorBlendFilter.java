// Stands in for GPUImage 1.4.0's GPUImageColorBlendFilter, which blends in the colour of a second
// image on an OpenGL ES device that the Robolectric host here lacks. Here it does nothing: it only
// names the effect.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
}
