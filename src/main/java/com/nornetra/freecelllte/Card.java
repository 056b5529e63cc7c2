/*
 * Holds one card's identity and images, and turns scene2d touch events into flags that are read
 * elsewhere each frame rather than acted on here. SetupTouch attaches one listener to the images
 * of both card sets for a layout, so whichever set is showing feeds the same flags.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One playing card: suit, value, its images (actor[card set cardf][layout imageindex]) and the
 * touch state that CardTable reads every frame.
 */
public class Card {
	/**
	 * Indexed first by card set, then by layout; SetupTouch(n) needs both actor[0][n] and
	 * actor[1][n] to exist.
	 */
	public Image[][] actor;
	public char suit;
	public int val;
	public boolean isred, infoundation;
	public String cardfilename;

	// touch state: pressed, released, held for a drag
	public boolean touchd, touchu, drag;
	public float dragx, dragy; // last drag point in the card's own coordinates
	public int ox, oy; // card position when it was pressed
	public long dtime; // time of the press

	/*
	 * Listens for touches on both card sets of layout n
	 */
	public void SetupTouch(int n) {
		InputListener listener = new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Nothing in this class clears touchd or touchu, so the reader has to reset them
				// once it has handled a press.
				touchd = true;
				touchu = false;
				drag = true;
				ox = (int) event.getListenerActor().getX();
				oy = (int) event.getListenerActor().getY();
				dtime = System.currentTimeMillis();
				return true; // so the drag and the release come here too
			}

			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				dragx = x;
				dragy = y;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				touchu = true;
			}
		};
		// The same listener object serves both sets, so a press on either image lands in this one
		// card's flags.
		actor[0][n].addListener(listener);
		actor[1][n].addListener(listener);
	}
}
