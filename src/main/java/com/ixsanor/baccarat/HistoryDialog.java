/*
 * Builds and drives a popup that shows past round results as colored beads, six per row, and a
 * legend page. The constructor sizes the window, sets fonts, wires the close, clear and arrow
 * listeners, fills the bead grid from Baccarat.history and then switches to the bead page.
 * showHistory and showLegend flip between the two pages by toggling visibility, the title, the
 * clear label and the arrow alpha, using mode to skip a switch to the page already shown.
 * populateHistory rebuilds the container kept as child 0 of history_items, and clearHistoryViews
 * walks that same container, treating its last child as the no-history line.
 */
package com.ixsanor.baccarat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/*
 * Popup that shows past bets
 */
public final class HistoryDialog extends Dialog {
	
	/**
	 * 0 until the constructor calls showHistory, then 1 for the bead page and 2 for the legend;
	 * both switch methods compare against it, so tapping toward the current page plays no sound
	 * and changes nothing.
	 */
	int mode;
	/**
	 * Copied from Baccarat.hideLastBead when the dialog opens; when true, the newest bead is made
	 * invisible and a history of exactly one entry shows the no-history text.
	 */
	public boolean hideLast;
	
	public HistoryDialog(Context context) {
		super(context, R.style.Theme_Dialog_HistoryPopup);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.history_popup);
		
		// Set popup size
		int popupWidth = Baccarat.scaleDimen(373f, 0);
		// The second scaleDimen argument is 0 for widths and 1 for heights, as elsewhere in the
		// game.
		int popupHeight = Baccarat.scaleDimen(758f, 1);
		getWindow().setLayout(popupWidth, popupHeight);

