/*
 * Shows a grid of shop goods, and a click on a cell starts an order for that position through
 * PayOrderRequester. When a launched screen returns an intent, its "isPay" extra is turned into
 * this activity's own result: code 1000 with "result" 0 for paid or 1 otherwise, then the hall
 * closes. The goods list is fetched through GoodsLoader only while the static GoodsAdapter.goods
 * is null. The static currentActivity points at the live instance from onCreate until onDestroy.
 */
package com.evrevan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import app.payhall.goods.GoodsLoader;
import app.payhall.pay.GoodsAdapter;
import app.payhall.pay.PayOrderRequester;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

import cyberix.tvguand.R;

public class PayHallActivity extends Activity implements
		OnFocusChangeListener {

	/**
	 * Null whenever no hall instance has been created or the last one was destroyed.
	 */
	public static PayHallActivity currentActivity;
	private RelativeLayout rootLayout;
	/**
	 * Stays 0 when the "grade" extra is absent; here it is only logged.
	 */
	private int grade;
	private String userName;
	private GridView gridView;
	public GoodsAdapter adapter;

	/**
	 * Callers see 0 for paid and 1 for unpaid under result code 1000.
	 */
	private void setResultAndFinish(boolean isPay) {
		Intent intent = new Intent();
		if (isPay) {
			intent.putExtra("result", 0);
		} else {
			intent.putExtra("result", 1);
		}
		setResult(1000, intent);
		finish();
	}

	/**
	 * The grid position is passed unchanged as the goods index, together with the user name taken
	 * from the intent.
	 */
	protected final void startPay(int index) {

		new PayOrderRequester(this, userName, index).startOrder();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("支付结果返回： " + requestCode);
		// requestCode is not checked, and an empty return with no intent leaves the hall open
		// instead of finishing it.
		if (data != null) {
			Logger.log("支付结果返回data.： " + data.getBooleanExtra("isPay", false));
			if (data.getBooleanExtra("isPay", false)) {
				Logger.log("付费成功");
				setResultAndFinish(true);
			} else {
				Logger.log("付费失败");
				setResultAndFinish(false);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		currentActivity = this;
		Intent intent = getIntent();
		if (intent.hasExtra("uname")) {
			userName = intent.getStringExtra("uname");
		}

		if (intent.hasExtra("grade")) {

			grade = intent.getIntExtra("grade", -1);
		}
		Logger.log("server grade = " + grade);
		if (rootLayout == null) {
			LayoutInflater inflater = this.getLayoutInflater();
			rootLayout = (RelativeLayout) inflater.inflate(R.layout.payhall,
					null);
			setContentView(rootLayout);
			gridView = (GridView) findViewById(R.id.payhall_gridview);

			// The adapter is built over the static GoodsAdapter.itemSource, so all hall instances
			// show the same item data.
			adapter = new GoodsAdapter(this, GoodsAdapter.itemSource);
			gridView.setAdapter(adapter);
			gridView.setOnFocusChangeListener(this);
			gridView.setOnItemClickListener(new PayItemClickListener(this));

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView
					.getLayoutParams();
			// Margins are resource dimensions scaled by GameConfig and truncated by the int cast,
			// e.g. 100.0 px with scaleY 0.75 gives 75.
			lp.topMargin = (int) (GameConfig.scaleY * this.getResources()
					.getDimension(R.dimen.shop_gridview_top));
			lp.leftMargin = (int) (GameConfig.scaleX * this.getResources()
					.getDimension(R.dimen.shop_gridview_left));
			lp.bottomMargin = (int) (GameConfig.scaleY * this.getResources()
					.getDimension(R.dimen.shop_gridview_marginbottom));
			lp.rightMargin = (int) (GameConfig.scaleX * this.getResources()
					.getDimension(R.dimen.shop_gridview_marginright));

		} else {

			setContentView(rootLayout);
		}
		// A later opening reuses goods that are already loaded, so the XML is fetched at most once
		// while that static stays set.
		if (GoodsAdapter.goods == null) {

			GoodsLoader loader = new GoodsLoader(this);
			// The loader takes a two-slot array; only the first slot is filled.
			String[] urls = new String[2];
			urls[0] = GameConfig.shopUrl + "/tv_51pay/gameshop_tv.xml";
			loader.loadGoods(urls);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		currentActivity = null;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			// The selector is set on every focus gain and left in place on loss.
			gridView.setSelector(R.drawable.shop_kuang);
			Logger.log("兑换物品聚焦");
		} else {
			Logger.log("兑换物品不聚焦");
		}
	}

	public void onPause() {
		super.onPause();
		// Pairs with onResume so the MobclickAgent analytics library sees each pause and resume.
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
