/*
 * Runs one FreeCell game on a libGDX Stage. The constructor queues the assets, checkProgress loads
 * them, and then InitTable and InitDeck build the stage, the card actors, the pile placeholders,
 * the toolbar and the option panels before DealTable or LoadTable fills the pile arrays. Each
 * frame DrawTable turns taps, drags and panel touches into moves. Then, when nothing is animating,
 * it hides every actor and shows again only what the arrays hold. Every move goes through
 * UndoAndTime, which times its animation and pushes it onto the myUndo history that DoUndo
 * reverses. Most methods share the scratch fields newPi, newPj, newPk and newPm.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import java.util.Random;

/**
 *         Class to handle the game table and define all the states
 *         of the program
 *
 * Holds the 52-card deck and its shuffled order, the 8 tableau columns, 4 free cells and 4
 * foundations, and their card actors. Builds the settings, background-settings, interface-settings
 * and leaderboard panels from the language and option fields, lays them out and handles their
 * taps, one entry per row. Reverses moves from the myUndo history.
 * Every pile array uses 999 for an empty slot. A tableau or foundation row holds its cards from
 * index 0 upward with no gaps, and the first 999 ends the pile. The row after the last card must
 * hold 999 because several loops read one row ahead.
 */
public class CardTable {

	// SpriteBatch provides efficient drawing
	private SpriteBatch batch;
	/**
	 * When true, DrawTable calls CheckSolved even though the table is not yet solvable.
	 * CheckSolved then marks the game won whatever the piles hold and clears this flag again, so
	 * one setting forces exactly one win.
	 */
	private boolean testwin;
	//vars based on layout concerning the cards positions and the rows they are in
	/**
	 * 999 marks an empty slot here and in tableau and freecells. It lies outside the card range 0
	 * to 51, so it never matches a card.
	 * Piles are rows of card ids, filled from index 0, with 999 in every unused slot; the scans
	 * below stop at the first 999.
	 */
	private int foundation[][] = new int[4][52]; //holds playing cards // 0 to 3
	/**
	 * Left x of each foundation pile. CalcTableLayout recomputes it for the current orientation
	 * and the dealleft option, and drawing, drop tests and undo animations all read it.
	 */
	private int foundationx[] = new int[4]; // foundation card x[i]
	/**
	 * Shared y of the whole upper row. Foundation and free cell cards are placed at this y, while
	 * their empty placeholders are placed fixshade higher so their top edges line up with a card's
	 * top edge.
	 */
	private int foundationy;
	//keep track of where cards are
	private int tableau[][] = new int[8][52]; //holds playing cards // 0 to 7
	/**
	 * Left x of each of the 8 columns, set by CalcTableLayout. Cards of column i are drawn at
	 * tableaux[i] and stepped down from tableauy by overlap per row.
	 */
	private int tableaux[] = new int[8]; // tableau card x[i]
	//positions of the cards...
	private int tableauy; // tableau card y
	/**
	 * Tableau, free cells and foundations hold indices into deck, and 999 marks an empty slot.
	 * A freecell holding 999 is empty.
	 */
	private int freecells[] = new int[4]; //free Cells in card table // 0 to 3
	/**
	 * Left x of each free cell, set by CalcTableLayout. With dealleft the free cells and the
	 * foundations swap sides of the upper row.
	 */
	private int freecellx[] = new int[4]; // freecell card x[i]
	/**
	 * Marks the free cells that StartBadColor darkened or greyed when a run too long for the free
	 * spaces is held. DoCardColor reads these marks to keep the tint while the card is held and to
	 * restore white once no card is pressed.
	 */
	private boolean freecellb[] = new boolean[4]; // true if there is a card in
													// the cell
	private long leaderboard[] = new long[10];
	/**
	 * Sum of the heights of every leaderboard row image, built by InitLeader. DrawLeader and
	 * CheckLeader use it to centre the panel vertically and to tell taps inside it from taps
	 * outside.
	 */
	private int leaderh;
	private int numleader; // number of leaderboard entries
	/**
	 * Set once the looping cheer sound has started for a win. CheckSolved uses it to start the
	 * loop only once, and DealTable uses it to know that the loop must be stopped.
	 */
	private boolean startcheers;
	/**
	 * Measured in seconds. UndoAndTime picks 0.15, 0.25 or 0.35 from the travel distance, the
	 * drag-drop checks then halve that value, and AutoSolve sets 1.
	 */
	private float cardtime; // time of card moves

	/**
	 * Marks the empty columns that StartBadColor painted black as spaces a held run would need.
	 * DoCardColor resets those placeholders to white once no card is held down.
	 */
	private boolean tableaub[] = new boolean[8]; // true if there is a card
													// touched in this stack
	//Card size...
	private int[] cardX = new int[2];
	/**
	 * Card face height, indexed and set like cardX. setFiles shrinks cardY[0] by the same ratio as
	 * cardX[0], so the card keeps its proportions.
	 */
	private int[] cardY = new int[2];
	/**
	 * changeLargeCards adds this to the card actor size, and InitDeck subtracts it from the
	 * placeholder sizes.
	 */
	private int[] ocardX = new int[2]; // overlap of card in x and y direction
	//offset X (for BIG cards cuz they overlap the column borders...)
	private long mytimer;

	/**
	 * Set by whichever drop check accepts a released card first. CheckDragged clears it before the
	 * drop checks run, and if it is still false afterwards, sends the card back to its stored
	 * origin.
	 */
	private boolean matchfound;
	/**
	 * Orientation that CalcTableLayout computes from the virtual width and height: 0 when wider
	 * than tall, otherwise 1. DrawTable copies it into imageindex each frame before the piles are
	 * redrawn.
	 */
	private int newimageindex;
	/**
	 * Row of the large-cards checkbox in myBSettings (8). The other panels write a new card size
	 * here, so every panel shows the same state.
	 */
	private int largebindex;
	/**
	 * Row of the large-cards checkbox in mySettings (10), kept in step with the other panels in
	 * the same way.
	 */
	private int largesindex;
	/**
	 * Loaded by InitSettings from "data/settings/pack". InitBSettings, InitISettings, InitLeader
	 * and the toolbar icons take their regions from it, so InitSettings must run before them.
	 */
	private TextureAtlas settingsatlas;
	/**
	 * Skin from "data/settings/uiskin.json". It provides the fonts and styles for every panel
	 * label and for the timer label.
	 */
	private Skin uiskin;
	/**
	 * CheckMoving recomputes this every frame: it is true while any card of the shown set, or the
	 * settings icon, still has a move action. DrawTable skips most tap, menu and redraw steps
	 * while it is true, so board state is never redrawn over a running animation.
	 */
	private boolean wearemoving; //are we moving cards
	// We are moving a card object.
	private boolean wearedragged;
	/**
	 * True when the dragged card has more cards below it in its column. Those cards follow it
	 * during the drag and return with it on a failed drop, and CheckGlow and CheckDragTableau skip
	 * foundations and free cells for such a run. wearedragged, declared just above, is true from
	 * the moment CheckDragged picks a card up until it is released.
	 */
	private boolean domultiple;
	/**
	 * StartBadColor sets this flag. While it is set, DoCardColor leaves a free-cell card marked in
	 * freecellb with its grey tint instead of resetting it to white.
	 */
	private boolean badcolor; // flag to show black and red in same pile
	/**
	 * Tap moves and the glow place an ace only on the foundation slot of its own suit. A dragged
	 * ace may land on any empty slot, and CheckAces then moves it to the right one.
	 */
	private char[] aces = new char[4];
	/**
	 * Deck index of the card being dragged, or 99 for none. While it is set, CheckDragged handles
	 * only that card and clears the touch state of all the others.
	 */
	private int dragcard;
	/**
	 * Grab offset recorded from the first drag movement when fingercenter is off; 0 means it has
	 * not been captured yet. CheckDragged and stopdrag reset both values to 0 on release.
	 */
	private int dx, dy;
	// cardf selects which card set (0 or 1) of each card's actors is shown.
	private int cardf;
	/**
	 * CalcTableLayout computes it for the current orientation. In landscape blankY is set to the
	 * same value.
	 */
	private int blankX; // blank space x[i,j]
	// blank space between the cards
	private int blankY; // blank space y[i,j]
	// blank Y space between the cards
	private TextureAtlas[] atlas = new TextureAtlas[2];
	/**
	 * Index 0 holds the small-card atlas and index 1 the large-card atlas. atlas[0] and atlas[1]
	 * both point at one of them, chosen by largecards in InitDeck and changeLargeCards.
	 */
	private TextureAtlas[] realatlas = new TextureAtlas[2];
	/**
	 * setFiles puts the same path in both entries for the screen class. Only entry 0 is queued for
	 * loading and read back.
	 */
	private String[] imagefilename = new String[2];
	/**
	 * Large-card atlas path per orientation, filled like imagefilename. Only entry 0 is used.
	 */
	private String[] largeimagefilename = new String[2];

	/**
	 * srect takes the released card's position and size. drect gets the card size once and is then
	 * moved over each candidate target in turn.
	 */
	private Rectangle srect, drect; // source and destination rectangles
	/**
	 * Bounds of the dragged card, which CheckGlow tests against each target.
	 */
	private Rectangle gsrect;
	/**
	 * Bounds of the target CheckGlow is testing: a column's placeholder or last card, a free cell,
	 * or a foundation.
	 */
	private Rectangle gdrect;

	/**
	 * setScreenSize turns these into a virtual resolution. The short side becomes 720 on small
	 * screens and 1200 otherwise, and the long side follows the screen's aspect ratio.
	 */
	public int width, height; // game width and height
	/**
	 * Gates every sound played here and is saved with the other options.
	 */
	public boolean enablesound; //If sound is enabled
	/**
	 * Win animation built over this table. DrawTable shows it while solved is true and hidewinner
	 * is false; a shuffle, the leaderboard or the settings hide it again.
	 */
	public DoAnim winner;
	/**
	 * While a game runs it holds the start time in milliseconds, so elapsed time is now minus
	 * gametime. SaveTable stores the elapsed time instead, and LoadTable turns it back into a
	 * start time.
	 */
	public long gametime;
	/**
	 * Cleanup stores the table and the undo history only while this option is on.
	 */
	public boolean savegames;
	/**
	 * False until the first-run interface menu is dismissed, and DrawTable keeps drawing and
	 * checking that menu while it is false. DealTable plays the deal sound only when it is true,
	 * and SaveTable sets the stored value to true.
	 */
	public boolean loadsavedgame;
	/**
	 * Column index used by the outer loop of DrawTableau.
	 */
	private int showX;
	/**
	 * Receives screen names such as "Shuffle", "Play", "Game Won" and "InterStitial". No method
	 * here assigns it, so it must be set before a shuffle, win, rotation or interstitial reaches
	 * those calls.
	 */
	public ActionResolver androidservices;
	/**
	 * CheckMoving sets this when a pending interstitial's delay has passed and the table is idle.
	 * After InitTable, nothing here clears it.
	 */
	public boolean showmyad;
	//other settings
	public boolean menuup;
	/**
	 * InsertLeader sets this after writing the board to preferences, so a win is stored once.
	 * DealTable clears it for the next game, and Cleanup stores solved under this key.
	 */
	public boolean savedleader;
	//orthographic camera
	public OrthographicCamera camera;
	/**
	 * Played for a deal, a shuffle sweep and automatic finishing. CheckMoving stops it once the
	 * table is idle and not auto-solving.
	 */
	public Sound multisound;
	/**
	 * Played when the toolbar slides in or out.
	 */
	public Sound menusound;
	/**
	 * CheckSolved loops this after a win. A new deal stops it, and so does opening the settings or
	 * the leaderboard while the win animation shows.
	 */
	public Sound cheerssound;
	/**
	 * Shows elapsed time near the bottom-right corner while the timer option is on, and shows the
	 * frozen solve time after a win.
	 */
	public Label timerlabel;
	/**
	 * Skin font name for the timer, built in InitDeck as "font" plus timerfilename.
	 */
	private String timerstring;
	/**
	 * When on, DrawTable calls AutoSolve once CheckSolvable finds every column in order and the
	 * free cells empty.
	 */
	public boolean autofinish;
	//store the game preferences
	public Preferences prefs;

	//game variables
	//array for all the deck's card objects
	private Card[] deck = new Card[52]; //Each card in deck
	/**
	 * Set when a shuffle, the leaderboard or the settings have dismissed the win animation.
	 * DrawTable then stops showing it, although solved stays true.
	 */
	private boolean hidewinner;
	/**
	 * The first index picks the colour background and the second the orientation (0 landscape, 1
	 * portrait). Only the first two rows are loaded.
	 */
	private Texture[][] background = new Texture[5][2];
	//background images
	//images for all the backgrounds
	private Image[] backgroundc1 = new Image[2];
	/**
	 * Images for the second colour background, one per orientation. CalcTableLayout sizes them,
	 * and DoBackground shows the one for imageindex.
	 */
	private Image[] backgroundc2 = new Image[2];
	/**
	 * Textures of the three picture backgrounds. Each one gets an Image per orientation in
	 * imagesa.
	 */
	private Texture[] images = new Texture[3];
	//imagematrix
	private Image[][] imagesa = new Image[3][2];
	// Card Table Main Actors
	private TextureRegion[][] foundationregion = new TextureRegion[4][2];
	/**
	 * Empty-foundation placeholder per foundation and orientation. It is shown when the pile is
	 * empty and hidden when a card covers it.
	 */
	private Image[][] foundationactor = new Image[4][2];
	/**
	 * Region for the empty-column image. Every column uses the same "tableau" region.
	 */
	private TextureRegion[][] tableauregion = new TextureRegion[8][2];
	//tableau actor piles and card positions
	private Image[][] tableauactor = new Image[8][2];
	/**
	 * Region for the empty free cell image. All four cells use the "flipped" region.
	 */
	private TextureRegion[][] freecellregion = new TextureRegion[4][2];
	/**
	 * Empty free cell placeholder per cell and orientation, shown while the cell holds 999.
	 */
	private Image[][] freecellactor = new Image[4][2];
	// glow properties
	private boolean enableglow;
	/**
	 * Region of the "glow" image in the card atlas, per orientation.
	 */
	private TextureRegion[] glowregion = new TextureRegion[2];
	/**
	 * Highlight placed behind a valid drop target while a card is dragged. CheckGlow shows and
	 * positions it, and CheckMoving hides it once nothing moves.
	 */
	private Image[] glowactor = new Image[2];
	/**
	 * Card actor height minus placeholder height per orientation, measured in InitDeck; with the
	 * sizes set there it is 3. Adding it to a placeholder's y lifts the shorter placeholder, so
	 * its top edge meets a card's top edge.
	 */
	private int[] fixshade = new int[2];

	// settings file data
	private String settingsfilename;
	/**
	 * Size label for the timer font; both screen classes use "1200".
	 */
	private String timerfilename;
	/**
	 * InitSettings builds 13 rows. The Draw and Check methods loop only up to this count, not to
	 * the array length.
	 */
	private int numsettings; // number of settings items
	/**
	 * InitBSettings builds 11 rows.
	 */
	private int numbsettings; // number of back setting items
	/**
	 * InitISettings builds 5 rows.
	 */
	private int numisettings; // number of image setting items
	/**
	 * Rows of the main settings panel, listed from the bottom edge upward because DrawSettings
	 * stacks each row above the previous one.
	 */
	private Settings[] mySettings = new Settings[22]; // Number of Settings
														// Items
	private Settings[] myBSettings = new Settings[12]; // Number of Back Items
	/**
	 * Rows of the first-run interface menu, stacked from the bottom up like the other panels.
	 */
	private Settings[] myISettings = new Settings[8]; // Number of Image Items

	/**
	 * Leaderboard rows: bottom edge, ten entries, header and top edge, which fill 13 of the 14
	 * slots.
	 */
	private Settings[] myLeader = new Settings[14]; // leader Board items

	/**
	 * Left x of the panel being laid out. showsettingsy is the running y cursor, which each row
	 * raises by its height.
	 */
	private int showsettingsx;
	/**
	 * Scratch indices shared by most methods. They carry no meaning between calls, and a called
	 * method may overwrite them, so a caller must set them again after calling out, as
	 * CheckDragged does when it starts a fresh search after its drop checks.
	 */
	private int newPi, newPj, newPk, newPm;

