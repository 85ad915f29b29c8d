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
      if ((this.activity.connection != null) && (!this.activity.connection.closed))
      {
        // Resets the connection when no reply has arrived for 20 seconds.
        if ((this.activity.gameData != null) && (1 == this.activity.gameData.netState) && (System.currentTimeMillis() - this.activity.lastReceiveTime > 20000L))
        {
          Logger.log("Yes,I found the network wasn't well done!");
          this.activity.gameData.netState = 0;
          this.activity.connection.reconnect();
        }
        if ((this.activity.connection.isConnected()) && (this.activity.connection.available() > 271))
        {
          byte[] packet = this.activity.connection.readPacket();
          PhoneMajiongActivity.access$2400(this.activity, packet);
        }
      }
      try
      {
        sleep(50L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}
