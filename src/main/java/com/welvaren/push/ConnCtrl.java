/*
 * Keeps one shared TCP connection to a host and port, and frames outgoing and incoming data with a
 * 4-byte big-endian length header. open stores the address and listeners and calls conn, which
 * tears down any previous connection through close and starts a connect thread. Once the socket
 * connects, that thread starts a send thread, which drains a shared queue filled by send, and a
 * receive thread, which hands each packet to the receive listener. State changes go to the status
 * listener. The first of the two worker threads to end marks the connection broken.
 */
package com.welvaren.push;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;

public class ConnCtrl {
	/** 未激活 */
	public static final int STATE_OPEN = 1;
	/** 开始连接 */
	public static final int STATE_CONNECT_START = 2;
	/** 连接成功 */
	public static final int STATE_CONNECT_SUCCESS = 3;
	/** 连接失败 */
	public static final int STATE_CONNECT_FAILED = 4;
	/** 连接断开 */
	public static final int STATE_CONNECT_BREAK = 5;
	/** 关闭 */
	public static final int STATE_CLOSE = 6;

	/** 连接控制 实例 */
	private static ConnCtrl mConnCtrlInstance = null;

	private String mIp = "";
	private int mPort = 80;
	private OnReceiveListener mOnReceiveListener;
	public interface OnReceiveListener {
		void onReceive(byte[] data, int offset, int length);
	}
	private OnStatusChangedListener mOnStatusChangedListener;
	public interface OnStatusChangedListener {
		void onStatusChanged(int state, String msg);
	}
	/**
	 * Volatile because the caller and the three worker threads all read and write it. It starts at
	 * a value other than STATE_CLOSE, so the first clear or close still runs its teardown.
	 */
	private volatile int mState = STATE_CONNECT_START;
	private Socket mSocket = null;
	private OutputStream mOutputStream = null;
	private InputStream mInputStream = null;
	private Thread mConnThread = null;
	private Thread mSendThread = null;
	private Thread mReceiveThread = null;
	/**
	 * Filled by send on any thread and emptied only by the send thread. Clearing it in clear and
	 * close drops data queued for a connection that is gone.
	 */
	private LinkedBlockingQueue<byte[]> mSendQueue = new LinkedBlockingQueue<byte[]>();
	/**
	 * send notifies this monitor, and the send thread waits on it while the queue is empty.
	 */
	private final Object mSendLocker = new Object();

	/** 获取控制连接实例 */
	public static synchronized ConnCtrl getInstance() {
		if (mConnCtrlInstance == null) {
			mConnCtrlInstance = new ConnCtrl();
		}
		return mConnCtrlInstance;
	}

	public void open(String ip, int port, OnStatusChangedListener statusListener, OnReceiveListener listener) {
		clear();
		mIp = ip;
		mPort = port;
		mOnReceiveListener = listener;
		mOnStatusChangedListener = statusListener;
		open();
	}

	private void open() {
		conn();
	}

