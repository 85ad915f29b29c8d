/*
 * Centered progress dialog in a custom style that shows one message, scales its text size by
 * GameConfig.scale and dismisses itself once its window loses focus.
 */
package cyberix.tvguand;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.cyberix.pk.util.GameConfig;

public final class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context, R.style.CustomprogressDialog);

		setContentView(R.layout.customprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		TextView messageText = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// At a scale of exactly 1.0 the text size is a fixed 35.5 px. Otherwise 35 dp is converted
		// to pixels plus 0.5 and then scaled, so density 2 with scale 0.5 gives (70 + 0.5) × 0.5 =
		// 35.25 px.
		if(1.0 == GameConfig.scale)
		{
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.5f * GameConfig.scale);
		}
		else {
			final float density = context.getResources().getDisplayMetrics().density;
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35.0f * density + 0.5f) * GameConfig.scale);
		}
		
		if (messageText != null) {
			messageText.setText(message);
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		if (hasFocus == false) {
			dismiss();
		}

	}

}
