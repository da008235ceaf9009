// Stand-in for the APICloud WeChat module's Util: only getAppId, read from the string resource wx_app_id.
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

public class Util {

	public static String getAppId(Context context) {
		return context.getString(context.getResources().getIdentifier("wx_app_id", "string", context.getPackageName()));
	}
}
