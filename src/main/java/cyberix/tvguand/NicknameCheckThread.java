/*
 * Worker started when the nickname field loses focus. It posts the nickname with type 2 to the
 * server's user-check page and reports back through message 10. LoginHandler turns the message's
 * arg1 into the valid or invalid mark.
 */
package cyberix.tvguand;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class NicknameCheckThread extends Thread
{
  final NicknameFocusListener focusListener;
  private final String nickname;

  NicknameCheckThread(NicknameFocusListener focusListener, String nickname)
  {
    this.focusListener = focusListener;
    this.nickname = nickname;
  }

  @Override
  public final void run()
  {
    Message message = new Message();
    message.what = 10;
    Map params = new HashMap();
    params.put("uname", this.nickname);
    params.put("type", "2");
    InputStream stream = ByteUtil.post(GameConfig.regUrl + "/reg/mobile_checkuser.php", params, "UTF-8");
    // No reply (null) or an empty one counts as a refusal, so the form still gets its answer.
    String response = stream == null ? "" : ByteUtil.readString(stream);
    Logger.log("注册-->regstr=" + response);
    // Only a reply starting with 1 is accepted. nicknameAccepted is written before the message is
    // sent, and the registration confirm branch in LoginHandler reads that flag.
    if (response.startsWith("1"))
    {
      message.arg1 = 1;
      this.focusListener.activity.nicknameAccepted = true;
    }
    else
    {
      message.arg1 = 2;
      this.focusListener.activity.nicknameAccepted = false;
    }
    this.focusListener.activity.handler.sendMessage(message);
  }
}
