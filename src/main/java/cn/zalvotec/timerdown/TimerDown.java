/*
 * Shows countdown labels for a web page, each keyed by the caller's buy_id. Adding a label reads
 * the call's parameters into shared fields, inflates a label view, inserts it into the named frame
 * and starts a Timer for it. The Timer's task fires every 100 ms and updates the label's
 * minutes:seconds:milliseconds text on the UI thread. When the end time passes, the task shows a
 * closing text, cancels and drops its Timer, and reports the buy_id back through the adding call's
 * context. Labels can be removed one at a time by buy_id or all at once.
 */
package cn.zalvotec.timerdown;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerDown extends UZModule {

	public TimerDown(UZWebView webView) {
		super(webView);
		// UTC keeps the local zone offset out of the formatted remainder.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * @Title: jsmethod_startTimer
	 * @Description: 开始计时器
	 * @return: void
	 */
	public void jsmethod_startTimer() {

	}

	/**
	 * Seconds and milliseconds of the countdown, formatted in UTC after its whole minutes: 125,000 ms
	 * shows "02:05:00", and 3,725,000 ms shows "62:05:00".
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(":ss:SS");

	/**
	 * Both maps share buy_id keys; an expired label leaves timers but stays in views until it is
	 * deleted or cleared.
	 */
	private HashMap<String, View> views = new HashMap<String, View>();
	private HashMap<String, Timer> timers = new HashMap<String, Timer>();
	/**
	 * These fields hold only the values of the latest add call.
	 */
	private String paramYunBuyId;
	private String paramFram;
	private int paramx;
	private int paramy;
	private int paramh;
	private int paramw;
	private int fontSize;
	private String colorText;

	/**
	 * @Title: jsmethod_addCountDownLabel
	 * @Description: 添加一个倒计时标记
	 * @param uzModuleContext
	 * @return: void
	 */
	public void jsmethod_addCountDownLabel(UZModuleContext uzModuleContext) {
		// getParam must run first, since every later step reads the fields it fills.
		getParam(uzModuleContext);
		View vTimerDown = View.inflate(getContext(), UZResourcesIDFinder.getResLayoutID("timer_down"), null);
		MyTextView mTvTime = vTimerDown.findViewById(UZResourcesIDFinder.getResIdID("tv_time"));
		// A buy_id already present, even one whose countdown has ended, is ignored and the freshly
		// inflated view is dropped.
		if (views.get(paramYunBuyId) == null) {
			views.put(paramYunBuyId, vTimerDown);
			timers.put(paramYunBuyId, new Timer());
			// The first tick comes after 100 ms, then one every 100 ms.
			timers.get(paramYunBuyId).schedule(
					new TimerClass(uzModuleContext, paramYunBuyId, mTvTime, colorText, Float.valueOf(fontSize),
							uzModuleContext.optString("end_time", "")), 100, 100);
			// 将元素插入到您指定的fram中
			if (paramh == 0) {
				// An h of 0 means the label wraps its content.
				paramh = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			RelativeLayout.LayoutParams rllayParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, paramh);
			// x and y become the left and top margins inside the frame.
			rllayParams.setMargins(paramx, paramy, 0, 0);
			insertViewToCurWindow(vTimerDown, rllayParams, paramFram, false);
		}
	}

	private void getParam(UZModuleContext uzModuleContext) {
		paramYunBuyId = uzModuleContext.optString("buy_id", "");
		paramFram = uzModuleContext.optString("frame", "");
		fontSize = uzModuleContext.optInt("fontsize", 14);
		colorText = uzModuleContext.optString("color", "#FFFFFF");
		// Keys are read in order rect, x, y, h, w; a missing key stops reading and the later fields
		// keep their previous values.
		try {
			JSONObject jsonObject = uzModuleContext.getJSONObject("rect");
			paramx = jsonObject.getInt("x");
			paramy = jsonObject.getInt("y");
			paramh = jsonObject.getInt("h");
			paramw = jsonObject.getInt("w");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: jsmethod_deleteCountDownLabelByID
	 * @Description: 把已添加的计时标记删除
	 * @param uzModuleContext
	 * @return: void
	 */
	public void jsmethod_deleteCountDownLabelByID(UZModuleContext uzModuleContext) {
		String yunBuyId = uzModuleContext.optString("buy_id", "");
		if (yunBuyId != null) {
			View view = views.remove(yunBuyId);
			removeViewFromCurWindow(view);
			// The timer may already be gone because the task removes it when its countdown ends.
			Timer timer = timers.remove(yunBuyId);
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	/**
	 * @Title: jsmethod_clearCountDownLabel
	 * @Description: 清除所有的倒计时标记数据
	 * @return: void
	 */
	public void jsmethod_clearCountDownLabel(UZModuleContext uzModuleContext) {
		Iterator<Entry<String, View>> iterator = views.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, View> entry = iterator.next();
			removeViewFromCurWindow(entry.getValue());
		}
		views.clear();
		// Every timer is cancelled so no task keeps writing to a removed label.
		for (Timer timer : timers.values()) {
			timer.cancel();
		}
		timers.clear();
	}

	/**
	 * 定时器
	 */
	class TimerClass extends TimerTask {
		private MyTextView mTvTime;
		private String yunBuyId;

		/**
		 * Colour and size are set once here; endTime must parse as a long count of seconds, which
		 * is scaled to milliseconds.
		 */
		public TimerClass(UZModuleContext uzModuleContext, String yunBuyId, MyTextView mTvTime, String colorText,
				Float sizeText, String endTime) {
			this.uzModuleContext = uzModuleContext;
			this.yunBuyId = yunBuyId;
			this.mTvTime = mTvTime;
			mTvTime.setTextColor(Color.parseColor(colorText));
			mTvTime.setTextSize(sizeText);
			endDate.setTime(Long.parseLong(endTime) * 1000);
		}

		/**
		 * Once false, later ticks do nothing, which covers a tick already queued on the UI thread
		 * when the timer was cancelled.
		 */
		private boolean isTimeOk = true;
		Date endDate = new Date();
		Date curDate = new Date();
		private UZModuleContext uzModuleContext;

		@Override
		public void run() {
			// Timer tasks run on a background thread, so the view is only touched inside
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (isTimeOk) {
						curDate.setTime(System.currentTimeMillis());
						// With the end 10,000 ms away, this gives "00" plus ":10:00", so the label
						// reads "00:10:00".
						long diff = endDate.getTime() - curDate.getTime();
						mTvTime.setText(String.format("%02d", diff / 60000) + simpleDateFormat.format(diff));
						if (diff <= 0) {
							mTvTime.setText("正在揭晓");
							if (timers.get(yunBuyId) != null) {
								timers.get(yunBuyId).cancel();
							}
							// Only the timer entry goes; the view stays in place showing the
							// closing text.
							timers.remove(yunBuyId);
							isTimeOk = false;
							try {
								// This runs once per label and returns its buy_id to the caller
								// that added it.
								uzModuleContext.success(new JSONObject().put("buy_id", yunBuyId), true);
							} catch (JSONException e) {
								e.printStackTrace();
							} // 给H5调用方法
						}
					}
				}
			});
		}
	}
}
