package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Card Table class
 *
 */
public class CardTable {
	private SpriteBatch batch;
	private boolean testwin;
    private Card[] deck = new Card[52];
    private int[][] foundation, tableau;
    private int[] tableaux, freecells, freecellx, fixshade;
    private Texture[] images;
    private Image[][] foundationactor, tableauactor, freecellactor;
    private int[] foundationx;
    private int foundationy, tableauy;
    private int imageindex, newimageindex;
    private char[] aces;
    private SolGui MyGui;
    private int cardf;
    private long mytimer;
    private boolean settingsup, leaderup, enablemoving, wearemoving, enabletimer, wearedragged, bsettingsup, dealad;
    private int seconds, newPi, newPj, newPk, newPm;
    int wastex, wastey;
    public boolean solved, enablesound, autofinish, loadsavedgame;
    public DoAnim winner;
    private float cardtime;
    public Label timerlabel;
    public long gametime;
    public long solvetime;
    public ActionResolver androidservices;
    public Sound multisound;
    public GameLang lang;
    public int height, bheight;
    private Stage gameStage;
    public int convertBannerHeight() {
    	return (int) ((float) lang.bannerheight / Gdx.graphics.getHeight() * (float) height);
    }
    private boolean solvable, hidewinner, touchcolor, newgame, found, allowtap;
    private int overlap, highz;

	/** Moves a tapped run of ordered tableau cards onto another tableau column.
	 * 
	 */
    public void CheckMultiple() {
    	// Offers to move the run starting at a tapped tableau card onto another column. 999 marks
    	// an empty slot in every pile, and each column needs a 999 after its last card because the
    	// scans read row + 1. Only the first successful move is made.
    	int numfreecells;
		int numlinked;
		int row;
		int callpaste;
		boolean inorder;
		boolean movesuccess;

		// Each free cell or empty column can hold one card of a run while it is moved.
		numfreecells = 0;

		// free spaces: empty tableau columns plus empty free cells
		for (int col = 0; col < 8; ++col) {
			if (tableau[col][0] == 999)
				++numfreecells;
		}
		
		for (int col = 0; col < 4; ++col) {
			if (freecells[col] == 999)
				++numfreecells;
		}
		
		newPj = 0;
		movesuccess = false;

		while (newPj < 8) {
			if (movesuccess == false) {
				found = false;
				newPi = 0;
				while (found == false) {
					if (tableau[newPj][newPi] == 999) {
						found = true;
					} else {
						found = true;
					}
					if (found == false) {
						newPi++;
					}
				}
				// Only non-empty source columns are scanned. The scan stops at the first 999.
				if (tableau[newPj][newPi] != 999) {
					found = false;
					while (found == false) {
						if (tableau[newPj][newPi] != 999) {
							// A card with nothing below it is not a run, so it is skipped here.
							if (tableau[newPj][newPi + 1] != 999) {
								// count the linked cards below the current one and check that the run is in order
								numlinked = 0;
								inorder = true;
								row = newPi;
								// numlinked counts the alternating-colour, descending pairs from
								// this card to the bottom of the column. A single break anywhere
								// clears inorder. For example, a run 9, 8, 7 gives numlinked = 2.
								while (tableau[newPj][row + 1] != 999) {
									if (deck[tableau[newPj][row]].isred != deck[tableau[newPj][row + 1]].isred
											&& deck[tableau[newPj][row]].val == deck[tableau[newPj][row + 1]].val + 1) {
										numlinked++;
									} else {
										inorder = false;
									}
									row++;
								}
								if (numlinked > numfreecells)
									inorder = false;
								// The tap flags are cleared even when the run cannot move, so the
								// tap is used up and not acted on again in a later frame.
								if (deck[tableau[newPj][newPi]].touchu
										&& deck[tableau[newPj][newPi]].touchd
										&& !inorder) {
									deck[tableau[newPj][newPi]].touchu = false;
									deck[tableau[newPj][newPi]].touchd = false;
								}
								if (deck[tableau[newPj][newPi]].touchu
										&& deck[tableau[newPj][newPi]].touchd
										&& inorder) {
									deck[tableau[newPj][newPi]].touchu = false;
									deck[tableau[newPj][newPi]].touchd = false;
									found = true;
									for (newPk = 0; newPk < 8; newPk++) {
										if (movesuccess == false && newPk != newPj) {
											newPm = 0;
											// newPm ends on the top card of the target column. On
											// an empty column it stays at 0, where the slot holds
											// 999.
											while (tableau[newPk][newPm] != 999) {
												++newPm;
											}
											if (newPm != 0)
												--newPm;
											// move the run into an empty column
											if (tableau[newPk][newPm] == 999
													&& numlinked + 1 <= numfreecells) {
												// The undo entry is written before the arrays
												// change, using the first card of the run.
												UndoAndTime('T', newPj, 'T', newPk,
														tableau[newPj][newPi], false);
												callpaste = newPm;
												// The loop copies cards until the source reaches its
												// sentinel, leaving 999 behind in every slot it
												// leaves.
												while (tableau[newPj][newPi] != 999) {
													tableau[newPk][newPm] = tableau[newPj][newPi];
													tableau[newPj][newPi] = 999;
													if (enablemoving) {
														// If the source column is now empty, its placeholder
														// is shown again.
														if (newPi == 0) {
															tableauactor[newPj][imageindex]
																	.setVisible(true);
															tableauactor[newPj][imageindex]
																	.setX(tableaux[newPj]);
															tableauactor[newPj][imageindex]
																	.setY(tableauy
																			+ fixshade[imageindex]);
															tableauactor[newPj][imageindex]
																	.setZIndex(1);
														}
														wearemoving = true;
														// highz + newPm keeps the moved cards stacked in
														// order above the rest while they animate.
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.setZIndex(highz
																		+ newPm);
														// The n-th moved card (0-based) lands at tableauy -
														// n * overlap.
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.addAction(Actions
																		.moveTo(tableaux[newPk],
																				tableauy
																						- overlap
																						* (newPm - callpaste),
																				cardtime));
													}
													newPm++;
													newPi++;
												}
												movesuccess = true;
											}
											
											// move the run onto a card of the other colour and one higher value
											if (tableau[newPk][newPm] != 999
													&& tableau[newPj][newPi] != 999
													&& deck[tableau[newPk][newPm]].isred != deck[tableau[newPj][newPi]].isred
													&& deck[tableau[newPk][newPm]].val == deck[tableau[newPj][newPi]].val + 1) {
												UndoAndTime(
														'T',
														newPj,
														'T',
														newPk,
														tableau[newPj][newPi], false);
												// The run is pasted below the target's top card, and
												// callpaste - 1 is that top card. The n-th moved
												// card lands (n + 1) * overlap below the target
												// card's current Y.
												++newPm;
												callpaste = newPm;
												while (tableau[newPj][newPi] != 999) {
													tableau[newPk][newPm] = tableau[newPj][newPi];
													tableau[newPj][newPi] = 999;
													if (enablemoving) {
														if (newPi == 0) {
															tableauactor[newPj][imageindex]
																	.setVisible(true);
															tableauactor[newPj][imageindex]
																	.setX(tableaux[newPj]);
															tableauactor[newPj][imageindex]
																	.setY(tableauy
																			+ fixshade[imageindex]);
															tableauactor[newPj][imageindex]
																	.setZIndex(1);
														}
														wearemoving = true;
														
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.setZIndex(highz
																		+ newPm);
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.addAction(Actions
																		.moveTo(tableaux[newPk],
																				(int) deck[tableau[newPk][callpaste - 1]].actor[cardf][imageindex]
																						.getY()
																						- overlap
																						* (newPm - callpaste + 1),
																				cardtime));
													}
													newPm++;
													newPi++;
												}
												movesuccess = true;
											}
										}
									}
								}
							}
						} else {
							found = true;
						}
						newPi++;
					}
				}
			}
			newPj++;
		}
	}

