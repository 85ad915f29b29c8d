/*
 * Shows one shared dialog with a QR code that encodes a login address built from a number, a MAC
 * value and a four-character random code. createInstance builds the dialog once, sizes the window
 * and the image by the GameConfig scale factors and draws the random code. setNumAndMac should run
 * before showFirst, which encodes the address with ZXing, puts the bitmap into the image and shows
 * the dialog. release and destroyInstance clear the shared instance, so the next createInstance
 * builds a new dialog with a new code.
 */
package com.login.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Random;

import cyberix.tvguand.R;

public final class LoginQrDialog extends Dialog
{
    private Context context;
    private RelativeLayout layout;
    private QrDialogListener listener;
    private Handler handler;

    
    /**
     * The dialog cannot be cancelled, so Back is handled in onKeyDown instead. Window and image
     * sizes are resource dimensions multiplied by GameConfig.scaleX and scaleY; for example, a
     * width of 400 at scaleX 1.5 becomes 600. The image's layout params are changed on the object
     * that getLayoutParams returns.
     */
    private LoginQrDialog(Activity activity, QrDialogListener listener)
    {
        super(activity, R.style.Theme_dialog);
        setCancelable(false);
        super.setCanceledOnTouchOutside(false);
        Logger.log("LogintwocodeView");
        context = activity.getApplicationContext();
        this.listener = listener;
        layout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.login_twocode, null);
        setContentView(layout);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        Resources r = context.getResources();
        params.width = (int)(r.getDimension(R.dimen.LogintwocodeView_width)*GameConfig.scaleX);
        params.height= (int)(r.getDimension(R.dimen.LogintwocodeView_height)*GameConfig.scaleY);
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        handler = new QrHandler(this);
        qrImage = (ImageView) layout.findViewById(R.id.logincode);
        r = context.getResources();
        RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)qrImage.getLayoutParams();
        rp.width=(int)(r.getDimension(R.dimen.login_code_width)*GameConfig.scaleX);
        rp.height=(int)(r.getDimension(R.dimen.login_code_height)*GameConfig.scaleY);
        rp.setMargins((int)(r.getDimension(R.dimen.login_code_left)*GameConfig.scaleX),(int)(r.getDimension(R.dimen.login_code_top)*GameConfig.scaleY),0,0);
        // The code is drawn once per instance, so every createQrBitmap call on this dialog encodes
        // the same rad value until a new instance is created.
        randomCode = generateRandomCode();
        Logger.log("二维码初始化randomnum: " + randomCode);
    }

    
    private static LoginQrDialog instance = null;
    String randomCode;
    String number;
    String mac;

    public static synchronized LoginQrDialog getInstance()
    {
        return instance;
    }

    /**
     * The method is synchronized on the class. When an instance already exists, the activity and
     * listener passed in are ignored and the existing dialog is returned.
     */
    public static synchronized LoginQrDialog createInstance(Activity activity,
                                                            QrDialogListener listener)
    {
        if (instance == null)
        {
            instance = new LoginQrDialog(activity, listener);
        }
        return instance;
    }

    /**
     * Each of the four positions first flips a coin between letter and digit. For a letter, a
     * second flip picks 65 or 97 as the base and adds 0 to 25, which gives A to Z or a to z.
     * Example: letter, base 65, offset 2 gives 'C', and digit 7 appends "7". The result always has
     * length 4, because each branch appends exactly one character.
     */
    public static String generateRandomCode()
    {
        StringBuilder gen = new StringBuilder();
        boolean letter = false;
        Random random = new SecureRandom();
        for (int i = 0; i < 4; i++)
        {
            letter = random.nextInt(2) % 2 == 0 ? true : false;
            gen.append(letter ? (char) ((random.nextInt(2) % 2 == 0 ? 65 : 97) + random.nextInt(26))
                    : Integer.toString(random.nextInt(10)));
        }
        return gen.toString();
    }

    /**
     * This only clears the static reference; the dialog itself is not dismissed.
     */
    public static void destroyInstance()
    {
        instance = null;
    }

    ImageView qrImage;

     /**
      * Returns null if ZXing throws WriterException, and showFirst passes that result straight to
      * setImageBitmap.
      */
     final Bitmap createQrBitmap() {
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        //设置二维码矫错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        //设置二维码字符集
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // If setNumAndMac has not run, number and mac are null and string concatenation writes
        // them as the text null. The values are appended without URL encoding.
        String content=GameConfig.qrLoginUrl + "/tv_qrcode/login.php?num="+number+"&mac="+mac+"&rad="+randomCode;
        //生成二维码矩阵信息
        try {
            MultiFormatWriter writer=new MultiFormatWriter();
            // The requested size is 300 scaled on each axis, so scaleX 1.5 gives 450. The bitmap
            // size is then read back from the returned matrix.
            BitMatrix result = writer.encode(content, BarcodeFormat.QR_CODE, 
            		(int)(300*GameConfig.scaleX), (int)(300*GameConfig.scaleY), hints);
            int width=result.getWidth();
            int height=result.getHeight();
            // Pixels are stored row by row, so (x, y) sits at y*width + x; at width 450, (2, 1) is
            // index 452. Set modules become opaque black and the rest opaque white.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码矩阵信息添加像素。
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (result.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap= Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    final void showIfNeeded() {
        if (!isShowing())
        {
            show();
        }
    }

    public final void setNumAndMac(String mac, String number) {
        this.number = number;
        this.mac = mac;
        Logger.log("setValue: this.num: " + this.number
                + " this,mac: " + this.mac);
    }

    /**
     * This does not dismiss the dialog. Afterward handler and qrImage are null, so scheduleRefresh
     * and showFirst must not be called on this object.
     */
    public final void release()
    {
        qrImage = null;
        if (instance != null)
            instance = null;
        if (handler != null)
            handler = null;
    }

    /**
     * Message 1 goes to the QrHandler built in the constructor with this dialog.
     */
    public final void scheduleRefresh() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Call setNumAndMac first so the encoded address carries those values. The bitmap is set
     * before showIfNeeded, so the dialog appears with the code already in place.
     */
    public final void showFirst() {
        Logger.log("fistShowTwocode  num： " + number + " randomnum: " + randomCode
                + " mac: " + mac);
        qrImage.setImageBitmap(createQrBitmap());
        showIfNeeded();
        Logger.log("fistShowTwocode  over");
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back dismisses this dialog (the shared instance may already be cleared by release or
        // destroyInstance) and the key is still passed on to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) 
        {
			if (isShowing()) 
			{
				dismiss();
			}
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
