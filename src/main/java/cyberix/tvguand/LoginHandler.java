/*
 * Carries out LoginActivity's UI reactions to numbered messages, many of them posted by worker
 * threads in this package: 5 from TrialRegisterThread, 10 and 11 from the nickname and username
 * check threads, 200 and 201 from NicknameFetchThread, and 300 from UserInfoThread. Each branch
 * reads or rewrites the activity's shared fields (acceptance flags, dialogs, input fields, the
 * saved-account list). Workers therefore have to set those fields before they send the message
 * that relies on them. Code 3 carries a registration result in arg1, and code 100 edits the
 * saved-account drop-down.
 */
package cyberix.tvguand;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.login.qrcode.LoginQrDialog;
import com.register_try.checkcode.CheckCodeDialog;
import com.register_try.checkcode.core.RegisterManager;

import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.UpdateDialogHandler;

final class LoginHandler extends Handler
{
  final LoginActivity activity;

  LoginHandler(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // The null check means a repeated update message starts no second UpdateDialogHandler.
      // loginState becomes 4, which keeps UserInfoThread waiting, because it polls only in state
      // 2.
      if (this.activity.updateHandler == null)
      {
        this.activity.updateHandler = new UpdateDialogHandler(this.activity, (String)message.obj, this.activity.handler);
        this.activity.updateHandler.setCallback(this.activity);
        this.activity.loginState = 4;
        this.activity.updateHandler.start();
      }
      break;
    case 2:
      CustomToast.makeMessage(this.activity, "检测更新失败!", Toast.LENGTH_SHORT).show();
      break;
    case 3:
      // arg1 selects the registration outcome. Cases 1 to 4 show the text in obj, clear the
      // offending field and put focus back on it, so the user retypes only that field.
      switch (message.arg1)
      {
      case 1:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
          this.activity.registerPasswordInput.setText("");
          // Clearing the password also hides the check mark that PasswordFocusListener set for it.
          this.activity.check3Icon.setVisibility(View.INVISIBLE);
          this.activity.registerPasswordInput.requestFocus();
          break;
        }
      case 2:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
          this.activity.registerUsernameInput.setText("");
          this.activity.registerUsernameInput.requestFocus();
          break;
        }
      case 3:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
          this.activity.registerPasswordInput.setText("");
          this.activity.registerPasswordInput.requestFocus();
          break;
        }
      case 4:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
          this.activity.registerNicknameInput.setText("");
          this.activity.registerNicknameInput.requestFocus();
          break;
        }
      case 5:
        this.activity.showDialog("正在注册,请稍候...");
        break;
      case 6:
        CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
        break;
      case 7:
        CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
        break;
      case 8:
        CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
        break;
      case 9:
        CustomToast.makeMessage(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
        break;
      case LoginActivity.REGISTER_RESULT_CODE_CORRECT:
        // The form values are copied into the activity first, because both the store calls and
        // RegisterManager.register read these fields.
        this.activity.registerName = this.activity.registerUsernameInput.getText().toString();
        Logger.log("在case 10 中 ---2");
        this.activity.registerNickname = this.activity.registerNicknameInput.getText().toString();
        Logger.log("在case 10 中 ---3");
        this.activity.registerPassword = this.activity.registerPasswordInput.getText().toString();
        Logger.log("在case 10 中 ---4");
        // The values are saved under the uInfo2 group only when both server checks passed. If
        // either flag is false, the register call below still goes out, but no check-code screen
        // opens.
        if ((this.activity.nicknameAccepted) && (this.activity.usernameAccepted))
        {
          this.activity.registerStore.save("register_name", this.activity.registerName, "uInfo2");
          this.activity.registerStore.save("nickname", this.activity.registerNickname, "uInfo2");
          this.activity.registerStore.save("register_pwd", this.activity.registerPassword, "uInfo2");
        }
        RegisterManager.getInstance(this.activity).listener = this.activity;
        RegisterManager.getInstance(this.activity).register(this.activity.registerName, this.activity.registerNickname, this.activity.registerPassword, GameConfig.gameId, "13", "0");
        Logger.log("点击了确定按钮  这时候传到checkcodedialog 中register_name =   " + this.activity.registerName + "nickname = " + this.activity.registerNickname + "flag_ nick = " + this.activity.nicknameAccepted + "flag_name = " + this.activity.usernameAccepted);
        if ((this.activity.nicknameAccepted) && (this.activity.usernameAccepted))
        {
          Intent intent = new Intent();
          intent.setClass(this.activity, CheckCodeDialog.class);
          this.activity.startActivity(intent);
        }
        break;
      default:
        break;
      }
      break;
    case 5:
      // Code 5 reports a failed trial registration. The progress dialog is cancelled and set to
      // null, so later checks on mDialog see no dialog.
      if (this.activity.mDialog != null)
      {
        this.activity.mDialog.cancel();
        this.activity.mDialog.dismiss();
        this.activity.mDialog = null;
      }
      CustomToast.makeMessage(this.activity, "进入游戏失败,请重新试玩游戏", Toast.LENGTH_SHORT).show();
      break;
    case 10:
      // Code 10 answers the nickname check: arg1 1 shows the valid mark, 2 shows a toast and the
      // invalid mark, and any other value changes nothing.
      if (1 == message.arg1)
      {
        this.activity.check2Icon.setImageResource(R.drawable.valid);
        this.activity.check2Icon.setVisibility(View.VISIBLE);
        break;
      }
      if (2 == message.arg1)
      {
        CustomToast.makeMessage(this.activity, "昵称已被使用,请换个昵称", Toast.LENGTH_SHORT).show();
        this.activity.check2Icon.setImageResource(R.drawable.invalid);
        this.activity.check2Icon.setVisibility(View.VISIBLE);
      }
      break;
    case 11:
      // Code 11 follows the same pattern for the username, using check1Icon.
      if (1 == message.arg1)
      {
        this.activity.check1Icon.setImageResource(R.drawable.valid);
        this.activity.check1Icon.setVisibility(View.VISIBLE);
        break;
      }
      if (2 == message.arg1)
      {
        CustomToast.makeMessage(this.activity, "该用户名已经被人使用了,请换个试试", Toast.LENGTH_SHORT).show();
        this.activity.check1Icon.setImageResource(R.drawable.invalid);
        this.activity.check1Icon.setVisibility(View.VISIBLE);
      }
      break;
    case 100:
      {
        // Removes a saved account from the drop-down list and picks a neighbouring one if it was shown.
        int index = (Integer)message.obj;
        Logger.log("name = " + this.activity.accountNames.get(index) + "  name1 = " + this.activity.userNameInput.getText());
        // obj holds the list index of the entry being removed. If that entry is the one shown in
        // the username field, a neighbour replaces it: with names [a, b, c] and b shown (index 1),
        // a is chosen; at index 0, the entry at 1 is chosen.
        if (((String)this.activity.accountNames.get(index)).compareTo(this.activity.userNameInput.getText().toString()) == 0)
        {
          if (this.activity.accountNames.size() > 1)
          {
            // restorePassword first holds the chosen name, then is overwritten with that account's
            // saved password from accountInfoMap.
            if (index > 0)
              this.activity.restorePassword = (String)this.activity.accountNames.get(index - 1);
            else
              this.activity.restorePassword = (String)this.activity.accountNames.get(1);
            this.activity.userNameInput.setText(this.activity.restorePassword);
            if (this.activity.accountInfoMap.containsKey(this.activity.restorePassword))
            {
              this.activity.restorePassword = (String)this.activity.accountInfoMap.get(this.activity.restorePassword);
              // A blank saved password clears the field and the remember box. Any other value
              // shows as eight asterisks with the box ticked, so the stored password is never
              // placed in the field.
              if (this.activity.restorePassword.trim().compareTo("") == 0)
              {
                this.activity.passwordInput.setText("");
                this.activity.savePasswordButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_kuang));
                this.activity.rememberPassword = false;
              }
              else
              {
                this.activity.passwordInput.setText("********");
                this.activity.savePasswordButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_g));
                this.activity.rememberPassword = true;
              }
            }
            else
            {
              this.activity.passwordInput.setText("");
              this.activity.savePasswordButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_kuang));
              this.activity.rememberPassword = false;
            }
          }
          else
          {
            // With only one account there is nothing to switch to, so both fields clear and the
            // account manager button is hidden.
            this.activity.userNameInput.setText("");
            this.activity.passwordInput.setText("");
            this.activity.accountManagerButton.setVisibility(View.INVISIBLE);
            this.activity.savePasswordButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_kuang));
            this.activity.rememberPassword = false;
          }
        }
        // remove(Object) deletes the first equal string, so if names are duplicated, an earlier
        // copy is removed rather than the one at index.
        if ((this.activity.accountNames != null) && (this.activity.accountNames.contains(this.activity.accountNames.get(index))))
        {
          this.activity.accountNames.remove(this.activity.accountNames.get(index));
          this.activity.accountAdapter.notifyDataSetChanged();
        }
        // Once the list is empty, the account dialog is dismissed and set to null, so any code
        // that uses accountDialog must allow for null.
        if (this.activity.accountNames.size() == 0)
        {
          this.activity.accountDialog.dismiss();
          this.activity.accountDialog = null;
        }
        break;
      }
    case 200:
      // Codes 200 and 201 close the progress dialog after NicknameFetchThread finishes. Only 200
      // copies fetchedNickname, which the thread writes before sending, into the nickname field.
      if (this.activity.mDialog != null)
      {
        this.activity.mDialog.cancel();
        this.activity.mDialog.dismiss();
        this.activity.mDialog = null;
      }
      CustomToast.makeMessage(this.activity, "获取昵称成功", Toast.LENGTH_SHORT).show();
      this.activity.registerNicknameInput.setText(this.activity.fetchedNickname);
      break;
    case 201:
      if (this.activity.mDialog != null)
      {
        this.activity.mDialog.cancel();
        this.activity.mDialog.dismiss();
        this.activity.mDialog = null;
      }
      CustomToast.makeMessage(this.activity, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT).show();
      break;
    case 202:
      // Code 202 goes back from registration to login: it clears the form fields, the three stored
      // uInfo2 entries and the matching registerInfoMap keys, and hides all three check marks.
      this.activity.loginLayout.setVisibility(View.VISIBLE);
      this.activity.registerLayout.setVisibility(View.GONE);
      this.activity.registerUsernameInput.setText("");
      this.activity.registerNicknameInput.setText("");
      this.activity.registerPasswordInput.setText("");
      this.activity.registerStore.remove("register_name", "uInfo2");
      this.activity.registerStore.remove("nickname", "uInfo2");
      this.activity.registerStore.remove("register_pwd", "uInfo2");
      if (this.activity.registerInfoMap.containsKey("register_name"))
        this.activity.registerInfoMap.remove("register_name");
      if (this.activity.registerInfoMap.containsKey("nickname"))
        this.activity.registerInfoMap.remove("nickname");
      if (this.activity.registerInfoMap.containsKey("register_pwd"))
        this.activity.registerInfoMap.remove("register_pwd");
      this.activity.check1Icon.setVisibility(View.INVISIBLE);
      this.activity.check2Icon.setVisibility(View.INVISIBLE);
      this.activity.check3Icon.setVisibility(View.INVISIBLE);
      // firstInit lets initViews and adjustLayoutSizes run only on the first return; the flag is
      // cleared before they are called.
      if (this.activity.firstInit)
      {
        this.activity.firstInit = false;
        this.activity.initViews();
        this.activity.adjustLayoutSizes();
      }
      this.activity.userNameInput.setText(this.activity.registeredName);
      this.activity.passwordInput.setText(this.activity.registeredPassword);
      break;
    case 300:
      // UserInfoThread sends 300 after storing loginUserName and loginPassword, so twoCodeLogin
      // runs with both already set.
      this.activity.twoCodeLogin();
      break;
    case 301:
      Logger.log("进入case 301：getInfoflag：  " + this.activity.infoFetchPending);
      LoginQrDialog.getInstance().showFirst();
      // infoFetchPending must be true before the fetch starts, because UserInfoThread's polling
      // loop ends as soon as it sees the flag false.
      this.activity.infoFetchPending = true;
      this.activity.startUserInfoFetch();
      break;
    default:
      break;
    }
  }
}
