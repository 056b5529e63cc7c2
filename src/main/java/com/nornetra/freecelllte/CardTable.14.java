package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Board state uses 999 to mark an empty slot; each tableau column holds card indexes from the top
 * row down, and the row after the last card must hold 999 because several loops read one row
 * ahead.
 */
public class CardTable {
	private int numsettings, settingsh, showsettingsx, showsettingsy, settingsbh;
	private int numbsettings, numleader, leaderh;
	private boolean settingsup, bsettingsup, leaderup, dealad, startcheers;
	public  boolean showmyad, savedleader;
	private Image[][] foundationactor, tableauactor, freecellactor;
	private Image[] glowactor;
	private int imageindex;
	private boolean domultiple, solvingmove, hidewinner;
	private int[][] foundation, tableau;
	public  boolean autofinish;
	private boolean enablemoving;
	private Card[] deck = new Card[52];
	private int[] foundationx, freecells, fixshade, tableaux, freecellx, glowx, glowy;
	private int   top10, tableauy, foundationy, cardf, maxundo, perdeal;
	private int   oldperdeal, undoindex;
	private Undo[] myUndo = new Undo[64];
	private long  leaderboard[] = new long[10];
	public  long  solvetime, gametime;
	private Settings[] mySettings, myBSettings, myLeader;
	public  boolean solved, enablesound;
	private char[] aces;
	public  GameLang lang;
	public  ActionResolver androidservices;
	private Stage gameStage;
	public  Sound multisound, cheerssound;
	public  DoAnim winner;
	private int W, H, seconds;
	private SolGui MyGui;
	private Rectangle gsrect, gdrect;
	private boolean testwin;
	private int newPi;
	private boolean wearemoving, solvable, solving;
	public  Preferences prefs;


