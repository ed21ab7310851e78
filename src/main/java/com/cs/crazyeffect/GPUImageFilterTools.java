/*
 * Maps each effect choice to a newly built GPUImage filter, then lets one strength value drive
 * that filter's main setting. createFilterForType builds the filter, loading bitmap inputs from
 * resources for the lookup effect and, through createBlendFilter, for the blends. The caller then
 * wraps that same filter in a FilterAdjuster and calls adjust with a strength. The adjuster picks
 * what to set by testing the filter's class, so adjust must keep up with the classes the factory
 * returns. Each factory call returns a new filter; nothing is cached or shared between calls.
 */
package com.cs.crazyeffect;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The editor's effects: which GPUImage filter each FilterType builds, and how the strength bar
 * moves that filter's main parameter.
 */
public class GPUImageFilterTools {

    /**
     * The effect thumbnails are the assets icon_effect/NAME.jpeg, so these names must match them.
     */
    public enum FilterType {
        NONE, STRECHT, OIL1, CARTOON1, CARTOON2, CARTOON3, CARTOON4, CONTRAST, GRAYSCALE, HUE,
        I_1977, I_AMARO, I_BRANNAN, I_INKWELL, I_LORDKELVIN, I_RISE, I_SIERRA, I_VALENCIA,
        LOOKUP_AMATORKA, MONOCHROME, PIXELATION, POSTERIZE, SATURATION, SEPIA, SHARPEN,
        SOBEL_EDGE_DETECTION, TONE_CURVE, VIGNETTE, WHITE_BALANCE, BLEND_ADD, BLEND_ALPHA,
        BLEND_COLOR, BLEND_COLOR_DODGE, BRIGHTNESS, BLEND_DISSOLVE, EXPOSURE
    }

