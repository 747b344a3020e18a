import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the real MIDlet once per JVM in headless MicroEmulator, as the host starts it, and
 * drives its canvas with the key codes the game reads. Surefire gives each test class its own JVM,
 * so each class starts from a first start with fresh record stores.
 */
final class Game {
	/**
	 * Negative device key codes for the arrows, centre key and right soft key, which the canvas
	 * reads directly.
	 */
	static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, PAUSE = -7;

	private static BeachCanvas canvas;

	private Game() {
	}

	/** Starts the game and waits for its title screen. */
	static synchronized BeachCanvas start() {
		// Only the first call starts the host; later calls reuse its canvas. Synchronized so two
		// callers cannot start two hosts.
		if (canvas == null) {
			// With the system class loader the MIDlet's classes are the ones the tests read, so
			// they share its statics.
			Headless.main(new String[] { "--usesystemclassloader", "GameMidlet" });
			// Waits for both, so no press lands before the canvas is current.
			waitFor("the title screen", () -> BeachCanvas.screenState == 1 && BeachCanvas.midlet != null
					&& BeachCanvas.midlet.display.getCurrent() == BeachCanvas.midlet.canvas);
			canvas = BeachCanvas.midlet.canvas;
		}
		return canvas;
	}

	/**
	 * Goes to the main menu with "High scores" selected: past the title and help intro on the
	 * first call, then always back out of the high-score table, as the player would.
	 */
	static BeachCanvas mainMenu() {
		start();
		// The title (1) and the help intro (66) each take a FIRE; after the first call neither
		// shows.
		while (BeachCanvas.screenState == 1 || BeachCanvas.screenState == 66)
			press(FIRE);
		// From whatever screen a test left, even paused play, forcing the table and pressing FIRE
		// out of it lands on the menu with High scores selected.
		run(() -> {
			canvas.paused = false;
			BeachCanvas.screenState = 4;
		});
		press(FIRE);
		return canvas;
	}

	/** New game from the main menu, past the intro scroll, into play on level 1. */
	static BeachCanvas newGame() {
		mainMenu();
		// UP from High scores selects New game.
		press(UP);
		press(FIRE);
		skipIntro();
		return canvas;
	}

	static void skipIntro() {
		// FIRE skips the intro scroll; state 2 is play.
		press(FIRE);
		waitFor("play", () -> GameScene.state == 2);
	}

	/** Types a name into the high-score form and presses its Save command. */
	static void saveHighScore(String name) {
		waitFor("the high-score form", () -> BeachCanvas.midlet.display.getCurrent() instanceof Form);
		final Form form = (Form) BeachCanvas.midlet.display.getCurrent();
		((TextField) form.get(1)).setString(name);
		run(() -> BeachCanvas.midlet.commandAction(new Command("Save", Command.BACK, 1), form));
	}

	/** Puts the first waiting item of this type under the player's feet. */
	static Pickup putUnderPlayer(final int type) {
		// A one-slot array, since the lambda cannot assign a local.
		final Pickup[] found = { null };
		run(() -> {
			// Items in states 4 and 5 are not counted as waiting.
			for (int i = 0; i < PickupManager.pickups.size() && found[0] == null; i++) {
				Pickup p = (Pickup) PickupManager.pickups.elementAt(i);
				if (p.type == type && p.state != 4 && p.state != 5) {
					// Offsets are relative to the scroll, so offset + scroll lands on the hit box:
					// with x 88 and scrollX -176, offsetX is 264.
					p.offsetX = GameLoop.playerHitBox.x - GameScene.scrollX;
					p.offsetY = GameLoop.playerHitBox.y - GameScene.scrollY;
					found[0] = p;
				}
			}
		});
		// Fails here on the test thread; a failure inside the step would throw on the event thread
		// instead.
		if (found[0] == null)
			fail("no item of type " + type + " left");
		return found[0];
	}

	/** Presses and releases a key on the host's event thread, between two frames. */
	static void press(final int keyCode) {
		run(() -> {
			// Pressed and released in one step, so no frame sees the key held; to hold a key,
			// tests press and release in separate run calls.
			canvas.keyPressed(keyCode);
			canvas.keyReleased(keyCode);
		});
	}

	static void press(int keyCode, int times) {
		for (int i = 0; i < times; i++)
			press(keyCode);
	}

	/** Runs a step on the host's event thread, which also paints, and waits for it. */
	static void run(Runnable step) {
		final boolean[] done = { false };
		BeachCanvas.midlet.display.callSerially(() -> {
			step.run();
			// Synchronized so the flag set on the event thread is seen by the polling thread.
			synchronized (done) {
				done[0] = true;
			}
		});
		waitFor("the event thread", () -> {
			synchronized (done) {
				return done[0];
			}
		});
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Polls every 5 ms for up to 15 s. An interrupt resets the flag and polling goes on, so
		// only the deadline ends a wait early.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The colour at x, y of the next frame the canvas paints. */
	static int pixel(int x, int y) {
		final Image frame = Image.createImage(BeachCanvas.screenWidth, BeachCanvas.screenHeight);
		// Painted on the event thread, so the frame is not drawn while the state is changing.
		run(() -> canvas.paint(frame.getGraphics()));
		return colour(frame, x, y);
	}

	static int colour(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte, so colours compare as 0xRRGGBB: 0xFFC5D3A9 becomes 0xC5D3A9.
		return rgb[0] & 0xFFFFFF;
	}

	static String settingsRecord() throws Exception {
		// false: the store is not created, so this throws if the game has not written it yet.
		RecordStore settings = RecordStore.openRecordStore("GameName_Setting8711", false);
		try {
			return new String(settings.getRecord(1));
		} finally {
			settings.closeRecordStore();
		}
	}

	static int field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the owner's own class, and the field must hold a number.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return ((Number) field.get(owner)).intValue();
	}
}
