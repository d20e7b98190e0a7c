package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import java.util.List;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An xs:any wildcard particle: which namespaces an element in its place may have (its namespace
 * attribute: "##any", "##other", or a list of URIs, "##local" and "##targetNamespace") and how
 * such an element is checked (getScope: 1 skip, 2 lax, 3 strict).
 */
final class AbstractRecordHandler extends Particle {
    /**
     * Without a namespace attribute the wildcard accepts every namespace.
     */
    private boolean any = true;
    private boolean local;
    private boolean other;
    private boolean targetNamespaceListed;
    private String targetNamespace = "";
    private final List<String> namespaces = new ArrayList<String>();
    /**
     * Without processContents the wildcard is strict (3).
     */
    private int processContents = 3;

    /**
     * Reads the xs:any element the reader is on: namespace, processContents (skip, lax, strict),
     * id and the occurrence bounds.
     */
    static AbstractRecordHandler read(XmlReader reader, AnimationRenderer handler) {
        AbstractRecordHandler any = new AbstractRecordHandler();
        reader.moveToElement();
        while (reader.moveToNextAttribute()) {
            String name = reader.getName();
            // Occurrence attributes are taken first; one it consumes is not looked at below.
            if (ModelGroup.readOccursAttribute(any, reader, handler)) {
                continue;
            }
            if ("namespace".equals(name)) {
                any.setNamespace(reader.getValue());
            } else if ("processContents".equals(name)) {
                String value = reader.getValue().trim();
                // The value is trimmed first. Any other word maps to 0, is reported, and leaves
                // the earlier setting (strict unless changed).
                int process = "skip".equals(value) ? 1 : "lax".equals(value) ? 2 : "strict".equals(value) ? 3 : 0;
                if (process == 0) {
                    Node2.process(handler, StringUtils2.concat(value, " is not a valid value for processContents"), null);
                } else {
                    any.processContents = process;
                }
            } else {
                ModelGroup.reportOrKeep(any, "any", reader, handler);
            }
        }
        // Back from the attributes to the element, so skip passes over the whole element and its
        // content.
        reader.moveToElement();
        reader.skip();
        return any;
    }

    /** Takes the namespace attribute's value (null: "##any"). */
    void setNamespace(String value) {
        // Every flag and the list are reset, so a second call replaces the earlier value instead
        // of merging with it.
        any = false;
        other = false;
        local = false;
        targetNamespaceListed = false;
        namespaces.clear();
        String text = value == null ? "##any" : value.trim();
        if ("##any".equals(text)) {
            any = true;
        } else if ("##other".equals(text)) {
            other = true;
        } else {
            // An empty or blank value gives one empty token, which is skipped: all flags false and
            // no URIs, so nothing matches.
            for (String token : text.split("[ \t\r\n]+")) {
                if (token.length() == 0) {
                    continue;
                }
                if ("##local".equals(token)) {
                    local = true;
                } else if ("##targetNamespace".equals(token)) {
                    targetNamespaceListed = true;
                } else {
                    // Duplicate URIs are kept as written.
                    namespaces.add(token);
                }
            }
        }
    }

    /** Sets the target namespace of the schema the wildcard belongs to. */
    void setTargetNamespace(String value) {
        // null is stored as "", no namespace.
        targetNamespace = value == null ? "" : value;
    }

    /** "##any": every namespace. */
    boolean isStrict() {
        return any;
    }

    /** "##local" listed: no namespace. */
    boolean matchesAny() {
        return local;
    }

    /** "##other": any namespace but the target namespace (and not "no namespace"). */
    boolean hasPrefix() {
        return other;
    }

    /** "##targetNamespace" listed. */
    boolean isWildcard() {
        return targetNamespaceListed;
    }

    /** The schema's target namespace. */
    String getPrefix() {
        return targetNamespace;
    }

    /** The namespace URIs listed. */
    List<String> getResolvedNamespaces() {
        return namespaces;
    }

    /** How a matched element is checked: 1 skip, 2 lax, 3 strict. */
    int getScope() {
        return processContents;
    }
}