	/** Draws the Table.
	 * 
	 */
	public void DrawTable() {
		// The layout is computed once, on the first frame where the banner height is known.
		if (bheight == 0 && lang.bannerheight != 0) {
			CalcTableLayout();
			// The banner height is scaled from screen pixels to stage units in float. For example,
			// 100 px on a 1920 px screen with height 960 gives 50.
			bheight = convertBannerHeight();
		}
		// Positioning steps are skipped while cards move or are dragged, so they do not snap
		// actors that are mid-animation.
		if (!wearemoving && !wearedragged && !settingsup && !bsettingsup)
			CheckUndo();
		if (bsettingsup)
			DrawBSettings();
		if (settingsup && !wearemoving)
			DrawSettings();
		if (leaderup && !wearemoving)
			DrawLeader();
		if (!loadsavedgame)
			DrawInitMenu();
		if (!wearemoving)
			DrawMenu();
		if (!wearemoving && !wearedragged)
			CheckSettingsUp();
		if (!wearemoving && !wearedragged)
			CheckBSettingsUp();
		if (!loadsavedgame)
			CheckIMenu();
		if (!wearemoving && !wearedragged)
			CheckLeader();
		if (!wearemoving)
			CheckDragged();
		if (touchcolor)
			DoCardColor();
		if (allowtap) {
			if (!wearemoving && !wearedragged)
				CheckFreeCells();
			if (!wearemoving && !wearedragged)
				CheckTableauUp();
			if (!wearemoving && !wearedragged)
				CheckMultiple();
		} else {
			ClearTap();
		}
		// The new image set is applied after tap handling and before the redraw, so a whole frame
		// uses one set.
		imageindex = newimageindex;
		if (!wearemoving && !wearedragged)
			SetAllInvisible();
		// A new deal starts only after the shuffle sweep animation has finished.
		if (!wearemoving && newgame) {
			NewPile();
			DealTable();
		}
		DoBackground();
		ShowTimer();
		if (!wearemoving && !wearedragged) {
			DrawTableau();
			DrawFreeCells();
			DrawFoundation();
		}
		if (!wearedragged)
			CheckMoving();
		if (!wearemoving && !wearedragged && !settingsup && !bsettingsup)
			CheckShuffle();
		if (!wearemoving && !wearedragged && !settingsup && !bsettingsup)
			CheckMenu();
		if (!wearemoving && !wearedragged)
			CheckAces();
		if (solved && !hidewinner)
			winner.showme(gameStage);
		// The buffer is cleared before the stage draws.
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gameStage.act(Gdx.graphics.getDeltaTime());
		gameStage.draw();
		batch.begin();
		batch.end();
		if (!solvable)
			CheckSolvable();
		if (solvable || testwin)
			CheckSolved();
		if (solvable & !solved && autofinish && !wearemoving && !settingsup && !bsettingsup)
			AutoSolve();
		if (!wearemoving && !wearedragged)
			CalcOverlap();
		DoTimer();
		if (lang.backbutton)
			Gdx.app.exit();
	}

