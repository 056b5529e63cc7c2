package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.lang.reflect.Array;

/**
 *         Class to handle the game table and define all the states
 *         of the program
 */
public class CardTable {

	// SpriteBatch provides efficient drawing
	private SpriteBatch batch;
	private boolean testwin;
	private int foundation[][] = new int[4][52];
	private int foundationx[] = new int[4]; // foundation card x[i]
	private int foundationy;
	private int tableau[][] = new int[8][52];
	private int tableaux[] = new int[8]; // tableau card x[i]
	private int tableauy; // tableau card y
	private int freecells[] = new int[4];
	private int freecellx[] = new int[4]; // freecell card x[i]
	private boolean freecellb[] = new boolean[4]; // true if there is a card in
													// the cell
	private long leaderboard[] = new long[10];
	private int leaderh;
	private int numleader; // number of leaderboard entries
	private boolean startcheers;
	private float cardtime; // time of card moves

	private boolean tableaub[] = new boolean[8]; // true if there is a card
													// touched in this stack
	private int[] cardX = new int[2];
	private int[] cardY = new int[2];
	private int[] ocardX = new int[2]; // overlap of card in x and y direction
	private long mytimer;

	private boolean matchfound;
	private int newimageindex;
	private int largebindex;
	private int largesindex;
	private TextureAtlas settingsatlas;
	private Skin uiskin;
	private boolean wearemoving;
	private boolean wearedragged;
	private boolean domultiple;
	private boolean badcolor; // flag to show black and red in same pile
	private char[] aces = new char[4];
	private int dragcard;
	private int dx, dy;
	private int cardf;
	private int blankX; // blank space x[i,j]
	private int blankY; // blank space y[i,j]
	private TextureAtlas[] atlas = new TextureAtlas[2];
	private TextureAtlas[] realatlas = new TextureAtlas[2];
	private String[] imagefilename = new String[2];
	private String[] largeimagefilename = new String[2];

	private Rectangle srect, drect; // source and destination rectangles
	private Rectangle gsrect;
	private Rectangle gdrect;

	public int width, height; // game width and height
	public boolean enablesound;
	public DoAnim winner;
	public long gametime;
	public boolean savegames;
	public boolean loadsavedgame;
	private int showX;
	public ActionResolver androidservices;
	public boolean showmyad;
	public boolean menuup;
	public boolean savedleader;
	public OrthographicCamera camera;
	public Sound multisound;
	public Sound menusound;
	public Sound cheerssound;
	public Label timerlabel;
	private String timerstring;
	public boolean autofinish;
	public Preferences prefs;

	private Card[] deck = new Card[52];
	private boolean hidewinner;
	private Texture[][] background = new Texture[5][2];
	private Image[] backgroundc1 = new Image[2];
	private Image[] backgroundc2 = new Image[2];
	private Texture[] images = new Texture[3];
	private Image[][] imagesa = new Image[3][2];
	private TextureRegion[][] foundationregion = new TextureRegion[4][2];
	private Image[][] foundationactor = new Image[4][2];
	private TextureRegion[][] tableauregion = new TextureRegion[8][2];
	private Image[][] tableauactor = new Image[8][2];
	private TextureRegion[][] freecellregion = new TextureRegion[4][2];
	private Image[][] freecellactor = new Image[4][2];
	// glow properties
	private boolean enableglow;
	private TextureRegion[] glowregion = new TextureRegion[2];
	private Image[] glowactor = new Image[2];
	private int[] fixshade = new int[2];

	// settings file data
	private String settingsfilename;
	private String timerfilename;
	private int numsettings; // number of settings items
	private int numbsettings; // number of back setting items
	private int numisettings; // number of image setting items
	private Settings[] mySettings = new Settings[22]; // Number of Settings
														// Items
	private Settings[] myBSettings = new Settings[12]; // Number of Back Items
	private Settings[] myISettings = new Settings[8]; // Number of Image Items

