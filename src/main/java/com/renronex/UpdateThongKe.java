/*
 * Posts the given link and type as form fields to the statistics script on a background thread.
 * The reply, or the null from a failed request, is thrown away, so the caller never learns the
 * outcome.
 */
package com.renronex;

import android.os.AsyncTask;

import com.cs.crazyeffect.AppUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a click on an app to the server's statistics: type "2" is a banner click.
 */
public class UpdateThongKe extends AsyncTask<String, String, String> {
	JSONParser jParser = new JSONParser();
	String link;
	String type;

	public UpdateThongKe(String link, String type) {
		this.link = link;
		this.type = type;
	}

	@Override
	protected String doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("link", link));
		params.add(new BasicNameValuePair("type", type));
		// The result is deliberately unused; failures are only logged by JSONParser.
		jParser.makeHttpRequest(AppUtil.getURL_SEVER_UPDATE_THONG_KE_PHP(), "POST", params);
		return null;
	}
}
