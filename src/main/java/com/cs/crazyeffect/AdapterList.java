/*
 * Supplies rows for a list of InforListNew entries, each a fixed-height row with a remote icon on
 * the left, the entry's name, and a download badge on the right. Sizes are fractions of
 * MainActivity.heightScreen, so that value must be set before the list draws. The icon URL comes
 * from AppUtil, and Glide fetches it into the row.
 */
package com.cs.crazyeffect;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterList extends BaseAdapter {

    ImageView imageDownload = null;
    private Context activity;
    String style ;
    ArrayList<InforListNew> listArray;
    private LayoutInflater inflater = null;

    public AdapterList(Context activity1,
                       ArrayList<InforListNew> listArray) {
        activity = activity1;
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
        // Returns the position itself, not the InforListNew entry, so callers must index listArray
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so the views added
        // below never stack on a recycled row.
        View itemView = inflater.inflate(R.layout.item_list_frame, null);

        FrameLayout layoutRot = (FrameLayout) itemView.findViewById(R.id.layoutRoot);
        // The row height is 20% of the screen height. With heightScreen 1000 the row is 200 px and
        // the icon below is 160 px square.
        layoutRot.getLayoutParams().height = (int) (MainActivity.heightScreen * 0.2f);

        ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams paImage = new FrameLayout.LayoutParams((int) (MainActivity.heightScreen * 0.16f), (int) (MainActivity.heightScreen * 0.16f));
        paImage.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        image.setLayoutParams(paImage);
        layoutRot.addView(image);

        ImageView imageDownloadIcon = new ImageView(activity);
        // The badge keeps a 400:150 width-to-height ratio at 6% of the screen height. With
        // heightScreen 1000 it is 160 x 60 px, with a 10 px right margin.
        FrameLayout.LayoutParams paDownload = new FrameLayout.LayoutParams((int) (MainActivity.heightScreen * 0.06f * 400f / 150f), (int) (MainActivity.heightScreen * 0.06f));
        paDownload.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        paDownload.rightMargin = (int) (MainActivity.heightScreen * 0.01);
        imageDownloadIcon.setLayoutParams(paDownload);
        layoutRot.addView(imageDownloadIcon);
        imageDownloadIcon.setBackgroundResource(R.drawable.icon_download_new);

        TextView name = Util.createTextViewCENTERLEFT(activity, (int) (MainActivity.heightScreen * 0.17f), (int) (MainActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        name.setText(listArray.get(position).name);
        name.setTextColor(Color.parseColor("#000000"));
        layoutRot.addView(name);

        Glide.with(activity)
                .load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(listArray.get(position).icon))
                .into(image);

        return itemView;
    }

}
