/*
 * Collects the six bar buttons' presses and releases as flags for polling. A single listener
 * serves all six images and tells them apart by comparing the event's listener actor with each
 * field, so the fields must hold the final actors before InitGui attaches it.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The button bar: shuffle, undo, settings, up, down and leaderboard. Each button has a flag set
 * when it is pressed (…d) and one set when it is released (…u).
 */
public class SolGui {
	public TextureRegion shuffleregion, undoregion, settingsregion, upregion, downregion, leaderregion;
	public Image shuffleactor, undoactor, settingsactor, upactor, downactor, leaderactor;
	public boolean shuffled, shuffleu, undod, undou, setd, setu, upd, upu, downd, downu, leaderd, leaderu;

	private InputListener touch = new InputListener() {
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Identity tests, not an else chain: the actor is compared with all six fields, and
			// only the one that matches sets its flag.
			Actor a = event.getListenerActor();
			if (a == shuffleactor) shuffled = true;
			if (a == undoactor) undod = true;
			if (a == settingsactor) setd = true;
			if (a == upactor) upd = true;
			if (a == downactor) downd = true;
			if (a == leaderactor) leaderd = true;
			// true claims the touch, so scene2d sends the release to this same listener and the
			// matching u flag is set even when the finger lifts off the button.
			return true;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			Actor a = event.getListenerActor();
			if (a == shuffleactor) shuffleu = true;
			if (a == undoactor) undou = true;
			if (a == settingsactor) setu = true;
			if (a == upactor) upu = true;
			if (a == downactor) downu = true;
			if (a == leaderactor) leaderu = true;
		}
	};

	/*
	 * Called once the actors exist
	 */
	public void InitGui() {
		// Every actor field must be assigned by now; a null one throws here.
		shuffleactor.addListener(touch);
		undoactor.addListener(touch);
		settingsactor.addListener(touch);
		upactor.addListener(touch);
		downactor.addListener(touch);
		leaderactor.addListener(touch);
	}
}
