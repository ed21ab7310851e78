/*
 * Tests GPUImageFilterTools directly, with no activity. FilterAdjuster is wrapped around a fresh
 * library filter and given one percentage, and the filter's getter must then return a fixed value.
 * createFilterForType is checked for the class it builds for several FilterTypes and for rejecting
 * NONE. Robolectric supplies the application context that createFilterForType takes.
 */
package com.cs.crazyeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cs.crazyeffect.GPUImageFilterTools.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterToolsTest {
    /**
     * Float tolerance for the getters; posterize's int level is compared exactly.
     */
    private static final float DELTA = 1e-4f;

    private static void adjust(GPUImageFilter filter, int percentage) {
        // Each call builds a new adjuster around the given filter.
        new GPUImageFilterTools.FilterAdjuster(filter).adjust(percentage);
    }

    private static GPUImageFilter create(FilterType type) {
        return GPUImageFilterTools.createFilterForType(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void adjustMapsToneFiltersOntoTheirRanges() {
        GPUImageSharpenFilter sharpen = new GPUImageSharpenFilter();
        adjust(sharpen, 25);
        // Each assertion pins the adjuster's mapping at one percentage; sharpen at 25 must give
        // -2.
        assertEquals(-2.0f, sharpen.getSharpness(), DELTA);
        GPUImageHueFilter hue = new GPUImageHueFilter();
        adjust(hue, 50);
        // 50 gives 180, halfway round the 360 degrees of hue.
        assertEquals(180.0f, hue.getHue(), DELTA);
        GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter();
        adjust(brightness, 80);
        // Unlike the unit filters below, brightness at 80 gives 0.6, not 0.8.
        assertEquals(0.6f, brightness.getBrightness(), DELTA);
        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
        adjust(saturation, 25);
        assertEquals(0.5f, saturation.getSaturation(), DELTA);
        GPUImageExposureFilter exposure = new GPUImageExposureFilter();
        adjust(exposure, 75);
        assertEquals(5.0f, exposure.getExposure(), DELTA);
        GPUImageWhiteBalanceFilter whiteBalance = new GPUImageWhiteBalanceFilter();
        adjust(whiteBalance, 30);
        assertEquals(3800.0f, whiteBalance.getTemperature(), DELTA);
    }

    @Test
    public void adjustMapsColourAndStyleFiltersOntoTheirRanges() {
        GPUImageSepiaFilter sepia = new GPUImageSepiaFilter();
        adjust(sepia, 80);
        // For sepia, monochrome, lookup, dissolve and vignette start, the expected value is the
        // percentage divided by 100.
        assertEquals(0.8f, sepia.getIntensity(), DELTA);
        GPUImageMonochromeFilter monochrome = new GPUImageMonochromeFilter();
        adjust(monochrome, 30);
        assertEquals(0.3f, monochrome.getIntensity(), DELTA);
        GPUImageLookupFilter lookup = new GPUImageLookupFilter();
        adjust(lookup, 60);
        assertEquals(0.6f, lookup.getIntensity(), DELTA);
        GPUImageDissolveBlendFilter dissolve = new GPUImageDissolveBlendFilter();
        adjust(dissolve, 50);
        assertEquals(0.5f, dissolve.getMix(), DELTA);
        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
        adjust(vignette, 40);
        assertEquals(0.4f, vignette.getVignetteStart(), DELTA);
        // Built with threshold 0.2, so reading 0.1 shows that the adjuster replaced it.
        GPUImageToonFilter toon = new GPUImageToonFilter(0.2f, 10.0f);
        adjust(toon, 10);
        assertEquals(0.1f, toon.getThreshold(), DELTA);
        GPUImageSobelEdgeDetection sobel = new GPUImageSobelEdgeDetection();
        adjust(sobel, 40);
        // 40 gives a line size of 2.0, that is 40 / 20.
        assertEquals(2.0f, sobel.getLineSize(), DELTA);
        GPUImagePixelationFilter pixelation = new GPUImagePixelationFilter();
        adjust(pixelation, 100);
        // Pixelation takes the percentage unchanged: 100 gives 100.
        assertEquals(100.0f, pixelation.getPixel(), DELTA);
        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        adjust(posterize, 50);
        // 50 gives 25 colour levels, half the percentage.
        assertEquals(25, posterize.getColorLevels());
    }

    @Test
    public void createFilterForTypeBuildsTheNamedFilter() {
        assertEquals(GPUImageSobelEdgeDetection.class, create(FilterType.SOBEL_EDGE_DETECTION).getClass());
        // OIL1 is built as a Kuwahara filter.
        assertEquals(GPUImageKuwaharaFilter.class, create(FilterType.OIL1).getClass());
        assertEquals(GPUImageToonFilter.class, create(FilterType.CARTOON3).getClass());
        assertEquals(GPUImageDissolveBlendFilter.class, create(FilterType.BLEND_DISSOLVE).getClass());
        assertEquals(GPUImageLookupFilter.class, create(FilterType.LOOKUP_AMATORKA).getClass());
        // I_1977 is checked with instanceof, because its class only has to be a colour matrix
        // filter.
        assertTrue(create(FilterType.I_1977) instanceof GPUImageColorMatrixFilter);
        // The editor swaps filters only when the class changes, so each look needs its own.
        assertNotEquals(create(FilterType.I_1977).getClass(), create(FilterType.I_AMARO).getClass());
    }

    /**
     * NONE has no filter to build and must throw IllegalStateException.
     */
    @Test(expected = IllegalStateException.class)
    public void createFilterForTypeRejectsNone() {
        create(FilterType.NONE);
    }
}
