// Stands in for GPUImage 1.4.0's GPUImageView, which draws its image through a filter on an
// OpenGL ES surface that the Robolectric host here lacks. Here it is a FrameLayout whose inner
// ImageView, filling it, shows the image as it was set; the filter is taken and not applied.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        requestRender();
    }

    public void requestRender() {
        imageView.invalidate();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
