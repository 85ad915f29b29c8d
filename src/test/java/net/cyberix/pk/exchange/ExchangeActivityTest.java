/*
 * Opens ExchangeActivity under Robolectric for a new server account with a set amount of jade. It
 * waits until the goods grid is filled and the loading dialog is gone, then drives the order form
 * popup. submit clicks through and returns the text of the toast it produces, which lets tests
 * check each validation message and balance change in turn. Every test tears its activity down
 * through its controller.
 */
package net.cyberix.pk.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cyberix.tvguand.LoadingDialog;
import cyberix.tvguand.R;
import standin.StandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ExchangeActivityTest {
	/**
	 * Static counter making each test's account name new within a run.
	 */
	private static int players;
	private ActivityController<ExchangeActivity> controller;
	private ExchangeActivity activity;
	private State.Account account;

	/** A new player with the given jade opens the shop as the hall starts it; waits for the goods. */
	private void open(int jade) throws Exception {
		account = StandIn.server().state.create("exch" + (++players), "pw", "ex" + players);
		account.jade = jade;
		// Opens the shop with the intent extra the hall passes, naming the account by uname.
		Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("uname", account.name);
		controller = Robolectric.buildActivity(ExchangeActivity.class, intent).setup();
		activity = controller.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The goods arrive asynchronously; loadingDialog becomes null once loading ends.
				return grid().getCount() > 0 && activity.loadingDialog == null;
			}
		});
	}

	@After
	public void close() {
		// Pause, stop and destroy in order, only when a test got as far as building the activity.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 250 polls of 20 ms, about 5 s in real time, idling the main looper each time
		// without moving its clock.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	private GridView grid() {
		return (GridView) activity.findViewById(R.id.exchangeList);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private View choose(int position) {
		// A null view is enough, since the activity reads only the position.
		grid().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// The form is the content of the popup that the click opens.
		return activity.exchangePopup.getPopupWindow().getContentView();
	}

	private void fill(View form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	/** Clicks submit and returns the toast it leads to. */
	private String submit(View form) throws Exception {
		// Stores the current toast so the wait can detect a new one even when the message text
		// repeats.
		final Toast before = ShadowToast.getLatestToast();
		form.findViewById(R.id.exchange_order_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != before && activity.loadingDialog == null;
			}
		});
		return text(ShadowToast.getLatestToast().getView(), R.id.text0);
	}

	@Test
	public void openShowsLoadingThenBalanceAndGoods() throws Exception {
		open(500);
		// The latest dialog is the LoadingDialog; it has already been dismissed, so it is no
		// longer showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertEquals("正在加载中...", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.id_tv_loadingmsg));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("500", text(activity.getWindow().getDecorView(), R.id.feicuinum));
		assertEquals(4, grid().getCount());
		View item = grid().getAdapter().getView(0, null, grid());
		assertEquals("10元话费", text(item, R.id.exchange_item_name));
		assertEquals("翡翠: 100", text(item, R.id.exchange_item_cost));
		assertTrue(text(item, R.id.exchange_item_stock).startsWith("库存: "));
		// The item image is a 100 px wide bitmap.
		assertEquals(100, ((BitmapDrawable) ((ImageView) item.findViewById(R.id.exchange_item_img)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void chooseItemPopsUpOrderForm() throws Exception {
		open(500);
		View form = choose(1);
		assertTrue(activity.exchangePopup.getPopupWindow().isShowing());
		assertTrue(text(form, R.id.exchange_order_name).startsWith("保温杯"));
		assertEquals("所需翡翠: 300", text(form, R.id.exchange_order_cost));
		assertTrue(text(form, R.id.exchange_order_jade).startsWith("您的翡翠: 500"));
		assertEquals(View.VISIBLE, form.findViewById(R.id.exchange_order_address).getVisibility());
		// Item 1's form shows the address field and hides the second phone field.
		assertEquals(View.GONE, form.findViewById(R.id.exchange_order_phone2).getVisibility());
		// the four fields and both buttons fit in the form: the buttons are not squeezed
		View close = form.findViewById(R.id.exchange_order_close);
		int shown = close.getHeight();
		close.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the button's natural height; the height after layout
		// must match it.
		assertEquals(close.getMeasuredHeight(), shown);
	}

	@Test
	public void eachMissingOrWrongFieldHasItsMessage() throws Exception {
		open(500);
		View form = choose(0);
		fill(form, R.id.exchange_order_phone, "13800000000");
		fill(form, R.id.exchange_order_phone2, "13800000001");
		// Item 0's form has two phone fields that must match.
		assertEquals("两次输入手机号码不一致，请重新输入手机号码", submit(form));
		// Item 1's form asks for more fields. Filling them one at a time shows the order of
		// checks: phone, address, ID number, name, then the name's format.
		form = choose(1);
		fill(form, R.id.exchange_order_phone, "");
		assertEquals("手机号码不能为空", submit(form));
		fill(form, R.id.exchange_order_phone, "13800000000");
		assertEquals("领奖地址不能为空", submit(form));
		fill(form, R.id.exchange_order_address, "北京市 东城区1号");
		assertEquals("身份证号不能为空", submit(form));
		fill(form, R.id.exchange_order_idnumber, "110101199001011234");
		assertEquals("领奖姓名不能为空", submit(form));
		fill(form, R.id.exchange_order_recipient, "张3");
		// A name containing a digit is refused with its own message.
		assertEquals("请输入正确的姓名", submit(form));
		// Refused submissions never charge jade.
		assertEquals(500, account.jade);
	}

	@Test
	public void validFormIsExchangedOrRefused() throws Exception {
		open(500);
		View form = choose(1);
		fill(form, R.id.exchange_order_phone, "13800000000");
		fill(form, R.id.exchange_order_address, "北京市东城区1号");
		fill(form, R.id.exchange_order_idnumber, "110101199001011234");
		fill(form, R.id.exchange_order_recipient, "张三");
		assertEquals("兑换成功: 保温杯", submit(form));
		// 500 minus item 1's cost of 300 leaves 200, shown both in the header and on the form with
		// an exchange count of 1.
		assertEquals(200, account.jade);
		assertEquals("200", text(activity.getWindow().getDecorView(), R.id.feicuinum));
		assertTrue(text(form, R.id.exchange_order_jade).startsWith("您的翡翠: 200  已兑换1次"));
		// With 200 left, the same 300-jade item is refused and the balance stays the same.
		assertTrue(submit(form).startsWith("您的翡翠或道具不够"));
		assertEquals(200, account.jade);
		form = choose(2);
		fill(form, R.id.exchange_order_phone, "13800000000");
		// Item 2 is refused as out of stock with only the phone filled in.
		assertEquals("该物品已兑换完", submit(form));
	}

	@Test
	public void backReturnsToHall() throws Exception {
		open(500);
		// The back button finishes the shop.
		activity.findViewById(R.id.backKey).performClick();
		assertTrue(activity.isFinishing());
	}
}
