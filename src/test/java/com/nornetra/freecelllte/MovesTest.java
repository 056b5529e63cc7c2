/*
 * Checks how the game moves cards in response to taps and drags. Each test writes a position with
 * GameRun.layout, starts the game on it, acts as a player, and reads the piles back in save format
 * through pile, which saves the board first.
 */
package com.nornetra.freecelllte;

import static com.nornetra.freecelllte.GameRun.cards;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MovesTest {
	@TempDir
	File dir;

	@Test
	void tapSendsACardHomeOntoAColumnOrToAFreeCell() {
		GameRun.layout(dir, "foundation0", cards("AH"), "tableau0", cards("KS", "2H"), "tableau1", cards("9C", "5S"),
				"tableau2", cards("KD", "6H"), "tableau3", cards("KC", "9D"), "freecells1", cards("3H"));
		GameRun run = new GameRun(dir);
		// 2H goes home onto the AH in foundation0, leaving KS alone.
		run.tap(run.card("2H"));
		assertEquals(cards("AH", "2H"), run.pile("foundation0"));
		assertEquals(cards("KS"), run.pile("tableau0"));
		// The black 5S has the red 6H to go on, so it joins tableau2.
		run.tap(run.card("5S"));
		assertEquals(cards("KD", "6H", "5S"), run.pile("tableau2"));
		// No black ten shows for the 9D, so it takes the first empty free cell, 0, as cell 1 holds
		// the 3H.
		run.tap(run.card("9D"));
		assertEquals(cards("9D"), run.pile("freecells0"));
		assertEquals(cards("KC"), run.pile("tableau3"));
		// With 2H home, the 3H in a free cell goes up too and its cell empties.
		run.tap(run.card("3H"));
		assertEquals(cards("AH", "2H", "3H"), run.pile("foundation0"));
		assertEquals("|", run.pile("freecells1"));
		run.end();
	}

	@Test
	void aTappedCardTakesAnEmptyColumnOnlyWhenEveryFreeCellIsFull() {
		// Three of the four cells are full and six columns are empty.
		GameRun.layout(dir, "tableau0", cards("KS", "9D"), "tableau1", cards("KH", "8C"), "freecells0", cards("2S"),
				"freecells1", cards("2H"), "freecells2", cards("2C"));
		GameRun run = new GameRun(dir);
		run.tap(run.card("9D"));
		assertEquals(cards("9D"), run.pile("freecells3"), "a free cell before an empty column");
		// With all four cells full, the 8C takes tableau2, the first empty column.
		run.tap(run.card("8C"));
		assertEquals(cards("KH"), run.pile("tableau1"));
		assertEquals(cards("8C"), run.pile("tableau2"), "the cells are full, so the empty column");
		run.end();
	}

	@Test
	void anAceGoesOnlyToTheFoundationOfItsSuit() {
		// The AS is laid on foundation0, which the later asserts show is the hearts foundation;
		// loading moves it to foundation3.
		GameRun.layout(dir, "foundation0", cards("AS"), "tableau0", cards("KH", "AC"), "tableau1", cards("KS", "QH"));
		GameRun run = new GameRun(dir);
		assertEquals("|", run.pile("foundation0"), "the misplaced ace leaves the hearts foundation");
		assertEquals(cards("AS"), run.pile("foundation3"));
		// With no other foundation move open, the AC goes to foundation1.
		run.tap(run.card("AC"));
		assertEquals(cards("AC"), run.pile("foundation1"));
		run.end();
	}

	@Test
	void tapMovesAnOrderedRunThatTheFreeSpacesAllow() {
		// 9S, 8H, 7C alternate colour and descend, so they fit on the TH; six empty columns and
		// four empty cells leave room to move three cards.
		GameRun.layout(dir, "tableau0", cards("KH", "9S", "8H", "7C"), "tableau1", cards("KC", "TH"));
		GameRun run = new GameRun(dir);
		run.tap(run.card("9S"));
		assertEquals(cards("KC", "TH", "9S", "8H", "7C"), run.pile("tableau1"));
		assertEquals(cards("KH"), run.pile("tableau0"));
		run.end();

		// Every column holds a card and every cell is full, so there is no free space and the
		// three-card run cannot move.
		GameRun.layout(dir, "tableau0", cards("KH", "9S", "8H", "7C"), "tableau1", cards("KC", "TH"), "tableau2", cards("QS"),
				"tableau3", cards("QH"), "tableau4", cards("QC"), "tableau5", cards("QD"), "tableau6", cards("JS"), "tableau7",
				cards("JH"), "freecells0", cards("2S"), "freecells1", cards("2H"), "freecells2", cards("2C"), "freecells3", cards("2D"));
		GameRun again = new GameRun(dir);
		again.tap(again.card("9S"));
		assertEquals(cards("KH", "9S", "8H", "7C"), again.pile("tableau0"), "no free space: the run stays");
		again.end();
	}

	@Test
	void dragMovesACardWithTheCardsBelowItOrSlidesItBack() {
		// The 2S on the 3H means the 3H can only be dragged together with it.
		GameRun.layout(dir, "tableau0", cards("KH", "9S", "8H"), "tableau1", cards("KC", "TH"), "tableau2", cards("KS", "4D"),
				"foundation0", GameRun.upto('H', '2'), "tableau3", cards("KD", "3H", "2S"));
		GameRun run = new GameRun(dir);
		Image ten = run.card("TH");
		// Dropping the 9S 40 units below the ten's corner lands it over the ten, and the 8H under
		// it goes along.
		run.drag(run.card("9S"), ten.getX(), ten.getY() - 40);
		assertEquals(cards("KC", "TH", "9S", "8H"), run.pile("tableau1"));
		assertEquals(cards("KH"), run.pile("tableau0"));

		Image four = run.card("4D");
		float x = four.getX(), y = four.getY();
		Image eight = run.card("8H");
		run.drag(four, eight.getX(), eight.getY() - 40);
		assertEquals(cards("KS", "4D"), run.pile("tableau2"), "a red four does not fit on a red eight");
		// After the refused drop, the 4D slides back to where it started, within one unit.
		assertEquals(x, run.card("4D").getX(), 1);
		assertEquals(y, run.card("4D").getY(), 1);

		Image two = run.card("2H");
		// The 3H with the 2S on it is dropped right on the 2H; the foundation refuses a run, so
		// both stay.
		run.drag(run.card("3H"), two.getX(), two.getY());
		assertEquals(GameRun.upto('H', '2'), run.pile("foundation0"), "a run does not go onto a foundation");
		assertEquals(cards("KD", "3H", "2S"), run.pile("tableau3"));
		run.end();
	}
}
