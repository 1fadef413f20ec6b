package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The room socket the app opens on entering a room (AvRoomDataManager.initSocket, socket.io-client
 * 1.0.1): a socket.io server (netty-socketio) on its own loopback port, one per Store. A client
 * connects with ?uid=&ticket=&roomUid=; a ticket the store did not issue to that uid is refused.
 * Each client joins the socket room of its roomUid, and {@link #push} sends an event
 * (room_pk_data, room_hour_rank_refresh, room_rank_event) to everyone in that room.
 * The app is pointed at it with -Dapp.socket=URL (see {@link #url}).
 */
public final class RoomSocket {

    private static final Map<Store, RoomSocket> SOCKETS = new ConcurrentHashMap<>();

    private final SocketIOServer server;
    private final int port;

    private RoomSocket(Store store, int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAuthorizationListener(data -> {
            Long uid = store.uidOfTicket(data.getSingleUrlParam("ticket"));
            return uid != null && String.valueOf(uid).equals(data.getSingleUrlParam("uid"));
        });
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            HandshakeData data = client.getHandshakeData();
            client.joinRoom(roomName(data.getSingleUrlParam("roomUid")));
        });
        try {
            server.start();
        } catch (Exception e) {
            server.stop();
            throw e;
        }
    }

    /** Starts the store's socket server on a free port (once). */
    static void start(Store store) {
        SOCKETS.computeIfAbsent(store, s -> {
            RoomSocket socket = null;
            for (int tries = 1; socket == null; tries++) {
                try {
                    socket = new RoomSocket(s, freePort());
                } catch (Exception e) {
                    // another process took the free port before the bind
                    if (tries == 5) {
                        throw e;
                    }
                }
            }
            Runtime.getRuntime().addShutdownHook(new Thread(socket.server::stop));
            System.out.println("room socket.io on " + socket.url() + " — start the app with -Dapp.socket=" + socket.url());
            return socket;
        });
    }

    /** The address of the store's socket server, e.g. http://127.0.0.1:PORT. */
    public static String url(Store store) {
        return SOCKETS.get(store).url();
    }

    private String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Sends the event with its data (a JSON string) to every client in the room. */
    static void push(Store store, long roomUid, String event, String data) {
        RoomSocket socket = SOCKETS.get(store);
        if (socket != null) {
            socket.server.getRoomOperations(roomName(String.valueOf(roomUid))).sendEvent(event, data);
        }
    }

    /** Clients connected to the room now. */
    public static int clients(Store store, long roomUid) {
        RoomSocket socket = SOCKETS.get(store);
        return socket == null ? 0 : socket.server.getRoomOperations(roomName(String.valueOf(roomUid))).getClients().size();
    }

    private static String roomName(String roomUid) {
        return "room-" + roomUid;
    }

    private static int freePort() {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
