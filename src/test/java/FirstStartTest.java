/*
 * On a first start, FIRE on the title opens the help intro (state 66) and lowers the saved count
 * to 2, giving "0:2". A second FIRE reaches the menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FirstStartTest {

	@Test
	public void aKeyOnTheTitleShowsTheHelpIntroAndCountsItDownThenTheMainMenu() throws Exception {
		Game.start();
		Game.press(Game.FIRE);
		assertEquals(66, BeachCanvas.screenState);
		assertEquals(2, BeachCanvas.helpCount);
		assertEquals("0:2", Game.settingsRecord());

		Game.press(Game.FIRE);
		assertEquals(2, BeachCanvas.screenState);
	}
}
