// Stand-in for the APICloud engine's module base: one window, the parent of the module's web view.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	private final UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	public Context getContext() {
		return webView.getContext();
	}

	public void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * frame and fixed are ignored here, and the view always goes into the web view's parent; the
	 * engine uses them to choose the frame and whether the view scrolls.
	 */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String frame, boolean fixed) {
		((ViewGroup) webView.getParent()).addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		((ViewGroup) webView.getParent()).removeView(view);
	}
}
