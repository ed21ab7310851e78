/*
 * Supplies grid cells for a list of InforBorder items whose source_link is a local file path. Each
 * cell shows the file as a thumbnail and adds a play badge for .mp4 paths. A tap opens
 * SaveActivity with the path passed under one of two extra keys, chosen by whether the path looks
 * like a video.
 */
package com.cs.crazyeffect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AdapterShowFrame extends BaseAdapter {

	ImageView imageDownload = null;
	private Context activity;
	/**
	 * Cell width and height in pixels, supplied by the caller; sizex also sets the square inner
	 * layer and the sizes of its children.
	 */
	int sizex;
	int sizey;
	ArrayList<InforBorder> listArray;
	private LayoutInflater inflater = null;

	public AdapterShowFrame(Context activity1,
			ArrayList<InforBorder> listArray, int sizex, int sizeY) {
		activity = activity1;
		this.sizex = sizex;
		this.sizey = sizeY;
		this.listArray = listArray;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listArray.size();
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

		View itemView = inflater.inflate(R.layout.item_list_frame, null);

		FrameLayout layoutRot = (FrameLayout) itemView.findViewById(R.id.layoutRoot);
		layoutRot.getLayoutParams().width = sizex;
		layoutRot.getLayoutParams().height = sizey;

		// The inner layer is sizex square even when sizey differs. With sizex 300 the thumbnail is
		// 258 px and the play badge 90 px.
		FrameLayout layout = Util.createLayer(activity, 0, 0, sizex, sizex);
		layoutRot.addView(layout);
		layout.setPadding(1, 1, 1, 1);
		layoutRot.setBackgroundResource(R.drawable.item_background_photo);

		ImageView image = new ImageView(activity);
		FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (sizex * 0.86), (int) (sizex * 0.86));
		pa.gravity = Gravity.CENTER;
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(pa);
		layout.addView(image);

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any path containing "mp4" is sent as KEY_LINK_VIDEO, otherwise as linksave;
				// position is final so the listener reads the item it was built for.
				if (!listArray.get(position).source_link.contains("mp4")) {
					Intent in = new Intent(activity.getApplicationContext(), SaveActivity.class);
					in.putExtra("linksave", listArray.get(position).source_link);
					activity.startActivity(in);
				} else {
					Intent in = new Intent(activity, SaveActivity.class);
					in.putExtra("KEY_LINK_VIDEO", listArray.get(position).source_link);
					activity.startActivity(in);
				}
			}
		});

		// The thumbnail is loaded only when Util.checkExitFile accepts the path; otherwise the
		// image stays empty but still clickable.
		if (Util.checkExitFile(listArray.get(position).source_link)) {
			Glide.with(activity)
					.load(Uri.fromFile(new File(listArray.get(position).source_link)))
					.into(image);
		}

		// The play badge comes from a bundled asset and is added after the image, so it sits on
		// top of the thumbnail.
		if (listArray.get(position).source_link.contains(".mp4")) {
			ImageView imagePlay = new ImageView(activity);
			FrameLayout.LayoutParams paPlay = new FrameLayout.LayoutParams((int) (sizex * 0.3), (int) (sizex * 0.3));
			paPlay.gravity = Gravity.CENTER;
			imagePlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imagePlay.setLayoutParams(paPlay);
			layout.addView(imagePlay);
			Glide.with(activity)
					.load(Uri.parse("file:///android_asset/icon_menu/icon_video.png"))
					.into(imagePlay);
		}

		return itemView;
	}

}
