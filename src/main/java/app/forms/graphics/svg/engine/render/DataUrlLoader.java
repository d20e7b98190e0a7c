/*
 * Turns a resource path into raw bytes wrapped in a Packet. loadResource picks one of three
 * routes. Base64 data URLs are decoded through a regex. Other data URLs are percent-decoded after
 * the first comma. Anything else is read from an absolute non-file URL or from the local file
 * system. readFully drains a stream in chunks, and the URL route uses it. A null or empty path
 * gives a Packet holding null.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.port.system.core.io.FileChecker;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.lib.core.document.runtime.system.regex.RegexMatcher;
import app.forms.core.runtime.model.base.types.Packet;
import app.forms.core.runtime.model.base.types.TextValue;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DataUrlLoader implements TransformSource {

    /**
     * Only IOException is caught and rethrown unchecked, so loadResource declares no checked
     * exception; the finally still disposes the stream when reading fails.
     */
    private static ByteArraySource decodeStream(final Uri2 source) {
        // Fetched through the platform's URL handlers, as ImageStamp fetches its images.
        try {
            final AbstractStream stream = AbstractStream.fromInputStream(
                    new BufferedInputStream(new URL(source.getOriginalString()).openStream()));
            try {
                return new ByteArraySource(readFully(stream));
            } finally {
                stream.dispose();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static byte[] decodePercent(final String text) {
        final byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i++) {
            int hi = -1;
            int lo = -1;
            // A '%' is decoded only when two bytes follow it and both are hex digits; otherwise it
            // is copied as is, so "%zz" and a trailing "%4" stay literal.
            if (raw[i] == '%' && i + 2 < raw.length) {
                hi = Character.digit(raw[i + 1], 16);
                lo = Character.digit(raw[i + 2], 16);
            }
            if (hi >= 0 && lo >= 0) {
                // Combines the two hex digits into one byte, e.g. "%4F" gives 4 << 4 | 15 = 79.
                out.write((hi << 4) | lo);
                i += 2;
            } else {
                out.write(raw[i]);
            }
        }
        return out.toByteArray();
    }

    public static byte[] readFully(final AbstractStream stream) {
        byte[] buffer = new byte[4096];
        ByteArraySource outputStream = new ByteArraySource();
        try {
            int bytesRead;
            // Reading stops at the first count that is zero or negative, not only at -1.
            while ((bytesRead = stream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return outputStream.toByteArray();
        } finally {
            outputStream.dispose();
        }
    }

    @Override
    public Packet loadResource(Object parent, TextValue resourcePath) {
        if (resourcePath.getText() != null && resourcePath.getText().length() != 0) {

            final String imagePath = resourcePath.getText();

            RegexMatcher regexMatcher;
            byte[] data;

            // data URLs are decoded inline; everything else is loaded through its URI
            final boolean dataUrl = StringUtils2.startsWith(StringUtils2.trimChars(imagePath, ' ', '\t'), "data:");
            // Searches the untrimmed path, while the data: test above ignores leading spaces and
            // tabs.
            final int comma = imagePath.indexOf(',');
            if (dataUrl
                    && (regexMatcher = new CssParser("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)", 66).match(imagePath)).isFound()) {
                data = ByteStream.decodeBase64(regexMatcher.getGroups().getGroup(3).getText());
            } else if (dataUrl && comma >= 0) {
                data = decodePercent(imagePath.substring(comma + 1));
            } else {

                final Uri2 URI = new Uri2(imagePath, 0);
                if (URI.isAbsolute() && !URI.isFileScheme()) {
                    data = decodeStream(URI).toByteArray();
                } else {
                    // File URIs are read from their local path, and relative paths are passed on
                    // unchanged.
                    data = FileChecker.readBytes(URI.isAbsolute() ? URI.getLocalPath() : URI.getOriginalString());
                }
            }

            return new Packet(data);
        } else {
            return new Packet(null);
        }
    }
}
