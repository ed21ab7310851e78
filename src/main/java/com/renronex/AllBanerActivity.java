/*
 * Shows a full-screen, single-column grid of banner images taken from the static
 * LoadBanerAds.adsList, under a red title bar with a back icon. onCreate builds the layout. If the
 * list is empty it starts a LoadBanerAds task to fill the list and the grid; otherwise it builds a
 * BanerAdapter straight from the cached entries. Tapping a row opens that entry's Google Play page
 * from its link value, so grid positions must stay in the same order as adsList.
 */
package com.renronex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.crazyeffect.AppUtil;
import com.cs.crazyeffect.MainActivity;
import com.cs.crazyeffect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllBanerActivity extends Activity {
	BanerAdapter adapter;
	GridView lv;
	FrameLayout layoutLoad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		initGallery();
		// The loading frame sits under the title: with a height of 1000 it is 840 tall at a top
		// margin of 60.
		LayoutParams par = new LayoutParams(MainActivity.witdhScreen, (int)(MainActivity.heightScreen*0.84));
		par.topMargin = (int)(MainActivity.heightScreen*0.06);
		par.leftMargin = 0;
		FrameLayout frameRoot = (FrameLayout) findViewById(R.id.frameRoot);
		frameRoot.getLayoutParams().height = MainActivity.heightScreen;
		frameRoot.getLayoutParams().width = MainActivity.witdhScreen;
		FrameLayout title = new FrameLayout(this);
		// The title bar takes the top 6 percent of the height, the band that the grid and loading
		// frame leave free through their top margins.
		LayoutParams parTitle = new LayoutParams(MainActivity.witdhScreen, (int)(MainActivity.heightScreen*0.06));
		parTitle.topMargin = (int)(MainActivity.heightScreen*0.0);
		parTitle.leftMargin = 0;
		title.setLayoutParams(parTitle);
		title.setBackgroundColor(Color.parseColor("#ef5959"));
		frameRoot.addView(title);
		LayoutParams parText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parText.gravity = Gravity.CENTER;
		TextView text = new TextView(this);
		text.setText("PHOTO APP STUDIO");
		 text.setTextAppearance(this,
		         android.R.style.TextAppearance_Large);
		text.setLayoutParams(parText);
		text.setTextColor(Color.WHITE);
		title.addView(text);
		ImageView back = new ImageView(this);
		back.setBackgroundResource(R.drawable.icon_back);
		// A square back icon one tenth of the screen width, at the title's top-left corner since
		// no gravity is set.
		LayoutParams partback = new LayoutParams((int)(MainActivity.witdhScreen*0.1), (int)(MainActivity.witdhScreen*0.1));
		back.setLayoutParams(partback);
		title.addView(back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Stays hidden until banners are ready: LoadBanerAds shows it once it has stored entries,
		// and the else branch below shows it at once.
		lv.setVisibility(View.INVISIBLE);
		layoutLoad = (FrameLayout) findViewById(R.id.frame_loading);
		layoutLoad.setLayoutParams(par);
		ImageView imageLadong = (ImageView) findViewById(R.id.load_icon);
		imageLadong.getLayoutParams().width = (int)(MainActivity.witdhScreen*0.3);
		imageLadong.getLayoutParams().height = (int)(MainActivity.witdhScreen*0.3);
		// Spins the loading icon around its center, one turn every 2000 ms, repeated without end.
		Animation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        imageLadong.setAnimation(animation);
		// An empty or missing list means nothing has been loaded yet, so a fresh list is set and
		// the task fills it and sets the adapter; otherwise the cached entries are reused without
		// a network call.
		if(LoadBanerAds.adsList == null ||LoadBanerAds.adsList.size() == 0){
			LoadBanerAds.adsList = new ArrayList<HashMap<String,String>>();
			new LoadBanerAds(this, lv, layoutLoad, true, adapter).execute();
		}else{
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			imageLadong.clearAnimation();
			 String[] lin = new String[LoadBanerAds.adsList.size()];
		        String[] name = new String[LoadBanerAds.adsList.size()];
		        for(int i = 0 ; i < LoadBanerAds.adsList.size(); i++){
		        	// AppUtil turns each image value into a full URL, and the names are gathered
		        	// alongside them, index for index.
		        	lin[i] = AppUtil.getURL_SEVER_ADS_BANNER_DATA(LoadBanerAds.adsList.get(i).get(LoadBanerAds.TAG_IMAGE));
		        	name[i] = LoadBanerAds.adsList.get(i).get(LoadBanerAds.TAG_NAME);
		        }
		        // Each row is full width and width/1.226 tall, e.g. a width of 720 gives
		        // (int)587.27 = 587.
		        adapter = new BanerAdapter(this, lin
		        		, name, MainActivity.witdhScreen, (int)(MainActivity.witdhScreen/1.226));   
		        this.lv.setAdapter(adapter);
		}
	}
	 public void initGallery() {
			lv = (GridView) findViewById(R.id.grid);
			lv.setBackgroundColor(Color.parseColor("#282828"));
			// Padding is a 120th of the height at top and bottom, and row spacing is a 100th.
			lv.setPadding(0, MainActivity.heightScreen / 120, 0, MainActivity.heightScreen / 120);
			// The grid fills the width and the 94 percent of the height below the title band.
			FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(MainActivity.witdhScreen*1,(int)(MainActivity.heightScreen*0.94));
			pa.topMargin = (int)(MainActivity.heightScreen*0.06);
			lv.setLayoutParams(pa);
			lv.setNumColumns(1);
			lv.setVerticalSpacing(MainActivity.heightScreen / 100);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {

					// With no entries there is nothing to open, so the tap is ignored.
					if(LoadBanerAds.adsList == null || LoadBanerAds.adsList.size() == 0){
						
					}else {
						try {

							// position indexes adsList directly, which holds because the adapter
							// arrays were built from adsList in the same order.
							String url = "https://play.google.com/store/apps/details?id="+LoadBanerAds.adsList.get(position).get(LoadBanerAds.tag_link);
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
							
							new UpdateThongKe(LoadBanerAds.adsList.get(position).get(LoadBanerAds.tag_link), "2").execute();

						} catch (Exception ex) {
							// Any exception in the block, such as ActivityNotFoundException when
							// no app can handle the URL, ends in this toast.
							Toast.makeText(AllBanerActivity.this,
									"Can't open Google Play", Toast.LENGTH_SHORT)
									.show();
						}
					}

				}
			});
		}

	 public void getRandomPicturePath(GridView grid) {
		 new LoadBanerAds(this, grid, layoutLoad, true, adapter);
	 }
}