	/** Draws the free cells, either as empty placeholders or with the card they hold.
	 * 
	 */
	public void DrawFreeCells() {
		for (int i = 0; i < 4; i++) {
			if (freecells[i] == 999) {
				freecellactor[i][imageindex].setVisible(true);
				freecellactor[i][imageindex].setX(freecellx[i]);
				freecellactor[i][imageindex].setY(foundationy
						+ fixshade[imageindex]);
				freecellactor[i][imageindex].setZIndex(1);
			} else {
				freecellactor[i][imageindex].setVisible(false);
				deck[freecells[i]].actor[cardf][imageindex].setVisible(true);
				deck[freecells[i]].actor[cardf][imageindex].setX(freecellx[i]);
				deck[freecells[i]].actor[cardf][imageindex].setY(foundationy);
				deck[freecells[i]].actor[cardf][imageindex].setZIndex(1);
			}
		}
	}

	/** Starts a new deal when shuffle was pressed, sweeping every card back to the waste spot.
	 * 
	 */
	public void CheckShuffle() {
		// Both flags are required, and both are cleared, so one shuffle press starts exactly one
		// deal.
		if (MyGui.shuffled && MyGui.shuffleu) {
			dealad = true;
			if (!solved)
				androidservices.setScreenName("Shuffle");
			else
				androidservices.setScreenName("Shuffle - Native : " + lang.shownative + " (" + lang.smallnative + ")");
			MyGui.shuffled = false;
			MyGui.shuffleu = false;
			newgame = true;
			hidewinner = true;
			if (lang.nativeloaded && lang.nativesizex != 0 && solved && lang.shownative) {
				seconds = 0;
			}
			winner.hideme(gameStage);
			if (enablemoving) {
				if (enablesound)
					multisound.play();
				wearemoving = true;
				for (int i = 0; i < 4; i++) {
					freecellactor[i][imageindex].setVisible(true);
					freecellactor[i][imageindex].setX(freecellx[i]);
					freecellactor[i][imageindex].setY(foundationy
							+ fixshade[imageindex]);
					freecellactor[i][imageindex].setZIndex(1);
				}
				// Z index 6 keeps the flying cards above the placeholders, which sit at 1.
				for (int i = 0; i < 4; i++) {
					if (freecells[i] != 999) {
						deck[freecells[i]].actor[cardf][imageindex].setVisible(true);
						deck[freecells[i]].actor[cardf][imageindex].setZIndex(6);
						deck[freecells[i]].actor[cardf][imageindex]
								.addAction(Actions.moveTo(wastex, wastey, 0.45f));
					}
				}
				for (int i = 0; i < 4; i++) {
					foundationactor[i][imageindex].setVisible(true);
					foundationactor[i][imageindex].setX(foundationx[i]);
					foundationactor[i][imageindex].setY(foundationy
							+ fixshade[imageindex]);
					foundationactor[i][imageindex].setZIndex(1);
				}
				// only the top card of each foundation is animated, the rest are hidden
				for (int i = 0; i < 4; i++) {
					int row = 0;
					while (foundation[i][row] != 999) {
						if (foundation[i][row + 1] != 999) {
							deck[foundation[i][row]].actor[cardf][imageindex].setVisible(false);
						} else {
							deck[foundation[i][row]].actor[cardf][imageindex].setVisible(true);
							deck[foundation[i][row]].actor[cardf][imageindex].setZIndex(6);
							deck[foundation[i][row]].actor[cardf][imageindex]
									.addAction(Actions.moveTo(wastex, wastey, 0.45f));
						}
						row++;
					}
				}
				for (int i = 0; i < 8; i++) {
					tableauactor[i][imageindex].setVisible(true);
					tableauactor[i][imageindex].setX(tableaux[i]);
					tableauactor[i][imageindex].setY(tableauy + fixshade[imageindex]);
					tableauactor[i][imageindex].setZIndex(1);
				}
				for (int i = 0; i < 8; i++) {
					int row = 0;
					while (tableau[i][row] != 999) {
						deck[tableau[i][row]].actor[cardf][imageindex]
								.addAction(Actions.moveTo(wastex, wastey, 0.45f));
						row++;
					}
				}
			}
		}
	}

