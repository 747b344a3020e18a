/*
 * Checks two pure rules: box overlap and point containment in Rect, and how MenuText.wrapText
 * splits help text at '#' and wraps long lines.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest {

	/**
	 * The host is started first so plainFont measures text with its real metrics.
	 */
	@BeforeClass
	public static void startTheHostForItsFonts() {
		Game.start();
	}

	@Test
	public void boxesThatOnlyTouchDoNotOverlapButAPointOnTheEdgeIsInside() {
		// The box spans x from 88 to 111 and y from 121 to 126, taking x+width and y+height as its
		// far edges.
		Rect feet = new Rect(88, 121, 23, 5);
		assertTrue(feet.intersects(new Rect(100, 124, 17, 11)));
		// A box starting exactly on the right edge, x=111, only touches, so it does not overlap.
		assertFalse(feet.intersects(new Rect(111, 121, 17, 11)));
		assertFalse(feet.intersects(new Rect(88, 126, 17, 11)));
		// A zero-width box overlaps nothing, even when it lies inside.
		assertFalse(feet.intersects(new Rect(90, 122, 0, 11)));
		// The far corner (111,126) counts as inside, and one pixel past it does not.
		assertTrue(feet.contains(111, 126));
		assertFalse(feet.contains(112, 126));
	}

	@Test
	public void helpTextBreaksAtHashesAndWrapsLongLines() {
		String[] lines = MenuText.wrapText("Controls # #Key 4 - Move Left. #Tail");
		assertEquals("Controls ", lines[0]);
		assertEquals(" ", lines[1]);
		assertEquals("Key 4 - Move Left. ", lines[2]);
		assertEquals("a word with no space or break after it is dropped", "", lines[3]);
		assertNull(lines[4]);

		// The text is too wide for one line, so it must wrap into at least two, each narrower than
		// screenWidth-30.
		String[] wrapped = MenuText.wrapText("aaaa bbbb cccc dddd eeee ffff gggg hhhh iiii jjjj kkkk llll mmmm ");
		assertNotNull(wrapped[1]);
		for (String line : wrapped)
			if (line != null)
				assertTrue(line, BeachCanvas.plainFont.stringWidth(line) < BeachCanvas.screenWidth - 30);
	}
}
