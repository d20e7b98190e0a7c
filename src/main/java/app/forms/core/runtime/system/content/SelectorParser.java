/*
 * Reads nested lists, dictionaries and scalar values from a token stream supplied by a ByteReader,
 * and provides static helpers that copy, merge and walk such trees. An instance's parse calls
 * parseValue. That method pulls tokens through nextToken and recurses for each nested list or
 * dictionary. End and key tokens are handed back as PsToken objects, so the enclosing loop decides
 * what they mean. The static select walks a tree one path segment at a time: ".key" enters a map,
 * "[n]" enters a list, and a final "$" decodes a byte array using its byte order mark. merge and
 * deepCopy build new trees from existing ones.
 */
package app.forms.core.runtime.system.content;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.lib.core.document.runtime.system.regex.MatchGroups;
import app.lib.core.document.runtime.system.regex.RegexMatcher;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.pdf.engine.core.parsing.ParseContextException;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

public class SelectorParser {
    /**
     * Matches a bracketed run of decimal digits at the very start of a selector, such as "[3]" in
     * "[3].name", and names the captured digits index.
     */
    private static final CssParser indexPattern;
    /**
     * Matches an optional leading dot and then one or more characters other than dot, brackets, @
     * and $. For ".font[0]" this captures "font" with a match length of 5.
     */
    private static final CssParser keyPattern;

    static {
        indexPattern = new CssParser("^\\[(?<index>\\d+)\\]", 66);
        keyPattern = new CssParser("^\\.?(?<key>[^\\.\\[\\]\\@\\$]+)", 66);
    }

    /**
     * Handed to PsToken.parse on every nextToken call; the parser keeps no other position state of
     * its own.
     */
    private ByteReader reader;

    public SelectorParser(ByteReader _reader) {
        reader = _reader;
    }

