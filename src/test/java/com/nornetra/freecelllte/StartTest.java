/*
 * Covers starting, leaving and resizing: the first-run panel, restoring a saved position, Back
 * handling and the portrait layout. Each test starts from empty temporary folders unless it calls
 * GameRun.layout.
 */
package com.nornetra.freecelllte;

import static com.nornetra.freecelllte.GameRun.cards;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import java.io.File;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	File first, second;

	@Test
	void startDealsAndShowsTheSetUpPanel() {
		// An empty folder means a first start, so the game deals and opens the set-up panel.
		GameRun run = new GameRun(first);
		String deal = run.deal();
		assertNotNull(run.label("Sound"), "the first-run panel shows");
		run.tick("Sound");
		assertNotNull(run.label("Sound"), "a tap inside keeps the panel");
		run.tapAt(5, run.game.table.height - 5);
		assertNull(run.label("Sound"), "a tap outside closes it");
		assertFalse(run.get(() -> run.prefs().getBoolean("enablesound", true)));
		assertTrue(run.get(() -> run.prefs().contains("savegames")), "the options are written");
		run.end();

		// Another empty folder gives another deal; the piles are compared as the strings deal
		// returns.
		GameRun again = new GameRun(second);
		assertNotEquals(deal, again.deal());
		again.end();
	}

	@Test
	void leavingSavesThePositionAndTheNextStartRestoresIt() {
		GameRun run = new GameRun(first);
		String deal = run.deal();
		// Closes the first-run panel before leaving.
		run.tapAt(5, run.game.table.height - 5);
		run.end();
		// end leaves as a window close does, and the file read afterwards marks the position to be
		// loaded.
		Properties saved = GameRun.read(first);
		assertEquals("true", saved.getProperty("loadsavedgame"));

		GameRun again = new GameRun(first);
		assertEquals(deal, again.deal());
		again.end();

		// layout keeps the saved position but turns saving off, so the next start ignores it.
		GameRun.layout(first, "savegames", "false");
		GameRun off = new GameRun(first);
		assertNotEquals(deal, off.deal(), "with save games off a new game is dealt");
		off.end();
	}

	@Test
	void backClosesAnOpenPanelElseEndsTheGameWhichSaves() {
		GameRun.layout(first, "tableau0", cards("KS", "QH"), "gametime", "5000");
		GameRun run = new GameRun(first);
		run.tap(run.image("1200settings"));
		assertNotNull(run.label("Timer"));
		run.key(Keys.ESCAPE);
		run.idle();
		assertNull(run.label("Timer"), "Back closes the panel");
		assertFalse(run.ended());
		// Empties tableau0 in the file while the game runs; finding KS, QH there afterwards shows
		// the game wrote it when it ended.
		GameRun.layout(first, "tableau0", "|");
		run.key(Keys.ESCAPE);
		// join, not end, because Escape with no panel open is what ends this game.
		run.join();
		assertEquals(cards("KS", "QH"), GameRun.read(first).getProperty("tableau0"), "leaving saved the position");
	}

	@Test
	void aPortraitWindowLaysTheTableOutForPortrait() {
		// A card in tableau7 gives the last column something to measure.
		GameRun.layout(first, "tableau7", cards("KS", "QH"));
		GameRun run = new GameRun(first);
		assertTrue(run.game.table.width > run.game.table.height);
		// The window change runs on the render thread and reaches the game through resize.
		run.run(() -> Gdx.graphics.setWindowedMode(700, 1000));
		run.idle();
		assertTrue(run.game.table.height > run.game.table.width);
		Image queen = run.card("QH");
		assertTrue(queen.getX() + queen.getWidth() <= run.game.table.width, "the last column fits the narrow table");
		// screens holds the messages logged with the tag "Screen".
		assertTrue(run.screens.contains("Rotate Screen"));
		run.end();
	}
}
