/*
 * Downloads a single sticker file straight into the sub-sticker folder of its type, showing
 * progress in a dialog. On success it hides the markdownload view and shows a toast. The
 * constructor creates the folders. doInBackground streams the URL to the file and sets flag and
 * finishdownload. onPostExecute dismisses the dialog and picks the failure or success branch from
 * flag and cancelDownload. Nothing is unpacked here, and cancelDow only sets the flag that the
 * copy loop polls.
 */
package com.cs.crazyeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadSubSticker extends AsyncTask<Void, String, Void> 
{
	String urlString,typesub;
	Activity mContext;
	ProgressDialog dialog;
	boolean cancelDownload;
	boolean finishdownload;
	boolean flag = true;
	String name;
	Handler hand;
	/**
	 * View that is hidden once the file has been saved.
	 */
	View markdownload;
	public DownloadSubSticker( Activity mContext, View markdownload,ProgressDialog dialog,String urlString,String typesub,String name) 
	{
		this.dialog=dialog;
		this.urlString = urlString;
		this.mContext = mContext;
		this.name=name;
		this.typesub=typesub;
		this.markdownload=markdownload;
		
		
		AppUtil.createAllFolderIfNotExit();
		// Creates the folder that doInBackground places linkSave in.
		Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Sub_Sticker(typesub));

	}

	public boolean isFinish()
	{
		return finishdownload;
	}

	/**
	 * Only sets the flag and does not cancel the task, so onPostExecute still runs. With flag true
	 * and cancelDownload true, it takes neither branch after dismissing the dialog.
	 */
	public void cancelDow()
	{
		this.cancelDownload=true;
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		dialog.show();
		flag = true;
	
	}

	@Override
	protected Void doInBackground(Void... f_url) 
	{
		InputStream input = null;
		OutputStream output = null;
		try 
		{
			String linkSave=AppUtil.getPath_Sub_Sticker(typesub)+"/"+name;
			// A name such as "../x" is refused before any connection is made, which ends in the
			// catch with flag false.
			if (!isInsideFolder(AppUtil.getPath_Sub_Sticker(typesub), linkSave))
			{
				throw new IOException("Invalid file name: " + name);
			}

			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			input = new BufferedInputStream(url.openStream(),8192);

			output = new FileOutputStream(linkSave);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) 
			{
				if(cancelDownload==true)
				{
					break;
				}
				total += count;
				// Example: 512 of 2048 bytes gives 25, and a missing length of -1 keeps the bar at
				// 0.
				int percent = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
				publishProgress("" + percent);
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			if(cancelDownload==false)
				finishdownload=true;
			if(cancelDownload==true)
			{
				// The partial file of a cancelled download is deleted here, because the cancel
				// path in onPostExecute does no cleanup.
				Util.deleteDir(new File(linkSave));
			}
		} 
		catch (Exception e) 
		{
			Log.e("Error: ", e.toString());
			Util.closeQuietly(output);
			Util.closeQuietly(input);
			flag = false;
			if(cancelDownload==false)
				finishdownload=true;
		}
		return null;
	}

	protected void onProgressUpdate(String... progress) 
	{
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	/**
	 * Same rule as in the archive task: the file's canonical path must start with the base
	 * folder's canonical path plus a separator.
	 */
	private static boolean isInsideFolder(String base, String path)
	{
		try
		{
			String basePath = new File(base).getCanonicalPath();
			return new File(path).getCanonicalPath().startsWith(basePath + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	@Override
	protected void onPostExecute(Void file_url) 
	{	
		
		try
		{
		if (dialog != null && dialog.isShowing()) 
		{
			dialog.dismiss();
		}
		}
		catch (final IllegalArgumentException e)
		{
		}
		catch (final Exception e)
		{
		}
		finally
		{
			dialog = null;
		}
		// On error the partial file is removed, after the same path check used before writing.
		if (flag == false) 
		{
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			
			String linkSave=AppUtil.getPath_Sub_Sticker(typesub)+"/"+this.name;
			if (isInsideFolder(AppUtil.getPath_Sub_Sticker(typesub), linkSave))
				Util.deleteDir(new File(linkSave));
		}
		else if (!cancelDownload)
		{
			// Reached only on success without a cancel. invalidate asks for a redraw of the now
			// hidden view.
			markdownload.setVisibility(View.INVISIBLE);
			markdownload.invalidate();
			Toast.makeText(mContext, "Download complete", Toast.LENGTH_SHORT).show();
		}
	}


}
