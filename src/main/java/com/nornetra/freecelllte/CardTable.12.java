package com.nornetra.freecelllte;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {

    private Image[][] foundationactor, tableauactor, freecellactor;

    private Card[] deck = new Card[52];

    private Rectangle drect, srect;
    private int newPi, newPj, newPk, tableauy, foundationy, dragcard, dx, dy, cardf, imageindex, highz, overlap;
    private int[] freecells;// 0 to 3
    private int[][] tableau;// 0 to 7

    private int[][] foundation;// 0 to 3
    private int[] tableaux, freecellx, foundationx;
    private float cardtime;
    private boolean wearemoving, wearedragged, enablemoving, found, matchfound;

    // Tries to drop the card dragged from free cell i onto an empty free cell, a foundation pile or a tableau column.
    public void CheckDragFreeCells(int i) {
        newPi = i;
        found = false;
        for (newPj = 0; newPj < 4; newPj++) {
            // The source cell holds the dragged card and so is never 999, which means a card is
            // never dropped back onto its own cell.
            if (!found && freecells[newPj] == 999) {
                drect.setX(freecellactor[newPj][imageindex].getX());
                drect.setY(freecellactor[newPj][imageindex].getY());
                // matchfound is set here but never cleared in this class, so once it is true no
                // later check accepts a drop.
                if (srect.overlaps(drect) && !matchfound) {
                    matchfound = true;
                    found = true;

                    // Copy before clearing, or the card index would be lost.
                    freecells[newPj] = freecells[newPi];

                    freecells[newPi] = 999;
                    stopdrag();
                    UndoAndTime('C', newPi, 'C', newPj, freecells[newPj], true);
                    // The board arrays are updated whether or not the move is animated.
                    if (enablemoving) {
                        wearemoving = true;
                        int movetox = freecellx[newPj];
                        // Free cells use the foundation row's y.
                        int movetoy = foundationy;
                        // Raising the z index keeps the card above the others while it slides.
                        deck[freecells[newPj]].actor[cardf][imageindex].setZIndex(highz);
                        deck[freecells[newPj]].actor[cardf][imageindex].addAction(Actions.moveTo(movetox, movetoy, cardtime / 2));
                    }
                }

            }
        }





        for (newPj = 0; newPj < 4; newPj++)//check to see if we near an empty foundation and make sure it is an ace too
        {

            if (!found) {
                // An empty foundation only accepts an ace.
                if (foundation[newPj][0] == 999 && deck[freecells[newPi]].val == 1) {
                    if (!found) {
                        drect.setX(foundationactor[newPj][imageindex].getX());
                        drect.setY(foundationactor[newPj][imageindex].getY());
                        //if we did not find a match earlier
                        if (srect.overlaps(drect) && !matchfound) {
                            matchfound = true;
                            found = true;

                            foundation[newPj][0] = freecells[newPi];
                            freecells[newPi] = 999;
                            deck[foundation[newPj][0]].infoundation = true;
                            UndoAndTime('C', newPi, 'F', newPj, foundation[newPj][0], true);
                            stopdrag();

                            if (enablemoving) {
                                wearemoving = true;
                                deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime / 2));
                            }
                        }
                    }
                }
            }




            if (!found) {
                // This stops at the first 999, so each row must have a 999 after its top card or
                // the scan runs off the array.
                for (newPk = 0; foundation[newPj][newPk] != 999; newPk++);//find valid card
                // Step back to the top card. On an empty pile newPk stays 0 and the slot is 999,
                // which the next check rejects.
                if (newPk != 0) {
                    newPk--;
                }
                if (foundation[newPj][newPk] != 999 && deck[foundation[newPj][newPk]].suit == deck[freecells[newPi]].suit) {
                    // The card must be the same suit and one higher than the top, e.g. a 5 onto a
                    // 4.
                    if (deck[foundation[newPj][newPk]].val == (deck[freecells[newPi]].val - 1))//valid card + 1 and on same suit
                    {

                        // The drop target is the top card's actor, not the pile's base image.
                        drect.setX(deck[foundation[newPj][newPk]].actor[cardf][imageindex].getX());
                        drect.setY(deck[foundation[newPj][newPk]].actor[cardf][imageindex].getY());
                        //if we did not find a match earlier
                        if (srect.overlaps(drect) && !matchfound) {
                            matchfound = true;
                            found = true;

                            foundation[newPj][newPk + 1] = freecells[newPi];
                            freecells[newPi] = 999;
                            stopdrag();

                            //mark the moved card as being in the foundation
                            deck[foundation[newPj][newPk + 1]].infoundation = true;
                            UndoAndTime('C', newPi, 'F', newPj, foundation[newPj][newPk + 1], true);
                            if (enablemoving) {
                                wearemoving = true;
                                int movetox = foundationx[newPj];
                                int movetoy = foundationy;
                                deck[foundation[newPj][newPk + 1]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPj][newPk + 1]].actor[cardf][imageindex].addAction(Actions.moveTo(movetox, movetoy, cardtime / 2));
                            }
                        }
                    }
                }
            }
        }

        if (!found) {
            for (newPj = 0; newPj < 8; newPj++)//check to see if we near an empty tableau
            {
                if (!found) {
                    for (newPk = 0; tableau[newPj][newPk] != 999; newPk++);//find valid card
                    if (newPk != 0) {
                        newPk--;
                    }
                    // The column is empty only when slot 0 itself is 999.
                    if (newPk == 0 && tableau[newPj][newPk] == 999) {
                        {

                            drect.setX(tableauactor[newPj][imageindex].getX());
                            drect.setY(tableauactor[newPj][imageindex].getY());
                        }
                        if (srect.overlaps(drect) && !matchfound) {
                            matchfound = true;
                            stopdrag();
                            found = true;

                            tableau[newPj][newPk] = freecells[newPi];
                            freecells[newPi] = 999;
                            UndoAndTime('C', newPi, 'T', newPj, tableau[newPj][newPk], true);
                            if (enablemoving) {
                                wearemoving = true;


                                int movetox = tableaux[newPj];
                                int movetoy = tableauy;

                                deck[tableau[newPj][newPk]].actor[cardf][imageindex].setZIndex(highz);
                                deck[tableau[newPj][newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(movetox, movetoy, cardtime / 2));
                            }
                        }
                    }



                    // The card must be one lower and the opposite colour, e.g. a red 6 onto a
                    // black 7.
                    if (tableau[newPj][newPk] != 999 && !found && deck[freecells[newPi]].val == (deck[tableau[newPj][newPk]].val - 1)) {
                        if (deck[freecells[newPi]].isred != deck[tableau[newPj][newPk]].isred) {
                            drect.setX(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getX());
                            drect.setY(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY());
                            //if we did not find a match earlier
                            if (srect.overlaps(drect) && !matchfound) {
                                matchfound = true;
                                found = true;

                                tableau[newPj][newPk + 1] = freecells[newPi];
                                freecells[newPi] = 999;
                                stopdrag();
                                UndoAndTime('C', newPi, 'T', newPj, tableau[newPj][newPk + 1], true);
                                if (enablemoving) {
                                    wearemoving = true;


                                    int movetox = tableaux[newPj];
                                    // The card stacks overlap pixels below the top card's current
                                    // y, e.g. 300 - 30 = 270.
                                    int movetoy = (int) deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY() - overlap;

                                    deck[tableau[newPj][newPk + 1]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[tableau[newPj][newPk + 1]].actor[cardf][imageindex].addAction(Actions.moveTo(movetox, movetoy, cardtime / 2));
                                }
                            }
                        }
                    }
                }
            }
        }
    }









    /**
     * Clears drag state on all 52 cards, not only the dragged one, and sets dragcard to 99.
     */
    public void stopdrag() {


        dragcard = 99;
        dx = 0;
        dy = 0;
        wearedragged = false;
        for (int i = 0; i < 52; i++) {
            deck[i].ox = 0;
            deck[i].oy = 0;
            deck[i].dragx = 0;
            deck[i].dragy = 0;
            deck[i].drag = false;
            deck[i].touchd = false;
            deck[i].touchu = false;

            deck[i].dtime = 0;
        }


    }
}
