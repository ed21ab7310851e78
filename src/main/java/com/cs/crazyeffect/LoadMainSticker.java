/*
 * Fetches the main sticker types from a server as JSON in the background. For each type not yet
 * installed, it adds a button to a layout in EditNewPhotoActivity. doInBackground reads the
 * table_main_sticker array and skips types whose icon_style.png already exists in the main sticker
 * folder. It keeps id, icon, type and name for each remaining entry in adsList. onPostExecute
 * shows the layout and passes each entry to addButtonStickerMain as an ItemTypeSticker, but only
 * when show is true and at least one entry remains.
 */
package com.cs.crazyeffect;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renronex.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMainSticker extends AsyncTask<String, String, String> 
{
 
    // Creating JSON Parser object
	JSONParser jParser = new JSONParser();
    /**
     * Each task's own result list, rebuilt on each run.
     */
    public ArrayList<HashMap<String, String>> adsList;
    
 
    // url to get all products list
    private static String url_all_products;
    
    		
    // products JSONArray
    JSONArray table_ads = null;
    
	
    // ALL JSON node names
    public static final String TAG_SUCCESS = "success";
    /**
     * Key of the array in the response. Each entry needs id, icon, type and name; a missing key
     * throws JSONException, which stops the loop but keeps the entries already read.
     */
    public static final String TAG_TABLE_ADS = "table_main_sticker";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String tag_TYPE = "type";
    public static final String TAG_NAME = "name";
 
    LinearLayout lv;
    /**
     * When false, no buttons are added even if entries were fetched.
     */
    boolean show;
    EditNewPhotoActivity parentActivity;
   
    public LoadMainSticker(EditNewPhotoActivity parentActivity, LinearLayout v, boolean show) 
    {
    	this.parentActivity=parentActivity;
        this.lv =v;
        this.show=show;
        // Static URL shared by all instances and set again by each constructor.
        url_all_products=AppUtil.getURL_SEVER_MAIN_STICKER_PHP();
        
        
    }
    


	@Override
    protected void onPreExecute() 
    {
        super.onPreExecute();
        
    }
 
    /**
     * getting All products from url
     * */
    protected String doInBackground(String... args) 
    {
    	
    	adsList = new ArrayList<HashMap<String, String>>();
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // getting JSON string from URL
        JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
 
        // A null response leaves adsList empty, so onPostExecute adds no buttons.
        if(json==null)
        {
        	
        	return "";
        	
        }
        Log.d("All Products: ", json.toString());
 
        try {
            // Checking for SUCCESS TAG
            int success = json.getInt(TAG_SUCCESS);
 
            // Any other value posts the error toast to the main looper. A missing key throws
            // instead and shows nothing.
            if (success == 1) 
            {
                // products found
                // Getting Array of Products
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
 
                // looping through All Products
                for (int i = 0; i < table_ads.length(); i++)
                {
                    JSONObject c = table_ads.getJSONObject(i);
 
                    // Storing each json item in variable
                    String id = c.getString(TAG_PID);
                    String icon= c.getString(TAG_ICON);
                    String type = c.getString(tag_TYPE);
                    String name=c.getString(TAG_NAME);
                    
                    // A type whose icon_style.png is already in its folder counts as installed and
                    // gets no button.
                    String filePN=AppUtil.getPath_Main_Sticker()+"/"+type+"/icon_style.png";
                    if(Util.checkExitFile(filePN)==true)
                    	continue;
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
 
                    // adding each child node to HashMap key => value
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(tag_TYPE, ""+type);
                    map.put(TAG_NAME, ""+name);
 
                    // adding HashList to ArrayList
                    adsList.add(map);
                }
            } else 
            {
                // toasts can only be shown from the UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(parentActivity, "Load Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) 
        {
            e.printStackTrace();
        }
 
        return null;
    }
 
    
    @Override
    protected void onPostExecute(String file_url) 
    {   		
    	try
    	{
    	    // The catch swallows any error, so buttons added before a failure stay in the layout.
    	    if (adsList!=null && adsList.size()!=0 &&show==true)
    	    {
    	    	lv.setVisibility(View.VISIBLE);
    	    	for(int i=0; i<adsList.size();i++)
    	    	{
    	    		// Buttons are added in the order the server listed the entries.
    	    		parentActivity.addButtonStickerMain(lv, new ItemTypeSticker(adsList.get(i).get(TAG_ICON),adsList.get(i).get(tag_TYPE),adsList.get(i).get(TAG_NAME)));
    	    	}
    	    	
    	    	
    	    	
    	    }
    	}
    	catch(Exception e)
    	{}
    	
   }

   
 
}
