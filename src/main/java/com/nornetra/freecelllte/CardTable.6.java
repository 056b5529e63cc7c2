package com.nornetra.freecelllte;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CardTable {
	
	private float cardtime;
	private boolean startcheers = false;
	private int maxundo;
	// cardf selects which card set (0 or 1) of each card's actors is shown.
	private int cardf = 0; 
	// image index can only be zero or one.
	private int imageindex; // zero is a landscape layout, one is portrait.
	private int newimageindex;
	private int newPi;
	private int newPj;
	private int newPk;
	private int overlap;
	private float w, h;
	private int W, H; // Integer width and height.
	private boolean solving = false;
	private boolean	solvable = false;
	private boolean wearemoving = false;	// We are moving a card object.
	private boolean solvingmove = false;
	private boolean newgame = false;
	private boolean hidewinner = false;
	private Card deck[] = new Card[52];
	private Undo myUndo[] = new Undo[64];
	private String settingsfilename;
	private String timerfilename;
	private String fontstring;
	private String usfontstring;
	private String timerstring;
	private String[] largeimagefilename;
	private String[] imagefilename;
	private TextureAtlas[] realatlas = new TextureAtlas[2];
	private TextureAtlas[] atlas = new TextureAtlas[2];
	private TextureAtlas settingsatlas;	
	private int undoindex;
	private boolean largecards;
	private Texture[] images;	
	private Image [][] imagesa;
	private int[] pile = new int[52];
	private int cardX[];
	private int cardY[];
	private int ocardX[];
	private int fixshade[];
	private int glowx[];
	private int glowy[];
	private int tableaux[];
	private int tableauy;
	private int foundationx[];
	private int foundationy = 0;
	private int freecellx[];
	private int tableau[][];
	public boolean loadsavedgame;
	public boolean savedleader;
	public boolean enablesound;
	private boolean enablemoving;
	private boolean settingsup;
	private boolean bsettingsup;
	private Texture [][] background;
	private Image [] backgroundc1;
	private Image [] backgroundc2;
	private TextureRegion[][] foundationregion;
	private Image[][] foundationactor;
	private TextureRegion[][] tableauregion;
	private Image[][] tableauactor;
	private TextureRegion[][] freecellregion;
	private Image[][] freecellactor;
	private TextureRegion[] glowregion;
	private Image[] glowactor;
	private SolGui MyGui;
	private Skin uiskin;	
	int wastex, wastey;
	public Label timerlabel;
	public long gametime;
	public long solvetime;
	public boolean solved;
	private Stage gameStage;
	public GameLang lang;
	public AssetManager assets;
	public Sound multisound;	
	public DoAnim winner;	
	public Sound cheerssound;
	
	/**
	 * Builds the 52 cards, then their actors for both layouts. Cards sit in suit blocks of 13:
	 * spades 0-12, hearts 13-25, clubs 26-38, diamonds 39-51. So index = block*13 + val-1, and
	 * deck[26] is the ace of clubs.
	 */
	public void InitDeck()
	{	
		for (int w=0; w<52; ++w) {
			deck[w] = new Card();
			// actor[set][layout] holds two card sets (picked by cardf) for each of the two layouts
			// (picked by imageindex).
			deck[w].actor = new Image[2][2];
			deck[w].infoundation = false;
		}
		
		for (int d=0; d<13; ++d) {
			deck[0+d].suit = 'S';
			deck[0+d].isred = false;
			deck[0+d].val = d+1;						
		} 

		for (int d=0; d<13; ++d) {
			deck[13+d].suit = 'H'; 
			deck[13+d].isred = true; 
			deck[13+d].val = d+1;
		}

		for (int d=0; d<13; ++d) {
			deck[26+d].suit = 'C'; 
			deck[26+d].isred = false;
			deck[26+d].val = d+1;
		}
		
		for (int d=0; d<13; ++d) {
			deck[39+d].suit = 'D'; 
			deck[39+d].isred = true;
			deck[39+d].val = d+1;
		}		
		
		// Build the file name of each card from its value and suit.
		for (int b=0; b<52; ++b) {
			
			// The file name joins value and suit, so val 12 in 'H' gives "queenhearts". Values
			// outside 1-13 leave the name unset.
			switch (deck[b].val) {
				case 1:	deck[b].cardfilename = "ace"; break;
				case 2:	deck[b].cardfilename = "2"; break;
				case 3:	deck[b].cardfilename = "3"; break;
				case 4:	deck[b].cardfilename = "4"; break;
				case 5:	deck[b].cardfilename = "5"; break;
				case 6:	deck[b].cardfilename = "6"; break;
				case 7:	deck[b].cardfilename = "7"; break;
				case 8:	deck[b].cardfilename = "8"; break;
				case 9:	deck[b].cardfilename = "9"; break;
				case 10: deck[b].cardfilename = "10"; break;
				case 11: deck[b].cardfilename = "jack"; break;
				case 12: deck[b].cardfilename = "queen"; break;
				case 13: deck[b].cardfilename = "king"; break;
				default: break;
			}
				
			switch (deck[b].suit) {
				case 'H':  deck[b].cardfilename+="hearts"; break;
				case 'C':  deck[b].cardfilename+="clubs"; break;
				case 'D':  deck[b].cardfilename+="diamonds"; break;
				case 'S':  deck[b].cardfilename+="spades"; break;				
				default: break;
			}
		}
					
		// Pick the font for the current language.
		fontstring = "font"+settingsfilename;			
		usfontstring = "font"+settingsfilename;
			
		// Some language codes swap in another font prefix, and the later checks win. usfontstring
		// always keeps the plain font.
		if ((lang.standard == 16) || (lang.standard == 34)) {
			fontstring = "font-hi"+settingsfilename;
		}
		
		if ((lang.standard == 28) || (lang.standard == 29) || (lang.standard==30)) {
			fontstring = "font-cy"+settingsfilename;
		}
		
		if (lang.standard == 31) {
			fontstring = "font-th"+settingsfilename;
		}
		
		timerstring = "font"+timerfilename;
		
		// Load our atlas's.
		realatlas[0] = assets.get(imagefilename[0], TextureAtlas.class);
		realatlas[1] = assets.get(largeimagefilename[0], TextureAtlas.class);		
		
		imageindex = 0;
		// Both layouts read the same atlas, chosen by largecards. The layouts differ only in the
		// sizes taken from cardX, cardY and ocardX.
		while (imageindex < 2) {
		// Pick the small or large card atlas.
			if (!largecards) 
				atlas[imageindex] = realatlas[0];
			else
				atlas[imageindex] = realatlas[1];
		
			// Create the cards.
			for (int b=0; b<52; ++b) {				
				String filename = deck[b].cardfilename;
					
				// The second card set uses its own image for the face cards.
				if (deck[b].cardfilename.contains("jack") ||
						deck[b].cardfilename.contains("queen") ||
							deck[b].cardfilename.contains("king") ) {
					
					// Only jack, queen and king get a separate region in set 1, such as
					// "kingspades2". Every other card uses the same region in both sets.
					filename = deck[b].cardfilename+"2";
				}
					
				deck[b].actor[0][imageindex] = new Image(atlas[imageindex].findRegion(deck[b].cardfilename));
				deck[b].actor[1][imageindex] = new Image(atlas[imageindex].findRegion(filename));
				deck[b].actor[0][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				gameStage.addActor(deck[b].actor[0][imageindex]);
				deck[b].actor[1][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				gameStage.addActor(deck[b].actor[1][imageindex]);

				// Every card actor starts hidden. DealTable shows only actor[cardf][imageindex].
				deck[b].actor[0][imageindex].setVisible(false);
				deck[b].actor[0][imageindex].setOrigin(0,0);
				deck[b].actor[1][imageindex].setVisible(false);
				deck[b].actor[1][imageindex].setOrigin(0,0);
			
				// Set the touch flags.
				deck[b].touchu = false;
				deck[b].touchd = false;
				deck[b].drag = false;
				deck[b].dragx = 0;
				deck[b].dragy = 0;
				deck[b].ox = 0;
				deck[b].oy = 0;
				deck[b].dtime = 0;
				deck[b].SetupTouch(imageindex);

				// Create a white glow indicator.
				glowregion[imageindex] = atlas[imageindex].findRegion("glow");
				glowactor[imageindex] = new Image(glowregion[imageindex]);
				gameStage.addActor(glowactor[imageindex]);
				
				glowactor[imageindex].setVisible(false);
				glowactor[imageindex].setSize((cardX[imageindex]+ocardX[newimageindex])*1.1f,(cardY[imageindex]+ocardX[newimageindex])*1.05f);
				glowactor[imageindex].setOrigin(0,0);
			} 
			
			// Create the foundations.
			for (int f=0; f<4; ++f) {
				String frame = ("foundation"+f);
				foundationregion[f][imageindex] = atlas[imageindex].findRegion(frame);
				foundationactor[f][imageindex] = new Image(foundationregion[f][imageindex]);
				gameStage.addActor(foundationactor[f][imageindex]);
				
				foundationactor[f][imageindex].setVisible(false);
				foundationactor[f][imageindex].setSize(cardX[imageindex], cardY[imageindex]-ocardX[imageindex]);
				foundationactor[f][imageindex].setOrigin(0,0);
			}
			
			// Create the tableaus.
			for (int t=0; t<8; ++t) {
				tableauregion[t][imageindex] = atlas[imageindex].findRegion("tableau");
				tableauactor[t][imageindex] = new Image(tableauregion[t][imageindex]);
				gameStage.addActor(tableauactor[t][imageindex]);

				tableauactor[t][imageindex].setVisible(false);
				tableauactor[t][imageindex].setSize(cardX[imageindex]-ocardX[imageindex], cardY[imageindex]-ocardX[imageindex]);
				tableauactor[t][imageindex].setOrigin(0,0);
			}
			
			// Create the free cells.
			for (int f=0; f<4; ++f) {
				freecellregion[f][imageindex] = atlas[imageindex].findRegion("flipped");
				freecellactor[f][imageindex] = new Image(freecellregion[f][imageindex]);
				gameStage.addActor(freecellactor[f][imageindex]);
				
				freecellactor[f][imageindex].setVisible(false);
				freecellactor[f][imageindex].setSize(cardX[imageindex]-ocardX[imageindex], cardY[imageindex]-ocardX[imageindex]);	
				freecellactor[f][imageindex].setOrigin(0,0);
			}				
			
			// If the card is larger than the foundation we fix it here.
			fixshade[imageindex] = (int) (deck[0].actor[cardf][imageindex].getHeight() - foundationactor[0][imageindex].getHeight());
				
			// We also do the glow offsets here.
			glowx[imageindex] = (int) (((float) glowactor[imageindex].getWidth()-foundationactor[0][imageindex].getWidth())/2.0f);					
			glowy[imageindex] = (int) (((float) glowactor[imageindex].getHeight()-foundationactor[0][imageindex].getHeight())/2.0f);

			++imageindex;
		}
		
		// Set up the backgrounds.
		
		background[0][0] = assets.get("data/background1l.jpg", Texture.class);
		backgroundc1[0] = new Image(background[0][0]);				
		backgroundc1[0].setOrigin(0, 0);				
		backgroundc1[0].setZIndex(0);
		backgroundc1[0].setVisible(false);
		gameStage.addActor(backgroundc1[0]);
		
		background[0][1] = assets.get("data/background1p.jpg", Texture.class);
		backgroundc1[1] = new Image(background[0][1]);				
		backgroundc1[1].setOrigin(0, 0);				
		backgroundc1[1].setZIndex(0);
		backgroundc1[1].setVisible(false);
		gameStage.addActor(backgroundc1[1]);		
				
		background[1][0] = assets.get("data/background2l.jpg", Texture.class);
		backgroundc2[0] = new Image(background[1][0]);				
		backgroundc2[0].setZIndex(0);
		backgroundc2[0].setOrigin(0, 0);				
		backgroundc2[0].setVisible(false);
		gameStage.addActor(backgroundc2[0]);
		
		background[1][1] = assets.get("data/background2p.jpg", Texture.class);
		backgroundc2[1] = new Image(background[1][1]);				
		backgroundc2[1].setZIndex(0);
		backgroundc2[1].setOrigin(0, 0);				
		backgroundc2[1].setVisible(false);
		gameStage.addActor(backgroundc2[1]);
		
		// Set up the images.
		for (int g=1; g<4; ++g) {
			String imagefile = "data/image"+g+"s.jpg";
			
			images[g-1] = assets.get(imagefile, Texture.class);					
	
			imagesa[g-1][0] = new Image(images[g-1]);
			imagesa[g-1][1] = new Image(images[g-1]); 	
			
			imagesa[g-1][0].setZIndex(0);
			imagesa[g-1][0].setOrigin(0, 0);				
			imagesa[g-1][0].setVisible(false);					
			gameStage.addActor(imagesa[g-1][0]);
			
			imagesa[g-1][1].setZIndex(0);
			imagesa[g-1][1].setOrigin(0, 0);				
			imagesa[g-1][1].setVisible(false);					
			gameStage.addActor(imagesa[g-1][1]);
		}
				
		// Create our winner object.
		winner.addactor(gameStage);
		// Create and setup the settings object.
		InitSettings();
		InitBSettings();
		InitISettings();
		InitLeader();
		imageindex = 1;
		// Create our Sol GUI icons: shuffle, undo, settings, up, down and leader.
		MyGui = new SolGui();
		
		MyGui.shuffleregion = settingsatlas.findRegion(settingsfilename+"shuffle");				
		MyGui.shuffleactor = new Image(MyGui.shuffleregion);
		MyGui.shuffleactor.setVisible(true);
		MyGui.shuffleactor.setZIndex(300);
		MyGui.shuffleactor.setOrigin(0,0);		
		gameStage.addActor(MyGui.shuffleactor);

		MyGui.undoregion = settingsatlas.findRegion(settingsfilename+"undo");
		MyGui.undoactor = new Image(MyGui.undoregion);
		MyGui.undoactor.setVisible(true);
		MyGui.undoactor.setZIndex(300);
		MyGui.undoactor.setOrigin(0,0);
		gameStage.addActor(MyGui.undoactor);
		
		MyGui.settingsregion = settingsatlas.findRegion(settingsfilename+"settings");
		MyGui.settingsactor = new Image(MyGui.settingsregion);
		MyGui.settingsactor.setVisible(true);
		MyGui.settingsactor.setZIndex(300);
		MyGui.settingsactor.setOrigin(0,0);
		gameStage.addActor(MyGui.settingsactor);
		
		MyGui.upregion = settingsatlas.findRegion(settingsfilename+"up");
		MyGui.upactor = new Image(MyGui.upregion);
		MyGui.upactor.setVisible(true);
		MyGui.upactor.setZIndex(321);
		MyGui.upactor.setOrigin(0,0);
		gameStage.addActor(MyGui.upactor);
		
		MyGui.downregion = settingsatlas.findRegion(settingsfilename+"down");
		MyGui.downactor = new Image(MyGui.downregion);
		MyGui.downactor.setVisible(false);
		MyGui.downactor.setZIndex(321);
		MyGui.downactor.setOrigin(0,0);
		gameStage.addActor(MyGui.downactor);

		MyGui.leaderregion = settingsatlas.findRegion(settingsfilename+"leader");
		MyGui.leaderactor = new Image(MyGui.leaderregion);
		MyGui.leaderactor.setVisible(true);
		MyGui.leaderactor.setZIndex(300);
		MyGui.leaderactor.setOrigin(0,0);
		gameStage.addActor(MyGui.leaderactor);
		
		MyGui.InitGui();
		
		// Get the game size.
		w = GetGameWidth();
		h = GetGameHeight();

		W = (int) w;
		H = (int) h;		
		
// Width greater than height picks landscape (0). A square screen counts as portrait (1).
if (W>H) {
	newimageindex  = 0;
} else {
	newimageindex = 1;
}	

		// Position the tableau.
		CalcTableLayout();				
		
		// imageindex takes the new layout only after CalcTableLayout has run.
		imageindex = newimageindex; 

		// Create a timer label.
		timerlabel = new Label("0:00:00",uiskin,timerstring,"white");
		timerlabel.setVisible(false);
		timerlabel.setOrigin(0,0);
		timerlabel.setZIndex(400);
		gameStage.addActor(timerlabel);
	}
	
	/**
	 * Starts a new game: resets timers, undo and solve flags, deals a fresh pile into the tableau
	 * and, if moving is enabled, animates the deal.
	 */
	public void DealTable()
	{	
		savedleader = false; // We have just started a new game, clear the flag.
		solvetime = 0;
		gametime = System.currentTimeMillis();
		// The cheers sound is stopped only if a win started it.
		if (startcheers == true) {
			cheerssound.stop();
		}
		hidewinner = false;
		winner.hideme(gameStage); // If the top ten is showing make it invisible.		
		startcheers = false;
		newgame = false;
		cardtime = 0.5f;
		undoindex = 0;
	
		// Clear out the undo.
		for (int u=0; u<maxundo; ++u)
			myUndo[u].source = 'X';
	
		// Set up our solved flags.
		solved = false;
		solvable = false;
		solving = false;
		solvingmove = false;
	
		// Reset the pile and deck.
		NewPile();				
	
		// Deal the table.
		newPk = 0x33;
	
		// Deal six cards to each of the eight tableau piles.
		for (newPi=0x00; newPi<8; ++newPi) {
			for (newPj=0x00; newPj<0x06; ++newPj) {
				tableau[newPi][newPj] = pile[newPk];
				// 999 marks a pile slot whose card has been dealt.
				pile[newPk] = 999;
				--newPk;
			}
		}
	
		// Put the last four cards on the first four tableau piles.
		for (newPi=0x00; newPi<4; ++newPi) {
			tableau[newPi][0x06] = pile[newPk];
			pile[newPk] = 999;
			--newPk;
		}
	
		settingsup = false;				
		bsettingsup = false;
	
		// With moving disabled, only the tableau data is dealt and no actor is shown or moved.
		if (enablemoving) {
		// Put the cards in the tableau.
			if ((enablesound) && (loadsavedgame))
				multisound.play();
		
			wearemoving = true;				
					
			for (int p=0; p<4; ++p) {
				foundationactor[p][imageindex].setVisible(true);
				foundationactor[p][imageindex].setX(foundationx[p]);	
				foundationactor[p][imageindex].setY(foundationy+fixshade[imageindex]);
				foundationactor[p][imageindex].setZIndex(1);				
			}	
			
			for (int p=0; p<4; ++p) {
				freecellactor[p][imageindex].setVisible(true);
				freecellactor[p][imageindex].setX(freecellx[p]);
				freecellactor[p][imageindex].setY(foundationy+fixshade[imageindex]);	
				freecellactor[p][imageindex].setZIndex(1);				
			}
		
			for (int p=0; p<8; ++p) {
				tableauactor[p][imageindex].setVisible(true);
				tableauactor[p][imageindex].setX(tableaux[p]);				
				tableauactor[p][imageindex].setY(tableauy+fixshade[imageindex]);
				tableauactor[p][imageindex].setZIndex(1);				
			}
					
			for (int s=0; s<8; ++s) {
	 			
				// The walk stops at the first 999. Each tableau row must hold 999 after its last
				// card, or the loop runs past the dealt cards.
				for (int o=0; tableau[s][o] != 999; ++o) {
	 			
	 				deck[tableau[s][o]].actor[cardf][imageindex].setVisible(true);
	 				// Each card starts at the waste position, so the deal looks like cards flying
	 				// out from there.
	 				deck[tableau[s][o]].actor[cardf][imageindex].setX(wastex);				
	 				deck[tableau[s][o]].actor[cardf][imageindex].setY(wastey);
	 				// Z order rises with depth in the pile, so each card covers the one above it.
	 				// 52 keeps cards above the placeholders at z 1.
	 				deck[tableau[s][o]].actor[cardf][imageindex].setZIndex(52+o);	
	 				// Slide the card from the waste position to its tableau place.
	 				deck[tableau[s][o]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[s], tableauy-overlap*o, 0.45f));
	 			}				
			}			
		}
			
		System.out.println("dealtable");				
	}
}
