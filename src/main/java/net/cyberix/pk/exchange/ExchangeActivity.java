/*
 * Shows the exchange shop screen in full-screen landscape. onCreate shows a loading dialog and
 * starts ExchangeInfoTask. It then builds an ExchangeHandler, wires focus and click listeners on
 * the back button and goods grid, and scales sizes and margins by GameConfig's factors. Last, it
 * builds the OrderTask popup around the handler. The package-level fields hold shared state:
 * ExchangeHandler writes the order and recipient fields and reads the count fields.
 * showLoadingDialog and the handler's cases 8 to 10 open and close the one dialog. onDestroy
 * releases the image cache and drops the view references.
 */
package net.cyberix.pk.exchange;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import cyberix.tvguand.LoadingDialog;
import cyberix.tvguand.R;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

public class ExchangeActivity extends Activity implements View.OnFocusChangeListener {
	/**
	 * Created in onCreate and passed to OrderTask, so OrderTask holds whatever value it has when
	 * the popup is built.
	 */
	Handler uiHandler;
	OrderTask exchangePopup;
	
	/**
	 * jadeCount and exchangeNumText are text. Case 10 with arg1 2 in ExchangeHandler parses them
	 * into jadeValue and exchangeNumValue when they are not blank. A blank jadeCount is shown as
	 * 0.
	 */
	String jadeCount = "";
	TextView jadeCountText;
	int jadeValue = 0;
	String exchangeNumText = "";
	int exchangeNumValue = 0;
	String userName;
	private GridView exchangeGrid;

    private ExchangeAdapter gridAdapter;
	private ImageButton backButton;
	private ImageView jadeImage;
	private TextView footerTipText;
	
	//兑换物品相关信息
    int cost = 0;
    int stock = 0;
    int level = 0;
    int count = 0;
    String goodsName = "";
    String goodsId = "";

	/**
	 * Filled from the space-split string in message 7. Fields a given arg1 does not use are set to
	 * empty strings.
	 */
	String phone = "";
	String phoneConfirm= "";
	String address = "";
	String idNumber = "";
	String recipientName = "";
	
	LoadingDialog loadingDialog;
	
	/**
	 * Cancels and dismisses any dialog still held before showing the new one, so only one is kept.
	 * Touches outside it do not close it.
	 */
	public final void showLoadingDialog(String message) {
	    if (loadingDialog !=  null) {
	    	loadingDialog.cancel();
	    	loadingDialog.dismiss();
	    	loadingDialog = null;
	    }
	    loadingDialog = new LoadingDialog(this, message);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Logger.log("ExchangeActivity Create");
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.exchangeshop);
			
			// The factors are computed only while both are still 0, so values set earlier are
			// kept.
			if ((0.0f == GameConfig.scaleX && 0.0f == GameConfig.scaleY)){
				getConfigSize();
			}
			
			Intent intent = getIntent();
			// Null if the intent has no uname extra.
			userName = intent.getStringExtra("uname");
		
			
			//初始化
			showLoadingDialog("正在加载中...");
			// The loading dialog is shown before this task starts, and case 10 in ExchangeHandler
			// closes it.
			try {				
				Logger.log("duihuan-->requestExchangeNum");
				(new ExchangeInfoTask(this)).start();				 
			} catch (Exception e) {
				Logger.log("in requestFeicuiNum thread err " + e.toString());
			}

			//初始化消息
			try {
				// A Handler built with no Looper argument binds to this thread's Looper, so its
				// messages run on the UI thread.
				uiHandler = new ExchangeHandler(this);
			} catch (Exception e) {
				Logger.log("Exception err in duihuan inithandler " + e.toString());
			}

			ExchangeImageCache.getInstance(this).load();
			jadeCountText = (TextView) findViewById(R.id.feicuinum);
			footerTipText = (TextView) findViewById(R.id.exchange_txt_foottip);
			jadeImage = (ImageView) findViewById(R.id.feicuiimg);
			backButton = (ImageButton) findViewById(R.id.backKey);
			// Gives the back button initial focus with its selected background. onFocusChange
			// below swaps the background afterwards.
			if (!backButton.hasFocus()) {
				backButton.setFocusable(true);
				backButton.setFocusableInTouchMode(true);
				backButton.setBackgroundResource(R.drawable.qiehuan_fanhui_select);
				backButton.requestFocus();
			}
			backButton.setOnFocusChangeListener(this);
			backButton.setOnClickListener(new BackClickListener(this));
			exchangeGrid = (GridView) findViewById(R.id.exchangeList);
	        gridAdapter = new ExchangeAdapter(this);
	        exchangeGrid.setAdapter(gridAdapter);
	        exchangeGrid.setOnFocusChangeListener(this);
	        exchangeGrid.setOnItemClickListener(new ItemClickListener(this));
		
