/*
 * Adapter that shows one banner image for each entry of a URL array, each in an item_frame view
 * sized sizex by sizey, with loading handed to an ImageLoader.
 */
package com.renronex;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.cs.crazyeffect.R;

public class BanerAdapter extends BaseAdapter{
	private Context activity;
	private String[] link;
	private String[] name;
	int sizex;
	int sizey;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	
	
	public BanerAdapter(Context a, String[] links, String[] name, int sizex, int sizeY) {
		activity = a;
		link = links;
		this.sizex = sizex;
		this.sizey= sizeY;
		this.name = name;
		inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// The row count follows the link array.
		return link.length;
	}

	@Override
	public Object getItem(int position) {
		// Item and id are both the position, so callers index their own data with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        // Recycled rows are reused as they are, so the size and image are set again on every call.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_frame, null);
        FrameLayout layoutRot = (FrameLayout) vi.findViewById(R.id.layout_item);
        layoutRot.getLayoutParams().width = sizex;
        layoutRot.getLayoutParams().height = sizey;
        ImageView image = (ImageView) vi.findViewById(R.id.icon);
        // The image takes the full cell size, centered horizontally.
        LayoutParams parImage = new FrameLayout.LayoutParams(sizex, sizey);
        parImage.gravity = Gravity.CENTER_HORIZONTAL;
		image.setLayoutParams(parImage);
		imageLoader.DisplayImage(link[position], image);
		
		return vi;

	}	
}
