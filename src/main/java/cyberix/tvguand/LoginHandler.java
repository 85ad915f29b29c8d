package cyberix.tvguand;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
      if (this.activity.updateDialogHandler == null)
      {
        this.activity.updateDialogHandler = new UpdateDialogHandler(this.activity, (String)message.obj, this.activity.updateHandler);
        this.activity.updateDialogHandler.setActivity(this.activity);
        LoginActivity.access$3400(this.activity);
        this.activity.updateDialogHandler.start();
      }
      break;
    case 2:
      CustomToast.makeMessage(this.activity, "检测更新失败!", 0).show();
      break;
    case 3:
      switch (message.arg1)
      {
      case 1:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
          this.activity.registerPwdEdit.setText("");
          this.activity.registerPwdState.setVisibility(4);
          this.activity.registerPwdEdit.requestFocus();
          break;
        }
      case 2:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
          this.activity.registerNameEdit.setText("");
          this.activity.registerNameEdit.requestFocus();
          break;
        }
      case 3:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
          this.activity.registerPwdEdit.setText("");
          this.activity.registerPwdEdit.requestFocus();
          break;
        }
      case 4:
        {
          CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
          this.activity.nicknameEdit.setText("");
          this.activity.nicknameEdit.requestFocus();
          break;
        }
      case 5:
        LoginActivity.access$2800(this.activity, "正在注册,请稍候...");
        break;
      case 6:
        CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
        break;
      case 7:
        CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
        break;
      case 8:
        CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
        break;
      case 9:
        CustomToast.makeMessage(this.activity, (String)message.obj, 0).show();
        break;
      case 10:
        this.activity.registerName = this.activity.registerNameEdit.getText().toString();
        Logger.log("在case 10 中 ---2");
        this.activity.nickname = this.activity.nicknameEdit.getText().toString();
        Logger.log("在case 10 中 ---3");
        this.activity.registerPwd = this.activity.registerPwdEdit.getText().toString();
        Logger.log("在case 10 中 ---4");
        if ((this.activity.nickFlag) && (this.activity.nameFlag))
        {
          this.activity.userInfoStore.save("register_name", this.activity.registerName, "uInfo2");
          this.activity.userInfoStore.save("nickname", this.activity.nickname, "uInfo2");
          this.activity.userInfoStore.save("register_pwd", this.activity.registerPwd, "uInfo2");
        }
        RegisterManager.getInstance(this.activity).listener = this.activity;
        RegisterManager.getInstance(this.activity).register(this.activity.registerName, this.activity.nickname, this.activity.registerPwd, GameConfig.gameId, "13", "0");
        Logger.log("点击了确定按钮  这时候传到checkcodedialog 中register_name =   " + this.activity.registerName + "nickname = " + this.activity.nickname + "flag_ nick = " + this.activity.nickFlag + "flag_name = " + this.activity.nameFlag);
        if ((this.activity.nickFlag) && (this.activity.nameFlag))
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
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.cancel();
        this.activity.progressDialog.dismiss();
        LoginActivity.access$4000(this.activity);
      }
      CustomToast.makeMessage(this.activity, "进入游戏失败,请重新试玩游戏", 0).show();
      break;
    case 10:
      if (1 == message.arg1)
      {
        this.activity.nicknameState.setImageResource(R.drawable.valid);
        this.activity.nicknameState.setVisibility(0);
        break;
      }
      if (2 == message.arg1)
      {
        CustomToast.makeMessage(this.activity, "昵称已被使用,请换个昵称", 0).show();
        this.activity.nicknameState.setImageResource(R.drawable.invalid);
        this.activity.nicknameState.setVisibility(0);
      }
      break;
    case 11:
      if (1 == message.arg1)
      {
        this.activity.registerNameState.setImageResource(R.drawable.valid);
        this.activity.registerNameState.setVisibility(0);
        break;
      }
      if (2 == message.arg1)
      {
        CustomToast.makeMessage(this.activity, "该用户名已经被人使用了,请换个试试", 0).show();
        this.activity.registerNameState.setImageResource(R.drawable.invalid);
        this.activity.registerNameState.setVisibility(0);
      }
      break;
    case 100:
      {
        // Removes a saved account from the drop-down list and picks a neighbouring one if it was shown.
        int index = (Integer)message.obj;
        Logger.log("name = " + (String)this.activity.accountNames.get(index) + "  name1 = " + this.activity.accountNameEdit.getText());
        if (((String)this.activity.accountNames.get(index)).compareTo(this.activity.accountNameEdit.getText().toString()) == 0)
        {
          if (this.activity.accountNames.size() > 1)
          {
            if (index > 0)
              this.activity.selectedAccount = (String)this.activity.accountNames.get(index - 1);
            else
              this.activity.selectedAccount = (String)this.activity.accountNames.get(1);
            this.activity.accountNameEdit.setText(this.activity.selectedAccount);
            if (this.activity.accountPasswords.containsKey(this.activity.selectedAccount))
            {
              this.activity.selectedAccount = (String)this.activity.accountPasswords.get(this.activity.selectedAccount);
              if (this.activity.selectedAccount.trim().compareTo("") == 0)
              {
                this.activity.accountPwdEdit.setText("");
                this.activity.rememberPwdBox.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_kuang));
                this.activity.rememberPwd = false;
              }
              else
              {
                this.activity.accountPwdEdit.setText("********");
                this.activity.rememberPwdBox.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_g));
                this.activity.rememberPwd = true;
              }
            }
            else
            {
              this.activity.accountPwdEdit.setText("");
              this.activity.rememberPwdBox.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_kuang));
              this.activity.rememberPwd = false;
            }
          }
          else
          {
            this.activity.accountNameEdit.setText("");
            this.activity.accountPwdEdit.setText("");
            this.activity.accountArrow.setVisibility(4);
            this.activity.accountClearButton.setVisibility(4);
            this.activity.pwdClearButton.setVisibility(4);
            this.activity.noAccountHint.setVisibility(0);
            this.activity.rememberPwdBox.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_gzk_kuang));
            this.activity.rememberPwd = false;
          }
        }
        if ((this.activity.accountNames != null) && (this.activity.accountNames.contains(this.activity.accountNames.get(index))))
        {
          this.activity.accountNames.remove(this.activity.accountNames.get(index));
          this.activity.accountAdapter.notifyDataSetChanged();
        }
        if (this.activity.accountNames.size() == 0)
        {
          this.activity.accountPopup.dismiss();
          LoginActivity.access$600(this.activity);
        }
        break;
      }
    case 200:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.cancel();
        this.activity.progressDialog.dismiss();
        LoginActivity.access$4000(this.activity);
      }
      CustomToast.makeMessage(this.activity, "获取昵称成功", 0).show();
      this.activity.nicknameEdit.setText(this.activity.fetchedNickname);
      break;
    case 201:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.cancel();
        this.activity.progressDialog.dismiss();
        LoginActivity.access$4000(this.activity);
      }
      CustomToast.makeMessage(this.activity, "获取昵称失败,请重新获取", 0).show();
      break;
    case 202:
      this.activity.loginPanel.setVisibility(0);
      this.activity.registerPanel.setVisibility(8);
      this.activity.registerNameEdit.setText("");
      this.activity.nicknameEdit.setText("");
      this.activity.registerPwdEdit.setText("");
      this.activity.userInfoStore.remove("register_name", "uInfo2");
      this.activity.userInfoStore.remove("nickname", "uInfo2");
      this.activity.userInfoStore.remove("register_pwd", "uInfo2");
      if (this.activity.userInfo.containsKey("register_name"))
        this.activity.userInfo.remove("register_name");
      if (this.activity.userInfo.containsKey("nickname"))
        this.activity.userInfo.remove("nickname");
      if (this.activity.userInfo.containsKey("register_pwd"))
        this.activity.userInfo.remove("register_pwd");
      this.activity.registerNameState.setVisibility(4);
      this.activity.nicknameState.setVisibility(4);
      this.activity.registerPwdState.setVisibility(4);
      if (this.activity.needRelayout)
      {
        LoginActivity.access$1200(this.activity);
        this.activity.initViews();
        this.activity.adjustLayoutSizes();
      }
      this.activity.accountNameEdit.setText(this.activity.savedLoginName);
      this.activity.accountPwdEdit.setText(this.activity.savedLoginPwd);
      break;
    case 300:
      LoginActivity.access$1600(this.activity);
      break;
    case 301:
      Logger.log("进入case 301：getInfoflag：  " + this.activity.getInfoFlag);
      LoginQrDialog.getInstance().showFirst();
      this.activity.getInfoFlag = true;
      this.activity.startUserInfoFetch();
      break;
    default:
      break;
    }
  }
}
