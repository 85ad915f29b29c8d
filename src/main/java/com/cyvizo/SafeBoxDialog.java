/*
 * Shows a safe box dialog where the player opens a coin safe with a password, changes that
 * password, deposits coins and withdraws them. The constructor inflates one layout, scales every
 * size and margin by GameConfig.scaleX and scaleY, and wires each button to onClick and
 * onFocusChange on this dialog. onClick switches between a main panel and four input panels. For
 * each confirm button it checks the input, sends a cmd 850 packet through the activity, shows a
 * progress dialog and starts requestSender. Results are handed in through onSafeBoxMessage,
 * onSafeStateChanged and doEventStep, which update safeOpened and savedMoney, post numbered
 * messages to the internal handler and rebuild the main panel with refreshState.
 */
package com.cyvizo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cyberix.tvguand.PhoneMajiongActivity;
import cyberix.tvguand.CustomToast;
import cyberix.tvguand.R;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.handler.MessageBuilder;
import net.cyberix.pk.util.ClientListener;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.LoadingView;
import net.cyberix.pk.util.PasswordEncoder;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.ByteUtil;

/**
 * Acts as its own click, focus and ClientListener target, so every button and requestSender report
 * back into this one object and share its fields.
 */
public final class SafeBoxDialog extends Dialog implements
		View.OnClickListener, View.OnFocusChangeListener,
		ClientListener {
	private ImageButton closeButton;
	/**
	 * True while the main panel is showing, so the close button dismisses the dialog. False while
	 * any input panel is showing, so the same button returns to the main panel instead.
	 */
	private boolean closeMode;
	/**
	 * Holds the balance text written by refreshState. It is hidden on the open and set-password
	 * panels and shown on the deposit and withdraw panels.
	 */
	TextView moneyText;
	private RelativeLayout rootLayout;
	private RelativeLayout mainPanel;
	/**
	 * Shown while the safe is not opened. refreshState makes exactly one of this panel and
	 * managePanel visible.
	 */
	private RelativeLayout unopenedPanel;
	private ImageButton openButton;
	private ImageButton unopenedDepositButton;
	private ImageButton unopenedWithdrawButton;
	private RelativeLayout managePanel;
	private ImageButton setPwdButton;
	private ImageButton depositButton;
	private ImageButton withdrawButton;
	private RelativeLayout openBoxPanel;
	private TextView openBoxPwdLabel;
	private EditText openBoxPwdInput;
	private TextView openBoxRepeatLabel;
	private EditText openBoxRepeatInput;
	private TextView openBoxTip;
	private ImageButton openBoxConfirmButton;
	private RelativeLayout setPwdPanel;
	private TextView oldPwdLabel;
	private EditText oldPwdInput;
	private TextView newPwdLabel;
	private EditText newPwdInput;
	private TextView repeatPwdLabel;
	private EditText repeatPwdInput;
	private ImageButton setPwdConfirmButton;
	private RelativeLayout depositPanel;
	private TextView depositLabel;
	private EditText depositAmountInput;
	private ImageButton depositConfirmButton;
	private RelativeLayout withdrawPanel;
	private TextView withdrawLabel;
	private EditText withdrawAmountInput;
	private TextView withdrawPwdLabel;
	private EditText withdrawPwdInput;
	private ImageButton withdrawConfirmButton;
	/**
	 * Cast from the constructor's context, so the dialog must be created from a
	 * PhoneMajiongActivity or the constructor throws ClassCastException.
	 */
	PhoneMajiongActivity activity;
	private Handler handler;
	/**
	 * Becomes true once an open succeeds or the activity reports the safe as opened. No code here
	 * turns it back to false once it is true.
	 */
	private boolean safeOpened = false;
	/**
	 * The balance that refreshState writes into moneyText. It is set from the balance argument in
	 * onSafeStateChanged, or copied from player.bankCoins.
	 */
	long savedMoney;
	/**
	 * Time of the last accepted confirm click, shared by all four confirm buttons. A click on one
	 * of them also blocks the other three for 1500 ms.
	 */
	private long lastClickTime = 0;
	/**
	 * At most one progress dialog is referenced at a time, because showProgress closes any earlier
	 * one before it makes a new one.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Started after each request is sent and stopped by resetRequest. Its listener is this dialog,
	 * so its callbacks land in doEventStep, sendHeartbeat and onTimerEvent.
	 */
	private LoadingView requestSender;

	public SafeBoxDialog(Activity context, Handler handler) {
		// setCancelable(true) lets the back key dismiss the dialog whatever closeMode is, unlike
		// the close button, which first steps back from an input panel.
		super(context, R.style.Theme_dialog);
		closeMode = true;
		setCancelable(true);
		this.handler = handler;
		activity = (PhoneMajiongActivity) context;
		// eventType 10 is the same value that doEventStep tests before it posts the input error
		// text. resetRequest restores both of these settings after every reply.
		requestSender = new LoadingView();
		requestSender.setListener(this);
		requestSender.eventType = 10;
		requestSender.seconds = 8;
		rootLayout = (RelativeLayout) RelativeLayout.inflate(activity,
				R.layout.safebox, null);
		setContentView(rootLayout);
		// 通过以下来设置dialog尺寸
		Window dialogWindow = getWindow();

		// The window is sized from a 1118 by 712 design. With scaleX 0.5 and scaleY 0.75 it
		// becomes 559 by 534 pixels, truncated by the int cast.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (GameConfig.scaleX * 1118); // 宽度
		lp.height = (int) (GameConfig.scaleY * 712); // 高度
		lp.gravity = Gravity.CENTER;// 设置在窗口中的位置-中间
		dialogWindow.setAttributes(lp);

		closeButton = (ImageButton) rootLayout
				.findViewById(R.id.safebox_close);
		closeButton.setOnClickListener(this);
		moneyText = (TextView) rootLayout.findViewById(R.id.safebox_title_money);
		mainPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main);
		// This is only the initial visibility. refreshState later decides whether the unopened
		// buttons or the manage buttons are shown.
		mainPanel.setVisibility(View.VISIBLE);

		unopenedPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main_open);
		unopenedPanel.setVisibility(View.VISIBLE);

		openButton = (ImageButton) rootLayout.findViewById(R.id.safebox_open);
		unopenedDepositButton = (ImageButton) rootLayout.findViewById(R.id.safebox_safemoney1);
		unopenedWithdrawButton = (ImageButton) rootLayout.findViewById(R.id.safebox_getmoney1);

		openButton.setOnClickListener(this);
		unopenedDepositButton.setOnClickListener(this);
		unopenedWithdrawButton.setOnClickListener(this);

		managePanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main_set);
		managePanel.setVisibility(View.INVISIBLE);
		setPwdButton = (ImageButton) rootLayout.findViewById(R.id.safebox_set);
		depositButton = (ImageButton) rootLayout.findViewById(R.id.safebox_safemoney2);
		withdrawButton = (ImageButton) rootLayout.findViewById(R.id.safebox_getmoney2);

		setPwdButton.setOnClickListener(this);
		depositButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);

		openBoxPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_openbox_main);
		openBoxPanel.setVisibility(View.INVISIBLE);
		openBoxPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_openbox_txt1);
		openBoxPwdInput = (EditText) rootLayout.findViewById(R.id.safebox_openbox_edt1);
		openBoxRepeatLabel = (TextView) rootLayout.findViewById(R.id.safebox_openbox_txt2);
		openBoxRepeatInput = (EditText) rootLayout.findViewById(R.id.safebox_openbox_edt2);
		openBoxTip = (TextView) rootLayout.findViewById(R.id.safebox_openbox_tip);
		openBoxConfirmButton = (ImageButton) rootLayout.findViewById(R.id.safebox_openbox_confirm);
		openBoxConfirmButton.setOnClickListener(this);

		setPwdPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_setpwd_main);
		setPwdPanel.setVisibility(View.INVISIBLE);
		oldPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt1);
		oldPwdInput = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt1);
		newPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt2);
		newPwdInput = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt2);
		repeatPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt3);
		repeatPwdInput = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt3);
		setPwdConfirmButton = (ImageButton) rootLayout.findViewById(R.id.safebox_setpwd_confirm);
		setPwdConfirmButton.setOnClickListener(this);

		depositPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_safemoney_main);
		depositPanel.setVisibility(View.INVISIBLE);
		depositLabel = (TextView) rootLayout.findViewById(R.id.safebox_safemoney_txt1);
		depositAmountInput = (EditText) rootLayout.findViewById(R.id.safebox_safemoney_edt1);
		depositConfirmButton = (ImageButton) rootLayout.findViewById(R.id.safebox_safemoney_confirm);
		depositConfirmButton.setOnClickListener(this);

		withdrawPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_getmoney_main);
		withdrawPanel.setVisibility(View.INVISIBLE);
		withdrawLabel = (TextView) rootLayout.findViewById(R.id.safebox_getmoney_txt1);
		withdrawAmountInput = (EditText) rootLayout.findViewById(R.id.safebox_getmoney_edt1);
		withdrawPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_getmoney_txt2);
		withdrawPwdInput = (EditText) rootLayout.findViewById(R.id.safebox_getmoney_edt2);
		withdrawConfirmButton = (ImageButton) rootLayout.findViewById(R.id.safebox_getmoney_confirm);
		withdrawConfirmButton.setOnClickListener(this);
		
		
		// Each dimension below is read in pixels from resources, multiplied by the matching scale
		// factor and truncated. For example, a 100 px width with scaleX 1.5 becomes 150. Widths
		// and left margins use scaleX; heights and top margins use scaleY.
		Resources r = activity.getResources();

		/******* 以下用于适配不同分辨率的屏幕 *******/

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton
				.getLayoutParams();
		params.width = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_close_width));
		params.height = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_close_height));

		params = (RelativeLayout.LayoutParams) moneyText.getLayoutParams();
		int left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txtcoin_left));
		int top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txtcoin_top));
		params.width = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txtcoin_width));
		params.height = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txtcoin_height));
		params.setMargins(left, top, 0, 0);

		// All six main buttons share one width, one height and one left margin. Only their top
		// margins differ, taken from three row dimensions.
		int btnWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_main_width));
		int btnHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_main_height));
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_main_left));

		params = (RelativeLayout.LayoutParams) openButton.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_main_top1));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) unopenedDepositButton
				.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_main_top2));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) unopenedWithdrawButton
				.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_main_top3));
		params.setMargins(left, top, 0, 0);

		// The manage buttons reuse the same three rows in another order: deposit on row 1,
		// withdraw on row 2, and set password on row 3, where the unopened withdraw button sits.
		params = (RelativeLayout.LayoutParams) setPwdButton.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_main_top3));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) depositButton
				.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_main_top1));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) withdrawButton
				.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_main_top2));
		params.setMargins(left, top, 0, 0);

		// 文本框水平垂直拉伸
		params = (RelativeLayout.LayoutParams) openBoxPwdLabel.getLayoutParams();
		// Labels keep their own size and get only margins. Each input reuses its label's top
		// margin, moved right to txt_left2 and given the shared edit width and height.
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_open_top1));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) openBoxPwdInput
				.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		int edtWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.edt_width));
		int edtHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.edt_height));
		params.width = edtWidth;
		params.height = edtHeight;
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) openBoxRepeatLabel.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_open_top2));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) openBoxRepeatInput
				.getLayoutParams();
		params.width = edtWidth;
		params.height = edtHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		params.setMargins(left, top, 0, 0);
		// The tip gets only a top margin, so its horizontal place stays as inflated.
		params = (RelativeLayout.LayoutParams) openBoxTip.getLayoutParams();
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_open_top3));
		params.setMargins(0, top, 0, 0);
		// 按钮，水平垂直拉伸
		params = (RelativeLayout.LayoutParams) openBoxConfirmButton
				.getLayoutParams();
		// Confirm buttons on all four panels share one size and left margin. Open and set-password
		// use btn_confirm_top1; deposit and withdraw use btn_confirm_top2.
		btnWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_width));
		btnHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_height));
		params.width = btnWidth;
		params.height = btnHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_left));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_top1));
		params.setMargins(left, top, 0, 0);

		// 文本框水平垂直拉伸
		params = (RelativeLayout.LayoutParams) oldPwdLabel.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_set_top1));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) oldPwdInput.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		edtWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.edt_width));
		edtHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.edt_height));
		params.width = edtWidth;
		params.height = edtHeight;
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) newPwdLabel.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_set_top2));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) newPwdInput.getLayoutParams();
		params.width = edtWidth;
		params.height = edtHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) repeatPwdLabel.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_set_top3));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) repeatPwdInput.getLayoutParams();
		params.width = edtWidth;
		params.height = edtHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		params.setMargins(left, top, 0, 0);
		// 按钮，水平垂直拉伸
		params = (RelativeLayout.LayoutParams) setPwdConfirmButton
				.getLayoutParams();
		btnWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_width));
		btnHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_height));
		params.width = btnWidth;
		params.height = btnHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_left));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_top1));
		params.setMargins(left, top, 0, 0);
		// 文本框水平垂直拉伸
		params = (RelativeLayout.LayoutParams) depositLabel.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_safe_top));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) depositAmountInput
				.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		edtWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.edt_width));
		edtHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.edt_height));
		params.width = edtWidth;
		params.height = edtHeight;
		params.setMargins(left, top, 0, 0);
		// 按钮，水平垂直拉伸
		params = (RelativeLayout.LayoutParams) depositConfirmButton
				.getLayoutParams();
		btnWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_width));
		btnHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_height));
		params.width = btnWidth;
		params.height = btnHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_left));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_top2));
		params.setMargins(left, top, 0, 0);

		// 文本框水平垂直拉伸
		params = (RelativeLayout.LayoutParams) withdrawLabel.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_get_top1));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) withdrawAmountInput
				.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		edtWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.edt_width));
		edtHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.edt_height));
		params.width = edtWidth;
		params.height = edtHeight;
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) withdrawPwdLabel
				.getLayoutParams();
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left1));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.txt_get_top2));
		params.setMargins(left, top, 0, 0);
		params = (RelativeLayout.LayoutParams) withdrawPwdInput
				.getLayoutParams();
		params.width = edtWidth;
		params.height = edtHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.txt_left2));
		params.setMargins(left, top, 0, 0);
		// 按钮，水平垂直拉伸
		params = (RelativeLayout.LayoutParams) withdrawConfirmButton
				.getLayoutParams();
		btnWidth = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_width));
		btnHeight = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_height));
		params.width = btnWidth;
		params.height = btnHeight;
		left = (int) (GameConfig.scaleX * r
				.getDimension(R.dimen.btn_confirm_left));
		top = (int) (GameConfig.scaleY * r
				.getDimension(R.dimen.btn_confirm_top2));
		params.setMargins(left, top, 0, 0);
		
		// Text sizes are set in pixels. When scaleX is exactly 1.0, the base size plus 0.5 is used
		// as is, so 45 becomes 45.5 px. Otherwise the base is first multiplied by display density.
		// For example, 45 with density 2.0 and scaleX 0.75 gives (90 + 0.5) * 0.75 = 67.875 px.
		if (1.0d == GameConfig.scaleX){
			moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (60.0f+0.5f)*GameConfig.scaleX);
			
			openBoxPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			openBoxPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			openBoxRepeatLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			openBoxRepeatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			openBoxTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			
			oldPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			oldPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			newPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			newPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			repeatPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			repeatPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			
			depositLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			depositAmountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			
			withdrawLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			withdrawAmountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			withdrawPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
			withdrawPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f+0.5f)*GameConfig.scaleX);
		}
		else{
			moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (60.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			
			openBoxPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			openBoxPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			openBoxRepeatLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			openBoxRepeatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			openBoxTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			
			oldPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			oldPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			newPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			newPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			repeatPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			repeatPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			
			depositLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			depositAmountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			
			withdrawLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			withdrawAmountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			withdrawPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
			withdrawPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45.0f*this.activity.getResources().getDisplayMetrics().density+0.5f)*GameConfig.scaleX);
		}
		
		// Only buttons get focus listeners. onFocusChange swaps their images between select and
		// normal variants when focus moves, for example with a remote or d-pad.
		closeButton.setOnFocusChangeListener(this);
		openButton.setOnFocusChangeListener(this);
		unopenedDepositButton.setOnFocusChangeListener(this);
		unopenedWithdrawButton.setOnFocusChangeListener(this);

		setPwdButton.setOnFocusChangeListener(this);
		depositButton.setOnFocusChangeListener(this);
		withdrawButton.setOnFocusChangeListener(this);

		openBoxConfirmButton.setOnFocusChangeListener(this);
		setPwdConfirmButton.setOnFocusChangeListener(this);
		depositConfirmButton.setOnFocusChangeListener(this);
		withdrawConfirmButton.setOnFocusChangeListener(this);
		// The handler passed to the constructor is replaced here. From now on, every message
		// posted by doEventStep, onSafeStateChanged and onSafeBoxMessage goes to this SafeBoxHandler.
		this.handler = new SafeBoxHandler(this);
	}

	/**
	 * Hides the main panel and all four input panels, then shows only the given one; passing
	 * mainPanel returns to the start view. managePanel and unopenedPanel are not touched here;
	 * refreshState switches them.
	 */
	private void showPanel(RelativeLayout panel) {
		mainPanel.setVisibility(View.INVISIBLE);
		openBoxPanel.setVisibility(View.INVISIBLE);
		setPwdPanel.setVisibility(View.INVISIBLE);
		depositPanel.setVisibility(View.INVISIBLE);
		withdrawPanel.setVisibility(View.INVISIBLE);
		panel.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true for an empty string, or when each character equals the next one. "aaaaaa"
	 * returns true; "aaaaab" returns false at the last comparison. A one-character string has no
	 * pairs to compare and returns true.
	 */
	private static boolean isAllSameChar(String str) {
		int length = str.length();
		if (length == 0) {
			return true;
		}
		int count = length - 1;
		for (int i = 0; i < count; ++i) {
			if (str.charAt(i) != str.charAt(i + 1)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void onClick(View view) {
		// Navigation buttons only switch panels or show a toast. The four confirm buttons check
		// input, send a request and show progress until a reply resets it.
		switch (view.getId()) {
		case R.id.safebox_open: // 开通按钮
			// Entering an input panel sets closeMode false and swaps the close image for the back
			// image, so the next close click returns to the main panel instead of dismissing.
			closeMode = false;
			closeButton.setBackgroundResource(R.drawable.safe_back);
			moneyText.setVisibility(View.INVISIBLE);
			openBoxPwdInput.setText("");
			openBoxRepeatInput.setText("");
			showPanel(openBoxPanel);
			break;
		// The deposit and withdraw buttons of the unopened view never open a panel; they only ask
		// the player to open the safe first.
		case R.id.safebox_safemoney1: // 未开通存款
		case R.id.safebox_getmoney1: // 未开通取款
			CustomToast.makeMessage(activity, "您还没有开通保险柜,请先开通!",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.safebox_set: // 设置密码
			closeMode = false;
			closeButton.setBackgroundResource(R.drawable.safe_back);
			moneyText.setVisibility(View.INVISIBLE);
			oldPwdInput.setText("");
			newPwdInput.setText("");
			repeatPwdInput.setText("");
			showPanel(setPwdPanel);
			break;
		case R.id.safebox_safemoney2: // 存款
			// A deposit needs more than 10000 coins in hand. With 10000 coins the panel is
			// refused; with 10001 it opens, and at most 1 coin can then be deposited.
			if (activity.player.coins < 10001L) {
				CustomToast.makeMessage(activity,
						"多余10000的金币方可存入保险柜!您现在没有多余的金币可以存!",
						Toast.LENGTH_SHORT).show();
			} else {
				moneyText.setVisibility(View.VISIBLE);
				depositAmountInput.setText("");
				closeMode = false;
				closeButton.setBackgroundResource(R.drawable.safe_back);
				showPanel(depositPanel);
			}
			break;
		case R.id.safebox_getmoney2: // 取款
			// The withdraw panel opens only when the bank balance is at least 1.
			if (activity.player.bankCoins < 1L) {
				CustomToast.makeMessage(activity, "您当前没有存款!",
						Toast.LENGTH_SHORT).show();
			} else {
				moneyText.setVisibility(View.VISIBLE);
				withdrawAmountInput.setText("");
				withdrawPwdInput.setText("");
				closeMode = false;
				closeButton.setBackgroundResource(R.drawable.safe_back);
				showPanel(withdrawPanel);
			}
			break;
		// Two-stage close: on the main panel it dismisses the dialog; on an input panel it
		// restores the close image, shows the balance and returns to the main panel.
		case R.id.safebox_close: // 关闭按钮
			if (this.closeMode) {
				this.dismiss();
			} else {
				closeMode = true;
				closeButton.setBackgroundResource(R.drawable.safe_close);
				moneyText.setVisibility(View.VISIBLE);
				showPanel(mainPanel);
			}
			break;
		case R.id.safebox_openbox_confirm: // 开通保险柜界面按钮
			// Clicks less than 1500 ms after the last accepted confirm click on any confirm button
			// are ignored. The time is recorded before any checks, so a click that then fails the
			// checks still starts a new 1500 ms wait.
			if ((System.currentTimeMillis() - lastClickTime) < 1500) {
				break;
			}
			lastClickTime = System.currentTimeMillis();
			// Both fields are trimmed first, so leading or trailing spaces count toward neither
			// the length limits nor the comparison. Six spaces count as an empty password.
			String openPwd = openBoxPwdInput.getText().toString().trim();
			String openRepeatPwd = openBoxRepeatInput.getText().toString().trim();
			// Checks run in a fixed order and stop at the first failure, and each failure clears
			// both fields so the user starts over. For example, "abc" fails the 6-character
			// minimum before the repeat field is looked at.
			if (openPwd.compareTo("") == 0) {
				CustomToast.makeMessage(activity, "请先输入密码!", Toast.LENGTH_SHORT)
						.show();
				openBoxPwdInput.setText("");
				openBoxRepeatInput.setText("");
				break;
			}
			if (openPwd.length() < 6) {
				CustomToast.makeMessage(activity, "密码不能少于6个字符!",
						Toast.LENGTH_SHORT).show();
				openBoxPwdInput.setText("");
				openBoxRepeatInput.setText("");
				break;
			}
			if (openPwd.length() > 20) {
				CustomToast.makeMessage(activity, "密码不能超过20个字符!",
						Toast.LENGTH_SHORT).show();
				openBoxPwdInput.setText("");
				openBoxRepeatInput.setText("");
				break;
			}
			// A repeat entry that is empty or outside 6 to 20 characters is reported with the same
			// mismatch text as two different passwords.
			if ((openRepeatPwd.compareTo("") == 0) || (openRepeatPwd.length() < 6)
					|| (openRepeatPwd.length() > 20)) {
				CustomToast.makeMessage(activity, "两次输入密码不相同,请重新输入!",
						Toast.LENGTH_SHORT).show();
				openBoxPwdInput.setText("");
				openBoxRepeatInput.setText("");
				break;
			}
			if (openPwd.compareTo(openRepeatPwd) != 0) {
				CustomToast.makeMessage(activity, "两次输入密码不相同,请重新输入!",
						Toast.LENGTH_SHORT).show();
				openBoxPwdInput.setText("");
				openBoxRepeatInput.setText("");
				break;
			}
			// Reaching this point means the password is 6 to 20 characters and matches its repeat.
			// This check refuses strings such as "111111" but accepts "111112".
			if (isAllSameChar(openPwd)) {
				CustomToast.makeMessage(activity, "密码过于简单,请重新输入!",
						Toast.LENGTH_SHORT).show();
				openBoxPwdInput.setText("");
				openBoxRepeatInput.setText("");
				break;
			}
			
			// The typed password passes through PasswordEncoder twice. The result's bytes go into
			// the packet data from offset 0, with the String length as the count.
			String password = PasswordEncoder.encode(PasswordEncoder.encode(openPwd));
			Packet request = new Packet();
			// valueA 1 opens the box. The same cmd with valueA 2, 3 and 4 is used for withdraw,
			// deposit and password change, and onSafeBoxMessage reports the same numbers as its
			// op.
			request.cmd = 850;
			request.padding = -1;
			request.valueA = 1;
			// Wraps the counter into 0..65534 before the cast to short. For a non-negative
			// sequence, values above 32767 turn negative; for example, 40000 is sent as -25536.
			request.index = (short) (GameConfig.sequence % 65535);
			Logger.log("发送保险柜消息 index=" + request.index + " cmd="
					+ request.cmd + " valueA=" + request.valueA);

			request.data = ByteUtil.copyBytes(password.getBytes(), 0,
					request.data, 0, password.length());

			// The packet is sent before the progress dialog appears. onSafeBoxMessage and
			// doEventStep are the methods here that reset requestSender afterwards.
			activity.sendMessage(ByteUtil.toBytes(request));
			
			// requestSender.start() starts the timeout and retry tracking. Its listener callbacks
			// reset it through resetRequest.
			showProgress("开通中,请稍候");
			requestSender.start();

			break;
		case R.id.safebox_setpwd_confirm: // 设置密码界面按钮
			if ((System.currentTimeMillis() - lastClickTime) < 1500) {
				break;
			}
			lastClickTime = System.currentTimeMillis();
			// An empty old password clears all three fields. Every later failure clears only the
			// new and repeat fields and keeps the old one. The old password is checked only for
			// being non-empty, not for length.
			String oldPwd = oldPwdInput.getText().toString().trim();
			String newPwd = newPwdInput.getText().toString().trim();
			String repeatPwd = repeatPwdInput.getText().toString().trim();
			if (oldPwd.compareTo("") == 0) {
				CustomToast.makeMessage(activity, "请输入旧密码!", Toast.LENGTH_SHORT)
						.show();
				oldPwdInput.setText("");
				newPwdInput.setText("");
				repeatPwdInput.setText("");
				break;
			}

			if (newPwd.compareTo("") == 0) {
				CustomToast.makeMessage(activity, "请输入新密码!", Toast.LENGTH_SHORT)
						.show();
				newPwdInput.setText("");
				repeatPwdInput.setText("");
				break;
			}
			if (newPwd.length() < 6) {
				CustomToast.makeMessage(activity, "新密码不能少于6个字符!",
						Toast.LENGTH_SHORT).show();
				newPwdInput.setText("");
				repeatPwdInput.setText("");
				break;
			}
			if (newPwd.length() > 20) {
				CustomToast.makeMessage(activity, "新密码不能超过20个字符!",
						Toast.LENGTH_SHORT).show();
				newPwdInput.setText("");
				repeatPwdInput.setText("");
				break;
			}
			// As when opening, a repeat entry that is empty or out of range is reported as a
			// mismatch rather than with its own message.
			if ((repeatPwd.compareTo("") == 0) || (repeatPwd.length() < 6)
					|| (repeatPwd.length() > 20)) {
				CustomToast.makeMessage(activity, "两次输入密码不相等,请重新输入!",
						Toast.LENGTH_SHORT).show();
				newPwdInput.setText("");
				repeatPwdInput.setText("");
				break;
			}
			if (repeatPwd.compareTo(newPwd) != 0) {
				CustomToast.makeMessage(activity, "两次输入密码不相等,请重新输入!",
						Toast.LENGTH_SHORT).show();
				newPwdInput.setText("");
				repeatPwdInput.setText("");
				break;
			}
			
			// At this point repeatPwd equals newPwd, so this checks the new password.
			if (isAllSameChar(repeatPwd)) {
				CustomToast.makeMessage(activity, "密码过于简单,请重新输入!",
						Toast.LENGTH_SHORT).show();
				newPwdInput.setText("");
				repeatPwdInput.setText("");
				break;
			}
			
			// Both passwords get the same double encoding as when opening. The old one fills
			// packet data from offset 0, and the new one fills it from offset 32.
			String encodedOldPwd = PasswordEncoder.encode(PasswordEncoder.encode(oldPwd));
			String encodedNewPwd = PasswordEncoder.encode(PasswordEncoder.encode(newPwd));
			Packet packet = new Packet();
			packet.cmd = 850;
			packet.padding = -1;
			packet.valueA = 4;
			packet.index = (short) (GameConfig.sequence % 65535);
			Logger.log("发送保险柜消息 index=" + packet.index + " cmd="
					+ packet.cmd + " valueA=" + packet.valueA);

			packet.data = ByteUtil.copyBytes(encodedOldPwd.getBytes(), 0,
					packet.data, 0, encodedOldPwd.length());
			packet.data = ByteUtil
					.copyBytes(encodedNewPwd.getBytes(), 0, packet.data, 32,
							encodedNewPwd.length());
			
			activity.sendMessage(ByteUtil.toBytes(packet));
			
			showProgress("修改中,请稍候");
			requestSender.start();

			break;
		case R.id.safebox_safemoney_confirm: // 存款界面按钮
			if ((System.currentTimeMillis() - lastClickTime) < 1500) {
				break;
			}
			lastClickTime = System.currentTimeMillis();
			// An empty amount clears the field and sends nothing.
			String depositText = depositAmountInput.getText().toString().trim();
			if (depositText.compareTo("") == 0) {
				CustomToast.makeMessage(activity, "请输入存款金额!",
						Toast.LENGTH_SHORT).show();
				depositAmountInput.setText("");
				break;
			}

			// The input is trimmed and known to be non-empty at this point. Text that is not a
			// number is refused below as an amount under 1.
			long depositAmount;
			try {
				depositAmount = Long.parseLong(depositText);
			} catch (NumberFormatException e) {
				depositAmount = 0;
			}

			if (depositAmount < 1) {
				CustomToast.makeMessage(activity, "请输入正确的存款金额!",
						Toast.LENGTH_SHORT).show();
				depositAmountInput.setText("");
				break;
			}
			// A deposit must leave at least 10000 coins in hand. With 25000 coins the largest
			// accepted amount is 15000, and 15001 is refused.
			if (depositAmount > (activity.player.coins - 10000)) {
				CustomToast.makeMessage(activity, "存款金额已超出允许的额度(现金须留至少1万)!",
						Toast.LENGTH_SHORT).show();
				depositAmountInput.setText("");
				break;
			}

			Packet message = new Packet();
			message.cmd = 850;
			message.padding = -1;
			message.valueA = 3;
			message.index = (short) (GameConfig.sequence % 65535);
			Logger.log("发送保险柜消息 index=" + message.index + " cmd="
					+ message.cmd + " valueA=" + message.valueA);

            // The amount is written as a long at offset 0 of the packet data; a deposit carries no
            // password.
            message.data=ByteUtil.putLong(message.data, 0, depositAmount);
            
            activity.sendMessage(ByteUtil.toBytes(message));
 
			showProgress("存款中,请稍候");
			requestSender.start();
			break;
		case R.id.safebox_getmoney_confirm: // 取款界面按钮
			if ((System.currentTimeMillis() - lastClickTime) < 1500) {
				break;
			}
			lastClickTime = System.currentTimeMillis();
			// An empty amount clears both fields.
			String withdrawText = withdrawAmountInput.getText().toString().trim();
			String withdrawPwd = withdrawPwdInput.getText().toString().trim();
			if (withdrawText.compareTo("") == 0) {
				CustomToast.makeMessage(activity, "请输入取款金额!",
						Toast.LENGTH_SHORT).show();
				withdrawAmountInput.setText("");
				withdrawPwdInput.setText("");
				break;
			}
			// A missing password clears only the password field and keeps the amount.
			if (withdrawPwd.compareTo("") == 0) {
				CustomToast.makeMessage(activity, "请输入密码!", Toast.LENGTH_SHORT)
						.show();
				withdrawPwdInput.setText("");
				break;
			}
			
			// Withdraw checks only that the amount is a number and the password is non-empty; the
			// amount is sent without a local range check.
			String secret = PasswordEncoder.encode(PasswordEncoder.encode(withdrawPwd));
			long withdrawAmount;
			// Text that is not a long, such as "12a" or a number above Long.MAX_VALUE, shows a
			// toast and clears both fields.
			try {
				withdrawAmount = Long.parseLong(withdrawText);
			} catch (NumberFormatException e) {
				CustomToast.makeMessage(activity, "请输入正确的取款金额!",
						Toast.LENGTH_SHORT).show();
				withdrawAmountInput.setText("");
				withdrawPwdInput.setText("");
				break;
			}
			Packet withdrawRequest = new Packet();
			withdrawRequest.cmd = 850;
			withdrawRequest.padding = -1;
			withdrawRequest.valueA = 2;
			withdrawRequest.index = (short) (GameConfig.sequence % 65535);
			Logger.log("发送保险柜消息 index=" + withdrawRequest.index + " cmd="
					+ withdrawRequest.cmd + " valueA=" + withdrawRequest.valueA);

			// The encoded password fills packet data from offset 0, and the amount is written as a
			// long at offset 32, the same offset the new password uses in a password change.
			withdrawRequest.data = ByteUtil.copyBytes(secret.getBytes(), 0,
					withdrawRequest.data, 0, secret.length());
			withdrawRequest.data = ByteUtil.putLong(withdrawRequest.data, 32, withdrawAmount);

			activity.sendMessage(ByteUtil.toBytes(withdrawRequest));
			showProgress("取款中,请稍候");
			requestSender.start();
			break;
		}
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Each button has one select image for focus gained and one normal image for focus lost.
		switch (view.getId()) {
		case R.id.safebox_open: // 开通按钮
			if (hasFocus) {
				openButton
						.setBackgroundResource(R.drawable.safe_open_select);
			} else {
				openButton
						.setBackgroundResource(R.drawable.safe_open_normal);
			}
			break;
		case R.id.safebox_safemoney1: // 未开通存款
			if (hasFocus) {
				unopenedDepositButton.setBackgroundResource(R.drawable.safe_safem_select);
			} else {
				unopenedDepositButton
						.setBackgroundResource(R.drawable.safe_safem_normal);
			}
			break;
		case R.id.safebox_getmoney1: // 未开通取款
			if (hasFocus) {
				unopenedWithdrawButton.setBackgroundResource(R.drawable.safe_getm_select);
			} else {
				unopenedWithdrawButton
						.setBackgroundResource(R.drawable.safe_getm_normal);
			}
			break;
		case R.id.safebox_set: // 设置密码
			if (hasFocus) {
				setPwdButton.setBackgroundResource(R.drawable.safe_set_select);
			} else {
				setPwdButton.setBackgroundResource(R.drawable.safe_set_normal);
			}
			break;
		case R.id.safebox_safemoney2: // 存款
			if (hasFocus) {
				depositButton.setBackgroundResource(R.drawable.safe_safem_select);
			} else {
				depositButton
						.setBackgroundResource(R.drawable.safe_safem_normal);
			}
			break;
		case R.id.safebox_getmoney2: // 取款
			if (hasFocus) {
				withdrawButton.setBackgroundResource(R.drawable.safe_getm_select);
			} else {
				withdrawButton
						.setBackgroundResource(R.drawable.safe_getm_normal);
			}
			break;
		// The close button picks its image from closeMode, so it shows the close set on the main
		// panel and the back set on an input panel.
		case R.id.safebox_close: // 关闭按钮
			if (hasFocus) {
				if (closeMode) {
					closeButton.setBackgroundResource(R.drawable.safe_close_select);
				} else {
					closeButton.setBackgroundResource(R.drawable.safe_back_select);
				}
			} else {
				if (closeMode) {
					closeButton.setBackgroundResource(R.drawable.safe_close_normal);
				} else {
					closeButton.setBackgroundResource(R.drawable.safe_back_normal);
				}
			}

			break;
		case R.id.safebox_openbox_confirm: // 开通保险柜界面按钮
			if (hasFocus) {
				openBoxConfirmButton.setBackgroundResource(R.drawable.safe_confirm_select);
			} else {
				openBoxConfirmButton.setBackgroundResource(R.drawable.safe_confirm_normal);
			}

			break;
		case R.id.safebox_setpwd_confirm: // 设置密码界面按钮
			if (hasFocus) {
				setPwdConfirmButton.setBackgroundResource(R.drawable.safe_confirm_select);
			} else {
				setPwdConfirmButton.setBackgroundResource(R.drawable.safe_confirm_normal);
			}

			break;
		case R.id.safebox_safemoney_confirm: // 存款界面按钮
			if (hasFocus) {
				depositConfirmButton.setBackgroundResource(R.drawable.safe_confirm_select);
			} else {
				depositConfirmButton.setBackgroundResource(R.drawable.safe_confirm_normal);
			}

			break;
		case R.id.safebox_getmoney_confirm: // 取款界面按钮
			if (hasFocus) {
				withdrawConfirmButton.setBackgroundResource(R.drawable.safe_confirm_select);
			} else {
				withdrawConfirmButton.setBackgroundResource(R.drawable.safe_confirm_normal);
			}
			break;
		}
	}

	// 显示ProgressDialog
	private void showProgress(String message) {
		// Closes any earlier progress dialog first, so only one is referenced at a time. The new
		// one ignores the back key and outside touches, so it stays until dismissProgress is
		// called.
		dismissProgress();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Stops requestSender and restores eventType 10 and seconds 8, the constructor's values, so
	 * the next start begins from the same settings.
	 */
	private void resetRequest() {
		if (requestSender != null) {
			requestSender.stop();
			requestSender.eventType = 10;
			requestSender.seconds = 8;
		}
	}

	/**
	 * Calls cancel, then dismiss, then clears the field, so a second call does nothing.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Returns the dialog to the main panel in close mode, picks the manage or unopened buttons
	 * from safeOpened or the activity's safeBoxOpened flag, and empties the input fields.
	 */
	public final void refreshState() {
		closeMode = true;
		closeButton.setBackgroundResource(R.drawable.safe_close);
		showPanel(mainPanel);
		Logger.log("setOpenOrSetState isOpenOrSet = " + safeOpened
				+ " context.safeFlag=" + activity.safeBoxOpened);
		if (safeOpened) {
			// 保险柜已开通
			moneyText.setText("" + activity.player.bankCoins);
			managePanel.setVisibility(View.VISIBLE);
			unopenedPanel.setVisibility(View.INVISIBLE);
		} else {
			// If the activity reports safeBoxOpened, the box is treated as opened and the balance
			// is taken from the player.
			if (activity.safeBoxOpened) {
				safeOpened = true;
				savedMoney = activity.player.bankCoins;
				managePanel.setVisibility(View.VISIBLE);
				unopenedPanel.setVisibility(View.INVISIBLE);
			} else {
				// 保险柜未开通
				managePanel.setVisibility(View.INVISIBLE);
				unopenedPanel.setVisibility(View.VISIBLE);
			}

		}
		// This tail runs in every branch: the balance is shown from savedMoney and the listed
		// input fields are emptied for the next visit.
		moneyText.setVisibility(View.VISIBLE);
		moneyText.setText("" + savedMoney);
		openBoxPwdInput.setText("");
		openBoxRepeatInput.setText("");
		oldPwdInput.setText("");
		newPwdInput.setText("");
		repeatPwdInput.setText("");
		depositAmountInput.setText("");
		withdrawAmountInput.setText("");
	}

	@Override
	public final void doEventStep(byte type) {
		// Type 10 is the value set as requestSender.eventType. For it, message 4 with an input
		// error text is posted before anything else.
		if (10 == type) {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = "您的输入有误,请核实后再试";
			handler.sendMessage(msg);
		}
		resetRequest();
		// Message 3 is posted for every type, after any message 4. requestSender is reset before
		// it, so a later request starts again from eventType 10 and 8 seconds.
		handler.sendEmptyMessage(3);
	}

	/**
	 * openState 1 marks the box as opened and keeps balance as its balance. Any other value only
	 * refreshes the balance from the player, and only when the box is already opened.
	 */
	public final void onSafeStateChanged(byte openState, long balance) {
		Logger.log("setOpenOrSetState type = " + openState);
		// When openState is not 1, the balance argument is not used.
		if (openState == 1) {
			// 通知保险柜已经开通
			safeOpened = true;
			savedMoney = balance;
			handler.sendEmptyMessage(1);
		} else {
			if (safeOpened) {
				savedMoney = activity.player.bankCoins;
				handler.sendEmptyMessage(1);
			} else {
				safeOpened = false;
			}
		}
	}

	/**
	 * Every reply first posts message 3 and resets the pending request. status 2 carries an error
	 * text; otherwise op says which operation succeeded.
	 */
	public final void onSafeBoxMessage(int status, int op, Object object) {  
		Logger.log("dealSafeBoxMsg arg1=" + status + " arg2=" + op);
		// Posted and reset before the status check, so both error and success replies get them.
		handler.sendEmptyMessage(3);
		resetRequest();
		// For status 2, object must be a String, or this cast throws.
		if (status == 0x02) {
			// 错误消息
			String errorText = (String) object;
			Logger.log("dealSafeBoxMsg  str=" + errorText);
			CustomToast.makeMessage(activity, errorText, Toast.LENGTH_LONG).show();
			// An error reply refreshes the view but skips sendTokenMessage, which only the success
			// path sends.
			refreshState();
		} else {
			// An op outside 1 to 4 shows no toast but still runs the shared steps after the
			// switch.
			switch (op) { 
			case 0x01: // 开通
				// Only op 1 changes safeOpened here. The refreshState call below then shows the
				// manage buttons instead of the unopened ones.
				safeOpened = true;
				CustomToast.makeMessage(activity, "密码设置成功,保险柜已开通!",
						Toast.LENGTH_LONG).show();
				break;
			case 0x02: // 取款成功
				// After a withdraw or deposit, a cmd 849 request asks the server for the new coin and
				// bank figures.
				activity.sendMessage(MessageBuilder.build((short) 849, activity.player.uid));
				CustomToast.makeMessage(activity, "取款成功!", Toast.LENGTH_LONG)
						.show();
				break;
			case 0x03: // 存款成功
				activity.sendMessage(MessageBuilder.build((short) 849, activity.player.uid));
				CustomToast.makeMessage(activity, "存款成功!", Toast.LENGTH_LONG)
						.show();
				break;
			case 0x04: // 密码修改成功
				CustomToast.makeMessage(activity, "密码修改成功!",
						Toast.LENGTH_LONG).show();
				break;
			}
			// Runs after every reply whose status is not 2, whatever op is. refreshState then
			// rebuilds the main panel from the new state.
			activity.sendTokenMessage();
			refreshState();
		}
	}

	/**
	 * Left empty, so heartbeat callbacks from requestSender do nothing in this dialog.
	 */
	@Override
	public final void sendHeartbeat() {
	}

	/**
	 * Also left empty; timer events do not change this dialog's state.
	 */
	@Override
	public final void onTimerEvent(byte type) {
	}
}
