/*
 * Hands each seek bar position to the sound player as a volume. The value is cast to byte, so
 * progress above 127 arrives as a negative number. Touch start and stop do nothing.
 */
package cyberix.tvguand;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PhoneMajiongActivity activity;

	VolumeSeekListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.soundPlayer.setVolume((byte) progress);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
