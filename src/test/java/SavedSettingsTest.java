/*
 * Writes a settings record of "1:0" (muted, no intros left) and reloads it. FIRE on the title then
 * goes straight to the menu and leaves the record unchanged.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SavedSettingsTest {

	@Test
	public void savedSettingsAreReadAndAnIntroShownThreeTimesGoesStraightToTheMenu() throws Exception {
		Game.start();
		RecordStore settings = RecordStore.openRecordStore("GameName_Setting8711", false);
		// Record 1 already exists from the first start, so setRecord overwrites it.
		settings.setRecord(1, "1:0".getBytes(), 0, 3);
		settings.closeRecordStore();
		BeachCanvas.records.loadSettings();
		assertEquals(1, BeachCanvas.soundMuted);
		assertEquals(0, BeachCanvas.helpCount);

		// With a count of 0, the help intro is skipped and the count is not lowered.
		Game.press(Game.FIRE);
		assertEquals(2, BeachCanvas.screenState);
		assertEquals("1:0", Game.settingsRecord());
	}
}
