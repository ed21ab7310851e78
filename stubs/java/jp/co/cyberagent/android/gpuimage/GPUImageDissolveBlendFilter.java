// Stands in for GPUImage 1.4.0's GPUImageDissolveBlendFilter, which dissolves into a second image
// on an OpenGL ES device that the Robolectric host here lacks. Here it does nothing more than the
// mix it inherits.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDissolveBlendFilter extends GPUImageMixBlendFilter {
}
