package com.mirivio.teacher.video;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;

/**
 * The player's connection to the anti-cheat socket.io server.
 */
public class SocketUtils {

    private static SocketUtils mInstance;

    /**
     * Null until the first init; each init puts a new, unconnected socket here, on a connection
     * of its own (the client would otherwise share one socket per host, with its first query).
     */
    public Socket mSocket;

    public static synchronized SocketUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SocketUtils();
        }
        return mInstance;
    }

    public void init(String url) {
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            mSocket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