	/**
	 * Shows the glow on the first drop target that the dragged card fst overlaps and would be
	 * accepted by, and hides it when none qualifies.
	 */
	public void CheckGlow(int fst)
	{

		// Count the number of empty spaces

		int tot = 0;

		// Empty columns and empty free cells together limit how long a stack can be moved.
		for (int i = 0; i < 8; i++)
		{
			if (tableau[i][0] == 999)
				tot++;
		}

		for (int i = 0; i < 4; i++)
		{
			if (freecells[i] == 999)
				tot++;
		}


		//fst is the position in the deck
		//col is the tableau column (0 - 7), bottom the row
		// So find the bottom card

		int bottom=0, col=0, row;

		boolean found = false;

		for (int i = 0; i < 8; i++)
		{
			row = 0;
			while (tableau[i][row] != 999)
			{
				if (tableau[i][row] == fst)
				{
					col    = i;
					bottom = row;
					found = true;
				}
				row++;
			}
		}

		// found true means the fst card is not a free or foundation card

		boolean canmovestack=false;
		int multrow=0;

		if (found == true)
		{
			// Count the red turning to black plus 1 for the card in hand
			int stack = 0;
			// Counts the cards below fst that carry on an alternating-colour descending run, plus
			// one for fst itself.
			multrow = bottom; // bottom is bottom card being moved

			while (tableau[col][multrow+1] != 999)
			{
				if (deck[tableau[col][multrow]].isred != deck[tableau[col][multrow+1]].isred)
				{	// if current card = next card +1
					if (deck[tableau[col][multrow]].val == deck[tableau[col][multrow+1]].val + 1)
						stack++;
				}
				multrow++;
			}
			stack++;

			// Set when the stack is longer than the free slots and empty columns
			if (stack > tot)
				canmovestack = true;
		}


		gsrect.setX(deck[fst].actor[cardf][imageindex].getX());
		gsrect.setY(deck[fst].actor[cardf][imageindex].getY());
		gsrect.setWidth(deck[fst].actor[cardf][imageindex].getWidth());
		gsrect.setHeight(deck[fst].actor[cardf][imageindex].getHeight());
		boolean glowed = false;

		for (int i = 0; i < 8  && !glowed; i++)
		{
			row = 0;
			while (tableau[i][row] != 999 && tableau[i][row] != fst)
				row++;

			// Steps back to the card above fst, or to the last card when fst is not in this
			// column, so row is the card fst would land on.
			if (row != 0) // we're counting the tableau, not freecells or fnd
				row--;

			if (tableau[i][0] == 999 || tableau[i][0] == fst)
			{
				gdrect.setX(tableaux[i]);
				gdrect.setY(tableauy + fixshade[imageindex]);
				gdrect.setWidth(tableauactor[i][imageindex].getWidth());
				gdrect.setHeight(tableauactor[i][imageindex].getHeight());
			}
			else
			{
				gdrect.setX(deck[tableau[i][row]].actor[cardf][imageindex].getX());
				gdrect.setY(deck[tableau[i][row]].actor[cardf][imageindex].getY());
				gdrect.setWidth(deck[tableau[i][row]].actor[cardf][imageindex].getWidth());
				gdrect.setHeight(deck[tableau[i][row]].actor[cardf][imageindex].getHeight());
			}

			if (gsrect.overlaps(gdrect))
			{
				if (tableau[i][0] == 999 && canmovestack == false)
				{
					glowed = true;
				}

				if (tableau[i][0] == fst)
				{
					glowed = true;
				}

				// A king (13) may only glow over an empty column, never on top of another card.
				if (tableau[i][0] != 999 && deck[fst].val != 13)
				{
					if (deck[tableau[i][row]].isred != deck[fst].isred)
					if (deck[tableau[i][row]].val == deck[fst].val + 1)
						glowed = true;
				}

				// Dropping fst back under the card it came from also counts as valid.
				if (tableau[i][row] != 999)
				if (tableau[i][row+1] == fst)
					glowed = true;

				// One glow image is shared, so a later target that also qualifies in the free cell
				// or foundation loops moves it there.
				if (glowed == true)
				{
					glowactor[imageindex].setZIndex(1);
					glowactor[imageindex].setVisible(true);
					glowactor[imageindex].setX(tableaux[i] - glowx[imageindex]);
					glowactor[imageindex].setY(tableauy    - glowy[imageindex] + fixshade[imageindex]);
				}
			}
		}

		// The glow is turned off at the end unless some target was found
		boolean hideglow = !glowed;

		glowed = false;

		gsrect.setX(deck[fst].actor[cardf][imageindex].getX());
		gsrect.setY(deck[fst].actor[cardf][imageindex].getY());
		gsrect.setWidth(deck[fst].actor[cardf][imageindex].getWidth());
		gsrect.setHeight(deck[fst].actor[cardf][imageindex].getHeight());

		for (int i = 0; i < 4 && !glowed; i++)
		{
			gdrect.setX(freecellx[i]);
			gdrect.setY(foundationy + fixshade[imageindex]);
			gdrect.setWidth(freecellactor[i][imageindex].getWidth());
			gdrect.setHeight(freecellactor[i][imageindex].getHeight());

			// Free cells take a single card only, never a multiple move.
			if (gsrect.overlaps(gdrect) && !domultiple)
			{
				if (freecells[i] == 999 || freecells[i] == fst)
					glowed = true;

				if (glowed == true)
				{
					glowactor[imageindex].setZIndex(1);
					glowactor[imageindex].setVisible(true);
					glowactor[imageindex].setX(freecellx[i]   - glowx[imageindex]);
					glowactor[imageindex].setY(foundationy - glowy[imageindex] + fixshade[imageindex]);
				}
			}
		}

		if (glowed == true)
			hideglow = false;

		glowed = false;

		gsrect.setX(deck[fst].actor[cardf][imageindex].getX());
		gsrect.setY(deck[fst].actor[cardf][imageindex].getY());
		gsrect.setWidth(deck[fst].actor[cardf][imageindex].getWidth());
		gsrect.setHeight(deck[fst].actor[cardf][imageindex].getHeight());

		for (int i = 0; i < 4 && !glowed; i++)
		{
			gdrect.setX(foundationx[i]);
			gdrect.setY(foundationy + fixshade[imageindex]);
			gdrect.setWidth(foundationactor[i][imageindex].getWidth());
			gdrect.setHeight(foundationactor[i][imageindex].getHeight());

			if (gsrect.overlaps(gdrect))
			{
				// An empty foundation takes only the ace whose suit matches aces for that slot.
				if (foundation[i][0] == 999 && deck[fst].val == 1 && deck[fst].suit == aces[i])
				{
					glowed = true;
				}

				if (foundation[i][0] == fst)
				{
					glowed = true;
				}

				if (foundation[i][0] != 999 && deck[fst].val != 1)
				{
					row = 0;
					while (foundation[i][row] != 999)
					{
						row++;
					}

					if (row != 0)
						row--; // we're counting the fnd to see the next card

					// The top foundation card must share fst's suit and be one lower.
					if (deck[foundation[i][row]].suit == deck[fst].suit)
					if (deck[foundation[i][row]].val == deck[fst].val - 1)
						glowed = true;

					//Dragged back to foundation
					if (foundation[i][row] == fst)
						glowed = true;
				}

				if (glowed == true)
				{
					glowactor[imageindex].setZIndex(1);
					glowactor[imageindex].setVisible(true);
					glowactor[imageindex].setX(foundationx[i] -  glowx[imageindex]);
					glowactor[imageindex].setY(foundationy    -  glowy[imageindex] + fixshade[imageindex]);
				}
			}
		}

		if (glowed == true)
			hideglow = false;

		if (hideglow)  // we haven't seen a reason to see the image, so turn it off
			glowactor[imageindex].setVisible(false);

	}