	/**
	 * Does the same teardown as close and also drops both listeners. open calls it before storing
	 * new listeners, so callbacks from the old connection stop reaching old listeners.
	 */
	public synchronized void clear() {
		if (mState != STATE_CLOSE) {
			try {
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mSocket = null;
			}
			try {
				if (mOutputStream != null) {
					mOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mOutputStream = null;
			}
			try {
				if (mInputStream != null) {
					mInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mInputStream = null;
			}
			try {
				if (mConnThread != null && mConnThread.isAlive()) {
					mConnThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mConnThread = null;
			}
			try {
				if (mSendThread != null && mSendThread.isAlive()) {
					mSendThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mSendThread = null;
			}
			try {
				if (mReceiveThread != null && mReceiveThread.isAlive()) {
					mReceiveThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mReceiveThread = null;
			}
			try {
				if (mOnReceiveListener != null) {
					mOnReceiveListener = null;
				}
				if (mOnStatusChangedListener != null) {
					mOnStatusChangedListener = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mState = STATE_CLOSE;
		}
		mSendQueue.clear();
	}
	/**
	 * Closing the socket is what makes a receive thread blocked in read throw and end. The
	 * interrupt wakes a send thread waiting on the monitor, and it then exits because the state is
	 * STATE_CLOSE. Both threads see they were replaced, so neither reports a break.
	 */
	public synchronized void close() {
		if (mState != STATE_CLOSE) {
			try {
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mSocket = null;
			}
			try {
				if (mOutputStream != null) {
					mOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mOutputStream = null;
			}
			try {
				if (mInputStream != null) {
					mInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mInputStream = null;
			}
			try {
				if (mConnThread != null && mConnThread.isAlive()) {
					mConnThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mConnThread = null;
			}
			try {
				if (mSendThread != null && mSendThread.isAlive()) {
					mSendThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mSendThread = null;
			}
			try {
				if (mReceiveThread != null && mReceiveThread.isAlive()) {
					mReceiveThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mReceiveThread = null;
			}

			mState = STATE_CLOSE;
		}
		mSendQueue.clear();
	}

	public synchronized void conn() {
		close();

		try {
			// Set before start so that the new thread's STATE_CLOSE check passes. If close runs
			// before the thread starts, the thread returns without connecting.
			mState = STATE_OPEN;
			mConnThread = new ConnThread();
			mConnThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			mState = STATE_CONNECT_FAILED;
			if (mOnStatusChangedListener != null) {
				mOnStatusChangedListener.onStatusChanged(STATE_CONNECT_FAILED, "conn thread fail: " + e.getMessage());
			}
		}
	}

	/**
	 * Always returns 0. The notify runs under the monitor, and the send thread holds that monitor
	 * from its isEmpty check until it waits, so a notify cannot fall between the two and be lost.
	 */
	public int send(byte[] data) {
		mSendQueue.add(data);
		synchronized (mSendLocker) {
			mSendLocker.notifyAll();
		}
		return 0;
	}

	/**
	 * Returns false only when the state is connected and both worker threads are still alive. For
	 * example, after the peer closes, the receive thread ends and this returns true.
	 */
	public boolean isNeedConn() {
		if (mState == STATE_CONNECT_SUCCESS
				&& mSendThread != null
				&& mSendThread.isAlive()
				&& mReceiveThread != null
				&& mReceiveThread.isAlive()) {
			return false;
		}
		return true;
	}

	private class ConnThread extends Thread {
		@Override
		public void run() {
			if (mState == STATE_CLOSE) {
				return;
			}

			try {
				mState = STATE_CONNECT_START;
				if (mOnStatusChangedListener != null) {
					mOnStatusChangedListener.onStatusChanged(mState, "conn start");
				}
				mSocket = new Socket();
				// Times out after 15000 ms. A timeout or refusal is reported as
				// STATE_CONNECT_FAILED, and no worker threads start.
				mSocket.connect(new InetSocketAddress(mIp, mPort), 15000);
				mState = STATE_CONNECT_SUCCESS;
			} catch (Exception e) {
				e.printStackTrace();
				mState = STATE_CONNECT_FAILED;
				if (mOnStatusChangedListener != null) {
					mOnStatusChangedListener.onStatusChanged(STATE_CONNECT_FAILED, "conn fail: " + e.getMessage());
				}
			}
			if (mState == STATE_CONNECT_SUCCESS) {
				try {
					mOutputStream = mSocket.getOutputStream();
					mInputStream = mSocket.getInputStream();
					mSendThread = new SendThread();
					mSendThread.start();

					if (mReceiveThread != null && mReceiveThread.isAlive()) {
						mReceiveThread.interrupt();
						mReceiveThread = null;
					}
					mReceiveThread = new ReceiveThread();
					mReceiveThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					mState = STATE_CONNECT_FAILED;
				}

				if (mOnStatusChangedListener != null) {
					// Reports STATE_CONNECT_SUCCESS, or STATE_CONNECT_FAILED if the streams or
					// threads could not be set up.
					mOnStatusChangedListener.onStatusChanged(mState, "");
				}
			}
		}
	}
	private class ReceiveThread extends Thread {
		@Override
		public void run() {
			try {
				if (mState != STATE_CLOSE && mState == STATE_CONNECT_SUCCESS && mInputStream != null) {
					byte[] bytes = new byte[4];
					int tmp = -1;
					// Each packet starts with a 4-byte big-endian length header. A return of 0 or
					// -1 ends the loop. A header read may return fewer than 4 bytes, so reading
					// repeats until all 4 arrive.
					while (mInputStream != null && (tmp = mInputStream.read(bytes)) > 0) {
						while (tmp < 4) {
							int count = mInputStream.read(bytes, tmp, 4 - tmp);
							if (count < 0) {
								break;
							}
							tmp += count;
						}
						if (tmp < 4) {
							break;
						}
						int length = byteToInt(bytes);
						// A length above 1048576 bytes ends the receive loop, which is then
						// reported as a break.
						if (length > 1048576) {
							break;
						}
						byte[] data = new byte[length];
						// 读满整个数据包，单次 read 可能只返回部分数据
						int total = 0;
						while (total < length) {
							int count = mInputStream.read(data, total, length - total);
							if (count < 0) {
								break;
							}
							total += count;
						}
						if (mOnReceiveListener != null) {
							// If the stream ends partway through a packet, total is less than
							// length, and the listener gets only the bytes that arrived.
							mOnReceiveListener.onReceive(data, 0, total);
						}
					}
				}
			} catch (SocketException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the first of the send and receive threads to end reports the break, because
			// each checks the state before setting it. Threads that close() or conn() has already
			// replaced report nothing, so they cannot break the connection that follows.
			synchronized (ConnCtrl.this) {
				if (mOnStatusChangedListener != null && mState != STATE_CONNECT_BREAK && mReceiveThread == this) {
					mState = STATE_CONNECT_BREAK;
					mOnStatusChangedListener.onStatusChanged(mState, "state to break");
				}
			}
		}
	}
	private class SendThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					if (mState == STATE_CLOSE) {
						break;
					}
					if (mState != STATE_CONNECT_SUCCESS) {
						break;
					}
					if (mOutputStream == null) {
						break;
					}

					byte[] data = null;
					while ((data = mSendQueue.poll()) != null) {
						// Prefixes each payload with its length. A 300-byte payload is written as
						// the 304 bytes 0, 0, 1, 44 followed by the data.
						byte[] bytes = intToByte(data.length);
						byte[] copy = new byte[data.length + 4];
						System.arraycopy(bytes, 0, copy, 0, 4);
						System.arraycopy(data, 0, copy, 4, data.length);
						mOutputStream.write(copy);
					}

					// 锁等待
					try {
						synchronized (mSendLocker) {
							// Data added after the drain is sent without waiting for its notify.
							if (mSendQueue.isEmpty()) {
								mSendLocker.wait();
							}
						}
					} catch (Exception e) {
					}
				}
			} catch (SocketException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			synchronized (ConnCtrl.this) {
				if (mOnStatusChangedListener != null && mState != STATE_CONNECT_BREAK && mSendThread == this) {
					mState = STATE_CONNECT_BREAK;
					mOnStatusChangedListener.onStatusChanged(mState, "");
				}
			}
		}
	}

	/** 字节转int */
	private static int byteToInt(byte[] b) {
		int i = 0;
		if (b != null && b.length >= 4) {
			i += (b[3] & 0xFF);
			i += (b[2] & 0xFF) << 8;
			i += (b[1] & 0xFF) << 16;
			i += (b[0] & 0xFF) << 24;
		}
		return i;
	}

	/**
	 * The inverse of byteToInt. The most significant byte goes to index 0.
	 */
	private static byte[] intToByte(int i) {
		byte[] b = new byte[4];
		b[3] = (byte) (i & 0xff);
		b[2] = (byte) (i >> 8 & 0xff);
		b[1] = (byte) (i >> 16 & 0xff);
		b[0] = (byte) (i >> 24 & 0xff);

		return b;
	}
}
