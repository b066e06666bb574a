/*
 * Holds device details in static fields. The screen width and height are read once from the system
 * display metrics when the class loads. load(Context) copies the Android ID and the build
 * manufacturer, model, OS release and product names.
 */
package com.norbetro.discover.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceInfo {

    private static final int screenWidth;
    private static final int screenHeight;
    static {
        // Resources.getSystem needs no Context, so this static block can run before any load call.
        final DisplayMetrics displayMetrics = Resources.getSystem()
                .getDisplayMetrics();

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

    }

	private static String androidId;

    private static String manufacturer;
    private static String model;
    private static String osVersion;
    private static String product;

    public static int getScreenWidth(){
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }


	/**
	 * Values are overwritten on every call, and the fields keep their null defaults until load has
	 * run.
	 */
	public static void load(Context ctx){
		androidId = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);


        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        product = Build.PRODUCT;
	}
}
