package app.forms.core.runtime.system.net;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

import java.util.LinkedHashMap;

/**
 * HTTP header names and values (the .NET WebHeaderCollection): a request's headers, and the
 * trailer lines that ChunkedDecoder reads after a chunked body. add appends to a header already
 * set, as HTTP allows.
 */
public class DocumentCatalog extends LinkedHashMap<String, String> {
    public void add(String name, String value) {
        String old = get(name);
        // A repeated name joins values with a bare comma: "a" then "b" gives "a,b". Names are
        // case-sensitive map keys.
        put(name, old == null ? value : old + "," + value);
    }

    /** Adds a header given as one "Name: value" line. */
    public void addTrailerLine(String line) {
        int colon = line.indexOf(':');
        if (colon == -1) {
            throw new ArgumentException("no colon found", "header");
        }
        // Splits at the first colon, so "Host: x:80" gives name "Host" and value "x:80".
        add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }
}
