/*
 * Lays one photo, passed in the "link" extra, out as several pieces inside a square according to a
 * numbered effect type, and saves the result as a JPEG. onCreate stacks a square container of
 * three layers under a title bar, a bottom menu and a scrolling row of effect icons. Choosing an
 * effect or a new photo clears listBitmap and the container and calls initLayout. initLayout's
 * LoadBitmap task fills listBitmap in the background, then adds one CustomLayout holding a
 * SandboxView per piece. The save buttons hand a bitmap of the container to SaveThread, which
 * writes it with savePhoto and opens EditNewPhotoActivity.
 */
package com.cs.crazyeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lib.CustomLayout;
import com.lib.SandboxView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DesignActivity extends Activity {
    /**
     * Display size in pixels, read once in onCreate. Every bar, icon and piece size below is a
     * fraction of one of these. They are static, so code reading them sees the values of the most
     * recently created instance.
     */
    public static int screenWidth;
    public static int screenHeight;
    FrameLayout rootLayout;
    /**
     * Width and height of the square design area. initFrameSave sets both to screenWidth, so they
     * are always equal. That is why many piece sizes below use realHe where a width is meant. For
     * a 1080-pixel-wide screen both are 1080, and that side is used in the worked numbers further
     * down.
     */
    public static int realHe = 0;
    public static int realWi = 0;
    /**
     * Layer that receives the piece views built by LoadBitmap. Callers empty it with
     * removeAllViews before each rebuild, so pieces of the previous effect do not stay underneath
     * the new ones.
     */
    FrameLayout saveLayoutContain;
    FrameLayout layoutMirror, layoutShape;
    /**
     * Backgrounds of the icons in each picker row (listMirror, listShape, listBorther). Each click
     * handler walks its own list and resets every background to transparent before colouring the
     * tapped one, so at most one icon per row stays highlighted.
     */
    public ArrayList<FrameLayout> listMirror = new ArrayList<FrameLayout>();
    public ArrayList<FrameLayout> listShape = new ArrayList<FrameLayout>();
    public ArrayList<FrameLayout> listBorther = new ArrayList<FrameLayout>();
    /**
     * Bitmaps for the current effect, in the order LoadBitmap.onPostExecute reads them by index.
     * The count depends on the type: five for types 1, 2, 3 and 6, nine for 4, three for 5, four
     * for 10 and 11, and two for 7, 8 and 9. The effect handlers recycle these before a rebuild.
     */
    public ArrayList<Bitmap> listBitmap = new ArrayList<Bitmap>();
    /**
     * SandboxView instances created for the pieces, appended in piece order by onPostExecute. The
     * list is static and onCreate clears it, so a new DesignActivity starts with an empty list.
     */
    public static ArrayList<SandboxView> listSan = new ArrayList<SandboxView>();
    /**
     * Parent of the three layers and the view captured on save. initFrameSave gives it a square
     * size and a top margin.
     */
    FrameLayout saveLayoutContainRoot;
    FrameLayout saveLayoutContainFrame;
    /**
     * Top layer whose background is set by the border picker. It is added last to the root so it
     * draws over the pieces.
     */
    FrameLayout saveLayoutContainBother;
    /**
     * File path of the photo being designed. It starts as the "link" extra and is later replaced
     * by the cropped copy from onActivityResult. LoadBitmap decodes this path once per piece.
     */
    String linkImage;
    /**
     * Effect type in use, matching the numbers in the icon asset names. It starts at 1 to match
     * the icon createShapeItem highlights first. onActivityResult reuses it, so a new photo keeps
     * the current effect.
     */
    int TYPE_SHAPE = 1;
    /**
     * Request code for the gallery pick. onActivityResult uses it to tell the gallery result apart
     * from the crop library's own request code.
     */
    final int REQUEST_CODE_GALLERY = 1;
    /**
     * Path written by savePhoto on the SaveThread worker and read in that task's onPostExecute. It
     * is empty when saving failed.
     */
    private String linkSave = "";

    /**
     * Builds the whole screen once, then starts the first layout for linkImage with effect type 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise Android throws,
        // so this call has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // All bars and pieces are derived from these two numbers. For example, a 1920-pixel-tall
        // screen gives a 192-pixel title bar (0.1) and a 230-pixel effect row (0.12, truncated by
        // the int cast).
        final Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        rootLayout = (FrameLayout) findViewById(R.id.parent);
        // The root holds three layers stacked in add order: saveLayoutContain for the pieces, then
        // saveLayoutContainFrame, then saveLayoutContainBother. In a FrameLayout later children
        // draw over earlier ones, so this order keeps the border layer above the pieces.
        saveLayoutContainRoot = new FrameLayout(this);
        saveLayoutContainFrame = new FrameLayout(this);
        saveLayoutContainBother = new FrameLayout(this);
        saveLayoutContain = new FrameLayout(this);
        saveLayoutContainRoot.addView(saveLayoutContain);
        saveLayoutContainRoot.addView(saveLayoutContainFrame);
        saveLayoutContainRoot.addView(saveLayoutContainBother);
        // The root is added to rootLayout before the bars created by initTitle, intBottomFeature
        // and initListShape. Where they overlap, those bars therefore draw above the design area.
        rootLayout.addView(saveLayoutContainRoot);
        rootLayout.setBackgroundColor(Color.parseColor("#dedede"));
        linkImage = getIntent().getStringExtra("link");
        // listSan is static and would otherwise still hold SandboxViews from an earlier instance.
        listSan.clear();
        // The order of these calls matters. initFrameSave writes into the layout params that
        // addView gave the layers above, and it sets realWi and realHe. initLayout needs realHe
        // set, because LoadBitmap sizes every piece from it.
        initTitle();
        initFrameSave();
        intBottomFeature();
        initListShape();
        // Exceptions from starting the first layout are dropped here. A missing file is reported
        // by initLayout itself with a toast.
        try {
            initLayout(linkImage, TYPE_SHAPE);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the white title bar with a back button on the left and a next/save button on the
     * right. Both buttons are sized from the screen height.
     */
    public void initTitle() {
        // The bar spans the screen width and a tenth of its height. The back icon is a square of 4
        // % of the height with a 2 % left margin. The save icon is a 7 % square with a 2 % right
        // margin.
        FrameLayout title = Util.createLayerTop(this, 0, 0, screenWidth, (int) (screenHeight * 0.1));
        title.setBackgroundColor(Color.WHITE);
        rootLayout.addView(title);
        ImageView backButton = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).into(backButton);
        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams((int) (screenHeight * 0.04), (int) (screenHeight * 0.04));
        pa1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        pa1.leftMargin = (int) (screenHeight * 0.02);
        backButton.setLayoutParams(pa1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.addView(backButton);
        ImageView save = new ImageView(this);
        FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams((int) (screenHeight * 0.07), (int) (screenHeight * 0.07));
        pa2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        pa2.rightMargin = (int) (screenHeight * 0.02);
        save.setLayoutParams(pa2);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/next.png")).into(save);
        title.addView(save);
        // A touch listener is used rather than a click listener. Returning true for every event
        // consumes ACTION_DOWN, which is what lets this view receive the later ACTION_UP. Saving
        // starts on each ACTION_UP, whether or not the finger is still over the button.
        save.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The capture is taken on the main thread before the task starts, so only
                        // the file writing runs in the background.
                        Bitmap bitmap = Util.getBitmapFromView(saveLayoutContainRoot);
                        new SaveThread(bitmap, true).execute();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Builds the white effect row. A horizontal scroller with its scroll bar hidden holds a
     * LinearLayout that is 12 % of the screen height tall and as wide as its items. Each item's
     * background frame is kept in listShape.
     */
    public void initListShape() {
        layoutShape = Util.createLayerBottom(this, 0, (int) (screenHeight * 0.1), screenWidth, (int) (screenHeight * 0.12));
        layoutShape.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(layoutShape);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        layoutShape.addView(horizontalScrollView);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout layoutContain = new LinearLayout(this);
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        layoutContain.setLayoutParams(par1);
        horizontalScrollView.addView(layoutContain);
        // one item per effect icon found in the assets
        for (int i = 1; i < 17; i++) {
            // Indices 1 to 16 are tried. A missing asset only leaves a gap, and the index passed
            // on is the effect type itself, so icon fx5 selects type 5 even when fx4 is absent.
            // Types above 11 produce no pieces in LoadBitmap.
            if (Util.assetExists(this, "fx/icon_fx" + i + ".png")) {
                listShape.add(createShapeItem(layoutContain, i));
            }
        }
    }

    /**
     * Builds a translucent black bar (alpha 0.75) holding NEW and SAVE labels. The labels are
     * centred and then shifted by 10 % of the screen width to the left and right of the middle.
     */
    public void initMenuMainSave() {
        FrameLayout layoutMainMenu = Util.createLayer(this, 0, -(int) (screenHeight * 0.47), (int) (screenWidth * 0.4), (int) (screenHeight * 0.06));
        layoutMainMenu.setBackgroundColor(Color.BLACK);
        layoutMainMenu.setAlpha(0.75f);
        rootLayout.addView(layoutMainMenu);
        TextView newText = new TextView(this);
        newText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        newText.setText("NEW");
        newText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams part = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        part.gravity = Gravity.CENTER;
        part.leftMargin = -(int) (screenWidth * 0.1);
        newText.setLayoutParams(part);
        layoutMainMenu.addView(newText);
        TextView saveText = new TextView(this);
        saveText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        saveText.setText("SAVE");
        saveText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams part1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        part1.gravity = Gravity.CENTER;
        part1.leftMargin = (int) (screenWidth * 0.1);
        saveText.setLayoutParams(part1);
        layoutMainMenu.addView(saveText);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // SAVE does the same as the title bar's save button: it captures
                // saveLayoutContainRoot and runs SaveThread with that bitmap.
                Bitmap bit1 = Util.getBitmapFromView(saveLayoutContainRoot);
                new SaveThread(bit1, true).execute();
            }
        });
        newText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // NEW starts MainActivity without finishing this activity, so this screen stays on
                // the back stack below it.
                Intent in = new Intent(DesignActivity.this, MainActivity.class);
                startActivity(in);
            }
        });
    }

    /**
     * Builds a row of twelve style icons inside a horizontal scroller, keeps their backgrounds in
     * listMirror, and hides the row once built. Their click handlers only reload listBitmap and
     * empty the design layer; they start no new layout.
     */
    public void initListMirror() {
        layoutMirror = Util.createLayer(this, 0, (int) (screenHeight * 0.5) - (int) (screenHeight * 0.11), screenWidth, (int) (screenHeight * 0.08));
        rootLayout.addView(layoutMirror);
        HorizontalScrollView horizontalScrollView = Util.createHorizontal(this, 0, 0, screenWidth, (int) (screenHeight * 0.08));
        layoutMirror.addView(horizontalScrollView);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout layoutContain = Util.createLayerLiner(this, 0, 0, LinearLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.08));
        horizontalScrollView.addView(layoutContain);
        // The types passed are 1 to 12, which createMirrorItem maps to style1 … style12.
        for (int i = 0; i < 12; i++) {
            listMirror.add(createMirrorItem(layoutContain, i + 1));
        }
        layoutMirror.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds one effect icon to the row and returns its background frame, which the caller keeps in
     * listShape for highlighting. The background is an 11 % square of the screen height and the
     * icon a 10 % square, so the icon leaves room for the highlight colour.
     */
    public FrameLayout createShapeItem(LinearLayout layoutContain, final int type) {
        final FrameLayout background = Util.createLayerFrameContainofLine(this, 0, 0, (int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        layoutContain.addView(background);
        ImageView shape = Util.createImageView(this, 0, 0, (int) (screenHeight * 0.1), (int) (screenHeight * 0.1));
        background.addView(shape);
        Glide.with(this).load(Uri.parse("file:///android_asset/fx/icon_fx" + type + ".png")).into(shape);
        // Type 1 starts highlighted because TYPE_SHAPE starts at 1 and onCreate builds that effect
        // first.
        if (type == 1) {
            background.setBackgroundColor(Color.parseColor("#c8486c"));
        }
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only one item is highlighted at a time. Every background is reset to transparent
                // before the tapped one is coloured.
                for (int i = 0; i < listShape.size(); i++) {
                    listShape.get(i).setBackgroundColor(Color.TRANSPARENT);
                }
                background.setBackgroundColor(Color.parseColor("#c8486c"));
                // The current bitmaps are recycled before their views are removed and replaced.
                // The isRecycled check and the empty catch keep one bad entry from stopping the
                // loop, and null entries are skipped.
                for (int i = 0; i < listBitmap.size(); i++) {
                    Bitmap bit = listBitmap.get(i);
                    if (bit != null) {
                        try {
                            if (!bit.isRecycled()) {
                                bit.recycle();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // TYPE_SHAPE is updated so a later photo change in onActivityResult rebuilds with
                // this effect. The steps run in this order: recycle, clear, removeAllViews, then
                // initLayout. The new LoadBitmap task clears listBitmap again and appends fresh
                // bitmaps, while removeAllViews drops the old pieces.
                TYPE_SHAPE = type;
                listBitmap.clear();
                saveLayoutContain.removeAllViews();
                initLayout(linkImage, type);
            }
        });
        return background;
    }

    /**
     * Adds one border icon (a 7 % square background around a 6 % icon) and returns its background
     * for listBorther. type selects a pair of drawables: the icon shown in the row and the image
     * later set as saveLayoutContainBother's background. Type 0, or any type outside 1 to 45,
     * leaves source at 0 and the icon at icon_none.
     */
    public FrameLayout createBotherItem(LinearLayout layoutContain, int type) {
        final FrameLayout background = Util.createLayer(this, 0, 0, (int) (screenHeight * 0.07), (int) (screenHeight * 0.07));
        layoutContain.addView(background);
        ImageView shape = Util.createImageView(this, 0, 0, (int) (screenHeight * 0.06), (int) (screenHeight * 0.06));
        int source = 0;
        int sourceIcon = R.drawable.icon_none;
        switch (type) {
            case 0:
                source = 0;
                sourceIcon = R.drawable.icon_none;
                break;
            case 1:
                source = R.drawable.bother1;
                sourceIcon = R.drawable.icon_bother1;
                break;
            case 2:
                source = R.drawable.bother2;
                sourceIcon = R.drawable.icon_bother2;
                break;
            case 3:
                source = R.drawable.bother3;
                sourceIcon = R.drawable.icon_bother3;
                break;
            case 4:
                source = R.drawable.bother4;
                sourceIcon = R.drawable.icon_bother4;
                break;
            case 5:
                source = R.drawable.bother5;
                sourceIcon = R.drawable.icon_bother5;
                break;
            case 6:
                source = R.drawable.bother6;
                sourceIcon = R.drawable.icon_bother6;
                break;
            case 7:
                source = R.drawable.bother7;
                sourceIcon = R.drawable.icon_bother7;
                break;
            case 8:
                source = R.drawable.bother8;
                sourceIcon = R.drawable.icon_bother8;
                break;
            case 9:
                source = R.drawable.bother9;
                sourceIcon = R.drawable.icon_bother9;
                break;
            case 10:
                source = R.drawable.bother10;
                sourceIcon = R.drawable.icon_bother10;
                break;
            case 11:
                source = R.drawable.bother11;
                sourceIcon = R.drawable.icon_bother11;
                break;
            case 12:
                source = R.drawable.bother12;
                sourceIcon = R.drawable.icon_bother12;
                break;
            case 13:
                source = R.drawable.bother13;
                sourceIcon = R.drawable.icon_bother13;
                break;
            case 14:
                source = R.drawable.bother14;
                sourceIcon = R.drawable.icon_bother14;
                break;
            case 15:
                source = R.drawable.bother15;
                sourceIcon = R.drawable.icon_bother15;
                break;
            case 16:
                source = R.drawable.bother16;
                sourceIcon = R.drawable.icon_bother16;
                break;
            case 17:
                source = R.drawable.bother17;
                sourceIcon = R.drawable.icon_bother17;
                break;
            case 18:
                source = R.drawable.bother18;
                sourceIcon = R.drawable.icon_bother18;
                break;
            case 19:
                source = R.drawable.bother19;
                sourceIcon = R.drawable.icon_bother19;
                break;
            case 20:
                source = R.drawable.bother20;
                sourceIcon = R.drawable.icon_bother20;
                break;
            case 21:
                source = R.drawable.bother21;
                sourceIcon = R.drawable.icon_bother21;
                break;
            case 22:
                source = R.drawable.bother22;
                sourceIcon = R.drawable.icon_bother22;
                break;
            case 23:
                source = R.drawable.bother23;
                sourceIcon = R.drawable.icon_bother23;
                break;
            case 24:
                source = R.drawable.bother24;
                sourceIcon = R.drawable.icon_bother24;
                break;
            case 25:
                source = R.drawable.bother25;
                sourceIcon = R.drawable.icon_bother25;
                break;
            case 26:
                source = R.drawable.bother26;
                sourceIcon = R.drawable.icon_bother26;
                break;
            case 27:
                source = R.drawable.bother27;
                sourceIcon = R.drawable.icon_bother27;
                break;
            case 28:
                source = R.drawable.bother28;
                sourceIcon = R.drawable.icon_bother28;
                break;
            case 29:
                source = R.drawable.bother29;
                sourceIcon = R.drawable.icon_bother29;
                break;
            case 30:
                source = R.drawable.bother30;
                sourceIcon = R.drawable.icon_bother30;
                break;
            case 31:
                source = R.drawable.bother31;
                sourceIcon = R.drawable.icon_bother31;
                break;
            case 32:
                source = R.drawable.bother32;
                sourceIcon = R.drawable.icon_bother32;
                break;
            case 33:
                source = R.drawable.bother33;
                sourceIcon = R.drawable.icon_bother33;
                break;
            case 34:
                source = R.drawable.bother34;
                sourceIcon = R.drawable.icon_bother34;
                break;
            case 35:
                source = R.drawable.bother35;
                sourceIcon = R.drawable.icon_bother35;
                break;
            case 36:
                source = R.drawable.bother36;
                sourceIcon = R.drawable.icon_bother36;
                break;
            case 37:
                source = R.drawable.bother37;
                sourceIcon = R.drawable.icon_bother37;
                break;
            case 38:
                source = R.drawable.bother38;
                sourceIcon = R.drawable.icon_bother38;
                break;
            case 39:
                source = R.drawable.bother39;
                sourceIcon = R.drawable.icon_bother39;
                break;
            case 40:
                source = R.drawable.bother40;
                sourceIcon = R.drawable.icon_bother40;
                break;
            case 41:
                source = R.drawable.bother41;
                sourceIcon = R.drawable.icon_bother41;
                break;
            case 42:
                source = R.drawable.bother42;
                sourceIcon = R.drawable.icon_bother42;
                break;
            case 43:
                source = R.drawable.bother43;
                sourceIcon = R.drawable.icon_bother43;
                break;
            case 44:
                source = R.drawable.bother44;
                sourceIcon = R.drawable.icon_bother44;
                break;
            case 45:
                source = R.drawable.bother45;
                sourceIcon = R.drawable.icon_bother45;
                break;
        }
        shape.setBackgroundResource(sourceIcon);
        background.addView(shape);
        // The value is copied into a final local because the anonymous listener can only capture
        // effectively final values, and source is reassigned in the switch.
        final int sourceSc = source;
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                for (int i = 0; i < listBorther.size(); i++) {
                    listBorther.get(i).setBackgroundColor(Color.TRANSPARENT);
                }
                background.setBackgroundColor(Color.parseColor("#c8486c"));
                // A zero resource id means no border. In that case the top layer is made
                // transparent instead of calling setBackgroundResource with an id of 0.
                if (sourceSc == 0) {
                    saveLayoutContainBother.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    saveLayoutContainBother.setBackgroundResource(sourceSc);

                }
            }
        });
        return background;
    }

    /**
     * Adds one style icon, choosing style1 … style12 by type. Any other type keeps the style1
     * default set before the switch.
     */
    public FrameLayout createMirrorItem(LinearLayout layoutContain, final int type) {
        final FrameLayout background = Util.createLayer(this, 0, 0, (int) (screenHeight * 0.07), (int) (screenHeight * 0.07));
        layoutContain.addView(background);
        ImageView shape = Util.createImageView(this, 0, 0, (int) (screenHeight * 0.06), (int) (screenHeight * 0.06));
        int source = R.drawable.style1;
        switch (type) {
            case 1:
                source = R.drawable.style1;
                break;
            case 2:
                source = R.drawable.style2;
                break;
            case 3:
                source = R.drawable.style3;
                break;
            case 4:
                source = R.drawable.style4;
                break;
            case 5:
                source = R.drawable.style5;
                break;
            case 6:
                source = R.drawable.style6;
                break;
            case 7:
                source = R.drawable.style7;
                break;
            case 8:
                source = R.drawable.style8;
                break;
            case 9:
                source = R.drawable.style9;
                break;
            case 10:
                source = R.drawable.style10;
                break;
            case 11:
                source = R.drawable.style11;
                break;
            case 12:
                source = R.drawable.style12;
                break;
        }
        shape.setBackgroundResource(source);
        background.addView(shape);
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                for (int i = 0; i < listMirror.size(); i++) {
                    listMirror.get(i).setBackgroundColor(Color.TRANSPARENT);
                }
                background.setBackgroundColor(Color.parseColor("#c8486c"));
                // Recycles the current bitmaps, then puts a single full-size decode of linkImage
                // into listBitmap and empties the design layer. No layout is started here, so the
                // design area stays empty until an effect or a new photo is chosen.
                for (int i = 0; i < listBitmap.size(); i++) {
                    Bitmap bit = listBitmap.get(i);
                    if (bit != null) {
                        try {
                            if (!bit.isRecycled()) {
                                bit.recycle();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                listBitmap.clear();
                listBitmap.add(BitmapFactory.decodeFile(linkImage));
                saveLayoutContain.removeAllViews();
            }
        });
        return background;
    }

    /**
     * Builds the grey bottom menu, a full-width bar a tenth of the screen tall. It holds two icons
     * that are 8 % of the height, offset by minus and plus 12 % of the screen width.
     */
    public void intBottomFeature() {
        FrameLayout layoutMenu = Util.createFrameBottom(this, 0, 0, screenWidth, (int) (screenHeight * 0.1));
        layoutMenu.setBackgroundColor(Color.parseColor("#dedede"));
        rootLayout.addView(layoutMenu);
        ImageView snap = Util.createImageView(this, -(int) (screenWidth * 0.12f), 0, (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_snap.png")).into(snap);
        layoutMenu.addView(snap);
        snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles the effect row between visible and invisible. INVISIBLE keeps the row's
                // space in the layout, unlike GONE.
                if (layoutShape.getVisibility() == View.INVISIBLE) {
                    layoutShape.setVisibility(View.VISIBLE);
                } else {
                    layoutShape.setVisibility(View.INVISIBLE);
                }
            }
        });
        final ImageView photo = Util.createImageView(this, (int) (screenWidth * 0.12f), 0, (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_photo.png")).into(photo);
        layoutMenu.addView(photo);
        photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Shrinks the icon to 80 % while pressed as touch feedback, and restores it on
                // release before opening the gallery. Returning true for every event is what
                // delivers ACTION_UP to this listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    photo.setScaleX(0.8f);
                    photo.setScaleY(0.8f);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    photo.setScaleX(1);
                    photo.setScaleY(1);
                    openGallery();
                }
                return true;
            }
        });
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Handles the two steps of changing the photo. A gallery pick starts the crop screen, and a
     * finished crop replaces linkImage and rebuilds the current effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result, from the gallery or the crop screen, is ignored and the
        // current design stays as it is.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                try {
                    // Hands the picked Uri to the crop library, whose result arrives here again
                    // under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE. A failure to start
                    // cropping is only logged.
                    CropImage.activity(data.getData()).start(this);
                } catch (Exception e) {
                    Log.e("XXX", "Error while creating temp file", e);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    String path = resultUri.getPath();
                    if (path != null) {
                        // copy the cropped image into the temp data folder and rebuild the layout
                        Util.deleteDir(new File(AppUtil.getPath_DataTemp()));
                        AppUtil.createAllFolderIfNotExit();
                        String outPut = Util.createNameTime() + "temp.jpg";
                        Util.copyFile(path, AppUtil.getPath_DataTemp(), outPut);
                        // linkImage is built from the same folder and name that were passed to
                        // copyFile, joined with "/".
                        linkImage = AppUtil.getPath_DataTemp() + "/" + outPut;
                        // The old photo's bitmaps are dropped from listBitmap and their views
                        // removed. The current TYPE_SHAPE is then rebuilt from the new file.
                        listBitmap.clear();
                        saveLayoutContain.removeAllViews();
                        initLayout(linkImage, TYPE_SHAPE);
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
                break;
        }
    }

    /**
     * Sizes the design area. The root gets a screenWidth by screenWidth square at the top, pushed
     * down by 12 % of the screen height, and realWi and realHe are set to that side. For a
     * 1080×1920 screen the square is 1080 pixels with a 230-pixel top margin. The layers' sizes
     * are set through the layout params addView gave them, so this must run after onCreate's
     * addView calls.
     */
    public void initFrameSave() {
        // Seeds listBitmap with a full decode of linkImage only when the list is empty. LoadBitmap
        // clears the list before filling it, so this entry does not survive the first layout.
        if (listBitmap.size() == 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(linkImage);
            listBitmap.add(bitmap);
        }
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        pa.gravity = Gravity.TOP;
        pa.topMargin = (int) (screenHeight * 0.12);
        realWi = screenWidth;
        realHe = screenWidth;
        saveLayoutContainRoot.setLayoutParams(pa);
        saveLayoutContainFrame.getLayoutParams().height = realHe;
        saveLayoutContainFrame.getLayoutParams().width = realWi;

        saveLayoutContain.getLayoutParams().height = realHe;
        saveLayoutContain.getLayoutParams().width = realWi;

        saveLayoutContainBother.getLayoutParams().height = realHe;
        saveLayoutContainBother.getLayoutParams().width = realWi;
    }

    /**
     * Checks the file with Util.checkExitFile before starting work. When the check fails, a toast
     * is shown and nothing is rebuilt, so the container stays as the caller left it.
     */
    public void initLayout(String linkmap1, int type) {
        boolean check = Util.checkExitFile(linkmap1);
        if (!check) {
            Toast.makeText(this, "Can't Pick Photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new LoadBitmap task is created for each call. The type argument, not TYPE_SHAPE,
        // decides which layout is built.
        new LoadBitmap(linkmap1, type).execute();
    }

    // mirrors the bitmap by scaling with X/Y (-1 flips that axis)
    Bitmap flip(Bitmap Bit, float X, float Y) {
        // A scale of -1 mirrors about that axis and 1 keeps it: (-1, 1) flips left-right, (1, -1)
        // flips top-bottom, and (-1, -1) flips both. With (1, 1) the matrix is the identity, and
        // createBitmap may then return the source itself instead of a copy. A null Bit throws
        // here, which LoadBitmap's catch turns into loadError.
        Matrix matrixMirror = new Matrix();

        matrixMirror.preScale(X, Y);
        return Bitmap.createBitmap(Bit, 0, 0, Bit.getWidth(), Bit.getHeight(), matrixMirror, false);
    }

    /**
     * Builds the pieces for one effect type. doInBackground decodes and prepares one bitmap per
     * piece into the activity's listBitmap. onPostExecute, on the main thread, wraps each bitmap
     * in a SandboxView inside a CustomLayout and adds them to saveLayoutContain. A progress dialog
     * is shown for the whole run.
     */
    public class LoadBitmap extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog progressStatus;
        int type;
        /**
         * This field shadows the activity's linkImage. The path is fixed at construction, so a
         * later change to the activity field does not affect a running task.
         */
        String linkImage = "";
        /**
         * Set when any step in doInBackground throws. onPostExecute then shows a toast and adds no
         * pieces.
         */
        boolean loadError = false;

        public LoadBitmap(String linkimage, int type) {
            this.type = type;
            linkImage = linkimage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show creates and displays an indeterminate dialog titled "Creating.."
            // in one call.
            if (progressStatus == null) {
                progressStatus = ProgressDialog.show(DesignActivity.this, "Creating..", "", true);
                if (!progressStatus.isShowing()) {
                    progressStatus.show();
                }
            }
        }

        /**
         * Chooses a downsampling factor from the bounds in options. It returns 1 when the image
         * fits within reqWidth×reqHeight; otherwise it returns the smaller of the rounded height
         * and width ratios. Example: 3000×4000 with a 1080×1080 request gives widthRatio
         * round(2.78) = 3 and heightRatio round(3.70) = 4, so 3 is returned. The decoder rounds
         * such factors down to a power of two, so 3 acts as 2.
         */
        public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                final int heightRatio = Math.round((float) height / reqHeight);
                final int widthRatio = Math.round((float) width / reqWidth);
                if (heightRatio < widthRatio) {
                    inSampleSize = heightRatio;
                } else {
                    inSampleSize = widthRatio;
                }
            }
            return inSampleSize;
        }

        /**
         * Decodes path as RGB_565, which uses two bytes per pixel instead of four and has no
         * alpha, with dithering on. The first decodeFile fills outWidth and outHeight, which the
         * factor is computed from; its returned bitmap is not kept. It returns null for a file
         * that cannot be decoded.
         */
        public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            // The shared list is cleared first so indices start at 0 for this type. Each branch
            // decodes the file again for every piece, so each piece gets its own bitmap object
            // that can be recycled on its own later.
            listBitmap.clear();
            loadError = false;
            try {
                // Type 6 makes five unflipped copies with square residfill targets of 1, 1, 0.9,
                // 0.8 and 0.7 of the side: 1080, 1080, 972, 864 and 756 for a 1080 side. Apart
                // from the first, each copy is one step (10 %) larger than the centred box it
                // later fills, which measures 90 %, 80 %, 70 % and 60 %.
                if (type == 6) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, realHe, realHe);
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, realHe * 1, realHe * 1);
                    listBitmap.add(bitmapFli1);
                    Bitmap bitmap2 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli2 = flip(bitmap2, 1, 1);
                    bitmapFli2 = Util.residfill(bitmapFli2, (int) (realWi * 0.9), (int) (realHe * 0.9));
                    listBitmap.add(bitmapFli2);
                    Bitmap bitmap3 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli3 = flip(bitmap3, 1, 1);
                    bitmapFli3 = Util.residfill(bitmapFli3, (int) (realHe * 0.8), (int) (realHe * 0.8));
                    listBitmap.add(bitmapFli3);
                    Bitmap bitmap4 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli4 = flip(bitmap4, 1, 1);
                    bitmapFli4 = Util.residfill(bitmapFli4, (int) (realHe * 0.7), (int) (realHe * 0.7));
                    listBitmap.add(bitmapFli4);
                }
                // Type 5 makes three unflipped copies, each with a full-side square target (realWi
                // by realWi), although each strip built in onPostExecute is one third wide.
                if (type == 5) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, realWi, realWi);
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, realWi, realWi);
                    listBitmap.add(bitmapFli1);
                    Bitmap bitmap2 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli2 = flip(bitmap2, 1, 1);
                    bitmapFli2 = Util.residfill(bitmapFli2, realWi, realWi);
                    listBitmap.add(bitmapFli2);
                }
                // Type 4 makes nine copies for a 3×3 grid. Only the first is decoded without
                // downsampling. For a 1080 side the targets are (int)(1080·0.33) = 356, realWi/3 =
                // 360 wide, (int)(1080·0.333) = 359, and realHe/3 = 360 for the last five.
                if (type == 4) {
                    Bitmap bitmap = BitmapFactory.decodeFile(linkImage);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, (int) (realHe * 0.33), (int) (realHe * 0.33));
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, (int) (realHe * 0.33), (int) (realHe * 0.33));
                    listBitmap.add(bitmapFli1);
                    Bitmap bitmap2 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli2 = flip(bitmap2, 1, 1);
                    bitmapFli2 = Util.residfill(bitmapFli2, realWi / 3, (int) (realHe * 0.33));
                    listBitmap.add(bitmapFli2);
                    Bitmap bitmap3 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli3 = flip(bitmap3, 1, 1);
                    bitmapFli3 = Util.residfill(bitmapFli3, (int) (realHe * 0.333), (int) (realHe * 0.333));
                    listBitmap.add(bitmapFli3);
                    Bitmap bitmap4 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli4 = flip(bitmap4, 1, 1);
                    bitmapFli4 = Util.residfill(bitmapFli4, realHe / 3, realHe / 3);
                    listBitmap.add(bitmapFli4);
                    Bitmap bitmap5 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli5 = flip(bitmap5, 1, 1);
                    bitmapFli5 = Util.residfill(bitmapFli5, realHe / 3, realHe / 3);
                    listBitmap.add(bitmapFli5);
                    Bitmap bitmap6 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli6 = flip(bitmap6, 1, 1);
                    bitmapFli6 = Util.residfill(bitmapFli6, realHe / 3, realHe / 3);
                    listBitmap.add(bitmapFli6);
                    Bitmap bitmap7 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli7 = flip(bitmap7, 1, 1);
                    bitmapFli7 = Util.residfill(bitmapFli7, realHe / 3, realHe / 3);
                    listBitmap.add(bitmapFli7);
                    Bitmap bitmap8 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli8 = flip(bitmap8, 1, 1);
                    bitmapFli8 = Util.residfill(bitmapFli8, realHe / 3, realHe / 3);
                    listBitmap.add(bitmapFli8);
                }
                // Type 3 makes five copies. Four are half-side squares (540 for a 1080 side) for
                // the corner pieces. The fifth is full-side, for the centre shape that comes last
                // in both listBitmap and the view order.
                if (type == 3) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, (int) (realHe * 0.5), (int) (realHe * 0.5));
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, (int) (realHe * 0.5), (int) (realHe * 0.5));
                    listBitmap.add(bitmapFli1);
                    Bitmap bitmap2 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli2 = flip(bitmap2, 1, 1);
                    bitmapFli2 = Util.residfill(bitmapFli2, realWi / 2, (int) (realHe * 0.5));
                    listBitmap.add(bitmapFli2);
                    Bitmap bitmap3 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli3 = flip(bitmap3, 1, 1);
                    bitmapFli3 = Util.residfill(bitmapFli3, (int) (realHe * 0.5), (int) (realHe * 0.5));
                    listBitmap.add(bitmapFli3);
                    Bitmap bitmap4 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli4 = flip(bitmap4, 1, 1);
                    bitmapFli4 = Util.residfill(bitmapFli4, realHe, realHe);
                    listBitmap.add(bitmapFli4);
                }
                // Types 1 and 2 share the same five copies, at 0.4, 0.8, 1, 0.8 and 0.4 of the
                // side: 432, 864, 1080, 864 and 432 for a 1080 side. Each copy matches the box of
                // the piece at the same index in onPostExecute.
                if (type == 1 || type == 2) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, (int) (realHe * 0.4), (int) (realHe * 0.4));
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, (int) (realHe * 0.4 * 2), (int) (realHe * 0.4 * 2));
                    listBitmap.add(bitmapFli1);
                    Bitmap bitmap2 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli2 = flip(bitmap2, 1, 1);
                    bitmapFli2 = Util.residfill(bitmapFli2, realWi, realHe);
                    listBitmap.add(bitmapFli2);
                    Bitmap bitmap3 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli3 = flip(bitmap3, 1, 1);
                    bitmapFli3 = Util.residfill(bitmapFli3, (int) (realHe * 0.4 * 2), (int) (realHe * 0.4 * 2));
                    listBitmap.add(bitmapFli3);
                    Bitmap bitmap4 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli4 = flip(bitmap4, 1, 1);
                    bitmapFli4 = Util.residfill(bitmapFli4, (int) (realHe * 0.4), (int) (realHe * 0.4));
                    listBitmap.add(bitmapFli4);
                }
                // Type 7 makes two unflipped full-side copies, since (int)(realHe·0.5·2) equals
                // realHe, for the left and right halves.
                if (type == 7) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, (int) (realHe * 0.5 * 2), (int) (realHe * 0.5 * 2));
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, (int) (realHe * 0.5 * 2), (int) (realHe * 0.5 * 2));
                    listBitmap.add(bitmapFli1);
                }
                // Type 8 keeps the left copy as it is and mirrors the right copy left-right (scale
                // -1 on X). Both target half the width by the full height, 540×1080 for a 1080
                // side.
                if (type == 8) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, realWi / 2, realHe);
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, -1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, realWi / 2, realHe);
                    listBitmap.add(bitmapFli1);
                }
                // Type 9 mirrors the first copy top-bottom (scale -1 on Y) and keeps the second as
                // it is. Both are full width by half height, 1080×540, and onPostExecute places
                // them at the top and bottom respectively.
                if (type == 9) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, -1);
                    bitmapFli = Util.residfill(bitmapFli, realWi, realHe / 2);
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, realWi, realHe / 2);
                    listBitmap.add(bitmapFli1);
                }
                // Type 10 makes four quarter-size copies (540×540). Index 0 is flipped top-bottom
                // and goes top-left. Index 1 is flipped both ways and goes top-right. Index 2 is
                // unflipped and goes bottom-left. Index 3 is flipped left-right and goes
                // bottom-right.
                if (type == 10) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, -1);
                    bitmapFli = Util.residfill(bitmapFli, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, -1, -1);
                    bitmapFli1 = Util.residfill(bitmapFli1, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli1);
                    Bitmap bitmap2 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli2 = flip(bitmap2, 1, 1);
                    bitmapFli2 = Util.residfill(bitmapFli2, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli2);
                    Bitmap bitmap3 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli3 = flip(bitmap3, -1, 1);
                    bitmapFli3 = Util.residfill(bitmapFli3, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli3);
                }
                // Type 11 makes four unflipped quarter-size copies, one per corner.
                if (type == 11) {
                    Bitmap bitmap = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli = flip(bitmap, 1, 1);
                    bitmapFli = Util.residfill(bitmapFli, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli);
                    Bitmap bitmap1 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli1 = flip(bitmap1, 1, 1);
                    bitmapFli1 = Util.residfill(bitmapFli1, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli1);
                    Bitmap bitmap2 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli2 = flip(bitmap2, 1, 1);
                    bitmapFli2 = Util.residfill(bitmapFli2, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli2);
                    Bitmap bitmap3 = decodeSampledBitmapFromFile(linkImage, realHe, realHe);
                    Bitmap bitmapFli3 = flip(bitmap3, 1, 1);
                    bitmapFli3 = Util.residfill(bitmapFli3, realWi / 2, realHe / 2);
                    listBitmap.add(bitmapFli3);
                }
            } catch (Exception e) {
                // Any failure sets loadError. For example, decodeFile returning null for an
                // unreadable file makes flip throw. listBitmap may then hold only the copies made
                // before the failure, and onPostExecute adds no views.
                loadError = true;
            }
            // The task's result value is null; the pieces reach onPostExecute through listBitmap
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // On error only a toast is shown, and the container stays as the caller left it.
            if (loadError) {
                Toast.makeText(DesignActivity.this, "Can't pick photo", Toast.LENGTH_SHORT).show();
            } else {
                // Type 11 places four realWi/2 × realHe/2 CustomLayouts, each with the rectangle
                // outline (0,0)–(w/2,h/2), in the four corners by gravity. The gravities are TOP
                // (left by default), RIGHT|TOP, LEFT|BOTTOM and RIGHT|BOTTOM. With a 1080 side
                // each quarter is 540×540, filled by listBitmap.get(0) to get(3) in that order.
                if (type == 11) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe / 2));
                    list1.add(new Point(realWi / 2, realHe / 2));
                    list1.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realWi / 2,
                            realHe / 2);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);
                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, realHe / 2));
                    list2.add(new Point(realWi / 2, realHe / 2));
                    list2.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(realWi / 2, realHe / 2);
                    pa2.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);
                    List<Point> list3 = new ArrayList<Point>();
                    list3.add(new Point(0, 0));
                    list3.add(new Point(0, realHe / 2));
                    list3.add(new Point(realWi / 2, realHe / 2));
                    list3.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(realWi / 2, realHe / 2);
                    pa3.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    layoutCustom3.setLayoutParams(pa3);
                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 1);
                    layoutCustom3.addView(san3);
                    List<Point> list4 = new ArrayList<Point>();
                    list4.add(new Point(0, 0));
                    list4.add(new Point(0, realHe / 2));
                    list4.add(new Point(realWi / 2, realHe / 2));
                    list4.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom4 = new CustomLayout(DesignActivity.this, list4, 0);
                    android.widget.FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(realWi / 2, realHe / 2);
                    pa4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layoutCustom4.setLayoutParams(pa4);
                    SandboxView san4 = new SandboxView(DesignActivity.this, listBitmap.get(3), 0, "", 0, null, 1);
                    layoutCustom4.addView(san4);
                    // The views are added only after all four are built. listSan receives the
                    // SandboxViews in the same order as their bitmaps.
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustom3);
                    saveLayoutContain.addView(layoutCustom4);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);
                    listSan.add(san4);
                }
                // Type 10 uses the same quarter grid and gravities as type 11, but fills it with
                // the flipped copies from doInBackground. The last SandboxView argument here is 5
                // instead of the 1 used by type 11.
                if (type == 10) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe / 2));
                    list1.add(new Point(realWi / 2, realHe / 2));
                    list1.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realWi / 2,
                            realHe / 2);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 5);
                    layoutCustom1.addView(san1);
                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, realHe / 2));
                    list2.add(new Point(realWi / 2, realHe / 2));
                    list2.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(realWi / 2, realHe / 2);
                    pa2.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 5);
                    layoutCustom2.addView(san2);
                    List<Point> list3 = new ArrayList<Point>();
                    list3.add(new Point(0, 0));
                    list3.add(new Point(0, realHe / 2));
                    list3.add(new Point(realWi / 2, realHe / 2));
                    list3.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(realWi / 2, realHe / 2);
                    pa3.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    layoutCustom3.setLayoutParams(pa3);
                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 5);
                    layoutCustom3.addView(san3);
                    List<Point> list4 = new ArrayList<Point>();
                    list4.add(new Point(0, 0));
                    list4.add(new Point(0, realHe / 2));
                    list4.add(new Point(realWi / 2, realHe / 2));
                    list4.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom4 = new CustomLayout(DesignActivity.this, list4, 0);
                    android.widget.FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(realWi / 2, realHe / 2);
                    pa4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layoutCustom4.setLayoutParams(pa4);
                    SandboxView san4 = new SandboxView(DesignActivity.this, listBitmap.get(3), 0, "", 0, null, 5);
                    layoutCustom4.addView(san4);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustom3);
                    saveLayoutContain.addView(layoutCustom4);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);
                    listSan.add(san4);
                }
                // Type 9 uses two full-width halves, realWi × realHe/2 each (1080×540). The first
                // sits at the top with the top-bottom flipped copy, the second at the bottom with
                // the unflipped copy. Because the second spans the full width, BOTTOM|RIGHT places
                // it the same as BOTTOM alone would.
                if (type == 9) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe / 2));
                    list1.add(new Point(realWi, realHe / 2));
                    list1.add(new Point(realWi, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realWi,
                            realHe / 2);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 5);
                    layoutCustom1.addView(san1);
                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, realHe / 2));
                    list2.add(new Point(realWi, realHe / 2));
                    list2.add(new Point(realWi, 0));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(realWi, realHe / 2);
                    pa2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 5);
                    layoutCustom2.addView(san2);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom2);
                    listSan.add(san1);
                    listSan.add(san2);
                }
                // Type 8 uses left and right halves, realWi/2 × realHe each (540×1080). They hold
                // the unflipped copy and the left-right mirrored copy respectively.
                if (type == 8) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe));
                    list1.add(new Point(realWi / 2, realHe));
                    list1.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realWi / 2,
                            realHe);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 5);
                    layoutCustom1.addView(san1);
                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, realHe));
                    list2.add(new Point(realWi / 2, realHe));
                    list2.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(realWi / 2, realHe);
                    pa2.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 5);
                    layoutCustom2.addView(san2);
                    ImageView layoutCustomBG2 = new ImageView(DesignActivity.this);
                    Glide.with(DesignActivity.this).load(Uri.parse("file:///android_asset/fx/icon_fx7_mask.png")).into(layoutCustomBG2);
                    android.widget.FrameLayout.LayoutParams pa3 = new android.widget.FrameLayout.LayoutParams(realWi, realHe);
                    pa3.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustomBG2.setLayoutParams(pa3);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom2);
                    listSan.add(san1);
                    listSan.add(san2);
                }
                // Type 7 uses two unflipped halves like type 8, plus a full-size ImageView that
                // Glide loads with the fx7 mask asset. That view is added after both halves, so it
                // draws over them.
                if (type == 7) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe));
                    list1.add(new Point(realWi / 2, realHe));
                    list1.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realWi / 2,
                            realHe);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);
                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, realHe));
                    list2.add(new Point(realWi / 2, realHe));
                    list2.add(new Point(realWi / 2, 0));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(realWi / 2, realHe);
                    pa2.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);
                    ImageView layoutCustomBG2 = new ImageView(DesignActivity.this);
                    Glide.with(DesignActivity.this).load(Uri.parse("file:///android_asset/fx/icon_fx7_mask.png")).into(layoutCustomBG2);
                    android.widget.FrameLayout.LayoutParams pa3 = new android.widget.FrameLayout.LayoutParams(realWi, realHe);
                    pa3.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustomBG2.setLayoutParams(pa3);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustomBG2);
                    listSan.add(san1);
                    listSan.add(san2);
                }
                // Type 6 uses one full-square piece with centred pieces of 90 %, 80 %, 70 % and 60
                // % on top, their outlines taken from Util.getListCricle. Each call gets half the
                // box width, half the box height and half the width. For the 90 % box of a 1080
                // side, the box is 972×972 and the arguments are (486, 486, 486).
                if (type == 6) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe));
                    list1.add(new Point(realWi, realHe));
                    list1.add(new Point(realWi, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realWi,
                            realHe);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);

                    CustomLayout layoutCustomBG1 = new CustomLayout(DesignActivity.this, list1, Color.parseColor("#f9f233"));
                    layoutCustomBG1.setAlpha(0.3f);
                    layoutCustomBG1.setLayoutParams(pa1);

                    List<Point> list2 = Util.getListCricle((int) (realWi * 0.9 / 2), (int) (realHe * 0.9 / 2), (int) (realWi * 0.45));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new LayoutParams((int) (realWi * 0.9), (int) (realHe *
                            0.9));
                    pa2.gravity = Gravity.CENTER;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);

                    CustomLayout layoutCustomBG2 = new CustomLayout(DesignActivity.this, list2, Color.parseColor("#fb785e"));
                    layoutCustomBG2.setAlpha(0.3f);
                    layoutCustomBG2.setLayoutParams(pa2);

                    List<Point> list3 = Util.getListCricle((int) (realWi * 0.8 / 2), (int) (realHe * 0.8 / 2), (int) (realWi * 0.4));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new LayoutParams((int) (realWi * 0.8), (int) (realHe *
                            0.8));
                    pa3.gravity = Gravity.CENTER;
                    layoutCustom3.setLayoutParams(pa3);
                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 1);
                    layoutCustom3.addView(san3);

                    CustomLayout layoutCustomBG3 = new CustomLayout(DesignActivity.this, list3, Color.parseColor("#03ffea"));
                    layoutCustomBG3.setAlpha(0.3f);
                    layoutCustomBG3.setLayoutParams(pa3);

                    // The 70 % and 60 % pieces pass Color.YELLOW and Color.GREEN where the others
                    // pass 0. For a 1080 side their boxes are 756 and 648 pixels, with arguments
                    // (378, 378, 378) and (324, 324, 324).
                    List<Point> list4 = Util.getListCricle((int) (realWi * 0.35), (int) (realHe * 0.35), (int) (realWi * 0.35));
                    CustomLayout layoutCustom4 = new CustomLayout(DesignActivity.this, list4, Color.YELLOW);
                    android.widget.FrameLayout.LayoutParams pa4 = new LayoutParams((int) (realWi * 0.7), (int) (realHe *
                            0.7));
                    pa4.gravity = Gravity.CENTER;

                    layoutCustom4.setLayoutParams(pa4);
                    SandboxView san4 = new SandboxView(DesignActivity.this, listBitmap.get(3), 0, "", 0, null, 1);
                    layoutCustom4.addView(san4);

                    List<Point> list5 = Util.getListCricle((int) (realWi * 0.3), (int) (realHe * 0.3), (int) (realWi * 0.3));
                    CustomLayout layoutCustom5 = new CustomLayout(DesignActivity.this, list5, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa5 = new LayoutParams((int) (realWi * 0.6), (int) (realHe *
                            0.6));
                    pa5.gravity = Gravity.CENTER;
                    layoutCustom5.setLayoutParams(pa5);
                    SandboxView san5 = new SandboxView(DesignActivity.this, listBitmap.get(4), 0, "", 0, null, 1);
                    layoutCustom5.addView(san5);

                    // Pieces are added from largest to smallest, so each smaller centred piece
                    // draws above the larger ones.
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustom3);
                    saveLayoutContain.addView(layoutCustom4);
                    saveLayoutContain.addView(layoutCustom5);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);
                    listSan.add(san4);
                    listSan.add(san5);
                }
                // Type 5 uses three vertical strips of realWi/3 × realHe (360×1080 for a 1080
                // side). The left strip is placed by TOP's default horizontal position. The middle
                // one uses CENTER|TOP, which resolves to top and centred horizontally. The right
                // one uses RIGHT|BOTTOM, which for a full-height strip is simply the right edge.
                if (type == 5) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe));
                    list1.add(new Point(realWi / 3, realHe));
                    list1.add(new Point(realWi / 3, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realWi / 3,
                            realHe);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);

                    // Each strip also gets a tint CustomLayout with the same outline and size, a
                    // colour argument, and alpha 0.3.
                    CustomLayout layoutCustomBG1 = new CustomLayout(DesignActivity.this, list1, Color.parseColor("#f9f233"));
                    layoutCustomBG1.setAlpha(0.3f);
                    layoutCustomBG1.setLayoutParams(pa1);

                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, realHe));
                    list2.add(new Point(realWi / 3, realHe));
                    list2.add(new Point(realWi / 3, 0));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(realWi / 3, realHe);
                    pa2.gravity = Gravity.CENTER | Gravity.TOP;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);

                    CustomLayout layoutCustomBG2 = new CustomLayout(DesignActivity.this, list2, Color.parseColor("#fb785e"));
                    layoutCustomBG2.setAlpha(0.3f);
                    layoutCustomBG2.setLayoutParams(pa2);

                    List<Point> list3 = new ArrayList<Point>();
                    list3.add(new Point(0, 0));
                    list3.add(new Point(0, realHe));
                    list3.add(new Point(realWi / 3, realHe));
                    list3.add(new Point(realWi / 3, 0));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(realWi / 3, realHe);
                    pa3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layoutCustom3.setLayoutParams(pa3);
                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 1);
                    layoutCustom3.addView(san3);

                    CustomLayout layoutCustomBG3 = new CustomLayout(DesignActivity.this, list3, Color.parseColor("#03ffea"));
                    layoutCustomBG3.setAlpha(0.3f);
                    layoutCustomBG3.setLayoutParams(pa3);

                    // The strips are added right to left, then the three tint layers, so the
                    // translucent tints draw above all pieces.
                    saveLayoutContain.addView(layoutCustom3);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustomBG1);
                    saveLayoutContain.addView(layoutCustomBG2);
                    saveLayoutContain.addView(layoutCustomBG3);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);
                }
                // Type 4 uses a 3×3 grid of cells realHe/3 square (360 for a 1080 side), all with
                // the same square outline and placed by gravity. Row one uses TOP, CENTER|TOP and
                // RIGHT|TOP. Row two uses CENTER_VERTICAL|LEFT, CENTER and CENTER_VERTICAL|RIGHT.
                // Row three uses BOTTOM|LEFT, BOTTOM|CENTER_HORIZONTAL and RIGHT|BOTTOM. Bitmaps 0
                // to 8 fill the cells in reading order.
                if (type == 4) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, realHe / 3));
                    list1.add(new Point(realHe / 3, realHe / 3));
                    list1.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(realHe / 3,
                            realHe / 3);
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);
                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, realHe / 3));
                    list2.add(new Point(realHe / 3, realHe / 3));
                    list2.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(realHe / 3, realHe / 3);
                    pa2.gravity = Gravity.CENTER | Gravity.TOP;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);

                    List<Point> list3 = new ArrayList<Point>();
                    list3.add(new Point(0, 0));
                    list3.add(new Point(0, realHe / 3));
                    list3.add(new Point(realHe / 3, realHe / 3));
                    list3.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pa3.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom3.setLayoutParams(pa3);
                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 1);
                    layoutCustom3.addView(san3);

                    List<Point> list4 = new ArrayList<Point>();
                    list4.add(new Point(0, 0));
                    list4.add(new Point(0, realHe / 3));
                    list4.add(new Point(realHe / 3, realHe / 3));
                    list4.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom4 = new CustomLayout(DesignActivity.this, list4, Color.YELLOW);
                    android.widget.FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pa4.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    layoutCustom4.setLayoutParams(pa4);

                    SandboxView san4 = new SandboxView(DesignActivity.this, listBitmap.get(3), 0, "", 0, null, 1);

                    // Only the fourth piece gets explicit params: a realWi/3 square centred in its
                    // cell.
                    FrameLayout.LayoutParams pasan4 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pasan4.gravity = Gravity.CENTER;
                    san4.setLayoutParams(pasan4);
                    layoutCustom4.addView(san4);

                    List<Point> list5 = new ArrayList<Point>();
                    list5.add(new Point(0, 0));
                    list5.add(new Point(0, realHe / 3));
                    list5.add(new Point(realHe / 3, realHe / 3));
                    list5.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom5 = new CustomLayout(DesignActivity.this, list5, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa5 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pa5.gravity = Gravity.CENTER;
                    layoutCustom5.setLayoutParams(pa5);

                    SandboxView san5 = new SandboxView(DesignActivity.this, listBitmap.get(4), 0, "", 0, null, 1);
                    layoutCustom5.addView(san5);

                    List<Point> list6 = new ArrayList<Point>();
                    list6.add(new Point(0, 0));
                    list6.add(new Point(0, realHe / 3));
                    list6.add(new Point(realHe / 3, realHe / 3));
                    list6.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom6 = new CustomLayout(DesignActivity.this, list6, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa6 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pa6.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    layoutCustom6.setLayoutParams(pa6);

                    SandboxView san6 = new SandboxView(DesignActivity.this, listBitmap.get(5), 0, "", 0, null, 1);

                    layoutCustom6.addView(san6);

                    List<Point> list7 = new ArrayList<Point>();
                    list7.add(new Point(0, 0));
                    list7.add(new Point(0, realHe / 3));
                    list7.add(new Point(realHe / 3, realHe / 3));
                    list7.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom7 = new CustomLayout(DesignActivity.this, list7, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa7 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pa7.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    layoutCustom7.setLayoutParams(pa7);
                    SandboxView san7 = new SandboxView(DesignActivity.this, listBitmap.get(6), 0, "", 0, null, 1);
                    layoutCustom7.addView(san7);

                    List<Point> list8 = new ArrayList<Point>();
                    list8.add(new Point(0, 0));
                    list8.add(new Point(0, realHe / 3));
                    list8.add(new Point(realHe / 3, realHe / 3));
                    list8.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom8 = new CustomLayout(DesignActivity.this, list8, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa8 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pa8.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layoutCustom8.setLayoutParams(pa8);
                    SandboxView san8 = new SandboxView(DesignActivity.this, listBitmap.get(7), 0, "", 0, null, 1);
                    layoutCustom8.addView(san8);

                    List<Point> list9 = new ArrayList<Point>();
                    list9.add(new Point(0, 0));
                    list9.add(new Point(0, realHe / 3));
                    list9.add(new Point(realHe / 3, realHe / 3));
                    list9.add(new Point(realHe / 3, 0));
                    CustomLayout layoutCustom9 = new CustomLayout(DesignActivity.this, list9, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa9 = new FrameLayout.LayoutParams(realWi / 3, realHe / 3);
                    pa9.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layoutCustom9.setLayoutParams(pa9);
                    SandboxView san9 = new SandboxView(DesignActivity.this, listBitmap.get(8), 0, "", 0, null, 1);
                    layoutCustom9.addView(san9);

                    // The top row is added right to left and the rest in reading order. listSan
                    // still receives san1 to san9 in reading order.
                    saveLayoutContain.addView(layoutCustom3);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom4);
                    saveLayoutContain.addView(layoutCustom5);
                    saveLayoutContain.addView(layoutCustom6);
                    saveLayoutContain.addView(layoutCustom7);
                    saveLayoutContain.addView(layoutCustom8);
                    saveLayoutContain.addView(layoutCustom9);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);

                    listSan.add(san4);
                    listSan.add(san5);
                    listSan.add(san6);
                    listSan.add(san7);
                    listSan.add(san8);
                    listSan.add(san9);
                }
                // Type 3 uses corner triangles and a centre shape; for a 1080 side the shapes are
                // as follows. A top-left triangle (0,0),(0,540),(540,0) sits in a 540 box at the
                // top left. A top-right triangle (0,0),(540,540),(540,0) sits in a 540 box at the
                // top right. A piece with points (540,0),(0,540),(1080,1080) sits in a 540 box at
                // the bottom right. A triangle (0,0),(0,540),(540,540) sits at the bottom left. A
                // full-size piece joins the edge midpoints.
                if (type == 3) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, (int) (realHe * 0.5)));
                    list1.add(new Point((int) (realHe * 0.5), realHe * 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(
                            (int) (realHe * 0.5), (int) (realHe * 0.5));
                    pa1.gravity = Gravity.TOP;
                    layoutCustom1.setLayoutParams(pa1);
                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);
                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point((int) (realHe * 0.5), (int) (realHe * 0.5)));
                    list2.add(new Point((int) (realHe * 0.5), (int) (realHe * 0)));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(
                            (int) (realHe * 0.5), (int) (realHe * 0.5));
                    pa2.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);

                    List<Point> list3 = new ArrayList<Point>();
                    list3.add(new Point(realWi / 2, 0));
                    list3.add(new Point(0, realHe / 2));
                    list3.add(new Point(realWi, realHe));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(realWi / 2, realHe / 2);
                    pa3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layoutCustom3.setLayoutParams(pa3);

                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 1);
                    layoutCustom3.addView(san3);
                    List<Point> list4 = new ArrayList<Point>();
                    list4.add(new Point(0, 0));
                    list4.add(new Point(0, (int) (realHe * 0.5)));
                    list4.add(new Point((int) (realHe * 0.5), (int) (realHe * 0.5)));
                    CustomLayout layoutCustom4 = new CustomLayout(DesignActivity.this, list4, Color.YELLOW);
                    android.widget.FrameLayout.LayoutParams pa4 = new LayoutParams((int) (realWi * 0.5),
                            (int) (realHe * 0.5));
                    pa4.gravity = Gravity.BOTTOM | Gravity.LEFT;

                    layoutCustom4.setLayoutParams(pa4);

                    SandboxView san4 = new SandboxView(DesignActivity.this, listBitmap.get(3), 0, "", 0, null, 1);
                    // san4 alone gets full-side params centred in its half-size box; the other
                    // pieces of this type are added without params.
                    LayoutParams pasan4 = new LayoutParams(realWi, realHe);
                    pasan4.gravity = Gravity.CENTER;
                    san4.setLayoutParams(pasan4);
                    layoutCustom4.addView(san4);

                    List<Point> list5 = new ArrayList<Point>();
                    list5.add(new Point(realWi / 2, 0));
                    list5.add(new Point(0, (int) (realHe * 0.5)));
                    list5.add(new Point((int) (realHe * 0.5), realHe));
                    list5.add(new Point((int) (realHe), realHe / 2));
                    CustomLayout layoutCustom5 = new CustomLayout(DesignActivity.this, list5, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa5 = new FrameLayout.LayoutParams(realWi, realHe);
                    pa5.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom5.setLayoutParams(pa5);

                    SandboxView san5 = new SandboxView(DesignActivity.this, listBitmap.get(4), 0, "", 0, null, 1);

                    layoutCustom5.addView(san5);

                    // The centre shape is added last, so it draws above the four corner pieces.
                    saveLayoutContain.addView(layoutCustom3);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom4);
                    saveLayoutContain.addView(layoutCustom5);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);
                    listSan.add(san4);
                    listSan.add(san5);
                }
                // Type 2 stacks lower-left triangles (0,0),(0,a),(a,a) with a = 0.4 and 0.8 of the
                // side (432 and 864 for 1080), placed at the bottom left. They sit over a
                // full-size rectangle piece. Upper-right triangles (0,0),(b,b),(b,0) with b = 864
                // and 432 are placed at the top right.
                if (type == 2) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, (int) (realHe * 0.4)));
                    list1.add(new Point((int) (realHe * 0.4), (int) (realHe * 0.4)));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(
                            (int) (realHe * 0.4), (int) (realHe * 0.4));
                    pa1.gravity = Gravity.BOTTOM;

                    layoutCustom1.setLayoutParams(pa1);

                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);

                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point(0, 0));
                    list2.add(new Point(0, (int) (realHe * 2 * 0.4)));
                    list2.add(new Point((int) (realHe * 0.4 * 2), (int) (realHe * 0.4 * 2)));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(
                            (int) (realHe * 0.4 * 2), (int) (realHe * 0.4 * 2));
                    pa2.gravity = Gravity.BOTTOM;
                    layoutCustom2.setLayoutParams(pa2);
                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);

                    List<Point> list3 = new ArrayList<Point>();
                    list3.add(new Point(0, 0));
                    list3.add(new Point(realWi, 0));
                    list3.add(new Point(realWi, realHe));
                    list3.add(new Point(0, realHe));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(realWi, realHe);
                    layoutCustom3.setLayoutParams(pa3);
                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 1);
                    layoutCustom3.addView(san3);

                    List<Point> list4 = new ArrayList<Point>();
                    list4.add(new Point(0, 0));
                    list4.add(new Point((int) (realHe * 2 * 0.4), (int) (realHe * 2 * 0.4)));
                    list4.add(new Point((int) (realHe * 0.4 * 2), 0));
                    CustomLayout layoutCustom4 = new CustomLayout(DesignActivity.this, list4, Color.YELLOW);
                    android.widget.FrameLayout.LayoutParams pa4 = new LayoutParams((int) (realWi * 0.4 * 2),
                            (int) (realHe * 0.4 * 2));
                    pa4.gravity = Gravity.RIGHT | Gravity.TOP;

                    layoutCustom4.setLayoutParams(pa4);

                    SandboxView san4 = new SandboxView(DesignActivity.this, listBitmap.get(3), 0, "", 0, null, 1);
                    FrameLayout.LayoutParams pasan4 = new FrameLayout.LayoutParams(realWi, realHe);
                    pasan4.gravity = Gravity.CENTER;
                    san4.setLayoutParams(pasan4);
                    layoutCustom4.addView(san4);

                    List<Point> list5 = new ArrayList<Point>();
                    list5.add(new Point(0, 0));
                    list5.add(new Point((int) (realHe * 0.4), (int) (realHe * 0.4)));
                    list5.add(new Point((int) (realHe * 0.4), (int) (realHe * 0)));
                    CustomLayout layoutCustom5 = new CustomLayout(DesignActivity.this, list5, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa5 = new FrameLayout.LayoutParams((int) (realWi * 0.4),
                            (int) (realHe * 0.4));
                    pa5.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutCustom5.setLayoutParams(pa5);

                    SandboxView san5 = new SandboxView(DesignActivity.this, listBitmap.get(4), 0, "", 0, null, 1);

                    layoutCustom5.addView(san5);

                    // The full rectangle goes in first as the back piece. Then come the large and
                    // small lower triangles, then the large and small upper triangles, so smaller
                    // pieces sit above the larger ones they overlap.
                    saveLayoutContain.addView(layoutCustom3);
                    saveLayoutContain.addView(layoutCustom2);
                    saveLayoutContain.addView(layoutCustom1);
                    saveLayoutContain.addView(layoutCustom4);
                    saveLayoutContain.addView(layoutCustom5);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);
                    listSan.add(san4);
                    listSan.add(san5);
                }
                // Type 1 uses five bands bounded by lines where x + y is constant; for a 1080 side
                // they run as follows. Below 432 is a triangle in a 432 box at the top left. From
                // 432 to 864 is a band in an 864 box. From 864 to 1296 is a six-point full-size
                // piece. Beyond 1296 and beyond 1728 are triangles in 864 and 432 boxes at the
                // bottom right, whose offsets of 216 and 648 shift their diagonals. Each view is
                // added once sized, so later bands draw above.
                if (type == 1) {
                    List<Point> list1 = new ArrayList<Point>();
                    list1.add(new Point(0, 0));
                    list1.add(new Point(0, (int) (realHe * 0.4)));
                    list1.add(new Point((int) (realHe * 0.4), 0));
                    CustomLayout layoutCustom1 = new CustomLayout(DesignActivity.this, list1, 0);
                    android.widget.FrameLayout.LayoutParams pa1 = new android.widget.FrameLayout.LayoutParams(
                            (int) (realHe * 0.4), (int) (realHe * 0.4));
                    layoutCustom1.setLayoutParams(pa1);
                    saveLayoutContain.addView(layoutCustom1);

                    SandboxView san1 = new SandboxView(DesignActivity.this, listBitmap.get(0), 0, "", 0, null, 1);
                    layoutCustom1.addView(san1);

                    List<Point> list2 = new ArrayList<Point>();
                    list2.add(new Point((int) (realHe * 0.4), 0));
                    list2.add(new Point((int) (realHe * 2 * 0.4), 0));
                    list2.add(new Point(0, (int) (realHe * 0.4 * 2)));
                    list2.add(new Point(0, (int) (realHe * 0.4)));
                    CustomLayout layoutCustom2 = new CustomLayout(DesignActivity.this, list2, 0);
                    android.widget.FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(
                            (int) (realHe * 0.4 * 2), (int) (realHe * 0.4 * 2));
                    layoutCustom2.setLayoutParams(pa2);
                    saveLayoutContain.addView(layoutCustom2);

                    SandboxView san2 = new SandboxView(DesignActivity.this, listBitmap.get(1), 0, "", 0, null, 1);
                    layoutCustom2.addView(san2);

                    List<Point> list3 = new ArrayList<Point>();
                    list3.add(new Point((int) (realWi * 0.4 * 2), 0));
                    list3.add(new Point(realWi, 0));
                    list3.add(new Point(realWi, (int) (realHe * 0.2)));
                    list3.add(new Point((int) (realWi * 0.2), realHe));
                    list3.add(new Point(0, realHe));
                    list3.add(new Point(0, (int) (realHe * 0.4 * 2)));
                    CustomLayout layoutCustom3 = new CustomLayout(DesignActivity.this, list3, 0);
                    android.widget.FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(realWi, realHe);
                    layoutCustom3.setLayoutParams(pa3);
                    saveLayoutContain.addView(layoutCustom3);
                    SandboxView san3 = new SandboxView(DesignActivity.this, listBitmap.get(2), 0, "", 0, null, 1);
                    layoutCustom3.addView(san3);

                    List<Point> list4 = new ArrayList<Point>();
                    list4.add(new Point(0, (int) (realHe * 2 * 0.4)));
                    list4.add(new Point((int) (realHe * 2 * 0.4), 0));
                    list4.add(new Point((int) (realHe * 0.4 * 2), (int) (realHe * 0.4 * 2)));
                    CustomLayout layoutCustom4 = new CustomLayout(DesignActivity.this, list4, Color.YELLOW);
                    android.widget.FrameLayout.LayoutParams pa4 = new LayoutParams((int) (realWi * 0.4 * 2),
                            (int) (realHe * 0.4 * 2));
                    pa4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layoutCustom4.setLayoutParams(pa4);
                    saveLayoutContain.addView(layoutCustom4);

                    SandboxView san4 = new SandboxView(DesignActivity.this, listBitmap.get(3), 0, "", 0, null, 1);
                    // san4 gets full-side params centred in its 864 box.
                    FrameLayout.LayoutParams pasan4 = new FrameLayout.LayoutParams(realWi, realHe);
                    pasan4.gravity = Gravity.CENTER;
                    san4.setLayoutParams(pasan4);
                    layoutCustom4.addView(san4);

                    List<Point> list5 = new ArrayList<Point>();
                    list5.add(new Point(0, (int) (realHe * 0.4)));
                    list5.add(new Point((int) (realHe * 0.4), 0));
                    list5.add(new Point((int) (realHe * 0.4), (int) (realHe * 0.4)));
                    CustomLayout layoutCustom5 = new CustomLayout(DesignActivity.this, list5, Color.GREEN);
                    android.widget.FrameLayout.LayoutParams pa5 = new FrameLayout.LayoutParams((int) (realWi * 0.4),
                            (int) (realHe * 0.4));
                    pa5.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    layoutCustom5.setLayoutParams(pa5);
                    saveLayoutContain.addView(layoutCustom5);

                    SandboxView san5 = new SandboxView(DesignActivity.this, listBitmap.get(4), 0, "", 0, null, 1);

                    layoutCustom5.addView(san5);
                    listSan.add(san1);
                    listSan.add(san2);
                    listSan.add(san3);
                    listSan.add(san4);
                    listSan.add(san5);
                }
            }
            // The dialog is dismissed whether or not loading failed. Exceptions from dismiss are
            // swallowed, and the field is always reset in finally.
            try {
                if (progressStatus != null) {
                    if (progressStatus.isShowing()) {
                        progressStatus.dismiss();
                    }
                }
            } catch (final IllegalArgumentException e) {
            } catch (final Exception e) {
            } finally {

                progressStatus = null;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Writes bmp as a full-quality JPEG and returns its path, or an empty string if any step
     * throws. A folder named by the data temp path plus a time-based name ending in "name.jpg" is
     * created with mkdir. Inside it, the file is named from month, day, year, hour, minute and
     * second joined without padding; Calendar.MONTH counts from 0. The image-temp folder is
     * deleted first.
     */
    public String savePhoto(Bitmap bmp) {
        Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
        AppUtil.createAllFolderIfNotExit();
        String name = Util.createNameTime() + "name.jpg";
        File imageFileFolder = new File(AppUtil.getPath_DataTemp() + "/" + name);
        imageFileFolder.mkdir();
        FileOutputStream out = null;
        Calendar c = Calendar.getInstance();
        String date = fromInt(c.get(Calendar.MONTH)) + fromInt(c.get(Calendar.DAY_OF_MONTH)) + fromInt(c.get(Calendar.YEAR))
                + fromInt(c.get(Calendar.HOUR_OF_DAY)) + fromInt(c.get(Calendar.MINUTE)) + fromInt(c.get(Calendar.SECOND));
        File imageFileName = new File(imageFileFolder, date + ".jpg");
        String s = "";
        try {
            out = new FileOutputStream(imageFileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out); // saving the Bitmap to a file as a JPEG at full quality
            out.flush();
            out.close();
            // The media scan runs only after the stream is flushed and closed, so the file is
            // complete when it is announced.
            scanPhoto(imageFileName.toString());
            s = imageFileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed quietly and s stays empty, which SaveThread treats
            // as not saved.
            Util.closeQuietly(out);
        }
        return s;
    }

    /**
     * Returns the decimal text of val with no padding: 5 gives "5", not "05". So the parts of the
     * file name in savePhoto can vary in length.
     */
    public String fromInt(int val) {
        return String.valueOf(val);
    }

    /**
     * From KitKat on, this broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the one saved file. On
     * older versions it broadcasts ACTION_MEDIA_MOUNTED for the whole external storage directory
     * instead, a broadcast that apps are not allowed to send from KitKat on.
     */
    public void scanPhoto(final String imageFileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final File f = new File(imageFileName);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Saves one captured bitmap off the main thread. onPreExecute shows a non-cancelable dialog.
     * doInBackground calls savePhoto and stores the path in the activity's linkSave. onPostExecute
     * dismisses the dialog and opens EditNewPhotoActivity with that path as "link".
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;
        public ProgressDialog showLoading;

        /**
         * Creates the dialog at most once per task and shows it. setCancelable(false) keeps back
         * presses from closing it while the file is written.
         */
        public void showDiaglog() {
            if (showLoading == null) {
                showLoading = new ProgressDialog(DesignActivity.this);
                showLoading.setCancelable(false);
            }
            showLoading.show();
        }

        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDiaglog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // linkSave is an activity field written on the worker thread. It is read only in
            // onPostExecute, which AsyncTask runs on the main thread after doInBackground returns.
            linkSave = savePhoto(bitmap);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the check, so it closes even when nothing was saved.
            showLoading.dismiss();
            // savePhoto returns an empty path when saving failed
            if (linkSave != null && !linkSave.isEmpty()) {
                Intent in = new Intent(DesignActivity.this, EditNewPhotoActivity.class);
                in.putExtra("link", linkSave);
                DesignActivity.this.startActivity(in);
            }
        }
    }

    /**
     * Walks the view tree depth first. For each view it clears the background's callback, so the
     * drawable no longer refers to the view. It then recurses into every child and removes a
     * group's children only after they have all been processed.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
