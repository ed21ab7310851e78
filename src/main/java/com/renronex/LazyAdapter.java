/*
 * Adapter that shows, for each entry, an image loaded by Glide from a URL with its name below it.
 * getView builds each row from scratch and sizes it from MainActivity.witdhScreen, then narrows
 * the row once the image has loaded.
 */
package com.renronex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cs.crazyeffect.MainActivity;
import com.cs.crazyeffect.R;

public class LazyAdapter extends BaseAdapter {
	private Context activity;
	private String[] link;
	private String[] name;
	int sizex;
	int sizey;

	private LayoutInflater inflater = null;

	public LazyAdapter(Context a, String[] links, String[] name, int sizex, int sizeY) {
		activity = a;
		link = links;
		this.sizex = sizex;
		this.sizey= sizeY;
		this.name = name;
		inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// One row per link; name is indexed by the same position, so it must be at least as long.
		return link.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused, so the image and
		// text added below never pile up in a recycled row.
		View vi = inflater.inflate(R.layout.item_frame, null);
		// Integer division comes first: a width of 720 gives sizex = (int)(360 * 0.9) = 324 and
		// sizey = (int)(360 * 1.31 * 0.9) = 424.
		final int sizex = (int)(MainActivity.witdhScreen/2*0.9);
		final int sizey = (int)(MainActivity.witdhScreen/2*1.31*0.9);
		final FrameLayout layoutRot = (FrameLayout) vi.findViewById(R.id.layout_item);
		// Until the image arrives, the row spans the full width at height sizey.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(MainActivity.witdhScreen, sizey);
		layoutRot.setLayoutParams(pa);
		final ImageView image = new ImageView(activity);
		// The image is a square of 80 percent of sizex, 259 for 324, placed 29 pixels down and
		// centered.
		LayoutParams parImage = new FrameLayout.LayoutParams((int)(sizex*0.8), (int)(sizex*0.8));
		parImage.topMargin = (int)(sizex*0.09);
        parImage.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		image.setLayoutParams(parImage);
		layoutRot.addView(image);
		
		Glide.with(activity)
		 .load(link[position])
		 .listener(new RequestListener<String, GlideDrawable>() {
		 @Override
		 public boolean onException(Exception e, String model,
		 Target<GlideDrawable> target, boolean isFirstResource) {
		 // Returning false lets Glide go on with its default handling of the failure.
		 return false;

		 }

		 @Override
		 public boolean onResourceReady(GlideDrawable resource, String model,
										Target<GlideDrawable> target, boolean isFromMemoryCache,
										boolean isFirstResource) {
			 // Once the image loads, the row shrinks to sizex wide, and the image params are set
			 // again with the same values.
			 LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(sizex, sizey);
			 layoutRot.setLayoutParams(pa);
			 FrameLayout.LayoutParams parImage = new FrameLayout.LayoutParams((int)(sizex*0.8), (int)(sizex*0.8));
			 parImage.topMargin = (int)(sizex*0.09);
			 parImage.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			 image.setLayoutParams(parImage);

		 return false;
		 }
		 }).into(image);
		TextView text = new TextView(activity);
		text.setText(name[position]);
		text.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams parText = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parText.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        text.setGravity(Gravity.CENTER);
        // The name starts at 90 percent of sizex, 291 for 324, just below the image's 29 + 259 =
        // 288.
        parText.topMargin = (int)(sizex*0.9);
		text.setLayoutParams(parText);
		layoutRot.addView(text);
		return vi;

	}	
}
