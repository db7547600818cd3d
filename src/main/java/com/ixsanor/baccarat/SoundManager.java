package com.ixsanor.baccarat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Properties;

// Class to load and play various sounds; this class follows the Singleton pattern
public final class SoundManager
{
  /**
   * All state is static, so the static methods work only between getInstance creating it and
   * release.
   */
  private static SoundPool soundPool;
  private static HashMap soundIds;
  private static MediaPlayer music;
  private static SoundManager instance;

  /**
   * Because looping is turned on, the completion listener runs only if looping is later turned
   * off.
   */
  private SoundManager(Context context)
  {
	// At most 4 sounds play at the same time.
	soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	
	// Populate the soundIds HashMap with the respective sounds
	soundIds = new HashMap();
	// Keys 1 to 11 are the ids that callers pass to playSound.
	soundIds.put(1, soundPool.load(context, R.raw.card, 1));
	soundIds.put(2, soundPool.load(context, R.raw.chip, 1));
	soundIds.put(3, soundPool.load(context, R.raw.chips_collect, 1));
	soundIds.put(4, soundPool.load(context, R.raw.chips_won, 1));
	soundIds.put(5, soundPool.load(context, R.raw.chips_return, 1));
	soundIds.put(6, soundPool.load(context, R.raw.slide, 1));
	soundIds.put(7, soundPool.load(context, R.raw.bad, 1));
	soundIds.put(8, soundPool.load(context, R.raw.navigate, 1));
	soundIds.put(9, soundPool.load(context, R.raw.menu, 1));
	soundIds.put(10, soundPool.load(context, R.raw.swap, 1));
	soundIds.put(11, soundPool.load(context, R.raw.award, 1));
	
	// Load music
	music = MediaPlayer.create(context, R.raw.music);
	// Set the OnCompletionListener
	music.setOnCompletionListener(new MusicCompletionListener(this));
	music.seekTo(0);
	
	// Loop music
	music.setLooping(true);
  }

  // Get the current instance of the class, or create a new one
  public static synchronized SoundManager getInstance(Context context)
  {
    // The method is synchronized, so concurrent callers still get a single instance.
    if (instance == null)
    {
      instance = new SoundManager(context);
    }
    return instance;
  }
  
  public final static void pauseMusic()
  {
	  if (music.isPlaying())
	  {
		  music.pause();
	  }
  }

  // Play the sound corresponding to the given ID
  public static void playSound(int id, Context context, Properties properties)
  {
	  // Does nothing without a context or settings, or after release has set soundPool to null.
	  if ((properties != null) && (context != null))
	  {
		  // Any "sfx" value other than "off", in any case, counts as on.
		  if (!properties.getProperty("sfx").equalsIgnoreCase("off") && (soundPool != null))
		  {
			  if (soundIds != null)
			  {
				  // Sound is on; get audio manager
				  AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				  
					// Get current volume and compute volume modifier (between 0.0 and 1.0)
					float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// For example, volume 5 of a maximum 15 plays at about 0.33.
					float streamVolume = streamVolumeCurrent / streamVolumeMax;
					// Play sound at chosen volume
					soundPool.play((Integer) soundIds.get(id), streamVolume, streamVolume, 1, 0, 1.0f);
			  }
		  }
	  }
  }
  
  public final static void playMusic(Properties properties)
  {
	  // Music starts only for "on", ignoring case. Any other value leaves it as it is.
	  if (properties.getProperty("music").equalsIgnoreCase("on"))
	  {
		  // Resume playing music
		  music.start();
	  }
  }

  // Stop and release the music player and release the SoundPool
  public static void release()
  {
	music.stop();
	music.release();
    soundPool.release();
    soundPool = null;
    soundIds.clear();
    soundIds = null;
    // Clearing instance lets the next getInstance build a new pool and player.
    instance = null;
  }
}
