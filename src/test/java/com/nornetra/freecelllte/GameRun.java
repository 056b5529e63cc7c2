/*
 * Drives a live FreeCell from JUnit. The game runs inside Lwjgl3Application on its own thread;
 * create wraps the logger and network services in proxies that record "Screen" messages and opened
 * addresses, and createInput swaps in TouchInput. Test code never touches game state directly:
 * get, run and until post work to the render thread and wait for it, and idle waits for animations
 * to stop. layout and read prepare and inspect the preferences file before and after a run.
 */
package com.nornetra.freecelllte;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the real game with the stand-in services in a Lwjgl3Application on a thread of its own,
 * with its preferences in the test's folder, and acts on it between frames as a player would.
 */
class GameRun {
	/**
	 * A card is written as value then suit, e.g. "QH": its id is suit index times 13 plus value
	 * index, so QH is 1 × 13 + 11 = 24.
	 */
	static final String VALUES = "A23456789TJQK", SUITS = "SHCD";
	/**
	 * NAMES and SUITNAMES follow the order of VALUES and SUITS; region joins them into atlas names
	 * like "queenhearts".
	 */
	static final String[] NAMES = { "ace", "2", "3", "4", "5", "6", "7", "8", "9", "10", "jack", "queen", "king" };
	static final String[] SUITNAMES = { "spades", "hearts", "clubs", "diamonds" };

	// the backend asks for the window's input inside Lwjgl3Application's constructor
	static TouchInput input;
	// one game at a time: a test that failed leaves its game to the next one to end
	private static GameRun current;

	final FreeCell game = new FreeCell(new DesktopServices());
	final File prefsdir;
	/**
	 * Synchronized because the logger proxy adds from the render thread while test code reads.
	 */
	final List<String> screens = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Set by the Net proxy to the last address given to openURI, which is not opened.
	 */
	volatile String opened;
	private volatile Throwable failure;
	/**
	 * Stays null until create runs; get waits on it before posting anything.
	 */
	private volatile Application app;
	/**
	 * Set when the application thread finishes, whether by exit or by a throw.
	 */
	private volatile boolean ended;
	private final Thread thread;

	/** Reports a touch to the game's polling (justTouched, getX, getY) for one frame. */
	static class TouchInput extends DefaultLwjgl3Input {
		int tx, ty;
		/**
		 * Cleared by the wrapper after each render, so an injected touch is seen for the next game
		 * frame only.
		 */
		boolean touched;

		TouchInput(Lwjgl3Window window) {
			super(window);
		}

		/**
		 * Adds the injected touch to real input, so the game's polling sees a tap that was only
		 * sent to the stage.
		 */
		public boolean justTouched() {
			return touched || super.justTouched();
		}

		public int getX() {
			return touched ? tx : super.getX();
		}

		public int getY() {
			return touched ? ty : super.getY();
		}
	}

	GameRun(File prefsdir) {
		this(prefsdir, 1280, 720);
	}