	public void CheckMoving()
	{
		wearemoving = false;

		// Any card or settings button with pending actions means an animation is still running.
		for (newPi = 0; (newPi < 52); newPi++)
		{
			if (deck[newPi].actor[cardf][imageindex].getActions().size != 0)
			{
				wearemoving=true;
			}
		}

		if (MyGui.settingsactor.getActions().size != 0)
		{
			wearemoving=true;
		}

		boolean olddealad = dealad;

		// The interstitial is shown only once everything is idle and enough seconds have passed;
		// otherwise the pending ad is dropped while seconds is under 120.
		if (wearemoving == false && dealad == true && seconds > lang.interstitialdelay)
		{
			seconds = 0;
			showmyad = true;
			androidservices.setScreenName("InterStitial");
			dealad = false;
		}

		if (wearemoving == false && dealad == true && seconds < 120)
		{
			dealad = false;
		}

		// The screen name goes back to "Play" whenever a pending ad is cleared, shown or not.
		if (olddealad == true && dealad == false)
			androidservices.setScreenName("Play");

		if (wearemoving == false && enablesound == true && solving == false)
		{
			multisound.stop();
		}

		// Button presses made during an animation are discarded.
		if (wearemoving == true)
		{
			MyGui.upd = false;
			MyGui.upu = false;
			MyGui.downd = false;
			MyGui.downu = false;
		}

		if (wearemoving == false)
		{
			glowactor[imageindex].setVisible(false);
		}
	}

	public void CheckSolved()
	{
		solved=true;
		// The game counts as solved once all eight tableau columns are empty.
		for (newPi = 0; newPi < 8; newPi++)
		{
			if (tableau[newPi][0] != 999)
			{
				solved=false;
			}
		}

		if (testwin == true)
		{
			testwin = false;
			solved = true;
		}

		if (solved == true)
		{
			solving = false;
			// A solvetime of zero means this win has not been recorded yet, so the leaderboard is
			// updated once per game.
			if (solvetime == 0)
			{
				androidservices.setScreenName("Game Won");
				solvetime = System.currentTimeMillis() - gametime;
				// leaderboard is kept fastest first with 0 for unused slots, so the tenth entry
				// decides whether the time qualifies.
				if (solvetime < leaderboard[9] || leaderboard[9] == 0 )
				InsertLeader();
			}
		}

		if (solved == true && enablesound == true)
		if (startcheers == false)
		{
			multisound.stop();
			startcheers = true;
			cheerssound.loop();
		}
	}

