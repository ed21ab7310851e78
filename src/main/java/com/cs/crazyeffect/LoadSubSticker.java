/*
 * Fetches the sub-sticker list from a server as JSON. For each sticker of one type whose icon file
 * is not yet saved, it adds a button through addButtonSubMain. doInBackground reads
 * table_sub_sticker and keeps entries whose type equals typesub and whose icon is missing from
 * that type's sub-sticker folder, storing them in adsList. onPostExecute shows the layout and adds
 * the buttons when the list is not empty. There is no show switch, and a success value other than
 * 1 produces no message.
 */
package com.cs.crazyeffect;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.renronex.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSubSticker extends AsyncTask<String, String, String> 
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
     * Key of the array in the response. Each entry needs id, icon and type; a missing key ends the
     * loop with the entries read so far kept.
     */
    public static final String TAG_TABLE_ADS = "table_sub_sticker";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String tag_TYPE = "type";

    LinearLayout lv;
    
    EditNewPhotoActivity parentActivity;
    /**
     * Type to keep. Entries of any other type are dropped.
     */
    String typesub;
    public LoadSubSticker(EditNewPhotoActivity parentActivity, LinearLayout v, String typesub) 
    {
    	this.parentActivity=parentActivity;
        this.lv =v;
        this.typesub=typesub;
        // Static URL shared by all instances and set again by each constructor.
        url_all_products=AppUtil.getURL_SEVER_SUB_STICKER_PHP();
        
        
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
 
        // A null response leaves adsList empty, so no buttons are added.
        if(json==null)
        {
        	
        	return "";
        	
        }
        Log.d("All Products: ", json.toString());
 
        try {
            // Checking for SUCCESS TAG
            int success = json.getInt(TAG_SUCCESS);
 
            // Any other value leaves adsList empty and shows nothing.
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
                  
                    
                    // The icon name is also the saved file name, e.g. icon "a.png" of type "x" is
                    // looked up at the sub-sticker path of "x" plus "/a.png".
                    String fileSdcar=AppUtil.getPath_Sub_Sticker(type)+"/"+icon;
                    
                    
                    // Filtering by type happens here, because the request sends no parameters and
                    // gets every type.
                    if(type.equals(typesub)==false ||Util.checkExitFile(fileSdcar)==true)
                    	continue;
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
 
                    // adding each child node to HashMap key => value
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(tag_TYPE, ""+type);
 
                    // adding HashList to ArrayList
                    adsList.add(map);
                }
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
    	    if (adsList!=null && adsList.size()!=0)
    	    {
    	    	lv.setVisibility(View.VISIBLE);
    	    	for(int i=0; i<adsList.size();i++)
    	    	{
    	    		
    	    		// Buttons are added in the order the server listed the entries.
    	    		parentActivity.addButtonSubMain(lv, new ItemSubSticker( adsList.get(i).get(TAG_ICON), adsList.get(i).get(tag_TYPE)));
    	    	}
    	    	
    	    	
    	    	
    	    }
    	}
    	catch(Exception e)
    	{}
    	
   }

   
 
}
