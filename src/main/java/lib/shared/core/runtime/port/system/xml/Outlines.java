package lib.shared.core.runtime.port.system.xml;

/**
 * An xs:choice group: one of its particles per occurrence (PatternMatcher checks a content
 * against it).
 */
final class Outlines extends ModelGroup {
    /** Reads the xs:choice element the reader is on. */
    static Outlines parseChoice(XmlReader reader, AnimationRenderer handler) {
        // The shared ModelGroup reader does the parsing; only the element name "choice" is
        // particular to this group.
        return read(new Outlines(), "choice", reader, handler);
    }
}
