/*
 * Mutable holder for a parsed XML node's state: lexical name, value, line, a specified flag,
 * naming parts and parse info. pushState copies name, value, line and flag into a SavedState and
 * raises depth. popState takes the entry below depth back out, so each pop needs an earlier push.
 * Every string setter turns null into StringUtils2.EMPTY, so getName and getValue never return
 * null.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

import app.forms.core.internal.platform.system.io.TextSource;
import app.forms.runtime.compat.system.text.Encoding;

public class ElementState {

    /**
     * Number of saved levels in use. It can be less than stack.size(), because popped entries stay
     * in the list for reuse.
     */
    private int depth;

    private String name = StringUtils2.EMPTY;

    private int line;

    private boolean specified;

    private String prefix = StringUtils2.EMPTY;

    private String namespace = StringUtils2.EMPTY;

    private String localName = StringUtils2.EMPTY;

    private String uri = StringUtils2.EMPTY;

    private ContextNode parentNode;

    private ParseContext elementInfo;

    private TextTransform context;

    private String value = StringUtils2.EMPTY;

    private NodeList2 stack;

    private Encoding resolver;

    ElementState(TextTransform context, ContextNode parent,
                 ParseContext info, String lexicalName, String value,
                 int line, Encoding resolver) {

        this.parentNode = parent;
        // An explicit name table wins. With none, the parent's name table is used, and with
        // neither the context stays null.
        this.context = (context != null)? context :
            (parent != null)? parent.getNameTable() : null;
        // Naming parts are taken from info only when it is given; otherwise they keep their empty
        // defaults.
        if (info != null) {
            this.setPrefix(info.getElementName());
            this.setLocalName(info.getLocalName());
            this.setUri(info.getNamespaceUri());
            this.setNamespace(info.getComponentData());
            this.elementInfo = info;
        }
        this.resolver = resolver;
        this.setName(lexicalName);
        this.setValue(value);
        this.line = line;
        // Each instance starts with its own empty save stack, so depth 0 matches an empty list.
        stack = new NodeList2();
    }

    public ElementState(TextTransform context, ContextNode parent,
                 String value,
                 int line) {

        // Delegates to the ten-argument constructor with no document type, lexical name or
        // resolver. Only value and line are set beyond context and parent.
        this( context, parent, null, null,  null, null, null, value,
                line, null);

    }

    public ElementState(TextTransform context, ContextNode parent,
                 String pattern, String prefix,
                 String localName, String namespace,
                 String lexicalName, String value, int line,
                 Encoding resolver) {

        // The document type is given by its name (pattern), public id (prefix), system id
        // (localName) and internal subset (namespace). This port has no DTD parser, so no
        // declarations are read from them: they are kept as given, and element info stays null.
        this( context, parent, null, lexicalName, value, line, resolver);
        // A null pattern, or one equal to StringUtils2.EMPTY, skips these assignments and leaves
        // the naming parts from the delegated constructor.
        if (pattern != null && !StringUtils2.equalsSafe(pattern, StringUtils2.EMPTY)) {
            this.setPrefix(pattern);
            this.setLocalName(prefix);
            this.setUri(localName);
            this.setNamespace(namespace);
        }
    }

    // Snapshot of name, value, line and flag kept per nesting level.
    static final class SavedState {

        public String name;

        public String value;

        public int line;

        public boolean specified;

        private SavedState() {
        }
    }

    final ParseContext getElementInfo() {

        return elementInfo;
    }

    public TextTransform getContext() {

        return context;
    }

    /**
     * Example: after two pushes depth is 2, and one pop reads entry 1, restores its four values
     * and leaves depth at 1. At depth 0 it throws PositionalException and changes nothing.
     */
    final void popState() {

        if (depth == 0) {
            throw new PositionalException("Unexpected end of element scope.");
        }

        SavedState state = (SavedState)stack.get(--depth);
        this.name = state.name;
        this.value = state.value;
        this.line = state.line;
        this.specified = state.specified;
    }

    public String getName() {

        return name;
    }

    final void setElementInfo(ParseContext info) {

        this.elementInfo = info;
    }

    public int getLine() {

        return line;
    }

    public String getNamespace() {

        if (namespace != null) {
            return namespace;
        }

        return (elementInfo != null)? elementInfo.getComponentData() : null;
    }

    public void setNamespaceResolver(Encoding cp) {

        resolver = cp;
    }

    public ContextNode getParentNode() {

        return parentNode;
    }

    public void setUri(String value) {

        this.uri = (value != null)? value : StringUtils2.EMPTY;
    }

    public void setName(String value) {

        this.name = (value != null)? value : StringUtils2.EMPTY;
    }

    public void setLine(int value) {

        line = value;
    }

    public void setSpecified(boolean flag) {

        this.specified = flag;
    }

    public void setNamespace(String value) {

        this.namespace = (value != null)? value : StringUtils2.EMPTY;

    }

    public String getValue() {

        return value;
    }

    // Stored entries are reused once the stack has grown to the current depth.
    final void pushState() {

        SavedState state;

        // When depth equals the list size there is no spare entry, so a new one is appended.
        // Otherwise the entry at depth, left behind by an earlier pop, is overwritten.
        if (stack.size() == depth) {
            stack.add(state = new SavedState());
        }
        else {
            state = (SavedState)stack.get(depth);
        }

        state.name = this.getName();
        state.value = this.getValue();
        state.line = this.getLine();
        state.specified = this.isSpecified();
        depth++;
    }

    public boolean isSpecified() {

        return specified;
    }

    public void setValue(String value) {

        this.value = (value != null)? value : StringUtils2.EMPTY;
    }

    public void setLocalName(String value) {

        this.localName = (value != null)? value : StringUtils2.EMPTY;
    }

    public void setPrefix(String value) {

        this.prefix = (value != null)? value : StringUtils2.EMPTY;
    }
}
