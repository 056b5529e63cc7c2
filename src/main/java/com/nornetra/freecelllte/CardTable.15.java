package com.nornetra.freecelllte;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Holds the FreeCell board state and its card actors, and reverses moves from the myUndo history.
 */
public class CardTable {

	public ActionResolver androidservices;

	public boolean solved;
	public boolean menuup;
	public boolean savegames;
	
	private int imageindex;
	public DoAnim winner;

	private TextureAtlas[] atlas =new TextureAtlas[2];
	private TextureAtlas settingsatlas;
	
	public Sound  cheerssound;
	public Sound menusound;
	public Sound multisound;
	
	private Card[] deck = new Card[52];
	/**
	 * The history holds 64 entries; undoindex points one past the newest.
	 */
	private Undo[] myUndo = new Undo[64];
	
	/**
	 * Piles are rows of card ids, filled from index 0, with 999 in every unused slot; the scans
	 * below stop at the first 999.
	 */
	private int[][] foundation;
	private int[] foundationx;
	private int foundationy;			
	private int[][] tableau;
	private int[] tableaux;
	private int tableauy;			
	/**
	 * A freecell holding 999 is empty.
	 */
	private int freecells[];
	private int[] freecellx;
	private int[] fixshade;
	
	private Texture[][] background;
	private Texture[] images;
	private Image[][] foundationactor;
	private Image[][] tableauactor;
	private Image[][] freecellactor;
	private Image[] glowactor;
	private Skin uiskin;
	private Stage gameStage;

	private int overlap;

	public int width;
	public int height;

	private int newPi;
	private SpriteBatch batch;
	private int highz;

	public Preferences prefs;
	private boolean enablemoving;
	private boolean wearemoving;
	/**
	 * A value of 0 means the history is empty; DoUndo then rereads slot 0 and does nothing once
	 * that slot is marked 'X'.
	 */
	private int undoindex;
	private int cardf;
	
