/*
 * An AsyncTask that fetches the ads table on a background thread and fills the static adsList with
 * one string map per row. It then builds a LazyAdapter for the grid on the UI thread.
 * doInBackground replaces adsList before the request, so a failed request or a success value other
 * than 1 leaves it empty, and onPostExecute then returns without touching the views. With show
 * false the list is loaded but the grid is left alone. The adapter passed in is stored but
 * replaced by a new one before it is used.
 */
package com.renronex;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.cs.crazyeffect.AppUtil;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the apps of the ads grid (AllProductsActivity), leaving this app out, and shows them
 * once they arrive.
 */
public class LoadInforAds extends AsyncTask<String, String, String> {

	Activity context;
	GridView lv;
	FrameLayout layoutLoad;
	boolean show;
	LazyAdapter adapter;
	JSONParser jParser = new JSONParser();

	public static ArrayList<HashMap<String, String>> adsList;

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_ads";
	public static final String TAG_IMAGE = "image";
	public static final String TAG_NAME = "name";
	public static final String tag_link = "link";

	public LoadInforAds(Activity context, GridView v, FrameLayout loadFrame, boolean show, LazyAdapter adapter) {
		this.context = context;
		this.lv = v;
		this.layoutLoad = loadFrame;
		this.show = show;
		this.adapter = adapter;
	}

	@Override
	protected String doInBackground(String... args) {
		// A new list on each run, so rows from an earlier run never mix in; readers of the static
		// field see it grow while the table is read.
		adsList = new ArrayList<HashMap<String, String>>();
		JSONObject json = jParser.makeHttpRequest(AppUtil.getURL_SEVER_ADS_ICON_PHP(), "GET",
				new ArrayList<NameValuePair>());
		// The request failure is already logged by JSONParser; onPostExecute ignores this return
		// value.
		if (json == null)
			return "";
		try {
			// Toasts must be shown on the UI thread, hence runOnUiThread from this background
			// method; a missing success key throws instead and is caught below.
			if (json.getInt(TAG_SUCCESS) == 1) {
				table(json.getJSONArray(TAG_TABLE_ADS));
			} else {
				context.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			// A bad row stops the loop part way; rows already added stay in adsList.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Keeps every column of each row, skipping the row of this app itself.
	 */
	void table(JSONArray table_ads) throws JSONException {
		String packageName = context.getPackageName();
		for (int i = 0; i < table_ads.length(); i++) {
			JSONObject c = table_ads.getJSONObject(i);
			// A row whose link equals this app's package name is skipped; a row with no link
			// throws and ends the table.
			if (c.getString(tag_link).equals(packageName))
				continue;
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = c.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns a non-string value into its text, so every column is kept as a
				// string.
				map.put(key, c.getString(key));
			}
			adsList.add(map);
		}
	}

	@Override
	protected void onPostExecute(String file_url) {
		// With nothing to show, the grid and the loading frame keep their current visibility.
		if (!show || adsList.size() == 0)
			return;
		lv.setVisibility(View.VISIBLE);
		layoutLoad.setVisibility(View.INVISIBLE);
		String[] lin = new String[adsList.size()];
		String[] name = new String[adsList.size()];
		for (int i = 0; i < adsList.size(); i++) {
			lin[i] = AppUtil.getURL_SEVER_ADS_ICON_DATA(adsList.get(i).get(TAG_IMAGE));
			name[i] = adsList.get(i).get(TAG_NAME);
		}
		// Cells are half the screen width wide and 1.31 times that tall, e.g. a width of 1080
		// gives 540 by 707, the cast dropping the .4.
		adapter = new LazyAdapter(context, lin, name, AllProductsActivity.witdhScreen / 2,
				(int) (AllProductsActivity.witdhScreen / 2 * 1.31));
		lv.setAdapter(adapter);
	}
}
