// Stand-in for the chat server (the app's socket peer), which can't be had: accepts the app's
// socket on 127.0.0.1, speaks its frames (2-byte length, 2-byte cmd, body; written with the app's
// SendBuffer, cmd ids and body layouts of its protocol classes), answers sign-in and relays private
// messages between signed-in clients, keeping them for history, keeps remark names and answers sign-out.
// A friend request is kept until the other user requests back, which accepts it (both are friends,
// the requester is told).
// Start: java -cp <classes> chatserver.ChatServer <port>; the app finds it through the API's
// NS_ser answer ("ip:port"), which the API stand-in's data points at this machine.
package chatserver;

import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConfirmChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConnectProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.HistoryChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.manager.ProtocolManager;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceivAddFriendMessage;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceiveP2P;
import com.zallarix.ccplayer.socket.protocol.friend.request.FriendRequestProtocol;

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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {
    /** The sign-in cmd (LoginProtocol, whose class is package-private). */
    static final int LOGIN = 513;
    /** The sign-out cmd (LogoutProtocol, whose id is package-private). */
    static final int LOGOUT = 0x40b;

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
    /** Open friend requests ("from>to") and friends ("low-high"). */
    private final Set<String> requests = ConcurrentHashMap.newKeySet();
    private final Set<String> friends = ConcurrentHashMap.newKeySet();
    private final Map<String, String> remarks = new ConcurrentHashMap<>();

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

    /** The remark name that uid gave the user other, or null. */
    public String remark(int uid, int other) {
        return remarks.get(uid + ":" + other);
    }

    public boolean requested(int from, int to) {
        return requests.contains(from + ">" + to);
    }

    public boolean areFriends(int a, int b) {
        return friends.contains(Math.min(a, b) + "-" + Math.max(a, b));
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
            } else if (cmd == FriendRequestProtocol.protocolId && uid != 0) {
                int to = b.getInt();
                SendBuffer answer = frame(FriendRequestProtocol.protocolId);
                answer.writeInt(to);
                if (requests.remove(to + ">" + uid)) {
                    // Requested back: accepted, the two are friends (kind 0, added directly).
                    friends.add(Math.min(uid, to) + "-" + Math.max(uid, to));
                    answer.writeByte((byte) 0);
                    Client requester = online.get(to);
                    if (requester != null) {
                        SendBuffer accepted = frame(ReceivAddFriendMessage.protocolId);
                        accepted.writeInt(uid);
                        accepted.writeByte((byte) 0);
                        requester.send(accepted);
                    }
                } else {
                    // Kept for the other to accept (kind 1, sent for validation).
                    requests.add(uid + ">" + to);
                    answer.writeByte((byte) 1);
                }
                answer.writeByte((byte) 0);
                send(answer);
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
            } else if (cmd == ProtocolManager.protocolId && uid != 0) {
                // Session settings: operation 1 is a remark name, answered with code 0 and the name.
                byte operation = b.get();
                int other = b.getInt();
                if (operation == 1) {
                    String remark = readString(b);
                    remarks.put(uid + ":" + other, remark);
                    SendBuffer ok = frame(ProtocolManager.protocolId);
                    ok.writeShort(0);
                    ok.writeByte(operation);
                    ok.writeInt(other);
                    ok.writeUtf8String(remark);
                    send(ok);
                }
            } else if (cmd == LOGOUT && uid != 0) {
                b.get();
                online.remove(b.getInt(), this);
                send(frame(LOGOUT));
            }
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
