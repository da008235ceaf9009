/*
 * Robolectric tests for TimerDown. The constructor builds a window whose child 0 is a UZWebView;
 * the stub module inserts labels into that view's parent, so labels occupy indexes 1 and up. add()
 * sends a JSON context through jsmethod_addCountDownLabel. label() waits on the real clock and
 * then runs queued main-thread work, so the countdown text has moved between reads.
 */
package cn.zalvotec.timerdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerDownTest {
	final RelativeLayout window;
	final TimerDown timerDown;
	/**
	 * Seconds, the same unit as the end_time values the tests send.
	 */
	final long now = System.currentTimeMillis() / 1000;

	public TimerDownTest() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		window = new RelativeLayout(activity);
		UZWebView webView = new UZWebView(activity);
		window.addView(webView);
		activity.setContentView(window);
		timerDown = new TimerDown(webView);
	}

	UZModuleContext add(String buyId, long endTime) throws Exception {
		// The test expects h:0 to give a WRAP_CONTENT height, and expects x and y as the left and
		// top margins.
		UZModuleContext context = new UZModuleContext("{buy_id:" + buyId + ", rect:{x:5, y:7, h:0, w:90}, color:'#FF0000', end_time:" + endTime + "}");
		timerDown.jsmethod_addCountDownLabel(context);
		return context;
	}

	TextView label(int index) throws Exception {
		// Lets the wall clock advance so successive reads differ, then idle() runs the runnables
		// posted to the paused main looper, which Robolectric would not run on its own.
		Thread.sleep(350);
		shadowOf(Looper.getMainLooper()).idle();
		// Each label is a ViewGroup wrapper whose first child is the TextView.
		return (TextView) ((ViewGroup) window.getChildAt(index)).getChildAt(0);
	}

	@Test
	public void labelsCountDownThenShowTheEndOnce() throws Exception {
		add("'a'", now + 100);
		UZModuleContext ended = add("'b'", now - 1);
		// A repeated buy_id adds a third child instead of replacing 'a', as the count below shows.
		add("'a'", now - 1);
		assertEquals(3, window.getChildCount());
		TextView running = label(1);
		String text = running.getText().toString();
		// 100 s ahead minus about 0.35 s reads as 01:39 followed by a 2- or 3-digit fraction.
		assertTrue(text, text.matches("01:3\\d:\\d{2,3}"));
		assertEquals(Color.RED, running.getCurrentTextColor());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) window.getChildAt(1).getLayoutParams();
		assertEquals(5, params.leftMargin);
		assertEquals(7, params.topMargin);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
		assertNotEquals(text, label(1).getText().toString());
		assertEquals("正在揭晓", label(2).getText().toString());
		// Several ticks have passed, yet 'b' has called back only once.
		assertEquals(1, ended.results.size());
		assertEquals("b", ended.results.get(0).getString("buy_id"));
		// With no rect or colour the label is still added. 3700 s shows as 61 minutes, not as
		// hours.
		timerDown.jsmethod_addCountDownLabel(new UZModuleContext("{buy_id:'c', end_time:" + (now + 3700) + "}"));
		text = label(3).getText().toString();
		assertTrue(text, text.matches("61:3\\d:\\d{2,3}"));
	}

	@Test
	public void deleteRemovesOneLabelAndStopsItThenClearRemovesTheRest() throws Exception {
		add("'a'", now + 100);
		add("'b'", now + 100);
		add("'c'", now + 100);
		TextView deleted = label(2);
		timerDown.jsmethod_deleteCountDownLabelByID(new UZModuleContext("{buy_id:'b'}"));
		// An unknown id changes nothing: the count of 3 is the web view plus 'a' and 'c'.
		timerDown.jsmethod_deleteCountDownLabelByID(new UZModuleContext("{buy_id:'unknown'}"));
		assertEquals(3, window.getChildCount());
		assertEquals(-1, window.indexOfChild((ViewGroup) deleted.getParent()));
		String text = label(1).getText().toString();
		String stopped = deleted.getText().toString();
		assertNotEquals(text, label(1).getText().toString());
		// The deleted label's text stays frozen while label 1 keeps changing, so its timer has
		// stopped.
		assertEquals(stopped, deleted.getText().toString());
		timerDown.jsmethod_clearCountDownLabel(null);
		assertEquals(1, window.getChildCount());
	}
}
