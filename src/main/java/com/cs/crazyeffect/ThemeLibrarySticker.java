package com.cs.crazyeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The sticker library: lists the server's sticker groups not installed yet, and downloads and
 * installs the one tapped. The editor opens it for a result and reloads its categories on return.
 */
public class ThemeLibrarySticker extends Activity {
    ListView listView;
    AdapterList adapterList;
    ArrayList<InforListNew> listArray = new ArrayList<InforListNew>();
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        FrameLayout root = (FrameLayout) findViewById(R.id.parent);
        root.setBackgroundColor(Color.WHITE);
        listView = new ListView(this);
        listView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(listView);
        adapterList = new AdapterList(this, listArray);
        listView.setAdapter(adapterList);
        // LoadGroupSticker shows the list once groups arrive.
        listView.setVisibility(View.INVISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downloadGroup(position);
            }
        });
        new LoadGroupSticker(this, adapterList, listArray, listView, true).execute();
    }

    public void downloadGroup(int index) {
        InforListNew item = listArray.get(index);
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(true);
        final DownloadLibSticker dthread = new DownloadLibSticker(this, adapterList, listArray, index, pDialog, AppUtil.getURL_SEVER_GROUP_STICKER(item.souce), item.souce, item.name);
        dthread.execute();
        // As in the editor, dismissing the dialog before the end cancels the download.
        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dthread.isFinish()) {
                    Toast.makeText(ThemeLibrarySticker.this, "Download Canceled", Toast.LENGTH_SHORT).show();
                    dthread.cancelDow();
                }
            }
        });
    }

    /**
     * Called by DownloadLibSticker once a group is installed: loads an interstitial and shows it
     * when it arrives.
     */
    public void loadInterstitialAd1() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConst.id_full_admob);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
