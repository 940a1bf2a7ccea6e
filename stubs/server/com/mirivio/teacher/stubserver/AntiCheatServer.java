package com.mirivio.teacher.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The anti-cheat socket.io server. A player sends "start" with the JSON text {a: its random, b:
 * the user id} when it plays, and "stop" when it pauses. When a player starts, the other players
 * of the same user that are playing get "checkConflict" "true|<device>|<uid>|<random>", naming
 * the device (address) and random of the one that started.
 */
public class AntiCheatServer {

    private final SocketIOServer server;
    private final int port;
    /** The user id of each player that is playing, by session. */
    private final Map<UUID, String> playing = new ConcurrentHashMap<>();

    /** Port 0 takes a free port. */
    public AntiCheatServer(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("start", String.class, (client, data, ack) -> start(client, data));
        server.addEventListener("stop", String.class, (client, data, ack) -> playing.remove(client.getSessionId()));
        server.addDisconnectListener(client -> playing.remove(client.getSessionId()));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private void start(SocketIOClient client, String data) {
        JsonObject start = JsonParser.parseString(data).getAsJsonObject();
        String uid = start.has("b") ? start.get("b").getAsString() : client.getHandshakeData().getSingleUrlParam("b");
        playing.put(client.getSessionId(), uid);
        String conflict = "true|" + client.getHandshakeData().getAddress().getHostString() + "|" + uid + "|"
                + start.get("a").getAsString();
        for (SocketIOClient other : server.getAllClients()) {
            if (!other.getSessionId().equals(client.getSessionId()) && uid.equals(playing.get(other.getSessionId()))) {
                other.sendEvent("checkConflict", conflict);
            }
        }
    }
}
