/*
 * Runs a full-screen game canvas (Nokia FullCanvas) in which one screen-state number picks what
 * paint draws and how keyPressed reacts. The states are loading (0), title (1), main menu (2),
 * play (3), high scores (4), options (5), controls (6), first-run help (66), about (7) and paused
 * menu (9). Most art is cut from shared sprite sheets: a rectangle is clipped and the whole sheet
 * is drawn offset so the wanted region lands inside it. Images, scores and settings sit in static
 * fields shared with other classes, and the key press that leaves the title screen creates the
 * GameScene that the menu, play and pause states then use.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BeachCanvas extends FullCanvas implements Runnable
{
	// ignores further presses until the key is released
	private int keyLocked = 0;
	/**
	 * Screen size is read once in the constructor, and every layout calculation below uses these
	 * two values.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Current screen; paint and keyPressed both branch on it, and keys are ignored while it is 0
	 * or -1.
	 */
	static int screenState = 0;
	/**
	 * True while a game sits behind the menu; menus then run as state 9 and every menu index is
	 * one higher to make room for the continue entry.
	 */
	boolean paused = false;
	/**
	 * 0 means sound on: the high-score tune plays only when it is 0, and the options menu flips it
	 * between 0 and 1 and saves it.
	 */
	static int soundMuted = 0;
	/**
	 * Selected row of the current menu, counted from the first visible entry rather than from the
	 * start of the item array.
	 */
	private byte menuIndex = 0;
	/**
	 * Wrapped text lines for the help, controls and about screens, built when one of those screens
	 * opens and set to null when it closes; null entries are skipped when drawing.
	 */
	private static String[] helpLines;
	static Image logoImage;
	/**
	 * Parallel five-row high-score table: index i of names, scores and levels together form row i
	 * of the table screen.
	 */
	static String[] highNames = new String[5];
	static int[] highScores = new int[5];
	static int[] highLevels = new int[5];
	private static Image titleImage;
	private static Image backgroundImage;
	static Image fontImage;
	static Image playerImage;
	static Image obstacleImage;
	static Image seaImage;
	static Image crabImage;
	static Image winImage;
	static Image loseImage;
	private static Image headImage;
	static Image numbersImage;
	static Image shadowImage;
	private static Image scrollerImage;
	/**
	 * Counts title-screen paints to time the head blink; it is reset whenever a menu is painted.
	 */
	private int frameCount;
	/**
	 * Crab animation frame, cycling 1, 2, 3 and then back to 1 on each paint that draws the crab.
	 */
	private int animPhase = 1;
	/**
	 * Vertical scroll of the text screens in 8-pixel steps; only the controls screen changes it,
	 * keeping it between -8 and 0.
	 */
	private byte textScroll = 0;
	static SoundPlayer2 sounds;
	GameScene gameScene;
	private int crabX;
	private int crabY;
	/**
	 * While above zero, leaving the title screen shows the first-run help instead of the menu and
	 * decreases this count, which is then saved with the settings.
	 */
	static int helpCount = 0;
	static GameMidlet midlet;
	public static final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static SoundPlayer records;
	protected static int fireKey;
	private static int upKey;
	private static int downKey;
	/**
	 * Loading steps completed, 0 to 20; the loading bar's width is proportional to it.
	 */
	private static byte loadProgress = 0;
	/**
	 * Game action of the most recent key press, used as an extra way to detect fire on any screen.
	 */
	static int gameAction;
	Thread thread;

	public BeachCanvas(GameMidlet midlet)
	{
		this.midlet = midlet;
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Device key codes for fire, up and down; menus accept these alongside the keypad digits
		// and the raw codes -1, -2 and -5.
		fireKey = getKeyCode(FIRE);
		getKeyCode(LEFT);
		getKeyCode(RIGHT);
		upKey = getKeyCode(UP);
		downKey = getKeyCode(DOWN);
		// The decorative crab starts just past the top-right corner and walks diagonally down and
		// left.
		crabX = screenWidth + 32;
		crabY = -28;
		
		try
		{
			// Only the logo and the title image are loaded here, so the loading and title screens
			// can appear; everything else comes from loadImages.
			logoImage = Image.createImage("/logo".concat(".png"));
			titleImage = Image.createImage("/title".concat(".png"));
		}
		catch (Exception e)
		{
			System.out.println("error is here" + e);
		}

		new StartupTask(this, this);
		
		if (this.isDoubleBuffered())
		{
			Image.createImage(screenWidth, screenHeight);
		}
	}

	/**
	 * Render loop: it only requests repaints, and the actual drawing happens later in paint. A
	 * frame that finishes quickly is padded to 3 ms so the loop does not spin flat out.
	 */
	public final void run()
	{
		while (true)
		{
			long startTime = System.currentTimeMillis();

			try
			{
				repaint(0, 0, screenWidth, screenHeight);
			}
			catch (Exception e)
			{
			}

			// waits so that each frame takes at least 3 ms
			int frameInterval;
			// Example: if the repaint request returned after 1 ms, the thread sleeps 2 ms; after 3
			// ms or more there is no sleep at all.
			if ((frameInterval = (int)(System.currentTimeMillis() - startTime)) < 3)
			{
				try
				{
					Thread.sleep(3 - frameInterval);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Loads the remaining images in a fixed order. Each of the 20 steps increases loadProgress and
	 * requests a repaint, so the loading bar grows as files arrive. An exception ends the sequence
	 * silently, leaving the images after the failing one unset and the bar short of full.
	 */
	public final void loadImages()
	{
		try
		{
			// Example: after ten steps the bar is 148 * 10 / 20 = 74 pixels wide; after all 20
			// steps it fills the full 148-pixel frame.
			++loadProgress;
			repaint();
			scrollerImage = Image.createImage("/scroller".concat(".png"));
			++loadProgress;
			repaint();
			fontImage = Image.createImage("/font".concat(".png"));
			++loadProgress;
			repaint();
			++loadProgress;
			repaint();
			++loadProgress;
			repaint();
			numbersImage = Image.createImage("/numbers".concat(".png"));
			++loadProgress;
			repaint();
			++loadProgress;
			repaint();
			++loadProgress;
			repaint();
			++loadProgress;
			repaint();
			shadowImage = Image.createImage("/shadows".concat(".png"));
			++loadProgress;
			repaint();
			playerImage = Image.createImage("/userchar".concat(".png"));
			++loadProgress;
			repaint();
			obstacleImage = Image.createImage("/obstacles".concat(".png"));
			++loadProgress;
			repaint();
			backgroundImage = Image.createImage("/gamebg".concat(".png"));
			++loadProgress;
			repaint();
			seaImage = Image.createImage("/sea".concat(".png"));
			++loadProgress;
			repaint();
			crabImage = Image.createImage("/crabbite".concat(".png"));
			++loadProgress;
			repaint();
			winImage = Image.createImage("/gamewin".concat(".png"));
			++loadProgress;
			repaint();
			loseImage = Image.createImage("/gamelose".concat(".png"));
			++loadProgress;
			repaint();
			headImage = Image.createImage("/head".concat(".png"));
			++loadProgress;
			repaint();
			++loadProgress;
			repaint();
			++loadProgress;
			repaint();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * When the canvas is hidden during play, the game pauses into state 9, so the menu with its
	 * continue entry is what appears when the canvas returns.
	 */
	protected final void hideNotify()
	{
		if (screenState == 3)
		{
			paused = true;
			screenState = 9;
		}

		repaint();
	}

	/**
	 * Draws the current screen over a black fill that covers the whole canvas. The menu and text
	 * screens share the same tiled background, shadows and walking crab, and most of them draw the
	 * same 126x9 strip from row 181 of fontImage near the bottom edge.
	 */
	protected final void paint(Graphics g)
	{
		g.setFont(boldFont);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (screenState == 0)
		{
			g.setColor(16777215);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Anchor 17 is TOP|HCENTER, so the logo is centred horizontally and its top sits half
			// its height above the middle of the screen.
			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2 - logoImage.getHeight() / 2, 17);
			g.setColor(3966142);
			// Bar width is 148 * loadProgress / 20, matching the 148-pixel outline drawn below it.
			g.fillRect(15, 170, 148 * loadProgress / 20, 6);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(0);
			g.drawString("www.gamestudio.example", screenWidth / 2, 185, 17);
			g.setColor(-26368);
			g.drawRect(15, 170, 148, 6);
		}
		else if (screenState == 1)
		{
			// The logo is no longer needed once the title appears, so it is released on the first
			// title paint.
			if (logoImage != null)
			{
				logoImage = null;
				Runtime.getRuntime().gc();
			}

			g.setColor(16777215);
			g.drawImage(titleImage, 0, 0, 20);
			g.setClip(24, screenHeight - 15, 126, 9);
			g.drawImage(fontImage, 24, screenHeight - 15 - 181, 20);
			g.setClip(0, 0, screenWidth, screenHeight);
			++this.frameCount;
			// The head overlay appears only on every eighth title paint, which makes it blink.
			if (this.frameCount % 8 == 0)
			{
				g.drawImage(headImage, 97, 55, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
		}
		else if (screenState == 2 || screenState == 9)
		{
			this.frameCount = 0;
			Graphics g2 = g;
			drawBackground(g2);
			drawShadows(g2);
			drawCrab(g2);
			// Every row shares one x, centred on the text width of entry 2 of mainMenuItems, even
			// though the rows are drawn from fontImage.
			int x = screenWidth / 2 - boldFont.stringWidth(MenuText.mainMenuItems[2]) / 2;
			// Example: with a 208-pixel screen, 7 entries and a 15-pixel font, the first row sits
			// at 208 / 7 - 15 = 14, and each next row is 208 / 7 - 4 = 25 pixels lower.
			int y = screenHeight / MenuText.mainMenuItems.length - boldFont.getHeight();
			g2.setColor(16777215);
			// the "continue" entry is only shown while paused
			int firstItem;
			// When not paused, entry 0 (continue) is skipped and menuIndex counts from entry 1.
			int offset = firstItem = this.paused ? 0 : 1;

			for (int item = firstItem; item < MenuText.mainMenuItems.length; ++item)
			{
				g2.setColor(255, 255, 0);
				// Example: not paused, menuIndex 0 highlights entry 1; paused, menuIndex 0
				// highlights entry 0.
				if (item - offset == this.menuIndex)
				{
					drawMenuItem(g2, item, x, y, 2);
				}
				else
				{
					drawMenuItem(g2, item, x, y, 1);
				}

				y += screenHeight / MenuText.mainMenuItems.length - 4;
			}

			g2.setClip(24, screenHeight - 15, 126, 9);
			g2.drawImage(fontImage, 24, screenHeight - 15 - 181, 20);
			g2.setClip(0, 0, screenWidth, screenHeight);
		}
		else if (screenState == 3)
		{
			gameScene.paint(g);
		}
		else if (screenState == 4)
		{
			Graphics g2 = g;
			drawBackground(g2);
			drawShadows(g2);
			drawCrab(g2);
			// Clips the 107x10 screen title from row 108 of fontImage and centres it at the top.
			g2.setClip((screenWidth - 107) / 2, 2, 107, 10);
			g2.drawImage(fontImage, (screenWidth - 107) / 2, -108, 20);
			g2.setClip(0, 0, screenWidth, screenHeight);
			g2.setFont(boldFont);
			g2.setColor(0);
			g2.drawString("Name", 18, 25, 20);
			// Column x positions come from the widths of the header words, so each data column
			// lines up under its header.
			g2.drawString("Level", 18 + boldFont.stringWidth("Name") + 10, 25, 20);
			g2.drawString("Score", 18 + boldFont.stringWidth("NameLevel") + 20, 25, 20);

			// The five table rows start at y 45 and are 20 pixels apart.
			for (int row = 0; row < 5; ++row)
			{
				g2.drawString("" + highNames[row], 22, 45 + row * 20, 20);
				g2.drawString("" + highLevels[row], 22 + boldFont.stringWidth("Name") + 10, 45 + row * 20, 20);
				g2.drawString("" + highScores[row], 22 + boldFont.stringWidth("NameLevel") + 20, 45 + row * 20, 20);
			}

			g2.setClip(24, screenHeight - 15, 126, 9);
			g2.drawImage(fontImage, 24, screenHeight - 15 - 181, 20);
			g2.setClip(0, 0, screenWidth, screenHeight);
			g2.setColor(255, 0, 0);
			g2.drawRect(5, 20, 165, 150);
		}
		else if (screenState == 5)
		{
			drawOptionsMenu(g);
		}
		else if (screenState == 6)
		{
			drawControlsScreen(g);
		}
		else if (screenState == 66)
		{
			drawHelpScreen(g);
		}
		else if (screenState == 7)
		{
			drawAboutScreen(g);
		}

	}

	/**
	 * Tiles the 34-pixel background image from the top-left corner; the last row and column may
	 * run past the screen edge.
	 */
	public static void drawBackground(Graphics g)
	{
		int x = 0;

		for (int y = 0; y < screenHeight; y += 34)
		{
			for (x = 0; x < screenWidth; x += 34)
			{
				g.drawImage(backgroundImage, x, y, 20);
			}
		}

	}

	/**
	 * Moves the crab one pixel left and one down on each call, so its speed follows the paint
	 * rate. It then draws one of three frames from obstacleImage.
	 */
	private void drawCrab(Graphics g)
	{
		// Once the crab is more than 32 pixels past the left edge or 28 past the bottom, it jumps
		// back to its start point beyond the top-right corner.
		if (this.crabX >= -32 && this.crabY <= screenHeight + 28)
		{
			--this.crabX;
			++this.crabY;
		}
		else
		{
			this.crabX = screenWidth + 32;
			this.crabY = -28;
		}

		// Each phase clips a differently sized rectangle and shifts obstacleImage so a different
		// frame (source x 245, 277 or 311) shows through.
		switch (this.animPhase)
		{
			case 1:
				g.setClip(this.crabX, this.crabY, 31, 28);
				g.drawImage(obstacleImage, this.crabX - 245, this.crabY - 1, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				this.animPhase = 2;
				return;
			case 2:
				g.setClip(this.crabX, this.crabY, 33, 27);
				g.drawImage(obstacleImage, this.crabX - 277, this.crabY - 3, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				this.animPhase = 3;
				return;
			case 3:
				g.setClip(this.crabX, this.crabY, 31, 27);
				g.drawImage(obstacleImage, this.crabX - 311, this.crabY - 1, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				this.animPhase = 1;
			default:
				return;
		}
	}

	/**
	 * Draws two fixed decorations from obstacleImage, one clipped at the top-left corner and one
	 * at 130,156.
	 */
	private static void drawShadows(Graphics g)
	{
		g.setClip(0, 0, 55, 24);
		g.drawImage(obstacleImage, -112, -70, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setClip(130, 156, 46, 26);
		g.drawImage(obstacleImage, 18, 114, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Draws one menu label from fontImage. Index selects the label and mode the row set: 1 is
	 * plain and 2 highlighted for the main menu, 3 highlighted and 4 plain for options. Within a
	 * pair the two versions of a label are 10 pixels apart in the sheet, for example main entry 2
	 * at row 110 plain and row 100 highlighted.
	 */
	private static void drawMenuItem(Graphics g, int index, int x, int y, int mode)
	{
		if (mode == 1)
		{
			switch (index)
			{
				case 0:
					g.setClip(x, y, 81, 10);
					g.drawImage(fontImage, x - 41, y - 70, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 1:
					g.setClip(x, y, 76, 10);
					g.drawImage(fontImage, x, y - 90, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 2:
					g.setClip(x, y, 107, 10);
					g.drawImage(fontImage, x, y - 110, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 3:
					g.setClip(x, y, 82, 10);
					g.drawImage(fontImage, x, y - 130, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 4:
					g.setClip(x, y, 41, 10);
					g.drawImage(fontImage, x, y - 150, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				default:
					return;
				case 5:
					g.setClip(x, y, 51, 10);
					g.drawImage(fontImage, x - 41, y - 150, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 6:
					g.setClip(x, y, 41, 10);
					g.drawImage(fontImage, x, y - 170, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
			}
		}
		else if (mode == 2)
		{
			switch (index)
			{
				case 0:
					g.setClip(x, y, 81, 10);
					g.drawImage(fontImage, x - 41, y - 60, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 1:
					g.setClip(x, y, 76, 10);
					g.drawImage(fontImage, x, y - 80, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 2:
					g.setClip(x, y, 107, 10);
					g.drawImage(fontImage, x, y - 100, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 3:
					g.setClip(x, y, 82, 10);
					g.drawImage(fontImage, x, y - 120, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 4:
					g.setClip(x, y, 41, 10);
					g.drawImage(fontImage, x, y - 140, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				default:
					return;
				case 5:
					g.setClip(x, y, 51, 10);
					g.drawImage(fontImage, x - 41, y - 140, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 6:
					g.setClip(x, y, 41, 10);
					g.drawImage(fontImage, x, y - 160, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
			}
		}
		else if (mode == 3)
		{
			switch (index)
			{
				case 0:
					// The sound option shows one of two labels, picked by soundMuted, with widths
					// 76 and 86.
					if (soundMuted == 0)
					{
						g.setClip(x, y, 76, 10);
						g.drawImage(fontImage, x, y, 20);
						g.setClip(0, 0, screenWidth, screenHeight);
						return;
					}
					else
					{
						g.setClip(x, y, 86, 10);
						g.drawImage(fontImage, x, y - 20, 20);
						g.setClip(0, 0, screenWidth, screenHeight);
						return;
					}
				case 1:
					g.setClip(x, y, 117, 10);
					g.drawImage(fontImage, x, y - 40, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 2:
					g.setClip(x, y, 41, 10);
					g.drawImage(fontImage, x, y - 60, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
				default:
					return;
			}
		}
		else if (mode == 4)
		{
			switch (index)
			{
				case 0:
					if (soundMuted == 0)
					{
						g.setClip(x, y, 76, 10);
						g.drawImage(fontImage, x, y - 10, 20);
						g.setClip(0, 0, screenWidth, screenHeight);
						return;
					}
					else
					{
						g.setClip(x, y, 86, 10);
						g.drawImage(fontImage, x, y - 30, 20);
						g.setClip(0, 0, screenWidth, screenHeight);
						return;
					}
				case 1:
					g.setClip(x, y, 117, 10);
					g.drawImage(fontImage, x, y - 50, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					return;
				case 2:
					g.setClip(x, y, 41, 10);
					g.drawImage(fontImage, x, y - 70, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
				default:
					return;
			}
		}
	}

	/**
	 * Draws the first-run help text under a title strip taken from row 189 of fontImage.
	 */
	private void drawHelpScreen(Graphics g)
	{
		drawBackground(g);
		drawShadows(g);
		drawCrab(g);
		g.setColor(16777215);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setClip((screenWidth - 93) / 2, 1, 93, 11);
		g.drawImage(fontImage, (screenWidth - 93) / 2, -189, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		int textY = 25;

		for (int line = 0; line < helpLines.length; ++line)
		{
			if (helpLines[line] != null)
			{
				// textScroll << 3 turns each scroll step into 8 pixels; only non-null lines take a
				// 12-pixel row.
				g.drawString(helpLines[line], 9, textY + (this.textScroll << 3), 20);
				textY += 12;
			}
		}

		g.setClip(24, screenHeight - 15, 126, 9);
		g.drawImage(fontImage, 24, screenHeight - 15 - 181, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(255, 0, 0);
		g.drawRect(5, 20, 165, 140);
	}

	/**
	 * Draws the controls text; the clip from y 17 to 169 keeps scrolled lines from spilling over
	 * the title or the bottom strip.
	 */
	private void drawControlsScreen(Graphics g)
	{
		drawBackground(g);
		drawShadows(g);
		drawCrab(g);
		g.setClip((screenWidth - 41) / 2, 2, 41, 10);
		g.drawImage(fontImage, (screenWidth - 41) / 2, -148, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0);
		int textY = 17;
		g.setClip(0, 17, screenWidth, 152);

		for (int line = 0; line < helpLines.length; ++line)
		{
			if (helpLines[line] != null)
			{
				g.drawString(helpLines[line], 6, textY + (this.textScroll << 3), 20);
				textY += 12;
			}
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 0);
		g.setColor(255, 0, 0);
		g.drawRect(2, 15, 168, 155);
		g.setClip(24, screenHeight - 15, 126, 9);
		g.drawImage(fontImage, 24, screenHeight - 15 - 181, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		// The scroller image is centred horizontally 25 pixels above the bottom edge.
		g.drawImage(scrollerImage, screenWidth / 2 - scrollerImage.getWidth() / 2, screenHeight - 25, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Draws the about text in the same way, clipped to the area between y 12 and 30 pixels above
	 * the bottom.
	 */
	private void drawAboutScreen(Graphics g)
	{
		drawBackground(g);
		drawShadows(g);
		drawCrab(g);
		g.setClip((screenWidth - 51) / 2, 2, 51, 10);
		g.drawImage(fontImage, (screenWidth - 51) / 2 - 41, -148, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0);
		int textY = 27;
		g.setClip(0, 12, screenWidth, screenHeight - 30);

		for (int line = 0; line < helpLines.length; ++line)
		{
			if (helpLines[line] != null)
			{
				g.drawString(helpLines[line], 9, textY + (this.textScroll << 3), 20);
				textY += 12;
			}
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(255, 0, 0);
		g.drawRect(5, 25, 165, 140);
		g.setClip(24, screenHeight - 15, 126, 9);
		g.drawImage(fontImage, 24, screenHeight - 15 - 181, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Lays out the options like the main menu, but every row is drawn 1 pixel lower and rows are
	 * spaced by the main menu's item count rather than the option count.
	 */
	private void drawOptionsMenu(Graphics g)
	{
		drawBackground(g);
		drawShadows(g);
		drawCrab(g);
		g.setColor(16777215);
		g.setClip((screenWidth - 90) / 2, 2, 82, 10);
		g.drawImage(fontImage, (screenWidth - 90) / 2, -127, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		int x = screenWidth / 2 - boldFont.stringWidth(MenuText.optionMenuItems[1]) / 2;
		int y = screenHeight / MenuText.optionMenuItems.length - boldFont.getHeight();

		for (int item = 0; item < MenuText.optionMenuItems.length; ++item)
		{
			if (item == this.menuIndex)
			{
				drawMenuItem(g, item, x, y + 1, 3);
			}
			else
			{
				drawMenuItem(g, item, x, y + 1, 4);
			}

			y += screenHeight / MenuText.mainMenuItems.length - 4;
		}

		g.setClip(24, screenHeight - 15, 126, 9);
		g.drawImage(fontImage, 24, screenHeight - 15 - 181, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Handles a key according to screenState. Most branches either move menuIndex or set a new
	 * state, which the next repaint shows.
	 */
	protected final void keyPressed(int keyCode)
	{
		try
		{
			// getGameAction throws IllegalArgumentException for a key code it does not recognise,
			// so the exception is swallowed and gameAction keeps its previous value.
			gameAction = getGameAction(keyCode);
		}
		catch (Exception e)
		{
		}

		// Only the first press acts; the lock stays set until keyReleased clears it, so held or
		// repeated keys are ignored.
		if (this.keyLocked == 0)
		{
			this.keyLocked = 1;
			if (screenState != 0 && screenState != -1)
			{
				switch (screenState)
				{
					// Any key on the title screen stops the sound, frees the title images and
					// creates the GameScene that later menu and play actions call.
					case 1:
						sounds.stop();
						titleImage = null;
						logoImage = null;
						this.gameScene = new GameScene();
						Runtime.getRuntime().gc();
						System.gc();
						// On the first runs the help screen appears before the menu; saving right
						// away keeps the lower count stored.
						if (helpCount > 0)
						{
							if (helpLines != null)
							{
								helpLines = null;
							}

							System.gc();
							Runtime.getRuntime().gc();
							helpLines = MenuText.wrapText("Help Sally collect the sea-shells at the beach before the waves come in. Collect the shells and avoid the crabs. #Use Keys 2,4,6,8 to move around the beach  ");
							--helpCount;
							records.saveSettings();
							screenState = 66;
						}
						else
						{
							screenState = 2;
						}
						break;
					case 2:
						if (keyCode == upKey || keyCode == KEY_NUM2 || keyCode == -1)
						{
							if (this.menuIndex <= 0)
							{
								// Not paused, the menu has one entry fewer, so the index wraps
								// over 0 to length - 2. Example: with 7 entries, up from 0 goes to
								// 5.
								this.menuIndex = (byte)(MenuText.mainMenuItems.length - 2);
							}
							else
							{
								--this.menuIndex;
							}

							return;
						}

						if (keyCode == downKey || keyCode == KEY_NUM8 || keyCode == -2)
						{
							if (this.menuIndex >= MenuText.mainMenuItems.length - 2)
							{
								this.menuIndex = 0;
							}
							else
							{
								++this.menuIndex;
							}

							return;
						}

						// Fire is accepted as the device fire key, keypad 5, raw code -5 or a FIRE
						// game action.
						if (keyCode == fireKey || keyCode == KEY_NUM5 || keyCode == -5 || gameAction == FIRE)
						{
							switch (this.menuIndex)
							{
								case 0:
									this.menuIndex = 0;
									if (titleImage != null)
									{
										titleImage = null;
									}

									Runtime.getRuntime().gc();
									this.gameScene.startLevel(1);
									GameScene.resetScore();
									this.menuIndex = 0;
									screenState = 3;
									return;
								case 1:
									if (soundMuted == 0)
									{
										sounds.playHiscore();
									}

									screenState = 4;
									return;
								case 2:
									screenState = 5;
									this.menuIndex = 0;
									return;
								case 3:
									if (helpLines != null)
									{
										helpLines = null;
									}

									System.gc();
									Runtime.getRuntime().gc();
									helpLines = MenuText.wrapText("Sally is at the beach collecting sea-shells.Help her collect the shells hidden in the sand before the waves wash them out . Use special icons to make her search easier & watch out for the crabs. # #Controls # #Key 4  - Move player Left. #Key 6 -  Move player Right. #Key 2 -  Move player Up. #Key 8  - Move player Down. # #Special Icons #  #Boots - Move faster  #Sand Clock - Gain Time #Sunglasses - Make items visible for 2 secs  ");
									screenState = 6;
									return;
								case 4:
									if (helpLines != null)
									{
										helpLines = null;
									}

									System.gc();
									Runtime.getRuntime().gc();
									helpLines = MenuText.wrapText("Beach-Memories v1.1.1 #English Nokia-Series60. #For more information, #feedback please email #support@gamestudio.example. #Copyright Gamestudio 2004. #All Rights Reserved. ");
									screenState = 7;
									return;
								case 5:
									midlet.exitMIDlet();
								default:
									return;
							}
						}

						return;
					case 3:
						if (keyCode == -7)
						{
							// Key -7 during play starts a DelayThread and switches to the paused
							// menu, with continue selected.
							new DelayThread(this).start();
							this.paused = true;
							screenState = 9;
							this.menuIndex = 0;
							return;
						}

						// Any other key during play goes to the game scene.
						this.gameScene.handleKey(keyCode);
						return;
					case 4:
						if (keyCode == fireKey || keyCode == KEY_NUM5 || keyCode == -5 || gameAction == FIRE)
						{
							midlet.scoreSaved = false;
							screenState = this.paused ? 9 : 2;
							// Returns to the menu with the high-score entry selected: 1 normally,
							// 2 when paused because of the continue entry.
							this.menuIndex = (byte)(this.paused ? 2 : 1);
						}
						break;
					case 5:
						if (keyCode == upKey || keyCode == KEY_NUM2 || keyCode == -1)
						{
							if (this.menuIndex <= 0)
							{
								this.menuIndex = (byte)(MenuText.optionMenuItems.length - 1);
							}
							else
							{
								--this.menuIndex;
							}

							return;
						}

						if (keyCode == downKey || keyCode == KEY_NUM8 || keyCode == -2)
						{
							if (this.menuIndex >= MenuText.optionMenuItems.length - 1)
							{
								this.menuIndex = 0;
							}
							else
							{
								++this.menuIndex;
							}

							return;
						}

						if (keyCode == fireKey || keyCode == KEY_NUM5 || keyCode == -5 || gameAction == FIRE)
						{
							switch (this.menuIndex)
							{
								case 0:
									// Toggles sound between on and off and saves it right away.
									soundMuted = soundMuted == 0 ? 1 : 0;
									records.saveSettings();
									return;
								case 1:
									// Clears the stored scores and then shows the now-empty table.
									records.clearHighScores();
									if (soundMuted == 0)
									{
										sounds.playHiscore();
									}

									screenState = 4;
									return;
								case 2:
									screenState = this.paused ? 9 : 2;
									// Reselects the options entry on return: 2 normally, 3 when
									// paused.
									this.menuIndex = (byte)(this.paused ? 3 : 2);
									return;
								default:
									return;
							}
						}
						break;
					case 6:
						// Up raises textScroll toward 0 and down lowers it to -8, so the text can
						// move up by at most 64 pixels. Fire resets the scroll and returns to the
						// menu with the controls entry selected.
						if (keyCode != upKey && keyCode != KEY_NUM2 && keyCode != -1)
						{
							if (keyCode == downKey || keyCode == KEY_NUM8 || keyCode == -2)
							{
								if (this.textScroll > -8)
								{
									--this.textScroll;
									return;
								}

								return;
							}

							if (keyCode == fireKey || keyCode == KEY_NUM5 || keyCode == -5 || gameAction == FIRE)
							{
								this.textScroll = 0;
								helpLines = null;
								System.gc();
								Runtime.getRuntime().gc();
								screenState = this.paused ? 9 : 2;
								this.menuIndex = (byte)(this.paused ? 4 : 3);
								return;
							}

							return;
						}

						if (this.textScroll < 0)
						{
							++this.textScroll;
							return;
						}

						return;
					case 7:
						if (keyCode == fireKey || keyCode == KEY_NUM5 || keyCode == -5 || gameAction == FIRE)
						{
							helpLines = null;
							System.gc();
							Runtime.getRuntime().gc();
							screenState = this.paused ? 9 : 2;
							this.menuIndex = (byte)(this.paused ? 5 : 4);
						}
						break;
					case 9:
						if (keyCode == upKey || keyCode == KEY_NUM2 || keyCode == -1)
						{
							if (this.menuIndex <= 0)
							{
								// Paused, all entries are visible, so the index wraps over 0 to
								// length - 1.
								this.menuIndex = (byte)(MenuText.mainMenuItems.length - 1);
							}
							else
							{
								--this.menuIndex;
							}

							return;
						}

						if (keyCode == downKey || keyCode == KEY_NUM8 || keyCode == -2)
						{
							if (this.menuIndex >= MenuText.mainMenuItems.length - 1)
							{
								this.menuIndex = 0;
							}
							else
							{
								++this.menuIndex;
							}

							return;
						}

						if (keyCode == fireKey || keyCode == KEY_NUM5 || keyCode == -5 || gameAction == FIRE)
						{
							switch (this.menuIndex)
							{
								// These cases are the same as the main-menu cases shifted by one:
								// 0 continues the current game, and 1 starts a new game at level 1
								// with a reset score.
								case 0:
									this.paused = false;
									screenState = 3;
									return;
								case 1:
									this.gameScene.startLevel(1);
									GameScene.resetScore();
									screenState = 3;
									this.menuIndex = 0;
									return;
								case 2:
									if (soundMuted == 0)
									{
										sounds.playHiscore();
									}

									screenState = 4;
									return;
								case 3:
									screenState = 5;
									this.menuIndex = 0;
									return;
								case 4:
									if (helpLines != null)
									{
										helpLines = null;
									}

									System.gc();
									Runtime.getRuntime().gc();
									helpLines = MenuText.wrapText("Sally is at the beach collecting sea-shells.Help her collect the shells hidden in the sand before the waves wash them out . Use special icons to make her search easier & watch out for the crabs. # #Controls # #Key 4  - Move player Left. #Key 6 -  Move player Right. #Key 2 -  Move player Up. #Key 8  - Move player Down. # #Special Icons #  #Boots - Move faster  #Sand Clock - Gain Time #Sunglasses - Make items visible for 2 secs  ");
									screenState = 6;
									return;
								case 5:
									if (helpLines != null)
									{
										helpLines = null;
									}

									System.gc();
									Runtime.getRuntime().gc();
									helpLines = MenuText.wrapText("Beach-Memories v1.1.1 #English Nokia-Series60. #For more information, #feedback please email #support@gamestudio.example. #Copyright Gamestudio 2004. #All Rights Reserved. ");
									screenState = 7;
									return;
								case 6:
									midlet.exitMIDlet();
								default:
									return;
							}
						}
						break;
					case 66:
						// Any key leaves the first-run help, frees its text and goes to the main
						// menu.
						helpLines = null;
						System.gc();
						Runtime.getRuntime().gc();
						screenState = 2;
				}
			}
		}
	}

	/**
	 * Repeats are passed to keyPressed outside the loading states; keyPressed acts on them only
	 * when the lock is clear.
	 */
	protected final void keyRepeated(int keyCode)
	{
		if (screenState != 0 && screenState != -1)
		{
			this.keyPressed(keyCode);
		}
	}

	/**
	 * Clears the press lock so the next key is handled. During play, each release also advances
	 * the scene with cycleFrame.
	 */
	protected final void keyReleased(int keyCode)
	{
		if (screenState != 0 && screenState != -1)
		{
			if (screenState == 3)
			{
				this.gameScene.cycleFrame();
			}

			if (this.keyLocked == 1)
			{
				this.keyLocked = 0;
			}

		}
	}
}