	/**
	 * Inserts solvetime in order and shifts slower times down, dropping the last. With 40, 55, 0
	 * and a time of 50 the board becomes 40, 50, 55, 0. top10 must not exceed 10.
	 */
	public void InsertLeader()
	{
		boolean added;
		int n;

		for (added = false, n = 0; n < top10; n++)
		{
			if (solvetime < leaderboard[n] || leaderboard[n] == 0)
			if (!added)
			{
				for (int i = top10 - 1; i > n; i--)
				{
					leaderboard[i] = leaderboard[i - 1];
				}
				leaderboard[n] = solvetime;
				added = true;
			}
		}


		// Times are written to keys "leader0" onward only while savedleader is false.
		if (savedleader == false)
		{
			for (n = 0; n < top10; n++)
			{
				prefs.putLong("leader" + n, leaderboard[n]);
			}
			prefs.flush();
			savedleader = true;
		}

	}


	/**
	 * The deal counts as solvable when every column is an alternating-colour run falling by one
	 * and all free cells are empty.
	 */
	public void CheckSolvable()
	{
		// Check card stacks is descending
		// Check diff in red, black and decreasing
		// Check free slots are empty

		solvable = true;

		for (int i = 0; i < 8; i++)
		{
			int row = 0;
			while (tableau[i][row+1] != 999)
			{
				if (deck[tableau[i][row]].isred  != deck[tableau[i][row+1]].isred)
				{
					if (deck[tableau[i][row  ]].val != deck[tableau[i][row+1]].val + 1)
						solvable = false;
				}
				else
					solvable = false;
				row++;
			}
		}

		for (newPi = 0; newPi < 4; newPi++)
		{
			if (freecells[newPi] != 999)
				solvable = false;
		}

		if (solvable)
			solvingmove = true;


		// The auto-finish state and its looping sound start only when autofinish, moving and sound
		// are all enabled.
		if (solvable && autofinish == true && enablemoving == true && enablesound == true)
		{
			solving = true;
			multisound.play();
		}
	}

	public void CheckBSettingsUp()
	{
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();
		showsettingsx = (W / 2) - (int) myBSettings[0].actor[0].getWidth() / 2;
		showsettingsy = (H / 2) - (int) settingsbh / 2;
		Vector2 vTouch;
		int tx, ty;

		if (bsettingsup && (Gdx.input.justTouched() || lang.backbutton == true))
		{
			vTouch = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			vTouch = gameStage.screenToStageCoordinates(vTouch);
			tx = (int) vTouch.x;
			ty = (int) vTouch.y;
			// A tap outside the centred panel, or the back button, closes it.
			if (!(tx >= showsettingsx && tx <= (showsettingsx + (int) myBSettings[0].actor[0].getWidth()) && ty >= showsettingsy && ty <= (showsettingsy + (int) settingsbh)) || lang.backbutton == true)
			{
				lang.backbutton = false;
				bsettingsup = false;
				for (int i = 0; i < numbsettings; i++)
				{
					if (myBSettings[i].type == 'C' || myBSettings[i].type == 'H' || myBSettings[i].type == 'P')
						myBSettings[i].label.setVisible(false);

					myBSettings[i].actor[0].setVisible(false);

					if (myBSettings[i].type == 'C')
						myBSettings[i].actor[1].setVisible(false);

				}

				FlushPreferences();

				// Card touch flags are cleared so the closing tap is not also taken as a card
				// move.
				for (int i=0; i < 52; i++)
				{
					deck[i].touchu = false;
					deck[i].touchd = false;
				}
				MyGui.setd = false;
				MyGui.setu = false;
			}
		}
		// The panel opens only after both setd and setu are set, and both are then cleared.
		if (MyGui.setd && MyGui.setu)
		{
			MyGui.setd = false;
			MyGui.setu = false;
			settingsup = true;
		}
	}

