/*
 * Shows a QR code for one order with labels for account, order id, goods name and amount, all read
 * from intent extras. onCreate builds ActivityMessageHandler on the main thread and then starts
 * worker threads. QrDrawableLoadTask downloads the image when "qrcurl" is non-empty, and
 * PayResultPoller polls the order when "orid" is non-empty too. These threads talk back through
 * the package-private fields and through handler messages: 1 shows the image and 2 reports paid.
 * onCreate then positions and sizes every view from scaled dimensions. onDestroy raises destroyed
 * so the poller stops, and the back key or button closes the screen without a result.
 */
package com.evrevan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;

import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

import cyberix.tvguand.R;

public class WeiXinQRCPayActivity extends Activity implements
		OnFocusChangeListener {

	/**
	 * Set in onCreate and cleared in onDestroy; null when no instance is alive.
	 */
	public static WeiXinQRCPayActivity currentActivity;
	private String userName = "";
	private RelativeLayout rootLayout;

	ImageView qrCodeView;

	/**
	 * Created on the main thread in onCreate, so its handleMessage can touch views even when
	 * worker threads send the messages.
	 */
	Handler handler;
	/**
	 * Written by the download thread just before it sends message 1, which displays it; a failed
	 * download leaves it null.
	 */
	Drawable qrDrawable;

	private TextView titleView;
	private TextView userIdView;
	private TextView goodsNameView;
	private TextView moneyView;
	private TextView gmPhoneView;
	private ImageButton backButton;
	private TextView tipsView;
	private TextView orderView;

	/**
	 * The "" defaults matter: missing "orid" or "qrcurl" extras keep the worker threads from
	 * starting.
	 */
	String orderId = "";
	String qrCodeUrl = "";
	private String itemName = "";
	private String money = "";
	
	/**
	 * Shared with the poller thread, where "1" means paid; other replies keep polling.
	 */
	volatile String payResult="0";
	/**
	 * Volatile so the poller thread sees the onDestroy write and leaves its loop.
	 */
	volatile boolean destroyed=false;
	

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		currentActivity = this;
		Intent params = getIntent();
		if (params.hasExtra("uname")) {
			userName = params.getStringExtra("uname");
		}

		if (params.hasExtra("orid")) {

			orderId = params.getStringExtra("orid");
		}
		if (params.hasExtra("qrcurl")) {

			qrCodeUrl = params.getStringExtra("qrcurl");
		}
		if (params.hasExtra("itemname")) {

			itemName = params.getStringExtra("itemname");
		}
		if (params.hasExtra("money")) {

			money = params.getStringExtra("money");
		}
		Logger.log("WeiXinQRCPayActivity onCreate orid = " + orderId + " qrcurl = " + qrCodeUrl);
		
		// Must exist before either thread starts, because both send through it.
		handler = new ActivityMessageHandler(this);
		if (rootLayout == null) {
			LayoutInflater inflater = this.getLayoutInflater();
			rootLayout = (RelativeLayout) inflater.inflate(
					R.layout.weixin2dcode_pay, null);
			setContentView(rootLayout);
			qrCodeView = (ImageView) findViewById(R.id.pay_iv_weixin_show2dCode);
			backButton = (ImageButton) findViewById(R.id.pay_tv_weixin_back);
			backButton.setOnClickListener(new BackClickListener(this));
			backButton.setOnFocusChangeListener(this);
			// The back button starts focused with its selected background, so it is the first
			// control the keys reach.
			if (!backButton.hasFocus()) {
				backButton.setFocusable(true);
				backButton.setFocusableInTouchMode(true);
				backButton
						.setBackgroundResource(R.drawable.daymatch_hall_back_select);
				backButton.requestFocus();
			}
			if(qrCodeUrl.compareTo("")!=0){
				// The download runs off the main thread, and the image arrives later through
				// message 1.
				new Thread(new QrDrawableLoadTask(this)).start();
			}
			
			titleView = (TextView) findViewById(R.id.pay_tv_weixin_title);
			userIdView = (TextView) findViewById(R.id.pay_tv_weixin_useid);
			userIdView.setText("账户名：" + userName);
			orderView = (TextView) findViewById(R.id.pay_tv_weixin_order);
			orderView.setText("订单号：" + orderId);
			goodsNameView = (TextView) findViewById(R.id.pay_tv_weixin_goodname);
			goodsNameView.setText("商品名称：" + itemName);
			moneyView = (TextView) findViewById(R.id.pay_tv_weixin_money);
			moneyView.setText("支付金额：" + money + "元");
			gmPhoneView = (TextView) findViewById(R.id.pay_tv_weixin_gmphonenum);
			tipsView = (TextView) findViewById(R.id.pay_tv_weixin_tips);
			// Polling needs both the QR url and an order id to query.
			if(qrCodeUrl.compareTo("")!=0&&orderId.compareTo("")!=0){
				new Thread(new PayResultPoller(this)).start();
			}
		} else {

			setContentView(rootLayout);
		}

		Resources res = getResources();

		// Each view's left margin is a dimension times scaleX and its top one times scaleY,
		// truncated, e.g. 200.0 px with scaleX 1.5 gives 300.
		RelativeLayout.LayoutParams qrcLP = (RelativeLayout.LayoutParams) qrCodeView
				.getLayoutParams();
		int top = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.img_wx_qrc_top));
		int left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.img_wx_qrc_left));
		qrcLP.width = (int) (GameConfig.scaleX * this.getResources().getDimension(
				R.dimen.img_wx_qrc_width));
		qrcLP.height = (int) (GameConfig.scaleY * this.getResources().getDimension(
				R.dimen.img_wx_qrc_height));
		qrcLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) titleView
				.getLayoutParams();
		top = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.wx_qrc_title_top));
		left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_title_left));
		titleLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams userIDLP = (RelativeLayout.LayoutParams) userIdView
				.getLayoutParams();
		top = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.wx_qrc_useid_top));
		left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_useid_left));
		userIDLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams orderLP = (RelativeLayout.LayoutParams) orderView
				.getLayoutParams();
		top = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.wx_qrc_order_top));
		left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_order_left));
		orderLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams goodsLP = (RelativeLayout.LayoutParams) goodsNameView
				.getLayoutParams();
		top = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.wx_qrc_goodsname_top));
		left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_goodsname_left));
		goodsLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams moneyLP = (RelativeLayout.LayoutParams) moneyView
				.getLayoutParams();
		top = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.wx_qrc_money_top));
		left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_money_left));
		moneyLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams gmphoneLP = (RelativeLayout.LayoutParams) gmPhoneView
				.getLayoutParams();
		top = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.wx_qrc_gmphonenum_top));
		left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_gmphonenum_left));
		gmphoneLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams tipsLP = (RelativeLayout.LayoutParams) tipsView
				.getLayoutParams();
		top = (int) (GameConfig.scaleY * res.getDimension(R.dimen.wx_qrc_tips_top));
		left = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_tips_left));
		tipsLP.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams backlp = (RelativeLayout.LayoutParams) backButton
				.getLayoutParams();
		int backTop = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.wx_qrc_back_top));
		int backLeft = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.wx_qrc_back_left));
		backlp.width = (int) (GameConfig.scaleX * this.getResources()
				.getDimension(R.dimen.wx_qrc_back_width));
		backlp.height = (int) (GameConfig.scaleY * this.getResources()
				.getDimension(R.dimen.wx_qrc_back_height));
		backlp.setMargins(backLeft, backTop, 0, 0);

		// At a scaleX of exactly 1.0 the sizes are fixed pixels (60.5 for the title, 50.5 for the
		// rest) and display density is ignored.
		if (1.0 == GameConfig.scaleX) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleX
					* (60.5f));
			userIdView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleX
					* (50.5f));
			orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleX
					* (50.5f));
			goodsNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleX
					* (50.5f));
			moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleX
					* (50.5f));
			gmPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleX
					* (50.5f));
			tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleX
					* (50.5f));
		}

		else {
			// Otherwise the size is (60 × density + 0.5) × scaleX pixels, e.g. density 2 and
			// scaleX 0.75 give 120.5 × 0.75 = 90.375 px.
			titleView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					GameConfig.scaleX
							* ((60f * getResources().getDisplayMetrics().density) + 0.5f));
			userIdView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					GameConfig.scaleX
							* ((50f * getResources().getDisplayMetrics().density) + 0.5f));
			orderView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					GameConfig.scaleX
							* ((50f * getResources().getDisplayMetrics().density) + 0.5f));
			goodsNameView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					GameConfig.scaleX
							* ((50f * getResources().getDisplayMetrics().density) + 0.5f));
			moneyView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					GameConfig.scaleX
							* ((50f * getResources().getDisplayMetrics().density) + 0.5f));
			gmPhoneView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					GameConfig.scaleX
							* ((50f * getResources().getDisplayMetrics().density) + 0.5f));
			tipsView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					GameConfig.scaleX
							* ((50f * getResources().getDisplayMetrics().density) + 0.5f));

		}
	}

	protected void onDestroy() {
		// Set before tearing down so the poller exits once its current request returns, sending
		// nothing unless that reply was "1".
		destroyed=true;
		super.onDestroy();
		currentActivity = null;

	}

	/**
	 * Swaps the back button between its selected and normal backgrounds as focus arrives and
	 * leaves.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.pay_tv_weixin_back:
			if (hasFocus) {

				backButton
						.setBackgroundResource(R.drawable.daymatch_hall_back_select);
			} else {

				backButton
						.setBackgroundResource(R.drawable.daymatch_hall_back_normal);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Blocking network fetch and decode, called from QrDrawableLoadTask's worker thread. Any
	 * exception is logged and yields null, which the handler then sets as an empty image.
	 */
	static Drawable downloadDrawable(String url) {

		Drawable drawable = null;
		try {
			InputStream stream = new URL(url).openStream();
			drawable = Drawable.createFromStream(stream, "wxqrc.jpg");
			stream.close();
		} catch (Exception e) {

			Logger.log("err in tool loadImageFromNetwork " + e.toString());
		}
		if (drawable != null) {

			Logger.log("tool loadImageFromNetwork:not null drawable");
		} else {

			Logger.log("tool loadImageFromNetwork:null drawable");
		}

		return drawable;

	}

	/**
	 * Back finishes without setResult, so the calling screen gets no data. Other keys go to the
	 * default handling, which is also the fallback after an exception.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		try {

			Logger.log("WeiXinQRCPayActivity keyCode:" + keyCode);
			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				WeiXinQRCPayActivity.this.finish();
				handled = true;
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;

			}

		} catch (Exception ex) {

			Logger.log("WeiXinQRCPayActivity onKeyDown err:" + ex.toString());
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * Pairs with onResume to report pauses and resumes to the MobclickAgent analytics library.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
