/*
 * Application setup that creates a guandan folder under external storage and publishes its path as
 * GameConfig.sdPath. It then loads the saved music and sound switches from the "record" store into
 * Settings, turning each on when it has no saved value.
 */
package cyberix.tvguand;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.Map;

import net.cyberix.pk.card.Settings;
import net.cyberix.pk.storage.LocalStorage;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

public class MyApp extends Application {
	private Handler handler = null;
	public  final void setHandler(Handler handler){
		this.handler = handler;
	}
	String basePath = null;
	String folderName = "guandan";//目录名
	@Override
	public void onCreate() {
		super.onCreate();
		// 创建SD目录下的文件
		try {
			File SDFile = Environment.getExternalStorageDirectory();
			Log.v("loc", "SDFile.getAbsolutePath():" + SDFile.getAbsolutePath());
			basePath = SDFile.getAbsolutePath() + File.separator;
			GameConfig.sdPath = basePath + folderName +File.separator;
			basePath += folderName + File.separator;//建立文件夹
			File sdDir = new File(basePath);
			if (!sdDir.exists()) {
				if (sdDir.mkdirs()) {
					Log.v("loc", "In Make_path " + "创建目录成功" + "    目录:"
							+ basePath);
				}
			}
			
		} catch (Exception e) {
			// A failure in the folder setup is only logged, so the settings below are still
			// loaded.
			Log.v("loc", "In Service Make_Path err:" + e.toString());
		}
		
		LocalStorage storage = new LocalStorage(this);
		Map<String, Object> recordData = storage.read("record");
		if (recordData.containsKey("music")) {
			// The stored value is cast straight to Boolean, so a non-boolean entry under "music"
			// would throw ClassCastException; the "sound" entry below works the same way.
			Settings.musicOn = (Boolean) recordData.get("music");
			Logger.log("musicFlag = " + Settings.musicOn);
		}else {
			Settings.musicOn = true;
		}
		
		if (recordData.containsKey("sound")) {
			Settings.soundOn = (Boolean) recordData.get("sound");
			Logger.log("gameSoundFlag = " + Settings.soundOn);
		}else {
			Settings.soundOn = true;
		}
		
	}

	@Override
	public void onLowMemory() {
		Logger.log("in application onLowMemory!");
		super.onLowMemory();
	}
	
	/**
	 * After the framework's teardown this asks for garbage collection and then ends the process
	 * outright.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		System.gc();
		System.exit(0);
	}
	
    
}
