/*
 * Static helpers for a three-button dialog, the app storage folder, external storage state,
 * recursive file search, APK install and screen density.
 */
package com.pribenia.commsdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public final class CommonUtils {

	/**
	 * btn1 is the positive button, btn2 the neutral one and btn3 the negative one; the message
	 * gets a newline and two tabs in front and a newline after.
	 */
	public static Dialog createDialog(
			Context ctx, 
			String title, String msg, 
			String btn1, DialogInterface.OnClickListener btn1Listener,
			String btn2, DialogInterface.OnClickListener btn2Listener, 
			String btn3, DialogInterface.OnClickListener btn3Listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		String space = "\n\t\t";
		builder.setMessage(space+msg+"\n");
		builder.setPositiveButton(btn1, btn1Listener);
		builder.setNeutralButton(btn2, btn2Listener);
		builder.setNegativeButton(btn3, btn3Listener);
		return builder.create();
	}
	
	/**
	 * mkdirs also creates any missing parent folders.
	 */
	public static void ensureAppDirectory() {
		File dir = new File(AppConfig.storageDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	//递归查找文件夹下相同的文件
	public static boolean findFileRecursive(String path, String fileName) {
		boolean flag = false;
		// Creates the app folder before searching, whatever path is given.
		ensureAppDirectory();
		File rootFile = new File(path);
		if (!rootFile.isDirectory()) {
			
		} else {
			String[] list = rootFile.list();
			for (int i = 0; list != null && i < list.length; i++) {
				File f = new File(path + "/" + list[i]);
				if (!f.isDirectory()) {
					if (fileName.equals(f.getName())) {
						return true;
					}
				}else if(f.isDirectory()){// 判断是否为文件夹
					if (findFileRecursive(path + "/" + list[i], fileName)) {
						return true;
					}
				}
			}
		}
		return flag;
	}
	
	public static void installApk(Context context, String name) {
		// Looks only in the app folder, and does nothing when the file is missing.
		String appPath = AppConfig.storageDir + File.separator + name;
		if (new File(appPath).exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets a non-Activity context launch the installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(appPath)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	/**
	 * Density is the dp-to-pixel factor, for example 2.0 on a 320 dpi screen.
	 */
	public static float getDisplayDensity(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	
}
