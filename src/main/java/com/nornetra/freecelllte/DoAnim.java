/*
 * Builds the winner image and pulses it centred over the table. The constructor only queues the
 * texture on the table's asset manager, so addactor may run only after loading has finished;
 * showme and hideme then toggle it, and cleanup unloads the texture.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The winner display: an image shown centred on the table, above the cards, once the game is
 * solved.
 */
public class DoAnim {
	private static final String WINNERFILE = "data/winner.png";
	private CardTable table;
	private Image actor;
	public boolean onscreen;

	public DoAnim(CardTable table) {
		this.table = table;
		table.assets.load(WINNERFILE, Texture.class);
	}

	public void addactor(Stage stage) {
		actor = new Image(table.assets.get(WINNERFILE, Texture.class));
		actor.setVisible(false);
		stage.addActor(actor);
	}

	/*
	 * The first call shows the display and starts it pulsing; later calls leave it running
	 */
	public void showme(Stage stage) {
		if (onscreen)
			return;
		onscreen = true;
		// Centred from the table's size: a 400 by 200 image on a 1280 by 720 table sits at 440,
		// 260.
		actor.setPosition((table.width - actor.getWidth()) / 2, (table.height - actor.getHeight()) / 2);
		// Origin at the centre, so the scale pulse grows about the middle rather than the
		// lower-left corner.
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		// Drawn last among its parent's children, so it stays above cards added since addactor.
		actor.toFront();
		actor.setVisible(true);
		// One cycle lasts one second, up to 110% in half a second and back in half a second;
		// Actions.forever makes it a RepeatAction, which GameRun.idle ignores.
		actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
	}

	public void hideme(Stage stage) {
		onscreen = false;
		// Clearing the actions stops the pulse, and resetting the scale makes the next showme
		// start from full size, not mid-pulse.
		actor.clearActions();
		actor.setScale(1f);
		actor.setVisible(false);
	}

	public void cleanup() {
		table.assets.unload(WINNERFILE);
	}
}
