// Stand-in for the APICloud engine's web view; it hands its context to UZResourcesIDFinder.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

	public UZWebView(Context context) {
		super(context);
		UZResourcesIDFinder.context = context.getApplicationContext();
	}
}
