package cyberix.tvguand;

import android.content.Context;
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
    Toast toast = new Toast(context);
    View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.newtoast, null);
    TextView textView = (TextView)view.findViewById(R.id.text0);
    textView.setText(text);
    if (1.0D == GameConfig.scale)
      textView.setTextSize(0, 35.5F * GameConfig.scale);
    else
      textView.setTextSize(0, GameConfig.scale * (35.0F * context.getResources().getDisplayMetrics().density + 0.5F));
    toast.setView(view);
    toast.setGravity(17, 0, 0);
    toast.setDuration(duration);
    return toast;
  }
}
