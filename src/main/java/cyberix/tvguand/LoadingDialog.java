package cyberix.tvguand;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.cyberix.pk.util.GameConfig;

/**
 * A centred progress dialog that closes itself as soon as its window loses focus.
 */
public final class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String strMessage) {
		super(context, R.style.CustomprogressDialog);

		setContentView(R.layout.customprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// At scale 1.0 the size is a fixed 35.5 px. Otherwise it follows screen density, e.g.
		// density 2 and scale 0.5 give (70 + 0.5) * 0.5 = 35.25 px.
		if(1.0 == GameConfig.scale)
		{
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.5f * GameConfig.scale);
		}
		else {
			final float scale = context.getResources().getDisplayMetrics().density;
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35.0f * scale + 0.5f) * GameConfig.scale);
		}
		
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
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
