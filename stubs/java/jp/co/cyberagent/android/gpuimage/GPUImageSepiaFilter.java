// Stands in for GPUImage 1.4.0's GPUImageSepiaFilter, which tints the image sepia through a colour
// matrix on an OpenGL ES device that the Robolectric host here lacks. Here it does nothing more
// than the intensity it inherits.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageColorMatrixFilter {
}
