package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Convert;

/**
 * xs:base64Binary: the parsed value is the decoded bytes; its length is the byte count.
 */
final class Base64BinaryDatatype extends StringDatatype {
    Base64BinaryDatatype() {
        whitespaceMode = 2;
    }

    @Override
    public int getTypeCode() {
        return 27;
    }

    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return Convert.fromBase64String(normalize(value));
    }

    /**
     * Counts the bytes the text decodes to without decoding it: every four data characters give
     * three bytes, and one or two '=' at the end give two or one byte less. -1 for text that is
     * not base64.
     */
    @Override
    int lengthOf(String value) {
        int data = 0;
        int pad = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                continue;
            }
            if (c == '=') {
                // '=' is only valid once the last group has two or three data characters, so "Q="
                // or "=" gives -1.
                if (data % 4 < 2) {
                    return -1;
                }
                pad++;
            } else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/') {
                // A data character after '=' is invalid.
                if (pad > 0) {
                    return -1;
                }
                data++;
            } else {
                return -1;
            }
        }
        if (pad > 2) {
            return -1;
        }
        // Worked numbers: "QUJD" (4 data) gives 3; "QUI=" (3 data, 1 pad) gives 0 + 2 = 2; "QQ=="
        // (2 data, 2 pad) gives 1.
        int bytes = (data / 4) * 3;
        if (pad > 0) {
            bytes += 3 - pad;
        }
        return bytes;
    }
}