	GameRun(File prefsdir, int width, int height) {
		// Ending the previous game first keeps a single window and a single TouchInput in use.
		if (current != null)
			try {
				current.end();
			} catch (Throwable t) {
				// the test that started it has failed already
			}
		current = this;
		this.prefsdir = prefsdir;
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(width, height);
		// The preferences file "freecelllte" lands in prefsdir, where layout and read find it.
		config.setPreferencesConfig(prefsdir.getAbsolutePath(), FileType.Absolute);
		config.disableAudio(true);
		final ApplicationAdapter wrapper = new ApplicationAdapter() {
			public void create() {
				// Publishing Gdx.app lets get on the test thread start posting work.
				app = Gdx.app;
				final ApplicationLogger logger = Gdx.app.getApplicationLogger();
				Gdx.app.setApplicationLogger((ApplicationLogger) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { ApplicationLogger.class }, (proxy, method, args) -> {
							// Every logger call is forwarded; a two-argument log with the tag
							// "Screen" also records its message in screens.
							if (method.getName().equals("log") && args.length == 2 && args[0].equals("Screen"))
								screens.add((String) args[1]);
							return method.invoke(logger, args);
						}));
				final Net net = Gdx.net;
				Gdx.net = (Net) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Net.class },
						(proxy, method, args) -> {
							// openURI is answered true and remembered in opened; every other Net
							// call goes to the real service.
							if (method.getName().equals("openURI")) {
								opened = (String) args[0];
								return true;
							}
							return method.invoke(net, args);
						});
				// The game is created after the proxies are installed, so its first calls already
				// go through them.
				game.create();
			}

			public void render() {
				game.render();
				input.touched = false;
			}

			public void resize(int w, int h) {
				game.resize(w, h);
			}

			public void dispose() {
				game.dispose();
			}
		};
		// Lwjgl3Application's constructor runs the whole main loop and returns only when the app
		// exits, so it needs its own thread.
		thread = new Thread(() -> {
			try {
				new Lwjgl3Application(wrapper, config) {
					public Lwjgl3Input createInput(Lwjgl3Window window) {
						return input = new TouchInput(window);
					}
				};
			} catch (Throwable t) {
				failure = t;
			}
			// Set on every exit path, so the waiting loops can stop instead of timing out.
			ended = true;
		});
		thread.start();
		// The constructor returns only once the table's timer label exists and the stage has
		// settled.
		until(() -> game.table.timerlabel != null);
		idle();
	}

	/** Runs a step on the render thread between two frames and returns its result. */
	<T> T get(Callable<T> step) {
		CompletableFuture<T> result = new CompletableFuture<T>();
		// Waits up to 600 × 50 ms = 30 s for create to publish app, stopping early if the thread
		// has ended.
		for (int wait = 0; app == null && !ended && wait < 600; wait++)
			pause(50);
		if (app == null)
			throw new AssertionError("the game did not start", failure);
		// Posted work runs on the render thread between frames, so a step never sees a frame half
		// done; a throw is passed back through the future.
		app.postRunnable(() -> {
			try {
				result.complete(step.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		// Polls in 50 ms slices for up to 30 s; each timeout checks whether the game ended, so a
		// crash reports its cause rather than a hang.
		for (int wait = 0; wait < 600; wait++) {
			try {
				return result.get(50, TimeUnit.MILLISECONDS);
			} catch (java.util.concurrent.ExecutionException e) {
				throw new AssertionError(e.getCause().getMessage(), e.getCause());
			} catch (Exception e) {
				if (ended)
					throw new AssertionError("the game ended", failure);
			}
		}
		throw new AssertionError("the game stopped answering");
	}

	void run(Runnable step) {
		get(() -> {
			step.run();
			return null;
		});
	}

	void until(BooleanSupplier condition) {
		// Up to 1500 checks, each a separate trip to the render thread; the condition is always
		// evaluated there.
		for (int frame = 0; frame < 1500; frame++)
			if (get(() -> condition.getAsBoolean()))
				return;
		throw new AssertionError("condition not met");
	}

	/** Waits until nothing on the stage has moved for a few frames (the winner's pulse aside). */
	void idle() {
		int still = 0;
		// still counts consecutive checks with no running action; three in a row end the wait, any
		// moving actor resets it to 0, and after 1500 checks it returns without failing.
		for (int frame = 0; frame < 1500 && still < 3; frame++)
			still = get(() -> {
				// RepeatAction is exempt because DoAnim's pulse never finishes and would otherwise
				// keep the table from counting as idle.
				for (Actor a : stage().getActors())
					for (com.badlogic.gdx.scenes.scene2d.Action action : a.getActions())
						if (!(action instanceof RepeatAction))
							return false;
				return true;
			}) ? still + 1 : 0;
	}

	/** Leaves the game as the window's close would, and rethrows what failed in it. */
	void end() {
		// If the game already ended by itself, exit is skipped and only the join and its checks
		// remain.
		if (!ended)
			app.postRunnable(() -> app.exit());
		join();
	}

	void join() {
		try {
			thread.join(60000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// A throw on the game thread fails the caller even though the game exited.
		if (failure != null)
			throw new AssertionError(failure);
		if (!ended)
			throw new AssertionError("the game did not end");
	}

	boolean ended() {
		return ended;
	}

	Stage stage() {
		// The game's input processor is taken to be its Stage; the cast fails for anything else.
		return (Stage) Gdx.input.getInputProcessor();
	}

	Preferences prefs() {
		return Gdx.app.getPreferences("freecelllte");
	}

	/** The visible image drawn from the named atlas region (a card's second set adds "2"). */
	Image image(String region) {
		return get(() -> {
			// The first visible match in stage order wins; null when none, which tests use to
			// check that something is hidden.
			for (Actor a : stage().getActors())
				if (a.isVisible() && (region.equals(regionName(a)) || (region + "2").equals(regionName(a))))
					return (Image) a;
			return null;
		});
	}

	static String regionName(Actor a) {
		// Only images drawn from an atlas region have a name; any other actor gives null.
		if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable) {
			Object r = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
			if (r instanceof AtlasRegion)
				return ((AtlasRegion) r).name;
		}
		return null;
	}

	Image card(String card) {
		// e.g. card("QH") looks for the region "queenhearts" or "queenhearts2".
		return image(region(card));
	}

	Label label(String text) {
		return label(shown -> shown.equals(text));
	}

	/** The visible label whose text passes the test. */
	Label label(java.util.function.Predicate<String> text) {
		return get(() -> {
			for (Actor a : stage().getActors())
				if (a.isVisible() && a instanceof Label && text.test(((Label) a).getText().toString()))
					return (Label) a;
			return null;
		});
	}

	/** Taps the checkbox of the panel row that shows this text. */
	void tick(String text) {
		Label label = label(text);
		Actor box = get(() -> {
			// The box is the visible image whose vertical span holds the label's y and whose
			// region name ends in true or false.
			for (Actor a : stage().getActors())
				if (a.isVisible() && a.getY() <= label.getY() && label.getY() < a.getY() + a.getHeight() && regionName(a) != null
						&& (regionName(a).endsWith("true") || regionName(a).endsWith("false")))
					return a;
			return null;
		});
		tapAt(box.getX() + 20, box.getY() + box.getHeight() / 2);
	}

	/** Presses and releases a finger on the actor, near its top, then waits for the table. */
	void tap(Actor a) {
		// Aims 6 units below the top edge; drag grips at the same point.
		tapAt(a.getX() + a.getWidth() / 2, a.getY() + a.getHeight() - 6);
	}

	void tapAt(float x, float y) {
		run(() -> {
			// The stage and the polled input both take screen positions, whose y runs downward, so
			// the stage point is converted first.
			Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
			// Down and up reach the stage's listeners at once, and the same point is left in
			// TouchInput for the game's own polling on the next frame.
			stage().touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
			stage().touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
			input.tx = (int) p.x;
			input.ty = (int) p.y;
			input.touched = true;
		});
		idle();
	}

	/** Drags the actor by a finger until its corner lies at x, y, then lets go. */
	void drag(Actor a, float x, float y) {
		// from and to use the same grip offset, so the actor's corner ends at x, y: an 80 by 120
		// card at 100, 300 is gripped at 140, 414, and a target of 200, 260 puts the finger at
		// 240, 374.
		Vector2 from = get(() -> stage().stageToScreenCoordinates(new Vector2(a.getX() + a.getWidth() / 2, a.getY() + a.getHeight() - 6)));
		Vector2 to = get(() -> stage().stageToScreenCoordinates(new Vector2(x + a.getWidth() / 2, y + a.getHeight() - 6)));
		run(() -> stage().touchDown((int) from.x, (int) from.y, 0, Buttons.LEFT));
		// Each pause lets at least one frame pass, so the game's per-frame reading sees the press,
		// each move and the release as separate states.
		pause();
		// A one-pixel move starts the drag before the jump; the same +1 stays on the target and
		// the release so the last two points match.
		run(() -> stage().touchDragged((int) from.x + 1, (int) from.y, 0));
		pause();
		run(() -> stage().touchDragged((int) to.x + 1, (int) to.y, 0));
		pause();
		run(() -> stage().touchUp((int) to.x + 1, (int) to.y, 0, Buttons.LEFT));
		idle();
	}

	private void pause() {
		pause(40);
		// The empty step returns only once the render thread has served it, proving the loop moved
		// on after the sleep.
		run(() -> {
		});
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	void key(int keycode) {
		// StartTest sends Keys.ESCAPE this way as its Back press.
		run(() -> stage().keyDown(keycode));
	}

	/** One pile of the board as the game saves it, e.g. "tableau0". */
	String pile(String key) {
		return get(() -> {
			// SaveTable writes the current board first, so the string read back is the position
			// now, not the last save.
			game.table.SaveTable();
			return prefs().getString(key);
		});
	}

	/** The tableau of a fresh deal as the game saves it, checked to hold 7,7,7,7,6,6,6,6 cards, each once. */
	String deal() {
		java.util.Set<Character> seen = new java.util.HashSet<Character>();
		String all = "";
		for (int t = 0; t < 8; t++) {
			String pile = pile("tableau" + t);
			// Each pile string ends with "|": the first four columns hold 7 cards (length 8), the
			// others 6 (length 7).
			assertEquals(t < 4 ? 8 : 7, pile.length(), pile);
			// The trailing "|" is dropped before checking; seen.add fails on a card dealt twice,
			// and 52 distinct cards prove the deck is whole.
			for (char c : pile.substring(0, pile.length() - 1).toCharArray())
				assertTrue(seen.add(c), "card twice: " + c);
			all += pile;
		}
		assertEquals(52, seen.size());
		for (int f = 0; f < 4; f++) {
			// A fresh deal leaves every free cell and foundation empty, saved as just "|".
			assertEquals("|", pile("freecells" + f));
			assertEquals("|", pile("foundation" + f));
		}
		return all;
	}

	/** The save format of cards written like "QH" (queen of hearts) or "TS" (ten of spades). */
	static String cards(String... cards) {
		String s = "";
		for (String c : cards) {
			int id = id(c);
			// Ids 0 to 25 become 'a' to 'z' and 26 to 51 become 'A' to 'Z': QH, id 24, is 'y'; KD,
			// id 3 × 13 + 12 = 51, is 'Z'.
			s += (char) (id > 25 ? id - 26 + 'A' : id + 'a');
		}
		return s + "|";
	}

	static int id(String card) {
		// A letter missing from VALUES or SUITS gives indexOf -1 and so a wrong id.
		return SUITS.indexOf(card.charAt(1)) * 13 + VALUES.indexOf(card.charAt(0));
	}

	static String region(String card) {
		return NAMES[VALUES.indexOf(card.charAt(0))] + SUITNAMES[SUITS.indexOf(card.charAt(1))];
	}

	/** Every card of the suit from the ace up to the value, as a foundation holds them. */
	static String upto(char suit, char value) {
		// upto('H', '2') builds AH then 2H, since value index 1 gives a run of two.
		String[] run = new String[VALUES.indexOf(value) + 1];
		for (int i = 0; i < run.length; i++)
			run[i] = "" + VALUES.charAt(i) + suit;
		return cards(run);
	}

	/**
	 * Lays out a saved position and options in the preferences before a start. Pairs of key and
	 * value; a value "a|b" is a pile, "true"/"false" and numbers are options.
	 */
	static void layout(File prefsdir, String... pairs) {
		// Existing values are kept, so a later layout on the same folder changes only the keys it
		// sets.
		Properties p = read(prefsdir);
		// Defaults are set before the pairs, so a pair such as "savegames", "false" overrides
		// them.
		p.setProperty("savegames", "true");
		p.setProperty("loadsavedgame", "true");
		p.setProperty("enablemoving", "false");
		p.setProperty("savedleader", "false");
		for (int i = 0; i < pairs.length; i += 2)
			p.setProperty(pairs[i], pairs[i + 1]);
		// Written as Properties XML under the game's preferences name; a game running at the same
		// time may write over these values when it saves, which StartTest relies on.
		try (FileOutputStream out = new FileOutputStream(new File(prefsdir, "freecelllte"))) {
			p.storeToXML(out, null);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The preferences as the game left them on disk. */
	static Properties read(File prefsdir) {
		Properties p = new Properties();
		File f = new File(prefsdir, "freecelllte");
		// A missing file gives empty Properties, as on a first start.
		if (f.exists())
			try (FileInputStream in = new FileInputStream(f)) {
				p.loadFromXML(in);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		return p;
	}
}