			//初始化控件位置
			jadeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.0 != GameConfig.scaleX ? GameConfig.scaleX * (45.0f * getResources().getDisplayMetrics().density + 0.5f)
					:  45.5f * GameConfig.scaleX));
			footerTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.0 != GameConfig.scaleX ? GameConfig.scaleX * (30.0f * getResources().getDisplayMetrics().density + 0.5f)
					:  30.5f * GameConfig.scaleX));
			
			Resources res = getResources();
			   
		    //返回按钮
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
		    // Each dimension resource is multiplied by a factor: scaleX for widths and left or
		    // right margins, scaleY for heights and top or bottom margins. The result is truncated
		    // to int.
		    int marginTop = (int) (GameConfig.scaleY * res.getDimension(R.dimen.back_margintop));
		    int marginLeft = (int) (GameConfig.scaleX * res.getDimension(R.dimen.back_marginleft));
			params.width = (int) (GameConfig.scaleX * res.getDimension(R.dimen.back_width));
			params.height = (int) (GameConfig.scaleY * res.getDimension(R.dimen.back_height));
			params.setMargins(marginLeft, marginTop, 0, 0); 
		    
			//兑换物品
			RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) exchangeGrid.getLayoutParams();
			gridParams.topMargin = (int) (GameConfig.scaleY * res.getDimension(R.dimen.exchangeList_top));
			gridParams.leftMargin = (int) (GameConfig.scaleX * res.getDimension(R.dimen.exchangeList_left));
			gridParams.bottomMargin = (int) (GameConfig.scaleY * res.getDimension(R.dimen.exchangeList_marginbottom));
			gridParams.rightMargin = (int) (GameConfig.scaleX * res.getDimension(R.dimen.exchangeList_marginright));

		    //翡翠显示数
			RelativeLayout.LayoutParams jadeParams = (RelativeLayout.LayoutParams) jadeCountText.getLayoutParams();
			int feicuinumTop = (int) (GameConfig.scaleY * res.getDimension(R.dimen.feicuinum_margintop));
			int feicuinumLeft = (int) (GameConfig.scaleX * res.getDimension(R.dimen.feicuinum_marginleft));
			jadeParams.setMargins(feicuinumLeft, feicuinumTop, 0, 0);
	       
			//翡翠图片
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) jadeImage.getLayoutParams();
			int feicuinameTop = (int) (GameConfig.scaleY * res.getDimension(R.dimen.feicuiname_margintop));
			int feicuinameLeft = (int) (GameConfig.scaleX * res.getDimension(R.dimen.feicuiname_marginleft));
			imgParams.width = (int) (GameConfig.scaleX * res.getDimension(R.dimen.feicuiname_width));
			imgParams.height = (int) (GameConfig.scaleY * res.getDimension(R.dimen.feicuiname_height));
			imgParams.setMargins(feicuinameLeft, feicuinameTop, 0, 0);

			//兑换物品
			exchangePopup = new OrderTask(this, uiHandler );
			exchangePopup.getPopupWindow().setFocusable(true);
			exchangePopup.getPopupWindow().setOutsideTouchable(true);
			exchangePopup.getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
		} catch (Exception e) {
			// A failure anywhere above is only logged. The remaining steps are skipped, and fields
			// they would have set stay null.
			Logger.log("Exception err in duihuan  oncreate " + e.toString());
		}
	}


	@Override
	protected void onDestroy() {
		try {
			Logger.log("销毁兑换图片");
			// Frees the images that onCreate loaded into ExchangeImageCache.
			ExchangeImageCache.getInstance(null).release();
			if (uiHandler != null) {
				uiHandler = null;
			}
			exchangePopup = null;
			try {
				backButton = null;
				exchangeGrid = null;
				jadeCountText = null;
				footerTipText = null;
				// Dismisses any loading dialog still showing before the references are dropped.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			} catch (Exception exception) {
				Logger.log("Exception in releaseExchangeControls err:" + exception.toString());
			}
			super.onDestroy();
			Logger.log("销毁兑换图片1");
		}catch (Exception exception) {
			Logger.log("Exception in exchangeActivity ondestroy() err:" + exception.toString());
		}
	}
	
	@Override
	public void onFocusChange(View view, boolean focus) {
		// The grid selector is set only when the grid gains focus and is left in place when focus
		// leaves.
		switch (view.getId()) {
			case R.id.backKey:
				if (focus) {
					backButton.setBackgroundResource(R.drawable.qiehuan_fanhui_select);// 换背景图片
				} else {
					backButton.setBackgroundResource(R.drawable.shopback);// 换背景图片
				}
				break;

		        case R.id.exchangeList:
		            if (focus) {
		                exchangeGrid.setSelector(R.drawable.kuang);
		                Logger.log("兑换物品聚焦");
		            } else {
		            	Logger.log("兑换物品不聚焦");
		            }
		    }
	}
	 
	private void getConfigSize()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		// Swaps the values so that height holds the longer side, whatever the current orientation.
		if ( height < width ) {
			int temp = height;
			height = width;
			width = temp;
		}
		
		// The longer side is scaled against 1280 and the shorter against 720. A 1920 by 1080
		// display gives 1.5 for both; 1280 by 800 gives scaleX 1.0 and scaleY about 1.11.
		GameConfig.scaleX = (float)(height/1280.00);
		GameConfig.scaleY = (float)(width/720.00);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so that MobclickAgent records the visible time of this screen.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
