/*
 * Checks the registration nickname when its field loses focus and starts NicknameCheckThread for
 * names that pass the local length rule.
 */
package cyberix.tvguand;

import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.ByteUtil;

final class NicknameFocusListener
  implements View.OnFocusChangeListener
{
  final LoginActivity activity;

  NicknameFocusListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean focused)
  {
    // Any exception, such as an unsupported encoding, is swallowed and leaves the flag unchanged.
    try
    {
      if (!view.hasFocus())
      {
        String nickname = this.activity.registerNicknameInput.getText().toString().trim();
        // An empty trimmed nickname only clears the flag, with no message. Length is counted in
        // GB2312 bytes, so three Chinese characters (two bytes each) reach 6, while five ASCII
        // letters do not.
        if (nickname.compareTo("") == 0)
        {
          this.activity.nicknameAccepted = false;
        }
        else if (nickname.getBytes("gb2312").length < 6)
        {
          CustomToast.makeMessage(this.activity, "用户昵称不能少于6位", Toast.LENGTH_SHORT).show();
          this.activity.nicknameAccepted = false;
          this.activity.check2Icon.setImageBitmap(ByteUtil.decodeBitmap(this.activity.getResources(), R.drawable.invalid));
          this.activity.check2Icon.setVisibility(View.VISIBLE);
        }
        else
        {
          new NicknameCheckThread(this, nickname).start();
        }
      }
    }
    catch (Exception e)
    {
    }
  }
}
