package com.nornetra.freecelllte;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	File first, second;

	/** The fresh deal, read back as the game saves it: 7,7,7,7,6,6,6,6 and every card once. */
	private String deal(GameRun run) {
		Set<Character> seen = new HashSet<Character>();
		String all = "";
		for (int t = 0; t < 8; t++) {
			String pile = run.pile("tableau" + t);
			assertEquals(t < 4 ? 8 : 7, pile.length(), pile);
			for (char c : pile.substring(0, pile.length() - 1).toCharArray())
				assertTrue(seen.add(c), "card twice: " + c);
			all += pile;
		}
		assertEquals(52, seen.size());
		for (int f = 0; f < 4; f++) {
			assertEquals("|", run.pile("freecells" + f));
			assertEquals("|", run.pile("foundation" + f));
		}
		return all;
	}

	@Test
	void startDealsAndShowsTheSetUpPanel() {
		GameRun run = new GameRun(first);
		String deal = deal(run);
		assertNotNull(run.label("Sound"), "the first-run panel shows");
		run.tick("Sound");
		assertNotNull(run.label("Sound"), "a tap inside keeps the panel");
		run.tapAt(5, 5);
		assertNull(run.label("Sound"), "a tap outside closes it");
		assertFalse(run.get(() -> run.prefs().getBoolean("enablesound", true)));
		assertTrue(run.get(() -> run.prefs().contains("savegames")), "the options are written");
		run.end();

		GameRun again = new GameRun(second);
		assertNotEquals(deal, deal(again));
		again.end();
	}
}
