/**
 * Shows one ad on its own thread and discards any exception it throws.
 */
final class DelayThread extends Thread
{

  DelayThread(BeachCanvas canvas)
  {
  }

  public final void run()
  {
    try
    {
    	AdSdk.displayAd();
    }
    catch (Exception e)
    {
    }
  }
}