	/**
	 * True while the main settings panel is open. DrawTable draws the panel only when nothing
	 * moves.
	 */
	private boolean settingsup;

	// control for menu up and screen sizing
	//UNDO related
	//undo vars
	private int maxundo; // max of 64 steps in undo
	/**
	 * LoadUndo recounts this from the stored entries. CheckUndo treats 0 as an empty history
	 * unless entry 0 is still filled.
	 */
	private int undoindex; // current undo location
	/**
	 * Entries are written field by field, so all must be constructed before use, and maxundo must
	 * not exceed this length.
	 * The history holds 64 entries; undoindex points one past the newest.
	 */
	private Undo[] myUndo = new Undo[64]; //undo max undo moves...
	/*
	 * EnableMoving: Allows user to move cards with finger DealLeft: Deal
	 * left-right or right-left FingerCenter: Center card move on finger
	 */
	private boolean enablemoving, dealleft, fingercenter; //update actor location
	/**
	 * When on, the running timer label is shown. After a win the label shows whatever this option
	 * says.
	 */
	private boolean enabletimer;
	//game stuff
	private float w, h; //width of screen used to make a relative layout
	//height of screen used to make a relative layout
	private int W, H; // Integer width and height.
	//absolute dimensions (width)
	//absolute dimensions (height)
	private float guix;
	/**
	 * CalcTableLayout sets a first value: a fifth of a card height in landscape, a third in
	 * portrait. CalcOverlap, which DrawTable runs on every idle frame, replaces it with a quarter
	 * or a third, reduced when the longest column would run off the bottom.
	 */
	private int overlap; //overlap of the cards
	/**
	 * Horizontal inset of the glow: half of how much wider the glow is than a foundation
	 * placeholder. Subtracting it centres the glow on a pile.
	 */
	private int[] glowx = new int[2];
	/**
	 * Vertical inset of the glow, computed the same way from the heights.
	 */
	private int[] glowy = new int[2];
	/**
	 * InitTable sets it to 10. The leaderboard array and its preference keys are indexed 0 to
	 * top10 - 1.
	 */
	private int top10;	//NUMBER OF LEADERBOARD ENTRIES
	/**
	 * NewPile fills it with a random order of 0..51. DealTable takes cards from index 51 downward
	 * and writes 999 behind each one.
	 */
	private int[] pile = new int[52]; //What order the deck or playing cards shuffled

	/**
	 * Z index given to a card while it animates or is dragged (420). It is above any z a resting
	 * card gets, so the moving card draws on top; cards following in a run get highz plus their
	 * place.
	 */
	private int highz;
	/**
	 * Point that cards fly from when dealt and to when swept away. CalcTableLayout sets it to (W,
	 * 0), the bottom-right corner of the game area.
	 */
	int wastex, wastey; // tracking of waste card x[i,j]
	/**
	 * largecards picks the large-card atlas; backcolor1 and backcolor2 choose a colour background;
	 * allowtap lets single taps move cards; touchcolor greys a pressed card.
	 */
	private boolean largecards, backcolor1, //If using large cards
			backcolor2, allowtap, touchcolor;
	/**
	 * Picture-background choices. DrawBSettings keeps these and the two colour flags mutually
	 * exclusive, and DoBackground shows the one that is set.
	 */
	private boolean backimage1, backimage2, backimage3; //for back settings

	/**
	 * Density scale times 160, which is libGDX's approximate dots per inch.
	 */
	private float screendens; // screen density

	//stage used to place all the actions
	private Stage gameStage;
	//languagefile
	public GameLang lang;
	/**
	 * CheckSolved sets this when every column is empty. While it is true, undo is refused and the
	 * timer shows the frozen solve time.
	 */
	public boolean solved;
	/**
	 * Solve time in milliseconds, 0 until the game is won. CheckSolved sets it only once per game,
	 * and DealTable resets it.
	 */
	public long solvetime;
	/**
	 * Becomes true once CheckSolvable finds every column an ordered run and every free cell empty.
	 * DrawTable stops re-checking from then on, and DealTable resets it.
	 */
	private boolean solvable;
	/**
	 * solving marks automatic finishing in progress and keeps the deal sound playing. solvingmove,
	 * set together with solvable, stops CheckTableauUp from parking cards in free cells. found is
	 * the shared "move made" flag of the tap and drop checks.
	 */
	private boolean solving, solvingmove, found;
	/**
	 * Font for the "Privacy Policy" label; it is always the base font, whatever the language.
	 */
	private String usfontstring;
	/**
	 * Skin font name for panel labels: "font" plus the settings size, with a language-specific
	 * variant for some lang.standard codes.
	 */
	private String fontstring;
	/**
	 * Seconds counted by DoTimer, wrapping to 1 after 3600. CheckMoving compares it with
	 * lang.interstitialdelay and sets it to zero when an interstitial is shown.
	 */
	private int seconds;

	/**
	 * Banner height in game units once it is known. While it is 0 and the language reports a
	 * banner, DrawTable recomputes the layout and stores the height.
	 */
	public int bheight;
	/**
	 * A shuffle sets this as a pending interstitial request. Once the table is idle, CheckMoving
	 * either shows the interstitial or drops the request.
	 */
	private boolean dealad;
	/**
	 * perdeal as it was when the settings panel opened. If the two differ when the panel closes,
	 * CheckSettingsUp clears the undo history.
	 */
	private int oldperdeal;
	//Mygui ...
	private SolGui MyGui = new SolGui();

	/**
	 * Compared with oldperdeal when the settings panel closes; no method here changes it.
	 */
	private int perdeal;
	/**
	 * Label offsets inside panel rows, set by SettingsInfo. Headers use settingsx and settingshy;
	 * checkbox labels use settingsx plus settingsi, and settingsy.
	 */
	private int settingsx, settingshy, settingsi, settingsy; //for table
	/**
	 * Label offsets for push-button rows and leaderboard entries, set by SettingsInfo.
	 */
	private int settingsbx, settingsby;

	/**
	 * Running y cursor while a panel is laid out.
	 */
	private int showsettingsy;
	/**
	 * One value per panel: interface menu, back settings and main settings. Each Init method sums
	 * the image heights of its rows.
	 */
	private int settingsih, settingsbh, settingsh;	//TOTAL PIXEL HEIGHT OF ALL SETTINGS OPTIONS
	/**
	 * bsettingsup opens the background and card panel, leaderup opens the leaderboard, and newgame
	 * asks DrawTable to shuffle and deal once nothing moves.
	 */
	private boolean bsettingsup, leaderup, newgame;
	/**
	 * Loads every texture, atlas, sound and the skin that the constructor queues. The get calls in
	 * InitTable, InitDeck and InitSettings need loading to be complete.
	 */
	public AssetManager assets;

	// image index can only be zero or one.
	private int imageindex; // zero is a landscape layout, one is portrait.

	/* Constructor for Screen
	 */
	public CardTable(GameLang lang) {
		// The constructor only queues assets. Loading happens through checkProgress, and nothing
		// on the stage exists until InitTable and InitDeck run.
		bheight = 0;
		testwin = false;
		this.lang = lang;
		
		// InitTable fetches the multicards and menu sounds queued below, and InitSettings fetches
		// the cheer loop.
		this.assets = new AssetManager();
		// preload shared sound files
		assets.load("data/sounds/multicards.mp3", Sound.class);
		assets.load("data/sounds/menu.mp3", Sound.class);
		assets.load("data/sounds/cheerloop.mp3", Sound.class);
		
		// InitDeck matches these files to backgroundc1 and backgroundc2: the first file of each
		// pair goes to orientation 0, the second to orientation 1.
		assets.load("data/background1l.jpg", Texture.class);
		assets.load("data/background1p.jpg", Texture.class);
		assets.load("data/background2l.jpg", Texture.class);
		assets.load("data/background2p.jpg", Texture.class);
		// The three picture backgrounds, data/image1s.jpg to data/image3s.jpg.
		for (int i = 1; i < 4; i++)
			assets.load("data/image" + i + "s.jpg", Texture.class);
		assets.load("data/settings/pack", TextureAtlas.class);
		// setFiles must run before the atlas loads below, because it picks the card atlas paths,
		// card sizes and panel offsets by screen size.
		setFiles();
		// Only index 0 of each path array is queued, because setFiles puts the same path in both
		// entries.
		assets.load(imagefilename[0], TextureAtlas.class);
		assets.load("data/settings/uiskin.json", Skin.class);
		assets.load(largeimagefilename[0], TextureAtlas.class);
		// The win animation keeps a reference to this table.
		winner = new DoAnim(this);
	}


	/**
	 * Call this repeatedly while loading. Each AssetManager.update() loads one step and returns
	 * true when everything is done; at that point 1.1 is returned, so callers can tell completion
	 * apart from getProgress(), which never exceeds 1.
	 */
	public float checkProgress() {
		if (this.assets.update())
			return 1.1f;
		else
			return (this.assets.getProgress());
	}

	public void InitTable() {
		// Must run after loading completes, because it fetches sounds from the asset manager. It
		// must also run before InitDeck, which adds actors to the stage created here.
		top10 = 10;
		solvetime = 0;

		multisound = assets.get("data/sounds/multicards.mp3", Sound.class);
		multisound.stop();
		menusound = assets.get("data/sounds/menu.mp3", Sound.class);
		menusound.stop();

		screendens = Gdx.graphics.getDensity() * 160;

		// Starts DoTimer's one-second count from now.
		mytimer = System.currentTimeMillis();
		seconds = 0;
		dealad = false;
		showmyad = false; // show my ad
		hidewinner = false;

		// Set the card face for foundation card assignments
		aces[0] = 'H';
		// Foundation slot order is hearts, clubs, diamonds, spades. The tap checks, CheckGlow and
		// CheckAces compare an ace's suit letter against this array.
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
		// 64 matches the length of myUndo. An entry whose source is 'X' is empty, which LoadUndo
		// and CheckUndo test for.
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

		// width and height are set first, because the stage camera and the layout below read them.
		setScreenSize();
				
		// Create the game stage and catch "back" button
		w = this.GetGameWidth();
		h = this.GetGameHeight();

		W = (int) w;
		H = (int) h;

		// The Stage subclass turns Back or Escape into lang.backbutton. An open panel consumes the
		// flag to close itself; otherwise DrawTable exits the app at the end of the frame.
		gameStage = new Stage() {

			public boolean keyDown(int keycode) {

				if (keycode == Keys.BACK || keycode == Keys.ESCAPE)
					lang.backbutton = true;
				return super.keyDown(keycode); // keep the chain of
												// responsibility going
			};

			// Returning false without calling super means key-up events are never passed to the
			// stage's actors.
			public boolean keyUp(int keycode) {
				return false;

			}
		};

		// Modified for keyboard input section and back key
		Gdx.input.setInputProcessor(gameStage);
		// Keeps the system Back key from being handled by the platform, so keyDown above receives
		// it.
		Gdx.input.setCatchBackKey(true);

		// Get camera and batch ready
		camera = new OrthographicCamera(w, h);
		// The camera is centred on the game area.
		camera.position.set(w / 2, h / 2, 0);
		// The stage draws through this camera. Its size is the virtual game area, so every
		// position here is in game units with y pointing up.
		gameStage.getViewport().setCamera(camera);

		batch = new SpriteBatch();

		// initialize source and destination rectangles
		srect = new Rectangle();
		drect = new Rectangle();

		// initialize source and destination rectangles
		gsrect = new Rectangle();
		gdrect = new Rectangle();

		// Options, the leaderboard and the saved game all live in the "freecelllte" preferences.
		this.prefs = Gdx.app.getPreferences("freecelllte");
		// A missing entry reads as 0, which means an empty leaderboard place.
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
		// FlushPreferences always writes savegames, so its absence marks a first run. In that case
		// the card size follows the language default, and the first card set (cardf 0) is used
		// instead of the stored default of 1.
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
		// 99 means no card is being dragged.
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
		// Example: a 1920x1080 landscape screen is not small, so height becomes 1200, ratio
		// 1200/1080 ≈ 1.111, and width (int)(1920*1.111) = 2133. An 800x480 screen is small, which
		// gives 720 high and 1200 wide.
		int screenw = Gdx.graphics.getWidth();
		int screenh = Gdx.graphics.getHeight();
		boolean isSmall = doSmall();
		float ratio;
		if(screenw > screenh) {
			if(isSmall)
				this.height = 720;
			else
				this.height = 1200;
			ratio = (float) this.height/screenh;
			this.width = (int) (screenw * ratio);
		}
		else {
			if(isSmall)
				this.width = 720;
			else
				this.width = 1200;
			ratio = (float) this.width/screenw;
			this.height = (int) (screenh * ratio);
		}
	}
	
	/*
	* True for small mobile devices (short side of 620 pixels or less)
	*/
	private boolean doSmall() {
		// Example: for an 800x480 landscape screen the height is checked; 480 <= 620, so it is
		// small. For a 1080x1920 portrait screen the width of 1080 is checked, so it is not small.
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
	 * Must run before the card atlas is queued and before InitDeck sizes the cards. Small screens
	 * use the packedimages1280 atlases, the "800" settings images and smaller cards; all other
	 * screens use the 1920 set and the "1200" images.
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
			// SettingsInfo stores the panel label offsets for this size and then adjusts them for
			// the language.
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
		
		// The fit check below needs width and height.
		this.setScreenSize();
		// if 8.125 card widths are wider than the longer screen side, then shrink card
		float cardsw = cardX[0] * 8.125f; // 8 card widths
		float screenw;
		if(width < height)
			screenw = height;
		else
			screenw = width;
		// Example: a 600x600 screen counts as small, which gives a 720x720 game area. 122*8.125 =
		// 991 exceeds 720, so ratio = 720/8.35/122 ≈ 0.707 and the landscape card becomes 86x125.
		// Only the index-0 sizes shrink.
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
		// Replaces all four actors of every card (two card sets, two orientations) with images
		// from the atlas that largecards selects. Each old actor is first detached from the stage
		// and its listeners removed, so only the new actors receive touches. The pile arrays are
		// untouched, and DrawTable redraws the piles on the next idle frame.
		int i, j;
		for (i = 0; i < 2; i++) {
			if (!largecards) {
				atlas[i] = realatlas[0];	// use small cards
			} else {
				atlas[i] = realatlas[1];	// use large cards
			}
			for (j = 0; j < 52; j++) {
				if (deck[j].actor[0][i] != null) {
					deck[j].actor[0][i].clearListeners();
					deck[j].actor[0][i].remove(); // remove card
				}
				deck[j].actor[0][i] = new Image(
						atlas[i].findRegion(deck[j].cardfilename));
				String foundfile;
				// Face cards of the second set use their own image, named with a trailing "2", as
				// in InitDeck.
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

				deck[j].touchu = false;
				deck[j].touchd = false;
				deck[j].drag = false;
				deck[j].dragx = 0;
				deck[j].dragy = 0;
				deck[j].ox = 0;
				deck[j].oy = 0;
				deck[j].dtime = 0;
				// Attaches touch listeners again for the new actors of orientation i; every card's
				// drag state was reset just above.
				deck[j].SetupTouch(i);
			}
		}
	}

