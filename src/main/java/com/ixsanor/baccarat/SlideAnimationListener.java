package com.ixsanor.baccarat;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener
{
	private TableAnimation animation;
	private final int soundId;
	private final LegendPopup owner;
	private final int x;
	private final int y;
	
	// Construct a new SlideAnimationListener
	SlideAnimationListener(TableAnimation animation, int soundId, LegendPopup owner, int x, int y)
	{
		this.animation = animation;
		this.soundId = soundId;
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
	
	// Update once sliding is over
	public final void onAnimationEnd(Animation anim)
	{
		// The final position is applied only at the end, so the owner keeps its old position while
		// sliding.
		owner.setPosition(x, y);
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	// Play the given sound, if any, when sliding starts
	public final void onAnimationStart(Animation anim)
	{
		// -1 means no sound. Any other value must be one of the keys 1 to 11 defined in
		// SoundManager.
		if (soundId != -1)
		{
			SoundManager.playSound(this.soundId, owner.popup.getContentView().getContext().getApplicationContext(), Baccarat.settings);
		}
	}
}
