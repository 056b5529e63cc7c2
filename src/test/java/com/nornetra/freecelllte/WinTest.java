package com.nornetra.freecelllte;

import static com.nornetra.freecelllte.GameRun.cards;
import static com.nornetra.freecelllte.GameRun.upto;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WinTest {
	@TempDir
	File dir;

	/** Every card home but the king of spades, which lies in the first column. */
	private void oneMoveFromAWin(String gametime, String... more) {
		GameRun.layout(dir, "foundation0", upto('H', 'K'), "foundation1", upto('C', 'K'), "foundation2", upto('D', 'K'),
				"foundation3", upto('S', 'Q'), "tableau0", cards("KS"), "autofinish", "false", "gametime", gametime);
		// The second layout call adds to the same directory without clearing it. The first test
		// relies on this, since leader0 from the earlier win must survive the new layout.
		GameRun.layout(dir, more);
	}

	private long leader(int n) {
		// A leader slot that was never saved reads as 0.
		return Long.parseLong(GameRun.read(dir).getProperty("leader" + n, "0"));
	}

	@Test
	void theLastCardHomeWinsRecordsTheTimeAndShowsTheWinner() {
		oneMoveFromAWin("30000");
		GameRun run = new GameRun(dir);
		assertFalse(run.game.table.solved);
		run.tap(run.card("KS"));
		assertTrue(run.game.table.solved);
		assertTrue(run.game.table.winner.onscreen);
		assertTrue(run.game.table.timerlabel.isVisible());
		assertEquals(run.game.table.TimerToString(run.game.table.solvetime), run.game.table.timerlabel.getText().toString());
		run.end();
		long first = leader(0);
		assertTrue(first >= 30000 && first < 40000, "" + first);

		oneMoveFromAWin("90000");
		GameRun again = new GameRun(dir);
		again.tap(again.card("KS"));
		again.end();
		assertEquals(first, leader(0));
		assertTrue(leader(1) >= 90000 && leader(1) < 100000, "the slower win goes below");
	}

	@Test
	void theLeaderboardKeepsTheTenFastest() {
		String[] times = new String[20];
		for (int n = 0; n < 10; n++) {
			times[2 * n] = "leader" + n;
			times[2 * n + 1] = "" + (n + 1) * 10000;
		}
		// The seeded times are 10000 to 100000. A win at about 15000 takes slot 1 and shifts the
		// rest down, so 90000 ends in slot 9 and 100000 is dropped.
		oneMoveFromAWin("15000", times);
		GameRun run = new GameRun(dir);
		run.tap(run.card("KS"));
		run.end();
		assertEquals(10000, leader(0));
		assertTrue(leader(1) >= 15000 && leader(1) < 20000);
		assertEquals(90000, leader(9), "the slowest time drops off");
	}

	@Test
	void anOrderedTableWithEmptyFreeCellsPlaysItselfOut() {
		// Every column alternates suits in falling rank with a ten on top, and each foundation
		// stops at nine. Every top card can therefore go home in turn, and the table solves with
		// no tap at all.
		GameRun.layout(dir, "foundation0", upto('H', '9'), "foundation1", upto('C', '9'), "foundation2", upto('D', '9'),
				"foundation3", upto('S', '9'), "tableau0", cards("KS", "QH", "JC", "TD"), "tableau1", cards("KH", "QC", "JD", "TS"),
				"tableau2", cards("KC", "QD", "JS", "TH"), "tableau3", cards("KD", "QS", "JH", "TC"));
		GameRun run = new GameRun(dir);
		run.until(() -> run.game.table.solved);
		assertEquals(upto('H', 'K'), run.pile("foundation0"));
		assertEquals(upto('S', 'K'), run.pile("foundation3"));
		run.end();
	}

	@Test
	void theTimerShowsThePlayingTime() {
		GameRun.layout(dir, "tableau0", cards("KS", "2H"), "enabletimer", "true", "gametime", "65000");
		GameRun run = new GameRun(dir);
		assertTrue(run.game.table.timerlabel.isVisible());
		// 65000 ms is 1:05, so the label starts with 01:0 even after the clock has run on for a
		// few seconds.
		assertTrue(run.game.table.timerlabel.getText().toString().startsWith("01:0"));
		CardTable table = run.game.table;
		assertEquals("00:00", table.TimerToString(0));
		assertEquals("00:59", table.TimerToString(59000));
		assertEquals("10:00", table.TimerToString(600000));
		// Past an hour the format gains an hours field with no leading zero: 3725000 ms is 1 h 2
		// min 5 s.
		assertEquals("1:02:05", table.TimerToString(3725000));
		run.end();
	}

	@Test
	void theStandInHearsTheScreenNames() {
		oneMoveFromAWin("30000");
		GameRun run = new GameRun(dir);
		run.tap(run.card("KS"));
		run.tap(run.image("1200shuffle"));
		run.end();
		assertEquals("Game Won", run.screens.get(0));
		assertTrue(run.screens.get(1).startsWith("Shuffle"), run.screens.toString());
	}
}
