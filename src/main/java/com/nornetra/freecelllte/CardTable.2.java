package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {
	    //store the game preferences
	    public Preferences prefs;
	    
	    //other settings
		public boolean menuup = false;
		//orthographic camera
	    public OrthographicCamera camera;
	    //languagefile
	    public GameLang lang;
	    //stage used to place all the actions
	    private Stage gameStage;

	    //array for all the deck's card objects
	    private Card[] deck = new Card[52]; 
	    
	    //UNDO related
	    private Undo[] myUndo = new Undo[64]; //undo max undo moves...
	    private int maxundo; 
	    private int undoindex;
	    
	    //vars based on layout concerning the cards positions and the rows they are in
	    private int[][] foundation; 
	    private int[] foundationx;	
	    /**
	     * Rows hold card ids followed by 999, which marks the end of the row or an empty slot.
	     */
	    private int[][] tableau;
	    private int[] tableaux;	
	    private int[] freecells;
	    private int[] freecellx;

	    //Card size...
	    private int[] cardX;
	    private int[] cardY;
	    private int[] ocardX; //offset X (for BIG cards cuz they overlap the column borders...)
	    
	    //images for all the backgrounds
	    private Image[] backgroundc1;
	    private Image[] backgroundc2;
	    
	    //game stuff
	    private float w; //width of screen used to make a relative layout
	    private float h; //height of screen used to make a relative layout
	    private int W; //absolute dimensions (width)
	    private int H;	//absolute dimensions (height)
	    private int newPi;
	    private int newPj;  
	    private int newimageindex;
	    private int blankX; // blank space between the cards
	    private int blankY; // blank Y space between the cards
	    private int overlap; //overlap of the cards
	    
	    //imagematrix
	    private Image[][] imagesa;
	    
	    int wastex;	int wastey;

	    //positions of the cards...
	    private int tableauy,foundationy; 
	    
	    public long gametime;
	    
	    //Mygui ...
	    private SolGui MyGui;

		private boolean dealleft;
		private int imageindex;
		private float guix;

			
	    //all-in-one calculate table layout
		public void CalcTableLayout() {
		//get the screen size of the device
			setScreenSize();
			w = GetGameWidth();
			h = GetGameHeight();

		W = (int)w; //Absolute width
		H = (int)h; //Absolute height

		gameStage.getViewport().update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),false);
        //camera
  	camera.setToOrtho(false, w , h );
  	// Centers the camera so that world coordinates run from 0 to w and 0 to h with the origin at
  	// the bottom left.
  	camera.position.set(w / 2.0f, h / 2.0f, 0);
		camera.update();
		
		//the buttons are placed using the width of the settings button
		float tx = (int)MyGui.settingsactor.getWidth();
		MyGui.upactor.setX(0f);
		MyGui.upactor.setY(tx/2);
		MyGui.downactor.setX(0f);
		MyGui.downactor.setY(tx/2);

		MyGui.settingsactor.setX(1.25f*tx);
		MyGui.settingsactor.setY(tx/2);
		MyGui.shuffleactor.setX(2.5f*tx);
		MyGui.shuffleactor.setY(tx/2);
		MyGui.leaderactor.setX(3.75f*tx);
		MyGui.leaderactor.setY(tx/2);
		MyGui.undoactor.setX(5f*tx);
		MyGui.undoactor.setY(tx/2);

		// guix is the right edge of the undo button. For example, with tx = 64 and width 64, guix
		// = 5*64 + 64 = 384.
		guix = MyGui.undoactor.getX() + MyGui.undoactor.getWidth();

		if (menuup == false) {
			//Hide the unwanted actors
		   
			MyGui.settingsactor.setX(MyGui.settingsactor.getX() - guix);
			MyGui.leaderactor.setX(MyGui.leaderactor.getX() - guix);
			MyGui.shuffleactor.setX(MyGui.shuffleactor.getX() - guix);
			MyGui.undoactor.setX(MyGui.undoactor.getX() - guix);

		}
			    
		
        
		//Calculate the width and height ratio to draw the background...
        if (W > H) {
           //normal
           newimageindex = 0;
        } else {
           //portrait
           newimageindex = 1;    
        }
       
        //calculate the proper width and height of the background
        float W0, H0;
        // W0 is always the long side and H0 the short side, whatever the orientation.
        if (w> h) {
        	W0 = (int) w;
        	H0 = (int) h;
        } else { 
          W0 = (int) h; 
          H0 = (int) w;
        }

                                                       
                  
      //background...
	  if (newimageindex == 0){       
		imagesa[0][0].setWidth(w);
		imagesa[0][0].setHeight(h*(4f / 3));
                  
		imagesa[1][0].setWidth(w);
		imagesa[1][0].setHeight(h*(4f / 3));
	  
		imagesa[2][0].setWidth(w);
		imagesa[2][0].setHeight(h*(4f / 3));
	  
		imagesa[0][0].setX(0);
		imagesa[1][0].setX(0);
		imagesa[2][0].setX(0);
   
		imagesa[0][0].setY(0);
		imagesa[1][0].setY(0);
		imagesa[2][0].setY(0);
	  
	  }
	  else
	  {
		  // Portrait background keeps the landscape aspect: height is 4/3 of the screen height and
		  // width is scaled by h/w. It is then centered horizontally.
		  float tt = (h*(4f / 3))*(h/w);
		  imagesa[0][1].setWidth(tt);
		  imagesa[0][1].setHeight(h*(4f / 3));
	                  
		  imagesa[1][1].setWidth(tt);
		  imagesa[1][1].setHeight(h*(4f / 3));

		  imagesa[2][1].setWidth(tt);
		  imagesa[2][1].setHeight(h*(4f / 3));

		  imagesa[0][1].setX((w/2)-(tt/2));
		  imagesa[1][1].setX((w/2)-(tt/2));
		  imagesa[2][1].setX((w/2)-(tt/2));

		  imagesa[0][1].setY(0);
		  imagesa[1][1].setY(0);
		  imagesa[2][1].setY(0);
	  }
	  
	  if (newimageindex == 0) {
		backgroundc1[0].setWidth(W0);
		backgroundc1[0].setHeight(H0*(4f / 3));
		backgroundc2[0].setWidth(W0);
		backgroundc2[0].setHeight(H0*(4f / 3));
	  } else {
		backgroundc1[1].setWidth(H0*(4f / 3));
		backgroundc1[1].setHeight(W0);
		backgroundc2[1].setWidth(H0*(4f / 3));
		backgroundc2[1].setHeight(W0);
	  }
        
        //I need the x positions of all the elements in the stacks cuz they will be collider for drop events...
        if (newimageindex == 0) { //NORMAL
            wastex = W;
            wastey = 0;
            
            // Nine card widths plus ten gaps fill the width. The gap is then clamped between 0.5%
            // and 15% of a card width. For example, W = 1280 and cardX = 120 give (1280 - 1080)/10
            // = 20, capped to 18. With integer division, the lower bound is 0 for cards narrower
            // than 200.
            blankX = (wastex - cardX[newimageindex]*9) / 10;
            if (blankX > (cardX[newimageindex]*15) / 100 ) 
              blankX = (cardX[newimageindex]*15) / 100;
            if (blankX < (cardX[newimageindex]*5) / 1000 ) 
              blankX = (cardX[newimageindex]*5) / 1000;        
            
            overlap = (cardY[newimageindex]) / 5;                    
            blankY = blankX;            
            foundationy = H - blankY - cardY[newimageindex];
            tableauy = H - cardY[newimageindex]*2 - blankY*2;

            // When the gap is under 4% of a card height, both rows use fixed proportions so the
            // foundation row does not touch the top edge.
            if (blankY < (int)(0.04f*cardY[newimageindex]) ) { //small gap
              foundationy = (int)(H - 1.04f*cardY[newimageindex]);
              tableauy = (int)(H - cardY[newimageindex]*2 - blankY*2 - 0.07f*cardY[newimageindex]);
            }      

            //tableaus X positions...
            for (newPi = 0; newPi < 8; newPi++) {
              // Each column is one card plus one gap further right than the previous one. The
              // first column starts at the gap minus half of (card - gap), plus the big-card
              // offset.
              tableaux[newPi] =  //origin
                (blankX + cardX[newimageindex]) * newPi + 
            	((blankX + cardX[newimageindex])-(cardX[newimageindex]-blankX)/2) +
                ocardX[newimageindex] ;
            }
            
            //center the tableau row horizontally
            
            //width of the tableau row including the card offset
            int twidth = (tableaux[7] + cardX[newimageindex]) + (ocardX[newimageindex] - tableaux[0]);
                                                          
            //get the shift to apply
            int shiftx = ( (W-twidth) / 2 ); 
            // Removes the start offset added above, so that adding shiftx centers the row.
            shiftx = shiftx - ((blankX + cardX[newimageindex])-(cardX[newimageindex]-blankX)/2) + ocardX[newimageindex];
          
            //fix tableau row coordinates
            for (newPi = 0; newPi < 8; newPi++) {
              tableaux[newPi] += shiftx;
            }                        
              
            //foundations X positions
            for (newPi = 0; newPi < 4; newPi++) {
             // A negative shift means the row is wider than the screen, so the foundations are
             // aligned to the first tableau column instead.
             if (shiftx > -1) {
              foundationx[newPi]      = 
              blankX + newPi * (blankX + cardX[newimageindex] + ocardX[newimageindex]) ;                  
              foundationx[newPi] += shiftx + ocardX[newimageindex];
             } else {
              foundationx[newPi]      = 
              blankX + newPi * (blankX + cardX[newimageindex] + ocardX[newimageindex]) ;                  
              foundationx[newPi] += tableaux[0] - (blankX + cardX[newimageindex])/8 + ocardX[newimageindex];
             }
            }
            
            //freecells X positions
            for (newPi = 0; newPi < 4; newPi++) {
              if (shiftx > 1) {
               freecellx[newPi] = tableaux[(newPi+4)] + (blankX + cardX[newimageindex])/2;
              } else {
               freecellx[newPi] = tableaux[(newPi+4)] + (blankX + cardX[newimageindex])/8;
              }
            }
                        
            //reverse order
            if (dealleft) {
            //foundations go to the right side
            for (newPi = 0; newPi < 4; newPi++) {
              if (shiftx > -1) {
                foundationx[newPi] = tableaux[newPi+4] + (blankX + cardX[newimageindex])/2;                                       
              } else {
                foundationx[newPi] = tableaux[newPi+4] + (blankX + cardX[newimageindex])/12 + ocardX[newimageindex] * newPi ;                                       
              }
            }
              
            //freecells go to the left side
            for (newPi = 0; newPi < 4; newPi++) {  
              if (shiftx > -1) {
              freecellx[newPi]      = 
                blankX + newPi * (blankX + cardX[newimageindex] + ocardX[newimageindex]) ;                  
              freecellx[newPi] += shiftx + ocardX[newimageindex];
              } else {
                freecellx[newPi] = tableaux[newPi] - (blankX + cardX[newimageindex])/10;
              }
            }            
            }
           
          } else { //PORTRAIT
           wastex = W;
           wastey = 0;
                         
           // Portrait gap is 1/16 of a card width. stx is the left margin that centers 8 cards and
           // 7 gaps. For example, W = 720 and cardX = 80 give blankX = 5 and stx = (720 - 640 -
           // 35)/2 = 22, plus half of ocardX.
           blankX = (int)((cardX[newimageindex]) / 16);
           int stx = ((int)(wastex - cardX[newimageindex]*8 - blankX*7)/2) + ocardX[newimageindex]/2;
           
           blankY = (int)((cardY[newimageindex]*3) / 4);                          
           
           overlap = (int)(cardY[newimageindex]/3);

           // A nonzero banner height pushes both rows down by the banner height. The rows are then
           // raised by a third of a card to reclaim space.
           if (lang.bannerheight == 0) {             
             foundationy = (int)(H - blankY - cardY[newimageindex]);
             tableauy = (int)(H - cardY[newimageindex]*2 - 12*blankY/8);
           } else {
            //leave room for the banner
            foundationy = (int)(H - blankY - cardY[newimageindex] - convertBannerHeight()) + cardY[newimageindex]/3;
            tableauy = (int)(H - cardY[newimageindex]*2 - 12*blankY/8 - convertBannerHeight()) + cardY[newimageindex]/3;       
           }
           
           for (newPi = 0; newPi < 8; newPi++) {
            tableaux[newPi] = (int)(stx + blankX*newPi + cardX[newimageindex]*newPi);
           }

           //foundation X
           for (newPi = 0; newPi < 4; newPi++) {
            // Foundations shift left and freecells right by half the margin, opening a gap between
            // the two groups.
            foundationx[newPi] = tableaux[newPi] - stx/2;
           }
           
           //freecells X
           for (newPi = 0; newPi < 4; newPi++) {
              freecellx[newPi] = tableaux[newPi+4] + stx/2;
           }                                 
  
           //reverse order
           if (dealleft) {
            //foundations go to the right side
            for (newPi = 0; newPi < 4; newPi++) {
                foundationx[newPi] = tableaux[newPi+4] + stx/2;
            }
            
            for (newPi = 0; newPi < 4; newPi++) {
                freecellx[newPi] = tableaux[newPi] - stx/2;
            }
            
          }           
        }
	}
		  
		public void CalcOverlap() {
			//sets the overlap between the cards so the longest column fits the window...

			w = GetGameWidth();
			h = GetGameHeight();
			float iverlap = 0f; //init

			//evaluate if the height works...
			if (w > h) {
				//normal
				iverlap = cardY[imageindex] / 4;
			} else {
				//portrait
				iverlap = cardY[imageindex] / 3;
			}

			int rsize = 0;

			//get the maxlength of the columns...
			int maxy = (int)(tableauy + cardY[imageindex]*0.95f);
			int maxcol = 0;

			//get the longer stack (Tableau)
			for (int i = 0; i < 8; i++) {
				rsize = 0;
				int p = 0;
				// 999 marks the end of a column. A column with no 999 entry would run past the end
				// of the array.
				while (tableau[i][p] != 999) {
					p++;
					rsize++;
					if (rsize > maxcol) {
						maxcol = rsize;
					}
				}
			}

			//position of the last card of the longest stack
			int lastCardPosition = (int)(maxy - maxcol*iverlap - cardY[imageindex]/4);

			if (lastCardPosition < 0) {
				//overlap so the longest stack ends 18.5% of a card height above the bottom
				iverlap = (maxy - (int)((cardY[imageindex])*0.185f)) / maxcol;
			}

			// The overlap never exceeds the default, which is 1/4 of a card height in landscape
			// and 1/3 in portrait, so short columns are not spread out.
			if (w > h) {
				//normal
				if (iverlap > cardY[imageindex] / 4)
					iverlap = cardY[imageindex] / 4;
			} else {
				//portrait
				if (iverlap > cardY[imageindex] / 3)
					iverlap = cardY[imageindex] / 3;
			}

			overlap = (int)iverlap;
		}
		
		public void LoadTable() {
          //null freecells
          for (newPj = 0; newPj < 4; newPj++) {
            // 999 marks an empty freecell. A stored "|" leaves the cell empty.
            freecells[newPj] = 999;
          }
          
          //Freecells
          for (newPj = 0; newPj < 4; newPj++) {
            String strtx = "freecells" + newPj;            
            String ctable = prefs.getString(strtx, "|" );
            if (ctable.charAt(0) != '|') {
            char fsss = ctable.charAt(0); 
            if ( (fsss > 'A'-1) && (fsss < 'Z'+1) ) {
              // Cards are stored as one letter each: ids 0-25 map to 'a'-'z' and ids 26-51 to
              // 'A'-'Z'. For example, 'E' gives 4 + 26 = 30. This must stay the inverse of the
              // encoding in SaveTable.
              fsss = (char)((char)(fsss - 'A') + 26);
            } else {
              fsss = (char)(fsss - 'a');
            }        
            freecells[newPj] = fsss;            
           }
          }
                    
          //foundations cells
          for (newPj = 0; newPj < 4; newPj++) {
            for (newPi = 0; newPi < 52; newPi++) {
              foundation[newPj][newPi] = 999;            
            }
          }          
          
          for (newPj = 0; newPj < 4; newPj++) {
            String strtx = "foundation" + newPj;            
            String ctable = prefs.getString(strtx, "|" );
            newPi = 0;
            // Reads until the '|' terminator. A stored string without a trailing '|' runs past its
            // end and throws.
            while (ctable.charAt(newPi) != '|') {
            char fsss = ctable.charAt(newPi); 
            if ( (fsss > 'A'-1) && (fsss < 'Z'+1) ) {
              fsss = (char)((char)(fsss - 'A') + 26);
            } else {
              fsss = (char)(fsss - 'a');
            }        
                          
            foundation[newPj][newPi] = fsss;           
            // Cards read back into a foundation are flagged on the deck so they are treated as
            // already played.
            deck[fsss].infoundation = true; 
            newPi += 1;
            }                        
          } 
          
          //tableau cells
          for (newPj = 0; newPj < 8; newPj++) {
            for (newPi = 0; newPi < 52; newPi++) {
              tableau[newPj][newPi] = 999;            
            }
          }
          
          for (newPj = 0; newPj < 8; newPj++) {
            String strtx = "tableau" + newPj;
            String ctable = prefs.getString(strtx, "|" );
            newPi = 0;
            while (ctable.charAt(newPi) != '|') {
              char fsss = ctable.charAt(newPi);
              if ((fsss > 'A' -1) && (fsss < 'Z' +1)) {
                fsss = (char)((char)(fsss - 'A') + 26);
              } else {
                fsss = (char)(fsss - 'a');
              }            
              tableau[newPj][newPi] = fsss;            
              newPi = newPi + 1;
            }                        
          }
          
          //time
          gametime = prefs.getLong("gametime", 0L);                    
          //reset
          gametime = System.currentTimeMillis() - gametime;  
        }
      	  
        public void SaveUndo() {
           for (int i = 0; i < maxundo; i++ ) {
             String str = "undo"+i;
             // Record layout is source|sindex|dest|dindex|cardid|time|. source and dest must be
             // single characters, because LoadUndo reads exactly one char for each.
             String straux = "" + myUndo[i].source + "|" + myUndo[i].sindex + "|" + myUndo[i].dest + "|" + myUndo[i].dindex + "|" + myUndo[i].cardid + "|" + myUndo[i].time + "|";
             prefs.putString(str, straux);
           }
        }
    
        public void LoadUndo() {
          int sto = 0;
          // maxundo must not exceed the 64 slots of myUndo, and every slot must already hold an
          // Undo object.
          for (int i = 0; i < maxundo; i++) {
          String undstring = "undo" + i;
          // A missing key yields "Z", which marks the slot as unused by setting source to 'X'.
          String straux2 = prefs.getString(undstring, "Z");
          if (straux2.charAt(0) == 'Z') {
            myUndo[i].source = 'X';
          } else {
          int aa = 0;
          myUndo[i].source = straux2.charAt(aa);
          // Skips the one-char source and its '|' separator.
          aa = aa + 2;
          String strtmp2 = "";
          while (straux2.charAt(aa) != '|') {
            strtmp2 += straux2.charAt(aa);
            aa++;
          }
          myUndo[i].sindex = Integer.parseInt(strtmp2);
          
          aa++;
          myUndo[i].dest = straux2.charAt(aa);
          aa += 2;
          strtmp2 = "";
          while (straux2.charAt(aa) != '|') {
            strtmp2 += straux2.charAt(aa);
            aa++;
          }
          myUndo[i].dindex = Integer.parseInt(strtmp2);
          
          aa++;
          strtmp2 = "";
          while (straux2.charAt(aa) != '|') {
            strtmp2 += straux2.charAt(aa);
            aa++;
          }
          myUndo[i].cardid = Integer.parseInt(strtmp2);
          
          aa++;
          strtmp2 = "";
          while (straux2.charAt(aa) != '|') {
            strtmp2 += straux2.charAt(aa);
            aa++;
          }
          myUndo[i].time = Float.parseFloat(strtmp2);
          }
          }
                    
          //count the stored undo moves
          undoindex = 0;
          int i = 0;
          while (sto == 0) {
            if (i == maxundo) {
              sto = 1;
            } else {
              if (myUndo[i].source == 'X') sto = 1;
              else undoindex++;
            }
            i++;
          }          
          
       } 
    
        
		public void SaveTable() {
			//freecells
			for (newPj = 0; newPj < 4; newPj++) {
			  String aaux = "";
			  if (freecells[newPj] != 999)
			  {
			       char fsss = ((char)freecells[newPj]);
			       // Encodes the card id as one letter: 0-25 become 'a'-'z' and 26-51 become
			       // 'A'-'Z'. A trailing '|' ends each entry, and this must match LoadTable.
			       if (freecells[newPj] > 25)
			         fsss = (char)((char)(fsss - 26) + 'A');
			       else 
			         fsss = (char)(fsss + 'a');
			    
			      aaux += "" + fsss;
			  }
			  
			  aaux += "|";
			  String strtx = "freecells" + newPj;
			  prefs.putString(strtx,aaux);
			}
			
			//foundations
			for (newPj = 0; newPj < 4; newPj++) {
			  newPi = 0;
			  String aaux = "";
			  while (foundation[newPj][newPi] != 999) {              
              char fsss = (char)foundation[newPj][newPi]; 
              if (foundation[newPj][newPi] > 25)
                fsss = (char)((char)(fsss - 26) + 'A');
              else 
                fsss = (char)(fsss + 'a');
              aaux += "" + fsss;
              newPi++;
        	}
			  aaux += "|";
			  String strtx = "foundation" + newPj;
			  prefs.putString(strtx,aaux);
			}

			//tableaus
			for (newPj = 0; newPj < 8; newPj++) {
			  newPi = 0;
			  String aaux = "";
			  while (tableau[newPj][newPi] != 999) {              
              char fsss = (char)tableau[newPj][newPi]; 
              if (tableau[newPj][newPi] > 25)
                fsss = (char)((char)(fsss - 26) + 'A');
              else 
                fsss = (char)(fsss + 'a');
              aaux += "" + fsss;
              newPi++;
            }
			  aaux += "|";
			  String strtx = "tableau" + newPj;
			  prefs.putString(strtx,aaux);
			}
		    
		    // Saves elapsed time rather than the start timestamp, so the clock survives a restart.
		    // LoadTable reverses this.
		    prefs.putLong("gametime",System.currentTimeMillis() - gametime);
		    // Flags that a saved game exists to be restored.
		    prefs.putBoolean("loadsavedgame",true);
		}			
}
