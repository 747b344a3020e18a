import java.util.TimerTask;

final class ExitAdTask extends TimerTask {

	private final GameMidlet midlet;
	
	ExitAdTask(GameMidlet midlet) {
		this.midlet = midlet;
	}
	public final void run() {
		try {
			System.out.println("IASDK.displayAd");
			final byte retVal = AdSdk.displayAd();
			// The app is destroyed whether the ad succeeds, fails or throws, but exitApp runs only
			// after a successful display.
			if (retVal != 0) {
				System.out.println("retVal != 0 (which means failuire)");
				this.midlet.destroyApp(true);
				this.midlet.notifyDestroyed();
				return;
			}
	
			AdSdk.exitApp();
			this.midlet.destroyApp(true);
			this.midlet.notifyDestroyed();
		}  catch (Throwable e) {
			System.out.println("Error in IASDK.exitAPP " + e);
			this.midlet.destroyApp(true);
			this.midlet.notifyDestroyed();
		}
	}
}
