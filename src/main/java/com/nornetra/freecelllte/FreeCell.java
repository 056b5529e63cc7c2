/*
 * Drives the table through its life: create builds it and hands it the host services, and render
 * waits on the asset loading, then sets the table up once and draws it every frame after. resize
 * and dispose are ignored until that set-up is done, so they never reach a table without its
 * actors.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The game: loads the table's assets, sets the table up once they are in, then draws it every
 * frame.
 */
public class FreeCell extends ApplicationAdapter {
	private ActionResolver androidservices;
	public CardTable table;
	private boolean tableready;

	public FreeCell(ActionResolver androidservices) {
		this.androidservices = androidservices;
	}

	public void create() {
		GameLang lang = new GameLang();
		table = new CardTable(lang);
		table.androidservices = androidservices;
	}

	public void render() {
		if (!tableready) {
			// checkProgress returns 1.1 once every queued asset is loaded
			if (table.checkProgress() <= 1) {
				// Until loading ends, each frame only clears the screen to black.
				Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				return;
			}
			// Set-up order: the table, then the deck, then either the saved position and its undo
			// history or a fresh deal.
			table.InitTable();
			table.InitDeck();
			// A saved game is restored only when both flags are set; with savegames off a new deal
			// comes even if a position was saved.
			if (table.loadsavedgame && table.savegames) {
				table.LoadTable();
				table.LoadUndo();
			} else
				table.DealTable();
			tableready = true;
		}
		table.DrawTable();
	}

	public void resize(int width, int height) {
		if (tableready)
			table.Resizer();
	}

	public void dispose() {
		if (tableready)
			table.Cleanup();
	}
}
