/*
 * Opens a 1280 by 720 desktop window titled FreeCell and runs the game in it with DesktopServices
 * as its ActionResolver.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("FreeCell");
		config.setWindowedMode(1280, 720);
		// Minimum window size is 621 by 621; -1 leaves the maximum width and height unbounded.
		config.setWindowSizeLimits(621, 621, -1, -1);
		new Lwjgl3Application(new FreeCell(new DesktopServices()), config);
	}
}
