package net.lannetec.yahtzee.server.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.badlogic.gdx.Gdx;

import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GamePrefs;

/**
 * Sends the server requests. Each request's JSON is posted on a background thread, and the reply
 * reaches its listener on the game's frame thread. A reply is a JSON object whose "status" is "ok"
 * or "fail", with an optional "message" and the request's fields at the top level. The system
 * property yahtzee.server (like http://127.0.0.1:PORT) replaces the scheme, host and port of
 * every URL requested.
 */
public class HttpClient {
    /** Where the requests that name their action in "action" go. */
    private static final String API_URL = "http://game-server.example/api/v1/game_y.php";
    /** A keep-alive ping waits for the one before it. */
    private static volatile boolean keepAliveBusy;

    public enum ResponseStatus {
        VALID_SUCCESS, VALID_FAIL, INTERNET_ERROR
    }

    /** One reply. json, data and body are the same reply object under the names callers use. */
    public static class Response {
        public ResponseStatus status;
        public String message;
        public org.json.JSONObject json;
        public org.json.JSONObject data;
        public org.json.JSONObject body;

        Response(ResponseStatus status, String message, org.json.JSONObject json) {
            this.status = status;
            this.message = message;
            this.json = this.data = this.body = json;
        }
    }

    public interface ResponseListener {
        void onResponse(Response r);
    }

    public interface ImageCallback {
        void onLoaded(com.badlogic.gdx.graphics.g2d.Sprite region);
    }

    public static void send(ResponseListener listener, org.json.JSONObject params) {
        send(API_URL, listener, params);
    }

    public static void sendRequest(String url, ResponseListener listener, org.json.JSONObject params) {
        send(url, listener, params);
    }

    /**
     * The user's ids go with every request, so the server knows who asks without a session. A
     * null listener is not called.
     */
    public static void send(final String url, final ResponseListener listener, org.json.JSONObject params) {
        try {
            if (params.isNull("internal_id")) {
                params.put("internal_id", GamePrefs.getString("internalID"));
            }
            params.put("dev_id", GamePrefs.getString("devID"));
            params.put("fb_id", GamePrefs.getString("fb_id"));
        } catch (org.json.JSONException e) {

        }
        final String text = params.toString();
        new Thread() {
            @Override
            public void run() {
                deliver(listener, toResponse(request(url, text)));
            }
        }.start();
    }

    /** An OK answer from url counts as VALID_SUCCESS, none as INTERNET_ERROR; no reply is read. */
    public static void keepAlive(final String url, final ResponseListener listener) {
        if (keepAliveBusy) {
            return;
        }
        keepAliveBusy = true;
        new Thread() {
            @Override
            public void run() {
                byte[] reply = request(url, null);
                keepAliveBusy = false;
                if (reply == null) {
                    deliver(listener, failure(0));
                } else {
                    deliver(listener, new Response(ResponseStatus.VALID_SUCCESS, "", new org.json.JSONObject()));
                }
            }
        }.start();
    }

    /**
     * The image at url comes back as a width x height region that owns its texture (the host
     * draws nothing, so the bytes are not decoded); an empty or failed download gives null.
     */
    public static void loadImage(final String url, final float width, final float height, final ImageCallback callback) {
        new Thread() {
            @Override
            public void run() {
                final byte[] bytes = request(url, null);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(bytes == null || bytes.length == 0 ? null
                                : new com.badlogic.gdx.graphics.g2d.Sprite(new com.badlogic.gdx.graphics.Texture((int) width, (int) height, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888)));
                    }
                });
            }
        }.start();
    }

    /** Reversible: Base64 (URL-safe, no padding) of the UTF-8 bytes. */
    public static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Text that is not encode's output decodes to "". */
    public static String decode(String text) {
        try {
            return new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String urlEncode(String text) {
        return encode(text);
    }

    public static String encodeParam(String text) {
        return encode(text);
    }

    /** Resource strings are kept as they are. */
    public static String transform(String text) {
        return text;
    }

    private static void deliver(final ResponseListener listener, final Response response) {
        if (listener != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(response);
                }
            });
        }
    }

    private static Response toResponse(byte[] reply) {
        if (reply == null) {
            return failure(0);
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(new String(reply, StandardCharsets.UTF_8));
            boolean ok = !json.isNull("status") && json.getString("status").equals("ok");
            String message = json.isNull("message") ? "" : json.getString("message");
            if (!ok && message.isEmpty()) {
                message = LocalizedTexts.pickAt(LocalizedTexts.networkErrors, 1);
            }
            return new Response(ok ? ResponseStatus.VALID_SUCCESS : ResponseStatus.VALID_FAIL, message, json);
        } catch (org.json.JSONException e) {
            return failure(1);
        }
    }

    /** No usable answer: message 0 says to check the connection, 1 that something went wrong. */
    private static Response failure(int message) {
        return new Response(ResponseStatus.INTERNET_ERROR, LocalizedTexts.pickAt(LocalizedTexts.networkErrors, message), new org.json.JSONObject());
    }

    /** Posts text, or GETs when it is null; the answer's bytes, or null on any failure. */
    private static byte[] request(String url, String text) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (text != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            byte[] bytes = in.readAllBytes();
            in.close();
            connection.disconnect();
            return bytes;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** With yahtzee.server set, url keeps only its path and query. */
    public static String redirect(String url) {
        String server = System.getProperty("yahtzee.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
