/*
 * Checks that Shuffle replaces a position with a full new deal and empties the undo history;
 * moving the 2H home first makes sure the history is not empty.
 */
package com.nornetra.freecelllte;

import static com.nornetra.freecelllte.GameRun.cards;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShuffleTest {
	@TempDir
	File dir;

	@Test
	void shuffleDealsAFullTableAndClearsTheUndoHistory() {
		GameRun.layout(dir, "foundation0", cards("AH"), "tableau0", cards("KS", "2H"), "freecells2", cards("9D"));
		GameRun run = new GameRun(dir);
		run.tap(run.card("2H"));
		run.tap(run.image("1200shuffle"));
		run.deal();
		assertTrue(run.get(() -> {
			// SaveUndo writes the history to the preferences; an empty first entry starts with X,
			// the unused pile.
			run.game.table.SaveUndo();
			return run.prefs().getString("undo0");
		}).startsWith("X|"));
		run.end();
	}
}
