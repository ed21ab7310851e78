/*
 * Home screen that records the display size, makes sure the app folders exist, and builds a title
 * bar and a three-column grid of saved works in code. The grid's list is refilled from the output
 * folder on every resume. The shared listWork is the adapter's data, so the adapter must be
 * notified after each change. A photo picked from the gallery returns through onActivityResult,
 * which copies it into the input folder and opens the design screen with its path.
 */
package com.cs.crazyeffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renronex.AllBanerActivity;
import com.renronex.AllProductsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Home screen: picks a photo for the design screen, shows the saved works and leads to the other
 * apps. Its screen size is the one every other screen reads.
 */
public class MainActivity extends Activity {
    /**
     * Static and filled in onCreate; they stay 0 until this screen has been created, and anything
     * reading them earlier sizes its views to zero.
     */
    public static int witdhScreen;
    public static int heightScreen;
    /**
     * Tags the gallery request so that onActivityResult ignores any other result.
     */
    final int REQUEST_CODE_GALLERY = 1;
    FrameLayout rootLayout;
    /**
     * The same list object is given to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    ArrayList<InforBorder> listWork = new ArrayList<InforBorder>();
    AdapterShowFrame adapterWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sizes and folders come first: the other screens and AppUtil's getters rely on them.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        AppUtil.createAllFolderIfNotExit();
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        rootLayout = (FrameLayout) findViewById(R.id.parent);
        rootLayout.setBackgroundColor(Color.parseColor("#dedede"));
        initTitle();
        initWorks();
    }

    public void initTitle() {
        // The title bar spans the full width and 10% of the screen height; the grid below starts
        // at that same 10%.
        FrameLayout title = Util.createLayerTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        title.setBackgroundColor(Color.WHITE);
        rootLayout.addView(title);
        // Square icons at 8% of the height, inset from their side edges by 2% of the height.
        ImageView photo = Util.createImageViewLeft(this, (int) (heightScreen * 0.02), 0, (int) (heightScreen * 0.08), (int) (heightScreen * 0.08));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_photo.png")).into(photo);
        title.addView(photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
            }
        });
        ImageView more = Util.createImageViewRight(this, (int) (heightScreen * 0.02), 0, (int) (heightScreen * 0.08), (int) (heightScreen * 0.08));
        more.setBackgroundResource(R.drawable.icon_new_more);
        title.addView(more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AllBanerActivity.class));
            }
        });
    }

    public void initWorks() {
        GridView grid = new GridView(this);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.1));
        pa.topMargin = (int) (heightScreen * 0.1);
        grid.setLayoutParams(pa);
        grid.setNumColumns(3);
        rootLayout.addView(grid);
        // Each cell is a square a third of the screen width, matching the three columns.
        adapterWork = new AdapterShowFrame(this, listWork, witdhScreen / 3, witdhScreen / 3);
        grid.setAdapter(adapterWork);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed each time the screen shows, so a work saved by the editor appears on return.
        listWork.clear();
        // listFiles gives null when the folder is missing or can't be read, which leaves the grid
        // empty.
        File[] files = new File(AppUtil.getPaht_Out_Collage()).listFiles();
        if (files != null) {
            Arrays.sort(files);
            // Arrays.asList wraps the array without copying, so reversing the list reverses the
            // array itself and the files end up in descending name order.
            Collections.reverse(Arrays.asList(files));
            for (File file : files) {
                listWork.add(new InforBorder(file.getPath(), file.getPath(), 0, 0, 0, 0));
            }
        }
        adapterWork.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an unrelated request changes nothing.
        if (requestCode != REQUEST_CODE_GALLERY || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picked photo is copied into the input folder, so the design screen gets a file path
        // whatever the gallery answered with.
        String link = AppUtil.get_Path_Image_Input(Util.createNameTime() + AppConst.prefixImageJPG);
        try {
            // Reading through the content resolver handles the content URI the gallery answers
            // with.
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(link);
            try {
                Util.copyStream(in, out);
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            // On any failure the design screen is not opened.
            Toast.makeText(this, "Can't Pick Photo", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent in = new Intent(this, DesignActivity.class);
        in.putExtra("link", link);
        startActivity(in);
    }

    /**
     * Because super is not called, Back never finishes this screen itself.
     */
    @Override
    public void onBackPressed() {
        // Back shows the other apps; their Exit closes the app and their Back returns here.
        startActivity(new Intent(this, AllProductsActivity.class));
    }
}