	private Settings[] myLeader = new Settings[14]; // leader Board items

	private int showsettingsx;
	private int newPi, newPj, newPk, newPm;

	private boolean settingsup;

	// control for menu up and screen sizing
	private int maxundo; // max of 64 steps in undo
	private int undoindex; // current undo location
	private Undo[] myUndo = new Undo[64];
	/*
	 * EnableMoving: Allows user to move cards with finger DealLeft: Deal
	 * left-right or right-left FingerCenter: Center card move on finger
	 */
	private boolean enablemoving, dealleft, fingercenter;
	private boolean enabletimer;
	private float w, h;
	private int W, H;
	private float guix;
	private int overlap;
	private int[] glowx = new int[2];
	private int[] glowy = new int[2];
	private int top10;
	private int[] pile = new int[52];

	private int highz;
	int wastex, wastey; // tracking of waste card x[i,j]
	private boolean largecards, backcolor1,
			backcolor2, allowtap, touchcolor;
	private boolean backimage1, backimage2, backimage3;

	private float screendens; // screen density

	private Stage gameStage;
	public GameLang lang;
	public boolean solved;
	public long solvetime;
	private boolean solvable;
	private boolean solving, solvingmove, found;
	private String usfontstring;
	private String fontstring;
	private int seconds;

	public int bheight;
	private boolean dealad;
	private int oldperdeal;
	private SolGui MyGui = new SolGui();

	private int perdeal;
	private int settingsx, settingshy, settingsi, settingsy;
	private int settingsbx, settingsby;

	private int showsettingsy;
	private int settingsih, settingsbh, settingsh;
	private boolean bsettingsup, leaderup, newgame;
	public AssetManager assets;

	private int imageindex;

	/* Constructor for Screen
	 */
	public CardTable(GameLang lang) {
		bheight = 0;
		testwin = false;
		this.lang = lang;
		
		this.assets = new AssetManager();
		// preload shared sound files
		assets.load("data/sounds/multicards.mp3", Sound.class);
		assets.load("data/sounds/menu.mp3", Sound.class);
		assets.load("data/sounds/cheerloop.mp3", Sound.class);
		
		assets.load("data/background1l.jpg", Texture.class);
		assets.load("data/background1p.jpg", Texture.class);
		assets.load("data/background2l.jpg", Texture.class);
		assets.load("data/background2p.jpg", Texture.class);
		for (int i = 1; i < 4; i++)
			assets.load("data/image" + i + "s.jpg", Texture.class);
		assets.load("data/settings/pack", TextureAtlas.class);
		// imagefilename and largeimagefilename are empty until setFiles fills them, so it must run
		// before they are queued.
		setFiles();
		assets.load(imagefilename[0], TextureAtlas.class);
		assets.load("data/settings/uiskin.json", Skin.class);
		assets.load(largeimagefilename[0], TextureAtlas.class);
		winner = new DoAnim(this);
	}


	/**
	 * Returns 1.1 once the AssetManager reports every queued asset loaded. Otherwise it returns
	 * the 0..1 fraction, so callers can tell "finished" apart from a progress of 1.
	 */
	public float checkProgress() {
		if (this.assets.update())
			return (float) 1.1;
		else
			return (this.assets.getProgress());
	}

