package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The headers of an HTTP request or response: names compare without regard to case, a name
 * may hold several values, read back joined by commas.
 */
public class TrueTypeFont
{
    /** Request header names by their index (Cache-Control is 0, Content-Length 11, Content-Type 12). */
    private static final String[] REQUEST_HEADERS = {
        "Cache-Control", "Connection", "Date", "Keep-Alive", "Pragma", "Trailer", "Transfer-Encoding",
        "Upgrade", "Via", "Warning", "Allow", "Content-Length", "Content-Type", "Content-Encoding",
        "Content-Language", "Content-Location", "Content-MD5", "Content-Range", "Expires",
        "Last-Modified", "Accept", "Accept-Charset", "Accept-Encoding", "Accept-Language",
        "Authorization", "Cookie", "Expect", "From", "Host", "If-Match", "If-Modified-Since",
        "If-None-Match", "If-Range", "If-Unmodified-Since", "Max-Forwards", "Proxy-Authorization",
        "Referer", "Range", "Te", "Translate", "User-Agent" };

    /** Lower-cased name to its values, in the order added. */
    private final Map<String, List<String>> entries = new LinkedHashMap<String, List<String>>();
    /** Lower-cased name to the name as first given, for writing the headers out. */
    private final Map<String, String> names = new LinkedHashMap<String, String>();

    /**
     * @param kind the kind of message the headers belong to; lookups do not depend on it
     */
    public TrueTypeFont(int kind)
    {
    }

    /** The values of the header joined by commas, or null when it is absent. */
    public String get(String name)
    {
        List<String> values = this.entries.get(name.toLowerCase(Locale.ROOT));
        return values == null ? null : String.join(",", values);
    }

    /** Adds a header line of the form "Name: value"; a line without a colon is an error. */
    public void addLine(String line)
    {
        int colon = line.indexOf(':');
        if (colon <= 0) {
            throw new ArgumentException("Specified value does not have a ':' separator.", "header");
        }
        add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }

    /** Sets the request header with the given index, replacing its values. */
    public void put(int header, String value)
    {
        String name = REQUEST_HEADERS[header];
        this.entries.remove(name.toLowerCase(Locale.ROOT));
        add(name, value);
    }

    /**
     * The headers as they go on the wire: one "Name: value" line each, ended by CRLF, the values
     * of a name joined by commas.
     */
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : this.entries.entrySet()) {
            text.append(this.names.get(entry.getKey())).append(": ")
                .append(String.join(",", entry.getValue())).append("\r\n");
        }
        return text.toString();
    }

    private void add(String name, String value)
    {
        this.names.putIfAbsent(name.toLowerCase(Locale.ROOT), name);
        this.entries.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new ArrayList<String>()).add(value);
    }
}
