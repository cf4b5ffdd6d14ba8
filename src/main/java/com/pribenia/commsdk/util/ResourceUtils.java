/*
 * Lookups keyed by strings. getResourceId finds an inner class of the app's R class by its simple
 * name and reads a static int field from it. getMetaDataString reads a string from the application
 * meta-data and has a fixed fallback.
 */
package com.pribenia.commsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

public final class ResourceUtils {

	/**
	 * 得到相应文件下相应变量的值
	 * @param context 
	 * @param className 内部类名，如layout
	 * @param valueName 相应变量名
	 * @return：变量ID
	 */
	public static int getResourceId(Context context, String className, String valueName) {
		String packageName = context.getPackageName();// 得到包名，如com.android.calculator2
		int id = 0; //默认变量值为0
		Class<?> resource = null; // 包名下的R类
		Class<?> classType = null; // 存放"R.layout"这样的字符串通过反射转变的类，如class R$layout来帮助对应类型读取变量
		try {
			resource = Class.forName(packageName + ".R"); // 得到包名下的R类
			Class<?>[] c = resource.getClasses(); // 取得R类中的所有内部类，如class R$id、class R$layout
			for (int i = 0; i < c.length; i++) {
				String name = c[i].getName().split("\\$")[1]; // 获取内部类的名称，如获取layout
				if (name.equals(className)) { // 找到和className相同的内部类
					classType = c[i];
					break;
				}
			}
			if (classType != null) {
				Field field = classType.getField(valueName); // 获取相应内部类型下的变量名，如class R$layout 中的main
				id = field.getInt(classType); // 得到相应的变量ID
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		} 
		return id;
	}
	
	public static String getMetaDataString(Context context, String name) {
		String defaultValue = "Galaxy Font";
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// getString with a default returns the fallback when the key is absent or null; an
				// empty value skips the early return but is still returned by the final return.
				defaultValue = appInfo.metaData.getString(name, defaultValue);
				if (!TextUtils.isEmpty(defaultValue)) {
					return defaultValue;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

}
