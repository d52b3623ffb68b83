// Stand-in for the chat server (the app's socket peer), which can't be had: accepts the app's
// socket on 127.0.0.1, speaks its frames (2-byte length, 2-byte cmd, body; written with the app's
// SendBuffer, cmd ids and body layouts of its protocol classes) and answers each command the app
// sends, from what it kept: sign-in, server time, private messages (confirmed, relayed to the
// signed-in receiver and kept for history), read receipts, history pages, user data of the users it
// knows, remark names and top settings, privacy settings, the push token and sign-out.
// Messages sent to a signed-out user reach them in the offline sync after their next sign-in (the
// latest 18 of each session, one page of the app's, with the session's unread count; the rest stay
// for history).
// A friend request is kept until the other user requests back, which accepts it (both are friends,
// the requester is told); the other user hears of it as a push (action 71), at once or at sign-in.
// Start: java -cp <classes> chatserver.ChatServer <port>; the app finds it through the API's
// NS_ser answer ("ip:port"), which the API stand-in's data points at this machine.
package chatserver;

import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.protocol.PushProtocol;
import com.zallarix.ccplayer.socket.protocol.PushTokenProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ChatStateProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConfirmChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConnectProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.HistoryChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ReadConfirmProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.manager.ProtocolManager;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceivAddFriendMessage;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceiveP2P;
import com.zallarix.ccplayer.socket.protocol.friend.FriendStateProtocol;
import com.zallarix.ccplayer.socket.protocol.friend.request.FriendRequestProtocol;
import com.zallarix.ccplayer.socket.protocol.request.secret.SecretProtocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
    /** The server time cmd (ServerTimeProtocol, whose id is package-private). */
    static final int SERVER_TIME = 1029;
    /** The offline messages of a session that the sync sends: one page of the app's. */
    static final int OFFLINE_PAGE = 18;

    /** One stored private message. */
    public static class Message {
        public int from, to, serverId, time, clientId;
        public byte type;
        public String text;
        public boolean delivered, read;
    }

    private final ServerSocket serverSocket;
    private final Map<Integer, Client> online = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    /** Open friend requests ("from>to"), those the other user was told of, and friends ("low-high"). */
    private final Set<String> requests = ConcurrentHashMap.newKeySet();
    private final Set<String> told = ConcurrentHashMap.newKeySet();
    private final Set<String> friends = ConcurrentHashMap.newKeySet();
    private final Map<String, String> remarks = new ConcurrentHashMap<>();
    /** Top settings ("uid:other"), privacy settings (JSON), push tokens and accounts by uid. */
    private final Map<String, Integer> tops = new ConcurrentHashMap<>();
    private final Map<Integer, String> secrets = new ConcurrentHashMap<>();
    private final Map<Integer, String> pushTokens = new ConcurrentHashMap<>();
    private final Map<Integer, String> accounts = new ConcurrentHashMap<>();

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

        void relay(byte sessionType, Message m) throws IOException {
            SendBuffer relay = frame(ReceiveP2P.protocolId);
            relay.writeByte(sessionType);
            relay.writeInt(m.from);
            relay.writeInt(m.serverId);
            relay.writeInt(m.time);
            relay.writeByte(m.type);
            relay.writeUtf8String(m.text);
            send(relay);
            m.delivered = true;
        }

        /** The offline sync after sign-in: the latest page of the undelivered messages of each session. */
        void sendOfflineSync() throws IOException {
            Map<Integer, List<Message>> bySender = new LinkedHashMap<>();
            for (Message m : messages) {
                if (m.to == uid && !m.delivered) {
                    bySender.computeIfAbsent(m.from, k -> new ArrayList<>()).add(m);
                }
            }
            SendBuffer start = frame(ChatStateProtocol.protocolId);
            start.writeByte((byte) 1);
            send(start);
            for (List<Message> kept : bySender.values()) {
                for (Message m : kept.subList(Math.max(0, kept.size() - OFFLINE_PAGE), kept.size())) {
                    relay((byte) 1, m);
                }
                for (Message m : kept) {
                    m.delivered = true;
                }
            }
            // Its end: the unread count of each of these sessions, the messages it kept included.
            SendBuffer end = frame(ChatStateProtocol.protocolId);
            end.writeByte((byte) 0);
            end.writeShort(bySender.size());
            for (int from : bySender.keySet()) {
                int unread = 0;
                for (Message m : messages) {
                    unread += m.from == from && m.to == uid && !m.read ? 1 : 0;
                }
                end.writeInt(from);
                end.writeInt(unread);
            }
            send(end);
        }

        /** Tells this client that the user from asks to be friends (a push of action 71, the new friends' group). */
        void tellRequest(int from) throws IOException {
            if (!told.add(from + ">" + uid)) {
                return;
            }
            SendBuffer push = frame(PushProtocol.protocolNum);
            push.writeShort(71);
            push.writeShort(1);
            push.writeUtf8String(from + " asks to be your friend");
            push.writeUtf8String("{\"entityId\":" + from + ",\"fromUid\":" + from + "}");
            send(push);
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
                accounts.put(uid, account);
                sendOfflineSync();
                for (String request : requests) {
                    if (request.endsWith(">" + uid)) {
                        tellRequest(Integer.parseInt(request.substring(0, request.indexOf('>'))));
                    }
                }
            } else if (cmd == SERVER_TIME) {
                SendBuffer time = frame(SERVER_TIME);
                time.writeInt(now());
                send(time);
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
                    target.relay(sessionType, m);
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
                    // Kept for the other to accept (kind 1, sent for validation); the other hears of it.
                    requests.add(uid + ">" + to);
                    answer.writeByte((byte) 1);
                    Client other = online.get(to);
                    if (other != null) {
                        other.tellRequest(uid);
                    }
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
                    if (between && (before == 0 || m.time < before)) {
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
                } else {
                    // Operation 2, the top index of the session.
                    tops.put(uid + ":" + other, b.getInt());
                    SendBuffer ok = frame(ProtocolManager.protocolId);
                    ok.writeShort(0);
                    ok.writeByte(operation);
                    ok.writeInt(other);
                    send(ok);
                }
            } else if (cmd == ReadConfirmProtocol.typeId && uid != 0) {
                b.get();
                int other = b.getInt();
                b.getInt();
                int serverId = b.getInt();
                for (Message m : messages) {
                    if (m.from == other && m.to == uid && m.serverId <= serverId) {
                        m.read = true;
                    }
                }
                send(frame(ReadConfirmProtocol.typeId));
            } else if (cmd == FriendStateProtocol.protocolId) {
                // The user data it knows of the asked users: the uid and the account they signed in with.
                int asking = b.getInt();
                int n = b.getShort() & 0xffff;
                StringBuilder users = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    int user = b.getInt();
                    if (accounts.containsKey(user)) {
                        users.append(users.length() == 0 ? "[" : ",").append("{\"uid\":").append(user)
                                .append(",\"acct\":\"").append(accounts.get(user).replace("\"", "")).append("\"}");
                    }
                }
                SendBuffer answer = frame(FriendStateProtocol.protocolId);
                answer.writeInt(asking);
                answer.writeUtf8String(users.length() == 0 ? "" : users + "]");
                send(answer);
            } else if (cmd == SecretProtocol.protocolId && uid != 0) {
                secrets.put(uid, readString(b));
                SendBuffer saved = frame(SecretProtocol.protocolId);
                saved.writeInt(0);
                send(saved);
            } else if (cmd == PushTokenProtocol.protocolNum && uid != 0) {
                b.get();
                byte[] token = new byte[b.getShort() & 0xffff];
                b.get(token);
                pushTokens.put(uid, new String(token, java.nio.charset.Charset.forName("GBK")));
                send(frame(PushTokenProtocol.protocolNum));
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
