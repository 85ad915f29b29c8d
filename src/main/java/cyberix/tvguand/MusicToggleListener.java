/*
 * Applies the music switch to the activity's sound player and to the shared Settings.musicOn flag,
 * then updates the music button's background.
 */
package cyberix.tvguand;

import android.widget.CompoundButton;

import net.cyberix.pk.card.Settings;

final class MusicToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final PhoneMajiongActivity activity;

	MusicToggleListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		activity.soundPlayer.setMusicEnabled(isChecked);
		Settings.musicOn = isChecked;
		// The background shows the opposite action: closemusic while music is on, openmusic while
		// it is off.
		if (activity.musicButton != null)
			if (Settings.musicOn)
				activity.musicButton.setBackgroundResource(R.drawable.closemusic);
			else
				activity.musicButton
						.setBackgroundResource(R.drawable.openmusic);
	}
}
