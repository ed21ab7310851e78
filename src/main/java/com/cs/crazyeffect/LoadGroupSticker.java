/*
 * Fetches the list of sticker groups from a server as JSON in the background, and appends groups
 * that are not yet installed to the list an adapter shows. doInBackground calls the URL set by the
 * constructor and checks the success value. It skips any group whose icon_style.png already exists
 * under the main sticker folder and stores the rest as maps in adsList. onPostExecute runs on the
 * UI thread and turns each map into an InforListNew. It makes the view visible and notifies the
 * adapter, but only when show is true and at least one group remains.
 */
package com.cs.crazyeffect;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renronex.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadGroupSticker extends AsyncTask<String, String, String> 
{
 
    // Creating JSON Parser object
	JSONParser jParser = new JSONParser();
    /**
     * Each task's own result list, rebuilt at the start of every doInBackground.
     */
    public ArrayList<HashMap<String, String>> adsList;
    
 
    // url to get all products list
    private static String url_all_products;
    
    		
    // products JSONArray
    JSONArray table_ads = null;
    
	
    // ALL JSON node names
    public static final String TAG_SUCCESS = "success";
    /**
     * Key of the array of groups in the response. Each entry needs id, icon, style, name and link;
     * a missing key throws JSONException, which ends the loop. Entries read before that stay in
     * adsList.
     */
    public static final String TAG_TABLE_ADS = "table_group_sticker";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String TAG_STYLE = "style";
    public static final String TAG_NAME = "name";
    public static final String tag_LINK = "link";
    
    AdapterList adapterList;
    ArrayList<InforListNew> list;
    ThemeLibrarySticker parentActivity;
    /**
     * View made visible once at least one group is added.
     */
    View lv;
    /**
     * When false, fetched groups are never added to the list.
     */
    boolean show;
   
   
    public LoadGroupSticker(ThemeLibrarySticker parentActivity, AdapterList adapterList,ArrayList<InforListNew> list,  View v, boolean show) 
    {
    	this.parentActivity=parentActivity;
        this.lv =v;
        this.adapterList=adapterList;
       this.list=list;
        this.show=show;
        // url_all_products is static, so all instances share it, and each constructor sets it
        // again.
        url_all_products=AppUtil.getURL_SEVER_GROUP_STICKER_PHP();
        
        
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
 
        // A null response ends the run with adsList empty, so onPostExecute changes nothing.
        if(json==null)
        {
        	
        	return "";
        	
        }
        Log.d("All Products: ", json.toString());
 
        try {
            // Checking for SUCCESS TAG
            int success = json.getInt(TAG_SUCCESS);
 
            // Any value other than 1 shows the error toast. A missing success key throws
            // JSONException instead and shows nothing.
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
                    String type = c.getString(TAG_STYLE);
                    String name=c.getString(TAG_NAME);
                    String link=c.getString(tag_LINK);
                    
                    // A group counts as installed when its icon_style.png exists in its type
                    // folder, and an installed group is left out.
                    String filePN=AppUtil.getPath_Main_Sticker()+"/"+type+"/icon_style.png";
                    if(Util.checkExitFile(filePN)==true)
                    	continue;
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
 
                    // adding each child node to HashMap key => value
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_STYLE, ""+type);
                    map.put(TAG_NAME, ""+name);
                    map.put(tag_LINK, ""+link);
 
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
    	    // Any exception here is swallowed, so a failure partway leaves the items added so far
    	    // in the list.
    	    if (adsList!=null && adsList.size()!=0 &&show==true)
    	    {
    	    	lv.setVisibility(View.VISIBLE);
    	    	for(int i=0; i<adsList.size();i++)
    	    	{
    	    		
    	    		// The map's link value goes into the item's souce field.
    	    		list.add(new InforListNew(adsList.get(i).get(TAG_ICON),adsList.get(i).get(TAG_STYLE),adsList.get(i).get(TAG_NAME), adsList.get(i).get(tag_LINK)));
    	    		// The adapter is notified once for each added item.
    	    		adapterList.notifyDataSetChanged();
    	    	}
    	    	
    	    	
    	    }
    	}
    	catch(Exception e)
    	{}
    	
   }

   
 
}
