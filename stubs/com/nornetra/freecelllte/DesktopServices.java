/*
 * Each name goes to libGDX's application log under the tag Screen, at info level.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone build's analytics and ad service: it logs each screen name and does
 * nothing else.
 */
public class DesktopServices implements ActionResolver {
	public void setScreenName(String name) {
		Gdx.app.log("Screen", name);
	}
}
