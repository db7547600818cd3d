package com.ixsanor.baccarat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * game popup dialog
 */
public final class GamePopup extends Dialog
{
	/**
	 * various popup types.
	 */
	public static final int POPUP_RATINGS = 1, POPUP_INFO = 2, POPUP_AWARDS = 3;
	public static final int POPUP_SHARE_RESULT = 4, POPUP_SHARE_CONFIRM = 5;
	
	/**
	 * sources (game activities) from which popups can originate.
	 */
	public static final int FROM_MAIN_MENU = 1, FROM_GAME_ACTIVITY = 2;
	
	/** awards granted by this popup; empty when grantAwards finds nothing to grant */
	ArrayList awards = new ArrayList();
	
	/** index of the currently selected award */
	private int awardIndex;
	
	/** message handler */
	Handler handler;
	
	/**
	 * game sound manager
	 */
	SoundManager soundManager;
	
	/** popup type */
	int type;
	
	/**
	 * game source activity
	 */
	int source;

	/** title and body texts */
	String[] texts;
	
	/**
	 * Builds a popup of the given type. Awards are granted before configureViews, because
	 * moveAward reads the list grantAwards fills. The share types need texts with a title at index
	 * 0 and a body at index 1; other types ignore texts.
	 */
	public GamePopup(Context context, int type, int source, String[] texts)
	{
		
		super(context, R.style.Theme_Dialog_HistoryPopup);
		
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setCancelable(true);
		setContentView(R.layout.game_popup);
		
		this.type = type;
		this.source = source;
		this.texts = texts;
		
		soundManager = SoundManager.getInstance(context);
		
		// grant awards
		if (type == POPUP_AWARDS && (source == FROM_MAIN_MENU || source == FROM_GAME_ACTIVITY))
			grantAwards(context);
		
		// configure views
		configureViews(context);
		
	}
	
	/**
	 * finds and returns the index of the first granted daily, level or broke
	 * award in the list, or -1 if no such award can be found.
	 */
	private static int indexOfPendingAward(ArrayList list)
	{
		
		// "pending" here means already granted. Only granted daily, level and broke entries match;
		// other granted entries stay in the list.
		for (int i = 0; i < list.size(); i++)
		{
			
			AwardEntry award = (AwardEntry)list.get(i);
			if (!award.pending)
				continue;
			
			if (award.resId == R.array.awards_daily ||
				award.resId == R.array.awards_level ||
				award.resId == R.array.awards_broke)
				return i;
			
		}
		
		// no such award found
		return -1;
		
	}
	
	/**
	 * shows the specified string as a dialog title
	 * @param resId resource identifier
	 */
	void setTitleRes(int resId)
	{
		
		TextView title = (TextView)findViewById(R.id.popup_title);
		title.setText(getContext().getApplicationContext().getString(resId));
		
	}

