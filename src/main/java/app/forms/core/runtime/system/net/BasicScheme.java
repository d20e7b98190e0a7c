/*
 * Builds a Basic authorization header for an HttpRequest from the credentials looked up for its
 * key. The user name, with an optional domain prefix, is joined to the password by a colon. The
 * text is turned into one byte per character and Base64-encoded after the word Basic.
 * createForRequest builds the header directly, while createFromChallenge first checks that the
 * challenge names the basic scheme; both yield null when no header can be built.
 */
package app.forms.core.runtime.system.net;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
final class BasicScheme implements BitmapUtil  {

    /**
     * Fills the array from the last index down to 0, and each char gives exactly one byte, so the
     * array length equals the string length.
     */
    private static byte[] toBytes(String string) {
        int len = string.length();
        byte[] data = new byte[len];
        while(--len >= 0) {
            data[len] = Conversions.toByte(string.charAt(len), 4);
        }
        return data;
    }

    private static HeaderElement buildAuthorization(ProxyRegistry exec, GlyphNames creds) {
        HttpRequest req = Conversions.castNullable(exec, HttpRequest.class);
        // An exec that is not an HttpRequest casts to null, so it yields no header, just as
        // missing credentials do.
        if(req == null || creds == null) {
            return null;
        }
        Credentials details = creds.getCredentialsFor(req.getKey(), "basic");
        if(details == null) {
            return null;
        }
        String username = details.getUsername();
        if(username == null || "".equals(username)) {
            return null;
        }
        String password = details.getPassword();
        String domain = details.getDomain();
        // the user name is qualified with the domain when one is given
        String cache = domain != null && !"".equals(domain) && !"".equals(StringUtils2.trimWhitespace(domain))?StringUtils2.concatAll(domain, "\\", username, ":", password):StringUtils2.concatAll(username, ":", password);
        byte[] data = toBytes(cache);
        cache = ByteStream.toBase64String(data);
        String result = StringUtils2.concatAll("Basic ", cache);
        return new HeaderElement(result);
    }

    @Override
    public final HeaderElement createForRequest(ProxyRegistry exec, GlyphNames creds) {
        return buildAuthorization(exec, creds);
    }

    @Override
    public final HeaderElement createFromChallenge(String scheme, ProxyRegistry exec, GlyphNames creds) {
        if(creds == null || scheme == null) {
            return null;
        }
        scheme = StringUtils2.trimWhitespace(scheme);
        scheme = StringUtils2.toLower(scheme);
        // A challenge such as " Basic realm=x " becomes "basic realm=x", which contains basic, so
        // a header is built; a challenge without basic gives null.
        return StringUtils2.indexOfComparison(scheme, "basic", (short) 4) == -1?null:buildAuthorization(exec, creds);
    }

    @Override
    public final String getName() {
        return "Basic";
    }
}
