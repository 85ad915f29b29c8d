/*
 * Checks that MyApp.onCreate reads the sound switches saved through LocalStorage and sets the SD
 * card path, running the real application object under Robolectric.
 */
package cyberix.tvguand;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.cyberix.pk.card.Settings;
import net.cyberix.pk.storage.LocalStorage;
import net.cyberix.pk.util.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
	@Test
	public void startupLoadsSoundSwitchesFromRecordStore() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		new LocalStorage(app).save("music", false, "record");
		// Both switches start opposite to their expected results, so each assertion below can only
		// pass if onCreate wrote that switch.
		Settings.musicOn = true;
		Settings.soundOn = false;

		app.onCreate();

		assertFalse(Settings.musicOn);
		assertTrue(Settings.soundOn);
		assertTrue(GameConfig.sdPath.endsWith("guandan/"));
	}
}
