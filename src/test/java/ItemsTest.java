/*
 * Moves one item of each type under the player and checks its effect. A shell gives 50 points, a
 * crab's bite holds the player despite a pressed key, and a sand clock adds time. Sunglasses show
 * every item during a short hold and are then used up, and boots raise the speed from 2 to 3.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ItemsTest {

	@Test
	public void shellsScoreAndCountCrabsBiteBootsSpeedUpClocksAddTimeSunglassesShowAll() {
		BeachCanvas canvas = Game.newGame();
		Game.putUnderPlayer(1);
		Game.waitFor("the shell", () -> GameScene.collected == 1);
		assertEquals(50, GameScene.score);

		// The jump to level 6 runs on the event thread, and putUnderPlayer fails unless that level
		// holds a crab.
		Game.run(() -> canvas.gameScene.startLevel(6));
		Game.skipIntro();
		Game.putUnderPlayer(2);
		Game.waitFor("the crab's bite", () -> GameLoop.state == 3);
		// Pressing a key while state 3 lasts must not start a walk.
		Game.run(() -> canvas.keyPressed(Game.RIGHT));
		assertEquals("held by the bite", 3, GameLoop.state);
		Game.run(() -> canvas.keyReleased(Game.RIGHT));
		Game.waitFor("the bite to end", () -> GameLoop.state == 1);

		// A one-element array lets the event-thread lambda hand back the time it read.
		final int[] before = new int[1];
		Game.run(() -> before[0] = GameScene.timeLeft);
		Game.putUnderPlayer(4);
		Game.waitFor("the sand clock", () -> GameScene.timeLeft > before[0]);

		final Pickup sunglasses = Game.putUnderPlayer(5);
		// Every item except the sunglasses must be in state 3 while the scene itself is in state
		// 3.
		Game.waitFor("every item shown in the short hold", () -> {
			for (Object item : PickupManager.pickups.toArray())
				if (item != sunglasses && ((Pickup) item).state != 3)
					return false;
			return GameScene.state == 3;
		});
		Game.waitFor("play again, the sunglasses used up",
				() -> GameScene.state == 2 && !PickupManager.pickups.contains(sunglasses));

		Game.run(() -> canvas.gameScene.startLevel(3));
		Game.skipIntro();
		// Level 3 starts at speed 2, so the boots' effect shows as a change to 3.
		assertEquals(2, GameScene.speed);
		Game.putUnderPlayer(3);
		Game.waitFor("the boots", () -> GameScene.speed == 3);
	}
}
