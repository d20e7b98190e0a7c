/*
 * Represents a node whose text comes from its raw string with backslash escapes resolved, and
 * caches that text on first use. The static helpers cast a tree node to AnimationRenderer and its
 * target to AuthParams, so any other node type throws ClassCastException. The first two
 * constructors copy the given origin into a new ByteSink.Origin, while setOrigin stores the
 * reference it is given.
 */
package app.forms.core.engine.impl.base.css;

import app.forms.engine.impl.base.tree.TreeNode;
import app.forms.core.engine.impl.base.nodes.AnimationRenderer;
import app.forms.core.engine.impl.base.model.BeginPathRecord;
import app.forms.core.engine.impl.base.model.DivideByZeroException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.forms.lib.core.system.text.TextBuilder;

public class AuthParams extends BeginPathRecord {
    // a backslash followed by 1-6 hex digits or line breaks, plus any trailing whitespace
    private static final CssParser escapePattern =
        new CssParser("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*");

    private String cachedText;
    private ByteSink.Origin origin;

    /**
     * Returns the resolved text minus its first character; decodedTextOf below does exactly the
     * same.
     */
    public static String unescapedTextOf(TreeNode q) {
        return StringUtils2.substringFrom(((AuthParams)((AnimationRenderer)q).getTarget()).getText(), 1);
    }
    public static String rawTextOf(TreeNode q) {
        return ((AuthParams)((AnimationRenderer)q).getTarget()).getText();
    }
    public static String decodedTextOf(TreeNode q) {
        return StringUtils2.substringFrom(((AuthParams)((AnimationRenderer)q).getTarget()).getText(), 1);
    }

    public AuthParams(int t, ByteSink.Origin p) {
        super(t);
        this.origin = new ByteSink.Origin(p);
    }
    public AuthParams(int t, ByteSink.Origin p,
                        int o1, int l) {
        super(t);
        this.origin = new ByteSink.Origin(p);
        this.index = o1;
        this.size = l;
    }
    /**
     * Unlike the other two constructors, this one leaves origin null.
     */
    public AuthParams(DivideByZeroException d, int t,
                        int o1, int l, int ti) {
        super(d, t, o1, l, ti);
    }
    
    public ByteSink.Origin getOrigin() {
        return origin;
    }
    public AuthParams setOrigin(ByteSink.Origin o) {
        this.origin = o;
        return this;
    }

    /**
     * The result is cached only once getRaw() is non-null; until then null is returned and the
     * work is retried on the next call.
     */
    public String getText() {
        String res = cachedText;
        if(res==null && getRaw()!=null) {
            String raw = getRaw();
            if(StringUtils2.indexOfChar(raw, '\\') != -1) {
                raw = escapePattern.replaceAll(raw,
                                new EscapeResolver(this));
            }
            // Backslashes the pattern did not match are dropped here, so a raw "\g" becomes "g",
            // because g is not a hex digit.
            if(StringUtils2.indexOfChar(raw, '\\') != -1) {
                raw = StringUtils2.replace(raw, "\\", StringUtils2.EMPTY);
            }
            res = raw;
            cachedText = res;
        }
        return res;
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        sb.appendString("/").appendObject(getOrigin()).appendString("/");
        sb.appendString(super.toString());
        return sb.toString();
    }
}
