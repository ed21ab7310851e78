/*
 * Sends one HTTP request with form-encoded name-value pairs and turns the whole response body into
 * a JSONObject. Only the exact method string "POST" puts the pairs in the request body; any other
 * method, "post" included, puts them in the query string. Any exception, from encoding through
 * connecting to parsing, is logged and becomes a null return, so callers test for null instead of
 * catching.
 */
package com.renronex;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Asks one of the server's scripts and parses its answer.
 */
public class JSONParser {

	/**
	 * "GET" sends the params in the query, "POST" as a form. Returns null when the request or
	 * the parse fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			// Each name and value is UTF-8 URL-encoded and pairs are joined with &, e.g. [a=1, b=x
			// y] gives a=1&b=x+y; an empty list leaves the query empty.
			StringBuilder query = new StringBuilder();
			for (NameValuePair pair : params) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection;
			if (method.equals("POST")) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			} else {
				// With no pairs the URL is used as given, so no bare ? is appended.
				connection = (HttpURLConnection) new URL(query.length() == 0 ? url : url + "?" + query).openConnection();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSONParser", "request failed: " + url, e);
			return null;
		}
	}
}
