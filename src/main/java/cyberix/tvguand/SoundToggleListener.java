package cyberix.tvguand;

import android.widget.CompoundButton;

import net.cyberix.pk.card.Settings;

final class SoundToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final PhoneMajiongActivity activity;

	SoundToggleListener(PhoneMajiongActivity phonemajiongactivity) {
		activity = phonemajiongactivity;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		activity.soundPlayer.setSoundEnabled(flag);
		// The player and the global flag change together. Unlike the music toggle, no button image
		// is updated.
		Settings.soundOn = flag;
	}
}
