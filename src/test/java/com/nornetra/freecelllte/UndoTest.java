/*
 * Checks undo through the game's saved state. GameRun.layout writes a position into the temp
 * directory, and a GameRun plays taps against it. end saves the game, so a second GameRun on the
 * same directory resumes it with its undo history. The second test seeds a full history of 64
 * entries and checks what one more move pushes out.
 */
package com.nornetra.freecelllte;

import static com.nornetra.freecelllte.GameRun.cards;
import static com.nornetra.freecelllte.GameRun.id;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UndoTest {
	@TempDir
	File dir;

	@Test
	void undoTakesMovesBackAlsoAfterARestart() {
		String[] position = { "foundation0", cards("AH"), "tableau0", cards("KS", "2H"), "tableau1", cards("QC", "9D"),
				"tableau2", cards("KD", "5S"), "tableau3", cards("QS", "6H") };
		GameRun.layout(dir, position);
		GameRun run = new GameRun(dir);
		// These taps send 2H home onto AH, 9D to the first free cell and 5S onto 6H, as the
		// asserts below confirm.
		run.tap(run.card("2H"));
		run.tap(run.card("9D"));
		run.tap(run.card("5S"));
		assertEquals(cards("AH", "2H"), run.pile("foundation0"));
		assertEquals(cards("9D"), run.pile("freecells0"));
		assertEquals(cards("QS", "6H", "5S"), run.pile("tableau3"));
		// Only the newest move, 5S onto 6H, is taken back; the other two stay in the saved history
		// for the restart.
		run.tap(run.image("1200undo"));
		assertEquals(cards("KD", "5S"), run.pile("tableau2"), "the column move is undone");
		run.end();

		GameRun again = new GameRun(dir);
		again.tap(again.image("1200undo"));
		assertEquals("|", again.pile("freecells0"), "the free-cell move is undone after a restart");
		again.tap(again.image("1200undo"));
		for (int i = 0; i < position.length; i += 2)
			assertEquals(position[i + 1], again.pile(position[i]), position[i]);
		again.end();
	}

	@Test
	void theUndoHistoryKeepsTheNewest64Moves() {
		String[] history = new String[132];
		for (int i = 0; i < 64; i++) {
			history[2 * i] = "undo" + i;
			// Entries alternate, so undo0 starts C|0|C|1| and undo1 starts C|1|C|0|. When the
			// oldest is dropped, the old undo1 becomes undo0, which is what the first assert below
			// looks for.
			history[2 * i + 1] = (i % 2 == 0 ? "C|0|C|1|" : "C|1|C|0|") + id("9D") + "|0.15|";
		}
		history[128] = "freecells0";
		history[129] = cards("9D");
		history[130] = "tableau0";
		history[131] = cards("KS", "2H");
		GameRun.layout(dir, history);
		GameRun run = new GameRun(dir);
		run.tap(run.card("2H"));
		assertEquals(cards("2H"), run.pile("freecells1"));
		run.end();
		Properties saved = GameRun.read(dir);
		assertTrue(saved.getProperty("undo0").startsWith("C|1|C|0|"), "the oldest move is dropped");
		assertTrue(saved.getProperty("undo63").startsWith("T|0|C|1|" + id("2H") + "|"), "the newest is on top");
	}
}
