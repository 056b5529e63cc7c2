package com.nornetra.freecelllte;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {

	private Card[] deck = new Card[52];
    private int[][] foundation,tableau;
    private int[] freecells, fixshade;
    private Texture[] images;
    private Image[][] freecellactor, tableauactor, foundationactor;
    private int[] foundationx, freecellx, tableaux;
    private Rectangle srect, drect;
    private boolean wearemoving, matchfound, found;
	private int tableauy,foundationy;
	private int overlap,cardf,highz,newPj,newPk,newPm,newPi,imageindex;
	private float cardtime;
	private boolean enablemoving,domultiple;

	/**
	 * Tries to drop the card at column pi, row pj onto a foundation, then a free cell, then
	 * another tableau column. Each target's bounds go in drect and are tested against srect. 999
	 * marks an empty slot everywhere. matchfound, once set, blocks every later placement, so a
	 * card lands in at most one place.
	 */
	public void CheckDragTableau(int pi,int pj) {
        // first count number of empty tableau columns and freecells
        int nempty=0;
        for (int i=0; i<8; i++) {
            if (tableau[i][0]==999) { nempty++; }
        }
        for (int i=0; i<4; i++) {
            if (freecells[i]==999) { nempty++; }
        }
        // The names are crossed here: newPj holds the column (pi) and newPi holds the row (pj).
        // These fields double as scratch state and are changed by the moves, so each phase resets
        // them from pi and pj first.
        newPj=pi; newPi=pj; found=false;
        // check for foundation first
        for (newPk=0; newPk<4; newPk++) {
            if (found) { break; }
            // if foundation is empty, then only an ace can match
            newPm=0;
            // Finds the first empty slot, which assumes each foundation row keeps a 999 after its
            // top card. newPm==0 means an empty foundation.
            while (foundation[newPk][newPm]!=999) { newPm++; }
            if (newPm==0) {
                newPj=pi; newPi=pj;
                if (foundation[newPk][newPm]==999 && deck[tableau[newPj][newPi]].val==1) {
                    drect.setX(foundationactor[newPk][imageindex].getX());
                    drect.setY(foundationactor[newPk][imageindex].getY());
                    if (srect.overlaps(drect)) {
                        if (!matchfound) {
                            matchfound=true;
                            foundation[newPk][newPm]=tableau[newPj][newPi];
                            tableau[newPj][newPi]=999; found=true;
                            deck[foundation[newPk][newPm]].infoundation=true;
                            // UNDO
                            UndoAndTime('T', newPj, 'F', newPk, foundation[newPk][newPm], true);
                            stopdrag();
                            if (enablemoving) {
                                // newPi is still 0 only if the card left row 0, which empties the
                                // column. The column's placeholder image is then shown again at
                                // the column origin, beneath the cards with z 1.
                                if (newPi==0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }
                                wearemoving = true;
                                int tox=foundationx[newPk];
                                int toy=foundationy;
                                // highz keeps the moving card drawn above every other card during
                                // the animation.
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(
                                    Actions.moveTo(tox,toy, cardtime/2)
                                );
                            }
                        }
                    }
                }
            } else {
                // since the foundation is not empty, there must be a valid numbered card at newPm-1
                newPm--;
                if (foundation[newPk][newPm]!=999 &&
                    deck[tableau[newPj][newPi]].suit==deck[foundation[newPk][newPm]].suit &&
                    deck[tableau[newPj][newPi]].val==deck[foundation[newPk][newPm]].val+1) {
                    drect.setX(deck[foundation[newPk][newPm]].actor[cardf][imageindex].getX());
                    drect.setY(deck[foundation[newPk][newPm]].actor[cardf][imageindex].getY());
                    if (srect.overlaps(drect)) {
                        if (!matchfound) {
                            matchfound=true;
                            newPm++;
                            foundation[newPk][newPm]=tableau[newPj][newPi];
                            tableau[newPj][newPi]=999; found=true;
                            deck[foundation[newPk][newPm]].infoundation=true;
                            // UNDO
                            UndoAndTime('T', newPj, 'F', newPk, foundation[newPk][newPm], true);
                            stopdrag();
                            if (enablemoving) {
                                if (newPi==0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }
                                wearemoving = true;
                                int tox=foundationx[newPk];
                                int toy=foundationy;
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(
                                        Actions.moveTo(tox,toy, cardtime/2)
                                );
                            }
                        }
                    }
                }
            }
        }
        // found is reset so this phase runs even after a foundation drop. matchfound is what stops
        // a second placement.
        found=false;
        for (newPk=0; newPk<4; newPk++) {
            if (found) { break; }
            newPj=pi; newPi=pj;
            // Free cells take single cards only, so this is skipped when domultiple is set.
            if (freecells[newPk]==999 && !domultiple) {
                drect.setX(freecellactor[newPk][imageindex].getX());
                drect.setY(freecellactor[newPk][imageindex].getY());
                if (srect.overlaps(drect)) {
                    if (!matchfound) {
                        matchfound=true;
                        freecells[newPk]=tableau[newPj][newPi];
                        tableau[newPj][newPi]=999;
                        found=true;
                        // UNDO
                        UndoAndTime('T', newPj, 'C', newPk, freecells[newPk], true);
                        stopdrag();
                        if (enablemoving) {
                            if (newPi==0) {
                                tableauactor[newPj][imageindex].setVisible(true);
                                tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
                                tableauactor[newPj][imageindex].setZIndex(1);
                            }
                            wearemoving = true;
                            int tox=freecellx[newPk];
                            int toy=foundationy;
                            deck[freecells[newPk]].actor[cardf][imageindex].setZIndex(highz);
                            deck[freecells[newPk]].actor[cardf][imageindex].addAction(
                                    Actions.moveTo(tox,toy, cardtime/2)
                            );
                        }
                    }
                }
            }
        }
        // Only columns other than the source are tried. The empty-column check comes before the
        // non-empty one for each column.
        newPj=pi; newPi=pj; found=false;
        for (newPk=0; newPk<8; newPk++) {
            if (newPk!=newPj && !found) {
                // find the last card of the target column
                newPm = 51;
                // The scan stops at 0, so an empty column leaves newPm at 0 with tableau[newPk][0]
                // still 999. The empty-column test below relies on this.
                while (tableau[newPk][newPm]==999 && newPm!=0) { newPm--; }
                // count the ordered cards below the dragged card
                int thiscard = newPj;
                int nextcard = newPi;
                int dcount = 0;
                // Counts adjacent pairs that alternate colour and descend by one, from the dragged
                // card to the column's end. A pair out of order is skipped rather than ending the
                // count.
                while (tableau[thiscard][nextcard+1]!=999 && nextcard<51) {
                    if (deck[tableau[thiscard][nextcard]].isred != deck[tableau[thiscard][nextcard+1]].isred &&
                            deck[tableau[thiscard][nextcard]].val==deck[tableau[thiscard][nextcard+1]].val+1) {
                        dcount++;
                    }
                    nextcard++;
                }
                // first check for empty tableau
                if (tableau[newPk][newPm]==999 && tableau[newPj][newPi]!=999 && !found && ++dcount<=nempty) {
                    drect.setX(tableauactor[newPk][imageindex].getX());
                    drect.setY(tableauactor[newPk][imageindex].getY());
                    if (srect.overlaps(drect)) {
                        if (!matchfound) {
                            matchfound=true;
                            tableau[newPk][newPm]=tableau[newPj][newPi];
                            tableau[newPj][newPi]=999; found=true;
                            // UNDO
                            UndoAndTime('T', newPj, 'T', newPk, tableau[newPk][newPm], true);
                            if (tableau[newPj][newPi+1]!=999) {
                                // we need to take with us all the cards that are after this one
                                int temppk=newPk;
                                // The post-increment keeps the dragged card's slot in temppm while
                                // newPm moves on to the next free slot for the trailing cards.
                                int temppm=newPm++;
                                newPj=pi; newPi=pj; newPi++;
                                while (tableau[newPj][newPi]!=999) {
                                    tableau[temppk][newPm]=tableau[newPj][newPi];
                                    tableau[newPj][newPi]=999;
                                    newPm++;
                                    newPi++;
                                }
                                // Restores the dragged card's slot so the animation below starts
                                // from that card. newPi is left one past the source's last card,
                                // so the newPi==0 test further down fails whenever trailing cards
                                // were moved.
                                newPk=temppk; newPm=temppm;
                            }
                            stopdrag();
                            if (enablemoving) {
                                if (newPi==0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }
                                wearemoving = true;
                                int tox=tableaux[newPk];
                                int toy=tableauy;
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(
                                        Actions.moveTo(tox,toy, cardtime/2)
                                );
                                // The trailing cards follow the dragged card. The nth one gets z
                                // highz+n and lands n*overlap lower, since y grows upward. For
                                // example, with toy 400 and overlap 30, they land at 370 and 340.
                                int temppm=newPm+1;
                                if (tableau[newPk][temppm]!=999) {
                                    newPm++;
                                    newPi=1;
                                    while (tableau[newPk][newPm]!=999) {
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz+newPi);
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(
                                                Actions.moveTo(tox,toy-newPi*overlap, cardtime/2)
                                        );
                                        newPm++;
                                        newPi++;
                                    }
                                }
                            }
                        }
                    }
                }
                newPj=pi; newPi=pj;
                // then check for a non-empty tableau column
                if (tableau[newPk][newPm]!=999 && tableau[newPj][newPi]!=999) {
                    if (!found) {
                        if (deck[tableau[newPj][newPi]].isred != deck[tableau[newPk][newPm]].isred &&
                                deck[tableau[newPj][newPi]].val == deck[tableau[newPk][newPm]].val - 1) {
                            drect.setX(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getX());
                            drect.setY(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getY());
                            if (srect.overlaps(drect)) {
                                if (!matchfound) {
                                    matchfound = true;
                                    newPm++;
                                    tableau[newPk][newPm] = tableau[newPj][newPi];
                                    tableau[newPj][newPi] = 999;
                                    found = true;
                                    // UNDO
                                    UndoAndTime('T', newPj, 'T', newPk, tableau[newPk][newPm], true);
                                    if (tableau[newPj][newPi+1]!=999) {
                                        // we need to take with us all the cards that are after this one
                                        int temppk=newPk;
                                        int temppm=newPm++;
                                        newPj=pi; newPi=pj; newPi++;
                                        while (tableau[newPj][newPi]!=999) {
                                            tableau[temppk][newPm]=tableau[newPj][newPi];
                                            tableau[newPj][newPi]=999;
                                            newPm++;
                                            newPi++;
                                        }
                                        newPk=temppk; newPm=temppm;
                                    }
                                    stopdrag();
                                    if (enablemoving) {
                                        if (newPi==0) {
                                            tableauactor[newPj][imageindex].setVisible(true);
                                            tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                            tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
                                            tableauactor[newPj][imageindex].setZIndex(1);
                                        }
                                        wearemoving = true;
                                        int tox=tableaux[newPk];
                                        // Lands one overlap below the card now under it, at
                                        // newPm-1, instead of at the column origin.
                                        int toy=(int)deck[tableau[newPk][newPm-1]].actor[cardf][imageindex].getY()-overlap;
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(
                                                Actions.moveTo(tox,toy, cardtime/2)
                                        );
                                        int temppm=newPm+1;
                                        if (tableau[newPk][temppm]!=999) {
                                            newPm++;
                                            newPi=1;
                                            while (tableau[newPk][newPm]!=999) {
                                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz+newPi);
                                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(
                                                        Actions.moveTo(tox,toy-newPi*overlap, cardtime/2)
                                                );
                                                newPm++;
                                                newPi++;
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
    }

}
