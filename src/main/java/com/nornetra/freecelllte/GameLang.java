/*
 * Plain fields with no behaviour: the table reads the texts for panel rows and the flags and sizes
 * the host writes here.
 */
package com.nornetra.freecelllte;

/**
 * The texts of the game's language and the values the host hands the table. English is the one
 * language shipped (standard 0).
 */
public class GameLang {
	public int standard = 0;

	// panel texts
	public String background = "Background";
	/**
	 * The tests find panel rows by these exact texts, e.g. tick("Blue") or label("Background"), so
	 * a change here must be made there too.
	 */
	public String blue = "Blue";
	public String card = "Cards";
	public String complete = "Auto Complete";
	public String glow = "Glow";
	public String green = "Green";
	public String jelly = "Jelly";
	public String largecards = "Large Cards";
	public String left = "Deal Left";
	public String lilly = "Lilly";
	public String ornate = "Ornate Cards";
	public String save = "Save Games";
	public String settings = "Settings";
	public String sound = "Sound";
	public String table = "Table";
	public String tap = "Tap To Move";
	public String timer = "Timer";
	public String top = "Top Ten";
	public String zen = "Zen";

	// the privacy policy address; the real one is not in the sources
	public String privurl = "https://example.com/privacy";

	public boolean backbutton; // set on Back or Escape
	public boolean setlarge; // first-run default of large cards
	public int bannerheight; // ad banner in screen pixels, none here

	// ad values of the phone build
	public boolean nativeloaded, shownative, smallnative;
	public int nativesizex;
	public int interstitialdelay = 120;
}
