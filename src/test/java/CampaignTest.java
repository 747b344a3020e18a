/*
 * Plays all ten levels by moving each needed shell under the player, checking each level card's
 * number, time limit and quota on the way. It then checks the win screen and the final score, and
 * enters that score in the table. An empty name saves nothing, while "Ann" takes the top place and
 * pushes the others down. Each shell scores 50, and the quotas of five to fourteen sum to 95
 * shells, so the score is 50 × 95 = 4750.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CampaignTest {

	@Test
	public void tenLevelsOfQuotasEndOnTheWinScreenAndARankingScoreIsSaved() {
		final BeachCanvas canvas = Game.newGame();
		int[] times = { 25, 30, 35, 40, 45, 45, 45, 45, 45, 45 };
		for (int level = 1; level <= 10; level++) {
			if (level > 1) {
				final int next = level;
				// The level number is copied to a final local so the lambda can capture it.
				Game.waitFor("level card " + next, () -> GameScene.showingLevelCard && canvas.gameScene.level.levelNumber == next);
				Game.press(Game.FIRE);
				assertEquals(next, canvas.gameScene.level.levelNumber);
				// The array is zero-based, so level 2 reads times[1], which is 30 seconds.
				assertEquals(times[level - 1], GameScene.timeLeft);
				Game.skipIntro();
			}
			// The quota grows by one per level: 5 on level 1, up to 14 on level 10.
			assertEquals(level + 4, canvas.gameScene.level.quota);
			for (int shell = 1; shell <= level + 4; shell++) {
				final int count = shell;
				Game.putUnderPlayer(1);
				Game.waitFor("shell " + count + " on level " + level, () -> GameScene.collected >= count);
			}
		}
		Game.waitFor("the win screen", () -> GameScene.won);
		// The win screen is identified by matching the screen pixel to the top-left colour of
		// winImage.
		assertEquals(Game.colour(BeachCanvas.winImage, 0, 0), Game.pixel(88, 100));
		assertFalse(GameScene.lost);
		assertEquals(50 * 95, GameScene.score);

		Game.press(Game.FIRE);
		// A rank of 0 means the score takes the top row of the table.
		assertEquals(0, GameScene.highScoreRank);
		Game.saveHighScore("");
		assertFalse("an empty name saves nothing", BeachCanvas.midlet.scoreSaved);
		Game.saveHighScore("Ann");
		assertEquals(4, BeachCanvas.screenState);
		Game.waitFor("the table", () -> BeachCanvas.midlet.display.getCurrent() == canvas);
		// Ann enters at the top, the other names shift down one place, and Noa's 250 falls off the
		// end.
		assertArrayEquals(new String[] { "Ann", "Joe", "Pro", "Jim", "Tim" }, BeachCanvas.highNames);
		assertArrayEquals(new int[] { 4750, 1500, 1200, 1000, 700 }, BeachCanvas.highScores);
		assertArrayEquals(new int[] { 10, 5, 4, 3, 2 }, BeachCanvas.highLevels);

		Game.press(Game.FIRE);
		assertEquals(2, BeachCanvas.screenState);
		// Leaving the table clears scoreSaved, ready for the next game.
		assertFalse(BeachCanvas.midlet.scoreSaved);
	}
}
