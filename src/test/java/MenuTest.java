/*
 * Drives the main menu and the screens it opens. UP and DOWN wrap round the entries, and FIRE on
 * each of High scores, Settings, Help and About opens its screen and returns to the menu. The
 * tests also check the RMS high-score table, the sound toggle and the table reset in Settings,
 * scrolling in Help, and the pause menu during play.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {

	@Test
	public void upAndDownWrapAndFireOpensEachEntryThatLeadsBackToIt() {
		Game.mainMenu();
		// From High scores, UP selects New game and then wraps to Exit, and DOWN wraps back to New
		// game.
		Game.press(Game.UP, 2);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals("New game, after wrapping to Exit and back", 3, BeachCanvas.screenState);

		Game.mainMenu();
		// Starting on High scores, each DOWN after returning selects the next entry, so the four
		// FIRE presses open screens 4 to 7 in turn.
		int[] screens = { 4, 5, 6, 7 };
		for (int entry = 0; entry < screens.length; entry++) {
			Game.press(Game.FIRE);
			assertEquals(screens[entry], BeachCanvas.screenState);
			// FIRE on the first Settings item toggles the sound, so UP first moves to the item
			// that goes back.
			if (screens[entry] == 5)
				Game.press(Game.UP);
			Game.press(Game.FIRE);
			assertEquals(2, BeachCanvas.screenState);
			Game.press(Game.DOWN);
		}
	}

	@Test
	public void highScoresShowTheTableKeptInRmsAndFireGoesBack() {
		Game.mainMenu();
		BeachCanvas.records.saveHighScore(1, 300, 4, "Amy");
		// Reloading copies the store into the static arrays that the table screen reads.
		BeachCanvas.records.loadHighScores();
		Game.press(Game.FIRE);
		assertEquals(4, BeachCanvas.screenState);
		assertEquals("Amy", BeachCanvas.highNames[4]);
		assertEquals(300, BeachCanvas.highScores[4]);
		// Amy's 300 replaces the last row while Joe stays on top.
		assertEquals("Joe", BeachCanvas.highNames[0]);

		Game.press(Game.FIRE);
		assertEquals(2, BeachCanvas.screenState);
	}

	@Test
	public void settingsToggleTheSoundAndResetTheRecordTable() throws Exception {
		Game.mainMenu();
		// Zed is put at the top so the reset has something to undo.
		BeachCanvas.records.saveHighScore(9, 5000, 0, "Zed");
		BeachCanvas.records.loadHighScores();
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals(5, BeachCanvas.screenState);

		Game.press(Game.FIRE);
		assertEquals(1, BeachCanvas.soundMuted);
		// The record reads as mute flag and intro count: muted, with 2 intros left after
		// mainMenu's single intro.
		assertEquals("1:2", Game.settingsRecord());

		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		// A reset shows the table restored to its defaults, with Joe's 1500 back on top.
		assertEquals(4, BeachCanvas.screenState);
		assertEquals("Joe", BeachCanvas.highNames[0]);
		assertEquals(1500, BeachCanvas.highScores[0]);
	}

	@Test
	public void helpScrollsWithUpAndDownAndAboutOpens() throws Exception {
		BeachCanvas canvas = Game.mainMenu();
		Game.press(Game.DOWN, 2);
		Game.press(Game.FIRE);
		assertEquals(6, BeachCanvas.screenState);
		Game.press(Game.DOWN, 2);
		// Each DOWN lowers textScroll by one, so two presses give -2. Three UPs stop at 0 rather
		// than reaching +1.
		assertEquals(-2, Game.field(canvas, "textScroll"));
		Game.press(Game.UP, 3);
		assertEquals(0, Game.field(canvas, "textScroll"));

		// FIRE leaves Help for the menu, and DOWN then selects About.
		Game.press(Game.FIRE);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals(7, BeachCanvas.screenState);
		Game.press(Game.FIRE);
		assertEquals(2, BeachCanvas.screenState);
	}

	@Test
	public void theRightSoftKeyPausesPlayAndThePauseMenuContinuesOrGoesOn() {
		BeachCanvas canvas = Game.newGame();
		Game.press(Game.PAUSE);
		assertEquals(9, BeachCanvas.screenState);
		assertTrue(canvas.paused);
		Game.press(Game.FIRE);
		assertEquals("Continue", 3, BeachCanvas.screenState);
		assertFalse(canvas.paused);

		Game.press(Game.PAUSE);
		// Two DOWNs in the pause menu select High scores. Its FIRE returns to the pause menu (9),
		// not to the main menu.
		Game.press(Game.DOWN, 2);
		Game.press(Game.FIRE);
		assertEquals(4, BeachCanvas.screenState);
		Game.press(Game.FIRE);
		assertEquals("back to the pause menu", 9, BeachCanvas.screenState);

		// A nonzero score proves that New game resets it to 0.
		GameScene.score = 300;
		Game.press(Game.UP);
		Game.press(Game.FIRE);
		assertEquals("New game", 3, BeachCanvas.screenState);
		assertEquals(1, GameScene.state);
		assertEquals(0, GameScene.score);
	}
}
