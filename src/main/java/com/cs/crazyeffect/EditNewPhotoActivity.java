/*
 * Loads the picture named by the launching intent into a layered editing area: the plain image, a
 * GPU filter view, a layer of draggable stickers, and a semi-transparent overlay picture on top.
 * Panels at the bottom let the user pick a GPU filter, an overlay picture from the assets, or
 * stickers that are read from category folders on storage or downloaded. The selected sticker is
 * held in mCurrentView and can be nudged, rotated, zoomed and faded from the direction panel and
 * the alpha bar. The filter and sticker panels are built only once Glide has delivered the bitmap,
 * so layoutFilter and layoutSticker stay null until then. On save, the filtered frame is copied
 * into a plain ImageView and the whole design layer is captured, written to storage by SaveThread,
 * and then handed to SaveActivity or returned to the caller.
 */
package com.cs.crazyeffect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cs.crazyeffect.GPUImageFilterTools.FilterType;
import com.cs.crazyeffect.view.BubbleTextView;
import com.cs.crazyeffect.view.InforEditTextView;
import com.cs.crazyeffect.view.StickerView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EditNewPhotoActivity extends Activity {
    /**
     * Static and shared with other classes; this class only reads it, to switch its edit mode off
     * whenever a sticker becomes the current selection.
     */
    public static BubbleTextView mCurrentEditTextView;
    private GPUImageView mGPUImageView;
    /**
     * Filter currently set on mGPUImageView; it is replaced only through switchFilterTo, which
     * also rebuilds mFilterAdjuster from it.
     */
    private GPUImageFilter mFilter;
    /**
     * Built from mFilter in switchFilterTo; ApplyEffect gives it a default strength and
     * seekBarSize feeds it the raw 0..255 progress.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * File path from the intent extra "link"; it is used both to load the image and, in savePhoto,
     * to name the output file.
     */
    String linkPhotoSelect;
    FrameLayout layoutRoot, layoutDirection, layoutFilter, layoutStickerDesign, layoutDesign, layoutSticker, layoutMainSticker, layoutSeebar;
    /**
     * Topmost ImageView of the design area, holding the overlay picture; seekBarSize drives its
     * alpha, and choosing a filter or "none" clears it.
     */
    ImageView layoutBoke;
    FrameLayout layoutLeft, layoutRight;
    public FrameLayout curentLayoutBottom;
    LinearLayout layoutEffectContain, layoutFilterContain;
    /**
     * Request code used to open ThemeLibrarySticker; when a result comes back with this code, the
     * main sticker row is rebuilt.
     */
    public static int KEY_DOWNLOAD = 3;
    /**
     * Stickers on the design layer in add order; onTop moves an entry to the end. It is static, so
     * onCreate clears it to drop views left by an earlier instance.
     */
    public static ArrayList<StickerView> listItemSticker = new ArrayList<StickerView>();
    /**
     * Screen size read once in onCreate; nearly every layout size in this class is a fraction of
     * it. withDesign and heightDesign hold the fitted image size set in the Glide callback.
     */
    int witdhScreen, heightScreen, withDesign, heightDesign;
    SpinKitView loadingMainImage, loadingSubImage;
    SeekBar seekAlphaSticker, seekBarSize;
    /**
     * Intent extra "flag". When it is true, SaveThread returns the saved path to the caller
     * instead of showing the ad and opening SaveActivity.
     */
    boolean flag;
    private InterstitialAd interstitialAd;

    /**
     * Builds the screen in a fixed order: initDesign has to run before loadPhotoSelect, which adds
     * its layers into layoutDesign, and initTitle has to run before any sticker is selected,
     * because selecting one shows layoutSeebar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_new_create);
        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // Display.getWidth and getHeight give the size in pixels; all later sizes scale from these
        // two values.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        listItemSticker.clear();
        initDesign();
        initTitle();
        initBottom();
        // The result is ignored. On false (no "link" extra, or the file is missing) only a toast
        // appears, and the filter and sticker panels are never built.
        if (loadPhotoSelect()) {

        }
        // Added after the design area and bottom bar, so the direction panel is drawn above them
        // when it is shown.
        initDirection();
        /*Ads */
        interstitialAd = new InterstitialAd(this);
        // The interstitial starts loading here so it may be ready by the time SaveThread finishes;
        // SaveThread checks isLoaded before showing it.
        interstitialAd.setAdUnitId(AppConst.id_full_admob);
        AdRequest adRequestInterstitial = new AdRequest.Builder().addTestDevice("A5BD864124368C982C6307E4D67858C5").build();
        interstitialAd.loadAd(adRequestInterstitial);
    }

    /**
     * Builds the hidden control panel for the selected sticker: four buttons nudge it, two rotate
     * it and two zoom it. The panel sits 9% of the screen height above the bottom edge and is 20%
     * high; for a 1920-pixel screen that is a 172-pixel margin and a height of 384.
     */
    public void initDirection() {
        layoutDirection = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.09), witdhScreen, (int) (heightScreen * 0.2));
        layoutDirection.setBackgroundColor(Color.parseColor("#ededed"));
        // Setting a click listener makes the panel clickable, so taps on its background are
        // consumed here instead of reaching views behind it.
        layoutDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layoutRoot.addView(layoutDirection);
        layoutDirection.setVisibility(View.INVISIBLE);
        ImageView down = Util.createImageViewLeftTOP(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        down.setBackgroundResource(R.drawable.icon_down_new);
        layoutDirection.addView(down);
        // Acts only on ACTION_DOWN and returns false, so a press gives one 3-pixel step; holding
        // the button does not repeat it.
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurrentView.moveXY(0, 3);
                }

                return false;
            }
        });

        ImageView up = Util.createImageViewLeftTOP(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        up.setBackgroundResource(R.drawable.icon_up_new);
        layoutDirection.addView(up);
        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurrentView.moveXY(0, -3);
                }

                return false;
            }
        });

        ImageView left = Util.createImageViewRightTOP(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        left.setBackgroundResource(R.drawable.icon_left_new);
        layoutDirection.addView(left);
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurrentView.moveXY(-3, 0);
                }
                return false;
            }
        });

        ImageView right = Util.createImageViewRightTOP(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        right.setBackgroundResource(R.drawable.icon_right_new);
        layoutDirection.addView(right);
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurrentView.moveXY(+3, 0);
                }
                return false;
            }
        });
        ImageView rotateL = Util.createImageViewLeftBOTTOM(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        rotateL.setBackgroundResource(R.drawable.icon_rotate_left_new);
        layoutDirection.addView(rotateL);
        // Each tap passes a one-step value to the current sticker, and the null check covers the
        // case where no sticker has been added yet; the zoom buttons below use 1.02 and 0.98 in
        // the same way.
        rotateL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.rotate(-1.0f);
                }
            }
        });
        ImageView rotateR = Util.createImageViewLeftBOTTOM(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        rotateR.setBackgroundResource(R.drawable.icon_rotate_right_new);
        layoutDirection.addView(rotateR);
        rotateR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.rotate(1.0f);
                }
            }
        });
        ImageView zomin = Util.createImageViewRightBOTOOM(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        zomin.setBackgroundResource(R.drawable.icon_zoom_in_new);
        layoutDirection.addView(zomin);
        zomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.zoom(1.02f);
                }
            }
        });
        ImageView zomOut = Util.createImageViewRightBOTOOM(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
        zomOut.setBackgroundResource(R.drawable.icon_zoom_out_new);
        layoutDirection.addView(zomOut);
        zomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.zoom(0.98f);
                }
            }
        });
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel: 10 dp at density 2.625 gives 26.75, which becomes 26.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Back does not close the screen directly; it asks for confirmation through the same dialog as
     * the back icon.
     */
    @Override
    public void onBackPressed() {
        showDiaglogYesNoDel();

    }

    /**
     * Confirmation dialog whose size comes from the screen width: 90% wide and a third of that
     * high. On a 1080-pixel screen that is 972 by 324, and the title strip and the two button
     * areas are each 20% of the height, 64 pixels.
     */
    public void showDiaglogYesNoDel() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (witdhScreen * 0.9), (int) (witdhScreen * 0.9 / 3.0));
        int w = (int) (witdhScreen * 0.9);
        int h = (int) (witdhScreen * 0.9 / 3.0);
        final FrameLayout root = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        root.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout layoutTitle = new FrameLayout(this);
        FrameLayout.LayoutParams paTitle = new FrameLayout.LayoutParams(w, (int) (h * 0.2));
        paTitle.gravity = Gravity.TOP;
        layoutTitle.setLayoutParams(paTitle);
        layoutTitle.setBackgroundColor(Color.parseColor("#ece8ed"));
        root.addView(layoutTitle);
        // The text is added to root, not to the title strip, so CENTER|LEFT centres it vertically
        // in the whole dialog.
        TextView text = new TextView(this);
        FrameLayout.LayoutParams pca1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pca1.gravity = Gravity.CENTER | Gravity.LEFT;
        pca1.leftMargin = (int) (w * 0.05);
        text.setLayoutParams(pca1);
        text.setText("Exit without save?");
        text.setTextColor(Color.parseColor("#484747"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        root.addView(text);

        final FrameLayout layoutCancel = new FrameLayout(this);
        FrameLayout.LayoutParams pacancel = new FrameLayout.LayoutParams(w / 2, (int) (h * 0.2));
        pacancel.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutCancel.setLayoutParams(pacancel);
        root.addView(layoutCancel);
        ImageView imageCancel = Util.createImageView(this, 0, 0, (int) (h * 0.18), (int) (h * 0.18));
        imageCancel.setBackgroundResource(R.drawable.icon_cancel);
        layoutCancel.addView(imageCancel);
        // Returns true so the ACTION_UP of the same gesture is delivered. The press colour is set
        // on down, and the dialog is dismissed on up.
        layoutCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();

                        break;
                }
                return true;
            }
        });
        final FrameLayout layoutOK = new FrameLayout(this);
        FrameLayout.LayoutParams pacok = new FrameLayout.LayoutParams(w / 2, (int) (h * 0.2));
        pacok.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutOK.setLayoutParams(pacok);
        root.addView(layoutOK);
        ImageView imageOK = Util.createImageView(this, 0, 0, (int) (h * 0.18), (int) (h * 0.18));
        imageOK.setBackgroundResource(R.drawable.icon_ok);
        layoutOK.addView(imageOK);
        layoutOK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutOK.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutOK.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();
                        // Confirming ends the activity without saving anything.
                        finish();
                        break;
                }
                return true;
            }
        });
        /* show dialog */

        dialog.show();
    }

    // init Design photo
    public boolean loadPhotoSelect() {
        // Reads the extras, checks that the file exists, and creates the image, GPU, sticker and
        // overlay layers. It returns true as soon as the Glide load is queued, before the bitmap
        // has arrived.
        linkPhotoSelect = getIntent().getStringExtra("link");
        flag = getIntent().getBooleanExtra("flag", false);
        if (linkPhotoSelect == null) {
            Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Util.checkExitFile(linkPhotoSelect)) {
            Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Starts as a screen-wide square; the Glide callback resizes it to the image's fitted
        // size.
        backGroundMain = Util.createImageView(this, 0, 0, witdhScreen, witdhScreen);
        layoutBoke = Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutStickerDesign = Util.createLayer(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Add order sets the drawing order from bottom to top: plain image, GPU filter view,
        // sticker layer, then the overlay picture above the stickers.
        layoutDesign.addView(backGroundMain);
        mGPUImageView = new GPUImageView(this);
        FrameLayout.LayoutParams paSurface = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paSurface.gravity = Gravity.CENTER;
        mGPUImageView.setLayoutParams(paSurface);
        layoutDesign.addView(mGPUImageView);
        layoutDesign.addView(layoutStickerDesign);
        layoutDesign.addView(layoutBoke);
        // Glide loads the bitmap asynchronously and delivers it on the main thread, where the
        // layout sizes are set and the panels are built.
        Glide.with(this).load(linkPhotoSelect).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                DialogLoading.dimissedDialog();
                if (resource != null) {
                    // Aspect ratio, width over height; 1.0 or more means a landscape or square
                    // image.
                    float sc = (float) resource.getWidth() / resource.getHeight();
                    // Wide images fill the screen width and derive the height from it: a 4000×3000
                    // image on a 1080-wide screen gives sc 1.333 and a height of 810.
                    if (sc >= 1.0) {
                        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen / sc));
                        pa1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        pa1.topMargin = (int) (heightScreen * 0.1);
                        layoutDesign.setLayoutParams(pa1);
                        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen / sc));
                        pa.gravity = Gravity.CENTER;
                        backGroundMain.setLayoutParams(pa);
                        backGroundMain.setImageBitmap(resource);
                        withDesign = witdhScreen;
                        heightDesign = (int) (witdhScreen / sc);
                        handleImage(resource);
                    } else {
                        // Tall images start at 80.5% of the screen height and lose one pixel at a
                        // time until the width fits the screen. On a 1080×1920 screen with sc
                        // 0.75, h starts at 1545 (w 1158) and stops at h 1441, w 1080.
                        int h = (int) (heightScreen - heightScreen * 0.195);
                        int w = (int) (h * sc);
                        while (w > witdhScreen) {
                            h--;
                            w = (int) (h * sc);
                        }
                        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams(w, h);
                        pa1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        // This top margin of 10% replaces the 9% offset that initDesign set.
                        pa1.topMargin = (int) (heightScreen * 0.1);
                        layoutDesign.setLayoutParams(pa1);
                        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(w, h);
                        pa.gravity = Gravity.CENTER;
                        backGroundMain.setImageBitmap(resource);
                        backGroundMain.setLayoutParams(pa);
                        withDesign = w;
                        heightDesign = h;
                        handleImage(resource);
                    }
                }
                // The panels are built here even when resource is null, and in that case
                // heightDesign is still 0 when initFilter reads it.
                initFilter();
                initSticker();
            }
        });
        return true;
    }

    /**
     * Hands the bitmap to the GPU view, which renders it through whatever filter is currently set.
     */
    private void handleImage(final Bitmap bitmap) {
        // Set image
        mGPUImageView.setImage(bitmap);
    }

    /**
     * Creates the design frame below the 9% title bar, 82% of the screen high. A tap on it closes
     * every panel and takes all stickers out of edit mode.
     */
    public void initDesign() {
        layoutDesign = Util.createFrameTop(this, 0, (int) (heightScreen * 0.09), witdhScreen, heightScreen - (int) (heightScreen * 0.18));
        layoutRoot.addView(layoutDesign);
        // The layoutFilter check guards this handler for taps before the image arrives;
        // layoutSticker is created in the same callback right after it.
        layoutDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutFilter != null) {
                    layoutFilter.setVisibility(View.INVISIBLE);
                    layoutSticker.setVisibility(View.INVISIBLE);
                    layoutLeft.setBackgroundColor(Color.WHITE);
                    layoutRight.setBackgroundColor(Color.WHITE);
                    for (int i = 0; i < listItemSticker.size(); i++) {
                        if (listItemSticker.get(i) != null) {
                            listItemSticker.get(i).setInEdit(false);
                        }
                    }
                    layoutSeebar.setVisibility(View.INVISIBLE);
                    layoutDirection.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Builds the title bar with back and save, plus layoutSeebar, a bar of the same size placed on
     * top of it. When a sticker is selected, layoutSeebar is made visible and covers the title,
     * hiding the save button.
     */
    public void initTitle() {
        FrameLayout layoutTitle = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
        layoutTitle.setBackgroundColor(Color.WHITE);
        layoutRoot.addView(layoutTitle);
        layoutSeebar = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
        layoutSeebar.setBackgroundColor(Color.WHITE);
        layoutRoot.addView(layoutSeebar);
        layoutSeebar.setVisibility(View.INVISIBLE);
        ImageView save = Util.createImageViewRight(this, (int) (witdhScreen * 0.03), 0, (int) (heightScreen * 0.12), (int) (heightScreen * 0.06));
        save.setBackgroundResource(R.drawable.icon_new_save);
        layoutTitle.addView(save);

        ImageView back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.03), 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        back.setBackgroundResource(R.drawable.back_change);
        layoutTitle.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiaglogYesNoDel();
            }
        });
        seekAlphaSticker = new SeekBar(this);
        FrameLayout.LayoutParams paSeedHeight = new FrameLayout.LayoutParams((int) (witdhScreen * 0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
        paSeedHeight.gravity = Gravity.CENTER;
        seekAlphaSticker.setLayoutParams(paSeedHeight);
        // Progress from 0 to 100 maps to sticker alpha from 0 to 1; 50 gives 0.5.
        seekAlphaSticker.setMax(100);
        seekAlphaSticker.setProgress(100);
        seekAlphaSticker.setMinimumHeight(50);
        layoutSeebar.addView(seekAlphaSticker);
        seekAlphaSticker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mCurrentView != null) {
                    mCurrentView.setAlpha(i / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only while the alpha bar is hidden, that is while no sticker is
                // being edited.
                if (layoutSeebar.getVisibility() == View.INVISIBLE) {
                    try {
                        // The filtered frame is copied into the plain ImageView and the GL view is
                        // hidden, because the pixels of a GL surface are not part of normal view
                        // drawing. Capturing layoutDesign therefore includes the filter.
                        // SaveThread shows the GL view again afterwards.
                        Bitmap bitmap = mGPUImageView.getGPUImage().getBitmapWithFilterApplied();
                        backGroundMain.setImageBitmap(bitmap);
                        mGPUImageView.setVisibility(View.INVISIBLE);
                        mGPUImageView.invalidate();
                        // The design layer is captured on the UI thread, and only the file write
                        // runs in the background. Any exception in these steps is swallowed and
                        // nothing is saved.
                        new SaveThread(Util.getBitmapFromView(layoutDesign), false).execute();
                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    /**
     * Builds the bottom bar as two halves: the left toggles the filter panel and the right toggles
     * the sticker panel. Opening either one hides the other panel, the direction panel and the
     * alpha bar, and a grey background marks the open tab.
     */
    public void initBottom() {
        FrameLayout layoutBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
        layoutBottom.setBackgroundColor(Color.WHITE);
        layoutRoot.addView(layoutBottom);
        layoutLeft = Util.createLayerLeft(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.09));
        layoutBottom.addView(layoutLeft);
        ImageView effect = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
        effect.setBackgroundResource(R.drawable.icon_new_effect);
        layoutLeft.addView(effect);

        layoutRight = Util.createLayerRight(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.09));
        layoutBottom.addView(layoutRight);
        ImageView sticker = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
        sticker.setBackgroundResource(R.drawable.icon_new_sticker);
        layoutRight.addView(sticker);

        // The left tab starts grey because initFilter adds the filter panel visible.
        layoutLeft.setBackgroundColor(Color.parseColor("#dfdfdf"));
        layoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the photo has loaded, layoutFilter is null; the first access throws, the
                // exception is caught, and the tap changes nothing.
                try {
                    if (layoutFilter.getVisibility() == View.INVISIBLE) {
                        layoutFilter.setVisibility(View.VISIBLE);
                        layoutLeft.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    } else {
                        layoutFilter.setVisibility(View.INVISIBLE);
                        layoutLeft.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    layoutSticker.setVisibility(View.INVISIBLE);
                    layoutRight.setBackgroundColor(Color.WHITE);
                    layoutDirection.setVisibility(View.INVISIBLE);
                    layoutSeebar.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }

            }
        });
        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (layoutSticker.getVisibility() == View.INVISIBLE) {
                        layoutSticker.setVisibility(View.VISIBLE);
                        layoutRight.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    } else {
                        layoutSticker.setVisibility(View.INVISIBLE);
                        layoutRight.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                    layoutFilter.setVisibility(View.INVISIBLE);
                    layoutLeft.setBackgroundColor(Color.WHITE);
                    layoutDirection.setVisibility(View.INVISIBLE);
                    layoutSeebar.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Builds the hidden sticker panel, 15% high, above the bottom bar. It holds the category row
     * and the sticker row in one frame, with the "more" button opening the sticker library.
     * initSubSticker runs before loadMainSticker because category taps switch to the sticker row
     * it creates.
     */
    public void initSticker() {
        layoutSticker = Util.createLayerBottom(this, 0, (int) (heightScreen * 0.09), witdhScreen, (int) (heightScreen * 0.15));
        FrameLayout background = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.15));
        background.setBackgroundColor(Color.parseColor("#f2f2f2"));
        layoutSticker.addView(background);
        layoutRoot.addView(layoutSticker);
        layoutSticker.setVisibility(View.INVISIBLE);
        layoutMainSticker = Util.createLayer(this, 0, 0, witdhScreen, (int) (heightScreen * 0.15));
        layoutSticker.addView(layoutMainSticker);

        ImageView more = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), 0, (int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
        more.setBackgroundResource(R.drawable.icon_new_more);
        layoutMainSticker.addView(more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EditNewPhotoActivity.this, ThemeLibrarySticker.class);
                startActivityForResult(in, KEY_DOWNLOAD);
            }
        });

        // The category row starts after the "more" button, offset 15% of the screen height, and
        // takes the rest of the width.
        FrameLayout layoutEffectBottom = Util.createLayerLeft(this, (int) (heightScreen * 0.15), 0, witdhScreen - (int) (heightScreen * 0.15), (int) (heightScreen * 0.15));
        layoutMainSticker.addView(layoutEffectBottom);
        loadingMainImage = new SpinKitView(this);
        FrameLayout.LayoutParams paLoading = new FrameLayout.LayoutParams((int) (heightScreen * 0.10), (int) (heightScreen * 0.10));
        paLoading.gravity = Gravity.CENTER;
        loadingMainImage.setLayoutParams(paLoading);
        loadingMainImage.setIndeterminateDrawable(new ThreeBounce());
        layoutEffectBottom.addView(loadingMainImage);
        // The spinner shows until addButtonStickerMain adds the first category tile and hides it.
        loadingMainImage.setVisibility(View.VISIBLE);
        HorizontalScrollView scor = new HorizontalScrollView(this);
        scor.setHorizontalScrollBarEnabled(false);
        layoutEffectContain = new LinearLayout(this);

        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.15));
        par1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutEffectContain.setLayoutParams(par1);
        scor.addView(layoutEffectContain);
        layoutEffectBottom.addView(scor);
        initSubSticker();
        loadMainSticker();
    }

    /**
     * Any result under KEY_DOWNLOAD, including a cancel, rebuilds the category row so newly
     * downloaded categories appear.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == KEY_DOWNLOAD) {
            loadMainSticker();
        }
    }

    /**
     * Rebuilds the category row. Each subfolder of the main sticker folder that holds
     * icon_style.png and a readable data.txt becomes a tile labelled with that text, and then
     * LoadMainSticker runs on the same row.
     */
    public void loadMainSticker() {
        layoutEffectContain.removeAllViews();
        // The result is ignored; mkdir below is what creates the folder if it is missing. mkdir
        // makes only the last path level, and listFiles returns null when the path is not a
        // directory.
        Util.checkExitFile(AppUtil.getPath_Main_Sticker());
        String nameImagesInput = AppUtil.getPath_Main_Sticker();
        File file = new File(nameImagesInput);
        file.mkdir();
        File[] listFile = file.listFiles();
        if ((listFile == null) || (listFile.length <= 0)) {

        } else {
            for (int i = 0; i < listFile.length; i++) {
                String style_sticker = listFile[i].getName();
                String icon = listFile[i].getPath() + "/" + "icon_style.png";
                // Any name containing a dot is treated as a plain file and skipped; only folders
                // count as categories.
                if (!style_sticker.contains(".")) {
                    if (Util.checkExitFile(icon)) {
                        String NameType = Util.readFromFile(this, listFile[i].getPath() + "/" + "data.txt");
                        if (NameType != null) {
                            addButtonStickerMain(layoutEffectContain, new ItemTypeSticker("icon_style.png", style_sticker, NameType));
                        }
                    }
                }
            }
        }
        new LoadMainSticker(this, layoutEffectContain, true).execute();
    }

    /**
     * Builds the sticker row inside layoutSticker on top of the category row, hidden until a
     * category is picked. Its back button swaps the two rows back.
     */
    public void initSubSticker() {
        layoutSubSticker = Util.createLayerBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, (int) (heightScreen * 0.15));
        FrameLayout background = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.15));
        background.setBackgroundColor(Color.parseColor("#f2f2f2"));
        layoutSubSticker.addView(background);
        layoutSticker.addView(layoutSubSticker);
        layoutSubSticker.setVisibility(View.INVISIBLE);
        ImageView back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), 0, (int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
        back.setBackgroundResource(R.drawable.icon_new_return);
        layoutSubSticker.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutSubSticker.setVisibility(View.INVISIBLE);
                layoutMainSticker.setVisibility(View.VISIBLE);
            }
        });
        // Offset 14% of the screen height to clear the back button, which is 12% wide plus a
        // 2%-of-width margin.
        FrameLayout layoutStickerBottom = Util.createLayerLeft(this, (int) (heightScreen * 0.14), 0, witdhScreen - (int) (heightScreen * 0.14), (int) (heightScreen * 0.15));
        loadingSubImage = new SpinKitView(this);
        FrameLayout.LayoutParams paLoading = new FrameLayout.LayoutParams((int) (heightScreen * 0.10), (int) (heightScreen * 0.10));
        paLoading.gravity = Gravity.CENTER;
        loadingSubImage.setLayoutParams(paLoading);
        loadingSubImage.setIndeterminateDrawable(new ThreeBounce());
        layoutStickerBottom.addView(loadingSubImage);
        loadingSubImage.setVisibility(View.INVISIBLE);
        layoutSubSticker.addView(layoutStickerBottom);
        HorizontalScrollView scor = new HorizontalScrollView(this);
        scor.setHorizontalScrollBarEnabled(false);
        layoutSubStickerContain = new LinearLayout(this);
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.15));
        par1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutSubStickerContain.setLayoutParams(par1);
        scor.addView(layoutSubStickerContain);
        layoutStickerBottom.addView(scor);

    }

    /**
     * Adds one sticker tile. When the sticker file is not on storage yet, the icon is loaded from
     * the server URL and a small download mark is added. Tiles are sized from
     * MainActivity.heightScreen, not from this activity's heightScreen.
     */
    public void addButtonSubMain(LinearLayout parent, final ItemSubSticker item) {
        loadingSubImage.setVisibility(View.INVISIBLE);
        final FrameLayout frame = Util.createLayerLin(this, 0, 0, (int) (MainActivity.heightScreen * 0.13), (int) (MainActivity.heightScreen * 0.13));
        FrameLayout layoutB = Util.createFrameCenter(this, 0, 0, (int) (MainActivity.heightScreen * 0.12), (int) (MainActivity.heightScreen * 0.12));
        layoutB.setBackgroundResource(R.drawable.icon_new_item);
        frame.addView(layoutB);
        final ImageView but1 = Util.createImageView(this, 0, 0, (int) (MainActivity.heightScreen * 0.1), (int) (MainActivity.heightScreen * 0.1));
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams((int) (MainActivity.heightScreen * 0.1), (int) (MainActivity.heightScreen * 0.1));
        par1.gravity = Gravity.CENTER;
        but1.setLayoutParams(par1);
        frame.addView(but1);
        String checkFile = AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon;
        ImageView markdownload = null;
        // The download mark exists only for stickers not yet stored; it is passed to the
        // downloader.
        if (!Util.checkExitFile(checkFile)) {
            markdownload = Util.createImageViewBottomRight(this, 0, 0, (int) (MainActivity.heightScreen * 0.02), (int) (MainActivity.heightScreen * 0.02));
            markdownload.setBackgroundResource(R.drawable.icon_new_download);
            frame.addView(markdownload);
            Glide.with(this).load(AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon)).into(but1);
        } else {
            Glide.with(this).load(checkFile).into(but1);
        }
        parent.addView(frame);
        // Copied into a final local so the click listener can reach the mark, which may be null.
        final ImageView downloadMark = markdownload;
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is checked again at click time, because a download may have finished
                // since the tile was built. This local shadows the outer checkFile.
                String checkFile = AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon;
                if (Util.checkExitFile(checkFile)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(checkFile);
                    if (bitmap != null) {
                        addStickerView(bitmap, null);
                    }
                } else {
                    // Makes sure the output and category folders exist before the download writes
                    // into them.
                    AppUtil.createAllFolderIfNotExit();
                    Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Sub_Sticker(item.type));
                    final ProgressDialog pDialog = new ProgressDialog(EditNewPhotoActivity.this);
                    pDialog.setMessage("Downloading file. Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pDialog.setCancelable(true);
                    // The same icon URL that drew the tile is passed as the download source,
                    // together with the category and file name for the destination.
                    final DownloadSubSticker dthread = new DownloadSubSticker(EditNewPhotoActivity.this, downloadMark, pDialog, AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon), item.type, item.icon);
                    dthread.execute();
                    // The dialog is cancelable. If it closes before the task reports finished, the
                    // download is cancelled and the partial file is removed, so a half-written
                    // file never passes the existence check.
                    pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!dthread.isFinish()) {
                                Toast.makeText(EditNewPhotoActivity.this, "Download Canceled", Toast.LENGTH_SHORT).show();
                                dthread.cancelDow();
                                Util.deleteDir(new File(checkFile));
                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * Wraps a bitmap in a StickerView that fills the sticker layer, wires its delete, select and
     * raise callbacks, makes it the current selection and appends it to listItemSticker. The
     * sticker panel is then closed and the direction panel opened.
     */
    private void addStickerView(Bitmap b, InforEditTextView infor) {
        final StickerView stickerView = new StickerView(this, infor, false);
        stickerView.setImageBitmap(b);
        stickerView.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                // Removes the view from both the list and the layer, and hides the controls that
                // act on the selection.
                listItemSticker.remove(stickerView);
                layoutStickerDesign.removeView(stickerView);
                layoutDirection.setVisibility(View.INVISIBLE);
                layoutSeebar.setVisibility(View.INVISIBLE);
            }

            // Moves the selection to the tapped sticker. The parameter shadows the final local of
            // the same name, so the tapped view is used, not the one created in addStickerView.
            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (stickerView == null) return;
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                // The controls are shown only for stickers this screen added to listItemSticker.
                if (listItemSticker.contains(mCurrentView)) {
                    // Converts alpha back to progress, 0.5 to 50. mCurrentView is already the new
                    // sticker, so the listener re-applies that value to the right view.
                    seekAlphaSticker.setProgress((int) (stickerView.getAlpha() * 100));
                    layoutSeebar.setVisibility(View.VISIBLE);
                    layoutDirection.setVisibility(View.VISIBLE);
                    layoutSticker.setVisibility(View.INVISIBLE);
                }
            }

            // Moves the sticker to the end of listItemSticker; an entry that is already last is
            // left alone.
            @Override
            public void onTop(StickerView stickerView) {
                int position = listItemSticker.indexOf(stickerView);
                if (position == listItemSticker.size() - 1) {
                    return;
                }
                // Removing first and then adding at size() puts the entry last; with three
                // stickers, raising index 0 gives the order 1, 2, 0.
                StickerView stickerTemp = listItemSticker.remove(position);
                listItemSticker.add(listItemSticker.size(), stickerTemp);
            }

            @Override
            public void onEditText(StickerView stickerView) {
            }
        });
        // MATCH_PARENT lets the sticker view cover the whole design layer.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutStickerDesign.addView(stickerView, lp);
        // Selection happens before the view is added to the list; setCurrentEdit does not read the
        // list.
        setCurrentEdit(stickerView);
        listItemSticker.add(stickerView);
        layoutSticker.setVisibility(View.INVISIBLE);
        layoutDirection.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the previous sticker and the text view out of edit mode, selects the new sticker and
     * shows the alpha bar. The bar keeps its old progress until onEdit updates it.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
        layoutSeebar.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the sticker row for one category. It lists the .png files in the category folder
     * except the category icon, adds a tile for each, and then runs LoadSubSticker on the same
     * row.
     */
    public void loadSubSticker(String type) {
        loadingSubImage.setVisibility(View.VISIBLE);
        layoutSubStickerContain.removeAllViews();
        layoutMainSticker.setVisibility(View.INVISIBLE);
        layoutSubSticker.setVisibility(View.VISIBLE);
        Util.checkExitFile(AppUtil.getPath_Sub_Sticker(type));
        String nameImagesInput = AppUtil.getPath_Sub_Sticker(type);
        File file = new File(nameImagesInput);
        file.mkdir();
        File[] listFile = file.listFiles();
        if ((listFile == null) || (listFile.length <= 0)) {

        } else {
            for (int i = 0; i < listFile.length; i++) {
                String name = listFile[i].getName();
                // contains, not endsWith, so any name with ".png" anywhere in it qualifies.
                if (name.contains(".png")) {
                    if (name.contains("icon_style")) {
                        continue;
                    }
                    addButtonSubMain(layoutSubStickerContain, new ItemSubSticker(name, type));
                }
            }
        }
        new LoadSubSticker(this, layoutSubStickerContain, type).execute();

    }

    /**
     * Adds one category tile showing the icon and name. The icon comes from the category folder
     * when a copy exists there, otherwise from the server.
     */
    public void addButtonStickerMain(LinearLayout parent, final ItemTypeSticker item) {
        final FrameLayout frame = Util.createLayerLin(this, 0, 0, (int) (MainActivity.heightScreen * 0.13), (int) (MainActivity.heightScreen * 0.15));
        FrameLayout frameTop = Util.createLayerLinTop(this, 0, (int) (MainActivity.heightScreen * 0.01), (int) (MainActivity.heightScreen * 0.1), (int) (MainActivity.heightScreen * 0.1));
        frameTop.setBackgroundResource(R.drawable.icon_new_item);
        frame.addView(frameTop);
        final ImageView but1 = Util.createImageView(this, 0, 0, (int) (MainActivity.heightScreen * 0.08), (int) (MainActivity.heightScreen * 0.08));
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams((int) (MainActivity.heightScreen * 0.08), (int) (MainActivity.heightScreen * 0.08));
        par1.gravity = Gravity.CENTER;
        but1.setLayoutParams(par1);
        if (Util.checkExitFile(AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon)) {
            Glide.with(this).load(new File(AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon)).into(but1);
        } else {
            Glide.with(this).load(AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon)).into(but1);
        }
        frameTop.addView(but1);
        // The first tile added hides the loading spinner of the category row.
        loadingMainImage.setVisibility(View.INVISIBLE);
        TextView name = Util.createTextViewBottom(this, 0, (int) (MainActivity.heightScreen * 0.005), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        name.setText(item.name);
        name.setTextColor(Color.parseColor("#717171"));
        frame.addView(name);
        parent.addView(frame);
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first visit, the tile's drawn icon is saved as icon_style.png and the
                // name is written to data.txt. loadMainSticker needs both files to list this
                // category from storage next time.
                if (!Util.checkExitFile(AppUtil.getPath_Sub_Sticker(item.type) + "/" + "icon_style.png")) {
                    Bitmap bitmap = Util.getBitmapFromView(but1);
                    Util.savePhotoBitmapFullPaht(bitmap, AppUtil.getPath_Sub_Sticker(item.type), "icon_style.png");
                    Util.writeToFile(EditNewPhotoActivity.this, AppUtil.getPath_Sub_Sticker(item.type) + "/" + "data.txt", item.name);
                }
                // Switches to the sticker row first and records the chosen category afterwards.
                loadSubSticker(item.type);
                currentTypeSub = item.type;
            }
        });
    }

    /**
     * Category whose stickers are currently shown; it stays empty until a category tile is tapped.
     */
    String currentTypeSub = "";

    /**
     * Builds the filter panel, 23% of the screen high: a "none" tile, 29 filter tiles and 25
     * overlay picture tiles in one scrolling row, with seekBarSize above them. The panel is added
     * visible.
     */
    public void initFilter() {
        layoutFilter = Util.createLayerBottom(this, 0, (int) (heightScreen * 0.09), witdhScreen, (int) (heightScreen * 0.23));
        FrameLayout background = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.23));
        background.setBackgroundColor(Color.parseColor("#f2f2f2"));
        layoutFilter.addView(background);
        layoutRoot.addView(layoutFilter);
        HorizontalScrollView scor = new HorizontalScrollView(this);
        scor.setHorizontalScrollBarEnabled(false);
        layoutFilterContain = new LinearLayout(this);
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.15));
        par1.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // Depends on heightDesign, which the Glide callback sets just before calling this method.
        par1.bottomMargin = (int) (heightDesign * 0.02);
        layoutFilterContain.setLayoutParams(par1);
        scor.addView(layoutFilterContain);
        layoutFilter.addView(scor);
        addButtonFilter(layoutFilterContain, 0);

        // Each tile is 15% of the screen height square, and createButton wires it to apply its
        // FilterType through ApplyEffect.
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.STRECHT));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.OIL1));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.CARTOON1));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.CONTRAST));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.GRAYSCALE));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.HUE));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_1977));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_AMARO));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_BRANNAN));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_INKWELL));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_LORDKELVIN));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_RISE));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_SIERRA));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_VALENCIA));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.LOOKUP_AMATORKA));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.MONOCHROME));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.PIXELATION));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.POSTERIZE));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SATURATION));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SEPIA));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SHARPEN));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SOBEL_EDGE_DETECTION));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.TONE_CURVE));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.VIGNETTE));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.WHITE_BALANCE));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_ADD));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_ALPHA));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_COLOR));
        layoutFilterContain.addView(createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE));
        // Overlay tiles for assets boke/boke1.jpg through boke/boke25.jpg.
        for (int i = 1; i <= 25; i++) {
            addButtonFilterAsset(layoutFilterContain, "boke/boke" + i + ".jpg");
        }

        seekBarSize = new SeekBar(this);
        FrameLayout.LayoutParams paSeedHeight = new FrameLayout.LayoutParams((int) (witdhScreen * 0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
        paSeedHeight.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paSeedHeight.topMargin = (int) (heightScreen * 0.01);
        seekBarSize.setLayoutParams(paSeedHeight);
        // Progress runs from 0 to 255. It is set before the listener is attached, so the starting
        // value of 100 touches neither the overlay nor the filter.
        seekBarSize.setMax(255);
        seekBarSize.setProgress(100);
        seekBarSize.setMinimumHeight(50);
        layoutFilter.addView(seekBarSize);
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Overlay alpha is progress over 255, so 100 gives about 0.39. The raw progress
                // also goes to the filter adjuster when one exists, followed by a re-render.
                layoutBoke.setAlpha(i / 255.0f);
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(i);
                    mGPUImageView.requestRender();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Applies a filter type. The constructor shows the loading dialog, so the task must be created
     * on the UI thread. The background step builds the filter, switches to it and sets a default
     * strength, and onPostExecute closes the dialog and re-renders.
     */
    public class ApplyEffect extends AsyncTask<Void, Void, Void> {

        FilterType type;

        /**
         * The dialog appears as soon as the task object is constructed, before execute is called.
         */
        public ApplyEffect(FilterType type) {
            this.type = type;
            DialogLoading.getNewIntast(EditNewPhotoActivity.this, "Processing..", false).show();
        }

        /**
         * NONE gets a plain pass-through filter; every other type is built by GPUImageFilterTools.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(500);
                GPUImageFilter filter;
                if (type == FilterType.NONE) {
                    filter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
                } else {
                    filter = GPUImageFilterTools.createFilterForType(EditNewPhotoActivity.this, type);
                }
                switchFilterTo(filter);
                // Default strength for each type: CARTOON1 gets 10, VIGNETTE 0, WHITE_BALANCE 30,
                // BLEND_DISSOLVE and EXPOSURE 50, and any type not listed 80. seekBarSize is not
                // moved to match.
                if (type == FilterType.CARTOON1) {
                    mFilterAdjuster.adjust(10);
                } else if (type == FilterType.CARTOON2) {
                    mFilterAdjuster.adjust(40);
                } else if (type == FilterType.CARTOON3) {
                    mFilterAdjuster.adjust(80);
                } else if (type == FilterType.CARTOON4) {
                    mFilterAdjuster.adjust(100);
                } else if (type == FilterType.BRIGHTNESS) {
                    mFilterAdjuster.adjust(80);
                } else if (type == FilterType.WHITE_BALANCE) {
                    mFilterAdjuster.adjust(30);
                } else if (type == FilterType.VIGNETTE) {
                    mFilterAdjuster.adjust(0);
                } else if (type == FilterType.BLEND_DISSOLVE) {
                    mFilterAdjuster.adjust(50);
                } else if (type == FilterType.EXPOSURE) {
                    mFilterAdjuster.adjust(50);
                } else {
                    mFilterAdjuster.adjust(80);
                }

            } catch (Exception e) {

            }

            return null;
        }

        /**
         * Runs even when doInBackground swallowed an exception, so the dialog is always closed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            mGPUImageView.requestRender();
        }
    }


    /**
     * Builds a w×h filter tile with its thumbnail taken from assets icon_effect, named after the
     * FilterType's string form plus ".jpeg". NONE instead uses icon_normal_text.png at 55% size.
     */
    public FrameLayout createButton(Context context, int x, int y, int w, int h, final FilterType type) {
        FrameLayout layoutSave = new FrameLayout(context);
        LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(w, h);
        par1.leftMargin = 5;
        par1.topMargin = 5;
        par1.gravity = Gravity.CENTER;
        layoutSave.setBackgroundColor(Color.parseColor("#e7e7e7"));
        layoutSave.setLayoutParams(par1);
        if (type != FilterType.NONE) {
            ImageView imageSample = new ImageView(this);
            FrameLayout.LayoutParams paSimple = new FrameLayout.LayoutParams((int) (w * 0.9), (int) (0.9 * h));
            paSimple.gravity = Gravity.CENTER;
            imageSample.setLayoutParams(paSimple);
            Glide.with(this).load(Uri.parse("file:///android_asset/icon_effect/" + type + ".jpeg")).into(imageSample);
            layoutSave.addView(imageSample);
        } else {
            ImageView imageSample = new ImageView(this);
            FrameLayout.LayoutParams paSimple = new FrameLayout.LayoutParams((int) (w * 0.55), (int) (0.55 * h));
            paSimple.gravity = Gravity.CENTER;
            imageSample.setLayoutParams(paSimple);
            Glide.with(this).load(Uri.parse("file:///android_asset/icon_effect/" + "icon_normal_text.png")).into(imageSample);
            layoutSave.addView(imageSample);
        }
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // STRECHT and OIL1 hide the strength bar; every other type shows it.
                if (type == FilterType.STRECHT || type == FilterType.OIL1) {
                    seekBarSize.setVisibility(View.INVISIBLE);
                } else {
                    seekBarSize.setVisibility(View.VISIBLE);
                }
                // Tapping the filter that is already applied does nothing. A change clears the
                // overlay picture and records the type before applying it.
                if (type != Mtype) {
                    layoutBoke.setImageBitmap(null);
                    Mtype = type;
                    new ApplyEffect(Mtype).execute();
                }
            }
        });
        return layoutSave;
    }

    /**
     * Replaces the filter only when none is set yet or the new one is of a different class. Only
     * the class is compared, so when the current filter is a plain GPUImageFilter, another plain
     * one keeps the existing instance and adjuster.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(
                filter.getClass()))) {
            mFilter = filter;
            mGPUImageView.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * Last type applied through a filter tile. It is null after "none" or an overlay pick, so the
     * next tile tap always applies its filter.
     */
    FilterType Mtype;

    /**
     * Adds one overlay tile. A tap resets the GPU view to a plain filter and shows the picture on
     * layoutBoke at 0.3 alpha, with the strength bar visible.
     */
    public void addButtonFilterAsset(LinearLayout parent, final String sourceIcon) {
        FrameLayout frame = Util.createLayer(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15));
        ImageView but1 = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.13), (int) (heightScreen * 0.13));
        Glide.with(this).load(Uri.parse("file:///android_asset/" + sourceIcon)).into(but1);
        frame.addView(but1);
        parent.addView(frame);
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPUImageFilter filter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
                switchFilterTo(filter);
                Mtype = null;
                // A relative asset name such as boke/boke3.jpg is first tried as a file path; when
                // that decode gives null, the asset is read instead.
                Bitmap source = BitmapFactory.decodeFile(sourceIcon);
                if (source == null) {
                    source = Util.getBitmapFromAsset(EditNewPhotoActivity.this, sourceIcon);
                }
                layoutBoke.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layoutBoke.setImageBitmap(source);
                // seekBarSize keeps its current progress, so the first drag sets alpha from the
                // bar position rather than from 0.3, which would be 76 out of 255.
                layoutBoke.setAlpha(0.3f);
                seekBarSize.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Cuts the pattern image to the shape of the mask image. Both are scaled to scaleW×scaleH, and
     * the result keeps pattern pixels only where the mask is opaque.
     */
    public Bitmap setClipMask(String sourceMark, String sourcePattern, int scaleW, int scaleH) {
        Bitmap source = BitmapFactory.decodeFile(sourcePattern);
        if (source == null) {
            source = Util.getBitmapFromAsset(this, sourcePattern);
        }
        Bitmap mask = BitmapFactory.decodeFile(sourceMark);
        Bitmap bitmap;
        // The canvas below needs a mutable bitmap. An immutable source is copied as ARGB_8888 and
        // the original recycled, because it is no longer used.
        if (source.isMutable()) {
            bitmap = source;
        } else {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            source.recycle();
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, scaleW, scaleH, true);
        // Marks the bitmap as having alpha so pixels the mask removes can become transparent even
        // when the pattern decoded without an alpha channel.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        mask = Bitmap.createScaledBitmap(mask, scaleW, scaleH, true);
        Paint paint = new Paint();
        // DST_IN keeps the destination, the pattern, scaled by the source alpha, the mask: a mask
        // pixel with alpha 128 over an opaque pattern pixel leaves it about half transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        mask.recycle();
        return bitmap;
    }

    /**
     * Adds the "none" tile. A source of 0 uses the default icon, otherwise source is taken as a
     * drawable resource id.
     */
    public void addButtonFilter(LinearLayout parent, final int source) {
        FrameLayout frame = Util.createLayer(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15));
        FrameLayout background = Util.createFrameCenter(this, 0, 0, (int) (heightScreen * 0.13), (int) (heightScreen * 0.13));
        background.setBackgroundColor(Color.BLACK);
        background.setAlpha(0.6f);
        frame.addView(background);
        Button but1 = Util.createImageViewButton(this, 0, 0, (int) (heightScreen * 0.1), (int) (heightScreen * 0.1));
        if (source == 0) {
            but1.setBackgroundResource(R.drawable.icon_new_none);
        } else
            but1.setBackgroundResource(source);
        frame.addView(but1);
        parent.addView(frame);
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the overlay and the recorded type and puts a plain filter back, subject
                // to the class check in switchFilterTo.
                Mtype = null;
                layoutBoke.setImageBitmap(null);
                GPUImageFilter filter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
                switchFilterTo(filter);
            }
        });
    }

    /**
     * Plain ImageView under the GPU view. It shows the original picture, and at save time it
     * receives the filtered frame.
     */
    ImageView backGroundMain;

    /**
     * Writes bmp as JPEG quality 100 into the output folder, named after the picked file with
     * every "basic" removed behind a time stamp; "basic_12.jpg" becomes "<time>_12.jpg", so no
     * file already there is overwritten. Returns the path written, or "" on failure. bmp is
     * recycled only after a successful write.
     */
    public String savePhoto(Bitmap bmp) {
        // Folders are created before the stream is opened, so the write does not fail on a missing
        // directory.
        AppUtil.createAllFolderIfNotExit();
        File fileOld = new File(linkPhotoSelect);
        String name = fileOld.getName().replace("basic", "");
        File imageFileName = new File(AppUtil.getPaht_Out_Collage(name));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            scanPhoto(imageFileName.toString());
            Util.recyleBitmap(bmp);
            return imageFileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed here and an empty string is returned; SaveThread
            // checks for that.
            Util.closeQuietly(out);
            return "";
        }
    }

    public String fromInt(int val) {
        return String.valueOf(val);
    }

    /**
     * Asks the media scanner to index the new file. From KitKat on it sends a scan request for
     * just this file; earlier versions broadcast ACTION_MEDIA_MOUNTED for the whole external
     * storage.
     */
    public void scanPhoto(String imageFileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(imageFileName);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Sticker currently selected; it is null until the first sticker is added.
     */
    StickerView mCurrentView;
    public FrameLayout layoutSubSticker;
    LinearLayout layoutSubStickerContain;
    public String typeStick;

    /**
     * Writes the captured design bitmap in the background behind a progress dialog. On the UI
     * thread it then shows the GPU view again, copies the file under a new name, deletes the first
     * copy, and either opens SaveActivity, possibly after the ad, or returns the path to the
     * caller.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        public ProgressDialog showLoading;
        private String linkSave = "";
        Bitmap bitmap;
        private boolean share;

        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
        }

        public void showDiaglog() {
            // The dialog is created once and is not cancelable, so the user cannot interact while
            // the file is written.
            if (showLoading == null) {
                showLoading = new ProgressDialog(EditNewPhotoActivity.this);
                showLoading.setCancelable(false);
            }
            showLoading.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDiaglog();
        }

        /**
         * Only the file write runs off the main thread; the bitmap was captured on the UI thread
         * before execute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (showLoading != null && showLoading.isShowing()) {
                    showLoading.dismiss();
                }
            } catch (final IllegalArgumentException e) {
            } catch (final Exception e) {
            } finally {
                // Cleared in finally so that a later showDiaglog call would build a fresh dialog.
                showLoading = null;
            }
            // Undoes the hiding done in the save click handler, so the GL view shows the live
            // filter again.
            mGPUImageView.setVisibility(View.VISIBLE);
            mGPUImageView.invalidate();
            // savePhoto returns an empty path when saving failed
            if (linkSave != null && !linkSave.isEmpty()) {
                // The saved file is copied into the output folder under a name built from
                // Util.createNameTime() plus "edit_photo.jpg". The first copy is then deleted, and
                // the new path is the one passed on.
                String name = Util.createNameTime() + "edit_photo.jpg";
                Util.copyFile(linkSave, AppUtil.getPaht_Out_Collage(), name);
                Util.deleteDir(new File(linkSave));
                // When flag is false, the ad and SaveActivity follow; when it is true, the path is
                // returned to the caller as the activity result.
                if (!flag) {
                    // The listener is attached right after show, and SaveActivity opens from
                    // onAdClosed. When no ad is loaded, SaveActivity opens at once.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            // Runs when the user closes the ad; the extra "linksave" carries the
                            // final copied path.
                            @Override
                            public void onAdClosed() {
                                if (linkSave != null) {
                                    Intent in = new Intent(EditNewPhotoActivity.this, SaveActivity.class);
                                    in.putExtra("linksave", AppUtil.getPaht_Out_Collage() + "/" + name);
                                    startActivity(in);
                                }
                            }
                        });
                    } else {
                        Intent in = new Intent(EditNewPhotoActivity.this, SaveActivity.class);
                        in.putExtra("linksave", AppUtil.getPaht_Out_Collage() + "/" + name);
                        startActivity(in);
                    }
                } else {

                    // Reuses the launching intent as the result data, so the caller gets its own
                    // extras back plus "linksave".
                    Intent intent = getIntent();
                    intent.putExtra("linksave", AppUtil.getPaht_Out_Collage() + "/" + name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }


        }
    }
}
