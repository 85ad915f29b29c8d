package cyberix.tvguand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.login.qrcode.LoginQrDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * The start command (README "Start"): starts the stand-in server, runs the launcher under
 * Robolectric on a landscape 1920x1080 screen and saves each screen it reaches as
 * target/screens/NN-name.png: welcome, login (QR dialog, choices, account box), then a guest trial into the hall,
 * quick start to a table, and the table after ready and the deal.
 * Run: mvn -o test -Dtest=Start   (not part of the normal test run: the name matches no test pattern)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private int shots;

	@Test
	public void run() throws Exception {
		StandIn.server();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		save("welcome", welcome);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.WELCOME_DELAY));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
		LoginActivityTest.waitFor(() -> login.loginState == 2);
		save("login", login);
		LoginQrDialog.getInstance().dismiss();
		save("login-choices", login);
		login.findViewById(R.id.login_imgButton_login).performClick();
		save("login-account", login);
		login.findViewById(R.id.login_imgButton_tryGame).performClick();
		Intent hall = LoginActivityTest.started(login, PhoneMajiongActivity.class);
		Activity hallActivity = Robolectric.buildActivity(PhoneMajiongActivity.class, hall).setup().get();
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		save("hall", hallActivity);
		PhoneMajiongActivity table = (PhoneMajiongActivity) hallActivity;
		table.findViewById(R.id.quickbegin).performClick();
		PhoneMajiongActivityTest.waitFor(() -> table.gameView != null && table.gameView.gameManager.deskInfo.readyButton != null);
		saveTable("table", table);
		net.cyberix.pk.ui.TableButton ready = table.gameView.gameManager.deskInfo.readyButton;
		float x = ready.getX() + ready.getWidth() / 2f, y = ready.getY() + ready.getHeight() / 2f;
		table.gameView.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		table.gameView.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
		PhoneMajiongActivityTest.waitFor(() -> table.gameView.gameManager.deskInfo.showOwnCards);
		Thread.sleep(1500);
		saveTable("table-dealt", table);
	}

	/** The table is drawn by its own thread onto a surface; here its draw goes to a bitmap. */
	private void saveTable(String name, PhoneMajiongActivity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
		activity.gameView.gameManager.draw(new Canvas(screen));
		write(name, screen);
	}

	/** Draws the activity's window and any dialog showing over it (centred, dimmed behind). */
	private void save(String name, Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		draw(canvas, activity.getWindow().getDecorView(), 1920, 1080);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				canvas.drawColor(0x99000000);
				draw(canvas, dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes().width, dialog.getWindow().getAttributes().height);
			}
		}
		write(name, screen);
	}

	private void write(String name, Bitmap screen) throws Exception {
		File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + file.getAbsolutePath());
	}

	private static void draw(Canvas canvas, View view, int width, int height) {
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? width : 1920, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(height > 0 ? height : 1080, height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate((1920 - view.getWidth()) / 2f, (1080 - view.getHeight()) / 2f);
		view.draw(canvas);
		canvas.restore();
	}
}
