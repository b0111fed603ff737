/*
 * Maintains one TCP connection to the lock server and turns its replies into broadcasts carrying a
 * socketMsg extra. createNetWork connects on a worker thread, applies socket options, starts the
 * 10-second heartbeat and sends the 11@ authentication line. receiveNetWork must be started
 * separately for replies to be read. Replies land in the shared volatile result field, which the
 * resend threads created by sendMsgToServer poll to decide whether a command was answered. An
 * unanswered command or a failed send leads to a 00@0 broadcast on the same action.
 */
package baseframe.manager;

import android.content.Context;
import android.content.Intent;

import baseframe.tools.Log;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SocketManager {

	public boolean connectSuccess;

	/** 服务器Ip地址（设置 rdbike.lock.host，默认原地址） */
	private static final String SERVERIP = System.getProperty("rdbike.lock.host", "203.0.113.10");
	/** 服务器端口（设置 rdbike.lock.port） */
	private static final int PORT = Integer.getInteger("rdbike.lock.port", 7834);

	public Socket socket = new Socket();

	private PrintWriter out;
	private DataOutputStream heartOut;

	private volatile String result;

	private volatile int count;

	private ArrayList<String> results = new ArrayList<String>();

	// 创建一个静态成员管理器
	private static SocketManager _instaance = new SocketManager();

	public static SocketManager get_instaance() {
		synchronized (SocketManager.class) {
			if (_instaance == null) {
				_instaance = new SocketManager();
			}
		}
		return _instaance;
	}

	public Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 向服务器发送消息
	 */
	public void sendMsgToServer(final String msg) {
		// Cleared first so the resend logic below waits for a reply to this message, not an
		// earlier one.
		result = "";
		try {
			// print does not trigger the PrintWriter's autoflush, which only println, printf and
			// format do, hence the explicit flush.
			out.print(msg);
			out.flush();
			// 身份验证指令带有token，不写入日志
			Log.d("socket", "sendMsgToServer: 发送的---"
					+ (msg != null && msg.startsWith("11@") ? "11@***" : msg));
			new Thread(new Runnable() {
				public void run() {
					try {
						// 开锁和关锁指令未收到回复时每10秒重发，超过3次视为失败
						if (connectSuccess) {
							// Example: sent at t=0 with no reply containing @, resends happen at
							// about 13 s, 23 s and 33 s; after the third, count exceeds 2, result
							// is forced to @ to end the loop, and 00@0 is broadcast.
							if (msg.contains("9@") || msg.contains("6@")) {
								count = 0;
								Thread.sleep(3000);
								while (!result.contains("@")) {
									count++;
									Thread.sleep(10000);
									out.print(msg);
									out.flush();
									if (count > 2) {
										result = "@";
										count = 0;
										Intent intent = new Intent(
												"com.kaopudian.socket.ACTION_SOCKET_MESSAGE");
										intent.putExtra("socketMsg", "00@0");
										context.sendBroadcast(intent);
									}

								}
							}

							// A 6@0 reply keeps this loop resending every 10 s; any other reply
							// from the reader ends it, and once count, carried over from the loop
							// above, exceeds 2, result is cleared and 00@0 broadcast.
							while (result.equals("6@0")) {
								count++;
								Thread.sleep(10000);
								out.print(msg);
								out.flush();
								if (count > 2) {
									count = 0;
									result = "";
									Intent intent = new Intent(
											"com.kaopudian.socket.ACTION_SOCKET_MESSAGE");
									intent.putExtra("socketMsg", "00@0");
									context.sendBroadcast(intent);
								}
							}
						} else {
							// Without a connection nothing is resent; one 00@0 broadcast follows
							// after 10 s and the timer cancels itself.
							final Timer timer = new Timer();
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									timer.cancel();
									Intent intent = new Intent(
											"com.kaopudian.socket.ACTION_SOCKET_MESSAGE");
									intent.putExtra("socketMsg", "00@0");
									context.sendBroadcast(intent);
								}
							}, 10 * 1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			// Reached when print fails, for example while out is still null before the first
			// connection; a reconnect is requested and 00@0 is broadcast 10 s later.
			e.printStackTrace();
			createNetWork();
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					Intent intent = new Intent(
							"com.kaopudian.socket.ACTION_SOCKET_MESSAGE");
					intent.putExtra("socketMsg", "00@0");
					context.sendBroadcast(intent);
				}
			}, 10 * 1000);
			Log.d("TAG", "客户端-----断开连接");

		}
	}

	/**
	 * 连接服务器
	 */
	private Runnable createnetwork = new Runnable() {

		@Override
		public void run() {
			// Skipped when already connected; isCreat is cleared after the attempt so
			// createNetWork can start another.
			if (!connectSuccess) {
				try {
					socket = new Socket(SERVERIP, PORT);

					initSocket();

					Log.d("socket", "获取输出流成功-----");
					connectSuccess = true;

					// The heartbeat starts before authentication, and the auth line goes through
					// sendMsgToServer, which needs out as set by initSocket.
					sendHeardWork();
					/* 进行身份验证 */
					sendMsgToServer("11@"
							+ UserManager.getInstance().getUserLoginInfo()
									.getUserid()
							+ ","
							+ UserManager.getInstance().getUserLoginInfo()
									.getToken());
				} catch (UnknownHostException e) {
					Log.d("socket", "连接错误UnknownHostException重新获取");
					createNetWork();
					e.printStackTrace();
				} catch (IOException e) {
					createNetWork();
					e.printStackTrace();
				}
			}
			isCreat = false;   // 这次连接结束, 之后可以再连
		}
	};

	public void createNetWork() {
		if (connectSuccess == false && isCreat == false) {
			isCreat = true;
			new Thread(createnetwork).start();
		}
	}

	/**
	 * True while a connect thread is running; set in createNetWork and cleared by createnetwork,
	 * so repeated calls during an attempt start no second thread.
	 */
	private boolean isCreat;

	/**
	 * 接收信息
	 */
	private Runnable receiveDrawnetwork = new Runnable() {

		public void run() {
			while (true) {
				try {
					// Polls about every 17 ms; the loop never exits, even on interrupt, since the
					// exception is only printed.
					Thread.sleep(17);
					receiveConnect();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void receiveNetWork() {
		new Thread(receiveDrawnetwork).start();
	}

	/**
	 * 发送心跳
	 */
	private Runnable sendHeartbeat = new Thread(new Runnable() {

		public void run() {
			while (true) {
				try {
					Thread.sleep(10000);
					sendHeard();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}
	});

	private boolean isSend;

	/**
	 * isSend is set once and never cleared, so one heartbeat thread runs for the life of the
	 * process; sendHeartbeat is itself a Thread used as a Runnable, so running it runs the inner
	 * loop.
	 */
	private void sendHeardWork() {
		if (isSend != true) {
			isSend = true;
			new Thread(sendHeartbeat).start();
		}
	}

	private void initSocket() throws IOException {
		try {
			// Reads block at most 5 s; one urgent byte is sent, and OOBInline makes urgent bytes
			// arriving on this side appear in the normal input stream.
			socket.setSoTimeout(5000);
			socket.setTcpNoDelay(true);
			socket.setSoLinger(true, 30);
			socket.setSendBufferSize(1024 * 4);
			socket.setReceiveBufferSize(1024 * 4);
			socket.setKeepAlive(true);
			socket.setOOBInline(true);
			socket.sendUrgentData(68);
			// autoFlush 设为 true
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream())), true);
		} catch (Exception e) {
			throw e;
		}
	}

	private String lastResult;

	private void receiveConnect() {
		try {
			if (socket != null && true == socket.isConnected() && !socket.isClosed()) {

				InputStream inputStream = socket.getInputStream();

				// available() sizes the buffer, so an idle poll reads zero bytes and yields an
				// empty string, which is not broadcast.
				byte[] buffer = new byte[inputStream.available()]; // 缓冲区的大小
				inputStream.read(buffer);

				String responseInfo = new String(buffer);

				results.add(responseInfo);
				// Duplicate check against lastResult: reads of 6@1 then 6@1 broadcast once, but
				// 6@1, empty, 6@1 broadcasts twice, because lastResult is updated on every poll,
				// empty ones included; results holds only this one entry.
				if (!responseInfo.trim().equals("")
						&& !results.get(results.size() - 1).equals(lastResult)) {

					Intent intent = new Intent(
							"com.kaopudian.socket.ACTION_SOCKET_MESSAGE");
					intent.putExtra("socketMsg", responseInfo);
					context.sendBroadcast(intent);
					Log.d("socket", "接收到的socket指令---" + responseInfo);
					result = responseInfo;
				}
				results.remove(results.size() - 1);
				lastResult = responseInfo;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendHeard() {
		try {
			// The payload is the local user id as decimal UTF-8 text, so 42 becomes the bytes for
			// 4 and 2; that id is loaded only by UserManager.isAlreadyLogin and is 0 until then.
			heartOut = new DataOutputStream(socket.getOutputStream());
			heartOut.write(String.valueOf(
					UserManager.getInstance().getLocalUserId()).getBytes(
					"UTF-8"));
			heartOut.flush();
			Log.d("socket", "sendHeartbeat: 发送心跳");
		} catch (Exception e) {
			// A failed write marks the link down, closes and drops the socket, then reconnects on
			// this heartbeat thread; if that fails socket stays null, so the next beat throws
			// again and retries about every 10 s.
			e.printStackTrace();
			connectSuccess = false;
			Log.d("socket", "客户端-----断开连接");
			Log.d("socket", "重连中。。。");
			socketClose();
			socket = null;
			reConnect();
		}
	}

	private void reConnect() {
		// loginOut clears the login info, which stops reconnection here.
		if (UserManager.getInstance().getUserLoginInfo() == null) {
			return; // 已退出登录, 不再重连
		}
		try {
			socket = new Socket(SERVERIP, PORT);
			initSocket();
			connectSuccess = true;
			sendMsgToServer("11@"
					+ UserManager.getInstance().getUserLoginInfo()
							.getUserid()
					+ ","
					+ UserManager.getInstance().getUserLoginInfo()
							.getToken());
			Log.d("socket", "重连成功");
		} catch (IOException e) {

		}
	}

	public void socketClose() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
