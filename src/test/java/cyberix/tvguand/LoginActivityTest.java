/*
 * Drives the launcher and login screens against the server returned by StandIn.server(), one test
 * per job. Each test builds an activity with Robolectric, drives it through clicks, typing and
 * focus changes, then polls with waitFor until background replies have been handled on the main
 * looper. AccountService.setVersionReply chooses which update path a new LoginActivity takes, and
 * loginState is the observable result: the tests wait for 2 when logins are open, 4 when an update
 * is offered and 5 after an accepted update. Hall, code-check and installer screens are checked
 * through the intents the activity starts, read back with started.
 */
package cyberix.tvguand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.login.qrcode.LoginQrDialog;
import com.register_try.checkcode.CheckCodeDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.cyberix.pk.storage.LocalStorage;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.PasswordEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountService;
import standin.State;
import standin.StandIn;

/** The launcher and the login screen against the stand-in server, one test per job. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LoginActivityTest {
	/**
	 * A version reply with the form latest, minimum, message, using equal versions so no update is
	 * offered; tearDown restores it after every test.
	 */
	private static final String NO_UPDATE = "1.0 1.0 当前已是最新版本";

	@Before
	public void setUp() {
		// Makes sure the server is running before any activity is built, and turns the update
		// check on so every LoginActivity runs it at startup.
		StandIn.server();
		GameConfig.checkUpdate = true;
	}

	@After
	public void tearDown() {
		AccountService.setVersionReply(NO_UPDATE);
	}

	/**
	 * Polls up to 150 times, 100 ms apart, so it waits about 15 s at most. Each pass idles the
	 * main looper so results posted from background threads are handled before the condition is
	 * checked again. If it is still false after the last pass, the test fails with "timed out".
	 */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits for the activity to start target and returns that intent. */
	static Intent started(Activity activity, Class<?> target) {
		// A one-slot array, because the lambda cannot assign a local variable. Intents for other
		// classes are taken from the queue and dropped, so a later call only sees activities
		// started after them.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i = shadowOf(activity).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(target.getName()))
				found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	static String toast() {
		// The toast uses a custom view, so its text is read from that view's text0 child, not from
		// the toast itself.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text0)).getText().toString();
	}

	/** Opens the login screen and waits until the update check lets logins through. */
	static LoginActivity start() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// 2 is the state in which the login buttons act; until the version check answers they do
		// not.
		waitFor(() -> a.loginState == 2);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsWelcomeThenFullScreenLandscapeLogin() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Nothing starts before WELCOME_DELAY. After that much looper time, LoginActivity is
		// started and the welcome screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.WELCOME_DELAY));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());
		assertTrue((login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.VISIBLE, login.findViewById(R.id.buttonKuang).getVisibility());
	}

	@Test
	public void updateBelowMinimumIsOfferedAndDecliningLeaves() {
		// Minimum 1.5 is above the installed 1.0, so the offer cannot be skipped. While it is up,
		// the trial button only shows a toast, and the negative button closes the activity.
		AccountService.setVersionReply("2.0 1.5 新版本");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> a.loginState == 4);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		a.findViewById(R.id.login_imgButton_tryGame).performClick();
		assertEquals("请选择是否更新!", toast());
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void acceptedUpdateIsDownloadedAndInstalledFirst() {
		// Minimum 1.0 equals the installed version, so the update is optional. Accepting it
		// downloads the package (state 5) and starts an installer intent with the package-archive
		// MIME type.
		AccountService.setVersionReply("2.0 1.0 新版本");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> a.loginState == 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> a.loginState == 5);
		assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
	}

	@Test
	public void accountLoginOpensHallAndEmptyNameSaysSo() {
		LoginActivity a = start();
		a.findViewById(R.id.login_imgButton_login).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.loginKuang).getVisibility());
		// With the name field empty, the login click only shows a toast and starts nothing.
		a.findViewById(R.id.login_imgButton_login1).performClick();
		assertEquals("用户名不能为空,请输入用户名", toast());
		type(a, R.id.login_userName, "player01");
		type(a, R.id.login_passWord, "secret1");
		a.findViewById(R.id.login_savepwd).performClick();
		a.findViewById(R.id.login_imgButton_login1).performClick();
		Intent hall = started(a, PhoneMajiongActivity.class);
		assertEquals("player01", hall.getStringExtra("username"));
		// The hall receives the password encoded twice with a leading '0'; tryaccount '0' marks an
		// account login, and rember follows the save-password box.
		assertEquals("0" + PasswordEncoder.encode(PasswordEncoder.encode("secret1")), hall.getStringExtra("userpwd"));
		assertEquals('0', hall.getCharExtra("tryaccount", 'x'));
		assertTrue(hall.getBooleanExtra("rember", false));
	}

	@Test
	public void savedAccountsAreListedChosenAndDeleted() {
		LocalStorage store = new LocalStorage(RuntimeEnvironment.getApplication());
		// Saved entries use the same form as the hall extra, '0' followed by the twice-encoded
		// password, so choosing one sends it unchanged.
		String stored = "0" + PasswordEncoder.encode(PasswordEncoder.encode("alicepw"));
		store.save("alice01", stored, "uInfo");
		// A blank saved password leaves the password field empty when this name is shown.
		store.save("bobby02", " ", "uInfo");
		// The lastname key only picks the name filled in at start. It is not listed, so two
		// accounts appear below, not three.
		store.save("lastname", "bobby02", "uInfo");
		LoginActivity a = start();
		assertEquals("bobby02", text(a, R.id.login_userName));
		assertEquals("", text(a, R.id.login_passWord));
		a.findViewById(R.id.login_imgButton_accountManager).performClick();
		assertEquals(2, a.accountAdapter.getCount());
		a.accountAdapter.getView(a.accountNames.indexOf("alice01"), null, null).performClick();
		assertEquals("alice01", text(a, R.id.login_userName));
		// A saved password is shown as eight asterisks rather than its stored value.
		assertEquals("********", text(a, R.id.login_passWord));
		a.findViewById(R.id.login_imgButton_login1).performClick();
		assertEquals(stored, started(a, PhoneMajiongActivity.class).getStringExtra("userpwd"));

		a.findViewById(R.id.login_imgButton_accountManager).performClick();
		a.accountAdapter.getView(a.accountNames.indexOf("bobby02"), null, null).findViewById(R.id.view_btn).performClick();
		// The deletion updates the list through the main looper, so it is idled before the count
		// is read; the entry is also gone from storage.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.accountAdapter.getCount());
		assertFalse(store.read("uInfo").containsKey("bobby02"));
	}

	@Test
	public void registerChecksFieldsFetchesNicknameAndOpensHall() {
		LoginActivity a = start();
		a.findViewById(R.id.login_imgButton_register).performClick();
		type(a, R.id.register_edit_username, "abc");
		// Moving focus off the username field starts the check. "abc" is three characters, below
		// the six-character minimum, so only a toast follows.
		a.findViewById(R.id.register_edit_usernickname).requestFocus();
		assertEquals("用户名不能少于6个字符", toast());
		a.findViewById(R.id.register_edit_username).requestFocus();
		type(a, R.id.register_edit_username, "newuser1");
		a.findViewById(R.id.register_edit_usernickname).requestFocus();
		waitFor(() -> a.usernameAccepted && a.check1Icon.getVisibility() == View.VISIBLE);
		// The dice button fetches a generated nickname; its reply starts with 玩家.
		a.findViewById(R.id.shaizi).performClick();
		waitFor(() -> text(a, R.id.register_edit_usernickname).startsWith("玩家"));
		type(a, R.id.register_edit_password, "secret1");
		a.findViewById(R.id.register_imgButton_ok).performClick();

		Intent codeScreen = started(a, CheckCodeDialog.class);
		CheckCodeDialog dialog = Robolectric.buildActivity(CheckCodeDialog.class, codeScreen).setup().get();
		// The code screen's form is its content view's first child: 0 shows the code, 1 takes the
		// input, 2 submits.
		ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		TextView code = (TextView) form.getChildAt(0);
		// Waits for the code text to end in four digits; only its digits are then typed back.
		waitFor(() -> code.getText().toString().matches("\\D*\\d{4}"));
		((EditText) form.getChildAt(1)).setText(code.getText().toString().replaceAll("\\D", ""));
		form.getChildAt(2).performClick();
		Intent hall = started(a, PhoneMajiongActivity.class);
		assertEquals("newuser1", hall.getStringExtra("username"));
		// substring(1) drops the one-character account-type prefix; the rest must equal the
		// password the server stored for the new account.
		assertEquals(StandIn.server().state.find("newuser1").password, hall.getStringExtra("userpwd").substring(1));
	}

	@Test
	public void nameChecksWithoutAnswerStillMarkTheFields() {
		LoginActivity a = start();
		a.findViewById(R.id.login_imgButton_register).performClick();
		// The changed path gives the name checks no usable answer. The tick icons still appear,
		// but neither name counts as accepted.
		GameConfig.regUrl += "/none"; // the check service answers nothing
		type(a, R.id.register_edit_username, "newuser2");
		a.findViewById(R.id.register_edit_usernickname).requestFocus();
		waitFor(() -> a.check1Icon.getVisibility() == View.VISIBLE);
		type(a, R.id.register_edit_usernickname, "新来的玩家");
		a.findViewById(R.id.register_edit_password).requestFocus();
		waitFor(() -> a.check2Icon.getVisibility() == View.VISIBLE);
		assertFalse(a.usernameAccepted || a.nicknameAccepted);
	}

	@Test
	public void unreadableVersionRepliesOpenLogins() {
		// Fewer than three fields, or a version that is not a number, must not block logins: each
		// activity ends with no dialog and state 2.
		for (String reply : new String[] { "2.0", "2.0 1.0", "新版 1.0 新版本" }) {
			AccountService.setVersionReply(reply);
			LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			waitFor(() -> a.mDialog == null);
			assertEquals(reply, 2, a.loginState);
		}
	}

	@Test
	public void guestTrialOpensHallInTrialMode() {
		LoginActivity a = start();
		a.findViewById(R.id.login_imgButton_tryGame).performClick();
		Intent hall = started(a, PhoneMajiongActivity.class);
		// The guest name comes from the hall intent and is looked up on the server, whose stored
		// password must follow the '1' prefix.
		State.Account guest = StandIn.server().state.find(hall.getStringExtra("username"));
		assertTrue(hall.getBooleanExtra("try", false));
		assertEquals('1', hall.getCharExtra("tryaccount", '0'));
		assertEquals("1" + guest.password, hall.getStringExtra("userpwd"));
	}

	@Test
	public void qrCodeConfirmedByPhoneLogsIn() throws Exception {
		State state = StandIn.server().state;
		// Stores the password encoded twice, the same form a login sends.
		if (state.find("qruser01") == null)
			state.create("qruser01", PasswordEncoder.encode(PasswordEncoder.encode("qrpass1")), "扫码玩家");
		LoginActivity a = start();
		// a reply without the '|' separator, such as a server's error text, only means waiting on
		int[] polls = new int[1];
		// A local server on a free port answers every poll with text that has no '|' in it. Once
		// one poll has reached it, the URL is restored, and the QR dialog must still be showing.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			byte[] text = "系统繁忙".getBytes("UTF-8");
			ex.sendResponseHeaders(200, text.length);
			ex.getResponseBody().write(text);
			ex.close();
			polls[0]++;
		});
		busy.start();
		String funcUrl = GameConfig.funcUrl;
		GameConfig.funcUrl = "http://127.0.0.1:" + busy.getAddress().getPort();
		waitFor(() -> polls[0] > 0);
		GameConfig.funcUrl = funcUrl;
		busy.stop(0);
		LoginQrDialog qr = LoginQrDialog.getInstance();
		assertTrue(qr.isShowing());
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.logincode)).getDrawable()).getBitmap();
		int w = code.getWidth(), h = code.getHeight();
		int[] pixels = new int[w * h];
		code.getPixels(pixels, 0, w, 0, 0, w, h);
		// Reads the QR code back from the dialog's bitmap with ZXing. The URL must carry this
		// screen's onlyTwoCodeNum, which ties the phone's confirmation to this login screen.
		String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		assertTrue(url, url.startsWith(GameConfig.qrLoginUrl + "/tv_qrcode/login.php?num=" + a.onlyTwoCodeNum + "&"));
		// Acts as the phone: the same URL with name and password confirms the login, and the
		// reply's first byte is '1'.
		try (InputStream in = new URL(url + "&name=qruser01&pwd=qrpass1").openStream()) {
			assertEquals('1', in.read());
		}
		Intent hall = started(a, PhoneMajiongActivity.class);
		assertEquals("qruser01", hall.getStringExtra("username"));
		assertEquals("0" + state.find("qruser01").password, hall.getStringExtra("userpwd"));
		// No log line may contain the stored password.
		for (ShadowLog.LogItem line : ShadowLog.getLogs())
			assertFalse(line.msg, line.msg.contains(state.find("qruser01").password));
	}

	@Test
	public void backOnTheQrCodeAfterItsScreenClosedDismissesIt() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginQrDialog qr = LoginQrDialog.getInstance();
		// The dialog is a shared instance, so it can outlive the activity that showed it; Back
		// must still dismiss it.
		controller.pause().stop().destroy();
		qr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(qr.isShowing());
	}

	@Test
	public void noNetworkOffersSettingsOrLeaves() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, LoginActivity does not show its login part; only the no-network
		// dialog is shown.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity a = controller.get();
		assertNull(a.findViewById(R.id.loginPart));
		AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
		noNetwork.onBackPressed(); // only its two buttons close it
		assertTrue(noNetwork.isShowing());
		noNetwork.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the wireless settings screen.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
		shadowOf(cm).setActiveNetworkInfo(network);
		// Once the network is back, returning to the activity through restart, start and resume
		// shows the login part.
		controller.pause().stop().restart().start().resume();
		assertNotNull(a.findViewById(R.id.loginPart));

		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Without a network, the negative button closes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(b.isFinishing());
	}
}
