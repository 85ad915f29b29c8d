/*
 * Click listener that closes PhoneMajiongActivity's extendPopup; the null check makes a click with
 * no popup open do nothing.
 */
package cyberix.tvguand;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final PhoneMajiongActivity activity;

  DismissClickListener(PhoneMajiongActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.activity.extendPopup != null)
      this.activity.extendPopup.dismiss();
  }
}
