package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;

/** The child content models of a content model (PatternBuilder), in the order written. */
final class PatternList extends ArrayList<PatternBuilder> {
}
