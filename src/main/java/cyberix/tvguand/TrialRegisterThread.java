/*
 * Registers a trial account and then launches PhoneMajiongActivity logged in with it.
 * tryGameStarted stays true for the whole attempt and is cleared on each failure path and just
 * before the game launches. Failures go to LoginHandler as message 5, which closes the progress
 * dialog and shows a toast. On success, the server's encrypted id and password are decrypted with
 * CryptoUtil and passed in the launch Intent.
 */
package cyberix.tvguand;

import android.content.Intent;

import com.register_try.crypto.CryptoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.PasswordEncoder;

final class TrialRegisterThread extends Thread
{
  final LoginActivity activity;

  TrialRegisterThread(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.tryGameStarted = true;
    Map params = new HashMap();
    params.put("game", GameConfig.gameId);
    params.put("spid", "13");
    params.put("actid", "0");
    // num is the current time in whole seconds, and the same value goes into the encoded mstr
    // string, so both are taken from this one variable.
    long timestamp = System.currentTimeMillis() / 1000L;
    params.put("num", new StringBuilder(String.valueOf(timestamp)).toString());
    params.put("ver", "1");
    params.put("mstr", PasswordEncoder.encode(new StringBuilder(String.valueOf(GameConfig.gameId)).append("130").append(timestamp).append("TRY_REG_SECRET_PLACEHOLDER").toString()));
    InputStream stream = ByteUtil.post(GameConfig.funcUrl + "/reg/senduser_new.php", params, "UTF-8");
    // Repeats the request a few times while no response comes back.
    byte tries = 0;
    byte nextTries;
    while (true)
    {
      if (stream != null)
      {
        nextTries = tries;
        break;
      }
      nextTries = (byte)(tries + 1);
      if (tries > 5)
        break;
      stream = ByteUtil.post(GameConfig.funcUrl + "/reg/senduser_new.php", params, "UTF-8");
      tries = nextTries;
    }
    // The first post plus the retries made while tries is 0 to 5 gives at most seven posts. The
    // success branch runs only when a stream arrived within the first six posts (tries 5 or less).
    // A seventh post leaves nextTries at 6 or 7, and this branch runs.
    if (nextTries > 5)
    {
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      Logger.log("游戏试玩注册失败");
      this.activity.tryGameStarted = false;
      this.activity.handler.sendEmptyMessage(5);
    }
    else
    {
      String response = ByteUtil.readString(stream);
      Logger.log("try--regstr = " + response);
      char state = response.charAt(0);
      Logger.log("try--regstate = " + state);
      if (state == '1')
      {
        // Success replies are split on the | character, which is bracketed because | is a regex
        // operator; part 1 is the encrypted id and part 2 the encrypted password.
        String[] parts = response.split("[|]");
        String encryptedUserId = parts[1];
        String encryptedPwd = parts[2];
        String userId = null;
        try
        {
          // A decrypt failure is only logged; the value stays null and is passed on as it is.
          userId = CryptoUtil.decrypt(encryptedUserId, CryptoUtil.key);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        String userPwd = null;
        try
        {
          userPwd = CryptoUtil.decrypt(encryptedPwd, CryptoUtil.key);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        System.out.println("解密后--userid = " + userId);
        Logger.log("解密后--userid = " + userId);
        try
        {
          Thread.sleep(2000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        this.activity.tryAccountReady = true;
        this.activity.tryAccountName = userId;
        this.activity.tryAccountPassword = userPwd;
        // Clearing infoFetchPending ends UserInfoThread's QR polling loop.
        this.activity.infoFetchPending = false;
        MobclickAgent.onEvent(this.activity, "trygame");
        Intent intent = new Intent();
        intent.setClass(this.activity, PhoneMajiongActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("username", userId);
        intent.putExtra("tryaccount", '1');
        intent.putExtra("try", true);
        intent.putExtra("rember", true);
        // userpwd is the char '1' followed by the password encoded twice; the concatenation yields
        // a String that starts with 1.
        intent.putExtra("userpwd", '1' + PasswordEncoder.encode(PasswordEncoder.encode(userPwd)));
        if (this.activity.mDialog != null)
        {
          this.activity.mDialog.cancel();
          this.activity.mDialog.dismiss();
          this.activity.mDialog = null;
        }
        // The flag is cleared and the dialog closed before startActivity, so LoginActivity is idle
        // again when the game opens.
        this.activity.tryGameStarted = false;
        this.activity.startActivity(intent);
      }
      else
      {
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        Logger.log("游戏试玩注册失败");
        this.activity.tryGameStarted = false;
        this.activity.handler.sendEmptyMessage(5);
      }
    }
  }
}
