/*
 * Gives the registration password a local valid or invalid mark when its field loses focus; it
 * makes no server call and sets no acceptance flag.
 */
package cyberix.tvguand;

import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.ByteUtil;

final class PasswordFocusListener
  implements View.OnFocusChangeListener
{
  final LoginActivity activity;

  PasswordFocusListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean focused)
  {
    if (!view.hasFocus())
    {
      String password = this.activity.registerPasswordInput.getText().toString();
      // An empty password changes nothing. Length is checked after trimming, so "  abc  " counts
      // as 3 and gets the invalid mark, while six or more characters get the valid one.
      if (password.trim().compareTo("") != 0)
      {
        if (password.trim().length() < 6)
        {
          CustomToast.makeMessage(this.activity, "用户密码太过简单", Toast.LENGTH_SHORT).show();
          this.activity.check3Icon.setImageBitmap(ByteUtil.decodeBitmap(this.activity.getResources(), R.drawable.invalid));
          this.activity.check3Icon.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.check3Icon.setImageBitmap(ByteUtil.decodeBitmap(this.activity.getResources(), R.drawable.valid));
          this.activity.check3Icon.setVisibility(View.VISIBLE);
        }
      }
    }
  }
}
