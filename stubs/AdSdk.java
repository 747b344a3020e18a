import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK, which no registry serves. Ad services are not rebuilt: every call
 * succeeds at once (0 means success) and shows no ad, so the game goes on to its canvas, its pause
 * menu and its exit.
 */
public final class AdSdk {

	private AdSdk() {
	}

	public static byte start(MIDlet midlet) {
		return 0;
	}

	public static byte displayAd() {
		return 0;
	}

	public static byte exitApp() {
		return 0;
	}
}
