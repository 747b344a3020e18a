/*
 * Starts the game. The constructor gets the display, builds the canvas and, after 500 ms, runs a
 * startup ad task that either puts the canvas on screen or quits. When a score ranks,
 * showHighScoreForm swaps in a nickname form. Its Save command writes the entry through the
 * canvas's record helper and returns to the canvas. exitMIDlet schedules the exit ad task, which
 * ends the app, and stops playback. The ad tasks read the public display and canvas fields.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
  implements CommandListener {
    
    public Display display;
    public BeachCanvas canvas;
    private Form highScoreForm;
    private TextField nickNameField;
    private Command saveCommand;
    private Timer startTimer = new Timer();
    private TimerTask startTask = new StartupAdTask(this);
    boolean scoreSaved;
    
    private Timer exitTimer = new Timer();
    private TimerTask exitTask = new ExitAdTask(this);
    
    // Constructor
    public GameMidlet() {
        this.display = Display.getDisplay(this);
        canvas = new BeachCanvas(this);
        // The canvas is built before the task is scheduled because the startup task shows it.
        startTimer.schedule(startTask, 500L);
    }
    public void startApp() {
    }
    protected void pauseApp() {
    }

    public void showHighScoreForm() {
        this.highScoreForm = new Form("    High score    ");
        this.highScoreForm.append("Please Enter Your Nick Name");
        // Nick names are capped at three characters, and any text is accepted.
        this.nickNameField = new TextField("", "", 3, TextField.ANY);
        this.highScoreForm.append(this.nickNameField);
        this.saveCommand = new Command("Save", Command.BACK, 1);
        this.highScoreForm.addCommand(this.saveCommand);
        this.highScoreForm.setCommandListener(this);
        display.setCurrent(this.highScoreForm);
    }
    
    public void commandAction(Command command, Displayable displayable)
    {
      // Save is a BACK-type command. scoreSaved stops a second save, and an empty nickname leaves
      // the form open.
      if ((command.getCommandType() == Command.BACK) && (!this.scoreSaved) && (this.nickNameField.getString().length() > 0))
      {
        this.scoreSaved = true;
        BeachCanvas.records.saveHighScore(this.canvas.gameScene.level.levelNumber, GameScene.score, GameScene.highScoreRank, this.nickNameField.getString());
        // Reloads so the static tables include the entry just saved.
        BeachCanvas.records.loadHighScores();
        this.canvas.paused = false;
        BeachCanvas.screenState = 4;
        display.setCurrent(canvas);
      }
      
      System.gc();
    }
    protected void destroyApp(boolean unconditional) {
        display.setCurrent(null);
    }
    
    /*
     * Schedules the exit ad task and stops the player.
     */
    public void exitMIDlet() {
		exitTimer.schedule(exitTask, 500L);
		BeachCanvas.sounds.stop();
    }
}