	/**
	 * Writes every option field and flushes the preferences; it is called when a panel closes. The
	 * leaderboard, the saved game and savedleader are stored elsewhere.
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


			
	    //all-in-one calculate table layout
		public void CalcTableLayout() {
		//get the screen size of the device
			setScreenSize();
			// Sizes the camera, toolbar, backgrounds and pile positions for the current virtual
			// size. It is called at start, on rotation, when the banner arrives, and when the card
			// size or the deal side changes.
			w = GetGameWidth();
			h = GetGameHeight();

		W = (int)w; //Absolute width
		H = (int)h; //Absolute height

		// The viewport gets the real pixel size, and the camera below is then set to the virtual
		// area. setToOrtho(false) keeps y pointing up with the origin at the bottom left.
		gameStage.getViewport().update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),false);
        //camera
  	camera.setToOrtho(false, w , h );
  	camera.position.set(w / 2.0f, h / 2.0f, 0);
		camera.update();
		
		//the buttons are placed using the width of the settings button
		float tx = (int)MyGui.settingsactor.getWidth();
		// Example: with a 100-unit settings icon, the settings, shuffle, leader and undo icons sit
		// at x 125, 250, 375 and 500, all 50 up, and guix = 500 + 100 = 600. When menuup is false
		// each icon is moved guix to the left (settings to -475, off screen), and CheckMenu later
		// slides them back by the same amount.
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
        // W0 and H0 are the long and short sides, whatever the orientation.
        if (w> h) {
        	W0 = (int) w;
        	H0 = (int) h;
        } else { 
          W0 = (int) h; 
          H0 = (int) w;
        }

                                                       
                  
      //background...
	  if (newimageindex == 0){       
		// In landscape the picture backgrounds span the width, are 4/3 of the height tall and sit
		// at y 0, so the top quarter of each image lies above the game area.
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
		  // In portrait the image stays 4/3 of the height tall, its width is scaled by h/w, and it
		  // is centred. Example: w 720 and h 1280 give a height of about 1707, a width of about
		  // 3034 and an x of about -1157.
		  float bgwidth = (h*(4f / 3))*(h/w);
		  imagesa[0][1].setWidth(bgwidth);
		  imagesa[0][1].setHeight(h*(4f / 3));
	                  
		  imagesa[1][1].setWidth(bgwidth);
		  imagesa[1][1].setHeight(h*(4f / 3));

		  imagesa[2][1].setWidth(bgwidth);
		  imagesa[2][1].setHeight(h*(4f / 3));

		  imagesa[0][1].setX((w/2)-(bgwidth/2));
		  imagesa[1][1].setX((w/2)-(bgwidth/2));
		  imagesa[2][1].setX((w/2)-(bgwidth/2));

		  imagesa[0][1].setY(0);
		  imagesa[1][1].setY(0);
		  imagesa[2][1].setY(0);
	  }
	  
	  // Landscape colour backgrounds take the long side as width and 4/3 of the short side as
	  // height; portrait ones swap the two.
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
            // Landscape layout, worked for a 2133x1200 area with 200x290 cards and ocardX 3.
            // blankX = (2133 - 1800)/10 = 33, capped at 15% of the card width, which is 30.
            // overlap = 58, foundationy = 1200 - 30 - 290 = 880 and tableauy = 1200 - 580 - 60 =
            // 560.
            wastex = W;
            wastey = 0;
            
            blankX = (wastex - cardX[newimageindex]*9) / 10;
            if (blankX > (cardX[newimageindex]*15) / 100 ) 
              blankX = (cardX[newimageindex]*15) / 100;
            if (blankX < (cardX[newimageindex]*5) / 1000 ) 
              blankX = (cardX[newimageindex]*5) / 1000;        
            
            overlap = (cardY[newimageindex]) / 5;                    
            blankY = blankX;            
            foundationy = H - blankY - cardY[newimageindex];
            tableauy = H - cardY[newimageindex]*2 - blankY*2;

            // When the gap is below 4% of a card height, the rows are placed by fixed fractions of
            // the card height instead; for example foundationy = H - 1.04 card heights.
            if (blankY < (int)(0.04f*cardY[newimageindex]) ) { //small gap
              foundationy = (int)(H - 1.04f*cardY[newimageindex]);
              tableauy = (int)(H - cardY[newimageindex]*2 - blankY*2 - 0.07f*cardY[newimageindex]);
            }      

            //tableaus X positions...
            for (newPi = 0; newPi < 8; newPi++) {
              // Each column starts one card-plus-gap further right. The constant part, (blankX +
              // cardX) - (cardX - blankX)/2 + ocardX, is removed again by shiftx below. In the
              // example 230*i + 145 + 3 gives 148, 378, ... 1758.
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
            // Example continued: the row width is (1758 + 200) + (3 - 148) = 1813, and (2133 -
            // 1813)/2 = 160, minus 148, gives shiftx = 12. The columns then start at 160, 390, ...
            // 1770, leaving about 160 units on the left and 163 on the right.
            shiftx = shiftx - ((blankX + cardX[newimageindex])-(cardX[newimageindex]-blankX)/2) - ocardX[newimageindex];
          
            //fix tableau row coordinates
            for (newPi = 0; newPi < 8; newPi++) {
              tableaux[newPi] += shiftx;
            }                        
              
            //foundations X positions
            for (newPi = 0; newPi < 4; newPi++) {
             // A non-negative shiftx means the row fits with room to spare. The foundations are
             // then packed from the left margin (45, 278, 511 and 744 in the example), and the
             // free cells start half a card-plus-gap right of column 4 (1195, 1425, 1655, 1885). A
             // negative shiftx anchors the foundations to column 0 instead.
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
              if (shiftx > -1) {
               freecellx[newPi] = tableaux[(newPi+4)] + (blankX + cardX[newimageindex])/2;
              } else {
               freecellx[newPi] = tableaux[(newPi+4)] + (blankX + cardX[newimageindex])/8;
              }
            }
                        
            //reverse order
            if (dealleft) {
            //foundations go to the right side
            for (newPi = 0; newPi < 4; newPi++) {
              // With dealleft the foundations take the free cells' right-hand places and the free
              // cells take the left-hand ones, using the same two cases for shiftx.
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
           // Portrait layout, worked for a 720x1280 area with 79x115 cards. blankX = 4 and stx =
           // (720 - 632 - 28)/2 + 1 = 31, so the columns start at 31, 114, 197 ... 612. blankY =
           // 86 and overlap = 38.
           wastex = W;
           wastey = 0;
                         
           blankX = cardX[newimageindex] / 16;
           int stx = (wastex - cardX[newimageindex]*8 - blankX*7)/2 + ocardX[newimageindex]/2;
           
           blankY = (cardY[newimageindex]*3) / 4;                          
           
           overlap = cardY[newimageindex]/3;

           // Without a banner, the example gives foundationy = 1280 - 86 - 115 = 1079 and tableauy
           // = 1280 - 230 - 129 = 921. With a banner, both drop by the banner height in game
           // units, less a third of a card.
           if (lang.bannerheight == 0) {             
             foundationy = H - blankY - cardY[newimageindex];
             tableauy = H - cardY[newimageindex]*2 - 12*blankY/8;
           } else {
            //leave room for the banner
            foundationy = H - blankY - cardY[newimageindex] - convertBannerHeight() + cardY[newimageindex]/3;
            tableauy = H - cardY[newimageindex]*2 - 12*blankY/8 - convertBannerHeight() + cardY[newimageindex]/3;       
           }
           
           for (newPi = 0; newPi < 8; newPi++) {
            tableaux[newPi] = stx + blankX*newPi + cardX[newimageindex]*newPi;
           }

           //foundation X
           for (newPi = 0; newPi < 4; newPi++) {
            // The foundations sit half of stx to the left of columns 0-3 and the free cells half
            // of stx to the right of columns 4-7, which opens a gap between the two groups.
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

		  
		/**
		 * Chooses the vertical card step so the longest column stays on screen. It starts from a
		 * quarter (landscape) or a third (portrait) of a card height, shrinks the step if the last
		 * card would pass below y 0, and never exceeds the start value. It reads imageindex, so it
		 * follows the orientation being shown.
		 */
		public void CalcOverlap() {
			//sets the overlap between the cards so the longest column fits the window...

			w = GetGameWidth();
			h = GetGameHeight();
			float newoverlap = 0f; //init

			//evaluate if the height works...
			if (w > h) {
				//normal
				newoverlap = cardY[imageindex] / 4;
			} else {
				//portrait
				newoverlap = cardY[imageindex] / 3;
			}

			int rsize = 0;

			//get the maxlength of the columns...
			int maxy = (int)(tableauy + cardY[imageindex]*0.95f);
			// maxy is near the top edge of a column's first card, 0.95 of a card above tableauy.
			// maxcol becomes the length of the longest column, counted up to the first 999.
			int maxcol = 0;

			//get the longer stack (Tableau)
			for (int i = 0; i < 8; i++) {
				rsize = 0;
				int p = 0;
				while (tableau[i][p] != 999) {
					p++;
					rsize++;
					if (rsize > maxcol) {
						maxcol = rsize;
					}
				}
			}

			//position of the last card of the longest stack
			int lastCardPosition = (int)(maxy - maxcol*newoverlap - cardY[imageindex]/4);

			// Example in landscape with tableauy 560 and 290-high cards: maxy = 835 and the start
			// step is 72. A 13-card column gives 835 - 936 - 72 < 0, so the step becomes (835 -
			// 53)/13 = 60 by integer division, which is below the cap, and overlap is 60.
			if (lastCardPosition < 0) {
				//overlap so the longest stack ends 18.5% of a card height above the bottom
				newoverlap = (maxy - (int)((cardY[imageindex])*0.185f)) / maxcol;
			}

			if (w > h) {
				//normal
				if (newoverlap > cardY[imageindex] / 4)
					newoverlap = cardY[imageindex] / 4;
			} else {
				//portrait
				if (newoverlap > cardY[imageindex] / 3)
					newoverlap = cardY[imageindex] / 3;
			}

			overlap = (int)newoverlap;
		}

		
		/**
		 * Restores the piles from preferences, one letter per card, each pile ending in '|'.
		 * 'a'..'z' stand for deck 0..25 and 'A'..'Z' for 26..51, so "cC|" is deck 2 (three of
		 * spades) followed by deck 28 (three of clubs). A missing key reads as "|", an empty pile.
		 * InitDeck must run first. The stored elapsed time becomes a new start time: 90000 gives
		 * now - 90000, so the timer resumes at 01:30.
		 */
		public void LoadTable() {
          //null freecells
          for (newPj = 0; newPj < 4; newPj++) {
            freecells[newPj] = 999;
          }
          
          //Freecells
          for (newPj = 0; newPj < 4; newPj++) {
            String saved = prefs.getString("freecells" + newPj, "|");
            // A free cell string holds at most one letter; a '|' in first place leaves the cell
            // empty.
            if (saved.charAt(0) != '|') {
            char cardcode = saved.charAt(0); 
            if ( (cardcode > 'A'-1) && (cardcode < 'Z'+1) ) {
              cardcode = (char)(cardcode - 'A' + 26);
            } else {
              cardcode = (char)(cardcode - 'a');
            }        
            freecells[newPj] = cardcode;            
           }
          }
                    
          //foundations cells
          for (newPj = 0; newPj < 4; newPj++) {
            for (newPi = 0; newPi < 52; newPi++) {
              foundation[newPj][newPi] = 999;            
            }
          }          
          
          for (newPj = 0; newPj < 4; newPj++) {
            String saved = prefs.getString("foundation" + newPj, "|");
            newPi = 0;
            // Every stored string must end with '|', which is what stops the scan.
            while (saved.charAt(newPi) != '|') {
            char cardcode = saved.charAt(newPi); 
            if ( (cardcode > 'A'-1) && (cardcode < 'Z'+1) ) {
              cardcode = (char)(cardcode - 'A' + 26);
            } else {
              cardcode = (char)(cardcode - 'a');
            }        
                          
            foundation[newPj][newPi] = cardcode;           
            // Foundation cards are flagged in the deck; tableau cards keep whatever flag they
            // already have.
            deck[cardcode].infoundation = true; 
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
            String saved = prefs.getString("tableau" + newPj, "|");
            newPi = 0;
            while (saved.charAt(newPi) != '|') {
              char cardcode = saved.charAt(newPi);
              if ((cardcode > 'A' -1) && (cardcode < 'Z' +1)) {
                cardcode = (char)(cardcode - 'A' + 26);
              } else {
                cardcode = (char)(cardcode - 'a');
              }            
              tableau[newPj][newPi] = cardcode;            
              newPi = newPi + 1;
            }                        
          }
          
          //time
          gametime = prefs.getLong("gametime", 0L);                    
          //reset
          gametime = System.currentTimeMillis() - gametime;  
        }

      	  
        /**
         * Stores all 64 entries, empty ones included, as "undo0".."undo63". Each record is
         * source|sindex|dest|dindex|cardid|time|; for example "T|3|F|1|25|0.25|" is deck 25 moved
         * from column 3 to foundation 1 with a 0.25 s animation.
         */
        public void SaveUndo() {
           for (int i = 0; i < maxundo; i++ ) {
             String record = "" + myUndo[i].source + "|" + myUndo[i].sindex + "|" + myUndo[i].dest + "|" + myUndo[i].dindex + "|" + myUndo[i].cardid + "|" + myUndo[i].time + "|";
             prefs.putString("undo" + i, record);
           }
        }

    
        /**
         * Parses the records that SaveUndo writes; an absent key, read as "Z", leaves an empty
         * entry. Source and destination are single characters, so pos jumps 2 past each one and
         * its '|', while each numeric field is read up to the next '|'.
         */
        public void LoadUndo() {
          int stop = 0;
          for (int i = 0; i < maxundo; i++) {
          String record = prefs.getString("undo" + i, "Z");
          if (record.charAt(0) == 'Z') {
            myUndo[i].source = 'X';
          } else {
          int pos = 0;
          myUndo[i].source = record.charAt(pos);
          pos = pos + 2;
          String field = "";
          while (record.charAt(pos) != '|') {
            field += record.charAt(pos);
            pos++;
          }
          myUndo[i].sindex = Integer.parseInt(field);
          
          pos++;
          myUndo[i].dest = record.charAt(pos);
          pos += 2;
          field = "";
          while (record.charAt(pos) != '|') {
            field += record.charAt(pos);
            pos++;
          }
          myUndo[i].dindex = Integer.parseInt(field);
          
          pos++;
          field = "";
          while (record.charAt(pos) != '|') {
            field += record.charAt(pos);
            pos++;
          }
          myUndo[i].cardid = Integer.parseInt(field);
          
          pos++;
          field = "";
          while (record.charAt(pos) != '|') {
            field += record.charAt(pos);
            pos++;
          }
          myUndo[i].time = Float.parseFloat(field);
          }
          }
                    
          //count the stored undo moves
          undoindex = 0;
          // undoindex becomes the number of filled entries before the first empty one, at most
          // maxundo. For example, sources T, C, X, ... give 2.
          int i = 0;
          while (stop == 0) {
            if (i == maxundo) {
              stop = 1;
            } else {
              if (myUndo[i].source == 'X') stop = 1;
              else undoindex++;
            }
            i++;
          }          
          
       }
 
    
        
		/**
		 * Encodes each pile with the letter code that LoadTable reads back: deck ids 0..25 become
		 * 'a'..'z' and 26..51 become 'A'..'Z', and each pile ends in '|'. For example, a column
		 * holding deck 0 and deck 51 is saved as "aZ|", and an empty free cell as "|".
		 */
		public void SaveTable() {
			//freecells
			for (newPj = 0; newPj < 4; newPj++) {
			  String saved = "";
			  if (freecells[newPj] != 999)
			  {
			       char cardcode = (char)freecells[newPj];
			       if (freecells[newPj] > 25)
			         cardcode = (char)(cardcode - 26 + 'A');
			       else 
			         cardcode = (char)(cardcode + 'a');
			    
			      saved += "" + cardcode;
			  }
			  
			  saved += "|";
			  prefs.putString("freecells" + newPj, saved);
			}
			
			//foundations
			for (newPj = 0; newPj < 4; newPj++) {
			  newPi = 0;
			  String saved = "";
			  while (foundation[newPj][newPi] != 999) {              
              char cardcode = (char)foundation[newPj][newPi]; 
              if (foundation[newPj][newPi] > 25)
                cardcode = (char)(cardcode - 26 + 'A');
              else 
                cardcode = (char)(cardcode + 'a');
              saved += "" + cardcode;
              newPi++;
        	}
			  saved += "|";
			  prefs.putString("foundation" + newPj, saved);
			}

			//tableaus
			for (newPj = 0; newPj < 8; newPj++) {
			  newPi = 0;
			  String saved = "";
			  while (tableau[newPj][newPi] != 999) {              
              char cardcode = (char)tableau[newPj][newPi]; 
              if (tableau[newPj][newPi] > 25)
                cardcode = (char)(cardcode - 26 + 'A');
              else 
                cardcode = (char)(cardcode + 'a');
              saved += "" + cardcode;
              newPi++;
            }
			  saved += "|";
			  prefs.putString("tableau" + newPj, saved);
			}
		    
		    // Stores the elapsed play time, not the start time; LoadTable converts it back.
		    prefs.putLong("gametime",System.currentTimeMillis() - gametime);
		    // Marks that a game has been saved. When the flag is read back, this also keeps the
		    // first-run interface menu from showing.
		    prefs.putBoolean("loadsavedgame",true);
		}

    //********************************************************************************************
    public void NewPile()      // shuffles cards to New pile
    {
        // Builds a random order of the 52 deck ids by drawing numbers and retrying any already
        // used; the 999 start values never match a draw. It also clears every pile and every
        // infoundation flag, so it must run before dealing.
        Random rand=new Random();
        int randnumb=0;
        boolean found,notdrawn;
        for(newPi=0;newPi<52;newPi++)
            pile[newPi]=999;
        newPi=0;
        do
        {
            found=false;
            // Each retry rescans the whole pile. The last card needs about 52 draws on average,
            // which stays cheap at this size.
            while(!found)
            {
                randnumb=rand.nextInt(52);
                notdrawn=true;
                for(newPj=0;newPj<52;newPj++)
                    if(pile[newPj]==randnumb)
                        notdrawn=false;
                if(notdrawn)
                    found=true;
            }
            pile[newPi]=randnumb;
            newPi++;
        }
        while(newPi<52);
        for(newPi=0;newPi<52;newPi++)
            deck[newPi].infoundation=false;
        for(newPi=0;newPi<4;newPi++)
            freecells[newPi]=999;
        for(newPi=0;newPi<4;newPi++)
            for(newPj=0;newPj<52;newPj++)
                foundation[newPi][newPj]=999;
        for(newPi=0;newPi<8;newPi++)
            for(newPj=0;newPj<52;newPj++)
                tableau[newPi][newPj]=999;
    }


    // *******************************************************************************************
    public void SettingsInfo(int sx,int shy,int si,int sy,int sbx, int sby)
    {
        // Stores the panel label offsets passed by setFiles and adjusts them for the language code
        // in lang.standard. Example with the small values 81/8/0/8/81/8: a code in the first list
        // gives settingsx = (int)(81 - 64.8) = 16, and a code in the second list gives 81 - 20 =
        // 61.
        settingsx=sx;
        if(lang.standard==1||lang.standard==2||lang.standard==4||lang.standard==5||lang.standard==6||lang.standard==10||lang.standard==11||lang.standard==12||
           lang.standard==13||lang.standard==15||lang.standard==17||lang.standard==18||lang.standard==19||lang.standard==20||lang.standard==21||lang.standard==22||
           lang.standard==23||lang.standard==24||lang.standard==25||lang.standard==26||lang.standard==27||lang.standard==28||lang.standard==29||lang.standard==30||
           lang.standard==32||lang.standard==35)
            settingsx=(int)(settingsx-(0.8*settingsx));
        if(lang.standard==8||lang.standard==9||lang.standard==14||lang.standard==34)
            settingsx=settingsx-(settingsx/4);
        // For two of the codes, settingsy and settingsby are halved and settingshy is quartered.
        // For two others, settingsbx is reduced by a third of the original sx (27 in the small
        // case).
        settingsy=sy;
        if(lang.standard==16||lang.standard==34)
            settingsy=settingsy/2;
        settingsi=si;
        settingsbx=sbx;
        if(lang.standard==18||lang.standard==23)
            settingsbx=settingsbx-(sx/3);
        settingsby=sby;
        if(lang.standard==16||lang.standard==34)
            settingsby=settingsby/2;
        settingshy=shy;
        if(lang.standard==16||lang.standard==34)
            settingshy=settingshy/4;
    }


    // ********************************************************************************************
    public void InitBSettings()     //inititalizes back settings
    {
        // Builds the background and card panel. Rows are listed from the bottom edge up, because
        // DrawBSettings stacks each row above the previous one: bottom, five background choices,
        // header, card set, card size, header, top.
        int i;
        myBSettings[0]=new Settings();      //bottom
        myBSettings[0].type='B';
        myBSettings[1]=new Settings();      //back1
        myBSettings[1].type='C';
        myBSettings[1].text=lang.lilly;
        myBSettings[1].value=backimage3;
        myBSettings[1].name="backimage3";
        myBSettings[2]=new Settings();      //back2
        myBSettings[2].type='C';
        myBSettings[2].text=lang.jelly;
        myBSettings[2].value=backimage2;
        myBSettings[2].name="backimage2";
        myBSettings[3]=new Settings();      //back3
        myBSettings[3].type='C';
        myBSettings[3].text=lang.zen;
        myBSettings[3].value=backimage1;
        myBSettings[3].name="backimage1";
        myBSettings[4]=new Settings();      //color2
        myBSettings[4].type='C';
        myBSettings[4].text=lang.blue;
        myBSettings[4].value=backcolor2;
        myBSettings[4].name="backcolor2";
        myBSettings[5]=new Settings();      //color1
        myBSettings[5].type='C';
        myBSettings[5].text=lang.green;
        myBSettings[5].value=backcolor1;
        myBSettings[5].name="backcolor1";
        myBSettings[6]=new Settings();      //header
        myBSettings[6].type='H';
        myBSettings[6].text=lang.table;
        myBSettings[7]=new Settings();      //cardf
        myBSettings[7].type='C';
        myBSettings[7].text=lang.ornate;
        // The card-set checkbox shows as on for the second set (cardf 1).
        if(cardf==1)
            myBSettings[7].value=true;
        else
            myBSettings[7].value=false;
        myBSettings[7].name="cardf";
        myBSettings[8]=new Settings();
        myBSettings[8].type='C';
        myBSettings[8].text=lang.largecards;
        myBSettings[8].value=largecards;
        myBSettings[8].name="largecards";
        largebindex=8;
        myBSettings[9]=new Settings();      //header
        myBSettings[9].type='H';
        myBSettings[9].text=lang.card;
        myBSettings[10]=new Settings();
        myBSettings[10].type='T';
        settingsbh=0;
        numbsettings=11;
        // Each row type takes its image from settingsatlas under the settings-size prefix. 'B' is
        // the bottom; 'H' a header with a label; 'P' a button with a tappable label; 'C' false and
        // true images, each with its own touch setup, plus a label; 'T' the top. All start hidden,
        // with images at z 99 and labels at z 100.
        for(i=0;i<numbsettings;i++)
        {
            if(myBSettings[i].type=='B')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"bottom");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
            }
            if(myBSettings[i].type=='H')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"header");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
                myBSettings[i].label=new Label(myBSettings[i].text,uiskin,fontstring,"header");
                myBSettings[i].label.setVisible(false);
                myBSettings[i].label.setOrigin(0,0);
                myBSettings[i].label.setZIndex(100);
                gameStage.addActor(myBSettings[i].label);
            }
            if(myBSettings[i].type=='P')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"button");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
                myBSettings[i].label=new Label(myBSettings[i].text,uiskin,fontstring,"checkbox");
                myBSettings[i].label.setVisible(false);
                myBSettings[i].label.setOrigin(0,0);
                myBSettings[i].label.setZIndex(100);
                myBSettings[i].SetupLabelTouch();
                gameStage.addActor(myBSettings[i].label);
            }
            if(myBSettings[i].type=='C')
            {
                myBSettings[i].region=new TextureRegion[2];
                myBSettings[i].actor=new Image[2];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"false");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
                myBSettings[i].SetupTouch(0);
                myBSettings[i].region[1]=settingsatlas.findRegion(settingsfilename+"true");
                myBSettings[i].actor[1]=new Image(myBSettings[i].region[1]);
                myBSettings[i].actor[1].setVisible(false);
                myBSettings[i].actor[1].setOrigin(0,0);
                myBSettings[i].actor[1].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[1]);
                myBSettings[i].SetupTouch(1);
                myBSettings[i].label=new Label(myBSettings[i].text,uiskin,fontstring,"checkbox");
                myBSettings[i].label.setVisible(false);
                myBSettings[i].label.setOrigin(0,0);
                myBSettings[i].label.setZIndex(100);
                gameStage.addActor(myBSettings[i].label);
            }
            if(myBSettings[i].type=='T')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"top");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
            }
            // The height comes from actor[0], which every row type has. The sum centres the panel
            // and bounds its tap area.
            settingsbh=settingsbh+(int)(myBSettings[i].actor[0].getHeight());
        }
    }


    // ********************************************************************************************
    public void InitISettings()     //inititalizes interface settings
    {
        // Builds the first-run interface menu from the bottom up: bottom, sound and card-size
        // checkboxes, header, top. It uses the same row types and images as the background panel.
        int i;
        myISettings[0]=new Settings();
        myISettings[0].type='B';
        myISettings[1]=new Settings();
        myISettings[1].type='C';
        myISettings[1].text=lang.sound;
        myISettings[1].value=enablesound;
        myISettings[1].name="enablesound";
        myISettings[2]=new Settings();      //card size
        myISettings[2].type='C';
        myISettings[2].text=lang.largecards;
        myISettings[2].value=largecards;
        myISettings[2].name="largecards";
        myISettings[3]=new Settings();      //header
        myISettings[3].type='H';
        myISettings[3].text=lang.settings;
        myISettings[4]=new Settings();
        myISettings[4].type='T';
        settingsih=0;
        numisettings=5;
        for(i=0;i<numisettings;i++)
        {
            if(myISettings[i].type=='B')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"bottom");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
            }
            if(myISettings[i].type=='H')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"header");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
                myISettings[i].label=new Label(myISettings[i].text,uiskin,fontstring,"header");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0,0);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }
            if(myISettings[i].type=='P')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"button");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
                myISettings[i].label=new Label(myISettings[i].text,uiskin,fontstring,"checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0,0);
                myISettings[i].label.setZIndex(100);
                myISettings[i].SetupLabelTouch();
                gameStage.addActor(myISettings[i].label);
            }
            if(myISettings[i].type=='C')
            {
                myISettings[i].region=new TextureRegion[2];
                myISettings[i].actor=new Image[2];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"false");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
                myISettings[i].SetupTouch(0);
                myISettings[i].region[1]=settingsatlas.findRegion(settingsfilename+"true");
                myISettings[i].actor[1]=new Image(myISettings[i].region[1]);
                myISettings[i].actor[1].setVisible(false);
                myISettings[i].actor[1].setOrigin(0,0);
                myISettings[i].actor[1].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[1]);
                myISettings[i].SetupTouch(1);
                myISettings[i].label=new Label(myISettings[i].text,uiskin,fontstring,"checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0,0);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }
            if(myISettings[i].type=='T')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"top");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
            }
            // settingsih is the panel height that CheckIMenu uses to tell taps inside the menu
            // from taps outside.
            settingsih=settingsih+(int)(myISettings[i].actor[0].getHeight());
        }
    }

    // ********************************************************************************************

	
	public void InitSettings() {
		// Fetches the skin and the cheer sound and loads settingsatlas. InitBSettings,
		// InitISettings and InitLeader need the atlas, so InitDeck calls this method first.
		uiskin = assets.get("data/settings/uiskin.json", Skin.class);
		
		// Linear filtering smooths the panel and timer fonts when they are scaled. The timer font
		// is set separately only when it is a different font.
		uiskin.getFont(fontstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		if(!fontstring.equals(timerstring)) {
			uiskin.getFont(timerstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		cheerssound = assets.get("data/sounds/cheerloop.mp3", Sound.class);
		cheerssound.play();
		cheerssound.stop();
		
		mySettings[0] = new Settings();
		mySettings[0].type = 'B';
		
		mySettings[1] = new Settings();
		// DrawSettings opens lang.privurl for the 'U' row. Its label uses usfontstring, so it
		// keeps the base font.
		mySettings[1].type = 'U';
		mySettings[1].text = "Privacy Policy";
		mySettings[1].name = "backimage";
		
		mySettings[2] = new Settings();
		// The 'P' row opens the background and card panel through bsettingsup.
		mySettings[2].type = 'P';
		mySettings[2].text = lang.background;
		mySettings[2].name = "backimage";
		
		mySettings[3] = new Settings();
		mySettings[3].type = 'C';
		mySettings[3].text = lang.save;
		mySettings[3].value = savegames;
		mySettings[3].name = "savegames";
		
		mySettings[4] = new Settings();
		mySettings[4].type = 'C';
		mySettings[4].text = lang.complete;
		mySettings[4].value = autofinish;
		mySettings[4].name = "autofinish";
		
		mySettings[5] = new Settings();
		mySettings[5].type = 'C';
		mySettings[5].text = lang.sound;
		mySettings[5].value = enablesound;
		mySettings[5].name = "enablesound";
		
		mySettings[6] = new Settings();
		mySettings[6].type = 'C';
		mySettings[6].text = lang.glow;
		mySettings[6].value = enableglow;
		mySettings[6].name = "enableglow";
		
		mySettings[7] = new Settings();
		mySettings[7].type = 'C';
		mySettings[7].text = lang.tap;
		mySettings[7].value = allowtap;
		mySettings[7].name = "allowtap";
		
		mySettings[8] = new Settings();
		mySettings[8].type = 'C';
		mySettings[8].text = lang.timer;
		mySettings[8].value = enabletimer;
		mySettings[8].name = "enabletimer";
		
		mySettings[9] = new Settings();
		mySettings[9].type = 'C';
		mySettings[9].text = lang.left;
		mySettings[9].value = dealleft;
		mySettings[9].name = "dealleft";
		
		mySettings[10] = new Settings();
		mySettings[10].type = 'C';
		mySettings[10].text = lang.largecards;
		mySettings[10].value = largecards;
		mySettings[10].name = "largecards";
		largesindex = 10;
		
		mySettings[11] = new Settings();
		mySettings[11].type = 'H';
		mySettings[11].text = lang.settings;
		
		mySettings[12] = new Settings();
		mySettings[12].type = 'T';
		
		// Only these 13 rows are built and drawn; settingsh sums their heights below.
		numsettings = 13;	//INIT COUNT INDEX
		settingsatlas = assets.get("data/settings/pack", TextureAtlas.class);
		settingsh = 0;
		
		for(int n=0; n < numsettings; n++) {
			if(mySettings[n].type == 'B') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
			}
			
			if(mySettings[n].type == 'H') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "header");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
				
				mySettings[n].label = new Label(mySettings[n].text, uiskin, fontstring, "header");
				mySettings[n].label.setVisible(false);
				mySettings[n].label.setOrigin(0, 0);
				mySettings[n].label.setZIndex(100);
				gameStage.addActor(mySettings[n].label);
			}
			
			// 'U' and 'P' rows share the button image and have a tappable label.
			if(mySettings[n].type == 'P' || mySettings[n].type == 'U') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "button");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
				
				// The row's text picks the font, so this literal must match the text set above.
				if(mySettings[n].text.equals("Privacy Policy")) {
					mySettings[n].label = new Label(mySettings[n].text, uiskin, usfontstring, "checkbox");
				} else {
					mySettings[n].label = new Label(mySettings[n].text, uiskin, fontstring, "checkbox");
				}
				mySettings[n].label.setVisible(false);
				mySettings[n].label.setOrigin(0, 0);
				mySettings[n].label.setZIndex(100);
				mySettings[n].SetupLabelTouch();
				gameStage.addActor(mySettings[n].label);
			}
			
			if(mySettings[n].type == 'C') {
				mySettings[n].region = new TextureRegion[2];
				mySettings[n].actor = new Image[2];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "false");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
				
				mySettings[n].SetupTouch(0);	//SETUP TOUCH FOR CHECKBOX FALSE IMAGE
				
				mySettings[n].region[1] = settingsatlas.findRegion(settingsfilename + "true");
				mySettings[n].actor[1] = new Image(mySettings[n].region[1]);
				mySettings[n].actor[1].setVisible(false);
				mySettings[n].actor[1].setOrigin(0, 0);
				mySettings[n].actor[1].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[1]);
				
				mySettings[n].SetupTouch(1);	//SETUP TOUCH FOR CHECKBOX TRUE IMAGE
				
				mySettings[n].label = new Label(mySettings[n].text, uiskin, fontstring, "checkbox");
				mySettings[n].label.setVisible(false);
				mySettings[n].label.setOrigin(0, 0);
				mySettings[n].label.setZIndex(100);
				gameStage.addActor(mySettings[n].label);	//NOTE THAT LABEL TOUCH DISABLED, TOUCH ONLY OCCURS ON IMAGE
			}
			
			if(mySettings[n].type == 'T') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "top");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
			}
			
			settingsh += (int) mySettings[n].actor[0].getHeight();
		}
	}

	
	//BUILD LEADERBOARD PANEL: BOTTOM, TOP10 ENTRIES, HEADER, TOP
	public void InitLeader() {
		// Builds the leaderboard panel from the bottom up. Entries are created from place 10 down
		// to place 1, so first place ends up just under the header.
		myLeader[0] = new Settings();
		myLeader[0].type = 'B';
		
		int n,idx;
		idx = 1;
		for(n=top10; n>0; n--) {
			myLeader[idx] = new Settings();
			myLeader[idx].type = 'P';
			// Places 1..9 get a leading space so their text lines up with "10.".
			if(n!=top10) {
				myLeader[idx].text = " "+n+".           --:--";
			} else {
				myLeader[idx].text = n+".           --:--";
			}
			// The name carries the zero-based place as its seventh character
			// ("leader0".."leader9"), which DrawLeader reads back. This works only while top10 is
			// at most 10.
			myLeader[idx].name = "leader"+(n-1);
			idx++;
		}
		myLeader[idx] = new Settings();
		myLeader[idx].type = 'H';
		myLeader[idx].text = lang.top;
		
		idx++;
		myLeader[idx] = new Settings();
		myLeader[idx].type = 'T';
		
		// numleader = 13: bottom, ten entries, header and top.
		numleader = idx+1;
		leaderh = 0;
		for(n=0; n < numleader; n++) {
			if(myLeader[n].type == 'B') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].actor[0].setZIndex(99);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
			}
			
			if(myLeader[n].type == 'H') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "header");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].actor[0].setZIndex(99);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
				
				myLeader[n].label = new Label(myLeader[n].text, uiskin, fontstring, "header");
				myLeader[n].label.setVisible(false);
				myLeader[n].label.setOrigin(0, 0);
				myLeader[n].label.setZIndex(100);
				gameStage.addActor(myLeader[n].label);
			}
			
			if(myLeader[n].type == 'P') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "button");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].actor[0].setZIndex(99);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
				
				myLeader[n].label = new Label(myLeader[n].text, uiskin, fontstring, "checkbox");
				myLeader[n].label.setVisible(false);
				myLeader[n].label.setOrigin(0, 0);
				myLeader[n].label.setZIndex(100);
				myLeader[n].SetupLabelTouch();
				gameStage.addActor(myLeader[n].label);
			}
			
			if(myLeader[n].type == 'T') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "top");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
			}
			
			leaderh += (int) myLeader[n].actor[0].getHeight();
		}
	}


	/**
	 * Lays out the open background and card panel, centred in the game area, and applies taps on
	 * its checkboxes. Rows are placed from showsettingsy upward, and each raises the cursor by its
	 * height.
	 */
	public void DrawBSettings() {
		W = (int) (GetGameWidth());
		H = (int) (GetGameHeight());
		showsettingsx = W / 2 - (int) myBSettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - settingsbh / 2;
		for (int i = 0; i < numbsettings; i++) {
			if (myBSettings[i].type == 'T' || myBSettings[i].type == 'B') {
				myBSettings[i].actor[0].setX(showsettingsx);
				myBSettings[i].actor[0].setY(showsettingsy);
				myBSettings[i].actor[0].setVisible(true);
				showsettingsy += (int) myBSettings[i].actor[0].getHeight();
			}
			if (myBSettings[i].type == 'H') {
				myBSettings[i].actor[0].setX(showsettingsx);
				myBSettings[i].actor[0].setY(showsettingsy);
				myBSettings[i].actor[0].setVisible(true);
				myBSettings[i].label.setX(showsettingsx + settingsx);
				myBSettings[i].label.setY(showsettingsy + settingshy);
				myBSettings[i].label.setVisible(true);
				showsettingsy += (int) myBSettings[i].actor[0].getHeight();
			}

			if (myBSettings[i].type == 'C') {
				// A tap shows as touchu and touchd both set; they are cleared at once so one tap
				// acts only once. A tapped row is first set on, which makes the five background
				// rows behave as radio buttons; the two card rows then set their own value.
				if (myBSettings[i].touchu && myBSettings[i].touchd) {
					myBSettings[i].touchu = false;
					myBSettings[i].touchd = false;
					myBSettings[i].value = true;
					// Choosing one background turns the other four off, both in the option fields
					// and in the rows.
					if (myBSettings[i].name.equals("backcolor1")) {
						backcolor1 = true;
						backcolor2 = false;
						backimage1 = false;
						backimage2 = false;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C' && (myBSettings[j].name.equals("backcolor2")
									|| myBSettings[j].name.contains("backimage"))) {
								myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backcolor2")) {
						backcolor1 = false;
						backcolor2 = true;
						backimage1 = false;
						backimage2 = false;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C' && (myBSettings[j].name.equals("backcolor1")
									|| myBSettings[j].name.contains("backimage"))) {
								myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backimage1")) {
						backcolor1 = false;
						backcolor2 = false;
						backimage1 = true;
						backimage2 = false;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C') {
								if (myBSettings[j].name.equals("backcolor1") || myBSettings[j].name.equals("backcolor2"))
									myBSettings[j].value = false;
								if (myBSettings[j].name.equals("backimage2") || myBSettings[j].name.equals("backimage3"))
									myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backimage2")) {
						backcolor1 = false;
						backcolor2 = false;
						backimage1 = false;
						backimage2 = true;
						backimage3 = false;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C') {
								if (myBSettings[j].name.equals("backcolor1") || myBSettings[j].name.equals("backcolor2"))
									myBSettings[j].value = false;
								if (myBSettings[j].name.equals("backimage1") || myBSettings[j].name.equals("backimage3"))
									myBSettings[j].value = false;
							}
						}
					}
					if (myBSettings[i].name.equals("backimage3")) {
						backcolor1 = false;
						backcolor2 = false;
						backimage1 = false;
						backimage2 = false;
						backimage3 = true;
						for (int j = 0; j < numbsettings; j++) {
							if (myBSettings[j].type == 'C') {
								if (myBSettings[j].name.equals("backcolor1") || myBSettings[j].name.equals("backcolor2"))
									myBSettings[j].value = false;
								if (myBSettings[j].name.equals("backimage1") || myBSettings[j].name.equals("backimage2"))
									myBSettings[j].value = false;
							}
						}
					}
					// Card size toggles from the field and is copied to the main settings row.
					// Then all card actors are rebuilt and the layout is recomputed.
					if (myBSettings[i].name.equals("largecards")) {
						if (largecards)
							myBSettings[i].value = false;
						else
							myBSettings[i].value = true;
						largecards = myBSettings[i].value;
						mySettings[largesindex].value = largecards;
						changeLargeCards();
						CalcTableLayout();
					}
					// The card set flips between 0 and 1. The next idle redraw shows the other
					// set, because every draw uses actor[cardf].
					if (myBSettings[i].name.equals("cardf")) {
						if (cardf == 0) {
							cardf = 1;
							myBSettings[i].value = true;
						} else {
							cardf = 0;
							myBSettings[i].value = false;
						}
					}
				}

				// Checkbox labels sit settingsx + settingsi in from the row and settingsy up. The
				// true or false image is shown to match value.
				myBSettings[i].label.setX(showsettingsx + settingsx + settingsi);
				myBSettings[i].label.setY(showsettingsy + settingsy);
				myBSettings[i].label.setVisible(true);
				if (myBSettings[i].value == false) {
					myBSettings[i].actor[1].setVisible(false);
					myBSettings[i].actor[0].setX(showsettingsx);
					myBSettings[i].actor[0].setY(showsettingsy);
					myBSettings[i].actor[0].setVisible(true);
				} else {
					myBSettings[i].actor[0].setVisible(false);
					myBSettings[i].actor[1].setX(showsettingsx);
					myBSettings[i].actor[1].setY(showsettingsy);
					myBSettings[i].actor[1].setVisible(true);
				}
				showsettingsy += (int) myBSettings[i].actor[0].getHeight();
			}
		}
	}


	/**
	 * Lays out the leaderboard like the other panels and writes each filled place's time into its
	 * label. Empty places keep their "--:--" text.
	 */
	public void DrawLeader() {
		W = (int) (GetGameWidth());
		H = (int) (GetGameHeight());
		showsettingsx = W / 2 - (int) myLeader[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - leaderh / 2;
		for (int i = 0; i < numleader; i++) {
			if (myLeader[i].type == 'T' || myLeader[i].type == 'B') {
				myLeader[i].actor[0].setX(showsettingsx);
				myLeader[i].actor[0].setY(showsettingsy);
				myLeader[i].actor[0].setVisible(true);
				showsettingsy += (int) myLeader[i].actor[0].getHeight();
			}
			if (myLeader[i].type == 'H') {
				myLeader[i].actor[0].setX(showsettingsx);
				myLeader[i].actor[0].setY(showsettingsy);
				myLeader[i].actor[0].setVisible(true);
				myLeader[i].label.setX(showsettingsx + settingsx);
				myLeader[i].label.setY(showsettingsy + settingshy);
				myLeader[i].label.setVisible(true);
				showsettingsy += (int) myLeader[i].actor[0].getHeight();
			}

			if (myLeader[i].type == 'P') {
				// the digit at position 6 of the entry name is its leaderboard slot
				int index = myLeader[i].name.charAt(6) - '0';
				// Example: leaderboard[0] = 83000 makes the first-place label " 1.
				// 01:23".
				if (leaderboard[index] > 0) {
					if (index != top10 - 1)
						myLeader[i].label.setText(" " + (index + 1) + ".          " + TimerToString(leaderboard[index]));
					else
						myLeader[i].label.setText((index + 1) + ".          " + TimerToString(leaderboard[index]));
				}
				myLeader[i].actor[0].setX(showsettingsx);
				myLeader[i].actor[0].setY(showsettingsy);
				myLeader[i].actor[0].setVisible(true);
				// Entry labels use the button offsets settingsbx and settingsby.
				myLeader[i].label.setX(showsettingsx + settingsbx);
				myLeader[i].label.setY(showsettingsy + settingsby);
				myLeader[i].label.setVisible(true);
				showsettingsy += (int) myLeader[i].actor[0].getHeight();
			}
		}
	}


	/**
	 * Lays out the main settings panel and applies its taps. The 'U' row opens the policy page,
	 * the 'P' row opens the background and card panel, and each 'C' row toggles its option field.
	 */
	public void DrawSettings() {
		W = (int) (GetGameWidth());
		H = (int) (GetGameHeight());
		showsettingsx = W / 2 - (int) mySettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - settingsh / 2;
		for (int i = 0; i < numsettings; i++) {
			if (mySettings[i].type == 'T' || mySettings[i].type == 'B') {
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
			if (mySettings[i].type == 'H') {
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx + settingsx);
				mySettings[i].label.setY(showsettingsy + settingshy);
				mySettings[i].label.setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
			if (mySettings[i].type == 'U') {
				if (mySettings[i].touchu && mySettings[i].touchd) {
					mySettings[i].touchu = false;
					mySettings[i].touchd = false;
					// Gdx.net.openURI hands the address to the platform.
					Gdx.net.openURI(lang.privurl);
				}
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx + settingsbx);
				mySettings[i].label.setY(showsettingsy + settingsby);
				mySettings[i].label.setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
			if (mySettings[i].type == 'P') {
				if (mySettings[i].touchu && mySettings[i].touchd) {
					mySettings[i].touchu = false;
					mySettings[i].touchd = false;
					// CheckSettingsUp sees bsettingsup and closes this panel, and DrawTable then
					// draws the background and card panel.
					bsettingsup = true;
				}
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx + settingsbx);
				mySettings[i].label.setY(showsettingsy + settingsby);
				mySettings[i].label.setVisible(true);
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}

			if (mySettings[i].type == 'C') {
				if (mySettings[i].touchu && mySettings[i].touchd) {
					mySettings[i].touchu = false;
					mySettings[i].touchd = false;
					// No row in this panel has "back" in its name, so every checkbox here toggles
					// both ways.
					if (mySettings[i].value == false)
						mySettings[i].value = true;
					else if (!mySettings[i].name.contains("back"))
						mySettings[i].value = false;
					// Card size is mirrored to the background panel's row, then the card actors
					// are rebuilt and the layout is recomputed. A change of deal side needs only
					// the new layout.
					if (mySettings[i].name.equals("largecards")) {
						largecards = mySettings[i].value;
						myBSettings[largebindex].value = largecards;
						changeLargeCards();
						CalcTableLayout();
					}
					if (mySettings[i].name.equals("dealleft")) {
						dealleft = mySettings[i].value;
						CalcTableLayout();
					}
					if (mySettings[i].name.equals("enableglow"))
						enableglow = mySettings[i].value;
					if (mySettings[i].name.equals("fingercenter"))
						fingercenter = mySettings[i].value;
					if (mySettings[i].name.equals("enablesound"))
						enablesound = mySettings[i].value;
					if (mySettings[i].name.equals("savegames"))
						savegames = mySettings[i].value;
					if (mySettings[i].name.equals("autofinish"))
						autofinish = mySettings[i].value;
					if (mySettings[i].name.equals("allowtap"))
						allowtap = mySettings[i].value;
					if (mySettings[i].name.equals("enabletimer"))
						enabletimer = mySettings[i].value;
				}

				mySettings[i].label.setX(showsettingsx + settingsx + settingsi);
				mySettings[i].label.setY(showsettingsy + settingsy);
				mySettings[i].label.setVisible(true);
				if (mySettings[i].value == false) {
					mySettings[i].actor[1].setVisible(false);
					mySettings[i].actor[0].setX(showsettingsx);
					mySettings[i].actor[0].setY(showsettingsy);
					mySettings[i].actor[0].setVisible(true);
				} else {
					mySettings[i].actor[0].setVisible(false);
					mySettings[i].actor[1].setX(showsettingsx);
					mySettings[i].actor[1].setY(showsettingsy);
					mySettings[i].actor[1].setVisible(true);
				}
				showsettingsy += (int) mySettings[i].actor[0].getHeight();
			}
		}
	}

	
	/**
	 * Needs InitTable's stage and completed asset loading. Builds the 52 cards with both card sets
	 * in both orientations, the pile placeholders, glow, backgrounds, panels, toolbar and timer,
	 * then computes the layout. Deck ids run spades 0-12, hearts 13-25, clubs 26-38 and diamonds
	 * 39-51, each from ace (val 1) to king (13).
	 */
	public void InitDeck()
	{	
		// Inside this loop the loop variable w hides the float field w.
		for (int w=0; w<52; ++w) {
			deck[w] = new Card();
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
			
			// File names join value and suit; for example deck 24 becomes "queenhearts", and the
			// second set uses "queenhearts2" for face cards.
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
		// The Privacy Policy font stays the base one, while fontstring may switch to a
		// language-specific family below.
		usfontstring = "font"+settingsfilename;
			
		if ((lang.standard == 16) || (lang.standard == 34)) {
			fontstring = "font-hi"+settingsfilename;
		}
		
		if ((lang.standard == 28) || (lang.standard == 29) || (lang.standard==30)) {
			fontstring = "font-cy"+settingsfilename;
		}
		
		if (lang.standard == 31) {
			fontstring = "font-th"+settingsfilename;
		}
		
		// The timer always uses the base font at the timer size.
		timerstring = "font"+timerfilename;
		
		// Load our atlas's.
		realatlas[0] = assets.get(imagefilename[0], TextureAtlas.class);
		realatlas[1] = assets.get(largeimagefilename[0], TextureAtlas.class);		
		
		imageindex = 0;
		// imageindex serves here as an orientation counter: pass 0 builds the landscape-sized
		// actors and pass 1 the portrait-sized ones. Both passes use the same atlas.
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
					
					filename = deck[b].cardfilename+"2";
				}
					
				// actor[0] is the first card set and actor[1] the second. Both are sized to the
				// card face without the ocardX margin that changeLargeCards adds later.
				deck[b].actor[0][imageindex] = new Image(atlas[imageindex].findRegion(deck[b].cardfilename));
				deck[b].actor[1][imageindex] = new Image(atlas[imageindex].findRegion(filename));
				deck[b].actor[0][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				gameStage.addActor(deck[b].actor[0][imageindex]);
				deck[b].actor[1][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				gameStage.addActor(deck[b].actor[1][imageindex]);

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
				// Attaches touch listeners to this orientation's actors.
				deck[b].SetupTouch(imageindex);

				// Create a white glow indicator.
				glowregion[imageindex] = atlas[imageindex].findRegion("glow");
				// The glow is sized 10% wider and 5% taller than a card with its margin.
				glowactor[imageindex] = new Image(glowregion[imageindex]);
				gameStage.addActor(glowactor[imageindex]);
				
				glowactor[imageindex].setVisible(false);
				glowactor[imageindex].setSize((cardX[imageindex]+ocardX[imageindex])*1.1f,(cardY[imageindex]+ocardX[imageindex])*1.05f);
				glowactor[imageindex].setOrigin(0,0);
			} 
			
			// Create the foundations.
			for (int f=0; f<4; ++f) {
				String frame = ("foundation"+f);
				// Foundation placeholders use the regions "foundation0".."foundation3", one per
				// suit slot.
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
			glowx[imageindex] = (int) ((glowactor[imageindex].getWidth()-foundationactor[0][imageindex].getWidth())/2.0f);					
			glowy[imageindex] = (int) ((glowactor[imageindex].getHeight()-foundationactor[0][imageindex].getHeight())/2.0f);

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
		
if (W>H) {
	newimageindex  = 0;
} else {
	newimageindex = 1;
}	

		// Position the tableau.
		CalcTableLayout();				
		
		imageindex = newimageindex; 

		// Create a timer label.
		timerlabel = new Label("0:00:00",uiskin,timerstring,"white");
		timerlabel.setVisible(false);
		timerlabel.setOrigin(0,0);
		timerlabel.setZIndex(400);
		gameStage.addActor(timerlabel);
	}

	
	public void DealTable()
	{	
		savedleader = false; // We have just started a new game, clear the flag.
		solvetime = 0;
		gametime = System.currentTimeMillis();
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
		newPk = 51;
	
		// Deal six cards to each of the eight tableau piles.
		for (newPi=0; newPi<8; ++newPi) {
			for (newPj=0; newPj<6; ++newPj) {
				tableau[newPi][newPj] = pile[newPk];
				pile[newPk] = 999;
				--newPk;
			}
		}
	
		// Put the last four cards on the first four tableau piles.
		for (newPi=0; newPi<4; ++newPi) {
			tableau[newPi][6] = pile[newPk];
			pile[newPk] = 999;
			--newPk;
		}
	
		settingsup = false;				
		bsettingsup = false;
	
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
	 			
				for (int o=0; tableau[s][o] != 999; ++o) {
	 			
	 				deck[tableau[s][o]].actor[cardf][imageindex].setVisible(true);
	 				deck[tableau[s][o]].actor[cardf][imageindex].setX(wastex);				
	 				deck[tableau[s][o]].actor[cardf][imageindex].setY(wastey);
	 				deck[tableau[s][o]].actor[cardf][imageindex].setZIndex(52+o);	
	 				// Slide the card from the waste position to its tableau place.
	 				deck[tableau[s][o]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[s], tableauy-overlap*o, 0.45f));
	 			}				
			}			
		}
			
		System.out.println("dealtable");				
	}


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
        nextfoundation:
        for (int i = 0; i < 4; i++) {
            for (int j = 0; ; j++) {
                if (foundation[i][j] == 999 || foundation[i][j + 1] == 999) continue nextfoundation;
                deck[foundation[i][j]].actor[cardf][imageindex].setVisible(false);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (foundation[i][0] != 999) {
                for (y = 0; foundation[i][y] != 999; y++) {
                }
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
        int offset;
        for (showX = 0; showX < 8; showX++) {
            if (tableau[showX][0] == 999) {
                tableauactor[showX][imageindex].setVisible(true);
                tableauactor[showX][imageindex].setX(tableaux[showX]);
                tableauactor[showX][imageindex].setY(tableauy + fixshade[imageindex]);
                tableauactor[showX][imageindex].setZIndex(1);
            } else {
                tableauactor[showX][imageindex].setVisible(false);
                offset = 0;
                for (newPi = 0; newPi < 52; newPi++) {
                    newPj = tableau[showX][newPi];
                    if (newPj != 999) {
                        deck[newPj].actor[cardf][imageindex].setVisible(true);
                        deck[newPj].actor[cardf][imageindex].setX(tableaux[showX]);
                        deck[newPj].actor[cardf][imageindex].setY(tableauy - offset);
                        deck[newPj].actor[cardf][imageindex].setZIndex(newPi + 1);
                        offset = offset + overlap;
                    }
                }
            }
        }
    }


    // A tapped free cell card goes to a foundation if it can, otherwise onto a
    // fitting tableau column, otherwise to an empty column.
    public void CheckFreeCells() {
        found = false;
        for (newPj = 0; newPj < 4; newPj++) {
            if (freecells[newPj] != 999) {
                if (deck[freecells[newPj]].touchu) {
                    if (deck[freecells[newPj]].touchd) {
                        deck[freecells[newPj]].touchu = false;
                        deck[freecells[newPj]].touchd = false;
                        newPi = newPj;
                        for (newPj = 0; newPj < 4; newPj++) {
                            if (!found) {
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
                                                    freecellactor[newPi][imageindex].setX(freecellx[newPi]);
                                                    freecellactor[newPi][imageindex].setY(foundationy + fixshade[imageindex]);
                                                    freecellactor[newPi][imageindex].setVisible(true);
                                                    freecellactor[newPi][imageindex].setZIndex(1);
                                                    wearemoving = true;
                                                    deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
                                                    deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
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
                        newPj = newPi;
                        if (!found) {
                            for (newPk = 0; newPk < 8; newPk++) {
                                for (newPm = 0; tableau[newPk][newPm] != 999; newPm++) {
                                }
                                if (newPm != 0) newPm = newPm - 1;
                                if (freecells[newPj] != 999) {
                                    if (!found) {
                                        if (tableau[newPk][newPm] != 999) {
                                            if (deck[freecells[newPj]].isred != deck[tableau[newPk][newPm]].isred) {
                                                if (deck[freecells[newPj]].val == deck[tableau[newPk][newPm]].val - 1) {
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


    // Tries to move the bottom card of each tableau column that was touched up and down:
    // first to a foundation, then onto another column, then to an empty column, then to a free cell.
    public void CheckTableauUp() {
    for (newPj = 0; newPj < 8; newPj++) {
        for (newPi = 51; newPi != 0 && tableau[newPj][newPi] == 999; newPi--) {}
        if (tableau[newPj][newPi] != 999) {
            if (deck[tableau[newPj][newPi]].touchu == true && deck[tableau[newPj][newPi]].touchd == true) {
                deck[tableau[newPj][newPi]].touchu = false;
                deck[tableau[newPj][newPi]].touchd = false;
                found = false;
                //move to foudation
                for (newPk = 0; newPk < 4; newPk++) {
                    if (found == false) {
                        for (newPm = 0; foundation[newPk][newPm] != 999; newPm++) {}
                        if (newPm == 0 && foundation[newPk][newPm] == 999 && deck[tableau[newPj][newPi]].val == 1 && deck[tableau[newPj][newPi]].suit == aces[newPk]) {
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
                        } else {
                            if (newPm != 0) {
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
                for (newPk = 0; newPk < 8; newPk++) {
                    if (newPk != newPj && found == false) {
                        for (newPm = 51; tableau[newPk][newPm] == 999 && newPm != 0; newPm--) {}
                        if (tableau[newPk][newPm] != 999 && tableau[newPj][newPi] != 999 && found == false) {
                            if (deck[tableau[newPj][newPi]].isred != deck[tableau[newPk][newPm]].isred && deck[tableau[newPj][newPi]].val == deck[tableau[newPk][newPm]].val - 1) {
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
                                    deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], (int)deck[tableau[newPk][newPm - 1]].actor[cardf][imageindex].getY() - overlap,cardtime));
                                }
                            }
                        }
                    }
                }
                for (newPk = 0; newPk < 8; newPk++) {
                    if (newPk != newPj && found == false) {
                        for (newPm = 51; tableau[newPk][newPm] == 999 && newPm != 0; newPm--) {}
                        int gaps = 0;
                        for (int z = 0; z < 4; z++) {
                            if (freecells[z] == 999) {
                                gaps++;
                            }
                        }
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

    public int convertBannerHeight() {
    	return (int) ((float) lang.bannerheight / Gdx.graphics.getHeight() * height);
    }


	/** Moves a tapped run of ordered tableau cards onto another tableau column.
	 * 
	 */
    public void CheckMultiple() {
    	int freespaces;
		int numlinked;
		int row;
		int callpaste;
		boolean inorder;
		boolean movesuccess;

		freespaces = 0;

		// free spaces: empty tableau columns plus empty free cells
		for (int col = 0; col < 8; ++col) {
			if (tableau[col][0] == 999)
				++freespaces;
		}
		
		for (int col = 0; col < 4; ++col) {
			if (freecells[col] == 999)
				++freespaces;
		}
		
		newPj = 0;
		movesuccess = false;

		while (newPj < 8) {
			if (movesuccess == false) {
				found = true;
				newPi = 0;
				if (tableau[newPj][newPi] != 999) {
					found = false;
					while (found == false) {
						if (tableau[newPj][newPi] != 999) {
							if (tableau[newPj][newPi + 1] != 999) {
								// count the linked cards below the current one and check that the run is in order
								numlinked = 0;
								inorder = true;
								row = newPi;
								while (tableau[newPj][row + 1] != 999) {
									if (deck[tableau[newPj][row]].isred != deck[tableau[newPj][row + 1]].isred
											&& deck[tableau[newPj][row]].val == deck[tableau[newPj][row + 1]].val + 1) {
										numlinked++;
									} else {
										inorder = false;
									}
									row++;
								}
								if (numlinked > freespaces)
									inorder = false;
								if (deck[tableau[newPj][newPi]].touchu
										&& deck[tableau[newPj][newPi]].touchd
										&& !inorder) {
									deck[tableau[newPj][newPi]].touchu = false;
									deck[tableau[newPj][newPi]].touchd = false;
								}
								if (deck[tableau[newPj][newPi]].touchu
										&& deck[tableau[newPj][newPi]].touchd
										&& inorder) {
									deck[tableau[newPj][newPi]].touchu = false;
									deck[tableau[newPj][newPi]].touchd = false;
									found = true;
									for (newPk = 0; newPk < 8; newPk++) {
										if (movesuccess == false && newPk != newPj) {
											newPm = 0;
											while (tableau[newPk][newPm] != 999) {
												++newPm;
											}
											if (newPm != 0)
												--newPm;
											// move the run into an empty column
											if (tableau[newPk][newPm] == 999
													&& numlinked + 1 <= freespaces) {
												UndoAndTime('T', newPj, 'T', newPk,
														tableau[newPj][newPi], false);
												callpaste = newPm;
												while (tableau[newPj][newPi] != 999) {
													tableau[newPk][newPm] = tableau[newPj][newPi];
													tableau[newPj][newPi] = 999;
													if (enablemoving) {
														if (newPi == 0) {
															tableauactor[newPj][imageindex]
																	.setVisible(true);
															tableauactor[newPj][imageindex]
																	.setX(tableaux[newPj]);
															tableauactor[newPj][imageindex]
																	.setY(tableauy
																			+ fixshade[imageindex]);
															tableauactor[newPj][imageindex]
																	.setZIndex(1);
														}
														wearemoving = true;
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.setZIndex(highz
																		+ newPm);
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.addAction(Actions
																		.moveTo(tableaux[newPk],
																				tableauy
																						- overlap
																						* (newPm - callpaste),
																				cardtime));
													}
													newPm++;
													newPi++;
												}
												movesuccess = true;
											}
											
											// move the run onto a card of the other colour and one higher value
											if (tableau[newPk][newPm] != 999
													&& tableau[newPj][newPi] != 999
													&& deck[tableau[newPk][newPm]].isred != deck[tableau[newPj][newPi]].isred
													&& deck[tableau[newPk][newPm]].val == deck[tableau[newPj][newPi]].val + 1) {
												UndoAndTime(
														'T',
														newPj,
														'T',
														newPk,
														tableau[newPj][newPi], false);
												++newPm;
												callpaste = newPm;
												while (tableau[newPj][newPi] != 999) {
													tableau[newPk][newPm] = tableau[newPj][newPi];
													tableau[newPj][newPi] = 999;
													if (enablemoving) {
														if (newPi == 0) {
															tableauactor[newPj][imageindex]
																	.setVisible(true);
															tableauactor[newPj][imageindex]
																	.setX(tableaux[newPj]);
															tableauactor[newPj][imageindex]
																	.setY(tableauy
																			+ fixshade[imageindex]);
															tableauactor[newPj][imageindex]
																	.setZIndex(1);
														}
														wearemoving = true;
														
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.setZIndex(highz
																		+ newPm);
														deck[tableau[newPk][newPm]].actor[cardf][imageindex]
																.addAction(Actions
																		.moveTo(tableaux[newPk],
																				(int) deck[tableau[newPk][callpaste - 1]].actor[cardf][imageindex]
																						.getY()
																						- overlap
																						* (newPm - callpaste + 1),
																				cardtime));
													}
													newPm++;
													newPi++;
												}
												movesuccess = true;
											}
										}
									}
								}
							}
						} else {
							found = true;
						}
						newPi++;
					}
				}
			}
			newPj++;
		}
	}


	/** Draws the Table.
	 * 
	 */
	public void DrawTable() {
		if (bheight == 0 && lang.bannerheight != 0) {
			CalcTableLayout();
			bheight = convertBannerHeight();
		}
		if (!wearemoving && !wearedragged && !settingsup && !bsettingsup)
			CheckUndo();
		if (bsettingsup)
			DrawBSettings();
		if (settingsup && !wearemoving)
			DrawSettings();
		if (leaderup && !wearemoving)
			DrawLeader();
		if (!loadsavedgame)
			DrawInitMenu();
		if (!wearemoving)
			DrawMenu();
		if (!wearemoving && !wearedragged)
			CheckSettingsUp();
		if (!wearemoving && !wearedragged)
			CheckBSettingsUp();
		if (!loadsavedgame)
			CheckIMenu();
		if (!wearemoving && !wearedragged)
			CheckLeader();
		if (!wearemoving)
			CheckDragged();
		if (touchcolor)
			DoCardColor();
		if (allowtap) {
			if (!wearemoving && !wearedragged)
				CheckFreeCells();
			if (!wearemoving && !wearedragged)
				CheckTableauUp();
			if (!wearemoving && !wearedragged)
				CheckMultiple();
		} else {
			ClearTap();
		}
		imageindex = newimageindex;
		if (!wearemoving && !wearedragged)
			SetAllInvisible();
		if (!wearemoving && newgame) {
			NewPile();
			DealTable();
		}
		DoBackground();
		ShowTimer();
		if (!wearemoving && !wearedragged) {
			DrawTableau();
			DrawFreeCells();
			DrawFoundation();
		}
		if (!wearedragged)
			CheckMoving();
		if (!wearemoving && !wearedragged && !settingsup && !bsettingsup)
			CheckShuffle();
		if (!wearemoving && !wearedragged && !settingsup && !bsettingsup)
			CheckMenu();
		if (!wearemoving && !wearedragged)
			CheckAces();
		if (solved && !hidewinner)
			winner.showme(gameStage);
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gameStage.act(Gdx.graphics.getDeltaTime());
		gameStage.draw();
		batch.begin();
		batch.end();
		if (!solvable)
			CheckSolvable();
		if (solvable || testwin)
			CheckSolved();
		if (solvable & !solved && autofinish && !wearemoving && !settingsup && !bsettingsup)
			AutoSolve();
		if (!wearemoving && !wearedragged)
			CalcOverlap();
		DoTimer();
		if (lang.backbutton)
			Gdx.app.exit();
	}


	/** Draws the free cells, either as empty placeholders or with the card they hold.
	 * 
	 */
	public void DrawFreeCells() {
		for (int i = 0; i < 4; i++) {
			if (freecells[i] == 999) {
				freecellactor[i][imageindex].setVisible(true);
				freecellactor[i][imageindex].setX(freecellx[i]);
				freecellactor[i][imageindex].setY(foundationy
						+ fixshade[imageindex]);
				freecellactor[i][imageindex].setZIndex(1);
			} else {
				freecellactor[i][imageindex].setVisible(false);
				deck[freecells[i]].actor[cardf][imageindex].setVisible(true);
				deck[freecells[i]].actor[cardf][imageindex].setX(freecellx[i]);
				deck[freecells[i]].actor[cardf][imageindex].setY(foundationy);
				deck[freecells[i]].actor[cardf][imageindex].setZIndex(1);
			}
		}
	}


	/** Starts a new deal when shuffle was pressed, sweeping every card back to the waste spot.
	 * 
	 */
	public void CheckShuffle() {
		if (MyGui.shuffled && MyGui.shuffleu) {
			dealad = true;
			if (!solved)
				androidservices.setScreenName("Shuffle");
			else
				androidservices.setScreenName("Shuffle - Native : " + lang.shownative + " (" + lang.smallnative + ")");
			MyGui.shuffled = false;
			MyGui.shuffleu = false;
			newgame = true;
			hidewinner = true;
			if (lang.nativeloaded && lang.nativesizex != 0 && solved && lang.shownative) {
				seconds = 0;
			}
			winner.hideme(gameStage);
			if (enablemoving) {
				if (enablesound)
					multisound.play();
				wearemoving = true;
				for (int i = 0; i < 4; i++) {
					freecellactor[i][imageindex].setVisible(true);
					freecellactor[i][imageindex].setX(freecellx[i]);
					freecellactor[i][imageindex].setY(foundationy
							+ fixshade[imageindex]);
					freecellactor[i][imageindex].setZIndex(1);
				}
				for (int i = 0; i < 4; i++) {
					if (freecells[i] != 999) {
						deck[freecells[i]].actor[cardf][imageindex].setVisible(true);
						deck[freecells[i]].actor[cardf][imageindex].setZIndex(6);
						deck[freecells[i]].actor[cardf][imageindex]
								.addAction(Actions.moveTo(wastex, wastey, 0.45f));
					}
				}
				for (int i = 0; i < 4; i++) {
					foundationactor[i][imageindex].setVisible(true);
					foundationactor[i][imageindex].setX(foundationx[i]);
					foundationactor[i][imageindex].setY(foundationy
							+ fixshade[imageindex]);
					foundationactor[i][imageindex].setZIndex(1);
				}
				// only the top card of each foundation is animated, the rest are hidden
				for (int i = 0; i < 4; i++) {
					int row = 0;
					while (foundation[i][row] != 999) {
						if (foundation[i][row + 1] != 999) {
							deck[foundation[i][row]].actor[cardf][imageindex].setVisible(false);
						} else {
							deck[foundation[i][row]].actor[cardf][imageindex].setVisible(true);
							deck[foundation[i][row]].actor[cardf][imageindex].setZIndex(6);
							deck[foundation[i][row]].actor[cardf][imageindex]
									.addAction(Actions.moveTo(wastex, wastey, 0.45f));
						}
						row++;
					}
				}
				for (int i = 0; i < 8; i++) {
					tableauactor[i][imageindex].setVisible(true);
					tableauactor[i][imageindex].setX(tableaux[i]);
					tableauactor[i][imageindex].setY(tableauy + fixshade[imageindex]);
					tableauactor[i][imageindex].setZIndex(1);
				}
				for (int i = 0; i < 8; i++) {
					int row = 0;
					while (tableau[i][row] != 999) {
						deck[tableau[i][row]].actor[cardf][imageindex]
								.addAction(Actions.moveTo(wastex, wastey, 0.45f));
						row++;
					}
				}
			}
		}
	}


	/** Places and updates the game timer label.
	 * 
	 */
	public void ShowTimer() {
		if (enabletimer || solved) {
			timerlabel.setX(GetGameWidth() - timerlabel.getWidth() - MyGui.upactor.getWidth() / 4.0f);
			timerlabel.setY(MyGui.upactor.getWidth() / 2.0f);
			if (!solved)
				timerlabel.setText(TimerToString(System.currentTimeMillis() - gametime));
			else
				timerlabel.setText(TimerToString(solvetime));
			timerlabel.setVisible(true);
		}
		if (!enabletimer && !solved) {
			timerlabel.setVisible(false);
		}
	}


	/** Formats a time in milliseconds as [h:]mm:ss.
	 * @param millis Contains the time in milliseconds.
	 * @return Returns the formatted time.
	 */
	public String TimerToString(long millis) {
		long secs = millis / 1000;
		String hours = "";
		if (secs > 3599) {
			double d = secs / 60 / 60;
			hours = (int) Math.floor(d) + ":";
			secs -= (long) (Math.floor(d) * 60.0 * 60.0);
		}
		String text;
		if (secs > 59) {
			String prefix = secs < 600 ? hours + "0" : hours;
			double d = secs / 60;
			text = prefix + (int) Math.floor(d) + ":";
			secs -= (long) (Math.floor(d) * 60.0);
		} else {
			text = hours + "00:";
		}
		return secs > 9 ? text + secs : secs > 0 ? text + "0" + secs : text + "00";
	}


	/** Counts the seconds, wrapping after an hour.
	 * 
	 */
	public void DoTimer() {
		if (System.currentTimeMillis() - mytimer > 1000) {
			seconds++;
			if (seconds > 3600)
				seconds = 1;
			mytimer = System.currentTimeMillis();
		}
	}


	/** Moves an ace that sits on the wrong foundation to the foundation of its suit.
	 * 
	 */
	public void CheckAces() {
		for (int i = 0; i < 4; i++) {
			if (foundation[i][0] != 999 && deck[foundation[i][0]].suit != aces[i]) {
				int slot;
				for (slot = 0; deck[foundation[i][0]].suit != aces[slot]; slot++) {
				}
				foundation[slot][0] = foundation[i][0];
				foundation[i][0] = 999;
				if (enablemoving) {
					wearemoving = true;
					deck[foundation[slot][0]].actor[cardf][imageindex].setZIndex(highz);
					deck[foundation[slot][0]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(foundationx[slot], foundationy, 0.35f));
				}
			}
		}
	}


	public void debugtableau() {
		for (int i = 0; i < 8; ++i) {
			int row = 0;
			while (tableau[i][row] != 999) {
				row++;
			}
			if (row != 0)
				--row;
			if (tableau[i][row] != 999) {
				System.out.print(deck[tableau[i][row]].actor[cardf][imageindex].getZIndex()+" "+deck[tableau[i][row]].cardfilename);
			}
			System.out.print(" - ");
		}
		System.out.println("");

	}


	public void CheckIMenu() {

		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		showsettingsx = W / 2 - (int) myISettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - settingsih / 2;

		if (Gdx.input.justTouched() || lang.backbutton) {

			Vector2 mytouch = gameStage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
			int tx = (int) mytouch.x;
			int ty = (int) mytouch.y;

			boolean cancelmenu = true;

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
 
				if (myISettings[i].touchu && myISettings[i].touchd) {

					myISettings[i].touchu = false;
					myISettings[i].touchd = false;

					if (!myISettings[i].value) myISettings[i].value = true;
					else {
						if (!myISettings[i].name.contains("deal")) {
						myISettings[i].value = false;
  						}
					}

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

 				if (badcolor) {
 					for (int cell = 0; cell < 4; cell++) {

						if (freecellb[cell] && freecells[cell] == i) hint=true;
 					}
 				}

 				if (!hint) deck[i].actor[cardf][imageindex].setColor(1.0f, 1.0f, 1.0f, 1.0f);

 			}

		}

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

		if (source == 'I') {
 			sx = deck[cardid].ox;
			sy = deck[cardid].oy;
			dx = (int)deck[cardid].actor[cardf][imageindex].getX();
			dy = (int)deck[cardid].actor[cardf][imageindex].getY();
 			nomove=Math.abs(sx-dx)<2;
  		}

		dx = dx - sx;
		dy = dy - sy;
		float cdistance =(float)((int)(Math.sqrt(Math.abs(dx * dx + dy * dy))))/cardX[imageindex];

		cardtime = 0.35f;
		cardtime = (cdistance < 4f) ? 0.25f : cardtime;
		cardtime = (cdistance < 2f) ? 0.15f : cardtime;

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

	   	if (goodsound) cardtime=0.15f;
 		if (nomove) cardtime=0.0f;

	}


	public void AutoSolve() {

		 cardtime=1f;
		 solving=true;
		 //check if cards are moving
  		if (!wearemoving) {
 
			DrawFoundation();

	  		for (newPj=0; newPj<8; newPj++) {
	  			newPi=0;
	  			while (tableau[newPj][newPi]!=999) newPi++;
	   			if (newPi!=0) newPi--;
	  			if (tableau[newPj][newPi]!=999) {
	   				deck[tableau[newPj][newPi]].drag=false;
  					deck[tableau[newPj][newPi]].touchu=true;
	   				deck[tableau[newPj][newPi]].touchd=true;
	  			}
 	  		}

		}

   	}



	public void CheckDragged() {
		long now = System.currentTimeMillis();
		// first index of the cards lying below the dragged card
		int multistart = 0;
		for (int i=0; i<52; i++ ) {
			
			if (dragcard == i || dragcard == 99) {
				
				newPi = 0;
				
				long held = now - deck[i].dtime;
				
				if ( (!wearedragged) && (deck[i].drag) ) {
					if ( (deck[i].touchd) && (deck[i].touchu) ) {  
						deck[i].drag = false; deck[i].ox = 0; deck[i].oy = 0; deck[i].dtime = 0;
					}
					
				} // wearedragged if
				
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
							for (int fn=fi; tableau[fs][fn+1] != 999; fn++) {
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
				
				
				if ( (seqcount > freecount) && (deck[i].drag) && (deck[i].touchd) && (!deck[i].touchu) && (sequencefound) ) {
					StartBadColor(seqcount);
				}
				
				if (seqcount > freecount) {
					sequencefound = false;
				}

				if ( (held > 10) && (sequencefound) ) {
					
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
						
						if (domultiple) {
							newPj++;
							multistart = newPj;
							
							if (tableau[newPi][newPj] == 999) { domultiple = false; }
							// NO MORE MULTIPLE or already reached bottom
						}
						
						deck[i].actor[cardf][imageindex].setZIndex(highz);
						if (enableglow) { CheckGlow(i); }
						
						if (deck[i].dragx != 0) {
							int lastx = 0;
							boolean grabpass = false;
							
							if ( (fingercenter) ) {
								lastx = (int) deck[i].actor[cardf][imageindex].getX() - (cardX[imageindex]/2);
								deck[i].actor[cardf][imageindex].setX(lastx + deck[i].dragx);
								deck[i].actor[cardf][imageindex].setZIndex(highz);
							} else {
								// The first movement is stored as the grab offset in dx, and
								// nothing moves this pass (grabpass). Later passes shift the card by
								// dragx minus dx.
								if (dx == 0) {
									dx = (int) deck[i].dragx;
									grabpass = true;
								} else {
									lastx = (int) deck[i].actor[cardf][imageindex].getX() - dx;
									deck[i].actor[cardf][imageindex].setX(lastx + deck[i].dragx);
									deck[i].actor[cardf][imageindex].setZIndex(highz);
								}
							}
							
							if (domultiple) {
								newPm = 1;
							    newPj = multistart;
								
								while (tableau[newPi][newPj] != 999) {
									if (!grabpass) {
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
							boolean grabpass = false;
							
							if (fingercenter) {
								lasty = (int) deck[i].actor[cardf][imageindex].getY() - (cardY[imageindex]/2);
								deck[i].actor[cardf][imageindex].setY(lasty + deck[i].dragy);
								deck[i].actor[cardf][imageindex].setZIndex(highz);
							} else {
								if (dy == 0) {
									dy = (int) deck[i].dragy;
									grabpass = true;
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
									if (!grabpass) {
										deck[tableau[newPi][newPj]].actor[cardf][imageindex].setY(lasty + deck[i].dragy - (newPm * overlap) );
									}
									deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz+newPm);
                                    newPm++;
									newPj++;
								}
							} // domultiple
						} // deck dragy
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


    // Tries to drop the card dragged from free cell i onto an empty free cell, a foundation pile or a tableau column.
    public void CheckDragFreeCells(int i) {
        newPi = i;
        found = false;
        for (newPj = 0; newPj < 4; newPj++) {
            if (!found && freecells[newPj] == 999) {
                drect.setX(freecellactor[newPj][imageindex].getX());
                drect.setY(freecellactor[newPj][imageindex].getY());
                // CheckDragged clears matchfound before each drop; once it is true here no later
                // check accepts this drop.
                if (srect.overlaps(drect) && !matchfound) {
                    matchfound = true;
                    found = true;

                    freecells[newPj] = freecells[newPi];

                    freecells[newPi] = 999;
                    stopdrag();
                    UndoAndTime('C', newPi, 'C', newPj, freecells[newPj], true);
                    if (enablemoving) {
                        wearemoving = true;
                        int movetox = freecellx[newPj];
                        int movetoy = foundationy;
                        deck[freecells[newPj]].actor[cardf][imageindex].setZIndex(highz);
                        deck[freecells[newPj]].actor[cardf][imageindex].addAction(Actions.moveTo(movetox, movetoy, cardtime / 2));
                    }
                }

            }
        }





        for (newPj = 0; newPj < 4; newPj++)//check to see if we near an empty foundation and make sure it is an ace too
        {

            if (!found) {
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
                for (newPk = 0; foundation[newPj][newPk] != 999; newPk++);//find valid card
                if (newPk != 0) {
                    newPk--;
                }
                if (foundation[newPj][newPk] != 999 && deck[foundation[newPj][newPk]].suit == deck[freecells[newPi]].suit) {
                    if (deck[foundation[newPj][newPk]].val == (deck[freecells[newPi]].val - 1))//valid card + 1 and on same suit
                    {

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


	public void CheckDragTableau(int pi,int pj) {
        // first count number of empty tableau columns and freecells
        int nempty=0;
        for (int i=0; i<8; i++) {
            if (tableau[i][0]==999) { nempty++; }
        }
        for (int i=0; i<4; i++) {
            if (freecells[i]==999) { nempty++; }
        }
        newPj=pi; newPi=pj; found=false;
        // check for foundation first
        for (newPk=0; newPk<4; newPk++) {
            // Foundations take single cards only, so a run (domultiple) skips this phase.
            if (found || domultiple) { break; }
            // if foundation is empty, then only an ace can match
            newPm=0;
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
        found=false;
        for (newPk=0; newPk<4; newPk++) {
            if (found) { break; }
            newPj=pi; newPi=pj;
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
        newPj=pi; newPi=pj; found=false;
        for (newPk=0; newPk<8; newPk++) {
            if (newPk!=newPj && !found) {
                // find the last card of the target column
                newPm = 51;
                while (tableau[newPk][newPm]==999 && newPm!=0) { newPm--; }
                // count the ordered cards below the dragged card
                int col = newPj;
                int row = newPi;
                int dcount = 0;
                while (tableau[col][row+1]!=999 && row<51) {
                    if (deck[tableau[col][row]].isred != deck[tableau[col][row+1]].isred &&
                            deck[tableau[col][row]].val==deck[tableau[col][row+1]].val+1) {
                        dcount++;
                    }
                    row++;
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
                                // so the emptied-column test below reads pj instead.
                                newPk=temppk; newPm=temppm;
                            }
                            stopdrag();
                            if (enablemoving) {
                                if (pj==0) {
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
                                        if (pj==0) {
                                            tableauactor[newPj][imageindex].setVisible(true);
                                            tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                            tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
                                            tableauactor[newPj][imageindex].setZIndex(1);
                                        }
                                        wearemoving = true;
                                        int tox=tableaux[newPk];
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



	public void CheckGlow(int fst)
	{

		// Count the number of empty spaces

		int tot = 0;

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

		boolean stacktoolong=false;
		int multrow=0;

		if (found == true)
		{
			// Count the red turning to black plus 1 for the card in hand
			int stack = 0;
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
				stacktoolong = true;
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
				if (tableau[i][0] == 999 && stacktoolong == false)
				{
					glowed = true;
				}

				if (tableau[i][0] == fst)
				{
					glowed = true;
				}

				if (tableau[i][0] != 999 && deck[fst].val != 13)
				{
					if (deck[tableau[i][row]].isred != deck[fst].isred)
					if (deck[tableau[i][row]].val == deck[fst].val + 1)
						glowed = true;
				}

				if (tableau[i][row] != 999)
				if (tableau[i][row+1] == fst)
					glowed = true;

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

			// Foundations, like free cells, take a single card only.
			if (gsrect.overlaps(gdrect) && !domultiple)
			{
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
		// otherwise the pending ad is dropped while seconds is under that delay.
		if (wearemoving == false && dealad == true && seconds > lang.interstitialdelay)
		{
			seconds = 0;
			showmyad = true;
			androidservices.setScreenName("InterStitial");
			dealad = false;
		}

		if (wearemoving == false && dealad == true && seconds < lang.interstitialdelay)
		{
			dealad = false;
		}

		if (olddealad == true && dealad == false)
			androidservices.setScreenName("Play");

		if (wearemoving == false && enablesound == true && solving == false)
		{
			multisound.stop();
		}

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
			if (solvetime == 0)
			{
				androidservices.setScreenName("Game Won");
				solvetime = System.currentTimeMillis() - gametime;
				if (solvetime < leaderboard[top10 - 1] || leaderboard[top10 - 1] == 0 )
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
		showsettingsy = (H / 2) - settingsbh / 2;
		Vector2 vTouch;
		int tx, ty;

		if (bsettingsup && (Gdx.input.justTouched() || lang.backbutton == true))
		{
			vTouch = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			vTouch = gameStage.screenToStageCoordinates(vTouch);
			tx = (int) vTouch.x;
			ty = (int) vTouch.y;
			if (!(tx >= showsettingsx && tx <= (showsettingsx + (int) myBSettings[0].actor[0].getWidth()) && ty >= showsettingsy && ty <= (showsettingsy + settingsbh)) || lang.backbutton == true)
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
		showsettingsy = (H / 2) - leaderh / 2;
		Vector2 vTouch;
		int tx, ty;

		if (leaderup && (Gdx.input.justTouched() || lang.backbutton == true))
		{
			vTouch = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			vTouch = gameStage.screenToStageCoordinates(vTouch);
			tx = (int) vTouch.x;
			ty = (int) vTouch.y;
			if (!(tx >= showsettingsx && tx <= (showsettingsx + (int) myLeader[0].actor[0].getWidth()) && ty >= showsettingsy && ty <= (showsettingsy + leaderh)) || lang.backbutton == true)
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
		showsettingsy = (H / 2) - settingsh / 2;
		Vector2 vTouch;
		int tx, ty;

		if (settingsup && (Gdx.input.justTouched() || bsettingsup || lang.backbutton == true))
		{
			vTouch = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			vTouch = gameStage.screenToStageCoordinates(vTouch);
			tx = (int) vTouch.x;
			ty = (int) vTouch.y;
			if (!(tx >= showsettingsx && tx <= (showsettingsx + (int) mySettings[0].actor[0].getWidth()) && ty >= showsettingsy && ty <= (showsettingsy + settingsh)) || bsettingsup == true || lang.backbutton == true)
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

			if (undoindex != 0 || (undoindex == 0 && myUndo[0].source != 'X'))
			{
				if (solved == false)
					DoUndo();
			}
		}
	}

	
	public void DoUndo() {
	
		int myundo = undoindex;
		if (undoindex != 0) {
			myundo--;
		}

		if (myUndo[myundo].source == 'O') {
			// Locate the card in the source tableau, then drop the entry
			int j = 0;
			while (tableau[myUndo[myundo].sindex][j] != myUndo[myundo].cardid) {
				j++;
			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}
		if (myUndo[myundo].source == 'T') {
			// Undo from Table
			if (myUndo[myundo].dest == 'C') {
				// Undo Table To Freecell
				int k = 0;
				while (tableau[myUndo[myundo].sindex][k] != 999) {
					k++;
				}
				
				// Put back onto tableau
				tableau[myUndo[myundo].sindex][k] = freecells[myUndo[myundo].dindex];
				
				// Free Freecell
				freecells[myUndo[myundo].dindex] = 999;

				if (enablemoving) {
					wearemoving = true;
					int offset = overlap;
					
					// Keep Reducing offset until an empty spot
					int m = 0;
					while (tableau[myUndo[myundo].sindex][m] != 999) {
						offset -= overlap;
						m++;
					}
					
					// Put it back
					deck[tableau[myUndo[myundo].sindex][k]].actor[cardf][imageindex]
							.setZIndex(highz);
					deck[tableau[myUndo[myundo].sindex][k]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(tableaux[myUndo[myundo].sindex],
									tableauy + offset, myUndo[myundo].time));
					
					// Update Freecell
					freecellactor[myUndo[myundo].dindex][imageindex]
							.setX(freecellx[myUndo[myundo].dindex]);
					freecellactor[myUndo[myundo].dindex][imageindex]
							.setY(foundationy + fixshade[imageindex]);
					freecellactor[myUndo[myundo].dindex][imageindex].setVisible(true);
					freecellactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
				}
			}

			if (myUndo[myundo].dest == 'F') {
				// Undo Table to Foundation
				
				// Find the foundation holding the card
				int o = myUndo[myundo].sindex;
				int t = 0;
				boolean found = false;
				while (!found) {
					int w = 0;
					while (foundation[t][w] != 999) {
						if (foundation[t][w] == myUndo[myundo].cardid) {
							found = true;
						}
						w++;
					}
					if (!found) {
						t++;
					}
				}
				
				myUndo[myundo].dindex = t;
								
				// Index of the top card
				int i = 0;
				while(foundation[myUndo[myundo].dindex][i]!=999) i++;
				if(i!=0) i--;
				
				// Put back onto tableau
				int k = 0;
				int offset = 0;
				while (tableau[o][k] != 999) {
					offset -= overlap;
					k++;
				}
				tableau[o][k] = foundation[myUndo[myundo].dindex][i];
				deck[tableau[o][k]].infoundation = false;
				foundation[myUndo[myundo].dindex][i] = 999;
				
				
				if (enablemoving) {
					wearemoving = true;
					
					// Show the empty foundation or the card underneath
					if (foundation[myUndo[myundo].dindex][0] == 999) {
						// Foundation now empty
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setVisible(true);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setY(foundationy + fixshade[imageindex]);
						foundationactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					} else {
						// Card underneath will be top now
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setVisible(true);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setZIndex(k + 1);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setY(foundationy);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
					}
					deck[tableau[o][k]].actor[cardf][imageindex].setZIndex(highz);
					deck[tableau[o][k]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(tableaux[o], tableauy + offset,
									myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'T') {
				// Undo Table to Table
				int offset;
				int k;
				int l;
				int o = myUndo[myundo].sindex;
				l = 0;
				while (tableau[myUndo[myundo].dindex][l] != myUndo[myundo].cardid) {
					l++;
				}
				offset = 0;
				k = 0;
				while (tableau[o][k] != 999) {
					offset -= overlap;
					k++;
				}
				while (tableau[myUndo[myundo].dindex][l] != 999) {
					tableau[o][k] = tableau[myUndo[myundo].dindex][l];
					tableau[myUndo[myundo].dindex][l] = 999;
					if (enablemoving) {
						wearemoving = true;
						deck[tableau[o][k]].actor[cardf][imageindex].setZIndex(highz);
						deck[tableau[o][k]].actor[cardf][imageindex]
								.addAction(Actions.moveTo(tableaux[o], tableauy
										+ offset, myUndo[myundo].time));
						offset -= overlap;
					}
					l++;
					k++;
				}

				if (enablemoving) {
					wearemoving = true;
					if (tableau[myUndo[myundo].dindex][0] == 999) {
						tableauactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setX(tableaux[myUndo[myundo].dindex]);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setY(tableauy + fixshade[imageindex]);
						tableauactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}
				}

			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}

		if (myUndo[myundo].source == 'F') {
			// Undo from Foundation
			if (myUndo[myundo].dest == 'F') {
				// Undo Foundation to Foundation
				int i = 0;
				foundation[myUndo[myundo].sindex][i] = foundation[myUndo[myundo].dindex][i];
				foundation[myUndo[myundo].dindex][i] = 999;

				
				if (enablemoving) {
					wearemoving = true;
					if (foundation[myUndo[myundo].dindex][i] == 999) {
						foundationactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setY(foundationy + fixshade[imageindex]);
						foundationactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[foundation[myUndo[myundo].sindex][i]].actor[cardf][imageindex]
							.setZIndex(highz);
					deck[foundation[myUndo[myundo].sindex][i]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(foundationx[myUndo[myundo].sindex],
									foundationy, myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'T') {
				// Undo Foundation to Table

				int i = 0;
				int o = myUndo[myundo].sindex;
				int k = 0;
				while (tableau[myUndo[myundo].dindex][k] != 999) {
					k++;
				}
				if (k != 0)
					k--;
				i = 0;
				while (foundation[o][i] != 999) {
					i++;
				}

				foundation[o][i] = tableau[myUndo[myundo].dindex][k];
				tableau[myUndo[myundo].dindex][k] = 999;
				deck[foundation[o][i]].infoundation = true;

				if (enablemoving) {
					wearemoving = true;
					if (tableau[myUndo[myundo].dindex][0] == 999) {
						tableauactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setX(tableaux[myUndo[myundo].dindex]);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setY(tableauy + fixshade[imageindex]);
						tableauactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[foundation[o][i]].actor[cardf][imageindex].setZIndex(highz);
					deck[foundation[o][i]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(foundationx[o], foundationy,
									myUndo[myundo].time));
				}
			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}

		if (myUndo[myundo].source == 'C') {
			// Undo Freecell
			if (myUndo[myundo].dest == 'C') {
				// Undo Freecell to Freecell
				int o = myUndo[myundo].sindex;
				freecells[o] = freecells[myUndo[myundo].dindex];
				freecells[myUndo[myundo].dindex] = 999;

				if (enablemoving) {
					wearemoving = true;

					freecellactor[myUndo[myundo].dindex][imageindex].setVisible(true);
					freecellactor[myUndo[myundo].dindex][imageindex].setX(freecellx[myUndo[myundo].dindex]);
					freecellactor[myUndo[myundo].dindex][imageindex]
							.setY(foundationy + fixshade[imageindex]);
					freecellactor[myUndo[myundo].dindex][imageindex].setZIndex(1);

					deck[freecells[o]].actor[cardf][imageindex].setZIndex(highz);
					deck[freecells[o]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(freecellx[o], foundationy,
									myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'F') {
				// Undo Freecell to Foundation
				// Find the foundation holding the card
				int o = myUndo[myundo].sindex;
				int t = 0;
				boolean found = false;
				while (!found) {
					int w = 0;
					while (foundation[t][w] != 999) {
						if (foundation[t][w] == myUndo[myundo].cardid) {
							found = true;
						}
						w++;
					}
					if (!found) {
						t++;
					}
				}

				// OK Foundation Found
				myUndo[myundo].dindex = t;
				
				// Index of the top card
				int i = 0;
				while(foundation[myUndo[myundo].dindex][i]!=999) i++;
				if(i!=0) i--;
				
				// Put into Freecell
				freecells[o] = foundation[myUndo[myundo].dindex][i];
				foundation[myUndo[myundo].dindex][i] = 999;
				deck[freecells[o]].infoundation = false;

				if (enablemoving) {
					wearemoving = true;
					
					// Set Foundation or card underneath
					if ((i != 0) && (foundation[myUndo[myundo].dindex][i - 1] != 999)) {
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setVisible(true);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setZIndex(1);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setY(foundationy);
						deck[foundation[myUndo[myundo].dindex][i - 1]].actor[cardf][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
					} else {
						foundationactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setX(foundationx[myUndo[myundo].dindex]);
						foundationactor[myUndo[myundo].dindex][imageindex]
								.setY(foundationy + fixshade[imageindex]);
						foundationactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[freecells[o]].actor[cardf][imageindex].setZIndex(highz);
					deck[freecells[o]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(freecellx[o], foundationy, myUndo[myundo].time));
				}
			}

			if (myUndo[myundo].dest == 'T') {
				// Undo Freecell to Table
				int o = myUndo[myundo].sindex;
				int k = 0;
				while (tableau[myUndo[myundo].dindex][k] != 999) {
					k++;
				}
				if (k != 0)
					k--;
				// Move the last tableau card back to the freecell
				freecells[o] = tableau[myUndo[myundo].dindex][k];
				tableau[myUndo[myundo].dindex][k] = 999;

				if (enablemoving) {
					wearemoving = true;
					// Show the empty tableau slot
					if (tableau[myUndo[myundo].dindex][0] == 999) {
						tableauactor[myUndo[myundo].dindex][imageindex].setVisible(true);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setX(tableaux[myUndo[myundo].dindex]);
						tableauactor[myUndo[myundo].dindex][imageindex]
								.setY(tableauy + fixshade[imageindex]);
						tableauactor[myUndo[myundo].dindex][imageindex].setZIndex(1);
					}

					deck[freecells[o]].actor[cardf][imageindex].setZIndex(highz);
					deck[freecells[o]].actor[cardf][imageindex]
							.addAction(Actions.moveTo(freecellx[o], foundationy,
									myUndo[myundo].time));
				}
			}
			myUndo[myundo].source = 'X';
			if (undoindex != 0)
				undoindex--;
		}
	}


	public void SetAllInvisible() {
		for (int j = 0; j < 2; j++) {
		
		for (newPi = 0; newPi < 52; newPi++) {
			for (int i = 0; i < 2; i++) {
				deck[newPi].actor[i][j].setVisible(false);
			}
		}
		for (newPi = 0; newPi < 4; newPi++) {
			foundationactor[newPi][j].setVisible(false);
		}
		for (newPi = 0; newPi < 4; newPi++) {
			freecellactor[newPi][j].setVisible(false);
		}
		for (newPi = 0; newPi < 8; newPi++) {
			tableauactor[newPi][j].setVisible(false);
		}
		glowactor[j].setVisible(false); }
	}


	public int HighestZ() {
		int highcard = 0;
		int highest = 0;
		for (int t = 0; t < 52; t++) {
			if (deck[t].actor[cardf][imageindex].getZIndex() > highest) {
				highest = deck[t].actor[cardf][imageindex].getZIndex();
				highcard = t;
			}
		}
		System.out.println(deck[highcard].cardfilename+" : "+highest);
		return highest;
	}

	

	private float GetGameWidth() {
		return width;
	}


	private float GetGameHeight() {
		return height;
	}


	// Recalculate where to put the cards
	
	public void Resizer() {

		CalcTableLayout();
		
		androidservices.setScreenName("Rotate Screen");
		androidservices.setScreenName("Play");

	}


	public void Cleanup() {
		

		// If user asked for savegames
		if (savegames) {
			SaveUndo();
			SaveTable();
		}
		
		prefs.putBoolean("menuup", menuup);
		prefs.putBoolean("savedleader", solved);
		prefs.flush();
		
		batch.dispose();
		
		uiskin.dispose();

		background[0][0].dispose();
		background[0][1].dispose();
		background[1][0].dispose();
		background[1][1].dispose();
		
		images[0].dispose();
		images[1].dispose();
		images[2].dispose();
		multisound.dispose();
		menusound.dispose();
		cheerssound.dispose();
		
		gameStage.dispose();
		
		settingsatlas.dispose();
		atlas[0].dispose();
		atlas[1].dispose();
		winner.cleanup();
		
	}
}
