/*
 * Starts level 1 and checks that its intro scroll ignores walking, then that play opens one screen
 * left and half a screen up. It then checks that keypad 8 walks down until a rock stops the walk
 * and that keypad 6 scrolls the beach. Finally it checks that the timer counts down from 25 while
 * released keys leave the view still, and that the HUD draws the time's digits.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelTest {

	@Test
	public void aLevelScrollsInThenWalksUntilARockAndCountsDownUnderTheHud() {
		BeachCanvas canvas = Game.mainMenu();
		Game.press(Game.UP);
		Game.press(Game.FIRE);
		assertEquals(3, BeachCanvas.screenState);
		assertEquals(1, GameScene.state);
		assertEquals(1, canvas.gameScene.level.levelNumber);
		assertEquals(25, GameScene.timeLeft);
		// The check is taken part-way through the scroll, before skipIntro ends it.
		Game.waitFor("the intro scroll", () -> GameScene.scrollX < -100);
		Game.run(() -> canvas.keyPressed(Game.DOWN));
		assertEquals("no walking in the intro", 1, GameLoop.state);
		Game.run(() -> canvas.keyReleased(Game.DOWN));
		Game.skipIntro();
		assertEquals(-BeachCanvas.screenWidth, GameScene.scrollX);
		assertEquals(-BeachCanvas.screenHeight / 2, GameScene.scrollY);

		// Key codes 56 and 54 are the keypad keys '8' and '6' that the canvas reads.
		Game.run(() -> canvas.keyPressed(56));
		assertEquals(2, GameLoop.state);
		Game.waitFor("the rock below to stop the walk", () -> GameLoop.state == 1);
		int rockY = GameScene.scrollY;
		// Walking down lowers scrollY, so the rock is found more than 30 pixels below the start.
		assertTrue(rockY < -BeachCanvas.screenHeight / 2 - 30);
		Game.run(() -> canvas.keyReleased(56));

		Game.run(() -> canvas.keyPressed(54));
		Game.waitFor("the beach to scroll", () -> GameScene.scrollX <= -BeachCanvas.screenWidth - 20);
		Game.run(() -> canvas.keyReleased(54));
		int stoppedX = GameScene.scrollX;
		// This waits for the first second to tick, 25 to 24, so a scroll after the release would
		// show.
		Game.waitFor("a second to pass", () -> GameScene.timeLeft == 24);
		assertEquals("released keys stop the walk", stoppedX, GameScene.scrollX);
		assertEquals(rockY, GameScene.scrollY);

		assertEquals(0xC5D3A9, Game.pixel(170, 200));
		// The HUD's first time digit is matched against a pixel of numbersImage.
		assertEquals("the time's first digit", Game.colour(BeachCanvas.numbersImage, 3, 3), Game.pixel(30, 8));
	}
}
