/*
 * Checks the registration username when its field loses focus and starts UsernameCheckThread for
 * names that pass the local rule.
 */
package cyberix.tvguand;

import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.Logger;

final class UsernameFocusListener
  implements View.OnFocusChangeListener
{
  final LoginActivity activity;

  UsernameFocusListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean focused)
  {
    if (!view.hasFocus())
    {
      String name = this.activity.registerUsernameInput.getText().toString();
      Logger.log("name = " + name + "name.length = " + name.length());
      // An empty name only clears the flag. Length counts characters after trimming, unlike the
      // nickname's GB2312 byte count, so "abcde" (5) is rejected. The untrimmed name is passed on,
      // and the thread trims it.
      if (name.trim().compareTo("") == 0)
      {
        this.activity.usernameAccepted = false;
      }
      else if (name.trim().length() < 6)
      {
        this.activity.usernameAccepted = false;
        CustomToast.makeMessage(this.activity, "用户名不能少于6个字符", Toast.LENGTH_SHORT).show();
        this.activity.check1Icon.setImageBitmap(ByteUtil.decodeBitmap(this.activity.getResources(), R.drawable.invalid));
        this.activity.check1Icon.setVisibility(View.VISIBLE);
      }
      else
      {
        new UsernameCheckThread(this, name).start();
      }
    }
  }
}
