/*
 * Passes the sound switch to the activity's sound player and to Settings.soundOn. Unlike the music
 * toggle, it changes no button image.
 */
package cyberix.tvguand;

import android.widget.CompoundButton;

import net.cyberix.pk.card.Settings;

final class SoundToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final PhoneMajiongActivity activity;

	SoundToggleListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		activity.soundPlayer.setSoundEnabled(isChecked);
		Settings.soundOn = isChecked;
	}
}
