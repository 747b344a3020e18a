/*
 * From High scores on the main menu, UP twice wraps the selection round to Exit. FIRE then leads
 * to the MIDlet being destroyed, so the host no longer reports it as current.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class ExitTest {

	@Test
	public void exitRunsTheExitAdTaskThatDestroysTheMidlet() {
		Game.mainMenu();
		assertSame(BeachCanvas.midlet, MIDletBridge.getCurrentMIDlet());
		Game.press(Game.UP, 2);
		Game.press(Game.FIRE);
		Game.waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != BeachCanvas.midlet);
		assertNotSame(BeachCanvas.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
