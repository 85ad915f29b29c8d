package net.cyberix.pk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Offers a newer client version: asks the user, downloads the package into the sd folder and
 * opens the installer, reporting each step to the UpdateCallback.
 */
public final class UpdateDialogHandler implements DialogInterface.OnClickListener, Runnable {
	private final Activity activity;
	private final String info;
	private final Handler handler;
	private UpdateCallback callback;
	private AlertDialog askDialog;
	private ProgressDialog progressDialog;
	private boolean downloading = false;

	public UpdateDialogHandler(Activity activity, String info, Handler handler) {
		this.activity = activity;
		this.info = info;
		this.handler = handler;
	}

	public final void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}

	public final void start() {
		askUpdate();
	}

	/** Shows the offer again unless it is already showing. */
	public final void askUpdate() {
		if (askDialog == null) {
			askDialog = new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(info)
					.setCancelable(false).setPositiveButton("立即更新", this)
					.setNegativeButton("以后再说", this).create();
		}
		if (!askDialog.isShowing())
			askDialog.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			startUpdate();
		else
			callback.onLowVersionCheck();
	}

	/** Shows the download progress; starts the download unless one is running. */
	public final void startUpdate() {
		callback.onUpdateInProgress();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在下载更新包...");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		if (!downloading) {
			downloading = true;
			new Thread(this).start();
		}
	}

	/** Downloads the package, then hands it to the installer on the UI thread. */
	@Override
	public final void run() {
		final File file = new File(GameConfig.sdPath, "tvguand.apk");
		boolean done = false;
		try {
			InputStream in = ByteUtil.post(GameConfig.funcUrl + "/tv_update/tvguand.apk", new HashMap(), "UTF-8");
			if (in != null) {
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				out.close();
				in.close();
				done = true;
			}
		} catch (Exception e) {
			Logger.log("update download err: " + e.toString());
		}
		final boolean downloaded = done;
		handler.post(new Runnable() {
			public void run() {
				downloading = false;
				progressDialog.dismiss();
				if (!downloaded) {
					// Logins stay blocked (state 3); the next login attempt retries the download.
					new AlertDialog.Builder(activity).setMessage("下载更新包失败,请重试").setPositiveButton("确定", null).show();
					return;
				}
				callback.onInstallRequired();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					Logger.log("install err: " + e.toString());
				}
			}
		});
	}
}
