/*
 * Checks a first start: the title shows, the images and the game thread exist, the settings record
 * is "0:3", and the default five-name high-score table is loaded.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartupTest {

	@Test
	public void startsThroughTheAdSdkToTheTitleWithImagesAndStores() throws Exception {
		BeachCanvas canvas = Game.start();
		assertEquals(1, BeachCanvas.screenState);
		assertNotNull(BeachCanvas.fontImage);
		assertNotNull(BeachCanvas.numbersImage);
		assertNotNull(BeachCanvas.loseImage);
		assertNotNull(canvas.thread);

		assertEquals("0:3", Game.settingsRecord());
		assertEquals(3, BeachCanvas.helpCount);
		assertEquals(0, BeachCanvas.soundMuted);

		assertArrayEquals(new String[] { "Joe", "Pro", "Jim", "Tim", "Noa" }, BeachCanvas.highNames);
		assertArrayEquals(new int[] { 1500, 1200, 1000, 700, 250 }, BeachCanvas.highScores);
		// With createIfNecessary false, openRecordStore throws if a store is missing, so this
		// proves that GameName0 to GameName4 were all created.
		for (int i = 0; i < 5; i++)
			RecordStore.openRecordStore("GameName" + i, false).closeRecordStore();
	}
}