	public void InitTable() {
		top10 = 10;
		solvetime = 0;

		// InitTable reads assets with get, which fails for anything not yet loaded. Call it only
		// after checkProgress has reported completion.
		multisound = assets.get("data/sounds/multicards.mp3", Sound.class);
		multisound.stop();
		menusound = assets.get("data/sounds/menu.mp3", Sound.class);
		menusound.stop();

		// libGDX density is a scale where 1.0 means 160 dpi, so this gives dots per inch. For
		// example, density 2.0 gives 320.
		screendens = Gdx.graphics.getDensity() * 160;

		mytimer = System.currentTimeMillis();
		seconds = 0;
		dealad = false;
		showmyad = false; // show my ad
		hidewinner = false;

		// Set the card face for foundation card assignments
		aces[0] = 'H';
		aces[1] = 'C';
		aces[2] = 'D';
		aces[3] = 'S';

		// z-height sorting
		highz = 420;
		
		startcheers = false;
		hidewinner = false;
		solvable = false;
		solved = false;
		solving = false;
		solvingmove = false;
		badcolor = false;
		undoindex = 0;
		// maxundo must not exceed the 64 slots of myUndo. Every slot gets a fresh Undo so none is
		// null, and 'X' with zero indexes is the reset state.
		maxundo = 64;
		for (int i = 0; i < maxundo; i++) {
			myUndo[i] = new Undo();
			myUndo[i].source = 'X';
			myUndo[i].sindex = 0;
			myUndo[i].dest = 'X';
			myUndo[i].dindex = 0;
			myUndo[i].cardid = 0;
			myUndo[i].time = 0.0f;
		}

		setScreenSize();
				
		// Create the game stage and catch "back" button
		w = this.GetGameWidth();
		h = this.GetGameHeight();

		W = (int) w;
		H = (int) h;

		gameStage = new Stage() {

			public boolean keyDown(int keycode) {

				// Android back and desktop Escape are both reported through lang.backbutton.
				// Calling super still passes the key to stage listeners.
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE)
					lang.backbutton = true;
				return super.keyDown(keycode); // keep the chain of
												// responsibility going
			};

			public boolean keyUp(int keycode) {
				// Key-up is always reported unhandled and never reaches stage actors.
				return false;

			}
		};

		// Modified for keyboard input section and back key
		Gdx.input.setInputProcessor(gameStage);
		// Keeps Android from closing the app on back so the flag above can be acted on.
		Gdx.input.setCatchBackKey(true);

		// Get camera and batch ready
		camera = new OrthographicCamera(w, h);
		// The camera is centred on half the game width.
		camera.position.set(w / 2, w / 2, 0);
		gameStage.getViewport().setCamera(camera);

		batch = new SpriteBatch();

		// initialize source and destination rectangles
		srect = new Rectangle();
		drect = new Rectangle();

		// initialize source and destination rectangles
		gsrect = new Rectangle();
		gdrect = new Rectangle();

		this.prefs = Gdx.app.getPreferences("freecelllte");
		// top10 must not exceed the 10 slots of leaderboard. Missing keys read as 0.
		for (int i = 0; i < top10; i++)
			leaderboard[i] = prefs.getLong("leader" + i, 0);

		// Get stored preferences or use defaults
		this.cardf = prefs.getInteger("cardf", 1);
		this.enablemoving = prefs.getBoolean("enablemoving", true);
		this.dealleft = prefs.getBoolean("dealleft", false);
		this.fingercenter = prefs.getBoolean("fingercenter", false);
		this.enablesound = prefs.getBoolean("enablesound", true);
		this.enableglow = prefs.getBoolean("enableglow", true);
		this.enabletimer = prefs.getBoolean("enabletimer", false);
		this.menuup = prefs.getBoolean("menuup", true);
		this.allowtap = prefs.getBoolean("allowtap", true);
		this.touchcolor = prefs.getBoolean("touchcolor", true);
		this.savedleader = prefs.getBoolean("savedleader", false);
		savegames = prefs.getBoolean("savegames", true);
		loadsavedgame = prefs.getBoolean("loadsavedgame", false);
		autofinish = prefs.getBoolean("autofinish", true);
		backimage1 = prefs.getBoolean("backimage1", false);
		backimage2 = prefs.getBoolean("backimage2", false);
		backimage3 = prefs.getBoolean("backimage3", false);
		backcolor1 = prefs.getBoolean("backcolor1", true);
		backcolor2 = prefs.getBoolean("backcolor2", false);
		// FlushPreferences always writes "savegames", so its absence marks a first run. A first
		// run takes largecards from the language default and sets cardf to 0 instead of the stored
		// default of 1.
		if(prefs.contains("savegames"))
			largecards = prefs.getBoolean("largecards", false);
		else {
			this.largecards = lang.setlarge; // based on language as default
			cardf = 0;
		}
		
