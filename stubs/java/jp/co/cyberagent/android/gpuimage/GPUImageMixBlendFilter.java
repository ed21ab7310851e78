// Stands in for GPUImage 1.4.0's GPUImageMixBlendFilter, the base of the two-input blends with a
// mix amount on an OpenGL ES device that the Robolectric host here lacks. Here it only keeps the
// mix it is set to, which tests read back.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMixBlendFilter extends GPUImageTwoInputFilter {
    private float mix;

    public void setMix(float mix) {
        this.mix = mix;
    }

    public float getMix() {
        return mix;
    }
}
