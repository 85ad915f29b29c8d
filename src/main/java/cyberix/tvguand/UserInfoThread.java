/*
 * Polls the QR code callback page for a login name and password, then asks LoginHandler through
 * message 300 to log in with them. It first waits, checking every 500 ms, until loginState is 2.
 * Once polling starts, it continues only while loginState stays 2 and infoFetchPending is true,
 * and either one changing ends the thread.
 */
package cyberix.tvguand;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class UserInfoThread extends Thread
{
  final LoginActivity activity;

  UserInfoThread(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    while (this.activity.loginState != 2)
    {
      Logger.log("QuestUserInfo loginState不是2时，不发请求；检测更新的线程比该线程要慢的缘故");
      try
      {
        Thread.sleep(500L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    // Polls the QR code callback until the server hands back the login name and password.
    while ((this.activity.loginState == 2) && (this.activity.infoFetchPending))
    {
      Map params = new HashMap();
      // Each request sends onlyTwoCodeNum and macAddress; a null stream waits 3 s before the next
      // try.
      params.put("num", this.activity.onlyTwoCodeNum);
      params.put("mac", this.activity.macAddress);
      InputStream stream = ByteUtil.post(GameConfig.funcUrl + "/tv_qrcode/callback.php", params, "UTF-8");
      Logger.log("QuestUserInfo onlycodenum: " + this.activity.onlyTwoCodeNum + " reg: " + stream);
      if (stream != null)
      {
        String response = ByteUtil.readString(stream);
        Logger.log("QuestUserInfo转化为字符串, 长度: " + response.length());
        // No "name|password" yet (empty, or a reply without the separator): poll again.
        if (response.indexOf('|') < 0)
        {
          try
          {
            Thread.sleep(3000L);
            continue;
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
            continue;
          }
        }
        // A reply "u1|p1" gives loginUserName u1 and loginPassword p1. Both are stored and the
        // flag is cleared before message 300, so twoCodeLogin can read them; the continue then
        // leaves the loop.
        String[] parts = response.split("[|]");
        this.activity.loginUserName = parts[0];
        this.activity.loginPassword = parts[1];
        this.activity.infoFetchPending = false;
        Logger.log("QuestUserInfo1  loginname: " + this.activity.loginUserName);
        if (this.activity.handler != null)
          this.activity.handler.sendEmptyMessage(300);
        Logger.log("QuestUserInfo2  loginname: " + this.activity.loginUserName);
        continue;
      }
      try
      {
        Thread.sleep(3000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}
