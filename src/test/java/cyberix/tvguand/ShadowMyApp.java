package cyberix.tvguand;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric ends each test by calling Application.onTerminate, which a device never does; MyApp's
 * System.exit there would end the test JVM, so under Robolectric it does nothing.
 */
@Implements(MyApp.class)
public class ShadowMyApp extends ShadowApplication {
	@Implementation
	protected void onTerminate() {
	}
}
