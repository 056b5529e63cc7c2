package com.nornetra.freecelllte;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Every pile array uses 999 for an empty slot. A tableau or foundation row holds its cards from
 * index 0 upward with no gaps, and the first 999 ends the pile.
 */
public class CardTable {
    private Card[] deck = new Card[52];
    private char[] aces;
    private int[] tableaux;
    private int[][] tableau;
    private int[] freecells;
    private int[][] foundation;
    private int[] foundationx;
    private int[] freecellx;
    private int highz, cardf, foundationy, tableauy, overlap, newPi, newPj, newPk, newPm, imageindex;
    private boolean found;
    private boolean enablemoving, wearemoving;
    private Image[][] tableauactor;
    private Image[][] foundationactor;
    private Image[][] freecellactor;
    private Texture[] images;
    private int[] fixshade;
    private float cardtime;
    private int showX;

    public void DrawFoundation() {
        int y;
        // 999 marks an empty slot; empty foundations show their placeholder image
        for (int i = 0; i < 4; i++) {
            if (foundation[i][0] == 999) {
                foundationactor[i][imageindex].setVisible(true);
                foundationactor[i][imageindex].setX(foundationx[i]);
                foundationactor[i][imageindex].setY(foundationy + fixshade[imageindex]);
                foundationactor[i][imageindex].setZIndex(1);
            } else {
                foundationactor[i][imageindex].setVisible(false);
            }
        }

        // hide every foundation card except the top one
        described:
        for (int i = 0; i < 4; i++) {
            // The loop has no upper bound and leaves only through a 999, so every foundation row
            // must hold a 999 after its last card or indexing runs off the end of the row.
            for (int j = 0; ; j++) {
                if (foundation[i][j] == 999 || foundation[i][j + 1] == 999) continue described;
                if (foundation[i][j + 1] == 999) continue described;
                // Card j is hidden only when slot j + 1 also holds a card, so the top card is left
                // alone here and shown in the next loop.
                deck[foundation[i][j]].actor[cardf][imageindex].setVisible(false);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (foundation[i][0] != 999) {
                for (y = 0; foundation[i][y] != 999; y++) {
                }
                // Slot 0 is known to hold a card here, so y is at least 1 and y - 1 is the top
                // card.
                if (y != 0) y = y - 1;
                newPi = foundation[i][y];
                deck[newPi].actor[cardf][imageindex].setVisible(true);
                deck[newPi].actor[cardf][imageindex].setX(foundationx[i]);
                deck[newPi].actor[cardf][imageindex].setY(foundationy);
                deck[newPi].actor[cardf][imageindex].setZIndex(1);
            }
        }
    }

    public void DrawTableau() {
        int d1;
        for (showX = 0; showX < 8; showX++) {
            if (tableau[showX][0] == 999) {
                tableauactor[showX][imageindex].setVisible(true);
                tableauactor[showX][imageindex].setX(tableaux[showX]);
                tableauactor[showX][imageindex].setY(tableauy + fixshade[imageindex]);
                tableauactor[showX][imageindex].setZIndex(1);
            } else {
                tableauactor[showX][imageindex].setVisible(false);
                d1 = 0;
                // This scans all 52 slots and skips 999, so only real cards add to the overlap
                // offset. It uses the shared fields newPi and newPj as counters and overwrites
                // anything a caller held in them.
                for (newPi = 0; newPi < 52; newPi++) {
                    newPj = tableau[showX][newPi];
                    if (newPj != 999) {
                        deck[newPj].actor[cardf][imageindex].setVisible(true);
                        deck[newPj].actor[cardf][imageindex].setX(tableaux[showX]);
                        deck[newPj].actor[cardf][imageindex].setY(tableauy - d1);
                        // The z order follows the slot index, so later cards in the column draw
                        // over earlier ones.
                        deck[newPj].actor[cardf][imageindex].setZIndex(newPi + 1);
                        d1 = d1 + overlap;
                    }
                }
            }
        }
    }

    // A tapped free cell card goes to a foundation if it can, otherwise onto a
    // fitting tableau column, otherwise to an empty column.
    public void CheckFreeCells() {
        // This is cleared once per call and checked before every move, so at most one free cell
        // card moves per call, even if several are marked as touched.
        found = false;
        for (newPj = 0; newPj < 4; newPj++) {
            if (freecells[newPj] != 999) {
                if (deck[freecells[newPj]].touchu) {
                    // A card acts only when both touch flags are set. Clearing both makes one tap
                    // move it once.
                    if (deck[freecells[newPj]].touchd) {
                        deck[freecells[newPj]].touchu = false;
                        deck[freecells[newPj]].touchd = false;
                        // Keep the tapped cell index here because the inner loops reuse newPj as
                        // their counter.
                        newPi = newPj;
                        for (newPj = 0; newPj < 4; newPj++) {
                            if (!found) {
                                // An ace may only start an empty foundation whose entry in aces
                                // matches its suit, so each foundation column is tied to one suit.
                                if (foundation[newPj][0] == 999) {
                                    if (deck[freecells[newPi]].val == 1) {
                                        if (!found) {
                                            if (deck[freecells[newPi]].suit == aces[newPj]) {
                                                found = true;
                                                foundation[newPj][0] = freecells[newPi];
                                                freecells[newPi] = 999;
                                                deck[foundation[newPj][0]].infoundation = true;
                                                UndoAndTime('C', newPi, 'F', newPj, foundation[newPj][0], false);
                                                if (enablemoving) {
                                                    // The emptied free cell shows its placeholder. It
                                                    // uses foundationy, so free cells share the
                                                    // foundation row.
                                                    freecellactor[newPi][imageindex].setX(freecellx[newPi]);
                                                    freecellactor[newPi][imageindex].setY(foundationy + fixshade[imageindex]);
                                                    freecellactor[newPi][imageindex].setVisible(true);
                                                    freecellactor[newPi][imageindex].setZIndex(1);
                                                    wearemoving = true;
                                                    // highz lifts the moving card above every other card
                                                    // while the move animation runs.
                                                    deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
                                                    // The arrays already hold the new position before
                                                    // the animation starts, so later redraws place the
                                                    // card at its final spot.
                                                    deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This runs even after an ace was placed, but the found checks stop a
                        // second move. An empty foundation leaves newPk at 0 and fails the next
                        // test.
                        for (newPj = 0; newPj < 4; newPj++) {
                            if (!found) {
                                for (newPk = 0; foundation[newPj][newPk] != 999; newPk++) {
                                }
                                if (newPk != 0) newPk = newPk - 1;
                                if (foundation[newPj][newPk] != 999) {
                                    if (deck[foundation[newPj][newPk]].suit == deck[freecells[newPi]].suit) {
                                        if (deck[foundation[newPj][newPk]].val == deck[freecells[newPi]].val - 1) {
                                            found = true;
                                            foundation[newPj][newPk + 1] = freecells[newPi];
                                            freecells[newPi] = 999;
                                            deck[foundation[newPj][newPk + 1]].infoundation = true;
                                            UndoAndTime('C', newPi, 'F', newPj, foundation[newPj][newPk + 1], false);
                                            if (enablemoving) {
                                                freecellactor[newPi][imageindex].setX(freecellx[newPi]);
                                                freecellactor[newPi][imageindex].setY(foundationy + fixshade[imageindex]);
                                                freecellactor[newPi][imageindex].setVisible(true);
                                                freecellactor[newPi][imageindex].setZIndex(1);
                                                wearemoving = true;
                                                deck[foundation[newPj][newPk + 1]].actor[cardf][imageindex].setZIndex(highz);
                                                deck[foundation[newPj][newPk + 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Restoring newPj also lets the outer free cell loop carry on from the
                        // tapped cell, because the foundation loops left it at 4.
                        newPj = newPi;
                        if (!found) {
                            for (newPk = 0; newPk < 8; newPk++) {
                                for (newPm = 0; tableau[newPk][newPm] != 999; newPm++) {
                                }
                                if (newPm != 0) newPm = newPm - 1;
                                if (freecells[newPj] != 999) {
                                    if (!found) {
                                        if (tableau[newPk][newPm] != 999) {
                                            // A tableau move needs the opposite colour and a value
                                            // exactly one lower, e.g. a black 6 onto a red 7.
                                            if (deck[freecells[newPj]].isred != deck[tableau[newPk][newPm]].isred) {
                                                if (deck[freecells[newPj]].val == deck[tableau[newPk][newPm]].val - 1) {
                                                    // After this step newPm is the empty slot just above
                                                    // the old top card, and newPm - 1 is that top card.
                                                    newPm = newPm + 1;
                                                    tableau[newPk][newPm] = freecells[newPj];
                                                    freecells[newPj] = 999;
                                                    found = true;
                                                    UndoAndTime('C', newPj, 'T', newPk, tableau[newPk][newPm], false);
                                                    if (enablemoving) {
                                                        freecellactor[newPj][imageindex].setX(freecellx[newPj]);
                                                        freecellactor[newPj][imageindex].setY(foundationy + fixshade[imageindex]);
                                                        freecellactor[newPj][imageindex].setVisible(true);
                                                        freecellactor[newPj][imageindex].setZIndex(1);
                                                        wearemoving = true;
                                                        int movex = tableaux[newPk];
                                                        // The target is one overlap below the old top card's
                                                        // current Y. This matches DrawTableau, which puts
                                                        // card n at tableauy - n * overlap.
                                                        int movey = (int) deck[tableau[newPk][newPm - 1]].actor[cardf][imageindex].getY() - overlap;
                                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(movex, movey, cardtime));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        newPj = newPi;
                        if (!found) {
                            for (newPk = 0; newPk < 8; newPk++) {
                                for (newPm = 0; tableau[newPk][newPm] != 999; newPm++) {
                                }
                                if (newPm != 0) newPm = newPm - 1;
                                if (freecells[newPj] != 999) {
                                    // newPm stays 0 only for an empty column, so this branch
                                    // always places the card at index 0 and animates it to
                                    // tableauy.
                                    if (tableau[newPk][newPm] == 999) {
                                        if (!found) {
                                            tableau[newPk][newPm] = freecells[newPj];
                                            freecells[newPj] = 999;
                                            found = true;
                                            UndoAndTime('C', newPj, 'T', newPk, tableau[newPk][newPm], false);
                                            if (enablemoving) {
                                                freecellactor[newPj][imageindex].setX(freecellx[newPj]);
                                                freecellactor[newPj][imageindex].setY(foundationy + fixshade[imageindex]);
                                                freecellactor[newPj][imageindex].setVisible(true);
                                                freecellactor[newPj][imageindex].setZIndex(1);
                                                wearemoving = true;
                                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy, cardtime));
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