	/**
	 * Reverses the newest history entry in the board arrays and, when enablemoving is set,
	 * animates the cards back over the entry's time.
	 */
	public void DoUndo() {
	
		int myundo;
		myundo = undoindex;
		if (undoindex != 0) {
			myundo--;
		}

		// These checks are not else-if. Each branch sets source to 'X' before the next check, so
		// only one branch runs per call.
		if (myUndo[myundo].source == 'O') {
			// Locate the card in the source tableau, then drop the entry
			int j = 0;
			// The card must be in this pile, or the scan runs past the row.
			while (tableau[myUndo[myundo].sindex][j] != myUndo[myundo].cardid) {
				j++;
			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}
		if (myUndo[myundo].source == 'T') {
			// Undo from Table
			if (myUndo[myundo].dest == 'C') {
				// Undo Table To Freecell
				int k = 0;
				while (tableau[myUndo[myundo].sindex][k] != 999) {
					k++;
				}
				
				// Put back onto tableau
				tableau[myUndo[myundo].sindex][k] = freecells[myUndo[myundo].dindex];
				
				// Free Freecell
				freecells[myUndo[myundo].dindex] = 999;

				// After the card is put back, k+1 cards fill slots 0..k, so offset ends at
				// overlap-(k+1)*overlap = -k*overlap. For k=2 that is -2*overlap, the third card's
				// position.
				if (enablemoving) {
					wearemoving = true;
					int offset = overlap;
					
					// Keep Reducing offset until an empty spot
					int m = 0;
					while (tableau[myUndo[myundo].sindex][m] != 999) {
						offset -= overlap;
						m++;
					}
					
					// Put it back
					deck[tableau[myUndo[myundo].sindex][k]].actor[cardf][imageindex]
							.setZIndex(highz);
					deck[tableau[myUndo[myundo].sindex][k]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(tableaux[myUndo[myundo].sindex],
									tableauy + offset, myUndo[myundo].time));
					
					// Update Freecell
					freecellactor[myUndo[myundo].dindex][imageindex]
							.setX(freecellx[myUndo[myundo].dindex]);
					freecellactor[myUndo[myundo].dindex][imageindex]
							.setY(foundationy + fixshade[imageindex]);
					freecellactor[myUndo[myundo].dindex][imageindex].setVisible(true);
					freecellactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
				}
			}

			if (myUndo[myundo].dest == 'F') {
				// Undo Table to Foundation
				
				// Find the foundation holding the card
				int o = myUndo[myundo].sindex;
				int t = 0;
				boolean found = false;
				while (!found) {
					int w = 0;
					while (foundation[t][w] != 999) {
						if (foundation[t][w] == myUndo[myundo].cardid) {
							found = true;
						}
						w++;
					}
					if (!found) {
						t++;
					}
				}
				
				myUndo[myundo].dindex = t;
								
				// Index of the top card
				int i = 0;
				while(foundation[myUndo[myundo].dindex][i]!=999) i++;
				// On an empty foundation i stays 0 instead of -1.
				if(i!=0) i--;
				
				// Put back onto tableau
				int k = 0;
				int offset = 0;
				while (tableau[o][k] != 999) {
					offset -= overlap;
					k++;
				}
				tableau[o][k] = foundation[myUndo[myundo].dindex][i];
				deck[tableau[o][k]].infoundation = false;
				foundation[myUndo[myundo].dindex][i] = 999;
				
				
				if (enablemoving) {
					wearemoving = true;
					
					// Show the empty foundation or the card underneath
					if (foundation[myUndo[myundo].dindex][0] == 999) {
						// Foundation now empty
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setVisible(true);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setY(foundationy + fixshade[imageindex]);
						foundationactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					} else {
						// Card underneath will be top now
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setVisible(true);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setZIndex(k + 1);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setY(foundationy);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
					}
					deck[tableau[o][k]].actor[cardf][imageindex].setZIndex(highz);
					deck[tableau[o][k]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(tableaux[o], tableauy + offset,
									myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'T') {
				// Undo Table to Table
				int offset;
				int k;
				int l;
				int o = myUndo[myundo].sindex;
				l = 0;
				// cardid is the bottom card of the moved run. That card and every card above it go
				// back in order.
				while (tableau[myUndo[myundo].dindex][l] != myUndo[myundo].cardid) {
					l++;
				}
				offset = 0;
				k = 0;
				while (tableau[o][k] != 999) {
					offset -= overlap;
					k++;
				}
				while (tableau[myUndo[myundo].dindex][l] != 999) {
					tableau[o][k] = tableau[myUndo[myundo].dindex][l];
					tableau[myUndo[myundo].dindex][l] = 999;
					if (enablemoving) {
						wearemoving = true;
						deck[tableau[o][k]].actor[cardf][imageindex].setZIndex(highz);
						deck[tableau[o][k]].actor[cardf][imageindex]
								.addAction(Actions.moveTo(tableaux[o], tableauy
										+ offset, myUndo[myundo].time));
						offset -= overlap;
					}
					l++;
					k++;
				}

				if (enablemoving) {
					wearemoving = true;
					if (tableau[myUndo[myundo].dindex][0] == 999) {
						tableauactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setX(tableaux[myUndo[myundo].dindex]);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setY(tableauy + fixshade[imageindex]);
						tableauactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}
				}

			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}

		if (myUndo[myundo].source == 'F') {
			// Undo from Foundation
			if (myUndo[myundo].dest == 'F') {
				// Undo Foundation to Foundation
				int i = 0;
				// Only slot 0 moves, so this reverses a move of a foundation's only card.
				foundation[myUndo[myundo].sindex][i] = foundation[myUndo[myundo].dindex][i];
				foundation[myUndo[myundo].dindex][i] = 999;

				
				if (enablemoving) {
					wearemoving = true;
					if (foundation[myUndo[myundo].dindex][i] == 999) {
						foundationactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setY(foundationy + fixshade[imageindex]);
						foundationactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[foundation[myUndo[myundo].sindex][i]].actor[cardf][imageindex]
							.setZIndex(highz);
					deck[foundation[myUndo[myundo].sindex][i]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(foundationx[myUndo[myundo].sindex],
									foundationy, myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'T') {
				// Undo Foundation to Table

				int i = 0;
				int o = myUndo[myundo].sindex;
				int k = 0;
				// The moved card is the last one in the destination pile. It goes onto the first
				// empty slot of foundation o.
				while (tableau[myUndo[myundo].dindex][k] != 999) {
					k++;
				}
				if (k != 0)
					k--;
				i = 0;
				while (foundation[o][i] != 999) {
					i++;
				}

				foundation[o][i] = tableau[myUndo[myundo].dindex][k];
				tableau[myUndo[myundo].dindex][k] = 999;

				if (enablemoving) {
					wearemoving = true;
					if (tableau[myUndo[myundo].dindex][0] == 999) {
						tableauactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setX(tableaux[myUndo[myundo].dindex]);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setY(tableauy + fixshade[imageindex]);
						tableauactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[foundation[o][i]].actor[cardf][imageindex].setZIndex(highz);
					deck[foundation[o][i]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(foundationx[o], foundationy,
									myUndo[myundo].time));
				}
			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}

		if (myUndo[myundo].source == 'C') {
			// Undo Freecell
			if (myUndo[myundo].dest == 'C') {
				// Undo Freecell to Freecell
				int o = myUndo[myundo].sindex;
				freecells[o] = freecells[myUndo[myundo].dindex];
				freecells[myUndo[myundo].dindex] = 999;

				if (enablemoving) {
					wearemoving = true;

					freecellactor[myUndo[myundo].dindex][imageindex].setVisible(true);
					freecellactor[myUndo[myundo].dindex][imageindex].setX(freecellx[myUndo[myundo].dindex]);
					freecellactor[myUndo[myundo].dindex][imageindex]
							.setY(foundationy + fixshade[imageindex]);
					freecellactor[myUndo[myundo].dindex][imageindex].setZIndex(1);

					deck[freecells[o]].actor[cardf][imageindex].setZIndex(highz);
					deck[freecells[o]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(freecellx[o], foundationy,
									myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'F') {
				// Undo Freecell to Foundation
				// Find the foundation holding the card
				int o = myUndo[myundo].sindex;
				int t = 0;
				boolean found = false;
				while (!found) {
					int w = 0;
					while (foundation[t][w] != 999) {
						if (foundation[t][w] == myUndo[myundo].cardid) {
							found = true;
						}
						w++;
					}
					if (!found) {
						t++;
					}
				}

				// OK Foundation Found
				myUndo[myundo].dindex = t;
				
				// Index of the top card
				int i = 0;
				while(foundation[myUndo[myundo].dindex][i]!=999) i++;
				if(i!=0) i--;
				
				// Put into Freecell
				freecells[o] = foundation[myUndo[myundo].dindex][i];
				foundation[myUndo[myundo].dindex][i] = 999;
				deck[freecells[o]].infoundation = false;

				if (enablemoving) {
					wearemoving = true;
					
					// Set Foundation or card underneath
					if ((i != 0) && (foundation[myUndo[myundo].dindex][i - 1] != 999)) {
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setVisible(true);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setZIndex(1);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setY(foundationy);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
					} else {
						foundationactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setY(foundationy + fixshade[imageindex]);
						foundationactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[freecells[o]].actor[cardf][imageindex].setZIndex(highz);
					deck[freecells[o]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(freecellx[o], foundationy, myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'T') {
				// Undo Freecell to Table
				int o = myUndo[myundo].sindex;
				int k = 0;
				// The last card in the pile returns to freecell o.
				while (tableau[myUndo[myundo].dindex][k] != 999) {
					k++;
				}
				if (k != 0)
					k--;
				// Move the last tableau card back to the freecell
				freecells[o] = tableau[myUndo[myundo].dindex][k];
				tableau[myUndo[myundo].dindex][k] = 999;

				if (enablemoving) {
					wearemoving = true;
					// Show the empty tableau slot
					if (tableau[myUndo[myundo].dindex][0] == 999) {
						tableauactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setX(tableaux[myUndo[myundo].dindex]);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setY(tableauy + fixshade[imageindex]);
						tableauactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[freecells[o]].actor[cardf][imageindex].setZIndex(highz);
					deck[freecells[o]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(freecellx[o], foundationy,
									myUndo[myundo].time));
				}
			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}
		return;
	}

	/**
	 * j runs over both image sets and i over both actor variants. The counts are 52 cards, 4
	 * foundations, 4 freecells and 8 tableaux. The field newPi is the loop counter, so it holds 8
	 * afterwards.
	 */
	public void SetAllInvisible() {
		for (int j = 0; j < 2; j++) {
		
		for (newPi = 0; newPi < 52; newPi++) {
			for (int i = 0; i < 2; i++) {
				deck[newPi].actor[i][j].setVisible(false);
			}
		}
		for (newPi = 0; newPi < 4; newPi++) {
			foundationactor[newPi][j].setVisible(false);
		}
		for (newPi = 0; newPi < 4; newPi++) {
			freecellactor[newPi][j].setVisible(false);
		}
		for (newPi = 0; newPi < 8; newPi++) {
			tableauactor[newPi][j].setVisible(false);
		}
		glowactor[j].setVisible(false); }
	}

	/**
	 * Returns the largest z index among the current card actors, or 0 if none is above 0. On ties
	 * the first card found wins. The card's file name is printed.
	 */
	public int HighestZ() {
		int xi = 0;
		int xx = 0;
		for (int t = 0; t < 52; t++) {
			if (deck[t].actor[cardf][imageindex].getZIndex() > xx) {
				xx = deck[t].actor[cardf][imageindex].getZIndex();
				xi = t;
			}
		}
		System.out.println(deck[xi].cardfilename+" : "+xx);
		return xx;
	}
	

	private float GetGameWidth() {
		float thewidth;
		thewidth = width;
		return thewidth;
	}

	private float GetGameHeight() {
		float theheight;
		theheight = height;
		return theheight;
	}

	// Recalculate where to put the cards
	
	public void Resizer() {

		CalcTableLayout();
		
		androidservices.setScreenName("Rotate Screen");
		androidservices.setScreenName("Play");

	}

	/**
	 * Undo and table state are saved before any resource is disposed, and prefs are flushed so the
	 * flags reach storage. This instance must not be used after this call.
	 */
	public void Cleanup() {
		

		// If user asked for savegames
		if (savegames) {
			SaveUndo();
			SaveTable();
		}
		
		prefs.putBoolean("menuup", menuup);
		prefs.putBoolean("savedleader", solved);
		prefs.flush();
		
		batch.dispose();
		
		uiskin.dispose();

		background[0][0].dispose();
		background[0][1].dispose();
		background[1][0].dispose();
		background[1][1].dispose();
		
		images[0].dispose();
		images[1].dispose();
		images[2].dispose();
		multisound.dispose();
		menusound.dispose();
		cheerssound.dispose();
		
		gameStage.dispose();
		
		settingsatlas.dispose();
		atlas[0].dispose();
		atlas[1].dispose();
		winner.cleanup();
		
	}

	
}