		// Set popup text fonts and sizes
		for (int i = 0; i < 3; i++) {
			int textSize;
			// The title gets 25; the close and clear labels get 20.
			if (i == 0) textSize = 25;
			else textSize = 20;
			TextView text = (TextView) findViewById(new int[] {R.id.history_title, R.id.history_close, R.id.history_clear}[i]);
			text.setTypeface(Baccarat.gameFont);
			// The scaled value is used as raw pixels.
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(textSize, 1));
		}
		for (int i = 0; i < 6; i++) {
			TextView text = (TextView) findViewById(new int[] {R.id.legend_p_text, R.id.legend_b_text, R.id.legend_t_text, R.id.legend_pair_p_text, R.id.legend_pair_b_text, R.id.legend_description}[i]);
			text.setTypeface(Typeface.SERIF);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(22f, 1));
		}
		
		// Set click listeners
		TextView historyClose = (TextView) findViewById(R.id.history_close);
		historyClose.setOnClickListener(new HistoryCloseListener2(this));
		TextView historyClear = (TextView) findViewById(R.id.history_clear);
		historyClear.setOnClickListener(new HistoryClearListener(this));
		ImageView arrowLeft = (ImageView) findViewById(R.id.arrow_left);
		arrowLeft.setOnClickListener(new HistoryDismissListener(this));
		ImageView arrowRight = (ImageView) findViewById(R.id.arrow_right);
		arrowRight.setOnClickListener(new HistoryCloseListener(this));
		setOnCancelListener(new HistoryCancelListener(this));
		
		// Populate history view
		mode = 0;
		// mode is 0 here, so the showHistory call below passes its mode != 1 check and sets up the
		// bead page.
		hideLast = Baccarat.hideLastBead;
		// Must run before showHistory, which reads the bead container from child 0 of
		// history_items.
		populateHistory(Baccarat.history, hideLast);
		
		showHistory();
		MainMenu.logAnalyticsEvent("historyShown", MainMenu.settings);
		
	}
	
	// Show history beads
	final void showHistory() {
		// Only switch if not already showing the history
		if (mode != 1) {
			mode = 1;
			SoundManager.playSound(9, getContext().getApplicationContext(), Baccarat.settings);
			
			TextView historyTitle = (TextView) findViewById(R.id.history_title);
			Resources res = getContext().getApplicationContext().getResources();
			historyTitle.setText(res.getString(R.string.history));
			FrameLayout historyItems = (FrameLayout) findViewById(R.id.history_items);
			LinearLayout historyBeads = (LinearLayout) historyItems.getChildAt(0);
			historyBeads.setVisibility(View.VISIBLE);
			LinearLayout legend = (LinearLayout) findViewById(R.id.legend);
			legend.setVisibility(View.GONE);
			TextView historyClear = (TextView) findViewById(R.id.history_clear);
			historyClear.setVisibility(View.VISIBLE);
			ImageView arrowLeft = (ImageView) findViewById(R.id.arrow_left);
			// Left arrow dimmed to 100 of 255 and right arrow at full alpha while the bead page is
			// shown; showLegend swaps the two.
			arrowLeft.setAlpha(100);
			ImageView arrowRight = (ImageView) findViewById(R.id.arrow_right);
			arrowRight.setAlpha(255);

		}
	}
	
	// Release bead backgrounds, texts and fonts
	static void clearHistoryViews(HistoryDialog dialog) {
		// Expects the layout built by populateHistory: the bead rows come first and the no-history
		// TextView is the last child, so the loop stops one short of the child count.
		FrameLayout historyItems = (FrameLayout) dialog.findViewById(R.id.history_items);
		LinearLayout historyBeads = (LinearLayout) historyItems.getChildAt(0);
		TextView noHistory = (TextView) historyBeads.getChildAt(historyBeads.getChildCount() - 1);
		noHistory.setTypeface(null);
		noHistory.setText(null);
		for (int j = 0; j < historyBeads.getChildCount() - 1; j++) {
			LinearLayout interval = (LinearLayout) historyBeads.getChildAt(j);
			for (int i = 0; i < interval.getChildCount(); i++) {
				TextView bead = (TextView) interval.getChildAt(i);
				// The drawable's callback is detached before the background resource is cleared,
				// so the drawable no longer refers back to this view.
				if (bead.getBackground() != null) bead.getBackground().setCallback(null);
				bead.setBackgroundResource(0);
				bead.setText(null);
				bead.setTypeface(null);
			}
		}
	}
	
	// Populate history view bead information
	final void populateHistory(ArrayList<Bead> history, boolean hideLast) {
		int historyLength = history.size();
		
		// Six beads per row
		int historyIntervals = historyLength / 6;
		if (historyLength % 6 > 0) historyIntervals++;
		LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout historyBeads = new LinearLayout(getContext());
		historyBeads.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams beadsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		historyBeads.setLayoutParams(beadsParams);
		
		// Fill bead slots with beads
		for (int j = 0; j < historyIntervals; j++) {
			LinearLayout interval = (LinearLayout) inflater.inflate(R.layout.history_bead, null);
			// Each row gets height 0 and weight 35, so rows share the height in proportion with
			// the filler line added below.
			LinearLayout.LayoutParams intervalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 35f);
			interval.setLayoutParams(intervalParams);
			for (int i = 0; i < 6; i++) {
				TextView bead = (TextView) interval.getChildAt(i);
				// Slots past the last bead stay as inflated from history_bead; for example, with 8
				// beads the second row fills only i 0 and 1.
				if (i + 6 * j < historyLength) {
					Bead info = (Bead) Baccarat.history.get(j * 6 + i);
					bead.setTypeface(Baccarat.gameFont);
					bead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(24, 1));
					bead.setShadowLayer(1f, Baccarat.scaleDimen(1f, 0), Baccarat.scaleDimen(1f, 0), Color.BLACK);
					bead.setPadding(Baccarat.scaleDimen(1f, 1), 0, 0, 0);
					// Shows the higher of the two scores, which on a tie is the shared score.
					bead.setText(Integer.toString(Math.max(info.bankerScore, info.playerScore)));
					int beadColor = 0;
					// The background is picked by outcome (tie, banker win, player win) and by
					// which sides had a pair; within each outcome exactly one of the four pair
					// checks matches.
					if (info.bankerScore == info.playerScore) {
						if (info.bankerPair && info.playerPair) beadColor = R.drawable.bead_tpb;
						if (info.bankerPair && !info.playerPair) beadColor = R.drawable.bead_tb;
						if (!info.bankerPair && info.playerPair) beadColor = R.drawable.bead_tp;
						if (!info.bankerPair && !info.playerPair) beadColor = R.drawable.bead_t;
					} else if (info.bankerScore > info.playerScore) {
						if (info.bankerPair && info.playerPair) beadColor = R.drawable.bead_bpb;
						if (info.bankerPair && !info.playerPair) beadColor = R.drawable.bead_bb;
						if (!info.bankerPair && info.playerPair) beadColor = R.drawable.bead_bp;
						if (!info.bankerPair && !info.playerPair) beadColor = R.drawable.bead_b;
					} else if (info.playerScore > info.bankerScore) {
						if (info.bankerPair && info.playerPair) beadColor = R.drawable.bead_ppb;
						if (info.bankerPair && !info.playerPair) beadColor = R.drawable.bead_pb;
						if (!info.bankerPair && info.playerPair) beadColor = R.drawable.bead_pp;
						if (!info.bankerPair && !info.playerPair) beadColor = R.drawable.bead_p;
					}
					bead.setBackgroundResource(beadColor);
					// The index of the newest bead is historyLength - 1; for 8 beads that is row
					// 1, slot 1.
					if (hideLast && i + 6 * j == historyLength - 1) bead.setVisibility(View.INVISIBLE);
				}
			}
			
			historyBeads.addView(interval, j);
		}
		
		// Add a line saying "no history", if history is empty
		TextView noHistory = new TextView(getContext());
		// The filler takes weight 35 * (12 - rows), so with up to 12 rows the total weight is 420
		// and each row keeps a twelfth of the height; for example, 3 rows leave the filler weight
		// 315, and 12 rows leave it 0.
		LinearLayout.LayoutParams noHistoryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 35 * (12 - historyIntervals));
		noHistory.setLayoutParams(noHistoryParams);
		noHistory.setTypeface(Typeface.SERIF);
		noHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(22f, 1));
		noHistory.setTextColor(0xff5c2806);
		// Empty history, or a single bead that is hidden, counts as no history; otherwise the line
		// stays blank but still fills the remaining space.
		if (historyLength == 0 || (historyLength == 1 && hideLast)) {
			Resources res = getContext().getApplicationContext().getResources();
			noHistory.setText(res.getString(R.string.history_no_history));
		} else {
			noHistory.setText(null);
		}
		historyBeads.addView(noHistory);
		
		FrameLayout historyItems = (FrameLayout) findViewById(R.id.history_items);
		// Replaces the container at index 0, which clearHistoryViews, showHistory and showLegend
		// all read.
		historyItems.removeViewAt(0);
		historyItems.addView(historyBeads, 0);
	}
	
	// Show legend
	static void showLegend(HistoryDialog dialog) {
		// Only switch if not already showing the legend
		if (dialog.mode != 2) {
			// Static counterpart of showHistory working on the passed dialog; setting mode first
			// makes a second call a no-op.
			dialog.mode = 2;
			SoundManager.playSound(9, dialog.getContext().getApplicationContext(), Baccarat.settings);
			
			TextView historyTitle = (TextView) dialog.findViewById(R.id.history_title);
			historyTitle.setText(dialog.getContext().getApplicationContext().getString(R.string.history_legend));
			FrameLayout historyItems = (FrameLayout) dialog.findViewById(R.id.history_items);
			LinearLayout historyBeads = (LinearLayout) historyItems.getChildAt(0);
			historyBeads.setVisibility(View.GONE);
			LinearLayout legend = (LinearLayout) dialog.findViewById(R.id.legend);
			legend.setVisibility(View.VISIBLE);
			TextView historyClear = (TextView) dialog.findViewById(R.id.history_clear);
			// INVISIBLE hides the clear label but keeps its space in the layout, unlike the GONE
			// used for the bead container.
			historyClear.setVisibility(View.INVISIBLE);
			ImageView arrowLeft = (ImageView) dialog.findViewById(R.id.arrow_left);
			arrowLeft.setAlpha(255);
			ImageView arrowRight = (ImageView) dialog.findViewById(R.id.arrow_right);
			arrowRight.setAlpha(100);
		}
	}
	
}
