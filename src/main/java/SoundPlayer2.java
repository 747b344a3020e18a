/*
 * Plays one-shot AMR clips from the JAR through the MIDP media API, one clip at a time. Each play
 * method closes any current Player before creating, prefetching and starting a new one. Nothing
 * plays while BeachCanvas.soundMuted is nonzero, and errors are only printed.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer2 {

	private Player player;

	public final void playTitle() {
		playSound("/sounds/title.amr", "audio/amr", 1);
	}

	public final void playHiscore() {
		playSound("/sounds/hiscore.amr", "audio/amr", 1);
	}

	public final void playWrong() {
		playSound("/sounds/wrong.amr", "audio/amr", 1);
	}

	public final void playBonus() {
		playSound("/sounds/bonus.amr", "audio/amr", 1);
	}

	public final void playSelect() {
		playSound("/sounds/select.amr", "audio/amr", 1);
	}

	public final void playWin() {
		playSound("/sounds/win.amr", "audio/amr", 1);
	}

	public final void stop() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	/**
	 * Each call closes the last player before making a new one. The count argument is ignored and
	 * the loop count is always 1.
	 */
	private void playSound(String sound, String type, int count) {
		if (BeachCanvas.soundMuted == 0) {
			try {
				// Closing first means a new clip cuts off the one still playing.
				stop();
				player = Manager.createPlayer(getClass().getResourceAsStream(
						sound), type);
				player.setLoopCount(1);
				player.prefetch();
				player.start();
			} catch (Exception ioe) {
				System.out.println("exception2" + ioe);
			}
		}
	}
}
