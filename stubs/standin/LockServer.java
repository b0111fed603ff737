// Stand-in for the bike-lock TCP server of SocketManager: a loopback socket that records what the app sends and sends what its caller says.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Accepts one client at a time; silent unless told to send (authentication, heartbeats and commands get no answer). */
public class LockServer {
    private final ServerSocket server;
    private final StringBuffer received = new StringBuffer();
    private volatile Socket client;

    /** Listens on this loopback port (0: any free one). */
    public LockServer(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket s = server.accept();
                        client = s;
                        InputStream in = s.getInputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            received.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                        }
                    }
                } catch (IOException e) {
                    // server closed
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Everything the app has sent so far, in order. */
    public String received() {
        return received.toString();
    }

    /** Sends a message (e.g. a lock's answer) to the connected app. */
    public void send(String msg) throws IOException {
        OutputStream out = client.getOutputStream();
        out.write(msg.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