	/**
	 * configures dimensions, fonts, texts and buttons for the popup type
	 * 
	 * @param context context
	 */
	private void configureViews(Context context)
	{
		
		// configure dimensions
		int w = Baccarat.scaleDimen(400.0F, 0), h = Baccarat.scaleDimen(500.0F, 1);
		// The base size of 400 by 500 is scaled to the screen before the window is sized.
		getWindow().setLayout(w, h);
		
		// configure typeface for this activity
		Typeface font = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), getContext().getString(R.string.game_font));
		
		// configure popup title typeface
		TextView popupTitle = (TextView)findViewById(R.id.popup_title);
		popupTitle.setTypeface(font);
		// Pixel unit, because scaleDimen already returns the scaled size that setLayout also
		// takes; another unit would scale it a second time.
		popupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(30.0F, 1));

		// configure popup content text
		TextView popupText = (TextView)findViewById(R.id.popup_content_text);
		popupText.setTypeface(Typeface.SERIF);
		popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(22.0F, 1));
		popupText.setTextColor(0xff5c2806);
		
		if (type == POPUP_INFO)
		{
			// Must come after the size set above, which it overrides for info text.
			popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(18.0F, 1));
		}
		
		if (type == POPUP_SHARE_CONFIRM || type == POPUP_SHARE_RESULT)
			popupText.setGravity(Gravity.CENTER);
		
		// vertical padding for content body itself
		LinearLayout parent = (LinearLayout)popupText.getParent();
		int padding = Baccarat.scaleDimen(7.0F, 1);
		parent.setPadding(0, padding, 0, padding);
		
		// all text buttons have their typefaces set
		int[] buttons = new int[] { R.id.popup_button_left, R.id.popup_button_middle, R.id.popup_button_right };
		for (int i = 0; i < buttons.length; i++)
		{
			TextView button = (TextView)findViewById(buttons[i]);
			button.setTypeface(font);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(22.0F, 1));
		}
		if (type == POPUP_RATINGS)
		{
			
			setTitleRes(R.string.popup_title_ratings);
			setContentTextRes(R.string.popup_text_ratings);
			// Ratings: left button is yes, right is no, middle is hidden.
			setButtonsVisible(true, false, true);
			
			// set-up button handlers
			TextView yes = (TextView)findViewById(R.id.popup_button_left);
			yes.setOnClickListener(new RatingYesListener(this, context));
			TextView no = (TextView)findViewById(R.id.popup_button_right);
			no.setOnClickListener(new RatingNoListener(this));
			
		}
		else if (type == POPUP_INFO)
		{
			
			setTitleRes(R.string.popup_title_info);
			setContentTextRes(R.string.popup_text_info);
			setButtonsVisible(false, true, false);
			
			// set-up button handler
			TextView ok = (TextView)findViewById(R.id.popup_button_middle);
			ok.setOnClickListener(new InfoCloseListener(this));
			
		}
		else if (type == POPUP_AWARDS)
		{
			
			// inflate the reward UI
			LayoutInflater vi = (LayoutInflater)getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout popupContent = (LinearLayout)findViewById(R.id.popup_content);
			// The award layout goes into popup_content and the plain text body is hidden in its
			// place. The award views used below and in releaseAwardViews exist only after this.
			vi.inflate(R.layout.award, popupContent);
			
			// clear popup content body
			((ScrollView)findViewById(R.id.popup_content_scroller)).setVisibility(View.GONE);
			
			// reward amount
			TextView amount = (TextView)findViewById(R.id.award_amount);
			amount.setTypeface(font);
			amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(28.0F, 1));
			amount.setTextColor(Color.BLACK);
			
			// reward description
			TextView description = (TextView)findViewById(R.id.award_description);
			description.setTypeface(Typeface.SERIF);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(22.0F, 1));
			description.setTextColor(0xff5c2806);
			
			// start with the first award
			awardIndex = 0;
			// Offset 0 shows the first award without a click sound. With an empty awards list
			// nothing is shown.
			moveAward(0);
			
			// set-up arrow click handlers
			ImageView left = (ImageView)findViewById(R.id.arrow_left);
			left.setOnClickListener(new PreviousAwardListener(this));
			ImageView right = (ImageView)findViewById(R.id.arrow_right);
			right.setOnClickListener(new NextAwardListener(this));
			
			setButtonsVisible(false, true, false);
			TextView ok = (TextView)findViewById(R.id.popup_button_middle);
			ok.setOnClickListener(new AwardCloseListener(this));
			
		}
		else if (type == POPUP_SHARE_RESULT)
		{
			
			setTitleText(texts[0]);
			setContentText(texts[1]);
			setButtonsVisible(false, true, false);
			
			// set-up button handler
			TextView ok = (TextView)findViewById(R.id.popup_button_middle);
			ok.setOnClickListener(new ShareOkListener(this));
			
		}
		else if (type == POPUP_SHARE_CONFIRM)
		{
			
			setTitleText(texts[0]);
			setContentText(texts[1]);
			setButtonsVisible(true, false, true);
			
			// set-up button handlers
			TextView ok = (TextView)findViewById(R.id.popup_button_right);
			// Right button closes and left shares; the middle button is hidden by the call above.
			ok.setOnClickListener(new ShareCloseListener(this));
			TextView later = (TextView)findViewById(R.id.popup_button_middle);
			later.setOnClickListener(new ShareOkListener(this));
			TextView share = (TextView)findViewById(R.id.popup_button_left);
			share.setOnClickListener(new ShareClickListener(this));
						
		}
		
		// called when the popup is cancelled
		setOnCancelListener(new ShareCancelListener(this));
		
	}
	
	/**
	 * shows the specified string as a dialog title
	 * @param text text
	 */
	private void setTitleText(String text)
	{
		
		TextView title = (TextView)findViewById(R.id.popup_title);
		title.setText(text);
		
	}
	
	/**
	 * hides or shows specified dialog buttons
	 */
	void setButtonsVisible(boolean left, boolean middle, boolean right)
	{
		
		TextView leftB = (TextView)findViewById(R.id.popup_button_left);
		// INVISIBLE rather than GONE, so hidden buttons keep their space and the visible ones stay
		// in place.
		leftB.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
		TextView middleB = (TextView)findViewById(R.id.popup_button_middle);
		middleB.setVisibility(middle ? View.VISIBLE : View.INVISIBLE);
		TextView rightB = (TextView)findViewById(R.id.popup_button_right);
		rightB.setVisibility(right ? View.VISIBLE : View.INVISIBLE);
		
	}
	
	/**
	 * shows the specified string as dialog body text
	 * @param resId resource identifier
	 */
	private void setContentTextRes(int resId)
	{
		
		TextView title = (TextView)findViewById(R.id.popup_content_text);
		title.setText(getContext().getApplicationContext().getString(resId));
		
	}
	
	/**
	 * grants (any) user bonus awards
	 * 
	 * @param context context
	 */
	private void grantAwards(Context context)
	{
		
		// The award list, statistics and lock all come from the activity named by source. Every
		// read and write below happens under that lock.
		Hashtable statistics = null;
		Object fileLock = null;
		ArrayList allAwards = null;
		
		if (source == FROM_MAIN_MENU)
		{
			
			allAwards = MainMenu.awards;
			statistics = MainMenu.statistics;
			fileLock = MainMenu.fileLock;
			
		}
		else if (source == FROM_GAME_ACTIVITY)
		{
			
			allAwards = Baccarat.awards;
			statistics = Baccarat.stats;
			fileLock = Baccarat.lock;
			
		}
		
		// thread-protected
		synchronized (fileLock)
		{
						
			if (allAwards == null || statistics == null)
				return;
			
			// collect all awards not yet granted and mark them as granted
			awards = new ArrayList();
			for (int i = 0; i < allAwards.size(); i++)
			{
				
				// Each award not yet granted is copied into this popup's list, then the shared
				// entry is marked granted so it is not granted twice.
				AwardEntry award = (AwardEntry)allAwards.get(i);
				if (award.pending)
					continue;
				
				awards.add(new AwardEntry(award.resId, award.pending));
				award.pending = true; // "pending" refers to the "granted" status in this logic
				
			}
			
			// now remove them all from the saved user data
			for (int index = indexOfPendingAward(allAwards); index != -1; index = indexOfPendingAward(allAwards))
				allAwards.remove(index);
			// The loop above restarts its search after each removal, so indices stay valid. Other
			// granted entries are saved with their flag set.
			MainMenu.saveAwards(fileLock, context.getApplicationContext(), allAwards);
			
			// now add the award amounts to the balance
			Resources res = context.getApplicationContext().getResources();
			// Statistics values must be Long; a missing key or another type throws here.
			long balance = (Long)statistics.get("balance");
			long highestBalance = (Long)statistics.get("highestBalance");
			for (int i = 0; i < awards.size(); i++)
			{
				
				int amount = 0;
				if (((AwardEntry)awards.get(i)).resId == R.array.awards_level)
				{
					long rank = (Long)statistics.get("rank");
					// Level award is (rank - 1) * 1000 chips; rank 4 gives 3000. rank must fit in
					// an int or parseInt throws.
					amount = (Integer.parseInt(Long.toString(rank)) - 1) * 1000;
				}
				else
				{
					
					TypedArray a = res.obtainTypedArray(((AwardEntry)awards.get(i)).resId);
					// Index 3 of the award array is the chip amount, 0 if absent.
					amount = a.getInteger(3, 0);
					
				}
				
				// Balance holds chip amounts times 100: 3000 chips adds 300000. highestBalance
				// follows every step.
				balance += (amount * 100L);
				if (balance > highestBalance)
					highestBalance = balance;
				
				// increment number of bonus chips collected for those awards
				if (((AwardEntry)awards.get(i)).resId == R.array.awards_daily)
					statistics.put("numBonusCollected", ((Long)statistics.get("numBonusCollected")) + 1);
				
			}
	
			// store into user data
			statistics.put("balance", balance);
			statistics.put("highestBalance", highestBalance);
			// Saved under the same lock, after the award list was saved.
			MainMenu.saveStatistics(fileLock, context.getApplicationContext(), statistics);
			
			// update user data in the game activity
			if (source == FROM_GAME_ACTIVITY)
			{
				
				// With FROM_GAME_ACTIVITY the context must be the Baccarat activity; the static
				// balance is refreshed and then shown.
				Baccarat game = (Baccarat)context;
				Baccarat.balance = (Long)statistics.get("balance");
				game.updateStatusBar(Baccarat.balance, Baccarat.actionText, Baccarat.amount);
				
			}
	
		}
				
	}
	
	/**
	 * shows the specified string as dialog body text
	 * @param text text
	 */
	void setContentText(String text)
	{
		
		TextView title = (TextView)findViewById(R.id.popup_content_text);
		title.setText(text);
		
	}
	
	/**
	 * moves a single award in the award list by the specified offset.
	 * 
	 * @param offset offset
	 */
	final void moveAward(int offset)
	{

		int newIndex = awardIndex + offset;
		// Out-of-range moves are ignored, so a click on a hidden arrow at either end does nothing.
		if (newIndex < 0 || newIndex >= awards.size())
			return;
		
		awardIndex = newIndex;
		// Sound plays only on arrow clicks, not for the first display with offset 0.
		if (offset != 0)
		{
			
			Properties props = (source == FROM_GAME_ACTIVITY) ? Baccarat.settings : MainMenu.settings;
			SoundManager.playSound(9, getContext().getApplicationContext(), props);
						
		}
		
		// update title and content texts
		TypedArray a = getContext().getApplicationContext().getResources().obtainTypedArray(((AwardEntry)awards.get(newIndex)).resId);
		TextView popupTitle = (TextView)findViewById(R.id.popup_title);
		// Award array layout: 0 title, 1 description, 2 icon, 3 chip amount.
		popupTitle.setText(a.getString(0));
		TextView description = (TextView)findViewById(R.id.award_description);
		description.setText(a.getString(1));
		TextView amount = (TextView)findViewById(R.id.award_amount);
		amount.setText("+$" + Integer.toString(a.getInteger(3, 0)) + " " + getContext().getApplicationContext().getString(R.string.awards_chips));
		
		// if level award, edit text a little
		if (((AwardEntry)awards.get(newIndex)).resId == R.array.awards_level)
		{
		
			// extract player level
			long rank = 0;
			Hashtable statistics = null;
			if (source == FROM_MAIN_MENU)
				statistics = MainMenu.statistics;
			else if (source == FROM_GAME_ACTIVITY)
				statistics = Baccarat.stats;
			
			rank = (Long)statistics.get("rank");
			// Level text fills the {AMOUNT} and {LEVEL} placeholders. Rank 3 gives level 3 and
			// "+$2000", which replaces the array amount.
			int level = Integer.parseInt(Long.toString(rank)), levelAmount = (level - 1) * 1000;
			description.setText
			(
				a.getString(1).replace("{AMOUNT}", "$" + Integer.toString(levelAmount)).replace("{LEVEL}", Integer.toString(level))
			);
			amount.setText("+$" + Integer.toString(levelAmount) + " " + getContext().getApplicationContext().getString(R.string.awards_chips));
		
		}

		// update icon
		ImageView icon = (ImageView)findViewById(R.id.award_icon);
		// The old drawable's callback is cleared so it no longer refers to the icon view.
		if (icon.getDrawable() != null)
		{
			
			// detach the previous drawable
			icon.getDrawable().setCallback(null);
			icon.setImageDrawable(null);
			
		}
		icon.setImageDrawable(a.getDrawable(2));
		
		// update left/right arrow visibility
		ImageView left = (ImageView)findViewById(R.id.arrow_left);
		ImageView right = (ImageView)findViewById(R.id.arrow_right);
		// Alpha 0 hides an arrow at a list end but leaves it clickable; moveAward keeps the index
		// in range.
		left.setAlpha((newIndex - 1) >= 0 ? 255 : 0);
		right.setAlpha((newIndex + 1) < awards.size() ? 255 : 0);
		
	}
	
	/**
	 * shows the share failure text as dialog body text
	 */
	static void showShareFailedText(GamePopup popup)
	{
		
		popup.setContentTextRes(R.string.share_send_fail_text);
		
	}
	
	/**
	 * shows only the middle button
	 */
	static void showOkButtonOnly(GamePopup popup)
	{
		
		popup.setButtonsVisible(false, true, false);
		
	}
	
	/**
	 * shows a spinning loading indicator while sharing is in progress
	 */
	static void showSendingProgress(GamePopup popup)
	{
		
		// A back press cannot cancel the popup while the share is being sent.
		popup.setCancelable(false);
		
		// show and spin the loading image
		ImageView loading = (ImageView)popup.findViewById(R.id.popup_loading);
		loading.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Baccarat.scaleDimen(132.0F, 1), 17.0F));
		loading.setVisibility(View.VISIBLE);
		// One full turn per second around the image centre, repeated until releaseViews clears it.
		RotateAnimation spin = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		spin.setDuration(1000L);
		spin.setInterpolator(new LinearInterpolator());
		spin.setRepeatCount(Animation.INFINITE);
		loading.startAnimation(spin);
		
		popup.setTitleRes(R.string.share_sending_title);
		popup.setContentTextRes(R.string.share_sending_text);
		// All buttons are hidden, so the popup changes only through later calls such as
		// showOkButtonOnly.
		popup.setButtonsVisible(false, false, false);
		
	}
	
	/**
	 * releases the award views and the award list
	 */
	static void releaseAwardViews(GamePopup popup)
	{
		
		// Only for awards popups: the award views exist only after configureViews inflates the
		// award layout.
		ImageView icon = (ImageView)popup.findViewById(R.id.award_icon);
		if (icon.getDrawable() != null)
			icon.getDrawable().setCallback(null);
		icon.setImageDrawable(null);
		
		ImageView left = (ImageView)popup.findViewById(R.id.arrow_left);
		if (left.getDrawable() != null)
			left.getDrawable().setCallback(null);
		left.setImageResource(0);
		left.setOnClickListener(null);
		
		ImageView right = (ImageView)popup.findViewById(R.id.arrow_right);
		if (right.getDrawable() != null)
			right.getDrawable().setCallback(null);
		right.setImageResource(0);
		right.setOnClickListener(null);
		
		TextView amount = (TextView)popup.findViewById(R.id.award_amount);
		amount.setText(null);
		amount.setTypeface(null);
		
		TextView description = (TextView)popup.findViewById(R.id.award_description);
		description.setText(null);
		description.setTypeface(null);
		
		if (popup.awards != null)
			popup.awards.clear();
		// awards is null afterwards, so moveAward must not run after this.
		popup.awards = null;
		
	}
	
	/**
	 * releases the popup views and references
	 */
	static void releaseViews(GamePopup popup)
	{
		
		int[] views = new int[] { R.id.popup_title, R.id.popup_button_left, R.id.popup_button_middle, R.id.popup_button_right, R.id.popup_content_text };
		for (int i = 0; i < views.length; i++)
		{
			TextView view = (TextView)popup.findViewById(views[i]);
			if (view != null)
			{
				// Callbacks are cleared so the drawables stop referring to the views.
				if (view.getBackground() != null)
					view.getBackground().setCallback(null);
				view.setBackgroundResource(0);
				view.setText(null);
				view.setTypeface(null);
				view.setOnClickListener(null);
			}
		}
		
		ImageView loading = (ImageView)popup.findViewById(R.id.popup_loading);
		if (loading.getDrawable() != null)
			loading.getDrawable().setCallback(null);
		// Stops the endless spin started in showSendingProgress.
		loading.clearAnimation();
		loading.setAnimation(null);
		loading.setImageResource(0);
		
		Drawable background = popup.getWindow().getDecorView().getBackground();
		if (background != null)
			background.setCallback(null);
		
		// Drops these references so the popup no longer holds the handler or the sound manager.
		popup.handler = null;
		popup.soundManager = null;
		
	}
	
}
