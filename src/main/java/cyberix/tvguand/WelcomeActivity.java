package cyberix.tvguand;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the welcome screen, then WelcomeToLoginRunnable opens the login screen.
 */
public class WelcomeActivity extends Activity {
	static final long WELCOME_DELAY = 2000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new Handler().postDelayed(new WelcomeToLoginRunnable(this), WELCOME_DELAY);
	}
}
