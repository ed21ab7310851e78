/*
 * Background task that fetches the banner list as JSON with a GET request and stores each entry as
 * a map in the static adsList. When asked to show, it then builds a BanerAdapter on the grid from
 * that list. doInBackground replaces adsList with a new list before the request, so readers see an
 * empty list until parsing adds entries. Entries whose link equals this app's package name are
 * left out.
 */
package com.renronex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.cs.crazyeffect.AppUtil;
import com.cs.crazyeffect.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBanerAds extends AsyncTask<String, String, String> {

	Activity context;
	GridView lv;
	FrameLayout layoutLoad;
	boolean show;
	BanerAdapter adapter;
	JSONParser jParser = new JSONParser();

	/**
	 * Shared with AllBanerActivity, which reads it to decide whether to load and to look up a
	 * tapped row by position.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	// JSON Node names
	public static final String tag_link = "link";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_baner";
	public static final String TAG_PID = "pid";
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGE = "baner";
	public static final String tag_des = "description";


	// banners JSONArray
	JSONArray table_ads = null;

	/**
	 * Leaves lv and layoutLoad null and show false, so onPostExecute returns before touching the
	 * views.
	 */
	public LoadBanerAds(Activity context) {
		this.context = context;
	}

	public LoadBanerAds(Activity context, GridView v, FrameLayout loadFrame,
						boolean show, BanerAdapter adapter) {
		this.context = context;
		this.lv = v;
		this.layoutLoad = loadFrame;
		this.show = show;
		this.adapter = adapter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting all banners from url
	 */
	@Override
	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(AppUtil.getURL_SEVER_ADS_BANER_PHP(), "GET",
				params);
		// With no response the list stays empty, so onPostExecute returns early.
		if (json == null)
			return "";
		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());
		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);
			// Any other success value means a failed load; the toast goes through runOnUiThread
			// because this method runs off the main thread.
			if (success == 1) {
				// banners found
				// Getting Array of banners
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				String packageName = context.getPackageName();

				for (int i = 0; i < table_ads.length(); i++) {
					// getString throws for a missing key, which ends the loop in the catch below;
					// entries already added stay in the list.
					JSONObject c = table_ads.getJSONObject(i);
					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String image = c.getString(TAG_IMAGE);
					String des = c.getString(tag_des);
					String link = c.getString(tag_link);
					// skip the banner of this app itself
					if(link.equals(packageName))continue;
					// creating new HashMap

					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value

					map.put(TAG_PID, id);
					map.put(TAG_NAME, name);
					map.put(TAG_IMAGE, image);
					map.put(tag_des, des);
					map.put(tag_link, link);
					// adding HashList to ArrayList
					adsList.add(map);
				}
			} else {
				context.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT)
								.show();
					}

				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		// Nothing is shown when show is false or no entry was stored, which leaves the grid hidden
		// and the loading frame showing.
		if (!show || adsList.size() == 0)
			return;
		lv.setVisibility(View.VISIBLE);
		layoutLoad.setVisibility(View.INVISIBLE);
		context.runOnUiThread(new Runnable() {

			public void run() {
				String[] lin = new String[adsList.size()];
				String[] name = new String[adsList.size()];
				for (int i = 0; i < adsList.size(); i++) {
					// Builds the same URL and name arrays as AllBanerActivity does, with rows
					// width/1.226 tall.
					lin[i] = AppUtil.getURL_SEVER_ADS_BANNER_DATA(adsList.get(i).get(TAG_IMAGE));
					name[i] = adsList.get(i).get(TAG_NAME);
				}
				adapter = new BanerAdapter(context, lin,
						name, MainActivity.witdhScreen, (int)(MainActivity.witdhScreen/1.226));

				lv.setAdapter(adapter);

			}

		});

	}

}
