/*
 * Builds the storage paths and server URLs the app uses from two roots: rootFilePath on external
 * storage and AppConst.URL_SEVER. Path getters with no argument return a folder, and those taking
 * a name return a file or subfolder inside it. Four folder getters also create their folder on
 * each call; the rest only compose strings. createAllFolderIfNotExit makes the full folder tree
 * and its .nomedia markers, and the plain getters rely on that tree existing when their paths are
 * written to.
 */
package com.cs.crazyeffect;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppUtil {

    /**
     * Computed once when the class loads, as the external storage path plus "/" plus
     * AppConst.PACKAGE_APP. It is public and mutable, so reassigning it changes every path built
     * afterwards.
     */
    public static String rootFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConst.PACKAGE_APP;

    /**
     * folder for temporary images
     */
    public static String getPath_ImageTemp() {
        // Only composes the path; the folder itself is made by createAllFolderIfNotExit.
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/image_temp";
        return temp_out;
    }

    public static String getPath_ImageTemp(String name) {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/image_temp/" + name;
        return temp_out;
    }

    public static String getURL_SEVER_ADS_ICON_PHP() {
        // Each server getter appends a fixed path under public_html/android_ads to
        // AppConst.URL_SEVER. The name variants append the caller's file name unchanged, with no
        // encoding.
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
    }

    public static String getURL_SEVER_ADS_BANER_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_baner.php";
    }

    public static String getURL_SEVER_ADS_BANNER_DATA(String name) {
        return AppConst.URL_SEVER + "/public_html/android_ads/image/baner/" + name;
    }

    public static String getURL_SEVER_ADS_ICON_DATA(String name) {
        return AppConst.URL_SEVER + "/public_html/android_ads/image/icon/" + name;
    }

    public static String getURL_SEVER_MUSIC_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_music.php";
    }

    public static String getURL_SEVER_THEME_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_theme_video_pip.php";
    }
	public static String getURL_SEVER_THEME_ANI_PHP() {
		return AppConst.URL_SEVER + "/public_html/android_ads/get_all_theme_selfied_creative.php";
	}

    public static String getURL_SEVER_EFFECT_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_effect_video.php";
    }

    public static String getURL_SEVER_EFFECT_DATA(String name) {
        return AppConst.URL_SEVER + "/public_html/android_ads/Effect_Video/" + name;
    }

    public static String getPath_Main_Sticker() {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/sticker";
        return temp_out;
    }

	public static String getURL_SEVER_ICON_THEME_ANIMATION(String NodeparentLink, String icon) {
		return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_SELFIED/" + NodeparentLink
				+ "/" + icon;
	}

	public static String getURL_SEVER_DATA_THEME_ANIMATION(String NodeparentLink) {
		// The data file lives in a folder named after itself: NodeparentLink "abc" gives
		// .../CREATIVE_SELFIED/abc/abc.ip.
		return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_SELFIED/" + NodeparentLink
				+ "/" + NodeparentLink + ".ip";
	}

    public static String getURL_SEVER_MUSIC_DATA(String name) {
        return AppConst.URL_SEVER + "/public_html/android_ads/sound/" + name;
    }

    /**
     * folder border theme
     */

    public static String get_Path_Border_Theme() {
        String rootFile = rootFilePath + "/border_theme";
        // Creates the folder on every call before returning it, unlike the named overload further
        // down, which only composes the path.
        Util.createDirIfNotExistsFullPaht(rootFile);
        return rootFile;
    }

    /**
     * folder music
     */
    public static String get_Path_Music() {
        String rootFile = rootFilePath + "/music";
        Util.createDirIfNotExistsFullPaht(rootFile);
        return rootFile;
    }

    /**
     * Returns the file path inside the music folder without creating anything.
     */
    public static String get_Path_Music(String name) {
        String rootFile = rootFilePath + "/music/" + name;
        return rootFile;
    }

    /**
     * folder input image
     */
    public static String get_PathInput_Image() {
        String rootFile = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(rootFile);
        return rootFile;
    }

    /**
     * folder effect video
     */

    public static String get_Path_Effect_Video(String name) {
        // The named overload only composes the path; the no-argument get_Path_Effect_Video creates
        // the folder.
        String rootFile = rootFilePath + "/effect_video/" + name;
        return rootFile;
    }

    public static String get_Path_Effect_Video() {
        String rootFile = rootFilePath + "/effect_video";
        Util.createDirIfNotExistsFullPaht(rootFile);
        return rootFile;
    }

    public static String get_Path_Image_Input(String name) {
        String rootFile = rootFilePath + "/input_image/" + name;
        return rootFile;
    }

    /**
     * Returns the same string as get_Path_Image_Input for the same name.
     */
    public static String getPrefixInputImage(String name) {
        String rootFile = rootFilePath;
        String nameImagesInput = rootFile + "/input_image/" + name;
        return nameImagesInput;
    }

    public static String getPrefixInputImage() {
        String rootFile = rootFilePath;
        // Returns a format pattern rather than a file: String.format with 3 yields
        // .../input_image/3.jpg.
        String nameImagesInput = rootFile + "/input_image/%d.jpg";
        return nameImagesInput;
    }

    /**
     * temp out
     */

    public static String getPath_Out_Temp(String name) {
        String rootFile = rootFilePath;
        // Prefixes the name with Util.createNameTime(), so the name "video.mp4" becomes
        // output_temp/ plus the time text plus video.mp4. The caller supplies the extension and
        // any separator.
        String temp_out = rootFile + "/output_temp/" + Util.createNameTime() + name;
        return temp_out;
    }

    public static String getPath_Out_Temp() {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/output_temp";
        return temp_out;
    }

    /**
     * out put
     */

    public static String getPath_Out_Put(String name) {
        String rootFile = rootFilePath;
        // Uses the same scheme as getPath_Out_Temp(String) but under output; the folder itself
        // comes from createAllFolderIfNotExit.
        String temp_out = rootFile + "/output/" + Util.createNameTime() + name;
        return temp_out;
    }

    public static String getPath_Out_Put() {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/output";
        return temp_out;
    }

    public static String getPaht_Out_Collage(String suffix) {
        String rootFile = rootFilePath;
        // The suffix, such as ".jpg", is appended directly after the time-based name from
        // Util.createNameTime().
        String temp_out = rootFile + "/photocollage/" + Util.createNameTime() + suffix;
        return temp_out;
    }

    public static String getPaht_Out_Collage() {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/photocollage";
        return temp_out;
    }

    public static String getPath_Ani_Theme() {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/ani_theme";
        return temp_out;
    }

    public static String get_Path_Border_Theme(String name) {
        // Joins name onto border_theme without creating the folder; get_Path_Border_Theme() does
        // that.
        String rootFile = rootFilePath + "/border_theme/" + name;
        return rootFile;
    }

    public static String getPath_Ani_Theme(String name) {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/ani_theme/" + name;
        return temp_out;
    }

    public static String getPath_DataTemp() {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/temp_data";
        return temp_out;
    }

    public static String getPath_Music_Background() {
        String rootFile = rootFilePath;
        String temp_out = rootFile + "/data_music_background";
        return temp_out;
    }

    public static String getPath_Sub_Sticker(String subtype) {
        String rootFile = rootFilePath;
        // subtype names a subfolder of sticker; nothing is created here.
        String temp_out = rootFile + "/sticker/" + subtype;
        return temp_out;
    }

    public static String getURL_SEVER_MAIN_STICKER_PHP() {

        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_main_sticker.php";
    }

    public static String getURL_SEVER_GROUP_STICKER_PHP() {

        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_group_sticker.php";
    }

    public static String getURL_SEVER_GROUP_STICKER(String name) {

        // Uses the same GROUP_STICKER folder as getURL_SEVER_ICON_GROUP_STICKER, so both give
        // identical URLs for the same name.
        return AppConst.URL_SEVER + "/public_html/android_ads/GROUP_STICKER/" + name;
    }

	public static String getURL_SEVER_ICON_GROUP_STICKER(String icon) {

		return AppConst.URL_SEVER + "/public_html/android_ads/GROUP_STICKER/" + icon;
	}

	public static String getURL_SEVER_ICON_MAIN_STICKER(String name) {

        return AppConst.URL_SEVER + "/public_html/android_ads/STICKER_LIBRARY/" + name;
    }

    public static String getURL_SEVER_UPDATE_THONG_KE_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/update_thong_ke.php";
    }

    public static String getURL_SEVER_SUB_STICKER_PHP() {

        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_sub_sticker.php";
    }

    public static void createAllFolderIfNotExit() {
        // Creates each folder through Util.createDirIfNotExistsFullPaht. Every folder must exist
        // before the marker files below, since File.createNewFile fails when its parent directory
        // is missing.
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/data_music_background");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/input_image");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/output_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/music");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/border_theme");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/effect_video");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/photocollage");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/ani_theme");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/temp_data");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/temp_data");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/image_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/data_music_background");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/output");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/style_icon");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/sticker");

        // .nomedia keeps these folders out of the media gallery
        AppUtil.createNewFile(rootFilePath + "/image_temp", ".nomedia");
        // Output, output_temp, photocollage, music and data_music_background receive no marker
        // here.
        AppUtil.createNewFile(rootFilePath + "/temp_data", ".nomedia");
        AppUtil.createNewFile(rootFilePath + "/input_image", ".nomedia");
        AppUtil.createNewFile(rootFilePath + "/border_theme", ".nomedia");
        AppUtil.createNewFile(rootFilePath + "/effect_video", ".nomedia");
        AppUtil.createNewFile(rootFilePath + "/ani_theme", ".nomedia");
        AppUtil.createNewFile(rootFilePath + "/style_icon", ".nomedia");
        AppUtil.createNewFile(rootFilePath + "/sticker", ".nomedia");

    }

    /**
     * Creates an empty file called name inside path; File.createNewFile leaves an existing file
     * untouched. Any exception, such as a missing parent folder or lacking storage permission, is
     * caught and logged under tag xx, so callers never learn of a failure.
     */
    public static void createNewFile(String path, String name) {
        try {
            // Joins path and name with "/"; a path ending in "/" still works because File
            // normalizes doubled separators.
            File file = new File(path + "/" + name);
            file.createNewFile();

        } catch (Exception e) {
            Log.d("xx", "can't create new file");
        }
    }

}