    /**
     * NONE has no case: the editor builds its pass-through filter itself.
     * <p>
     * The I_ looks are colour matrices whose rows give the output red, green, blue and alpha as
     * weights of the input channels. Each look is its own anonymous subclass because the editor
     * only swaps in a filter of another class than the active one; with one shared class, picking
     * a second look would keep the first.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Every constant but NONE has a case; NONE, or a constant added to the enum without a case
        // here, reaches the default and throws.
        switch (type) {
            case STRECHT:
                // Built with the library's defaults; adjust has no branch for this class, so its
                // look stays fixed.
                return new GPUImageBulgeDistortionFilter();
            case OIL1:
                return new GPUImageKuwaharaFilter();
            // The starting threshold is replaced at once by the editor's starting strength; the
            // fewer quantization levels, the flatter the colours.
            case CARTOON1:
                // Threshold 0.2 and 10 quantization levels; the four cartoon looks differ only in
                // the level count, from 10 down to 4.
                return new GPUImageToonFilter(0.2f, 10.0f);
            case CARTOON2:
                return new GPUImageToonFilter(0.2f, 8.0f);
            case CARTOON3:
                return new GPUImageToonFilter(0.2f, 6.0f);
            case CARTOON4:
                return new GPUImageToonFilter(0.2f, 4.0f);
            case CONTRAST:
                return new GPUImageContrastFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case HUE:
                return new GPUImageHueFilter();
            // Each look starts at intensity 1.0, the full matrix result. adjust later sets the
            // intensity between 0 and 1, which blends the untouched pixel with the matrix result.
            case I_1977:
                // Pink, slightly faded.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        1.10f, 0.10f, 0.05f, 0.0f,
                        0.05f, 0.90f, 0.05f, 0.0f,
                        0.05f, 0.10f, 0.95f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            case I_AMARO:
                // Brighter and a little cool.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        1.05f, 0.10f, 0.05f, 0.0f,
                        0.05f, 1.10f, 0.05f, 0.0f,
                        0.05f, 0.10f, 1.15f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            case I_BRANNAN:
                // Washed-out, yellow-green.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        0.90f, 0.20f, 0.00f, 0.0f,
                        0.10f, 0.90f, 0.10f, 0.0f,
                        0.10f, 0.20f, 0.70f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            // All three colour rows are the same weights, 0.30, 0.59 and 0.11, which sum to 1.0;
            // that gives the grey output and keeps white at full brightness.
            case I_INKWELL:
                // Black and white.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        0.30f, 0.59f, 0.11f, 0.0f,
                        0.30f, 0.59f, 0.11f, 0.0f,
                        0.30f, 0.59f, 0.11f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            // The red row sums to 1.30 and the blue row to 0.75, which pushes colours hard toward
            // orange; sums above 1 can drive bright channels past full value.
            case I_LORDKELVIN:
                // Strong orange.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        1.20f, 0.10f, 0.00f, 0.0f,
                        0.10f, 0.95f, 0.00f, 0.0f,
                        0.00f, 0.10f, 0.65f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            case I_RISE:
                // Soft and warm.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        1.10f, 0.05f, 0.05f, 0.0f,
                        0.05f, 1.05f, 0.05f, 0.0f,
                        0.00f, 0.05f, 0.90f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            case I_SIERRA:
                // Faded, low in contrast.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        0.85f, 0.15f, 0.10f, 0.0f,
                        0.10f, 0.85f, 0.10f, 0.0f,
                        0.10f, 0.15f, 0.75f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            case I_VALENCIA:
                // Warm and yellowish.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        1.05f, 0.10f, 0.00f, 0.0f,
                        0.05f, 1.00f, 0.05f, 0.0f,
                        0.05f, 0.10f, 0.80f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f}) {
                };
            case LOOKUP_AMATORKA:
                // The lookup table bitmap is decoded from resources on each call and handed to the
                // filter as its second input; intensity then blends the original with the
                // looked-up colour.
                GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
                amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return amatorka;
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetection();
            case TONE_CURVE:
                // An S-curve: darker shadows and brighter highlights.
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // The curve passes through (0, 0) and (1, 1), so pure black and white stay put,
                // while 0.25 drops to 0.18 and 0.75 rises to 0.82. Being the RGB composite curve,
                // it applies the same way to all three channels.
                toneCurve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0.0f, 0.0f), new PointF(0.25f, 0.18f),
                        new PointF(0.75f, 0.82f), new PointF(1.0f, 1.0f)});
                return toneCurve;
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter();
            case BLEND_ADD:
                // Each blend gets the same texture as its second image; of these five, only the
                // alpha and dissolve blends respond to the strength bar later.
                return createBlendFilter(context, new GPUImageAddBlendFilter());
            case BLEND_ALPHA:
                return createBlendFilter(context, new GPUImageAlphaBlendFilter());
            case BLEND_COLOR:
                return createBlendFilter(context, new GPUImageColorBlendFilter());
            case BLEND_COLOR_DODGE:
                return createBlendFilter(context, new GPUImageColorDodgeBlendFilter());
            case BLEND_DISSOLVE:
                return createBlendFilter(context, new GPUImageDissolveBlendFilter());
            default:
                // Throwing here rather than returning null makes a missing case fail at once, at
                // the call site.
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /**
     * Decodes blend_texture afresh for each filter and hands it over as the second input. It
     * returns the same object it was given, so a caller can build and set up a blend in one
     * expression.
     */
    private static GPUImageFilter createBlendFilter(Context context, GPUImageTwoInputFilter filter) {
        filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blend_texture));
        return filter;
    }

    /**
     * Moves the filter's main parameter linearly: 0 gives the start of its range and 100 the end.
     * Values past 100 (the strength bar goes to 255) go past the end unclamped. Filters with no
     * such parameter (plain, grayscale, tone curve, add/colour/colour-dodge blends, and the bulge
     * and Kuwahara filters, whose strength bar the editor hides) are left alone.
     */
    public static class FilterAdjuster {
        /**
         * The filter this adjuster drives, fixed at construction; driving a different filter needs
         * a new FilterAdjuster.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Runs the class tests in order and sets one parameter on the first match; a filter that
         * matches none is left unchanged. Posterize alone uses whole-number arithmetic: 50 gives
         * 49 * 50 / 100 = 24 (truncated) + 1 = 25 levels, 0 gives 1, 100 gives 50 and 255 gives
         * 125. Through range, white balance at 50 gives 6000 * 0.5 + 2000 = 5000.
         */
        public void adjust(int percentage) {
            // Sharpness runs from -4 at 0, through 0 at 50, to 4 at 100, so the middle of the bar
            // leaves the image unsharpened.
            if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSobelEdgeDetection) {
                ((GPUImageSobelEdgeDetection) filter).setLineSize(range(percentage, 0.0f, 5.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -10.0f, 10.0f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                // 1 to 50 levels, in whole levels.
                ((GPUImagePosterizeFilter) filter).setColorLevels((50 - 1) * percentage / 100 + 1);
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
            } else if (filter instanceof GPUImageColorMatrixFilter) {
                // Sepia and the I_ looks.
                ((GPUImageColorMatrixFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageLookupFilter) {
                ((GPUImageLookupFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageToonFilter) {
                ((GPUImageToonFilter) filter).setThreshold(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
            } else if (filter instanceof GPUImageMixBlendFilter) {
                // The alpha and dissolve blends.
                ((GPUImageMixBlendFilter) filter).setMix(range(percentage, 0.0f, 1.0f));
            }
        }

        /**
         * The float (end - start) is multiplied by the int percentage before dividing, so nothing
         * is truncated. Hue at 25 gives 360 * 25 / 100 + 0 = 90. Contrast at 150 gives 2 * 150 /
         * 100 = 3.0, past its 0 to 2 range.
         */
        private static float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
