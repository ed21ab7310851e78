/*
 * Builds a full-screen two-column grid of app icons and names taken from the static
 * LoadInforAds.adsList. The grid sits between a title bar and a bottom bar with Exit, RATE and
 * Back labels. Every view except the root frame is created in code and sized from witdhScreen and
 * heightScreen, which onCreate sets to 90 percent of the display. When adsList is empty, the grid
 * and loading frame go to a LoadInforAds task; otherwise a LazyAdapter is built from the cached
 * entries at once, and tapping a cell opens the Play store page named by that entry's link value.
 */
package com.renronex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.crazyeffect.AppUtil;
import com.cs.crazyeffect.R;
import com.cs.crazyeffect.Util;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AllProductsActivity extends Activity {
	LazyAdapter adapter;
	GridView lv;
	/**
	 * These are static, so they keep the values from the most recent onCreate and are visible to
	 * other classes.
	 */
	public static int witdhScreen;
	public static int heightScreen;
	FrameLayout layoutLoad;
	FrameLayout layoutRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products2);
		Display display = getWindowManager().getDefaultDisplay();
		// A 1080 x 1920 display gives 972 x 1728; getWidth, getHeight and
		// setTextAppearance(Context, int) are deprecated calls, which the class-level annotation
		// silences.
		witdhScreen = (int) (display.getWidth() * 0.9);
		heightScreen = (int) (display.getHeight() * 0.9);
		layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);
		layoutRoot.setBackgroundColor(Color.WHITE);
		// The grid layer is sized from 0, a tenth of the height, the width and the height minus a
		// fifth: with 1728 that is 172 and (int)1382.4 = 1382.
		FrameLayout layoutGrid = Util.createLayerTop(this, 0,
				(int) (heightScreen * 0.1), witdhScreen,
				(int) (heightScreen - heightScreen * 0.2));
		layoutGrid.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layoutGrid);
		lv = new GridView(this);
		LayoutParams pagri = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pagri.gravity = Gravity.CENTER;
		// Two columns, matching adapter cells of half the width.
		this.lv.setNumColumns(2);
		this.lv.setLayoutParams(pagri);
		layoutGrid.addView(this.lv);
		FrameLayout title = new FrameLayout(this);
		LayoutParams paTitle = new LayoutParams(witdhScreen,
				(int) (heightScreen * 0.1));
		paTitle.gravity = Gravity.TOP;
		title.setLayoutParams(paTitle);
		title.setBackgroundResource(R.drawable.item_title_ad);
		layoutRoot.addView(title);
		LayoutParams parText = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parText.gravity = Gravity.CENTER;
		TextView text = new TextView(this);
		text.setTextAppearance(this, android.R.style.TextAppearance_Large);
		text.setLayoutParams(parText);
		text.setText("PHOTO APP STUDIO");
		text.setTextColor(Color.parseColor("#7a7979"));
		title.addView(text);
		// Position indexes adsList directly, which holds only while the adapter arrays are built
		// from adsList in the same order. An empty list makes the tap do nothing, and any
		// exception while starting the store lands in the catch with a toast.
		lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(android.widget.AdapterView<?> arg0,
							View arg1, final int position, long arg3) {

						if (LoadInforAds.adsList == null
								|| LoadInforAds.adsList.size() == 0) {

						} else {
							try {

								String url = "https://play.google.com/store/apps/details?id="
										+ LoadInforAds.adsList.get(position)
												.get("link");
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								startActivity(i);

							} catch (Exception ex) {
									Toast.makeText(
											AllProductsActivity.this,
														"Can't open Google Play",
														Toast.LENGTH_SHORT)
														.show();
							}
						}
					}
				});
		// Kept hidden until entries are available; the else branch below shows it at once.
		lv.setVisibility(View.INVISIBLE);
		layoutLoad = new FrameLayout(this);
		// The loading frame covers the full scaled area, starting at the top-left since it has no
		// gravity.
		LayoutParams parLoad = new LayoutParams(witdhScreen, heightScreen);
		layoutLoad.setLayoutParams(parLoad);
		layoutRoot.addView(layoutLoad);
		ImageView imageLadong = new ImageView(this);
		layoutLoad.addView(imageLadong);
		imageLadong.getLayoutParams().width = (int) (witdhScreen * 0.3);
		imageLadong.getLayoutParams().height = (int) (witdhScreen * 0.3);
		// Two full turns every 4000 ms around the icon's center, repeated without end.
		Animation animation = new RotateAnimation(0.0f, 360.0f * 2,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(4000);
		animation.setRepeatCount(Animation.INFINITE);
		imageLadong.setAnimation(animation);
		FrameLayout bottom = new FrameLayout(this);
		// A bar a tenth of the height, placed by its gravity at the bottom of the root frame.
		LayoutParams parBottom = new LayoutParams(witdhScreen, (int)(heightScreen*0.1));
		parBottom.topMargin = (int)(heightScreen*0.88);
		parBottom.leftMargin = 0;
		parBottom.gravity = Gravity.BOTTOM;
		bottom.setLayoutParams(parBottom);
		bottom.setBackgroundColor(Color.parseColor("#ebebeb"));
		layoutRoot.addView(bottom);
		TextView Exit = new TextView(this);
		LayoutParams parExt = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		parExt.gravity = Gravity.CENTER_VERTICAL;
		// Exit sits a tenth of the width from the left, RATE in the center and Back a tenth from
		// the right.
		parExt.leftMargin = (int)(witdhScreen*0.1);
		Exit.setText("Exit");
		Exit.setLayoutParams(parExt);
		Exit.setTextAppearance(this, android.R.style.TextAppearance_Large);
		Exit.setTextColor(Color.parseColor("#494949"));
		bottom.addView(Exit);
		TextView RATE = new TextView(this);
		LayoutParams parRate = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		parRate.gravity = Gravity.CENTER;
		RATE.setText("RATE");
		RATE.setLayoutParams(parRate);
		RATE.setTextAppearance(this, android.R.style.TextAppearance_Large);
		RATE.setTextColor(Color.parseColor("#494949"));
		bottom.addView(RATE);
		TextView Back = new TextView(this);
		LayoutParams parBACK = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		parBACK.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		parBACK.rightMargin = (int)(witdhScreen*0.1);
		Back.setText("Back");
		Back.setLayoutParams(parBACK);
		Back.setTextAppearance(this, android.R.style.TextAppearance_Large);
		Back.setTextColor(Color.parseColor("#494949"));
		bottom.addView(Back);
		Back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Exit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes this activity and the ones beneath it in the task that share its
				// affinity.
				finishAffinity();
			}
		});
		RATE.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens this app's own Play store page, built from the package name.
				String name = getPackageName();
				String url = "https://play.google.com/store/apps/details?id="
						+ name;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		// An empty or missing list triggers a load through LoadInforAds; otherwise the cached
		// entries are shown without a network call.
		if (LoadInforAds.adsList == null || LoadInforAds.adsList.size() == 0) {
			LoadInforAds.adsList = new ArrayList<HashMap<String, String>>();
			new LoadInforAds(this, lv, layoutLoad, true, adapter).execute();
		} else {
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			imageLadong.clearAnimation();
			String[] lin = new String[LoadInforAds.adsList.size()];
			String[] name = new String[LoadInforAds.adsList.size()];
			for (int i = 0; i < LoadInforAds.adsList.size(); i++) {
				// Icon URLs come from the image value through AppUtil, and the names line up with
				// them index for index.
				lin[i] = AppUtil.getURL_SEVER_ADS_ICON_DATA(LoadInforAds.adsList.get(i).get("image"));
				name[i] = LoadInforAds.adsList.get(i)
						.get("name");
			}
			// Cells are half the width by 1.31 times that: a width of 972 gives 486 by (int)636.66
			// = 636.
			adapter = new LazyAdapter(this, lin, name, witdhScreen / 2,
					(int) (witdhScreen / 2 * 1.31));
			lv.setAdapter(adapter);
		}
	}
}
