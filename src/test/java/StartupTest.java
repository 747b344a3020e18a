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
		assertNotNull(BeachCanvas.winImage);
		assertNotNull(BeachCanvas.numbersImage);
		assertNotNull(canvas.thread);

		RecordStore settings = RecordStore.openRecordStore("GameName_Setting8711", false);
		assertEquals("0:3", new String(settings.getRecord(1)));
		settings.closeRecordStore();
		assertEquals(3, BeachCanvas.helpCount);
		assertEquals(0, BeachCanvas.soundMuted);

		assertArrayEquals(new String[] { "Joe", "Pro", "Jim", "Tim", "Noa" }, BeachCanvas.highNames);
		assertArrayEquals(new int[] { 1500, 1200, 1000, 700, 250 }, BeachCanvas.highScores);
		for (int i = 0; i < 5; i++)
			RecordStore.openRecordStore("GameName" + i, false).closeRecordStore();
	}
}
