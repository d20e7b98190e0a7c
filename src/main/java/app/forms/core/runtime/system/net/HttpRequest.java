package app.forms.core.runtime.system.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.runtime.core.system.serialization.Bundle2;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * An HTTP or HTTPS request for one address (the .NET HttpWebRequest), made by
 * ProxyRegistry.fromUri for the "http" and "https" schemes: method, headers, timeout and a body
 * written to getOutputStream. send makes the exchange through java.net.HttpURLConnection and
 * returns the status, headers and body.
 */
public class HttpRequest extends ProxyRegistry {
    private final Uri2 uri;
    private final DocumentCatalog headers = new DocumentCatalog();
    private String method = "GET";
    /**
     * 100000 ms is 100 seconds, used for both the connect and the read timeout.
     */
    private int timeout = 100000;
    /**
     * Nothing in this class changes it, so every request sends "Connection: keep-alive".
     */
    private boolean keepAlive = true;
    private GlyphNames credentials;
    private ByteArraySource body;
    private ProxyConnection connection;

    HttpRequest(Uri2 uri) {
        this.uri = uri;
    }

    /** The address the request is for. */
    public Uri2 getKey() {
        return uri;
    }

    public String getHost() {
        return uri.getHost();
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String value) {
        method = value;
    }

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int value) {
        timeout = value;
    }

    public void setContentType(String value) {
        // put replaces an earlier Content-Type; DocumentCatalog.add would append instead.
        headers.put("Content-Type", value);
    }

    public void setAccept(String value) {
        headers.put("Accept", value);
    }

    public void setUserAgent(String value) {
        headers.put("User-Agent", value);
    }

    public DocumentCatalog getHeaders() {
        return headers;
    }

    /** Whether the connection is kept open for further requests. */
    public boolean isPersistent() {
        return keepAlive;
    }

    /** Sets the credentials offered to the server. */
    @Override
    public void connect(GlyphNames callback) {
        credentials = callback;
    }

    public GlyphNames getServerCredentials() {
        return credentials;
    }

    /** No proxy is set on the request itself, so it goes straight to the host. */
    @Override
    public TileConfig getProxy() {
        return null;
    }

    /** Saves the request's address, method, timeout, keep-alive flag and headers. */
    @Override
    public void onChanged(Bundle2 bundle, StateBox state) {
        bundle.putObject("requestUri", uri.toString());
        bundle.putObject("method", method);
        bundle.putInt("timeout", timeout);
        bundle.putBoolean("keepAlive", keepAlive);
        // A copy, so later header changes do not alter the saved state.
        bundle.putObject("headers", new LinkedHashMap<String, String>(headers));
    }

    /** The service point (connection limits and idle time) for this request's address. */
    public ProxyConnection getConnection() {
        if (connection == null) {
            // Made on the first call and kept for the life of this request.
            connection = new ProxyConnection(uri, 2, 100000);
        }
        return connection;
    }

    /** The request body; what is written is sent by send. */
    public AbstractStream getOutputStream() {
        // Only the exact strings "GET" and "HEAD" are refused.
        if ("GET".equals(method) || "HEAD".equals(method)) {
            throw new IllegalStateException("Cannot send a content-body with this verb-type.");
        }
        if (body == null) {
            // The same buffer is returned on every call, so writes accumulate into one body.
            body = new ByteArraySource();
        }
        return body;
    }

    /** Sends the request and reads the whole response; an error status still gives a response. */
    public HttpResponse send() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(uri.toString()).openConnection();
            http.setRequestMethod(method);
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            // Set before the request's own headers, so a "Connection" entry in headers overrides
            // it.
            http.setRequestProperty("Connection", keepAlive ? "keep-alive" : "close");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                http.setRequestProperty(header.getKey(), header.getValue());
            }
            // With no getOutputStream call, no body is sent, whatever the method.
            if (body != null) {
                byte[] data = body.toByteArray();
                http.setDoOutput(true);
                // The length comes from the buffered body at send time; bytes written after send
                // are not sent.
                http.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(data);
                }
            }
            int status = http.getResponseCode();
            Map<String, String> received = new LinkedHashMap<String, String>();
            for (Map.Entry<String, List<String>> header : http.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; it is left out.
                if (header.getKey() != null) {
                    // A header received several times becomes one comma-joined value.
                    received.put(header.getKey(), String.join(",", header.getValue()));
                }
            }
            // A status of 400 or more reads the error stream, so it yields a response instead of
            // an IOException. That stream can be null when there is no body.
            InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(content);
                }
            }
            http.disconnect();
            return new HttpResponse(status, received, new ByteArraySource(content.toByteArray()));
        } catch (IOException e) {
            // Connect failures and timeouts reach callers as UncheckedIOException.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
