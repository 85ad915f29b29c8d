/*
 * Bridges the Android surface to the card table: it owns the GameTable, starts a DrawThread when
 * the surface appears and lets it end when the surface goes. The shared running and paused flags
 * follow surface creation and destruction. paused drops sounds and turns table messages into
 * system notifications. Touches and keys are handed to the table, touches under the packetLock
 * monitor. The callbacks reach the listener without a null check, so setListener must come before
 * table events arrive.
 */
package cyberix.tvguand;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.Logger;

/**
 * Surface that hosts the draw thread and forwards GameCallback events to its listener. Outgoing
 * data is kept in a four-slot ring.
 */
public final class GameView extends SurfaceView implements
		SurfaceHolder.Callback,GameCallback
{
	private GameViewListener	listener;

	private DrawThread			drawThread	= null;

	private SurfaceHolder		holder		= null;

	/**
	 * Read by DrawThread.run on each pass; clearing it ends that loop.
	 */
	boolean						running		= false;

	/** 游戏数据锁对象  */
	private byte[]					packetLock	= new byte[0];

	private boolean				paused		= false;

	/** 最近的4个包 */
	private byte[][]				recentPackets = null;
	
	/**
	 * Next ring slot to overwrite, cycling 0, 1, 2, 3, 0.
	 */
	private byte 					packetIndex	= 0;
	
	/** 最近的包是否正在发送 */
	public boolean 				sending		= false;
	
	private Context				context;

	/** 牌桌 */
	public GameTable				gameManager;

	NotificationManager			nm;	// 通知管理

	public GameView(Context con)
	{
		super(con);

		context = con;
		this.setFocusable(true);
		holder = this.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		holder.setFormat(PixelFormat.RGB_565);
		holder.addCallback(this);

		setKeepScreenOn(true);

		// 获得通知服务
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The table gets this view as its callback, so its events come back through the
		// GameCallback methods below.
		gameManager = new GameTable(context);
		gameManager.setCallback(this);
		
		// Four slots of FRAME_SIZE bytes; send replaces a slot with the caller's array reference
		// instead of filling it.
		recentPackets = new byte[4][ByteUtil.FRAME_SIZE];
	}

	@Override
	public final void onQuit()
	{
		listener.onQuitDesk();
	}

	@Override
	public final void playSound(short code)
	{
		// Sounds are dropped while the surface is gone.
		if(!paused)
		{
			listener.playSound(code);
		}
	}

	@Override
	public final void onCardsDealt()
	{
		listener.onGameStart();
	}

	@Override
	public final void send(byte[] data)
	{
		// Blocks the caller, polling every 20 ms, while sending is true; only then is the packet
		// stored and handed on.
		while(sending)
		{
			try
			{
				Thread.sleep(20);
			}

			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		recentPackets[packetIndex] = data;
		// Advances the ring, so after slot 3 the next packet goes to slot 0.
		packetIndex = (byte) ((packetIndex+1) % 4);
		
		listener.onPacket(data);
	}

	@Override
	public final void onLeaveAfterScore()
	{
		listener.onGameOver();
	}

	@Override
	public final void onMessage(String msg)
	{
		// 后台运行才创建
		if(this.paused)
		{
			// Posted with id 0, so each message replaces the last notification; surfaceCreated
			// cancels them all when the view returns.
			Notification nf = new Notification();

			nf.icon = R.drawable.ic_launcher;
			nf.tickerText = msg;
			nf.flags |= Notification.FLAG_AUTO_CANCEL;
			// Vibration pattern: no delay, 100 ms on, 200 ms off, 300 ms on.
			nf.vibrate = new long[] { 0, 100, 200, 300 };

			Intent i = new Intent(context,PhoneMajiongActivity.class);
			// SINGLE_TOP reuses the activity when it is already on top instead of starting
			// another.
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
			nf.contentIntent = pi;
			nf.extras.putCharSequence(Notification.EXTRA_TITLE, "掼蛋");
			nf.extras.putCharSequence(Notification.EXTRA_TEXT, msg);
			nm.notify(0, nf);
		}
	}

	@Override
	public final void onNoMoney()
	{
		listener.onNoMoney();
	}

	public final void onKeyDown(int key)
	{
		try
		{
			if (gameManager != null)
			{
				Logger.log("进入普通游戏GameMJ onkey事件");
				gameManager.onKey(key);
			}

			// Holds the key caller for up to 50 ms on packetLock after the table handles the key.
			synchronized(this.packetLock)
			{
				try
				{
					this.packetLock.wait(50);
				}

				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

		catch(Exception e)
		{
			Logger.log("Exception in onKeyDown err:" + e.toString());
		}
	}

	public final void setGameData(Packet pack)
	{
		if (gameManager != null)
		{
			gameManager.dealMsg(pack);
		}
	}

	public final void release()
	{
		// Order matters: the draw loop is told to end first, stopping then holds any frame in
		// DrawThread's finally block until gameManager is nulled below, and the 200 ms sleep gives
		// that loop time to see running is false.
		running = false;
		gameManager.deskInfo.stopping = true;
		
		try
		{
			Thread.sleep(200);
		}

		catch(InterruptedException e)
		{
			e.printStackTrace();
		}

		if(gameManager != null)
		{
			gameManager.destroyDesk();
			gameManager = null;
		}

		if(holder != null)
		{
			holder = null;
		}

		if(packetLock != null)
		{
			packetLock = null;
		}

		if(nm != null)
		{
			nm.cancelAll();
			nm = null;
		}

		if(listener != null)
		{
			listener = null;
		}

		if(drawThread != null)
		{
			drawThread = null;
		}
	}

	public final void setListener(GameViewListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			// Touches go to the table under the packetLock monitor, and exceptions are only logged
			// so the event is still consumed.
			synchronized(this.packetLock)
			{
				Logger.log("onTouchEvent");
				if(gameManager != null)
					gameManager.onTouch(event);
			}
		}

		catch(Exception e)
		{
			Logger.log("Exception in onTouchEvent err:" + e.toString());
		}

		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			Logger.log("set running1");

			if(this.nm != null)
			{
				this.nm.cancelAll();
			}

			paused = false;
			if(listener != null)
				listener.onPausedChanged(paused);

			// Set before the thread starts so its loop runs; surfaceGone tells the table the
			// surface is back.
			running = true;
			if(gameManager != null)
			{
				gameManager.deskInfo.surfaceGone = false;
			}
			// A thread is started only when none is held; surfaceDestroyed drops the reference so
			// the next creation starts a fresh one.
			if(drawThread == null)
			{
				if(this.holder == null)
				{
					this.holder = this.getHolder();
					this.holder.addCallback(this);
				}

				if(this.holder != null)
				{
					drawThread = new DrawThread(this, this.holder,this);
					drawThread.start();
					// Blocks this callback thread for a second after starting drawing.
					Thread.sleep(1000);
				}
			}
		}

		catch(Exception e)
		{
			Logger.log("Exception in surfaceCreated err:" + e.toString());
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		Logger.log("set running2");

		paused = true;
		if(listener != null)
		{
			listener.onPausedChanged(paused);
		}

		running = false;
		if(gameManager != null)
		{
			gameManager.deskInfo.surfaceGone = true;
		}

		// The old thread is not joined; it ends on its own once it reads running as false.
		drawThread = null;
	}
}
