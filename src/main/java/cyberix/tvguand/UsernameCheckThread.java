package cyberix.tvguand;

import android.os.Message;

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
    String response = ByteUtil.readString(ByteUtil.post(GameConfig.regUrl + "/reg/mobile_checkuser.php", params, "UTF-8"));
    Logger.log("reg =" + response);
    if ('1' == response.charAt(0))
    {
      message.arg1 = 1;
      this.focusListener.activity.registerDataLoaded = true;
    }
    else
    {
      message.arg1 = 2;
      this.focusListener.activity.registerDataLoaded = false;
    }
    this.focusListener.activity.handler.sendMessage(message);
  }
}
