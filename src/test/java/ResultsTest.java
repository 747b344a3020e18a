/*
 * Ends a game by running out the clock and checks the lose screen. A score below the table returns
 * to the menu and leaves the table as it was. A score tying an entry is entered above it, pushing
 * the tied row and those after it down one place.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ResultsTest {

	/**
	 * Setting timeLeft to 1 on the event thread lets the next second tick end the game as lost,
	 * with this score.
	 */
	private static void runOutOfTime(final int score) {
		Game.newGame();
		Game.run(() -> {
			GameScene.score = score;
			GameScene.timeLeft = 1;
		});
		Game.waitFor("time up", () -> GameScene.lost);
	}

	@Test
	public void timeUpShowsTheLoseScreenAndAScoreOutsideTheTableGoesToTheMenu() {
		Game.start();
		// The cloned table is compared afterwards, since 200 is below the lowest entry of 250.
		int[] table = BeachCanvas.highScores.clone();
		runOutOfTime(200);
		assertEquals(0, GameScene.timeLeft);
		assertFalse(GameScene.won);
		assertEquals(Game.colour(BeachCanvas.loseImage, 0, 0), Game.pixel(88, 100));

		Game.press(Game.FIRE);
		assertEquals(2, BeachCanvas.screenState);
		assertArrayEquals(table, BeachCanvas.highScores);
	}

	@Test
	public void aScoreTyingAnEntryTakesItsPlaceAndPushesItDown() {
		runOutOfTime(700);
		Game.press(Game.FIRE);
		// 700 ties Tim's 700 in the fourth row, index 3, and the new score takes that place.
		assertEquals(3, GameScene.highScoreRank);
		Game.saveHighScore("Sue");
		assertArrayEquals(new String[] { "Joe", "Pro", "Jim", "Sue", "Tim" }, BeachCanvas.highNames);
		assertArrayEquals(new int[] { 1500, 1200, 1000, 700, 700 }, BeachCanvas.highScores);
		// Sue's level is 1, because the game ended on level 1. Tim keeps his level 2 one row
		// lower, and Noa drops out.
		assertArrayEquals(new int[] { 5, 4, 3, 1, 2 }, BeachCanvas.highLevels);
	}
}
