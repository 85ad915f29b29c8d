package cyberix.tvguand;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PhoneMajiongActivity activity;

	VolumeSeekListener(PhoneMajiongActivity phonemajiongactivity) {
		activity = phonemajiongactivity;
	}

	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Progress is narrowed to a byte, so values above 127 wrap, e.g. 128 becomes -128.
		activity.soundPlayer.setVolume((byte) i);
	}

	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	public final void onStopTrackingTouch(SeekBar seekbar) {
	}
}
