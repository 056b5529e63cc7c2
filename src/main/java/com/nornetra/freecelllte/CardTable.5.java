package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;

/**
 * Lays out and handles taps for the settings, background-settings and leaderboard panels, one
 * entry per row.
 */
public class CardTable {

	public GameLang lang;

	private int settingsx;
	private int settingsy;
	private int settingshy;
	private int settingsbx;
	private int settingsby;
	private int settingsbh;
	private int settingsi;
	private int settingsh;
	private int showsettingsx, showsettingsy;
	private boolean dealleft, enableglow;
	public boolean enablesound, autofinish, savegames;
	private boolean fingercenter, allowtap;
	private boolean enabletimer;
	private int numsettings, numbsettings;
	private Settings[] mySettings;
	private Settings[] myBSettings;
	private boolean bsettingsup;
	private int largesindex, largebindex;
	private boolean largecards;
	private boolean backcolor1, backcolor2, backimage1, backimage2, backimage3;
	private int cardf;
	private int W, H;
	private int leaderh;
	private int numleader;
	private Settings[] myLeader;
	private long[] leaderboard = new long[10];
	private int top10;

	/**
	 * Redraws the background-settings panel each call, applies any pending checkbox tap, and
	 * stacks rows from H/2 - settingsbh/2 upward. myBSettings must hold at least one entry.
	 */
	public void DrawBSettings() {
		W = (int) (GetGameWidth());
		H = (int) (GetGameHeight());
		// Every row is centred using entry 0's width, so all rows are assumed to be that wide.
		showsettingsx = W / 2 - (int) myBSettings[0].actor[0].getWidth() / 2;
		// Scene2D y grows upward, so entry 0 is the lowest row and each later entry sits above it.
		showsettingsy = H / 2 - settingsbh / 2;
		for (int i = 0; i < numbsettings; i++) {
			if (myBSettings[i].type == 'T' || myBSettings[i].type == 'B') {
				myBSettings[i].actor[0].setX(showsettingsx);
				myBSettings[i].actor[0].setY(showsettingsy);
				myBSettings[i].actor[0].setVisible(true);
				showsettingsy += (int) myBSettings[i].actor[0].getHeight();
			}
			if (myBSettings[i].type == 'H') {
				myBSettings[i].actor[0].setX(showsettingsx);
				myBSettings[i].actor[0].setY(showsettingsy);
				myBSettings[i].actor[0].setVisible(true);
				myBSettings[i].label.setX(showsettingsx + settingsx);
				myBSettings[i].label.setY(showsettingsy + settingshy);
				myBSettings[i].label.setVisible(true);
				showsettingsy += (int) myBSettings[i].actor[0].getHeight();
			}

			if (myBSettings[i].type == 'C') {
				// A tap counts only when both the up and down flags are set. Clearing them makes
				// one tap act once, not on every redraw.
				if (myBSettings[i].touchu && myBSettings[i].touchd) {
					myBSettings[i].touchu = false;
					myBSettings[i].touchd = false;
					// Choosing a background always leaves it ticked. Picking one clears the other
					// four background flags and checkboxes, so exactly one stays on.
					myBSettings[i].value = true;
					if (myBSettings[i].name.equals("backcolor1")) {
						backcolor1 = true;
						backcolor2 = false;
						backimage1 = false;
						backimage2 = false;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C' && (myBSettings[j].name.equals("backcolor2")
									|| myBSettings[j].name.contains("backimage"))) {
								myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backcolor2")) {
						backcolor1 = false;
						backcolor2 = true;
						backimage1 = false;
						backimage2 = false;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C' && (myBSettings[j].name.equals("backcolor1")
									|| myBSettings[j].name.contains("backimage"))) {
								myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backimage1")) {
						backcolor1 = false;
						backcolor2 = false;
						backimage1 = true;
						backimage2 = false;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C') {
								if (myBSettings[j].name.equals("backcolor1") || myBSettings[j].name.equals("backcolor2"))
									myBSettings[j].value = false;
								if (myBSettings[j].name.equals("backimage2") || myBSettings[j].name.equals("backimage3"))
									myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backimage2")) {
						backcolor1 = false;
						backcolor2 = false;
						backimage1 = false;
						backimage2 = true;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C') {
								if (myBSettings[j].name.equals("backcolor1") || myBSettings[j].name.equals("backcolor2"))
									myBSettings[j].value = false;
								if (myBSettings[j].name.equals("backimage1") || myBSettings[j].name.equals("backimage3"))
									myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backimage3")) {
						backcolor1 = false;
						backcolor2 = false;
						backimage1 = false;
						backimage2 = false;
						backimage3 = true;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C') {
								if (myBSettings[j].name.equals("backcolor1") || myBSettings[j].name.equals("backcolor2"))
									myBSettings[j].value = false;
								if (myBSettings[j].name.equals("backimage1") || myBSettings[j].name.equals("backimage2"))
									myBSettings[j].value = false;
							}
						}
					}
					// This toggles from the field, overriding the true set above. The new value is
					// copied to the matching main-settings entry so both panels agree.
					if (myBSettings[i].name.equals("largecards")) {
						if (largecards)
							myBSettings[i].value = false;
						else
							myBSettings[i].value = true;
						largecards = myBSettings[i].value;
						mySettings[largesindex].value = largecards;
						changeLargeCards();
						CalcTableLayout();
					}
					// cardf flips between 0 and 1, and the checkbox follows it rather than staying
					// true.
					if (myBSettings[i].name.equals("cardf")) {
						if (cardf == 0) {
							cardf = 1;
							myBSettings[i].value = true;
						} else {
							cardf = 0;
							myBSettings[i].value = false;
						}
					}
				}

				myBSettings[i].label.setX(showsettingsx + settingsx + settingsi);
				myBSettings[i].label.setY(showsettingsy + settingsy);
				myBSettings[i].label.setVisible(true);
				// actor[0] is the unticked image and actor[1] the ticked one. Only the one
				// matching value is shown.
				if (myBSettings[i].value == false) {
					myBSettings[i].actor[1].setVisible(false);
					myBSettings[i].actor[0].setX(showsettingsx);
					myBSettings[i].actor[0].setY(showsettingsy);
					myBSettings[i].actor[0].setVisible(true);
				} else {
					myBSettings[i].actor[0].setVisible(false);
					myBSettings[i].actor[1].setX(showsettingsx);
					myBSettings[i].actor[1].setY(showsettingsy);
					myBSettings[i].actor[1].setVisible(true);
				}
				// The row advance always uses actor[0]'s height, even when it is hidden, so both
				// images need the same height.
				showsettingsy += (int) myBSettings[i].actor[0].getHeight();
			}
		}
	}

	/**
	 * Lays out the leaderboard rows, filling each 'P' row with its slot's time. It starts at H/2 -
	 * leaderh/2.
	 */
	public void DrawLeader() {
		W = (int) (GetGameWidth());
		H = (int) (GetGameHeight());
		showsettingsx = W / 2 - (int) myLeader[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - leaderh / 2;
		for (int i = 0; i < numleader; i++) {
			if (myLeader[i].type == 'T' || myLeader[i].type == 'B') {
				myLeader[i].actor[0].setX(showsettingsx);
				myLeader[i].actor[0].setY(showsettingsy);
				myLeader[i].actor[0].setVisible(true);
				showsettingsy += (int) myLeader[i].actor[0].getHeight();
			}
			if (myLeader[i].type == 'H') {
				myLeader[i].actor[0].setX(showsettingsx);
				myLeader[i].actor[0].setY(showsettingsy);
				myLeader[i].actor[0].setVisible(true);
				myLeader[i].label.setX(showsettingsx + settingsx);
				myLeader[i].label.setY(showsettingsy + settingshy);
				myLeader[i].label.setVisible(true);
				showsettingsy += (int) myLeader[i].actor[0].getHeight();
			}

			if (myLeader[i].type == 'P') {
				// the digit at position 6 of the entry name is its leaderboard slot
				int index = (int) myLeader[i].name.charAt(6) - '0';
				// The slot digit must be 0-9 to index leaderboard, so the name needs at least 7
				// characters. A time of 0 or less leaves the label text as it was.
				if (leaderboard[index] > 0) {
					// Every slot except top10-1 gets a leading space. With top10 = 10, " 1." to "
					// 9." line up with "10.".
					if (index != top10 - 1)
						myLeader[i].label.setText(" " + (index + 1) + ".          " + TimerToString(leaderboard[index]));
					else
						myLeader[i].label.setText((index + 1) + ".          " + TimerToString(leaderboard[index]));
				}
				myLeader[i].actor[0].setX(showsettingsx);
				myLeader[i].actor[0].setY(showsettingsy);
				myLeader[i].actor[0].setVisible(true);
				myLeader[i].label.setX(showsettingsx + settingsbx);
				myLeader[i].label.setY(showsettingsy + settingsby);
				myLeader[i].label.setVisible(true);
				showsettingsy += (int) myLeader[i].actor[0].getHeight();
			}
		}
	}

	/**
	 * Redraws the main settings panel and applies any pending tap on a link, button or checkbox
	 * before placing that row.
	 */
	public void DrawSettings() {
		W = (int) (GetGameWidth());
		H = (int) (GetGameHeight());
		showsettingsx = W / 2 - (int) mySettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - settingsh / 2;
		for (int i = 0; i < numsettings; i++) {
			if (mySettings[i].type == 'T' || mySettings[i].type == 'B') {
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
			if (mySettings[i].type == 'H') {
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx + settingsx);
				mySettings[i].label.setY(showsettingsy + settingshy);
				mySettings[i].label.setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
			if (mySettings[i].type == 'U') {
				if (mySettings[i].touchu && mySettings[i].touchd) {
					mySettings[i].touchu = false;
					mySettings[i].touchd = false;
					// Opens the privacy link held by lang in the platform's browser.
					Gdx.net.openURI(lang.privurl);
				}
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx + settingsbx);
				mySettings[i].label.setY(showsettingsy + settingsby);
				mySettings[i].label.setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
			if (mySettings[i].type == 'P') {
				if (mySettings[i].touchu && mySettings[i].touchd) {
					mySettings[i].touchu = false;
					mySettings[i].touchd = false;
					// Only raised here. This method never clears bsettingsup.
					bsettingsup = true;
				}
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx + settingsbx);
				mySettings[i].label.setY(showsettingsy + settingsby);
				mySettings[i].label.setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}

			if (mySettings[i].type == 'C') {
				if (mySettings[i].touchu && mySettings[i].touchd) {
					mySettings[i].touchu = false;
					mySettings[i].touchd = false;
					// An unticked box becomes ticked. A ticked box clears only if its name lacks
					// "back", so background options cannot be unticked from this panel.
					if (mySettings[i].value == false)
						mySettings[i].value = true;
					else if (!mySettings[i].name.contains("back"))
						mySettings[i].value = false;
					if (mySettings[i].name.equals("largecards")) {
						largecards = mySettings[i].value;
						// The new value is mirrored to the background panel's copy so both panels
						// show the same state.
						myBSettings[largebindex].value = largecards;
						changeLargeCards();
						CalcTableLayout();
					}
					if (mySettings[i].name.equals("dealleft")) {
						dealleft = mySettings[i].value;
						// Changing the deal side changes the table layout, so it is recalculated
						// straight away.
						CalcTableLayout();
					}
					if (mySettings[i].name.equals("enableglow"))
						enableglow = mySettings[i].value;
					if (mySettings[i].name.equals("fingercenter"))
						fingercenter = mySettings[i].value;
					if (mySettings[i].name.equals("enablesound"))
						enablesound = mySettings[i].value;
					if (mySettings[i].name.equals("savegames"))
						savegames = mySettings[i].value;
					if (mySettings[i].name.equals("autofinish"))
						autofinish = mySettings[i].value;
					if (mySettings[i].name.equals("allowtap"))
						allowtap = mySettings[i].value;
					if (mySettings[i].name.equals("enabletimer"))
						enabletimer = mySettings[i].value;
				}

				mySettings[i].label.setX(showsettingsx + settingsx + settingsi);
				mySettings[i].label.setY(showsettingsy + settingsy);
				mySettings[i].label.setVisible(true);
				if (mySettings[i].value == false) {
					mySettings[i].actor[1].setVisible(false);
					mySettings[i].actor[0].setX(showsettingsx);
					mySettings[i].actor[0].setY(showsettingsy);
					mySettings[i].actor[0].setVisible(true);
				} else {
					mySettings[i].actor[0].setVisible(false);
					mySettings[i].actor[1].setX(showsettingsx);
					mySettings[i].actor[1].setY(showsettingsy);
					mySettings[i].actor[1].setVisible(true);
				}
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
		}
	}

}