	public void CheckLeader()
	{
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();
		showsettingsx = (W / 2) - (int) myLeader[0].actor[0].getWidth() / 2;
		showsettingsy = (H / 2) - (int) leaderh / 2;
		Vector2 vTouch;
		int tx, ty;

		if (leaderup && (Gdx.input.justTouched() || lang.backbutton == true))
		{
			vTouch = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			vTouch = gameStage.screenToStageCoordinates(vTouch);
			tx = (int) vTouch.x;
			ty = (int) vTouch.y;
			if (!(tx >= showsettingsx && tx <= (showsettingsx + (int) mySettings[0].actor[0].getWidth()) && ty >= showsettingsy && ty <= (showsettingsy + (int) leaderh)) || lang.backbutton == true)
			{
				lang.backbutton = false;
				for (int i = 0; i < numleader; i++)
				{
					if (myLeader[i].type == 'C' || myLeader[i].type == 'H' || myLeader[i].type == 'P')
						myLeader[i].label.setVisible(false);

					myLeader[i].actor[0].setVisible(false);
				}

				leaderup = false;
				for (int i=0; i < 52; i++)
				{
					deck[i].touchu = false;
					deck[i].touchd = false;
				}
				MyGui.leaderd = false;
				MyGui.leaderu = false;
			}
		}

		if (MyGui.leaderd && MyGui.leaderu)
		{
			MyGui.leaderd = false;
			MyGui.leaderu = false;
			leaderup = true;

			if (winner.onscreen == true)
			{ // May have to see leader instead of winner screen.
				cheerssound.stop();
				winner.hideme(gameStage);
				hidewinner=true;
			}
		}
	}

	public void CheckSettingsUp()
	{
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();
		showsettingsx = (W / 2) - (int) mySettings[0].actor[0].getWidth() / 2;
		showsettingsy = (H / 2) - (int) settingsh / 2;
		Vector2 vTouch;
		int tx, ty;

		// Opening the other settings panel also closes this one.
		if (settingsup && (Gdx.input.justTouched() || bsettingsup || lang.backbutton == true))
		{
			vTouch = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			vTouch = gameStage.screenToStageCoordinates(vTouch);
			tx = (int) vTouch.x;
			ty = (int) vTouch.y;
			if (!(tx >= showsettingsx && tx <= (showsettingsx + (int) mySettings[0].actor[0].getWidth()) && ty >= showsettingsy && ty <= (showsettingsy + (int) settingsh)) || bsettingsup == true || lang.backbutton == true)
			{
				lang.backbutton = false;
				settingsup = false;
				for (int i = 0; i < numsettings; i++)
				{
					if (mySettings[i].type == 'C' || mySettings[i].type == 'H' || mySettings[i].type == 'P' || mySettings[i].type == 'U')
						mySettings[i].label.setVisible(false);

					mySettings[i].actor[0].setVisible(false);

					if (mySettings[i].type == 'C')
						mySettings[i].actor[1].setVisible(false);

				}

				FlushPreferences();

				// Changing perdeal marks every undo slot with 'X', so moves from before the change
				// cannot be undone.
				if (oldperdeal != perdeal)
				{
					for (int i = 0; i < maxundo; i++)
					{
						myUndo[i].source = 'X';
					}
					oldperdeal = perdeal;
				}

				for (int i=0; i < 52; i++)
				{
					deck[i].touchu = false;
					deck[i].touchd = false;
				}
				MyGui.setd = false;
				MyGui.setu = false;
			}
		}
		if (MyGui.setd && MyGui.setu)
		{
			// perdeal is remembered on opening so a change can be detected on close.
			oldperdeal = perdeal;
			MyGui.setd = false;
			MyGui.setu = false;
			settingsup = true;
			if (winner.onscreen == true)
			{ // May have to see settings instead of the winner screen.
				cheerssound.stop();
				winner.hideme(gameStage);
				hidewinner=true;
			}
		}

	}

	public void CheckUndo()
	{
		if (MyGui.undod && MyGui.undou)
		{
			MyGui.undod = false;
			MyGui.undou = false;

			// Undo is offered when moves remain above slot 0 or slot 0 still holds a move, and
			// never after the game is solved.
			if (undoindex != 0 || (undoindex == 0 && myUndo[0].source != 'X'))
			{
				if (solved == false)
					DoUndo();
			}
		}
	}
}
