/*
 * Exercises the button bar and the settings, background and leaderboard panels through real taps,
 * then checks the stored preferences and the actors on screen. closePanel taps near the top-left
 * corner of the table, outside any open panel, which closes it.
 */
package com.nornetra.freecelllte;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PanelsTest {
	@TempDir
	File dir;
	// a table still in play: with no card left on it the game counts as won
	static final String UNSOLVED = GameRun.cards("KS", "2H");

	private void closePanel(GameRun run) {
		run.tapAt(5, run.game.table.height - 5);
	}

	@Test
	void upOpensTheButtonBarAndDownClosesIt() {
		GameRun.layout(dir, "tableau0", UNSOLVED, "menuup", "false");
		GameRun run = new GameRun(dir);
		// With menuup false the bar sits off screen to the left, so its shuffle button has a
		// negative x.
		assertTrue(run.image("1200shuffle").getX() < 0);
		run.tap(run.image("1200up"));
		assertTrue(run.game.table.menuup);
		assertTrue(run.image("1200shuffle").getX() >= 0);
		run.tap(run.image("1200down"));
		assertFalse(run.game.table.menuup);
		assertTrue(run.image("1200shuffle").getX() < 0);
		assertNotNull(run.image("1200up"));
		run.end();
	}

	@Test
	void settingsTurnTheTimerOnAndOpenThePrivacyPolicy() {
		GameRun.layout(dir, "tableau0", UNSOLVED);
		GameRun run = new GameRun(dir);
		run.tap(run.image("1200settings"));
		run.tick("Timer");
		closePanel(run);
		assertNull(run.label("Timer"));
		// The option is stored by the time the panel has closed; get reads it on the render
		// thread.
		assertTrue(run.get(() -> run.prefs().getBoolean("enabletimer", false)));
		assertTrue(run.game.table.timerlabel.isVisible());
		run.tap(run.image("1200settings"));
		run.tap(run.label("Privacy Policy"));
		// GameRun's Net proxy records the address instead of opening it.
		assertEquals(run.game.table.lang.privurl, run.opened);
		run.end();
	}

	@Test
	void theBackgroundPanelPicksBlueTheCardSetAndLargeCards() {
		GameRun.layout(dir, "tableau0", GameRun.cards("KS"));
		GameRun run = new GameRun(dir);
		run.tap(run.image("1200settings"));
		run.tap(run.label("Background"));
		run.tick("Blue");
		closePanel(run);
		assertTrue(run.get(() -> run.prefs().getBoolean("backcolor2", false)));
		// Blue is one choice of a set: the other colours and images are read with a default of
		// true, so each must be stored as false.
		for (String other : new String[] { "backcolor1", "backimage1", "backimage2", "backimage3" })
			assertFalse(run.get(() -> run.prefs().getBoolean(other, true)), other);

		// cardf is read first so the check holds whichever set the folder starts with; ticking
		// Ornate Cards flips 0 to 1 or 1 to 0.
		int cardf = run.get(() -> run.prefs().getInteger("cardf", 1));
		run.tap(run.image("1200settings"));
		run.tap(run.label("Background"));
		run.tick("Ornate Cards");
		run.tick("Large Cards");
		closePanel(run);
		assertEquals(1 - cardf, (int) run.get(() -> run.prefs().getInteger("cardf", 1)));
		// The king's region must be one of the large atlas's own regions, compared by identity.
		TextureAtlas large = run.game.table.assets.get("data/packedimages1920b/pack", TextureAtlas.class);
		AtlasRegion king = (AtlasRegion) ((TextureRegionDrawable) run.card("KS").getDrawable()).getRegion();
		assertTrue(large.getRegions().contains(king, true), "the cards come from the large set");
		run.end();
	}

	@Test
	void theLeaderboardShowsTheTimesFastestFirst() {
		// Leader times are milliseconds: 65000 is 65 s, shown 01:05, and 125000 is 125 s, shown
		// 02:05.
		GameRun.layout(dir, "tableau0", UNSOLVED, "leader0", "65000", "leader1", "125000");
		GameRun run = new GameRun(dir);
		run.tap(run.image("1200leader"));
		Label fastest = run.label(text -> text.endsWith("01:05")), second = run.label(text -> text.endsWith("02:05"));
		assertTrue(fastest.getText().toString().startsWith(" 1."));
		assertTrue(second.getText().toString().startsWith(" 2."));
		// Stage y grows upward, so a larger y means the row is drawn higher.
		assertTrue(fastest.getY() > second.getY(), "the fastest row is on top");
		run.end();
	}
}