	/** Places and updates the game timer label.
	 * 
	 */
	public void ShowTimer() {
		// While unsolved, the timer shows the time elapsed since gametime. Once solved, it shows
		// the fixed solvetime, even when the timer is disabled.
		if (enabletimer || solved) {
			timerlabel.setX(GetGameWidth() - timerlabel.getWidth() - MyGui.upactor.getWidth() / 4.0f);
			timerlabel.setY(MyGui.upactor.getWidth() / 2.0f);
			if (!solved)
				timerlabel.setText(TimerToString(System.currentTimeMillis() - gametime));
			else
				timerlabel.setText(TimerToString(solvetime));
			timerlabel.setVisible(true);
		}
		if (!enabletimer && !solved) {
			timerlabel.setVisible(false);
		}
	}

	/** Formats a time in milliseconds as [h:]mm:ss.
	 * @param millis Contains the time in milliseconds.
	 * @return Returns the formatted time.
	 */
	public String TimerToString(long millis) {
		// For example, 3725000 ms gives "1:02:05" and 59000 ms gives "00:59". Zero or negative
		// input gives "00:00".
		long secs = millis / 1000;
		String hours = "";
		if (secs > 3599) {
			double d = secs / 60 / 60;
			hours = (int) Math.floor(d) + ":";
			secs -= (long) (Math.floor(d) * 60.0 * 60.0);
		}
		String text;
		if (secs > 59) {
			// Minutes are padded to two digits when below 10, including after an hour part.
			String prefix = secs < 600 ? hours + "0" : hours;
			double d = secs / 60;
			text = prefix + (int) Math.floor(d) + ":";
			secs -= (long) (Math.floor(d) * 60.0);
		} else {
			text = hours + "00:";
		}
		return secs > 9 ? text + secs : secs > 0 ? text + "0" + secs : text + "00";
	}

	/** Counts the seconds, wrapping after an hour.
	 * 
	 */
	public void DoTimer() {
		// mytimer is reset to now, so any time past the 1000 ms is dropped. After the first wrap,
		// seconds runs from 1 to 3600.
		if (System.currentTimeMillis() - mytimer > 1000) {
			seconds++;
			if (seconds > 3600)
				seconds = 1;
			mytimer = System.currentTimeMillis();
		}
	}

	/** Moves an ace that sits on the wrong foundation to the foundation of its suit.
	 * 
	 */
	public void CheckAces() {
		for (int i = 0; i < 4; i++) {
			// Only slot 0 is checked. The card's suit must appear in aces, or the search runs past
			// the array.
			if (foundation[i][0] != 999 && deck[foundation[i][0]].suit != aces[i]) {
				int slot;
				for (slot = 0; deck[foundation[i][0]].suit != aces[slot]; slot++) {
				}
				foundation[slot][0] = foundation[i][0];
				foundation[i][0] = 999;
				if (enablemoving) {
					wearemoving = true;
					deck[foundation[slot][0]].actor[cardf][imageindex].setZIndex(highz);
					deck[foundation[slot][0]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(foundationx[slot], foundationy, 0.35f));
				}
			}
		}
	}

	/**
	 * Prints the z index and file name of each column's top card, with " - " between columns.
	 */
	public void debugtableau() {
		for (int i = 0; i < 8; ++i) {
			int row = 0;
			while (tableau[i][row] != 999) {
				row++;
			}
			if (row != 0)
				--row;
			if (tableau[i][row] != 999) {
				System.out.print(deck[tableau[i][row]].actor[cardf][imageindex].getZIndex()+" "+deck[tableau[i][row]].cardfilename);
			}
			System.out.print(" - ");
		}
		System.out.println("");

	}
}