		wearemoving = false;
		cardtime = 0.5f;
		wearedragged = false;
		domultiple = false;
		// 99 lies outside deck indexes 0..51.
		dragcard = 99;
		dx = 0;
		dy = 0;
		this.settingsup = false; // whether settings are up
		this.bsettingsup = false; // where back settings are up
		this.leaderup = false; // whether leaderboard is up

	}
	
	/*
	* Set sizes of game width, height and other parameters
	*/
	private void setScreenSize() {
		int screenw = Gdx.graphics.getWidth();
		int screenh = Gdx.graphics.getHeight();
		// The short side is fixed at 720 (small) or 1200 virtual units, and the long side scales
		// by the same ratio to keep the aspect. For example, 1920x1080 is not small, so height
		// 1200, ratio ≈ 1.111 and width 2133.
		boolean isSmall = doSmall();
		float ratio;
		if(screenw > screenh) {
			if(isSmall)
				this.height = 720;
			else
				this.height = 1200;
			ratio = (float) this.height/(float) screenh;
			this.width = (int) (screenw * ratio);
		}
		else {
			if(isSmall)
				this.width = 720;
			else
				this.width = 1200;
			ratio = (float) this.width/(float) screenw;
			this.height = (int) (screenh * ratio);
		}
	}
	
	/*
	* True for small mobile devices (short side of 620 pixels or less)
	*/
	private boolean doSmall() {
		boolean retval = false;
		int tw = Gdx.graphics.getWidth();
		int th = Gdx.graphics.getHeight();
		if(tw > th) {
			if(th <= 620)
				retval = true;
		}
		else {
			if(tw <= 620)
				retval = true;
		}
		return retval;
	}
	
	/**
	 * Chooses atlas names and card face sizes in virtual units by screen class. The 1280 packs go
	 * with the 720 layout and the 1920 packs with the 1200 one.
	 */
	private void setFiles() {
		if(doSmall()) {
			imagefilename[0] = "data/packedimages1280/pack";
			largeimagefilename[0] = "data/packedimages1280b/pack";
			cardX[0] = 122; // card face x
			cardY[0] = 177; // card face y
			ocardX[0] = 3; // overlap width
			imagefilename[1] = "data/packedimages1280/pack";
			largeimagefilename[1] = "data/packedimages1280b/pack";
			cardX[1] = 79; // large card face x
			cardY[1] = 115; // large card face y
			ocardX[1] = 3; // overlap width of large cards
			settingsfilename = "800";
			timerfilename = "1200";
			this.SettingsInfo(81,8, 0,8, 81,8);		// card settings
		}
		else {
			imagefilename[0] = "data/packedimages1920/pack";
			largeimagefilename[0] = "data/packedimages1920b/pack";
			cardX[0] = 200; // card face x
			cardY[0] = 290; // card face y
			ocardX[0] = 3; // overlap width
			imagefilename[1] = "data/packedimages1920/pack";
			largeimagefilename[1] = "data/packedimages1920b/pack";
			cardX[1] = 134; // large card face x
			cardY[1] = 195; // large card face y
			ocardX[1] = 3; // overlap width of large cards
			settingsfilename = "1200";
			timerfilename = "1200";
			this.SettingsInfo(135,14, 0,14, 135,14);		// card settings
		}
		
		// setFiles runs from the constructor, before InitTable, so width and height must be
		// computed here before the shrink check reads them.
		this.setScreenSize();
		// if 8.125 card widths are wider than the longer screen side, then shrink card
		float cardsw = cardX[0] * 8.125f; // 8 card widths
		float screenw;
		if(width < height)
			screenw = height;
		else
			screenw = width;
		if ((int) cardsw > screenw) {
			float ratio = screenw / 8.35f / cardX[0];
			float newx = cardX[0] * ratio;
			float newy = cardY[0] * ratio;
			cardX[0] = Math.round(newx);
			cardY[0] = Math.round(newy);
		}
	}
	
	/*
	 * Rebuild the card images from the small or large card atlas
	 */
	private void changeLargeCards() {
		int i, j;
		for (i = 0; i < 2; i++) {
			if (!largecards) {
				atlas[i] = realatlas[0];	// use small cards
			} else {
				atlas[i] = realatlas[1];	// use large cards
			}
			for (j = 0; j < 52; j++) {
				// Old actors lose their listeners and leave the stage before being replaced, so
				// stale images do not stay drawn or answer touches.
				if (deck[j].actor[0][i] != null) {
					deck[j].actor[0][i].clearListeners();
					deck[j].actor[0][i].remove(); // remove card
				}
				deck[j].actor[0][i] = new Image(
						atlas[i].findRegion(deck[j].cardfilename));
				String foundfile;
				// Jack, queen and king use a region with a "2" suffix for their second image.
				// Other cards reuse the same region.
				if (deck[j].cardfilename.contains("jack")
						|| deck[j].cardfilename.contains("queen")
						|| deck[j].cardfilename.contains("king"))
					foundfile = deck[j].cardfilename + "2";
				else
					foundfile = deck[j].cardfilename;

				if (deck[j].actor[1][i] != null) {
					deck[j].actor[1][i].clearListeners();
					deck[j].actor[1][i].remove(); // remove card
				}
				deck[j].actor[1][i] = new Image(atlas[i].findRegion(foundfile));

				// Size is the card face plus the overlap width on both axes.
				deck[j].actor[0][i].setSize(cardX[i] + ocardX[imageindex],
						cardY[i] + ocardX[imageindex]);
				gameStage.addActor(deck[j].actor[0][i]);
				deck[j].actor[1][i].setSize(cardX[i] + ocardX[imageindex],
						cardY[i] + ocardX[imageindex]);
				gameStage.addActor(deck[j].actor[1][i]);
				deck[j].actor[0][i].setVisible(true);
				deck[j].actor[0][i].setOrigin(0, 0);
				deck[j].actor[1][i].setVisible(true);
				deck[j].actor[1][i].setOrigin(0, 0);

				// Touch and drag state is cleared because the new actors start untouched.
				// SetupTouch runs after the actors exist.
				deck[j].touchu = false;
				deck[j].touchd = false;
				deck[j].drag = false;
				deck[j].dragx = 0;
				deck[j].dragy = 0;
				deck[j].ox = 0;
				deck[j].oy = 0;
				deck[j].dtime = 0;
				deck[j].SetupTouch(i);
			}
		}
	}

	/**
	 * Leaderboard entries, savedleader and loadsavedgame are not written here.
	 */
	public void FlushPreferences() {
		prefs.putInteger("cardf", cardf);
		prefs.putBoolean("enablemoving", enablemoving);
		prefs.putBoolean("dealleft", dealleft);
		prefs.putBoolean("fingercenter", fingercenter);
		prefs.putBoolean("enablesound", enablesound);
		prefs.putBoolean("enableglow", enableglow);
		prefs.putBoolean("enabletimer", enabletimer);
		prefs.putBoolean("menuup", menuup);
		prefs.putBoolean("allowtap", allowtap);
		prefs.putBoolean("touchcolor", touchcolor);
		prefs.putBoolean("savegames", savegames);
		prefs.putBoolean("autofinish", autofinish);
		prefs.putBoolean("backimage1", backimage1);
		prefs.putBoolean("backimage2", backimage2);
		prefs.putBoolean("backimage3", backimage3);
		prefs.putBoolean("backcolor1", backcolor1);
		prefs.putBoolean("backcolor2", backcolor2);
		prefs.putBoolean("largecards", largecards);
		prefs.flush();
	}

}
