package com.ixsanor.baccarat;

import android.media.MediaPlayer;

final class MusicCompletionListener implements MediaPlayer.OnCompletionListener
{
	private SoundManager sound;
	
	// Construct a new MusicCompletionListener
	MusicCompletionListener(SoundManager sound)
	{
		this.sound = sound;
	}
	
	// Release the MediaPlayer on completion
	public final void onCompletion(MediaPlayer mp)
	{
		// Once released, this player cannot be started again. While looping is on, playback never
		// completes, so this is not called.
		mp.release();
	}
}