    /**
     * Returns a deep copy of object with other's entries laid over it. When other's value is a map
     * and the key already exists, the two are merged recursively; otherwise other's value is
     * deep-copied in, replacing any existing entry. Example: merging {a:{x:1,y:2}} with
     * {a:{y:3},b:4} gives {a:{x:1,y:3},b:4}. Neither input is changed, and both must be ObjectMap
     * instances for the casts to succeed.
     */
    public static ObjectMap<String, Object> merge(Object object, Object other) {
        ObjectMap<String, Object> result = (ObjectMap)deepCopy(object);
        ObjectMap<String, Object> _other = (ObjectMap)other;
        ObjectMap.MapIterator iterator = _other.iterator();
        try {
            while (iterator.hasNext()) {
                Entry<String, Object> pair = (Entry<String, Object>) iterator.next();
                if (Conversions.isInstanceOf(pair.getValue(), ObjectMap.class) && result.containsKey(pair.getKey()))
                    result.put(pair.getKey(), merge(result.get(pair.getKey()), _other.get(pair.getKey())));
                else result.put(pair.getKey(), deepCopy(_other.get(pair.getKey())));
            }
        } finally {
            // The iterator is disposed only if it implements Disposable2, and this runs even when
            // the loop throws.
            if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        return result;
    }

    /**
     * These typed wrappers cast whatever select returns, so a node of another type raises
     * ClassCastException.
     */
    public static ObjectMap<String, Object> selectMap(Object root, String selector) {
        return (ObjectMap) select(root, selector);
    }

    public static ResizableList<Object> selectList(Object root, String selector) {
        return (ResizableList) select(root, selector);
    }

    public static String selectString(Object root, String selector) {
        return (String)select(root, selector);
    }

    /**
     * Consumes the selector from the left. Each step matches one segment, moves root to the child
     * that segment names, and drops the matched text, until nothing is left. Trace for
     * ".fonts[1].name": the key "fonts" picks a map entry, "[1]" picks the second list element,
     * and "name" picks that entry. A null or empty selector returns root unchanged.
     */
    public static Object select(Object root, String selector) {
        while (!StringUtils2.isNullOrEmpty(selector)){
            // Key segment, e.g. ".key"
            RegexMatcher match = keyPattern.match(selector);
            // A key segment is tried before an index segment, so "[0]" reaches the index branch
            // only because brackets can't start a key match.
            if (match != null && match.isFound()) {
                ObjectMap<String, Object> tmp = (ObjectMap) root;
                MatchGroups gcol = match.getGroups();
                boolean found = false;
                // Each captured group's text is tried as a key in group order, and the first one
                // the map contains is taken.
                for (int i = 0, n = gcol.groupCount(); i < n; ++i) {
                    String group = gcol.getGroup(i).getText();
                    if (tmp.containsKey(group)) {
                        root = tmp.get(group);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // No group names an existing key; fall back to the first value
                    root = tmp.values().iterator().next();
                }
            } else {
                match = indexPattern.match(selector);
                if (match != null && match.isFound()) {
                    // Parses the captured index text using the current format symbols.
                    int index = IntConversions.parseIntAt(
                            match.getGroups().getGroup(0).getText(),
                            7,
                            FormatSymbols.current());
                    // The parsed index is passed straight to get with no range check here.
                    ResizableList<Object> tmp = (ResizableList<Object>)root;
                    root = tmp.get(index);
                } else if (StringUtils2.equalsSafe(selector, "$")) {
                    byte[] bytes = Conversions.cast(root, byte[].class);
                    Encoding enc = null;
                    // The array must hold at least two bytes, because both are read before any
                    // length check.
                    if ((bytes[0]&0xFF) == 0xFE &&
                        (bytes[1]&0xFF) == 0xFF) {
                        // Big Endian Unicode
                        enc = Encoding.getBigEndianUnicodeEncoding();
                    } else if (
                        (bytes[0]&0xFF) == 0xFF &&
                        (bytes[1]&0xFF) == 0xFE) {
                        // Normal Unicode
                        enc = Encoding.getUnicodeEncoding();
                    } else {
                        // With no mark, the whole array is decoded big-endian for the message, so
                        // the raw content shows in the error.
                        throw new ManagedException(StringUtils2.concatAll(
                                "Failed to find Byte Order mark in string! :",
                                Encoding.getBigEndianUnicodeEncoding().decodeBytes(bytes, 0, bytes.length)));
                    }
                    // The two mark bytes are skipped. For the bytes FF FE 41 00, decoding starts
                    // at offset 2 with length 2.
                    return enc.decodeBytes(bytes, 2, bytes.length-2);
                } else {
                    // Any other leading text ends here. For example, "@x" matches neither pattern,
                    // because @ is excluded from keys, and it is not "$".
                    throw new ManagedException(StringUtils2.concatAll(
                            "What does this selector mean? ", selector));
                }
            }

            // Removes exactly the characters the match consumed, so ".a[2]" becomes "[2]" for the
            // next pass.
            selector = StringUtils2.substringFrom(selector, match.matchLength());
        }
        return root;
    }

    /**
     * Recursively rebuilds lists and maps so the result holds new containers. Double, String,
     * Integer and Boolean values are returned as the same instance, and byte arrays go through
     * Conversions.cast. Any other type throws, and that includes a StringLiteral stored by
     * parseValue.
     */
    public static Object deepCopy(Object object) {
        Class<?> type = byte[].class;

        if (Conversions.isInstanceOf(object, Double.class) ||
            Conversions.isInstanceOf(object, String.class) ||
            Conversions.isInstanceOf(object, Integer.class) ||
            Conversions.isInstanceOf(object, Boolean.class)) {
            return object;
        } else if (Conversions.isInstanceOf(object, type)) {
            return Conversions.cast(object, type);
        } // end if

        if (Conversions.isInstanceOf(object, ResizableList.class)) {
            ResizableList<Object> tmp = (ResizableList<Object>)object;
            // The copy is presized to the source size, and elements are appended in iteration
            // order.
            ResizableList<Object> result = new ResizableList<>(tmp.size());
            ResizableList.Enumerator<Object> enumerator = tmp.iterator();
            try {
                while (enumerator.hasNext()) {
                    result.addItem(deepCopy(enumerator.next()));
                }
            } finally {
                if (Conversions.isInstanceOf(enumerator, Disposable2.class)) {
                    enumerator.dispose();
                }
            }
            return result;
        } else if (Conversions.isInstanceOf(object, ObjectMap.class)) {
            ObjectMap<String, Object> tmp = (ObjectMap<String, Object>)object;
            // Keys are reused as they are. Each value is copied by the same recursion as the list
            // branch.
            ObjectMap<String, Object> result = new ObjectMap<>(tmp.size());
            ObjectMap.MapIterator enumerator = tmp.iterator();
            try {
                while (enumerator.hasNext()) {
                    Entry<String, Object> kv = (Entry<String, Object>) enumerator.next();
                    result.addItem(kv.getKey(), deepCopy(kv.getValue()));
                }
            } finally {
                if (Conversions.isInstanceOf(enumerator, Disposable2.class)) {
                    enumerator.dispose();
                }
            }
            return result;
        } else {
            throw new ManagedException(StringUtils2.concatObjects(
                    "Unknown object type ", object));
        }
    }

    /**
     * Reads one value. A scalar returns its value, and a list or dictionary start recurses until
     * the matching end token. Kind 2, 4 and 5 tokens come back as the PsToken itself, so callers
     * can tell a terminator or key from data. Any other kind throws.
     */
    private Object parseValue() {
        PsToken token = nextToken();
        if (token.isScalar()) {
            return token.getValue();
        } else if (token.getKind() == 1) { // array start
            ResizableList<Object> list = new ResizableList<>();
            while (true) {
                Object tmp = parseValue();
                // A PsToken reaching this point is an end or key token. Only kind 2 closes the
                // list, so a stray dictionary end or key inside a list throws. Tokens of kinds 1,
                // scalar, scalar, 2 give a two-element list.
                if (Conversions.isInstanceOf(tmp, PsToken.class)){
                    PsToken x = (PsToken)tmp;
                    if (x.getKind() == 2) { // array end
                        break;
                    }
                    throw new ParseContextException(StringUtils2.concatObjects(
                            "Unexpected token ", tmp, " in list"));
                } // end if
                list.addItem(tmp);
            } // end loop
            return list;
        } else if (token.getKind() == 3) { // dictionary start
            ObjectMap<String, Object> dict = new ObjectMap<>();
            while (true){
                PsToken tmp0 = nextToken();
                if (tmp0.getKind() == 4) break; // dictionary end
                // Every entry must start with a key token. Anything else apart from kind 4 is
                // rejected below.
                if (tmp0.getKind() == 5) { // key such as /key
                    Object val = parseValue();
                    if (Conversions.isInstanceOf(val, PsToken.class)){
                        PsToken val1 = (PsToken)val;
                        // A key followed directly by another key token stores the second key's
                        // text wrapped in a StringLiteral. This keeps it apart from an ordinary
                        // string value.
                        if (val1.getKind() == 5) {
                            val = val1.getValue();
                            dict.addItem((String)tmp0.getValue(), new StringLiteral((String)val));
                            continue;
                        }
                    } // end if
                    // At this point the token can only be a list or dictionary end, and neither
                    // can stand as a value.
                    if (Conversions.isInstanceOf(val, PsToken.class)) {
                        throw new ParseContextException(StringUtils2.concatObjects(
                                "Unexpected token ", val, " in dict! Expected value."));
                    }
                    dict.addItem((String)tmp0.getValue(), val);
                } else {
                    throw new ParseContextException(StringUtils2.concatObjects(
                            "Unexpected token ", tmp0, " in dictionary, expected a dictionary key like /key"
                    ));
                } // end if
            } // end loop
            return dict;
        } else if (token.getKind() == 2 || token.getKind() == 4) {
            return token;
        } else if (token.getKind() == 5) {
            return token;
        } else {
            throw new ParseContextException("Unexpected token " + token);
        } // end if
    }

    /**
     * Every token that parseValue sees passes through this loop, so runs of kind 6 tokens are all
     * dropped before a value is read.
     */
    private PsToken nextToken(){
        PsToken token;
        // Tokens of kind 6 are skipped
        do {
            token = PsToken.parse(reader);
        } while(token.getKind() == 6);
        return token;
    }

    /**
     * Reads one top-level value from the reader's current position. A bare end or key token at top
     * level is returned as a PsToken, not rejected.
     */
    public Object parse() {
        return parseValue();
    }
}
