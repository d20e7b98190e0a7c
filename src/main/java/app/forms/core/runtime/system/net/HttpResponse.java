package app.forms.core.runtime.system.net;

import java.util.Map;
import java.util.TreeMap;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * The answer to an HttpRequest (the .NET HttpWebResponse): status code, headers (names compared
 * without case) and the body as a stream.
 */
public class HttpResponse {
    private final int statusCode;
    /**
     * Names are compared without case, so "Content-Type" and "content-type" find the same entry.
     */
    private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final AbstractStream body;

    HttpResponse(int statusCode, Map<String, String> headers, AbstractStream body) {
        this.statusCode = statusCode;
        // The given headers are copied into the case-insensitive map. Names differing only in case
        // end up as one entry, holding the value put last.
        this.headers.putAll(headers);
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The header's value, or null when the response has no such header. */
    public String getHeader(String name) {
        return headers.get(name);
    }

    public AbstractStream getBody() {
        return body;
    }
}
