/*
 * Shows the logo first, then loads game resources on a background thread. The constructor loads
 * the logo image and starts that thread. run loads the canvas images, creates the sound and record
 * helpers, reads high scores, then initialises and loads settings. It then sets screen state 1,
 * calls playTitle and starts the game thread.
 */
import javax.microedition.lcdui.Image;

final class StartupTask implements Runnable
{
  private BeachCanvas game;
  private Thread loaderThread;
  private final BeachCanvas canvas;

  public StartupTask(BeachCanvas canvas, BeachCanvas game)
  {
    this.canvas = canvas;
    this.game = game;

    try
    {
      BeachCanvas.logoImage = Image.createImage("/logo");
    }
    catch (Exception e)
    {
    }

    this.loaderThread = new Thread(this);
    this.loaderThread.start();
  }

  public final void run()
  {
    try
    {
      BeachCanvas.screenState = 0;

      this.canvas.loadImages();

      BeachCanvas.sounds = new SoundPlayer2();

      BeachCanvas.records = new SoundPlayer(this.game);
      BeachCanvas.records.loadHighScores();
      BeachCanvas.records.initSettings();
      BeachCanvas.records.loadSettings();
    }
    catch (Exception e)
    {
      // A failed step is printed, and the title and the game thread still start.
      System.out.println("error in StartupTask " + e);
    }

    BeachCanvas.screenState = 1;
    BeachCanvas.sounds.playTitle();

    this.canvas.thread = new Thread(this.game);
    this.canvas.thread.start();
  }
}
