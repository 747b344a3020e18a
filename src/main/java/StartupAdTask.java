import java.util.TimerTask;

final class StartupAdTask extends TimerTask {

	private final GameMidlet midlet;
	
	StartupAdTask(GameMidlet midlet) {
		this.midlet = midlet;
	}
	public final void run() {
		try {
			byte retVal = AdSdk.start(BeachCanvas.midlet);
			System.out.println("retVal = " + retVal);
			// A non-zero code from start or displayAd, or a thrown error, quits the app. The canvas
			// is shown only when both return 0.
			if (retVal != 0) {
				midlet.destroyApp(true);
				midlet.notifyDestroyed();
				return;
			}
			System.out.println("IASDK.displayAd");
			retVal = AdSdk.displayAd();
			if (retVal != 0) {
				System.out.println("retVal != 0 (which means failuire)");
				midlet.destroyApp(true);
				midlet.notifyDestroyed();
				return;
			}
	
			this.midlet.display.setCurrent(this.midlet.canvas);
		} catch (Throwable e) {
			System.out.println("Error in IASDK.start " + e);
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}
}
