/*
 * Checks what a new player sees on the main menu after Start.setUpHost: rank 1, no experience
 * toward the first level, and the starting chips.
 */
package com.ixsanor.baccarat;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {

	@Test
	public void startShowsRankExperienceAndStartingBalance() {
		Start.setUpHost();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

		assertEquals("Rank 1", ((TextView) menu.findViewById(R.id.rank_level)).getText().toString());
		// The XP goal is the first xpLevels entry, read from resources rather than written out.
		assertEquals("XP 0/" + menu.getResources().getIntArray(R.array.xpLevels)[0],
				((TextView) menu.findViewById(R.id.experience)).getText().toString());
		// The starting balance shows with digit grouping and two decimals.
		assertEquals(menu.getString(R.string.rank_chips) + " $1,000.00",
				((TextView) menu.findViewById(R.id.balance)).getText().toString());
	}
}
