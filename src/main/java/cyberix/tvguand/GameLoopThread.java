/*
 * Background loop that runs while the activity's running flag stays true. It watches the game
 * connection, forces a reconnect after a silent logged-in spell, and hands each packet it reads to
 * PhoneMajiongActivity.dealMessage.
 */
package cyberix.tvguand;

import net.cyberix.pk.util.Logger;

final class GameLoopThread extends Thread
{
  final PhoneMajiongActivity activity;

  GameLoopThread(PhoneMajiongActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    while (this.activity.running)
    {
      if ((this.activity.gameConnection != null) && (!this.activity.gameConnection.closed))
      {
        // Resets the connection when no reply has arrived for 20 seconds.
        if ((this.activity.player != null) && (1 == this.activity.player.loginState) && (System.currentTimeMillis() - this.activity.lastReceiveTime > 20000L))
        {
          Logger.log("Yes,I found the network wasn't well done!");
          // loginState is cleared before reconnecting, so the 20-second check cannot fire again
          // until the state returns to 1.
          this.activity.player.loginState = 0;
          this.activity.gameConnection.reconnect();
        }
        if ((this.activity.gameConnection.isConnected()) && (this.activity.gameConnection.available() > 271))
        {
          byte[] packet = this.activity.gameConnection.readPacket();
          PhoneMajiongActivity.dealMessage(this.activity, packet);
        }
      }
      try
      {
        // The 50 ms pause limits polling to about 20 passes a second.
        sleep(50L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}
