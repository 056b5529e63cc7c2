package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable { 

	//game variables
	private Card deck[] = new Card[52];
	/**
	 * Entries are written field by field, so all must be constructed before use, and maxundo must
	 * not exceed this length.
	 */
	private Undo myUndo[] = new Undo[64];
	private int undoindex = 0;

	private int[] foundationx;
	private int[][] tableau;
	private int[] tableaux;
	private int[] freecells;
	private int[] freecellx;

	private boolean[] freecellb;
	private boolean[] tableaub;

	private int[] cardX;
	private int overlap, foundationy, tableauy;
	private int cardf=0;

	//undo vars
	private int maxundo;

	//background images
	private Image[] backgroundc1;
	private Image[] backgroundc2;
	private Image[][] imagesa;

	// Card Table Main Actors

	private Image[][] tableauactor;
	private Image[][] freecellactor;

	private Stage gameStage;

	private Settings mySettings[];
 	private Settings myBSettings[];
  	private Settings myISettings[];
   public GameLang lang;
	private int settingsih=0;
	private int settingsi;
	private int settingsx, settingsy;
	private SolGui MyGui;

	private float guix, cardtime;
	public boolean menuup=false;
  	private boolean backcolor1, backcolor2, backimage1, backimage2,backimage3;
 	private boolean largecards, wearemoving;
	public boolean enablesound;
	private boolean wearedragged;
	public boolean loadsavedgame;
	private boolean solving;
	private boolean badcolor;

	public Sound menusound;
	private int W,H;

	private int largesindex, largebindex;
	private int numisettings;
	private int imageindex;
	private int showsettingsx;
	private int showsettingsy;
	private int newPi, newPj;

	public void CheckIMenu() {

		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		// The menu box is centred: a 400-wide item on an 800-wide stage starts at x = 200.
		showsettingsx = W / 2 - (int) myISettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - settingsih / 2;

		if (Gdx.input.justTouched() || lang.backbutton) {

			Vector2 mytouch = gameStage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
			int tx = (int) mytouch.x;
			int ty = (int) mytouch.y;

			boolean cancelmenu = true;

			// A tap inside the box keeps the menu open; the back button closes it even when the
			// touch point falls inside.
			if ((tx >= showsettingsx && tx <= showsettingsx + (int) (myISettings[0].actor[0].getWidth()))
					&& (ty >= showsettingsy && ty <= showsettingsy + settingsih)) {

				if (lang.backbutton) {
					lang.backbutton = false;
					cancelmenu = true;
 				}
				else cancelmenu = false;
 			}

			if (cancelmenu) {
				lang.backbutton = false;
  				for (int i = 0; i < numisettings; i++) {
					if (myISettings[i].type == 'C' || myISettings[i].type == 'H' || myISettings[i].type == 'P') {

 						myISettings[i].label.setVisible(false);
 					}
					myISettings[i].actor[0].setVisible(false);

					if (myISettings[i].type == 'C') {
 						myISettings[i].actor[1].setVisible(false);
 					}
				}

 				// Touch flags on cards and GUI buttons are cleared so the closing tap does not
 				// also act on the table.
 				loadsavedgame = true;
 				FlushPreferences();

 				for (int i = 0; i < 52; i++) {
					deck[i].touchu = false;
					deck[i].touchd = false;
				}
				MyGui.setd = false;
				MyGui.setu = false;
 				return;
 			}
		}
	}

	public void DrawInitMenu() {

		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		showsettingsx = W / 2 - (int) myISettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - settingsih / 2;

		for (int i = 0; i < numisettings; i++) {

			// Items stack upward from the centred start, each advancing by its own actor height;
			// only 'H' and 'C' items carry a label.
			if (myISettings[i].type == 'T' || myISettings[i].type == 'B') {

				myISettings[i].actor[0].setX(showsettingsx);
				myISettings[i].actor[0].setY(showsettingsy);
				myISettings[i].actor[0].setVisible(true);
				showsettingsy += (int) (myISettings[i].actor[0].getHeight());
			}

			if (myISettings[i].type == 'H') {

				myISettings[i].actor[0].setX(showsettingsx);
				myISettings[i].actor[0].setY(showsettingsy);
				myISettings[i].actor[0].setVisible(true);

				myISettings[i].label.setX(showsettingsx + settingsx);
				myISettings[i].label.setY(showsettingsy + settingsy);
				myISettings[i].label.setVisible(true);

				showsettingsy += (int) (myISettings[i].actor[0].getHeight());
			}

			if (myISettings[i].type == 'C') {
 
				// A toggle needs both press and release flags, so one tap flips the value only
				// once.
				if (myISettings[i].touchu && myISettings[i].touchd) {

					myISettings[i].touchu = false;
					myISettings[i].touchd = false;
					myISettings[i].touchu = false;
					myISettings[i].touchd = false;

					if (!myISettings[i].value) myISettings[i].value = true;
					else {
						// Settings whose name contains "deal" can be switched on here but never
						// back off.
						if (!myISettings[i].name.contains("deal")) {
						myISettings[i].value = false;
  						}
					}

					// Large cards is kept in step across all three settings lists, and the table
					// is re-laid out for the new card size.
					if (myISettings[i].name.equals("largecards")) {
						largecards = myISettings[i].value;
						mySettings[largesindex].value = largecards;
						myBSettings[largebindex].value = largecards;
						changeLargeCards();
						CalcTableLayout();
					}

					if (myISettings[i].name.equals("enablesound")) {
						enablesound = myISettings[i].value;
 					}
 				}

				myISettings[i].label.setX(showsettingsx + settingsx + settingsi);
				myISettings[i].label.setY(showsettingsy + settingsy);
				myISettings[i].label.setVisible(true);

				// actor[0] is the unchecked image and actor[1] the checked one; only one is shown
				// at a time.
				if (!myISettings[i].value) {

					myISettings[i].actor[1].setVisible(false);
					myISettings[i].actor[0].setX(showsettingsx);
					myISettings[i].actor[0].setY(showsettingsy);
					myISettings[i].actor[0].setVisible(true);
 				}
				else {
  					myISettings[i].actor[0].setVisible(false);
					myISettings[i].actor[1].setX(showsettingsx);
					myISettings[i].actor[1].setY(showsettingsy);
 					myISettings[i].actor[1].setVisible(true);
				}
 				showsettingsy += (int) (myISettings[i].actor[0].getHeight());
			}
 		}
	}

	public void CheckMenu() {

		if (menuup) {

			// Closing needs both press and release of the down button; the four buttons slide back
			// by guix over 0.25s.
			if (MyGui.downd && MyGui.downu) {

		    	MyGui.downd = false;
				MyGui.downu = false;
				menuup=false;

 				if (enablesound) menusound.play();

 				wearemoving = true;

 				MyGui.settingsactor.setVisible(true);
				MyGui.leaderactor.setVisible(true);
				MyGui.shuffleactor.setVisible(true);
				MyGui.undoactor.setVisible(true);

				MyGui.settingsactor.addAction(Actions.moveTo(MyGui.settingsactor.getX() - guix, MyGui.settingsactor.getY(), 0.25f));
				MyGui.leaderactor.addAction(Actions.moveTo(MyGui.leaderactor.getX() - guix, MyGui.leaderactor.getY(), 0.25f));
				MyGui.shuffleactor.addAction(Actions.moveTo(MyGui.shuffleactor.getX() - guix, MyGui.shuffleactor.getY(), 0.25f));
 				MyGui.undoactor.addAction(Actions.moveTo(MyGui.undoactor.getX() - guix, MyGui.undoactor.getY(), 0.25f));

   				return;
 			}
			return;
 		}

		// Opening slides the same four buttons forward by guix, mirroring the close.
		if (MyGui.upd && MyGui.upu) {

			MyGui.upd = false;
			MyGui.upu = false;
			menuup=true;

   			if (enablesound) menusound.play();

   			MyGui.settingsactor.setVisible(true);
			MyGui.leaderactor.setVisible(true);
			MyGui.shuffleactor.setVisible(true);
			MyGui.undoactor.setVisible(true);
 			wearemoving = true;

 			MyGui.settingsactor.addAction(Actions.moveTo(MyGui.settingsactor.getX() + guix, MyGui.settingsactor.getY(), 0.25f));
 			MyGui.leaderactor.addAction(Actions.moveTo(MyGui.leaderactor.getX() + guix, MyGui.leaderactor.getY(), 0.25f));
 			MyGui.shuffleactor.addAction(Actions.moveTo(MyGui.shuffleactor.getX() + guix, MyGui.shuffleactor.getY(), 0.25f));
 			MyGui.undoactor.addAction(Actions.moveTo(MyGui.undoactor.getX() + guix, MyGui.undoactor.getY(), 0.25f));
   		}

	}

	public void DrawMenu() {

		if (menuup) {

			MyGui.downactor.setVisible(true);
			MyGui.upactor.setVisible(false);
  			MyGui.settingsactor.setVisible(true);
			MyGui.leaderactor.setVisible(true);
 			MyGui.shuffleactor.setVisible(true);
  			MyGui.undoactor.setVisible(true);
   		}
		else {
			MyGui.upactor.setVisible(true);
			MyGui.downactor.setVisible(false);
 		}
	}

	/**
	 * Each flag shows variant imageindex of its background at z-order 0 and hides the rest; if
	 * several flags are set, the last one checked wins.
	 */
	public void DoBackground() {

		if (backcolor1) {

			backgroundc1[imageindex].setZIndex(0);

			if (imageindex == 0) {
			backgroundc1[0].setVisible(true);
			backgroundc1[1].setVisible(false);
			}
			else {
 				backgroundc1[1].setVisible(true);
 				backgroundc1[0].setVisible(false);
 			}

			imagesa[0][0].setVisible(false);
 			imagesa[1][0].setVisible(false);
 			imagesa[2][0].setVisible(false);
 			imagesa[0][1].setVisible(false);
 			imagesa[1][1].setVisible(false);
 			imagesa[2][1].setVisible(false);

			backgroundc2[0].setVisible(false);
			backgroundc2[1].setVisible(false);
 		}


		if (backcolor2) {

			backgroundc2[imageindex].setVisible(true);
			backgroundc2[imageindex].setZIndex(0);

			if (imageindex == 0) backgroundc2[1].setVisible(false);
			else backgroundc2[0].setVisible(false);

 			imagesa[0][0].setVisible(false);
 			imagesa[1][0].setVisible(false);
 			imagesa[2][0].setVisible(false);
 			imagesa[0][1].setVisible(false);
 			imagesa[1][1].setVisible(false);
 			imagesa[2][1].setVisible(false);

			backgroundc1[0].setVisible(false);
			backgroundc1[1].setVisible(false);
		}

		if (backimage1) {

			imagesa[0][imageindex].setVisible(true);
			imagesa[0][imageindex].setZIndex(0);

			if (imageindex == 0) imagesa[0][1].setVisible(false);
			else imagesa[0][0].setVisible(false);

			imagesa[1][0].setVisible(false);
			imagesa[1][1].setVisible(false);
			imagesa[2][0].setVisible(false);
			imagesa[2][1].setVisible(false);

			backgroundc1[0].setVisible(false);
			backgroundc1[1].setVisible(false);
			backgroundc2[0].setVisible(false);
			backgroundc2[1].setVisible(false);
		}

  		if (backimage2) {

			imagesa[1][imageindex].setVisible(true);
			imagesa[1][imageindex].setZIndex(0);

			if (imageindex == 0) imagesa[1][1].setVisible(false);
			else imagesa[1][0].setVisible(false);

			imagesa[0][0].setVisible(false);
			imagesa[0][1].setVisible(false);
			imagesa[2][0].setVisible(false);
			imagesa[2][1].setVisible(false);

			backgroundc1[0].setVisible(false);
			backgroundc1[1].setVisible(false);
			backgroundc2[0].setVisible(false);
			backgroundc2[1].setVisible(false);
		}

		if (backimage3) {

			imagesa[2][imageindex].setVisible(true);
			imagesa[2][imageindex].setZIndex(0);

			if (imageindex == 0) imagesa[2][1].setVisible(false);
			else imagesa[2][0].setVisible(false);

			imagesa[0][0].setVisible(false);
			imagesa[0][1].setVisible(false);
			imagesa[1][0].setVisible(false);
			imagesa[1][1].setVisible(false);

 			backgroundc1[0].setVisible(false);
 			backgroundc1[1].setVisible(false);
 			backgroundc2[0].setVisible(false);
 			backgroundc2[1].setVisible(false);
  		}


	}


	public void DoCardColor() {

		boolean greycard=false, hint;

		for (int i = 0; i < 52; i++) {

			// A card pressed but not released is greyed while nothing is being dragged.
			if (deck[i].touchd && !deck[i].touchu && !wearedragged) {

				deck[i].actor[cardf][imageindex].setColor(0.85f, 0.85f, 0.85f, 1.0f);
				greycard = true;
			}
			else if (wearedragged && ((int)Math.abs((deck[i].actor[cardf][imageindex].getX())-deck[i].ox)<2) && ((int)Math.abs((deck[i].actor[cardf][imageindex].getY())-deck[i].oy)<2))  {
 				deck[i].actor[cardf][imageindex].setColor(0.85f, 0.85f, 0.85f, 1.0f);
				greycard = true;
 			}
  			else {

 				hint=false;

 				// With badcolor set, a card sitting in a freecell keeps its current tint instead
 				// of being reset to white.
 				if (badcolor) {
 					for (int ceecee = 0; ceecee < 4; ceecee++) {

						if (freecellb[ceecee] && freecells[ceecee] == i) hint=true;
 					}
 				}

 				if (!hint) deck[i].actor[cardf][imageindex].setColor(1.0f, 1.0f, 1.0f, 1.0f);

 			}

		}

		// Empty-slot images and freecell cards are reset only when no card is greyed this frame.
		if (!greycard) {

			for (int i = 0; i < 4; i++) {

				if (freecellb[i] && freecells[i] == 999) freecellactor[i][imageindex].setColor(1.0f, 1.0f, 1.0f, 1.0f);

				if (freecellb[i] && freecells[i] != 999)
					deck[freecells[i]].actor[cardf][imageindex].setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}

			for (int i = 0; i < 8; i++) {

				if (tableaub[i] && tableau[i][0] == 999) tableauactor[i][imageindex].setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}

		}

	}



	public void ClearTap() {

		if (!wearedragged) {

 			for (int i = 0; i < 52; i++) {

				// Completed taps are cleared only when no drag is in progress and the card is not
				// flagged as dragging.
				if (deck[i].touchd && deck[i].touchu && !deck[i].drag) {

 					deck[i].touchd = false;
 					deck[i].touchu = false;
 				}

 			}

		}
	}



	public void UndoAndTime(char source, int sindex, char dest, int dindex, int cardid, boolean goodsound) {

		//find screen positions of source and destination to time the card move

		int sx = 0, sy = 0, dx = 0, dy = 0;
 		boolean nomove = false;
 
		if (source == 'C') {
		sx = freecellx[sindex];
   	 	sy = foundationy;
		}

		if (source == 'F') {
		sx = foundationx[sindex];
		sy = foundationy;
		}

		// The card's y is found by stepping down one overlap per card above it, stopping at the
		// card or the first empty slot; with overlap 30 and the card at index 3, sy = tableauy -
		// 90.
		if (source == 'T') {
			sx = tableaux[sindex];
			sy = tableauy;
 
  			for (int i = 0; i < 52; i++) {
 				if (tableau[sindex][i] == cardid || tableau[sindex][i] == 999) break;
 				sy = sy - overlap;
			}

		}

		if (dest == 'C') {
		dx = freecellx[dindex];
   	 	dy = foundationy;
		}

		if (dest== 'F') {
		dx = foundationx[dindex];
		dy = foundationy;
		}

		if (dest == 'T') {
			dx = tableaux[dindex];
			dy = tableauy;

			for (int i = 0; i < 52; i++) {
				if (tableau[dindex][i] == cardid || tableau[dindex][i] == 999) break;
				dy = dy - overlap;
			}

		}

		// Source 'I' times a snap back from the card's current position to its origin; nomove only
		// checks the x offset.
		if (source == 'I') {
 			sx = deck[cardid].ox;
			sy = deck[cardid].oy;
			dx = (int)deck[cardid].actor[cardf][imageindex].getX();
			dy = (int)deck[cardid].actor[cardf][imageindex].getY();
 			nomove=(Math.abs(sx-dx)<2?true:false);
  		}

		dx = dx - sx;
		dy = dy - sy;
		// Distance is measured in card widths: dx 300, dy 400 gives 500, and with a card width of
		// 100 that is 5 widths, so 0.35s.
		float cdistance =(float)((int)(Math.sqrt(Math.abs(dx * dx + dy * dy))))/cardX[imageindex];

		cardtime = (cdistance < 1.0f) ? 0.35f : 0.35f;
		cardtime = (cdistance < 4f) ? 0.25f : cardtime;
		cardtime = (cdistance < 2f) ? 0.15f : cardtime;

		// Snap-back moves are never recorded for undo.
		if (source != 'I') {

		if (undoindex < maxundo) {                 //push onto undo stack

			myUndo[undoindex].source = source;
			myUndo[undoindex].sindex = sindex;
			myUndo[undoindex].dest = dest;
			myUndo[undoindex].dindex = dindex;
			myUndo[undoindex].cardid = cardid;
			myUndo[undoindex].time = cardtime;

			undoindex++;
		}
		else {                                 //stack full: shift items down 1, put new move on top

		       for (int i=0; i<maxundo-1; i++) {

	                myUndo[i].source = myUndo[i+1].source;
					myUndo[i].sindex = myUndo[i+1].sindex;
					myUndo[i].dest = myUndo[i+1].dest;
					myUndo[i].dindex = myUndo[i+1].dindex;
					myUndo[i].cardid = myUndo[i+1].cardid;
					myUndo[i].time =  myUndo[i+1].time;
    		       	}

			myUndo[maxundo-1].source = source;
			myUndo[maxundo-1].sindex = sindex;
			myUndo[maxundo-1].dest = dest;
			myUndo[maxundo-1].dindex = dindex;
			myUndo[maxundo-1].cardid = cardid;
			myUndo[maxundo-1].time = cardtime;

	    	}

		}

	   	// The undo entry keeps the distance-based time; these overrides affect only the current
	   	// move.
	   	if (goodsound) cardtime=0.15f;
 		if (nomove) cardtime=0.0f;

	}

	public void AutoSolve() {

		 // cardtime and solving are set on every call, even while cards are still moving.
		 cardtime=1f;
		 solving=true;
		 //check if cards are moving
  		if (!wearemoving) {
 
			DrawFoundation();

	  		// Each column must hold a 999 terminator, or this scan runs past the column's end.
	  		for (newPj=0; newPj<8; newPj++) {
	  			newPi=0;
	  			while (tableau[newPj][newPi]!=999) newPi++;
	   			// An empty column leaves newPi at 0, where slot 0 is 999, so it is skipped.
	   			if (newPi!=0) newPi--;
	  			if (tableau[newPj][newPi]!=999) {
	   				deck[tableau[newPj][newPi]].drag=false;
  					// The top card of each column is marked as a finished tap so the normal tap
  					// handling moves it.
  					deck[tableau[newPj][newPi]].touchu=true;
	   				deck[tableau[newPj][newPi]].touchd=true;
	  			}
 	  		}

		}

   	}

}

 //end card table
