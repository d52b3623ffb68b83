// Stand-in for the chat server (the app's socket peer), which can't be had: accepts the app's
// socket on 127.0.0.1, speaks its frames (2-byte length, 2-byte cmd, body; written with the app's
// SendBuffer, cmd ids and body layouts of its protocol classes), answers sign-in and relays private
// messages between signed-in clients, keeping them for history.
// Start: java -cp <classes> chatserver.ChatServer <port>; the app finds it through the API's
// NS_ser answer ("ip:port"), which the API stand-in's data points at this machine.
package chatserver;

import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConfirmChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConnectProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.HistoryChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceiveP2P;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {
    /** The sign-in cmd (LoginProtocol, whose class is package-private). */
    static final int LOGIN = 513;

    /** One stored private message. */
    public static class Message {
        public int from, to, serverId, time, clientId;
        public byte type;
        public String text;
    }

    private final ServerSocket serverSocket;
    private final Map<Integer, Client> online = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    public ChatServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        new ChatServer(Integer.parseInt(args[0])).start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public ChatServer start() {
        Thread t = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Client c = new Client(serverSocket.accept());
                    clients.add(c);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "chatserver");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Drops every connection, as a lost network would. */
    public void dropAll() {
        for (Client c : clients) {
            c.close();
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        dropAll();
    }

    /** The uids signed in now. */
    public List<Integer> signedIn() {
        return new ArrayList<>(online.keySet());
    }

    /** The messages received so far, in order. */
    public List<Message> messages() {
        return new ArrayList<>(messages);
    }

    static String readString(ByteBuffer b) {
        byte[] s = new byte[b.getShort() & 0xffff];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    class Client extends Thread {
        final Socket socket;
        int uid;

        Client(Socket socket) {
            this.socket = socket;
            setDaemon(true);
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void send(SendBuffer frame) throws IOException {
            frame.resetPosition();
            byte[] data = frame.getData();
            int length = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
            OutputStream out = socket.getOutputStream();
            out.write(data, 0, length);
            out.flush();
        }

        SendBuffer frame(int cmd) {
            SendBuffer f = new SendBuffer();
            f.setCmd(cmd);
            return f;
        }

        @Override
        public void run() {
            try {
                // The connect answer: the stream key (hex) and the server time in seconds.
                SendBuffer hello = frame(ConnectProtocol.protocolId);
                hello.writeUtf8String("00");
                hello.writeInt(now());
                send(hello);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readUnsignedShort();
                    int cmd = in.readUnsignedShort();
                    byte[] body = new byte[length - 4];
                    in.readFully(body);
                    handle(cmd, ByteBuffer.wrap(body));
                }
            } catch (IOException e) {
                close();
            } finally {
                clients.remove(this);
                if (uid != 0) {
                    online.remove(uid, this);
                }
            }
        }

        void handle(int cmd, ByteBuffer b) throws IOException {
            if (cmd == LOGIN) {
                uid = b.getInt();
                String account = readString(b);
                String token = readString(b);
                online.put(uid, this);
                SendBuffer ok = frame(LOGIN);
                ok.writeShort(0);
                ok.writeInt(uid);
                ok.writeByte((byte) 0);
                // The user data the app copies onto its account: what the sign-in named.
                ok.writeUtf8String("{\"uid\":" + uid + ",\"acct\":\"" + account.replace("\"", "")
                        + "\",\"token\":\"" + token.replace("\"", "") + "\"}");
                send(ok);
            } else if (cmd == ChatMessageProtocol.protocolId && uid != 0) {
                Message m = new Message();
                byte sessionType = b.get();
                m.from = uid;
                m.to = b.getInt();
                m.clientId = b.getInt();
                m.type = b.get();
                m.text = readString(b);
                m.time = now();
                synchronized (messages) {
                    m.serverId = messages.size() + 1;
                    messages.add(m);
                }
                SendBuffer confirm = frame(ConfirmChatProtocol.protocolId);
                confirm.writeByte(sessionType);
                confirm.writeInt(m.to);
                confirm.writeInt(m.clientId);
                confirm.writeInt(m.serverId);
                confirm.writeInt(m.time);
                confirm.writeByte((byte) 0);
                send(confirm);
                Client target = online.get(m.to);
                if (target != null) {
                    SendBuffer relay = frame(ReceiveP2P.protocolId);
                    relay.writeByte(sessionType);
                    relay.writeInt(m.from);
                    relay.writeInt(m.serverId);
                    relay.writeInt(m.time);
                    relay.writeByte(m.type);
                    relay.writeUtf8String(m.text);
                    target.send(relay);
                }
            } else if (cmd == HistoryChatProtocol.protocolId && uid != 0) {
                byte sessionType = b.get();
                int other = b.getInt();
                int before = b.getInt();
                int count = b.getShort() & 0xffff;
                List<Message> page = new ArrayList<>();
                for (Message m : messages) {
                    boolean between = (m.from == uid && m.to == other) || (m.from == other && m.to == uid);
                    if (between && (before == 0 || m.serverId < before)) {
                        page.add(m);
                    }
                }
                page = page.subList(Math.max(0, page.size() - count), page.size());
                SendBuffer answer = frame(HistoryChatProtocol.protocolId);
                answer.writeByte(sessionType);
                answer.writeInt(other);
                answer.writeShort(page.size());
                for (Message m : page) {
                    answer.writeInt(m.from);
                    answer.writeInt(m.serverId);
                    answer.writeInt(m.time);
                    answer.writeByte(m.type);
                    answer.writeUtf8String(m.text);
                }
                send(answer);
            }
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
