/*
 * Asks the server whether a registration username is free, sending the trimmed name with type 1.
 * It reports through message 11 to LoginHandler, which shows the valid or invalid mark.
 */
package cyberix.tvguand;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class UsernameCheckThread extends Thread
{
  final UsernameFocusListener focusListener;
  private final String username;

  UsernameCheckThread(UsernameFocusListener focusListener, String username)
  {
    this.focusListener = focusListener;
    this.username = username;
  }

  @Override
  public final void run()
  {
    Message message = new Message();
    message.what = 11;
    Map params = new HashMap();
    params.put("uname", this.username.trim());
    params.put("type", "1");
    InputStream stream = ByteUtil.post(GameConfig.regUrl + "/reg/mobile_checkuser.php", params, "UTF-8");
    // No reply (null) or an empty one counts as a refusal, so the form still gets its answer.
    String response = stream == null ? "" : ByteUtil.readString(stream);
    Logger.log("reg =" + response);
    // Only a reply starting with 1 is accepted. usernameAccepted is set before the message is
    // sent, and the registration confirm branch relies on that flag.
    if (response.startsWith("1"))
    {
      message.arg1 = 1;
      this.focusListener.activity.usernameAccepted = true;
    }
    else
    {
      message.arg1 = 2;
      this.focusListener.activity.usernameAccepted = false;
    }
    this.focusListener.activity.handler.sendMessage(message);
  }
}
