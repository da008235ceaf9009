/*
 * A runnable walk-through rather than a check: it reuses TimerDownTest's window and helpers to add
 * two countdown labels and prints their text over time. It then deletes and clears the labels, and
 * drives WXEntryActivity with WXEntryActivityTest.reply, printing the broadcast that results.
 */
package cn.zalvotec.timerdown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pridator.yiyuanyungou.wxapi.WXEntryActivity;
import cn.pridator.yiyuanyungou.wxapi.WXEntryActivityTest;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the hosts' parts, the APICloud engine's and WeChat's, and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		TimerDownTest engine = new TimerDownTest();
		long now = System.currentTimeMillis() / 1000;
		// soon ends 3 s from now and ended is already 1 s past, so one label counts and the other
		// shows its end text at once.
		UZModuleContext soon = engine.add("'soon'", now + 3);
		UZModuleContext ended = engine.add("'ended'", now - 1);
		// Each pass calls label() twice and each call sleeps 350 ms, so seven passes take about
		// 4.9 s and soon crosses its end time partway through.
		for (int i = 0; i < 7; i++) {
			System.out.println("soon: " + engine.label(1).getText() + "\tended: " + engine.label(2).getText());
		}
		System.out.println("callbacks: " + soon.results + " " + ended.results);
		engine.timerDown.jsmethod_deleteCountDownLabelByID(new UZModuleContext("{buy_id:'soon'}"));
		// Child 0 is the web view, so subtracting 1 leaves the number of labels.
		System.out.println("labels after delete: " + (engine.window.getChildCount() - 1));
		engine.timerDown.jsmethod_clearCountDownLabel(null);
		System.out.println("labels after clear: " + (engine.window.getChildCount() - 1));

		Application app = RuntimeEnvironment.getApplication();
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "code-from-wechat";
		Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.reply(app, resp)).setup();
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		System.out.println("broadcast " + sent.getAction() + " to " + sent.getPackage() + ": " + sent.getExtras());
	}
}
