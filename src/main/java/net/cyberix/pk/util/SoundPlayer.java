package net.cyberix.pk.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import cyberix.tvguand.R;

import net.cyberix.pk.card.Settings;

/**
 * Background music (MediaPlayer over a res/raw track) and the table's sound effects (SoundPool),
 * each played only while its switch is on; one volume (0-100) for both.
 */
public final class SoundPlayer
{
	private static SoundPlayer instance;

	private final Context context;

	private MediaPlayer music;

	private int musicRes = 0;

	private boolean musicLoop;

	private boolean musicEnabled;

	private boolean soundEnabled;

	private SoundPool pool;

	private int effectId = 0;

	private int volume = 80;

	private SoundPlayer(Context context)
	{
		this.context = context.getApplicationContext();
		musicEnabled = Settings.musicOn;
		soundEnabled = Settings.soundOn;
	}

	public static synchronized SoundPlayer getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SoundPlayer(context);
		}
		return instance;
	}

	public final synchronized void setMusicEnabled(boolean enabled)
	{
		musicEnabled = enabled;
		if (!enabled)
		{
			stopPlayer();
		}
		else if (music == null && musicRes != 0)
		{
			startPlayer();
		}
	}

	public final void setSoundEnabled(boolean enabled)
	{
		soundEnabled = enabled;
	}

	/** Makes res the current track and plays it when music is on. */
	public final synchronized void playMusic(int res, boolean loop)
	{
		stopPlayer();
		musicRes = res;
		musicLoop = loop;
		if (musicEnabled)
		{
			startPlayer();
		}
	}

	private void startPlayer()
	{
		try
		{
			music = MediaPlayer.create(context, musicRes);
			if (music != null)
			{
				music.setLooping(musicLoop);
				music.setVolume(volume / 100f, volume / 100f);
				music.start();
			}
		}
		catch (Exception e)
		{
			Logger.log("SoundPlayer music err:" + e.toString());
			music = null;
		}
	}

	private void stopPlayer()
	{
		if (music != null)
		{
			try
			{
				music.stop();
				music.release();
			}
			catch (Exception e)
			{
				Logger.log("SoundPlayer stop err:" + e.toString());
			}
			music = null;
		}
	}

	/** Loads the effect sound; until it is loaded playSound is silent. */
	public final void load()
	{
		SoundPool p = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		effectId = p.load(context, R.raw.effect, 1);
		pool = p;
	}

	/** Plays the table sound id (all ids share one placeholder tone) when effects are on. */
	public final void playSound(short id)
	{
		if (soundEnabled && pool != null && effectId != 0)
		{
			pool.play(effectId, volume / 100f, volume / 100f, 1, 0, 1f);
		}
	}

	public final synchronized void pauseMusic()
	{
		if (music != null && music.isPlaying())
		{
			music.pause();
		}
	}

	public final synchronized void resumeMusic()
	{
		if (music != null && musicEnabled && !music.isPlaying())
		{
			music.start();
		}
	}

	/** Stops the current track; nothing plays until the next playMusic. */
	public final synchronized void stopMusic()
	{
		stopPlayer();
		musicRes = 0;
	}

	public final synchronized void release()
	{
		stopMusic();
		if (pool != null)
		{
			pool.release();
			pool = null;
		}
		instance = null;
	}

	public final int getVolume()
	{
		return volume;
	}

	public final synchronized void setVolume(byte volume)
	{
		this.volume = volume;
		if (music != null)
		{
			music.setVolume(volume / 100f, volume / 100f);
		}
	}
}
