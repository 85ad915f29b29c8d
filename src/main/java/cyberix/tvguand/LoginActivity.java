/*
 * Runs the login screen of a landscape game client: it checks the network, scales its layout from
 * a 1920 by 1080 reference, and loads saved accounts from local storage to choose between the
 * login box and the choice buttons. On the first build it creates the QR login dialog, and it
 * opens that dialog and starts a user-info fetch when the choice buttons are still visible after
 * the saved accounts load. When GameConfig.checkUpdate is set, StartupThread runs checkUpdate, and
 * loginState gates every path into the game: values 1, 3, 4 and 5 answer with a toast, and any
 * other value lets the login go ahead. Each successful path starts PhoneMajiongActivity with a
 * user name, a remember flag, and a password string whose first character equals the tryaccount
 * extra. checkUpdate and the register flow post message codes to the LoginHandler built in
 * buildScreen, and the worker threads are each handed this activity.
 */
package cyberix.tvguand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.login.qrcode.LoginQrDialog;
import com.login.qrcode.QrDialogListener;
import com.register_try.checkcode.checker.RegisterCheckListener;
import com.register_try.checkcode.checker.RegisterChecker;
import com.umeng.analytics.MobclickAgent;

import net.cyberix.pk.adapter.ButtonListAdapter;
import net.cyberix.pk.adapter.ItemActionListener;
import net.cyberix.pk.card.Settings;
import net.cyberix.pk.storage.LocalStorage;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.PasswordEncoder;
import net.cyberix.pk.util.VersionChecker;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The activity is the single listener for its buttons, focus changes, list clicks, the QR dialog,
 * register checks, account-list actions and update callbacks, so each of those events lands in a
 * method of this class and shares its fields.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener, QrDialogListener,
		RegisterCheckListener, ItemActionListener, net.cyberix.pk.util.UpdateCallback {
	/**
	 * Set to this instance in onCreate; it is a static reference, so it outlives the instance
	 * until another onCreate replaces it.
	 */
	public static Activity currentActivity = null;
	/**
	 * The what code of the message onButtonClick posts; the clicked list position travels in obj.
	 */
	private static final int QUICKLY_LOGIN = 100;
	/**
	 * arg1 of message 3 when every register field passes validation in onClick.
	 */
	static final int REGISTER_RESULT_CODE_CORRECT = 10;
	/**
	 * Used only as the starting "no error" value of registerResult, so a result still at 0 means
	 * all checks passed.
	 */
	static final int LOGIN_RESULT_CODE_CORRECT = 0;
	/**
	 * Register error codes, checked in this order: empty name, password shorter than six
	 * characters, empty nickname. Only the first failure is reported.
	 */
	private static final int REGISTER_NAME=1;
	private static final int REGISTER_PWD=2;
	private static final int REGISTER_NICKNAME=3;

	/**
	 * Starts at 2, which lets logins through. checkUpdate sets 1 while it runs and puts 2 back
	 * when there is no newer version or the reply is bad; onUpdateInProgress sets 3 and
	 * onInstallRequired sets 5.
	 */
	byte loginState = 2;
	/**
	 * Checked before a TrialRegisterThread is started; reset to false by clearRegisterInfo,
	 * onRegisterAccountCreated and each failed register validation.
	 */
	boolean tryGameStarted = false;
	/**
	 * When true, the try-game button enters the game at once with tryAccountName and
	 * tryAccountPassword instead of starting a TrialRegisterThread.
	 */
	boolean tryAccountReady = false;
	String tryAccountName = "";
	String tryAccountPassword = "";

	private RelativeLayout rootLayout;

	/**
	 * Set once the QR dialog has been opened or a user-info fetch started from it; the QR button
	 * starts a new UserInfoThread only while this is false.
	 */
	private boolean twoCodeOpened = false;
	/**
	 * True until the first build; initViews, adjustLayoutSizes and the QR dialog creation run only
	 * while it is set, so they run once.
	 */
	boolean firstInit = true;

	@Override
	public final void clearRegisterInfo() {
		tryGameStarted = false;
		registerStore.remove("register_name", "uInfo2");
		registerStore.remove("nickname", "uInfo2");
		registerStore.remove("register_pwd", "uInfo2");
	}

	/**
	 * Closes any dialog already held, so mDialog refers to at most one dialog. The new one ignores
	 * outside touches and Back, so it stays until code clears mDialog, as checkUpdate does.
	 */
	void showDialog(String message) {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.setMessage(message);
		mDialog.show();
	}

	/**
	 * With no network, only the error dialog is shown and the layout is not built here. Back does
	 * not close it: its two listeners decide what follows.
	 */
	private void checkifNetwork() {
		if (!ByteUtil.isNetworkAvailable(this)) {
			new AlertDialog.Builder(this).setTitle("网络错误")
					.setMessage("网络连接失败，请确认网络连接")
					.setPositiveButton("确定", new LoginDialogListener(this))
					.setNegativeButton("取消", new CancelClickListener(this))
					.setCancelable(false)
					.show();
		} else {
			buildScreen();
		}

	}

	/**
	 * Computes the zoom factors, inflates the layout and sets it as content; on the first call it
	 * also sets up the views and the QR dialog, then creates the handler and starts the update
	 * check and user-info fetch as needed.
	 */
	private void buildScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width and height are read in the current orientation; the swap below puts the larger
		// value in longSide.
		int shortSide = dm.widthPixels;
		int longSide = dm.heightPixels;
		// Makes longSide the long side whatever the orientation, so both factors compare the
		// same sides.
		if (longSide < shortSide) {
			int temp = longSide;
			longSide = shortSide;
			shortSide = temp;
		}
		// Worked example: a 1280 by 720 screen gives xZoom = 1280 / 1920 = 0.667 and yZoom = 720 /
		// 1080 = 0.667, while a 2560 by 1440 screen gives 1.333 for both. Every scaled size in
		// this class multiplies a dimension resource by one of these factors.
		GameConfig.xZoom = (float) (longSide / 1920.0);
		GameConfig.yZoom = (float) (shortSide / 1080.0);
		net.cyberix.pk.util.Logger.log("LoginActivity xZoom = "+GameConfig.xZoom+" yZoom="
				+GameConfig.yZoom);
		net.cyberix.pk.util.Logger.log("LoginActivity screenWidth = "+longSide+" screenHeight="+shortSide);
		net.cyberix.pk.util.Logger.log("LoginActivity density = "+getResources().getDisplayMetrics().density);

		// Inflated with no parent; setContentView on the next line attaches it as the whole window
		// content.
		rootLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.login, null);
		setContentView(rootLayout);
		net.cyberix.pk.util.Logger.log("first_initLogin: "+ firstInit);
		if (firstInit) {
			firstInit = false;
			initViews();
			adjustLayoutSizes();
			// Create, destroy, then create again: the instance left behind is a new one holding
			// this activity as both its context and its listener, and setNumAndMac then hands it
			// the MAC address and random code prepared in onCreate.
			LoginQrDialog.createInstance(LoginActivity.this,LoginActivity.this);
			LoginQrDialog.destroyInstance();
			LoginQrDialog.createInstance(LoginActivity.this, LoginActivity.this);
			LoginQrDialog.getInstance().setNumAndMac(macAddress, onlyTwoCodeNum);
			net.cyberix.pk.util.Logger.log("buttonKuang.getVisibility(): "+buttonLayout.getVisibility()+" opencodequestflag: "+ twoCodeOpened);
					
			// The choice buttons stay visible only when loadLocalInfo found no saved accounts, and
			// only then does the two-code dialog open at once.
			if (buttonLayout.getVisibility() == View.VISIBLE) {
				net.cyberix.pk.util.Logger.log("弹出二维码界面开始");
				LoginQrDialog.getInstance().showFirst();
				twoCodeOpened=true;
				net.cyberix.pk.util.Logger.log("弹出二维码界面结束");
			}
		}

		// A handler must exist before StartupThread starts, because checkUpdate posts messages
		// 1 and 2 to it.
		handler = new LoginHandler(this);

		// The progress dialog goes up before the thread starts, so checkUpdate can close it
		// through mDialog on every exit path.
		if (GameConfig.checkUpdate) {
			net.cyberix.pk.util.Logger.log("开始检测更新");
			showDialog("正在检测更新!");
			new StartupThread(this).start();
		}
		
		
		// On the first build this is true only when the QR dialog was just opened above, and only
		// then is the fetch started from here.
		if (twoCodeOpened) {

			net.cyberix.pk.util.Logger.log("试玩界面存在时开始开启线程 ");
			net.cyberix.pk.util.Logger.log("QuestUserInfo loginState: "+ loginState + " getInfoflag: "
					+ infoFetchPending);
			startUserInfoFetch();
		}
	}

	
	/**
	 * Runs the request on a UserInfoThread. A failure to start the thread is logged and not
	 * thrown.
	 */
	final void startUserInfoFetch() {
		try {
			new UserInfoThread(LoginActivity.this).start();
		} catch (Exception err) {
			net.cyberix.pk.util.Logger.log("QuestUserInfo err in : "+ err.toString());
		}

	}

	/**
	 * Called when a registered account has been created. The call blocks its thread for two
	 * seconds before starting the game, then keeps the name and password, starts the
	 * RegisterChecker and posts message 202.
	 */
	@Override
	public final void onRegisterAccountCreated(String registerName,
			String registerPwd) {
		tryGameStarted = false;
		infoFetchPending = false;

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Intent myIntent = new Intent();
		myIntent.setClass(LoginActivity.this,
				PhoneMajiongActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtra("username", registerName);
		myIntent.putExtra("tryaccount", '0');
		myIntent.putExtra("rember", true);
		// PasswordEncoder.encode is applied twice to the plain password, as in the typed-password
		// login path; because the right operand is a String, '0' + ... concatenates and yields a
		// string starting with the character 0.
		myIntent.putExtra("userpwd",
				'0'
						+ PasswordEncoder
								.encode(PasswordEncoder
										.encode(registerPwd)));
		startActivity(myIntent);
		registeredName = registerName;
		registeredPassword = registerPwd;
		RegisterChecker.getInstance(LoginActivity.this).start();
		handler.sendEmptyMessage(202);
	}

	/**
	 * Removes the clicked account from the "uInfo" section first, then posts QUICKLY_LOGIN with
	 * the same position so the handler can act on the list entry.
	 */
	@Override
	public final void onButtonClick(int position) {
		accountStore.remove((String) accountNames.get(position), "uInfo");
		Message mymsg = new Message();
		mymsg.obj = position;
		mymsg.what = QUICKLY_LOGIN;

		handler.sendMessage(mymsg);

	}

	/**
	 * Starts the system wireless settings screen with request code 0; any exception from the
	 * launch, such as no activity to handle the action, is swallowed.
	 */
	public final void openWirelessSettings() {
		try {
			startActivityForResult(new Intent(
					"android.settings.WIRELESS_SETTINGS"), 0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Gives each login-panel view its scaled size and margins: widths and left margins are a
	 * dimension resource times xZoom, heights and top margins times yZoom, each cut to an int. It
	 * reads fields set by initViews, so it must run after it.
	 */
	public final void adjustLayoutSizes() {
		Resources res = getResources();

		// 版本号
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) versionText
				.getLayoutParams();
		// getDimension already returns pixels for the current density, and the zoom scales that
		// again; for example a 300 px value with xZoom 0.667 becomes 200 after the int cast.
		int marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.version_margintop));
		int marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.version_marginleft));
		// Only the left and top margins are set; the right and bottom margins become 0.
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 账号
		lp = (RelativeLayout.LayoutParams) accountIcon.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.zh_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.zh_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.zh_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.zh_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 昵称
		lp = (RelativeLayout.LayoutParams) loginPasswordIcon.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.nicknameinput_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.nicknameinput_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.nicknameinput_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.nicknameinput_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 用户名输入框
		lp = (RelativeLayout.LayoutParams) userNameInput.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.wbk_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.wbk_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.wbk_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.wbk_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 密码输入框
		lp = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.nickname_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.nickname_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.nickname_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.nickname_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 帐号管理
		lp = (RelativeLayout.LayoutParams) accountManagerButton
				.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.accountManager_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.accountManager_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.accountManager_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.accountManager_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 框
		lp = (RelativeLayout.LayoutParams) savePasswordButton.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.gzk_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.gzk_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.gzk_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.gzk_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		lp = (RelativeLayout.LayoutParams) savePasswordImage.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.gzkpic_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.gzkpic_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.gzkpic_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.gzkpic_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 二维码登录
		lp = (RelativeLayout.LayoutParams) twoCodeLoginButton.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.twocodelogin_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.twocodelogin_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.twocodelogin_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.twocodelogin_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);
		
		// 登陆
		lp = (RelativeLayout.LayoutParams) login1Button.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.login1_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.login1_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.login1_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.login1_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 注册
		lp = (RelativeLayout.LayoutParams) register1Button.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.register1_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.register1_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.register1_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.register1_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 游客试玩
		lp = (RelativeLayout.LayoutParams) tryGameButton.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.youkeshiwan_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.youkeshiwan_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.youkeshiwan_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.youkeshiwan_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 登录
		lp = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.deng_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.deng_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.deng_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.deng_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 注册
		lp = (RelativeLayout.LayoutParams) registerButton.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.zhu_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.zhu_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.zhu_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.zhu_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

		// 返回
		lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
		marginTop = (int) (GameConfig.yZoom * res
				.getDimension(R.dimen.kuaisuback_margintop));
		marginLeft = (int) (GameConfig.xZoom * res
				.getDimension(R.dimen.kuaisuback_marginleft));
		lp.width = (int) (GameConfig.xZoom * this.getResources().getDimension(
				R.dimen.kuaisuback_width));
		lp.height = (int) (GameConfig.yZoom * this.getResources()
				.getDimension(R.dimen.kuaisuback_height));
		lp.setMargins(marginLeft, marginTop, 0, 0);

	}



	/**
	 * Finds and wires every view of the login panel, sets the initial visibility, then lets
	 * loadLocalInfo pick the panel and finally prepares the highlight bitmap used while the
	 * save-password button has focus.
	 */
	final void initViews() {

		loginLayout = (RelativeLayout) this
				.findViewById(R.id.loginPart);
		loginBox = (RelativeLayout) this
				.findViewById(R.id.loginKuang);
		// The login box starts hidden, along with the account manager and back buttons below;
		// loadLocalInfo shows them when saved accounts call for it.
		loginBox.setVisibility(View.INVISIBLE);
		accountIcon = (ImageView) this.findViewById(R.id.login_zh_image);
		loginPasswordIcon = (ImageView) this
				.findViewById(R.id.login_mima_image);
		userNameInput = (EditText) this
				.findViewById(R.id.login_userName);
		passwordInput = (EditText) this
				.findViewById(R.id.login_passWord);
		accountManagerButton = (ImageButton) this
				.findViewById(R.id.login_imgButton_accountManager);
		accountManagerButton.setOnClickListener(this);
		accountManagerButton.setVisibility(View.INVISIBLE);
		savePasswordButton = (ImageButton) this
				.findViewById(R.id.login_savepwd);
		savePasswordButton.setOnClickListener(this);
		savePasswordImage = (ImageView) this
				.findViewById(R.id.login_savepwd_img);
		twoCodeLoginButton = (ImageButton) this
				.findViewById(R.id.login_imgButton_twocodelogin);
		twoCodeLoginButton.setOnClickListener(this);
		
		register1Button = (ImageButton) this
				.findViewById(R.id.login_imgButton_register1);
		register1Button.setOnClickListener(this);
		
		login1Button = (ImageButton) this
				.findViewById(R.id.login_imgButton_login1);
		login1Button.setOnClickListener(this);
		
		buttonLayout = (RelativeLayout) this
				.findViewById(R.id.buttonKuang);
		loginButton = (ImageButton) this
				.findViewById(R.id.login_imgButton_login);
		loginButton.setOnClickListener(this);
		registerButton = (ImageButton) this
				.findViewById(R.id.login_imgButton_register);
		registerButton.setOnClickListener(this);
		tryGameButton = (ImageButton) this
				.findViewById(R.id.login_imgButton_tryGame);
		tryGameButton.setOnClickListener(this);
		
		// Puts initial focus on the try-game button so key navigation starts there; onKeyDown
		// moves focus between it and registerButton.
		if(!tryGameButton.hasFocus()){
			tryGameButton.setFocusable(true);
			tryGameButton.requestFocus();
		}
		

		backButton = (ImageButton) LoginActivity.this
				.findViewById(R.id.kuaisuBack);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.INVISIBLE);

		versionText = (TextView) this.findViewById(R.id.version);
		versionText.setText("版本号:1.0");
		
		// xZoom is exactly 1.0 only when the long side is 1920 pixels, and then the size is a
		// fixed 20.5 px. Otherwise it is (density * 20 + 0.5) * xZoom, so density 1.5 with xZoom
		// 0.667 gives 30.5 * 0.667, about 20.3 px.
		if(1.0 == GameConfig.xZoom){
			versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,GameConfig.xZoom*(20.5f));
		}else{
			versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,GameConfig.xZoom*(this.getResources().getDisplayMetrics().density * 20.0f + 0.5f));
		}

		login1Button.setOnFocusChangeListener(this);
		register1Button.setOnFocusChangeListener(this);
		backButton.setOnFocusChangeListener(this);
		accountManagerButton.setOnFocusChangeListener(this);
		savePasswordButton.setOnFocusChangeListener(this);
		twoCodeLoginButton.setOnFocusChangeListener(this);
		tryGameButton.setOnFocusChangeListener(this);
		loginButton.setOnFocusChangeListener(this);
		registerButton.setOnFocusChangeListener(this);
		// Must run after every view above is found, because it reads and changes their visibility
		// and text.
		loadLocalInfo();

		// The frame bitmap is scaled to the same gzk_width and gzk_height that adjustLayoutSizes
		// gives savePasswordButton, so the focus highlight matches the button.
		frameWidth = (int) (GameConfig.xZoom * getResources().getDimension(
				R.dimen.gzk_width));
		frameHeight = (int) (GameConfig.yZoom * getResources().getDimension(
				R.dimen.gzk_height));
		frameBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.kuang);
		scaledFrameBitmap = Bitmap.createScaledBitmap(frameBitmap, frameWidth,
				frameHeight, true);

	}

	EditText userNameInput;
	EditText passwordInput;

	private ImageButton tryGameButton;
	private ImageButton registerButton;
	private ImageButton loginButton;
	ImageButton backButton;
	ImageButton savePasswordButton;
	/**
	 * Toggled by the save-password button and set from saved entries; sent to the game as the
	 * "rember" extra on manual login.
	 */
	boolean rememberPassword = false;
	private ImageButton register1Button;
	private ImageButton login1Button;
	ImageButton accountManagerButton;
	private ImageButton twoCodeLoginButton;

	/**
	 * True until the register panel is opened once; its views are found, wired and sized only on
	 * that first opening.
	 */
	private boolean registerViewsPending = true;

	private ImageView savePasswordImage;
	private ImageView accountIcon;
	private ImageView loginPasswordIcon;

	private TextView versionText;

	String latestVersion;
	String minVersion;
	/**
	 * Maps each saved account name to its stored password, read from the "uInfo" section with the
	 * "lastname" entry taken out.
	 */
	Map accountInfoMap;

	/**
	 * The keys of accountInfoMap, built once while null; onStop clears it so it is rebuilt after a
	 * restart.
	 */
	List accountNames;
	private String selectedName;
	AlertDialog accountDialog;
	RelativeLayout loginLayout;
	RelativeLayout buttonLayout;
	RelativeLayout loginBox;
	/**
	 * Created in buildScreen; checkUpdate, the register flow, onButtonClick and onRestart post
	 * message codes to it.
	 */
	Handler handler;
	RelativeLayout registerLayout;
	/**
	 * accountStore works on the "uInfo" section of saved logins, registerStore on the "uInfo2"
	 * section of pending registration data.
	 */
	LocalStorage accountStore;
	LocalStorage registerStore;
	EditText registerUsernameInput;
	EditText registerPasswordInput;
	EditText registerNicknameInput;
	private ImageView usernameIcon;
	private ImageView nicknameIcon;
	private ImageView passwordIcon;
	private ImageButton registerOkButton;
	private ImageButton registerCancelButton;
	private ImageButton diceButton;
	ImageView check1Icon;
	ImageView check2Icon;
	ImageView check3Icon;
	private Bitmap frameBitmap;
	private Bitmap scaledFrameBitmap;
	private int frameWidth;
	private int frameHeight;
	/**
	 * The single progress dialog shown by showDialog; checkUpdate closes it from StartupThread.
	 */
	ProgressDialog mDialog;
	/**
	 * Stored password of the selected account, or an empty string when none was saved; the login
	 * path uses it only when the password field holds the eight-asterisk placeholder and this is
	 * not null.
	 */
	String restorePassword = "aaaa";
	/**
	 * Null-checked before each startUpdate or askUpdate call; cleared in onStop and onDestroy.
	 */
	net.cyberix.pk.util.UpdateDialogHandler updateHandler;
	ButtonListAdapter accountAdapter;
	Map registerInfoMap;
	String fetchedNickname;
	/**
	 * Pending registration values read from "uInfo2" in onCreate, with the empty string meaning no
	 * value.
	 */
	String registerName = "";
	String registerNickname = "";
	String registerPassword = "";
	/**
	 * Set together in onCreate when name, nickname and password are all stored and non-empty;
	 * reset in onDestroy.
	 */
	boolean usernameAccepted = false;
	boolean nicknameAccepted = false;
	/**
	 * Starts true; set false when the user logs in or an account is created and in onDestroy, and
	 * set true again when the QR button starts a fetch.
	 */
	boolean infoFetchPending = true;
	String registeredName = "";
	String registeredPassword = "";
	/**
	 * Random code from generateUniqueCode, made in onCreate and made again on each onRestart, and
	 * handed to the QR dialog with macAddress.
	 */
	String onlyTwoCodeNum = "";
	/**
	 * Wi-Fi MAC address, or "0" when the system reports none.
	 */
	String macAddress = "";
	/**
	 * Read by twoCodeLogin; the password is sent with a '0' prefix and no PasswordEncoder step.
	 */
	String loginUserName = "";
	String loginPassword = "";

	/**
	 * Fills the login box from saved accounts and decides which panel shows. Any exception inside
	 * is logged and leaves the views as far as they got.
	 */
	private void loadLocalInfo() {
		try {
			if (accountStore == null) {
				accountStore = new LocalStorage(LoginActivity.this);
			}

			// If read returns null, the size() call in the log line below throws and control goes
			// to the catch, leaving every view unchanged.
			accountInfoMap = accountStore.read("uInfo");

			if (accountInfoMap.containsKey("lastname")) {
				// lastname is kept in the same section as the accounts, so it is removed here to
				// leave only name-to-password pairs; its value is read on its own just below.
				accountInfoMap.remove("lastname");
			}
			selectedName = accountStore.getString("lastname", "uInfo");
			net.cyberix.pk.util.Logger.log("size = " + accountInfoMap.size() +" uInfo.isEmpty(): " + accountInfoMap.isEmpty());
			
			if (accountInfoMap != null && (!accountInfoMap.isEmpty())) {

				// One or more saved accounts show the login box and hide the choice buttons;
				// buildScreen then sees the buttons hidden and does not open the QR dialog.
				if (accountInfoMap.size() > 0) {
					loginBox.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.INVISIBLE);
					buttonLayout.setVisibility(View.INVISIBLE);
					twoCodeOpened = false;
				}
				
				// With two or more accounts a name list and adapter are built for the account
				// manager dialog; with exactly one, the else branch fills the fields directly.
				if (accountInfoMap.size() > 1) {
					
					if (accountNames == null) {
						// The size - 1 is only an initial capacity: the loop adds every key.
						accountNames = new ArrayList(accountInfoMap.size() - 1);
						Iterator it = accountInfoMap.entrySet().iterator();

						while (it.hasNext()) {
							Entry pairs = (Entry) it.next();
							accountNames.add(((String) pairs.getKey()));
						}
					}

					if (accountNames != null) {
						if (accountAdapter == null) {
							accountAdapter = new ButtonListAdapter(
									LoginActivity.this, accountNames);
							accountAdapter
									.setListener(LoginActivity.this);
						}
					}

					// Falls back to the first listed name when no last name was stored or it is no
					// longer among the saved accounts.
					if (selectedName == null
							|| !accountNames.contains(selectedName)) {
						selectedName = (String) accountNames.get(0);
					}

					userNameInput.setText(selectedName);
					if (accountInfoMap.containsKey(selectedName)) {
						restorePassword = ((String) accountInfoMap
								.get(selectedName));

						// A blank or whitespace-only password counts as not remembered: empty
						// field and unchecked box. Any other value shows the eight-asterisk
						// placeholder that the login path recognises.
						if (restorePassword.trim().compareTo("") == 0) {
							passwordInput.setText("");
							savePasswordButton
									.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.login_gzk_kuang));
							rememberPassword = false;
						} else {
							passwordInput.setText("********");
							savePasswordButton
									.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.login_gzk_g));
							rememberPassword = true;
						}
					} else {
						passwordInput.setText("");
					}
					accountManagerButton.setVisibility(View.VISIBLE);
				}else{
					// Exactly one account: restorePassword first holds that account's name for the
					// user-name field, then its stored password.
					Iterator it = accountInfoMap.entrySet().iterator();
					Entry pairs = (Entry) it.next();
					restorePassword = ((String) pairs.getKey());
					userNameInput.setText(restorePassword);
					
					restorePassword = (String) accountInfoMap.get(restorePassword);
					
					if (restorePassword.trim().compareTo("") == 0) {
						passwordInput.setText("");
						savePasswordButton
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.login_gzk_kuang));
						rememberPassword = false;
					} else {
						passwordInput.setText("********");
						savePasswordButton
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.login_gzk_g));
						rememberPassword = true;
					}
				}
			} else if (accountInfoMap != null && accountInfoMap.isEmpty()
					&& loginBox.getVisibility() == View.VISIBLE) {
				net.cyberix.pk.util.Logger.log(" uInfo.isEmpty()1: " + accountInfoMap.isEmpty());
				backButton.setVisibility(View.VISIBLE);
				twoCodeOpened = false;
			} else if (accountInfoMap != null && accountInfoMap.isEmpty()
					&& buttonLayout.getVisibility() == View.VISIBLE) {
				net.cyberix.pk.util.Logger.log(" uInfo.isEmpty()2: " + accountInfoMap.isEmpty());
				twoCodeOpened = false;
			}

		} catch (Exception err) {
			net.cyberix.pk.util.Logger.log("Exception in getLocalInfo  err:"+ err.toString());
		}
	}

	// 从服务器获取版本信息并判断是否需要更新
	void checkUpdate() {
		// Runs on StartupThread. The reply is read as space-separated fields: latest version,
		// then minimum version, then text that message 1 passes on to the handler.
		try {
			// While 1, every login path answers with a toast instead of entering the game.
			loginState = 1;
			new VersionChecker();
			String versionInfo = VersionChecker.fetchVersionInfo();
			net.cyberix.pk.util.Logger.log("versionInfo = " + versionInfo);
			if (versionInfo != null) {
				// Worked example: "1.2 1.0 notes" gives latestVersion 1.2 and minVersion 1.0; 1.0
				// is below 1.2, so message 1 carries "notes". Only the third space-separated field
				// is passed on, so later words are dropped.
				String[] info = versionInfo.split(" ");
				if (info.length > 1) {
					net.cyberix.pk.util.Logger.log("info[0] = " + info[0] + " info[1] = " + info[1]
							+ "current_version = 1.0");
					info[0] = info[0].trim();
					info[1] = info[1].trim();
					latestVersion = info[0];
					minVersion = info[1];
					// A latest or minimum version of zero marks the reply as invalid: logins open
					// again, the dialog closes and the method returns at once.
					if (Float.compare(Float.valueOf(latestVersion).floatValue(), 0.0F) == 0
							|| Float.compare(Float.valueOf(minVersion).floatValue(), 0.0F) == 0) {
						net.cyberix.pk.util.Logger.log("获取更新内容不合法!");
						loginState = 2;
						if (mDialog != null) {
							mDialog.cancel();
							mDialog.dismiss();
							mDialog = null;
						}
						return;
					}
					// The client version is the constant 1.0. A reply of "1.0 0.9" gives a
					// comparison of 0, so logins open with no message; after message 1 is sent,
					// loginState stays 1 until another value is set.
					if (info[0] != null && Float.compare(Float.valueOf("1.0"), Float.valueOf(latestVersion)) >= 0) {
						loginState = 2;
					} else if (info[2] != null) {
						Message message = new Message();
						message.what = 1;
						message.obj = info[2];
						handler.sendMessage(message);
					}
				} else {
					// A single field is no valid reply either: logins open again.
					loginState = 2;
				}
			} else {
				net.cyberix.pk.util.Logger.log("检测更新失败提示");
				// A null reply posts message 2 to the handler and opens logins again.
				handler.sendEmptyMessage(2);
				loginState = 2;
			}
			if (mDialog != null) {
				mDialog.cancel();
				mDialog.dismiss();
				mDialog = null;
			}
		} catch (Exception err) {
			net.cyberix.pk.util.Logger.log("Exception in checkUpdate err: " + err.toString());
			// A version field that is no number, or a newer version without the third field, is
			// an invalid reply: logins open again and the progress dialog closes.
			loginState = 2;
			if (mDialog != null) {
				mDialog.cancel();
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

	// 二维码扫描成功后进入游戏
	void twoCodeLogin() {
		// Called after a successful QR scan. It applies the same loginState gate as the login
		// buttons and otherwise starts the game with loginUserName and loginPassword.
		net.cyberix.pk.util.Logger.log("二维码扫描开始登陆进入游戏啦");
		if (1 == loginState) {
			CustomToast.makeMessage(LoginActivity.this, "正在检测更新!",
					Toast.LENGTH_SHORT).show();
		} else if (3 == loginState) {
			CustomToast.makeMessage(LoginActivity.this, "正在更新!",
					Toast.LENGTH_SHORT).show();
			if (updateHandler != null) {
				updateHandler.startUpdate();
			}
		} else if (4 == loginState) {
			CustomToast.makeMessage(LoginActivity.this, "请选择是否更新!",
					Toast.LENGTH_SHORT).show();
			if (updateHandler != null) {
				updateHandler.askUpdate();
			}
		} else if (5 == loginState) {
			CustomToast.makeMessage(LoginActivity.this,
					"请安装更新包后重新登陆安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本",
					Toast.LENGTH_SHORT).show();
		} else {
			net.cyberix.pk.util.Logger.log("二维码扫描开始登陆进入游戏啦2");
			Intent myIntent = new Intent();
			myIntent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.putExtra("username", loginUserName);
			myIntent.putExtra("rember", true);
			myIntent.putExtra("userpwd", '0' + loginPassword);
			myIntent.putExtra("tryaccount", '0');
			startActivity(myIntent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		net.cyberix.pk.util.Logger.log("loginactivity onStop");
		
		accountStore = null;
		accountInfoMap=null;
		accountNames=null;
		accountAdapter=null;
		updateHandler=null;
		minVersion=null;
		latestVersion=null;
		restorePassword=null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		net.cyberix.pk.util.Logger.log("loginactivity onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart");
		// Back from the network settings with no layout built yet: check the network again.
		if (buttonLayout == null) {
			checkifNetwork();
			return;
		}
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart1  opencodequestflag: "+ twoCodeOpened
				+" getInfoflag: "+ infoFetchPending + " loginState: "+ loginState + " onlycodenum: "+ onlyTwoCodeNum);
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart1  buttonKuang.getVisibility(): "+ buttonLayout.getVisibility());
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart1  loginKuang.getVisibility(): "+ loginBox.getVisibility());
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart1  LogintwocodeView.getInstance().isShowing(): "
				+ LoginQrDialog.getInstance().isShowing());
		
		// Reloads saved accounts, which may switch the visible panel, before the QR state is
		// rebuilt below.
		loadLocalInfo();

		net.cyberix.pk.util.Logger.log("loginactivity OnRestart2  opencodequestflag: "+ twoCodeOpened
				+" getInfoflag: "+ infoFetchPending + " loginState: "+ loginState + " onlycodenum: "+ onlyTwoCodeNum);
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart2  buttonKuang.getVisibility(): "
				+ buttonLayout.getVisibility());
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart2  loginKuang.getVisibility(): "
				+ loginBox.getVisibility());
		net.cyberix.pk.util.Logger.log("loginactivity OnRestart2  LogintwocodeView.getInstance().isShowing(): "
				+ LoginQrDialog.getInstance().isShowing());
		
		// A fresh code is made on every restart and handed to the dialog along with the MAC
		// address.
		onlyTwoCodeNum = generateUniqueCode();
		net.cyberix.pk.util.Logger.log("onRestart 重新生成的唯一的二维码的值： "+ onlyTwoCodeNum);
		LoginQrDialog.getInstance().setNumAndMac(macAddress, onlyTwoCodeNum);
		
		// A dialog still showing is dismissed and message 301 posted with twoCodeOpened set;
		// otherwise the flag is cleared so the QR button can start a new fetch.
		if (LoginQrDialog.getInstance().isShowing()) {
			LoginQrDialog.getInstance().dismiss();
			twoCodeOpened = true;
			handler.sendEmptyMessage(301);
		} else {
			twoCodeOpened = false;
		}

		// Returns to the login panel if the user left from the register panel; registerLayout is
		// null until the register panel has been opened once.
		if (loginLayout != null && registerLayout != null) {
			loginLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause ends it.
		MobclickAgent.onResume(this);
		net.cyberix.pk.util.Logger.log("loginactivity onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		net.cyberix.pk.util.Logger.log("loginactivity onPause");
		
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			net.cyberix.pk.util.Logger.log("loginActivity onDestroy");
			LoginQrDialog.getInstance().release();
			infoFetchPending = false;
			net.cyberix.pk.util.Logger.log("music = " + Settings.musicOn + " gamesound = "
					+ Settings.soundOn);
			LocalStorage recordStore = new LocalStorage(this);
			recordStore.save("music", Boolean.valueOf(Settings.musicOn), "record");
			recordStore.save("sound", Boolean.valueOf(Settings.soundOn), "record");
			net.cyberix.pk.util.Logger.close();
			updateHandler = null;
			accountInfoMap = null;
			mDialog = null;
			handler = null;
			latestVersion = null;
			minVersion = null;
			restorePassword = null;
			selectedName = null;
			accountStore = null;
			accountIcon = null;
			loginPasswordIcon = null;
			userNameInput = null;
			passwordInput = null;
			accountManagerButton = null;
			savePasswordButton = null;
			loginButton = null;
			registerButton = null;
			tryGameButton = null;
			register1Button = null;
			login1Button = null;
			buttonLayout = null;
			loginBox = null;
			backButton = null;
			loginLayout = null;
			versionText = null;
			usernameIcon = null;
			nicknameIcon = null;
			passwordIcon = null;
			registerUsernameInput = null;
			registerNicknameInput = null;
			registerPasswordInput = null;
			registerOkButton = null;
			registerCancelButton = null;
			diceButton = null;
			check1Icon = null;
			check2Icon = null;
			check3Icon = null;
			registerLayout = null;
			rootLayout = null;
			if (frameBitmap != null && !frameBitmap.isRecycled()) {
				frameBitmap.recycle();
				frameBitmap = null;
			}
			if (scaledFrameBitmap != null && !scaledFrameBitmap.isRecycled()) {
				scaledFrameBitmap.recycle();
				scaledFrameBitmap = null;
			}
			usernameAccepted = false;
			nicknameAccepted = false;
		} catch (Exception err) {
			net.cyberix.pk.util.Logger.log("Exception in loginActivity ondestroy err:" + err.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (registerStore == null) {
			registerStore = new LocalStorage(LoginActivity.this);
		}
		// A pending registration marks its name and nickname as accepted only when name, nickname
		// and password are all stored and non-empty.
		registerInfoMap = registerStore.read("uInfo2");
		if (registerInfoMap.containsKey("register_name"))
			registerName = registerStore.getString("register_name", "uInfo2");
		if (registerInfoMap.containsKey("nickname"))
			registerNickname = registerStore.getString("nickname", "uInfo2");
		if (registerInfoMap.containsKey("register_pwd"))
			registerPassword = registerStore.getString("register_pwd", "uInfo2");
		if (!(registerName.equals("")) && !(registerNickname.equals(""))
				&& !(registerPassword.equals(""))) {
			usernameAccepted = true;
			nicknameAccepted = true;
		}

		net.cyberix.pk.util.Logger.log("infoControl2  = "
				+ registerStore
				+ "register_name  =  "
				+ registerName
				+ "nickname = "
				+ registerNickname);

		currentActivity = this;

		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(true);

		//对于二维码的登录，需要获取mac地址并加上唯一的数字
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		// getConnectionInfo may report no MAC address, and that case is replaced with "0" below so
		// the QR dialog always gets a non-null value.
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
		net.cyberix.pk.util.Logger.log("getMac(): onlyMac  "+ macAddress);
		if (macAddress == null) { // 放Null硬件检测验证
			net.cyberix.pk.util.Logger.log("Mac是null1： "+ macAddress);
			macAddress = "0";
			net.cyberix.pk.util.Logger.log("Mac是null2设置为空字符串： "+ macAddress);
		}
		
		onlyTwoCodeNum = generateUniqueCode();
		net.cyberix.pk.util.Logger.log("LoginActivity: onliynum: "+ onlyTwoCodeNum +" mac: "+ macAddress);
		
		// requestWindowFeature must come before setContentView, which runs inside buildScreen via
		// checkifNetwork, so these window settings must stay ahead of that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		
		checkifNetwork();

	}

	/**
	 * Builds the random code used for QR login: the letter a followed by a non-negative decimal
	 * number.
	 */
	private static String generateUniqueCode() {
		// The mask clears the sign bit, so the number lies between 0 and 9223372036854775807; for
		// example nextLong() returning -5 gives "a9223372036854775803".
		String code = "a" + (new SecureRandom().nextLong() & Long.MAX_VALUE);
		net.cyberix.pk.util.Logger.log("随机生成唯一的二维码：" + "name: " + code);	
		return code;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_savepwd:
			// Flips the remember flag and swaps the box drawable between empty and ticked.
			if (rememberPassword) {
				savePasswordButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.login_gzk_kuang));
				rememberPassword = false;
			} else {
				savePasswordButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.login_gzk_g));
				rememberPassword = true;
			}
			break;
		case R.id.login_imgButton_accountManager:
			// The adapter exists only when two or more accounts were loaded, so with fewer the
			// button does nothing. A picked entry comes back through the adapter's listener, which
			// closes accountDialog.
			if (accountAdapter != null) {
				net.cyberix.pk.util.Logger.log("adapter.num = "
						+ accountAdapter.items.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择用户名:");
				ListView list = new ListView(this);
				list.setAdapter(accountAdapter);
				
				builder.setView(list);
				builder.setPositiveButton("返回上级", null);
				accountDialog = builder.create();
				accountDialog.show();
				net.cyberix.pk.util.Logger.log("loginAcitvity showDialog  list.hasfocus1: "+ list.hasFocus());
				
				// Focus is forced onto the list so keys can move through it in the dialog.
				if(!list.hasFocus()){
					list.setFocusable(true);
					list.setFocusableInTouchMode(true);
					list.requestFocus();
					list.setItemsCanFocus(true);
				}  
				
				net.cyberix.pk.util.Logger.log("loginAcitvity showDialog  list.hasfocus2: "+ list.hasFocus());
			}
			break;

		case R.id.login_imgButton_twocodelogin:
			
			net.cyberix.pk.util.Logger.log("点击二维码登陆按钮");
			
			// The dialog's refresh is scheduled on every press, but a UserInfoThread starts only
			// while twoCodeOpened is false, so repeated presses start at most one.
			LoginQrDialog.getInstance().scheduleRefresh();
			net.cyberix.pk.util.Logger.log("扫码登陆按钮1onlytwocodenum: "+ onlyTwoCodeNum + " opencodequestflag: "+ twoCodeOpened);
			
			if (!twoCodeOpened) {
				
				net.cyberix.pk.util.Logger.log("扫码登陆按钮开启线程onlytwocodenum: "+ onlyTwoCodeNum + " getInfoflag: "+ infoFetchPending);
				
				if (!infoFetchPending) {
					infoFetchPending = true;
				}
				
				startUserInfoFetch();
				twoCodeOpened = true;
			
			}
			
			break;
			
		case R.id.login_imgButton_login1:
		case R.id.login_imgButton_login:
			net.cyberix.pk.util.Logger.log( "登陆按钮点击事件：loginKuang.getVisibility() "+ loginBox.getVisibility());
			// The first press only reveals a hidden login box through the else branch; a press
			// with the box visible tries to log in.
			if (loginBox.getVisibility() == View.VISIBLE) {
				switch (loginState) {
				case 1:
					CustomToast.makeMessage(LoginActivity.this, "正在检测更新!",
							Toast.LENGTH_SHORT).show();
					break;
									
				case 3:
					CustomToast.makeMessage(LoginActivity.this, "正在更新!",
							Toast.LENGTH_SHORT).show();
					if (updateHandler != null)
						updateHandler.startUpdate();
					break;
									
				case 4:
					CustomToast.makeMessage(LoginActivity.this, "请选择是否更新!",
							Toast.LENGTH_SHORT).show();
					if (updateHandler != null)
						updateHandler.askUpdate();
					break;
									
				case 5:
					CustomToast
							.makeMessage(
									LoginActivity.this,
									"请安装更新包后重新登陆"
											+ "安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本",
									Toast.LENGTH_SHORT).show();
					break;
									
				default:
					/* 判断名称是否为空 */
					String userName = userNameInput.getText().toString();

					int nameError = 0;
					// A name or password of only whitespace counts as empty. The name is checked
					// first, so only one message appears per press.
					if (userName.trim().length() <= 0) {
						nameError = 1;
					}

					/* 判断密码是否为空 */
					String password = passwordInput.getText().toString();
					int passwordError = 0;
					if (password.trim().length() <= 0) {
						passwordError = 2;
					}

					net.cyberix.pk.util.Logger.log( "loginactivity" + " name = " + userName);

					if (nameError == 1) {
						CustomToast.makeMessage(LoginActivity.this, "用户名不能为空,请输入用户名", Toast.LENGTH_SHORT).show();
						userNameInput.setText("");
						userNameInput.requestFocus();
					} else if (passwordError == 2) {
						CustomToast.makeMessage(LoginActivity.this, "用户密码不能为空,请输入密码", Toast.LENGTH_SHORT).show();
						passwordInput.setText("");
						passwordInput.requestFocus();
						
					} else{
						
						selectedName = userName;
						
						// Marks the pending info fetch as no longer needed, since the user is
						// leaving through manual login.
						infoFetchPending = false;
						
						Intent myIntent = new Intent();
						myIntent.setClass(LoginActivity.this,
								PhoneMajiongActivity.class);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myIntent.putExtra("username", userName);
						myIntent.putExtra("rember", rememberPassword);
						// The placeholder means the stored password is used; typing exactly eight
						// asterisks is treated the same way while a stored password is at hand.
						if (password.compareTo("********") == 0 && restorePassword != null) {
							// A 32-character stored value gets a '0' prefix, and the first
							// character of the result is sent as tryaccount. A stored value whose
							// first character is '1' therefore goes out as a trial login.
							if (32 == restorePassword.length()) {
								restorePassword = '0' + restorePassword;
							}
							myIntent.putExtra("userpwd", restorePassword);
							myIntent.putExtra("tryaccount",
									restorePassword.charAt(0));

						} else {
							// A typed password is encoded twice and prefixed with '0', with
							// tryaccount '0' to match.
							myIntent.putExtra(
									"userpwd",
									'0'
											+ PasswordEncoder
													.encode(PasswordEncoder
															.encode(password)));
							myIntent.putExtra("tryaccount", '0');

						}

						startActivity(myIntent);
					}
					break;
				}
			} else {
				// Shows the login box and hides the choice buttons; the back button appears only
				// when no account was loaded.
				loginBox.setVisibility(View.VISIBLE);
				if (accountInfoMap != null && (accountInfoMap.isEmpty())) {
					backButton.setVisibility(View.VISIBLE);
					
				}
				
				if (accountNames != null && accountNames.size() == 0) {
					backButton.setVisibility(View.VISIBLE);
				}
				
				buttonLayout.setVisibility(View.INVISIBLE);
				
			}
			break;
			
		case R.id.login_imgButton_register1:
		case R.id.login_imgButton_register:
			// The register panel is looked up on first use and swapped in for the login panel.
			if (registerLayout == null) {
				registerLayout = (RelativeLayout) findViewById(R.id.register);
			}
			loginLayout.setVisibility(View.GONE);
			backButton.setVisibility(View.INVISIBLE);
			registerLayout.setVisibility(View.VISIBLE);
			if (registerViewsPending) {
				registerViewsPending = false;
				usernameIcon = (ImageView) findViewById(R.id.username);
				nicknameIcon = (ImageView) findViewById(R.id.usernickname);
				passwordIcon = (ImageView) findViewById(R.id.password);
				registerUsernameInput = (EditText) findViewById(R.id.register_edit_username);
				net.cyberix.pk.util.Logger.log("register_edit_username  register_name = " + registerName);
				registerUsernameInput.setText(registerName);
				registerUsernameInput
						.setOnFocusChangeListener(new UsernameFocusListener(this));
				registerNicknameInput = (EditText) findViewById(R.id.register_edit_usernickname);
				net.cyberix.pk.util.Logger.log("register_edit_nickname  "
						+ "处" + "  nickname = " + registerNickname);
				registerNicknameInput.setText(registerNickname);
				registerNicknameInput
						.setOnFocusChangeListener(new NicknameFocusListener(this));
				registerPasswordInput = (EditText) findViewById(R.id.register_edit_password);
				net.cyberix.pk.util.Logger.log("register_edit_pwd"+ "处");
				registerPasswordInput.setText(registerPassword);

				registerPasswordInput
						.setOnFocusChangeListener(new PasswordFocusListener(this));
				registerOkButton = (ImageButton) findViewById(R.id.register_imgButton_ok);
				registerOkButton.setOnClickListener(this);
				registerCancelButton = (ImageButton) findViewById(R.id.register_imgButton_cancel);
				registerCancelButton.setOnClickListener(this);
				diceButton = (ImageButton) findViewById(R.id.shaizi);
				diceButton.setOnClickListener(this);
				check1Icon = (ImageView) findViewById(R.id.check1);
				check2Icon = (ImageView) findViewById(R.id.check2);
				check3Icon = (ImageView) findViewById(R.id.check3);
				check1Icon.setVisibility(View.INVISIBLE);
				check2Icon.setVisibility(View.INVISIBLE);
				check3Icon.setVisibility(View.INVISIBLE);
				registerOkButton.setOnFocusChangeListener(this);
				registerCancelButton.setOnFocusChangeListener(this);
				diceButton.setOnFocusChangeListener(this);

				Resources res = getResources();

				// 账号ICON
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) usernameIcon
						.getLayoutParams();
				// Same rule as in adjustLayoutSizes: the top margin scales with yZoom and the left
				// margin with xZoom.
				int marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.r_zh_margintop));
				int marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.r_zh_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.r_zh_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.r_zh_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 输入框
				lp = (RelativeLayout.LayoutParams) registerUsernameInput
						.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.r_wbk_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.r_wbk_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.r_wbk_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.r_wbk_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 昵称Icon
				lp = (RelativeLayout.LayoutParams) nicknameIcon
						.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.r_nickname_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.r_nickname_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.r_nickname_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.r_nickname_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 昵称
				lp = (RelativeLayout.LayoutParams) registerNicknameInput
						.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.r_nicknameinput_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.r_nicknameinput_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(
								R.dimen.r_nicknameinput_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.r_nicknameinput_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 密码icon
				lp = (RelativeLayout.LayoutParams) passwordIcon
						.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.ma_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.ma_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.ma_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.ma_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 密码输入框
				lp = (RelativeLayout.LayoutParams) registerPasswordInput
						.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.wbk1_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.wbk1_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.wbk1_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.wbk1_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 确定
				lp = (RelativeLayout.LayoutParams) registerOkButton
						.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.denglu2_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.denglu2_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.denglu2_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.denglu2_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 取消
				lp = (RelativeLayout.LayoutParams) registerCancelButton
						.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.zhuce2_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.zhuce2_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.zhuce2_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.zhuce2_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 筛子
				lp = (RelativeLayout.LayoutParams) diceButton.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.zhuceshaizi_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.zhuceshaizi_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.zhuceshaizi_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.zhuceshaizi_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 勾1
				lp = (RelativeLayout.LayoutParams) check1Icon.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.check1_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.check1_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.check1_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.check1_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 勾2
				lp = (RelativeLayout.LayoutParams) check2Icon.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.check2_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.check2_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.check2_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.check2_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);

				// 勾3
				lp = (RelativeLayout.LayoutParams) check3Icon.getLayoutParams();
				marginTop = (int) (GameConfig.yZoom * res
						.getDimension(R.dimen.check3_margintop));
				marginLeft = (int) (GameConfig.xZoom * res
						.getDimension(R.dimen.check3_marginleft));
				lp.width = (int) (GameConfig.xZoom * this
						.getResources().getDimension(R.dimen.check3_width));
				lp.height = (int) (GameConfig.yZoom * this
						.getResources().getDimension(R.dimen.check3_height));
				lp.setMargins(marginLeft, marginTop, 0, 0);
			}

			// Every opening ends with empty fields, hidden check marks and focus on the user-name
			// field.
			registerUsernameInput.setText("");
			registerNicknameInput.setText("");
			registerPasswordInput.setText("");
			check1Icon.setVisibility(View.INVISIBLE);
			check2Icon.setVisibility(View.INVISIBLE);
			check3Icon.setVisibility(View.INVISIBLE);

			registerUsernameInput.requestFocus();
			break;
			
		case R.id.login_imgButton_tryGame:
			// Same loginState gate as the login buttons; only with no update state blocking does
			// the trial path run.
			if (1 == loginState) {
				CustomToast.makeMessage(LoginActivity.this, "正在检测更新!",
						Toast.LENGTH_SHORT).show();
			} else if (3 == loginState) {
				CustomToast.makeMessage(LoginActivity.this, "正在更新!",
						Toast.LENGTH_SHORT).show();
				if (updateHandler != null) {
					updateHandler.startUpdate();
				}
			} else if (4 == loginState) {
				CustomToast.makeMessage(LoginActivity.this, "请选择是否更新!",
						Toast.LENGTH_SHORT).show();
				if (updateHandler != null) {
					updateHandler.askUpdate();
				}
			} else if (5 == loginState) {
				CustomToast
						.makeMessage(
								LoginActivity.this,
								"请安装更新包后重新登陆.安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本",
								Toast.LENGTH_SHORT).show();

			} else if (tryAccountReady) {
				Intent myIntent = new Intent();
				myIntent.setClass(LoginActivity.this,
						PhoneMajiongActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// A prepared trial account enters at once: tryaccount '1', the extra try flag, and
				// the password encoded twice with a '1' prefix.
				myIntent.putExtra("username", tryAccountName);
				myIntent.putExtra("tryaccount", '1');
				myIntent.putExtra("try", true);
				myIntent.putExtra("rember", true);
				myIntent.putExtra(
						"userpwd",
						'1'
								+ PasswordEncoder
										.encode(PasswordEncoder
												.encode(tryAccountPassword)));
				startActivity(myIntent);

			} else {
				showDialog("正在进入游戏,请稍候...");

				// tryGameStarted keeps a second TrialRegisterThread from starting while one runs. The
				// progress dialog is shown either way.
				if (!tryGameStarted) {
					new TrialRegisterThread(LoginActivity.this).start();
				}

			}

			break;
		case R.id.kuaisuBack:
			// Hides the login box and back button and shows the choice buttons again.
			backButton.setVisibility(View.GONE);
			loginBox.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.register_imgButton_ok:
			// Fields are trimmed before validation. For example name "bob", nickname "b" and
			// password "12345" fail the length check and send message 3 with arg1 3.
			String registerName = registerUsernameInput.getText().toString();
			String registerNickname = registerNicknameInput.getText()
					.toString();
			String registerPwd = registerPasswordInput.getText().toString();

			registerName = registerName.trim();
			registerNickname = registerNickname.trim();
			registerPwd = registerPwd.trim();
			net.cyberix.pk.util.Logger.log("register_name: "+ registerName + " nickname: "
					+ registerNickname);

			int registerResult = LOGIN_RESULT_CODE_CORRECT;
			Message mymsg = new Message();
			mymsg.what = 3;

			/* 判断名称是否为空 */

			if (registerName.trim().length() <= 0) {
				registerResult = REGISTER_NAME;
			}
			/* 判断密码长度 */
			
			else if (registerPwd.trim().length() < 6) {
				registerResult = REGISTER_PWD;
			}

			else if (registerNickname.trim().length() <= 0) {
				registerResult = REGISTER_NICKNAME;
			}
			
			
			net.cyberix.pk.util.Logger.log("register_result: "+ registerResult);
			if (registerResult == REGISTER_NAME) {
				mymsg.obj = "用户名不能为空,请输入用户名";
				// arg1 carries 2, 3 or 4 for the three errors, one more than the REGISTER_ code,
				// with the text in obj; on success arg1 is 10 and obj stays null.
				mymsg.arg1 = 2;
				handler.sendMessage(mymsg);
				tryGameStarted=false;
			} else if (registerResult == REGISTER_PWD) {
				mymsg.obj = "用户密码必须大于或等于6位,请输入密码";
				mymsg.arg1 = 3;
				handler.sendMessage(mymsg);
				tryGameStarted=false;
				
			} else if (registerResult == REGISTER_NICKNAME) {
				mymsg.obj = "用户昵称不能为空,请输入昵称";
				mymsg.arg1 = 4;
				handler.sendMessage(mymsg);
				tryGameStarted=false;
				
			} else {

				mymsg.arg1 = REGISTER_RESULT_CODE_CORRECT;
				handler.sendMessage(mymsg);
			}

			break;
		case R.id.register_imgButton_cancel:
			// Returns to the login panel; the back button is shown only if the login box is
			// visible and no account was loaded. The register fields are then cleared.
			loginLayout.setVisibility(View.VISIBLE);
			if (accountInfoMap != null && (accountInfoMap.isEmpty()) && loginBox.getVisibility() == View.VISIBLE) {
				backButton.setVisibility(View.VISIBLE);
			}
			if (accountNames != null && accountNames.size() == 0 && loginBox.getVisibility() == View.VISIBLE) {
				backButton.setVisibility(View.VISIBLE);
			}
			registerLayout.setVisibility(View.GONE);
			registerUsernameInput.setText("");
			registerNicknameInput.setText("");
			registerPasswordInput.setText("");
			check1Icon.setVisibility(View.INVISIBLE);
			check2Icon.setVisibility(View.INVISIBLE);
			check3Icon.setVisibility(View.INVISIBLE);
			// Runs the one-time login view setup if the first build has not done it yet.
			if (firstInit) {
				firstInit = false;
				initViews();
				adjustLayoutSizes();

			}
			break;
		case R.id.shaizi:
			try {
				// The nickname is fetched on NicknameFetchThread behind a progress dialog; a failure
				// to start it is ignored.
				showDialog("正在获取昵称...");
				new NicknameFetchThread(LoginActivity.this).start();
			} catch (Exception e) {
			}
			break;

		}
	}

	@Override
	public final void onLowVersionCheck() {
		try {
			net.cyberix.pk.util.Logger.log("low_version = " + minVersion
					+ " ConstVar.Version + 1.0");
			// minVersion is null before any update reply and after onStop; Float.valueOf then
			// throws NullPointerException, which the catch turns into loginState 2. For example a
			// minimum of 1.5 closes the screen, and 1.0 does not.
			if (Float.valueOf(minVersion) > Float
					.valueOf("1.0")) {
				CustomToast
						.makeMessage(
								LoginActivity.this,
								"本地版本号低于当前最低版本号,必须更新客户端",
								Toast.LENGTH_LONG).show();
				Thread.sleep(2000);
				finish();
				return;
			} else{
				loginState = 2;
			}
						
			
		} catch (Exception e) {
			net.cyberix.pk.util.Logger.log("Exception in closeLogin err: "+ e.toString());
			loginState = 2;
		}
	}

	@Override
	public final void onUpdateInProgress() {
		// Any login attempt in this state shows a toast and calls startUpdate on updateHandler
		// when it is set.
		loginState = 3;
	}

	@Override
	public final void onInstallRequired() {
		// Any login attempt in this state only shows the install message.
		loginState = 5;
	}

	@Override
	public final void onItemClick(int position) {
		selectedName = (String) accountNames.get(position);
		userNameInput.setText(selectedName);
		net.cyberix.pk.util.Logger.log("selectName: "+ selectedName);

		if (accountInfoMap.containsKey(selectedName)) {
			restorePassword = ((String) accountInfoMap.get(selectedName));

			if (restorePassword.trim().compareTo("") != 0) {
				passwordInput.setText("********");
				savePasswordButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.login_gzk_g));
				rememberPassword = true;
			} else {
				passwordInput.setText("");
				savePasswordButton
						.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.login_gzk_kuang));
				rememberPassword = false;
			}

		} else {
			passwordInput.setText("");
			savePasswordButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.login_gzk_kuang));
			rememberPassword = false;
		}
		accountDialog.dismiss();
		accountDialog = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		net.cyberix.pk.util.Logger.log("点击： " + position);
		onItemClick(position);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.login_savepwd:
			net.cyberix.pk.util.Logger.log("记住密码获取焦点： "+ hasFocus);
			if (hasFocus) {
				// The save-password button shows the scaled frame bitmap as its image only while
				// it has focus.
				savePasswordButton.setImageBitmap(scaledFrameBitmap);

			} else {
				savePasswordButton.setImageBitmap(null);
			}
			break;
		case R.id.login_imgButton_accountManager:
			if (hasFocus) {
				accountManagerButton
						.setBackgroundResource(R.drawable.login_account_manager_select);
			} else {
				accountManagerButton
						.setBackgroundResource(R.drawable.login_account_manager);
			}
			break;
		case R.id.login_imgButton_twocodelogin:
			if (hasFocus) {
				twoCodeLoginButton
						.setBackgroundResource(R.drawable.login_twocodelogin_select);
			} else {
				twoCodeLoginButton
						.setBackgroundResource(R.drawable.login_twocodelogin);
			}
			break;
			
		case R.id.login_imgButton_login1:
			if (hasFocus) {
				login1Button.setBackgroundResource(R.drawable.login_account_select);
			} else {
				login1Button.setBackgroundResource(R.drawable.login_login_selector);
			}
			
			break;
		case R.id.login_imgButton_register1:
			if (hasFocus) {
				register1Button.setBackgroundResource(R.drawable.login_register_select);
			} else {
				register1Button.setBackgroundResource(R.drawable.login_register_selector);
			}
			
			break;
		case R.id.login_imgButton_tryGame:
			if (hasFocus) {
				tryGameButton
						.setBackgroundResource(R.drawable.login_trygame_select);
			} else {
				tryGameButton
						.setBackgroundResource(R.drawable.login_trygame_selector);
			}
			break;
		case R.id.login_imgButton_register:
			if (hasFocus) {
				registerButton
						.setBackgroundResource(R.drawable.login_register_select);
			} else {
				registerButton
						.setBackgroundResource(R.drawable.login_register_selector);
			}
			break;
		case R.id.login_imgButton_login:
			if (hasFocus) {
				loginButton
						.setBackgroundResource(R.drawable.login_account_select);
			} else {
				loginButton
						.setBackgroundResource(R.drawable.login_login_selector);
			}
			break;
		case R.id.kuaisuBack:
			if (hasFocus) {
				backButton
						.setBackgroundResource(R.drawable.login_back_select);
			} else {
				backButton
						.setBackgroundResource(R.drawable.login_back_selector);
			}
			break;
		case R.id.register_imgButton_ok:
			if (hasFocus) {
				registerOkButton
						.setBackgroundResource(R.drawable.login_confirm_select);
			} else {
				registerOkButton
						.setBackgroundResource(R.drawable.login_confirm_selector);
			}
			break;
		case R.id.register_imgButton_cancel:
			if (hasFocus) {
				registerCancelButton
				.setBackgroundResource(R.drawable.login_cancel_select);
				
			} else {
				registerCancelButton
				.setBackgroundResource(R.drawable.login_cancel_selector); 
			}
			break;
		case R.id.shaizi:
			if (hasFocus) {
				diceButton.setImageResource(R.drawable.kuang);
			} else {
				// Resource id 0 clears the dice button's frame image when focus leaves.
				diceButton.setImageResource(0);
			}
			break;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		net.cyberix.pk.util.Logger.log("onkeydown loginState = " + loginState );
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& (loginState == 1 || loginState == 3 || loginState == 4)) {
			onLowVersionCheck();
		}

		// Down from registerButton moves focus to the try-game button and Up moves it back; these
		// two presses return true, and every other key goes to the superclass.
		if(KeyEvent.KEYCODE_DPAD_DOWN == keyCode && registerButton.hasFocus()){
			tryGameButton.setFocusable(true);
			tryGameButton.requestFocus();
		}else if(KeyEvent.KEYCODE_DPAD_UP == keyCode && tryGameButton.hasFocus()){
			registerButton.setFocusable(true);
			registerButton.requestFocus();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

}
