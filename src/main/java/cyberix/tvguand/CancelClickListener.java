/*
 * Dialog button listener that closes the whole LoginActivity by calling finish, whichever button
 * index it receives.
 */
package cyberix.tvguand;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  CancelClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
