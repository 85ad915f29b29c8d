/*
 * Builds centred toasts from the newtoast layout, with a text size scaled by GameConfig.scale.
 */
package cyberix.tvguand;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.cyberix.pk.util.GameConfig;

public final class CustomToast extends Toast
{
  protected CustomToast()
  {
    super(null);
  }

  public static Toast makeMessage(Context context, CharSequence text, int duration)
  {
    // The factory returns a plain Toast, not a CustomToast instance.
    Toast toast = new Toast(context);
    View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.newtoast, null);
    TextView textView = (TextView)view.findViewById(R.id.text0);
    textView.setText(text);
    // With scale exactly 1.0 the size is a fixed 35.5 px and density is ignored; otherwise it is
    // scale × (35 × density + 0.5), so scale 0.5 at density 2 gives 0.5 × 70.5 = 35.25 px.
    if (1.0D == GameConfig.scale)
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.5F * GameConfig.scale);
    else
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scale * (35.0F * context.getResources().getDisplayMetrics().density + 0.5F));
    toast.setView(view);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(duration);
    return toast;
  }
}
