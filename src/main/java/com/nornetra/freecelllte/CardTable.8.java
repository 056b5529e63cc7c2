package com.nornetra.freecelllte;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {
    private Card[] deck = new Card[52];
    private boolean solvingmove;
    private boolean wearemoving; //are we moving cards
    private boolean enablemoving; //update actor location
    private boolean found;
    private char[] aces;
    private int imageindex;
    private int newPi, newPj, newPk, newPm;
	//keep track of where cards are
    private int[][] tableau;
    /**
     * Tableau, free cells and foundations hold indices into deck, and 999 marks an empty slot.
     */
    private int[] freecells;
    private int[][] foundation;
	//tableau actor piles and card positions
    private Image[][] tableauactor;
    private int[] freecellx;
    private int[] tableaux;
    private int[] foundationx;
    private int tableauy;
    private int foundationy;
    private int[] fixshade;
    private int overlap;
    private int cardf;
    private Texture[] images;
    private float cardtime;
    private int highz;

    // Tries to move the bottom card of each tableau column that was touched up and down:
    // first to a foundation, then onto another column, then to an empty column, then to a free cell.
    public void CheckTableauUp() {
    for (newPj = 0; newPj < 8; newPj++) {
        // The scan stops at index 0 even when that slot holds 999. For example, cards at 0..4
        // leave newPi at 4, and an empty column leaves it at 0. That is why the next line checks
        // again and why later loops test newPm's slot for 999.
        for (newPi = 51; newPi != 0 && tableau[newPj][newPi] == 999; newPi--) {}
        if (tableau[newPj][newPi] != 999) {
            // Both flags are cleared before any move is tried, so a tap is used up even when no
            // destination accepts the card.
            if (deck[tableau[newPj][newPi]].touchu == true && deck[tableau[newPj][newPi]].touchd == true) {
                deck[tableau[newPj][newPi]].touchu = false;
                deck[tableau[newPj][newPi]].touchd = false;
                found = false;
                //move to foudation
                for (newPk = 0; newPk < 4; newPk++) {
                    if (found == false) {
                        for (newPm = 0; foundation[newPk][newPm] != 999; newPm++) {}
                        // newPm == 0 means this foundation pile is empty. Only an ace of the suit
                        // assigned to that pile in aces may start it.
                        if (newPm == 0 && foundation[newPk][newPm] == 999 && deck[tableau[newPj][newPi]].val == 1 && deck[tableau[newPj][newPi]].suit == aces[newPk]) {
                            foundation[newPk][newPm] = tableau[newPj][newPi];
                            tableau[newPj][newPi] = 999;
                            found = true;
                            deck[foundation[newPk][newPm]].infoundation = true;
                            //undo hints
                            UndoAndTime('T',newPj,'F',newPk,foundation[newPk][newPm],false);
                            if (enablemoving) { //automatic move from tableau to foundation
                                // Taking index 0 empties the column, so the column's base image is
                                // shown again at its rest position before the card flies off.
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }
                                wearemoving = true;
                                // Raise the moving card above every other actor so it is not drawn
                                // under cards it passes.
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy,cardtime));
                            }
                        } else {
                            if (newPm != 0) {
                                // Step back to the pile's top card to compare suit and value, then
                                // step forward again to the empty slot above it.
                                newPm--;
                                if (foundation[newPk][newPm] != 999 && deck[tableau[newPj][newPi]].suit == deck[foundation[newPk][newPm]].suit && deck[tableau[newPj][newPi]].val == deck[foundation[newPk][newPm]].val +1 ) {
                                    newPm++;
                                    foundation[newPk][newPm] = tableau[newPj][newPi];
                                    tableau[newPj][newPi] = 999;
                                    found = true;
                                    deck[foundation[newPk][newPm]].infoundation = true;
                                    //undo hints
                                    UndoAndTime('T',newPj,'F',newPk,foundation[newPk][newPm],false);
                                    if (enablemoving) { //automatic move from tableau to foundation
                                        if (newPi == 0) {
                                            tableauactor[newPj][imageindex].setVisible(true);
                                            tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                            tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                            tableauactor[newPj][imageindex].setZIndex(1);
                                        }
                                        wearemoving = true;
                                        deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                        deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy,cardtime));
                                    }
                                }
                            }
                        }
                    }
                }
                // Each later stage runs only while found is false, so at most one move happens per
                // tapped card.
                for (newPk = 0; newPk < 8; newPk++) {
                    if (newPk != newPj && found == false) {
                        for (newPm = 51; tableau[newPk][newPm] == 999 && newPm != 0; newPm--) {}
                        if (tableau[newPk][newPm] != 999 && tableau[newPj][newPi] != 999 && found == false) {
                            // A tableau move needs the opposite colour and a value exactly one
                            // lower than the target column's top card.
                            if (deck[tableau[newPj][newPi]].isred != deck[tableau[newPk][newPm]].isred && deck[tableau[newPj][newPi]].val == deck[tableau[newPk][newPm]].val - 1) {
                                // Place the card in the first empty slot above the target's top
                                // card.
                                newPm++;
                                tableau[newPk][newPm] = tableau[newPj][newPi];
                                tableau[newPj][newPi] = 999;
                                found = true;
                                //undo hints
                                UndoAndTime('T',newPj,'T',newPk,tableau[newPk][newPm],false);
                                if (enablemoving) { //automatic move from tableau to tableau
                                    if (newPi == 0) {
                                        tableauactor[newPj][imageindex].setVisible(true);
                                        tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                        tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                        tableauactor[newPj][imageindex].setZIndex(1);
                                    }
                                    wearemoving = true;
                                    deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                    // The target height is the card it now sits on, lowered by
                                    // overlap, so the fanned spacing in the column is kept.
                                    deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], (int)deck[tableau[newPk][newPm - 1]].actor[cardf][imageindex].getY() - overlap,cardtime));
                                }
                            }
                        }
                    }
                }
                for (newPk = 0; newPk < 8; newPk++) {
                    if (newPk != newPj && found == false) {
                        for (newPm = 51; tableau[newPk][newPm] == 999 && newPm != 0; newPm--) {}
                        // Counts the empty free cells, which decides whether an empty column may
                        // be used.
                        int gaps = 0;
                        for (int z = 0; z < 4; z++) {
                            if (freecells[z] == 999) {
                                gaps++;
                            }
                        }
                        // The card goes to an empty column only while every free cell is full
                        // (gaps == 0). Otherwise it falls through to the free-cell step, unless a
                        // solving move is running.
                        if (tableau[newPk][newPm] == 999 && tableau[newPj][newPi] != 999 && found == false && gaps == 0) {
                            tableau[newPk][newPm] = tableau[newPj][newPi];
                            tableau[newPj][newPi] = 999;
                            found = true;
                            //undo hints
                            UndoAndTime('T',newPj,'T',newPk,tableau[newPk][newPm],false);
                            if (enablemoving) { //automatic move from tableau to empty column
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }
                                wearemoving = true;
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy,cardtime));
                            }
                        }
                    }
                }
                // The free-cell fallback is skipped during solving moves, so those moves only go
                // to foundations or columns.
                if (solvingmove == false) { //dont do this while solving
                    for (newPk = 0; newPk < 4; newPk++) {
                        if (found == false) {
                            if (freecells[newPk] == 999) {
                                freecells[newPk] = tableau[newPj][newPi];
                                tableau[newPj][newPi] = 999;
                                found = true;
                                //undo hints
                                UndoAndTime('T',newPj,'C',newPk,freecells[newPk],false);
                                if (enablemoving) { //automatic move from tableau to freecell
                                    if (newPi == 0) {
                                        tableauactor[newPj][imageindex].setVisible(true);
                                        tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                        tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                        tableauactor[newPj][imageindex].setZIndex(1);
                                    }
                                    wearemoving = true;
                                    deck[freecells[newPk]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[freecells[newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(freecellx[newPk], foundationy,cardtime));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    }
}
