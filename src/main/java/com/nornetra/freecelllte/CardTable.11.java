package com.nornetra.freecelllte;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Holds the 52-card deck with 8 tableau columns and 4 free cells. In tableau and freecells, 999
 * marks an empty slot, and it also ends each column.
 */
public class CardTable {
	private Card[]	deck = new Card[52];

	private int[] cardX;
	private int[] cardY;
	private int imageindex;
	private int foundationy;
	private int tableauy;
	private float cardtime;
	
	private int cardf;
	private boolean enableglow;
	private boolean fingercenter;
	private boolean wearedragged;
	private boolean wearemoving;
	private int dragcard;
	private boolean matchfound;
	private int dx;
	private int dy;
	private int highz;
	private Rectangle srect;
	private int newPi;
	private int newPj;
	private int newPm;
	private boolean domultiple;
	private int overlap;
	private Rectangle drect;

	private boolean badcolor;
	private int[] tableaux;
	private int[] freecells;
	private int[] freecellx;
	private int[][] tableau;
	private boolean[] freecellb;
	private boolean[] tableaub;
	
	private int[] fixshade;

	private Texture[] images;
	private Image[][] tableauactor;
	private Image[][] freecellactor;


	/**
	 * Runs once per pass over all 52 cards. While dragcard is 99 every card is examined; once a
	 * drag starts, only the dragged card is, and every other card has its touch state cleared.
	 */
	public void CheckDragged() {
		long longt = System.currentTimeMillis();
		// first index of the cards lying below the dragged card
		int multistart = 0;
		for (int i=0; i<52; i++ ) {
			
			if (dragcard == i || dragcard == 99) {
				
				newPi = 0;
				
				long longd = longt - deck[i].dtime;
				
				if ( (!wearedragged) && (deck[i].drag) ) {
					if ( (deck[i].touchd) && (deck[i].touchu) ) {  
						deck[i].drag = false; deck[i].ox = 0; deck[i].oy = 0; deck[i].dtime = 0;
					}
					
					if ( (deck[i].touchd) && (deck[i].touchu) ) {  
						deck[i].drag = false; deck[i].ox = 0; deck[i].oy = 0; deck[i].dtime = 0; 
					}
					
				} // wearedragged if
				
				// Each empty tableau column and each empty free cell counts as one spot for moving
				// a sequence.
				int freecount = 0;
				
				for (int fc=0; fc<8; fc++) {
					if (tableau[fc][0] == 999) { freecount++; }
				}
				
				for (int fc=0; fc<4; fc++) {
					if (freecells[fc] == 999) { freecount++; }
				}
				
				int seqcount = 0;
				boolean sequencefound = true;
				
				for (int fs=0; fs<8; fs++) {
					for (int fi=0; tableau[fs][fi] != 999; fi++) {
						if (tableau[fs][fi] == i) {
							// This reads one slot past the current card, so a column must always
							// have a 999 after its last card.
							for (int fn=fi; tableau[fs][fn+1] != 999; fn++) {
								// A link counts only if the two cards differ in colour and the
								// upper card's value is exactly one more. Any broken link clears
								// sequencefound for the whole drag.
								if ( ( (deck[tableau[fs][fn]].isred) && (deck[tableau[fs][fn+1]].isred) ) || ( (!deck[tableau[fs][fn]].isred) && (!deck[tableau[fs][fn+1]].isred) ) ) {
									sequencefound = false;
								} else {
									if (deck[tableau[fs][fn]].val != deck[tableau[fs][fn+1]].val + 1) {
										sequencefound = false;
									} else {
										seqcount++;
									}
								}
							}
							break;
						} // if tableau match
					}
				}
				
				
				// For example, with 3 cards in sequence below the grabbed one, 1 empty free cell
				// and 1 empty column, 3 > 2. The spots it would need are then highlighted and the
				// move is refused.
				if ( (seqcount > freecount) && (deck[i].drag) && (deck[i].touchd) && (!deck[i].touchu) && (sequencefound) ) {
					StartBadColor(seqcount);
				}
				
				if (seqcount > freecount) {
					sequencefound = false;
				}

				// A drag is only acted on once more than 10 ms have passed since dtime.
				if ( (longd > 10) && (sequencefound) ) {
					
					// FIND LOCATION AND LINK TO IMAGE
					boolean brkout = false;
					
					if ( (deck[i].drag) && (deck[i].touchd) && (!deck[i].touchu) ) {
						
						brkout = false;
						dragcard = i;
						wearedragged = true;
						
						newPi = 0;
						while ( (!brkout) && (newPi<8) ) {
						    newPj = 0;
							
							while ( (tableau[newPi][newPj] != 999) && (!brkout) ) {
								
								if (tableau[newPi][newPj] == i) {
									brkout = true;
								} else {
									newPj++;
								}
								
							}
							
							if (!brkout) { newPi++; }
						
						}
						
						// The grabbed card was the top of its column, so the column's empty-slot
						// image is shown under it while it is away.
						if ( (brkout) && (newPj==0) ) {
							tableauactor[newPi][imageindex].setVisible(true);
							tableauactor[newPi][imageindex].setX(tableaux[newPi]);
							tableauactor[newPi][imageindex].setY(tableauy+fixshade[imageindex]);
							tableauactor[newPi][imageindex].setZIndex(1);
						}
						
						if (!brkout) {
							
							newPi = 0;
							while ( (!brkout) && (newPi<4) ) {
								newPj = 0;
								
								if ( (freecells[newPi] != 999) && (!brkout) ) {
									
									if (freecells[newPi] == i) {
										brkout = true;
									} else {
										newPj++;
									}
									
								} // if
								
								if (!brkout) { newPi++; }
							} // while
							
							if (brkout) {
								freecellactor[newPi][imageindex].setVisible(true);
								freecellactor[newPi][imageindex].setX(freecellx[newPi]);
								freecellactor[newPi][imageindex].setY(foundationy+fixshade[imageindex]);
								freecellactor[newPi][imageindex].setZIndex(1);
								
							} // brkout if
						} // brkout if
						
						
						// now that we know where the dragged card can be found, get all the cards that are below it, if any, in the same sequence
						domultiple = false;
						
						if (!domultiple) {
							
							newPi = 0;
							while ( (!domultiple) && (newPi<8) ) {
							    newPj = 0;
								
								while ( (tableau[newPi][newPj] != 999) && (!domultiple) ) {
									
									if (tableau[newPi][newPj] == i) {
										domultiple = true;
									} else {
										newPj++;
									}
									
								}
								
								if (!domultiple) { newPi++; }
							
							}
						
						} // domultiple
						
						// multistart is the first card below the grabbed one. A 999 there means it
						// is dragged alone.
						if (domultiple) {
							newPj++;
							multistart = newPj;
							
							if (tableau[newPi][newPj] == 999) { domultiple = false; }
							// NO MORE MULTIPLE or already reached bottom
						}
						
						deck[i].actor[cardf][imageindex].setZIndex(highz);
						if (enableglow) { CheckGlow(i); }
						
						// A zero dragx means no horizontal movement this pass. The same holds for
						// dragy below.
						if (deck[i].dragx != 0) {
							int lastx = 0;
							boolean af = false;
							
							if ( (fingercenter) ) {
								lastx = (int) deck[i].actor[cardf][imageindex].getX() - (cardX[imageindex]/2);
								deck[i].actor[cardf][imageindex].setX(lastx + deck[i].dragx);
								deck[i].actor[cardf][imageindex].setZIndex(highz);
							} else {
								// The first movement is stored as the grab offset in dx, and
								// nothing moves this pass (af). Later passes shift the card by
								// dragx minus dx.
								if (dx == 0) {
									dx = (int) deck[i].dragx;
									af = true;
								} else {
									lastx = (int) deck[i].actor[cardf][imageindex].getX() - dx;
									deck[i].actor[cardf][imageindex].setX(lastx + deck[i].dragx);
									deck[i].actor[cardf][imageindex].setZIndex(highz);
								}
							}
							
							// Cards below follow at the same x. Their z index goes up by one each,
							// so they draw above the grabbed card in column order.
							if (domultiple) {
								newPm = 1;
							    newPj = multistart;
								
								while (tableau[newPi][newPj] != 999) {
									if (!af) {
										deck[tableau[newPi][newPj]].actor[cardf][imageindex].setX(lastx + deck[i].dragx);
									}
									deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz+newPm);
									newPj++;
	                                newPm++;
								} // while
							} // domultiple
						} // deck dragx
						
						if (deck[i].dragy != 0) {
							int lasty =0;
							boolean af = false;
							
							if (fingercenter) {
								lasty = (int) deck[i].actor[cardf][imageindex].getY() - (cardY[imageindex]/2);
								deck[i].actor[cardf][imageindex].setY(lasty + deck[i].dragy);
								deck[i].actor[cardf][imageindex].setZIndex(highz);
							} else {
								if (dy == 0) {
									dy = (int) deck[i].dragy;
									af = true;
								} else {
									lasty = (int) deck[i].actor[cardf][imageindex].getY() - dy;
									deck[i].actor[cardf][imageindex].setY(lasty + deck[i].dragy);
									deck[i].actor[cardf][imageindex].setZIndex(highz);
								}
							}							
							
							if (domultiple) {
								newPm = 1;
							    newPj = multistart;
								
								while (tableau[newPi][newPj] != 999) {
									if (!af) {
										// Each following card sits one overlap further down, for
										// example 2*overlap for the second one.
										deck[tableau[newPi][newPj]].actor[cardf][imageindex].setY(lasty + deck[i].dragy - (newPm * overlap) );
									}
									deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz+newPm);
                                    newPm++;
									newPj++;
								}
							} // domultiple
						} // deck dragy
						// Cleared so the same movement is not applied again next pass.
						deck[i].dragx = 0;
						deck[i].dragy = 0;
					} // DRAG AND NOT TOUCHU	
						

					// card released: touch up, or no touch down any more
					if ( (deck[i].drag) && ( (deck[i].touchu) || (!deck[i].touchd) ) ) {
						dragcard = 99; 
						wearedragged = false; 
						deck[i].drag = false; 
						deck[i].dragx = 0; 
						deck[i].dragy = 0; 
						deck[i].dtime = 0; 
						deck[i].touchd = false;
						deck[i].touchu = false;
						// Cleared before the drop checks. If it is still false afterwards, the
						// card and any followers animate back to ox, oy.
						matchfound = false; 
						
						srect.setX(deck[i].actor[cardf][imageindex].getX());
						srect.setY(deck[i].actor[cardf][imageindex].getY());
						srect.setWidth(cardX[imageindex]);
						srect.setHeight(cardY[imageindex]);
						
						drect.setWidth(cardX[imageindex]);
						drect.setHeight(cardY[imageindex]);
					
					
						if (!brkout) {
							
							brkout = false;
							
							newPi = 0;
							while ( (!brkout) && (newPi<8) ) {
								newPj = 0;
								
								while ( (tableau[newPi][newPj] != 999) && (!brkout) ) {
									
									if (tableau[newPi][newPj] == i) {
										brkout = true;
									} else {
										newPj++;
									}
									
								}
								
								if (!brkout) { newPi++; }
							
							}
						
							if (brkout) {								
								CheckDragTableau(newPi, newPj);
						
							} else {
								DrawTableau();
							}							
						
						} // brkout if
						
						if (!brkout) {
							
							brkout = false;
							
							newPi = 0;
							while ( (!brkout) && (newPi<4) ) {
								
								if (freecells[newPi] == i) {
									brkout = true;
								} else {
									newPj++;
								}
								
								if (!brkout) { newPi++; }
							
							} // while
						
							if (brkout) {								
								CheckDragFreeCells(newPi);
						
							} else {
								DrawFreeCells();
							}							
						
						} // brkout if

						// 99 keeps the tap test below false whenever a drop matched.
						int mdx=99; int mdy=99;
						if (!matchfound) {
							mdx = (int) Math.abs( deck[i].actor[cardf][imageindex].getX() - deck[i].ox );
							mdy = (int) Math.abs( deck[i].actor[cardf][imageindex].getY() - deck[i].oy );
							UndoAndTime('I', 0, 'I', 0, i, false);
						
							deck[i].actor[cardf][imageindex].setZIndex(highz);
							deck[i].actor[cardf][imageindex].addAction(Actions.moveTo(deck[i].ox, deck[i].oy, cardtime));
						
							domultiple = false;
							newPi = 0;
							while ( (!domultiple) && (newPi<8) ) {
							    newPj = 0;
								
								while ( (tableau[newPi][newPj] != 999) && (!domultiple) ) {
									
									if (tableau[newPi][newPj] == i) {
										domultiple = true;
									} else {
										newPj++;
									}
									
								}
								
								if (!domultiple) { newPi++; }
							
							}
						
							if (domultiple) {
								newPj++;
								
								if (tableau[newPi][newPj] == 999) { domultiple = false; }
								// NO MORE MULTIPLE or already reached bottom
							}
							
							// Followers return to their stacked spots under ox, oy, each one
							// overlap lower than the one above.
							if (domultiple) {
								newPm = 1;
								
								while (tableau[newPi][newPj] != 999) {
									deck[tableau[newPi][newPj]].actor[cardf][imageindex].addAction(Actions.moveTo(deck[i].ox, deck[i].oy - (newPm*overlap), cardtime));
									deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz+newPm);
									newPm++;
									newPj++;
								} // while
							}
							wearemoving = true; // the cards are moving back
						} // !matchfound
						
						deck[i].ox = 0;
						deck[i].oy = 0; 
						deck[i].dragx = 0; 
						deck[i].dragy = 0; 
						deck[i].drag = false;
						deck[i].touchd = false;
						deck[i].touchu = false;
						
						dx = 0;
						dy = 0;
						
						// moved less than 4 pixels on both axes
						if ( (mdx < 4) && (mdy < 4) ) {
							deck[i].touchd = true;
							deck[i].touchu = true;	      						      							
						}							
					} // card released
				} // SEQCOUNT VS FREECOUNT
			} else {
				// not the dragged card: clear its touch state
				deck[i].ox = 0;
				deck[i].oy = 0;
				deck[i].dragx = 0;
				deck[i].dragy = 0;
				deck[i].drag = false;
				deck[i].touchd = false;
				deck[i].touchu = false;
				deck[i].dtime = 0;
			} // DRAGCARD
		} // all 52 cards for-loop
	}

	/**
	 * Marks seq slots in a fixed order. Empty free cells and empty columns are tinted black, then
	 * cards in occupied free cells are greyed. freecellb and tableaub record what was tinted. For
	 * example, seq 4 with 1 empty cell and 1 empty column tints both, then greys the first two
	 * occupied cells.
	 */
	public void StartBadColor(int seq) {
		for (int v=0; v<4; v++) { freecellb[v] = false; }
		for (int v=0; v<8; v++) { tableaub[v] = false; }
		
		badcolor = true;
   	
	   	int doseq=0;
	   	for (int v=0; v<4; v++) {
	   		if ( (freecells[v] == 999) && (doseq<seq) ) {
	   			doseq++;
		   		freecellactor[v][imageindex].setColor(0.00f,0.00f,0.00f,1.00f);
		   		freecellb[v] = true;
	   		}
	   	}
	   	
	   	if (doseq < seq) {
		   	for (int v=0; v<8; v++) {
		   		if ( (tableau[v][0] == 999) && (doseq<seq) ) {
		   			doseq++;
			   		tableauactor[v][imageindex].setColor(0.00f,0.00f,0.00f,1.00f);
			   		tableaub[v] = true;
		   		}
		   	}		   	
	   	}	   	
	
	   	if (doseq < seq) {
		   	for (int v=0; v<4; v++) {
		   		if ( (freecells[v] != 999) && (doseq<seq) ) {
		   			doseq++;
		   			deck[freecells[v]].actor[cardf][imageindex].setColor(0.45f,0.45f,0.45f,1.00f);
		   			freecellb[v] = true;
		   		}
		   	}		   	
	   	}
	}
}
