/*
 * Asks the registration server for a nickname suggestion and reports the outcome to LoginHandler
 * as message 200 on success or 201 on failure.
 */
package cyberix.tvguand;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.PasswordEncoder;

final class NicknameFetchThread extends Thread
{
  final LoginActivity activity;

  NicknameFetchThread(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Every field is sent with the fixed value 2, together with an encoded mstr string.
    Map params = new HashMap();
    params.put("uname", "2");
    params.put("username", "2");
    params.put("pwd", "2");
    params.put("newdata", "2");
    params.put("newdata2", "2");
    params.put("newdata3", "2");
    params.put("type", "2");
    params.put("mstr", PasswordEncoder.encode("22222NICK_SECRET_PLACEHOLDER"));
    InputStream stream = ByteUtil.post(GameConfig.regUrl + "/reg/mobile_modify_recv_android.php", params, "UTF-8");
    if (stream != null)
    {
      String response = ByteUtil.readString(stream);
      // A reply starting with 3 succeeds, and its first two characters are dropped, so "3xNick"
      // yields "Nick". fetchedNickname is set before message 200, whose handler copies it into the
      // form.
      if (response.startsWith("3"))
      {
        this.activity.nicknameAccepted = true;
        this.activity.fetchedNickname = response.substring(2);
        this.activity.handler.sendEmptyMessage(200);
        return;
      }
      // Any other reply, and a null stream, clears nicknameAccepted and sends 201.
      this.activity.nicknameAccepted = false;
      this.activity.handler.sendEmptyMessage(201);
      return;
    }
    this.activity.nicknameAccepted = false;
    this.activity.handler.sendEmptyMessage(201);
  }
}
