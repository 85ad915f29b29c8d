/*
 * Drives the shop as a TV remote would. Each test builds the shop with the hall's extras and waits
 * until its grid shows four goods loaded from the shop service. It selects a cell with
 * DPAD_CENTER, then builds the QR pay screen itself from the intent the shop started for result.
 * The tests check that goods are fetched only once across openings. They also check the QR
 * screen's labels and its decodable code, polling until the order is paid, and the results passed
 * back to the shop and from the shop. setUp clears the adapter's static goods, and tearDown
 * destroys the QR screen so its poller ends.
 */
package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;

import app.payhall.pay.GoodsAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import cyberix.tvguand.R;
import standin.ShopService;
import standin.StandIn;

/**
 * Native graphics mode gives real bitmap pixels, which the QR test needs in order to decode the
 * drawn code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayHallActivityTest {
	/**
	 * Kept so tearDown can shut down the QR screen created by buy().
	 */
	private ActivityController<WeiXinQRCPayActivity> qrController;

	@Before
	public void setUp() {
		// Touched first so the server the shop talks to exists before any activity is built.
		StandIn.server();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // keys, as from a remote
		// GoodsAdapter keeps loaded goods in static fields; clearing them makes each test fetch
		// anew, which the fetch-once count relies on.
		GoodsAdapter.goods = null;
		GoodsAdapter.itemSource.clear();
	}

	@After
	public void tearDown() {
		if (qrController != null)
			qrController.pause().stop().destroy(); // ends the pay-status poller
	}

	/** The hall's intent: PhoneMajiongActivity's shop button. */
	private static PayHallActivity openShop() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayHallActivity.class);
		intent.putExtra("uname", "player1");
		intent.putExtra("playercoin", "100000");
		intent.putExtra("grade", 3);
		PayHallActivity shop = Robolectric.buildActivity(PayHallActivity.class, intent).setup().get();
		GridView grid = shop.findViewById(R.id.payhall_gridview);
		// Four cells mean the fetch finished and the adapter laid out the goods.
		waitFor(() -> grid.getChildCount() == 4);
		return shop;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 200 polls 25 ms apart, about 5 s, idling the main looper between polls so
		// callbacks posted from fetch threads run.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/** Chooses grid item index with the remote's OK key and opens the QR pay screen the shop starts. */
	private WeiXinQRCPayActivity buy(PayHallActivity shop, int index) throws Exception {
		GridView grid = shop.findViewById(R.id.payhall_gridview);
		// Focus and selection come first so that DPAD_CENTER acts on item index; idling lets the
		// selection settle before the key arrives.
		grid.requestFocus();
		grid.setSelection(index);
		shadowOf(Looper.getMainLooper()).idle();
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		// The start shows up only after the looper runs, hence the wait instead of an immediate
		// read.
		waitFor(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(WeiXinQRCPayActivity.class.getName(), started.intent.getComponent().getClassName());
		// Robolectric does not launch started activities itself, so the test builds the QR screen
		// from the shop's intent.
		qrController = Robolectric.buildActivity(WeiXinQRCPayActivity.class, started.intent).setup();
		return qrController.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void openShopFetchesGoodsOnceAndShowsThem() throws Exception {
		// Counts fetches before opening, so the total after two openings shows exactly one new
		// request.
		int served = ShopService.goodsRequests();
		PayHallActivity shop = openShop();
		View cell = ((GridView) shop.findViewById(R.id.payhall_gridview)).getChildAt(1);
		assertEquals("30万金币", ((TextView) cell.findViewById(R.id.payhall_item_name)).getText().toString());
		assertEquals("30元", ((TextView) cell.findViewById(R.id.payhall_item_price)).getText().toString());
		// Cell 1 is the second goods item; its icon is checked by the resource id it was created
		// from.
		assertEquals(R.drawable.shop_goods2, shadowOf(((ImageView) cell.findViewById(R.id.payhall_item_icon)).getDrawable()).getCreatedFromResId());

		openShop(); // opened again: the loaded goods are shown without a second fetch
		assertEquals(served + 1, ShopService.goodsRequests());
	}

	@Test
	public void buyingAnItemOpensQrPayScreenForItsOrder() throws Exception {
		// The order id the shop hands the QR screen starts with "WX", and the labels carry the
		// user, that order, and the goods name and price.
		WeiXinQRCPayActivity qr = buy(openShop(), 1);
		String order = qr.getIntent().getStringExtra("orid");
		assertTrue(order.startsWith("WX"));
		assertEquals("账户名：player1", text(qr, R.id.pay_tv_weixin_useid));
		assertEquals("订单号：" + order, text(qr, R.id.pay_tv_weixin_order));
		assertEquals("商品名称：30万金币", text(qr, R.id.pay_tv_weixin_goodname));
		assertEquals("支付金额：30元", text(qr, R.id.pay_tv_weixin_money));
		waitFor(() -> qr.qrCodeView.getDrawable() != null);
		// At this mdpi qualifier density scaling is 1, so the intrinsic width equals the bitmap's
		// pixel width.
		assertEquals(216, qr.qrCodeView.getDrawable().getIntrinsicWidth());
		// the code on the screen is a real QR code of the order's pay link
		Bitmap code = ((BitmapDrawable) qr.qrCodeView.getDrawable()).getBitmap();
		// Pixels are copied out as ARGB ints, the form RGBLuminanceSource takes.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		// The decoded link must end with "=" plus the order id; the link itself is the failure
		// message.
		assertTrue(link, link.endsWith("=" + order));
	}

	@Test
	public void unpaidOrderKeepsPollingAndPaidOrderReturnsResult0() throws Exception {
		PayHallActivity shop = openShop();
		WeiXinQRCPayActivity qr = buy(shop, 0);
		String order = qr.orderId;
		// At least three status polls while unpaid show that the screen keeps polling rather than
		// giving up.
		waitFor(() -> ShopService.polls(order) >= 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(qr.isFinishing()); // unpaid: the QR screen stays and the shop has no result
		assertFalse(shop.isFinishing());

		// Once the service reports the order paid, the poller finishes the QR screen with code
		// 1000 and isPay true.
		ShopService.markPaid(order);
		waitFor(qr::isFinishing);
		assertEquals(1000, shadowOf(qr).getResultCode());
		Intent payResult = shadowOf(qr).getResultIntent();
		assertTrue(payResult.getBooleanExtra("isPay", false));
		// The QR result is handed to the shop by hand; the shop then finishes with code 1000 and
		// result 0.
		shadowOf(shop).receiveResult(qr.getIntent(), 1000, payResult);
		assertTrue(shop.isFinishing());
		assertEquals(1000, shadowOf(shop).getResultCode());
		assertEquals(0, shadowOf(shop).getResultIntent().getIntExtra("result", 1));
	}

	@Test
	public void backOnQrScreenReturnsToShopAndBackOnShopToHall() throws Exception {
		PayHallActivity shop = openShop();
		WeiXinQRCPayActivity qr = buy(shop, 2);
		// Back on the QR screen finishes it with no result intent, and the shop, given
		// RESULT_CANCELED, stays open.
		qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(qr.isFinishing());
		assertNull(shadowOf(qr).getResultIntent());
		shadowOf(shop).receiveResult(qr.getIntent(), Activity.RESULT_CANCELED, null);
		assertFalse(shop.isFinishing());

		// Back on the shop finishes it canceled with no data for the hall.
		shop.onBackPressed();
		assertTrue(shop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());
		assertNull(shadowOf(shop).getResultIntent());
	}
}
