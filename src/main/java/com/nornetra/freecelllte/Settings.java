/*
 * Describes one row of a settings panel and records taps on it as flags. One listener instance is
 * shared by the row's images and its label, so a tap on the text and a tap on the box set the same
 * touchd and touchu.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * One row of a panel. type is 'B' bottom, 'T' top, 'H' header, 'C' checkbox, 'P' button and
 * 'U' link; name is the option the row stands for.
 */
public class Settings {
	public char type;
	public String text, name;
	public boolean value;
	public TextureRegion[] region;
	public Image[] actor;
	public Label label;
	public boolean touchd, touchu;

	// press sets touchd, release sets touchu
	private InputListener touch = new InputListener() {
		// Returning true keeps the touch on this listener, so the matching touchUp comes here even
		// if the finger leaves the row; nothing here clears either flag.
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			touchd = true;
			return true;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			touchu = true;
		}
	};

	public void SetupTouch(int n) {
		actor[n].addListener(touch);
	}

	public void SetupLabelTouch() {
		label.addListener(touch);
	}
}
