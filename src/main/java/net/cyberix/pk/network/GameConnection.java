package net.cyberix.pk.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * TCP link to the game server at host:GameConfig.serverPort. Frames are 272 bytes both ways with
 * no length prefix; a receiver thread collects incoming bytes in a buffer from which readPacket
 * takes one frame at a time. send() hands frames to a writer thread, so the UI thread never
 * writes to the socket itself. A dropped link is reported to the listener and reopened.
 */
public final class GameConnection
{
	private static final int FRAME_SIZE = 272;

	private final String host;

	private Socket socket;

	private OutputStream out;

	private GameEventListener listener;

	private byte[] buffer = new byte[FRAME_SIZE * 16];

	private int count = 0;

	private final LinkedBlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<byte[]>();

	/** Queued by close(): the writer sends what is before it, then closes the socket. */
	private static final byte[] END = new byte[0];

	private Thread writer;

	/** True while reconnect() runs; send() refuses, sendDirect() still writes. */
	public boolean reconnecting = false;

	/** Set by close(); the connection is not used again. */
	public boolean closed = false;

	public GameConnection(String host)
	{
		this.host = host;
	}

	public final void setListener(GameEventListener listener)
	{
		this.listener = listener;
	}

	public final boolean connect()
	{
		try
		{
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, GameConfig.serverPort), 5000);
			s.setTcpNoDelay(true);
			synchronized (this)
			{
				socket = s;
				out = s.getOutputStream();
				count = 0;
			}
			return true;
		}
		catch (IOException e)
		{
			Logger.log("GameConnection connect err:" + e.toString());
			return false;
		}
	}

	/** Starts the thread that reads the current socket into the buffer. */
	public final void startReceiving()
	{
		final Socket s = socket;
		if (s == null)
		{
			return;
		}
		Thread receiver = new Thread("GameConnection")
		{
			@Override
			public void run()
			{
				byte[] chunk = new byte[FRAME_SIZE * 4];
				try
				{
					InputStream in = s.getInputStream();
					for (int n; (n = in.read(chunk)) > 0;)
					{
						append(chunk, n);
					}
				}
				catch (IOException e)
				{
					Logger.log("GameConnection read err:" + e.toString());
				}
				// Only a drop of the current socket counts; close() and reconnect() replace it on purpose.
				if (!closed && !reconnecting && s == socket)
				{
					if (listener != null)
					{
						listener.onDisconnected();
					}
					reconnect();
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}

	private synchronized void append(byte[] data, int n)
	{
		if (count + n > buffer.length)
		{
			byte[] bigger = new byte[Math.max(buffer.length * 2, count + n)];
			System.arraycopy(buffer, 0, bigger, 0, count);
			buffer = bigger;
		}
		System.arraycopy(data, 0, buffer, count, n);
		count += n;
	}

	/** Bytes received and not yet taken by readPacket. */
	public final synchronized int available()
	{
		return count;
	}

	/** Takes the oldest whole frame from the buffer; null when less than a frame is there. */
	public final synchronized byte[] readPacket()
	{
		if (count < FRAME_SIZE)
		{
			return null;
		}
		byte[] frame = new byte[FRAME_SIZE];
		System.arraycopy(buffer, 0, frame, 0, FRAME_SIZE);
		count -= FRAME_SIZE;
		System.arraycopy(buffer, FRAME_SIZE, buffer, 0, count);
		return frame;
	}

	public final boolean isConnected()
	{
		Socket s = socket;
		return !closed && s != null && s.isConnected() && !s.isClosed();
	}

	/** Queues one frame for the writer thread unless a reconnect is under way. */
	public final boolean send(byte[] data)
	{
		if (reconnecting || !isConnected())
		{
			return false;
		}
		synchronized (this)
		{
			if (writer == null)
			{
				writer = new Thread("GameConnection-send")
				{
					@Override
					public void run()
					{
						try
						{
							for (byte[] frame; (frame = outgoing.take()) != END;)
							{
								sendDirect(frame);
							}
						}
						catch (InterruptedException e)
						{
							// stopped
						}
						closeSocket();
					}
				};
				writer.setDaemon(true);
				writer.start();
			}
		}
		return outgoing.offer(data);
	}

	/** Sends one frame even while reconnecting (the reconnect request itself goes this way). */
	public final synchronized boolean sendDirect(byte[] data)
	{
		if (out == null)
		{
			return false;
		}
		try
		{
			out.write(data);
			out.flush();
			return true;
		}
		catch (IOException e)
		{
			Logger.log("GameConnection send err:" + e.toString());
			return false;
		}
	}

	/**
	 * Drops the current socket and opens a new one (up to five tries, a second apart), then
	 * tells the listener whether it worked. The listener sends the reconnect request and clears
	 * reconnecting.
	 */
	public final void reconnect()
	{
		reconnecting = true;
		closeSocket();
		boolean ok = false;
		for (int i = 0; i < 5 && !closed && !ok; i++)
		{
			ok = connect();
			if (!ok)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		if (ok)
		{
			startReceiving();
		}
		if (listener != null && !closed)
		{
			listener.onReconnectResult(ok);
		}
	}

	private synchronized void closeSocket()
	{
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				Logger.log("GameConnection close err:" + e.toString());
			}
		}
		socket = null;
		out = null;
		count = 0;
		outgoing.clear();
	}

	/** Sends the frames still queued, then closes the link for good. */
	public final synchronized void close()
	{
		closed = true;
		if (writer == null)
		{
			closeSocket();
		}
		else
		{
			outgoing.offer(END);
		}
	}
}
