import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the real MIDlet once per JVM in headless MicroEmulator, as shared/HOST.md says, and
 * drives its canvas with the key codes the game reads. Surefire gives each test class its own JVM.
 */
final class Game {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, PAUSE = -7;

	private static BeachCanvas canvas;

	private Game() {
	}

	/** Starts the game and waits for its title screen. */
	static synchronized BeachCanvas start() {
		if (canvas == null) {
			Headless.main(new String[] { "--usesystemclassloader", "GameMidlet" });
			waitFor("the title screen", () -> BeachCanvas.screenState == 1 && BeachCanvas.midlet != null
					&& BeachCanvas.midlet.display.getCurrent() == BeachCanvas.midlet.canvas);
			canvas = BeachCanvas.midlet.canvas;
		}
		return canvas;
	}

	/** Presses and releases a key on the host's event thread, between two frames. */
	static void press(final int keyCode) {
		run(() -> {
			canvas.keyPressed(keyCode);
			canvas.keyReleased(keyCode);
		});
	}

	/** Runs a step on the host's event thread, which also paints, and waits for it. */
	static void run(Runnable step) {
		final boolean[] done = { false };
		BeachCanvas.midlet.display.callSerially(() -> {
			step.run();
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

	static void press(int keyCode, int times) {
		for (int i = 0; i < times; i++)
			press(keyCode);
	}

	static void waitFor(String what, BooleanSupplier condition) {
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
}
