/*
 * Downloads a sticker archive in the background and shows its progress in a dialog. When the
 * download succeeds, it unpacks the archive into a folder under the main sticker folder named by
 * the list item's type, writes the item's name to a data.txt file, and removes the item from the
 * list the adapter shows. doInBackground streams the URL into a file and sets flag and
 * finishdownload. onPostExecute reads those two fields to choose between unpacking and cleanup.
 * cancelDow sets cancelDownload, which the copy loop polls, and cancels the task. Any path built
 * from source or the item type is checked with isInsideFolder before it is written, unpacked or
 * deleted.
 */
package com.cs.crazyeffect;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadLibSticker extends AsyncTask<Void, String, Void> 
{
	/**
	 * Chunk size for unzip's buffered streams and reads. It is static and not final, so changing
	 * it affects every later unzip call.
	 */
	static int BUFFER_SIZE = 1024;
	 AdapterList adapterList;
	 ArrayList<InforListNew> listArray;
	 /**
	  * Position of the downloaded item in listArray. onPostExecute reads that item's type and
	  * name, and removes the item after a successful unpack.
	  */
	 int index;
		String urlString;
		ThemeLibrarySticker mContext;
		ProgressDialog dialog;
		/**
		 * cancelDownload is polled by the copy loop. finishdownload is set when the transfer ends
		 * without a cancel, even after an error. flag starts true and drops to false on any error,
		 * so success needs both flag and finishdownload.
		 */
		boolean cancelDownload;
		boolean finishdownload;
		boolean flag = true;
		/**
		 * File name of the downloaded archive, relative to the main sticker folder.
		 */
		String source;
		String name;
		View parent;

		public DownloadLibSticker(ThemeLibrarySticker mContext,AdapterList adapterList, ArrayList<InforListNew> listArray, int index, ProgressDialog dialog,String urlString, String source,String name) 
		{
			this.urlString = urlString;
			this.mContext = mContext;
			this.source=source;
			this.index=index;
			this.name=name;
			this.dialog=dialog;
			this.adapterList=adapterList;
			this.listArray=listArray;
			AppUtil.createAllFolderIfNotExit();
	        cancelDownload=false;
	        finishdownload=false;	        
		}

		/**
		 * True once doInBackground has ended without a cancel, whether the download succeeded or
		 * failed.
		 */
		public boolean isFinish()
		{
			return finishdownload;
		}

		/**
		 * The flag lets the copy loop stop at its next chunk, and cancel(true) interrupts the
		 * worker. A cancelled task gets onCancelled instead of onPostExecute, so doInBackground
		 * removes the partial file itself.
		 */
		public void cancelDow()
		{
			this.cancelDownload=true;
			cancel(true);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Runs on the UI thread before the transfer starts. The dialog is dismissed only in
			// onPostExecute.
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
				// Only spaces are encoded, e.g. "a b.zip" becomes "a%20b.zip".
				urlString=urlString.replace(" ", "%20");

				String linkFull=AppUtil.getPath_Main_Sticker()+"/"+source;
				// A source such as "../x" that resolves outside the main sticker folder is refused
				// before any connection is made. The IOException leads to the catch, where flag
				// becomes false.
				if (!isInsideFolder(AppUtil.getPath_Main_Sticker(), linkFull))
				{
					throw new IOException("Invalid file name: " + source);
				}
				
				URL url = new URL(urlString);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getContentLength gives -1 when the server sends no length. The progress formula
				// below treats that case as 0 percent.
				int lenghtOfFile = conection.getContentLength();
				// The body is read through url.openStream(), which opens a new connection. The
				// first connection only supplies the length.
				input = new BufferedInputStream(url.openStream(),8192);

				output = new FileOutputStream(linkFull);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Cancellation is checked after each read but before the write, so a cancel drops
				// the chunk just read.
				while ((count = input.read(data)) != -1) 
				{
					if(cancelDownload)
					{
						break;
					}
					total += count;
					// Example: 512 of 2048 bytes gives 25. total is a long, so total * 100 does
					// not overflow on large files. An unknown length keeps the bar at 0.
					int percent = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
					// Progress is sent as a decimal string, and onProgressUpdate parses it back.
					publishProgress("" + percent);
					output.write(data, 0, count);
				}
				
				
				if(cancelDownload==false)
					finishdownload=true;

				output.flush();
				output.close();
				input.close();
				// A cancelled transfer leaves a partial archive, which is deleted only after the
				// streams are closed.
				if(cancelDownload==true)
				{
					Util.deleteDir(new File(linkFull));
				}
			} 
			catch (Exception e) 
			{
				Log.e("Error: ", e.toString());
				Util.closeQuietly(output);
				Util.closeQuietly(input);
				flag = false;
				// An error still marks the task finished unless it was cancelled. flag = false is
				// what makes onPostExecute treat the run as a failure. A cancelled task gets no
				// onPostExecute, so its partial archive is deleted here.
				if(cancelDownload==false)
					finishdownload=true;
				else if(output!=null)
					Util.deleteDir(new File(AppUtil.getPath_Main_Sticker()+"/"+source));
			}
			return null;
		}

		/**
		 * Runs on the UI thread with the value from publishProgress, e.g. "25" sets the bar to 25.
		 */
		protected void onProgressUpdate(String... progress) 
		{
			dialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * Resolves both paths canonically, which removes ".." segments and symbolic links, then
		 * requires path to start with the base plus a separator. The base folder itself fails, and
		 * so does a sibling such as "stickers2" next to "stickers". Any resolution error counts as
		 * outside.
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

		/**
		 * Extracts every entry under location, creating folders as needed and overwriting existing
		 * files. Errors are logged and rethrown, so the caller can tell that extraction failed.
		 */
		public static void unzip(String zipFile, String location)
				throws IOException {
			int size;
			byte[] buffer = new byte[BUFFER_SIZE];

			try {
				// The trailing slash makes location plus the entry name a path inside the folder,
				// e.g. "out" and "a.png" give "out/a.png".
				if (!location.endsWith("/")) {
					location += "/";
				}

				File f = new File(location);
				if (!f.isDirectory()) {
					f.mkdirs();
				}
				
				ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
						new FileInputStream(zipFile), BUFFER_SIZE));
				try {
					ZipEntry ze = null;
					while ((ze = zin.getNextEntry()) != null) {
						String path = location + ze.getName();
						File unzipFile = new File(path);

						// skip entries that would end up outside the target folder
						if (!unzipFile.getCanonicalPath().startsWith(
								new File(location).getCanonicalPath() + File.separator)) {
							continue;
						}

						if (ze.isDirectory()) {
							if (!unzipFile.isDirectory()) {
								unzipFile.mkdirs();
							}
						} else {
							// check for and create parent directories if they
							// don't exist
							File parentDir = unzipFile.getParentFile();
							if (null != parentDir) {
								if (!parentDir.isDirectory()) {
									parentDir.mkdirs();
								}
							}

							// unzip the file
							FileOutputStream out = new FileOutputStream(
									unzipFile, false);
							BufferedOutputStream fout = new BufferedOutputStream(
									out, BUFFER_SIZE);
							try {
								// Reading from zin stops at the end of the current entry, not at
								// the end of the whole archive.
								while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
									fout.write(buffer, 0, size);
								}

								zin.closeEntry();
							}
							finally {
								// flush and close run even if a read or write fails, so the output
								// file is released before the exception moves on.
								fout.flush();
								fout.close();
							}
						}
					}
				}
				finally {
					zin.close();
				}
			}
			catch (Exception e) {
				Log.e("XXX", "Unzip exception", e);
				throw e;
			}
		}
		

		@Override
		protected void onPostExecute(Void file_url) 
		{	
			try
			{
				// Unpacking happens here on the UI thread, and only when the transfer ended with
				// no error and no cancel.
				if (flag &&finishdownload) 
				{
	                    
	                    String linkFull=AppUtil.getPath_Main_Sticker()+"/"+source;
						// The item's type names the destination folder, so it is checked the same
						// way as source before anything is created.
						String linkOut=AppUtil.getPath_Main_Sticker()+"/"+listArray.get(index).type;
						if (!isInsideFolder(AppUtil.getPath_Main_Sticker(), linkFull)
								|| !isInsideFolder(AppUtil.getPath_Main_Sticker(), linkOut))
						{
							throw new IOException("Invalid sticker path: " + listArray.get(index).type);
						}
		                Util.createDirIfNotExistsFullPaht(linkOut);
		                unzip(linkFull, linkOut);
						// The name file is written only after unzip returns, so a failed unpack
						// skips it and leaves the archive for the failure cleanup below.
						Util.writeToFile( mContext, AppUtil.getPath_Sub_Sticker(listArray.get(index).type) +"/data.txt",listArray.get(index).name);
		                
	                    Util.deleteDir(new File(linkFull));
				}
			}
			catch(Exception e)
			{
				Log.e("xx", e.toString());
				// A failed unzip or a refused path counts as a failed download.
				flag = false;
			}
			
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
				// The dialog reference is dropped whether or not dismissing it threw.
				dialog = null;
			}
			if (flag &&finishdownload) 
			{
				// runOnUiThread runs the action at once when called on the UI thread, as
				// onPostExecute is.
				mContext.runOnUiThread(new Runnable() 
	    		{
	    	    	  public void run() 
	    	    	  {
	    	            	 // Checked because the list may have shrunk since the task was
	    	            	 // created.
	    	            	 if(index<listArray.size())
	    	            		 listArray.remove(index);
	    	            	 adapterList.notifyDataSetChanged();
	    	          }      
	    		});
				// Called only after a successful download and unpack.
				mContext.loadInterstitialAd1();
			}
			if (flag == false) 
			{
				Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
				// On failure, the partial archive is deleted, checked first since source is part of
				// the path.
				String linkFull=AppUtil.getPath_Main_Sticker()+"/"+source;
				if (isInsideFolder(AppUtil.getPath_Main_Sticker(), linkFull))
					Util.deleteDir(new File(linkFull));
			}
		}
	
	
}
