package lib.shared.core.runtime.port.system.xml;

/**
 * One node selected by an identity constraint's selector, at depth startDepth: the read state of
 * each of its fields (MatchState, one per field of the owner's key table).
 */
final class KeyEntry {
    public final KeyTable owner;
    public final int startDepth;
    public final MatchStateList fields = new MatchStateList();

    KeyEntry(KeyTable owner, int startDepth) {
        this.owner = owner;
        this.startDepth = startDepth;
        // Creates one MatchState per field, in the owner's field order; hasSameIdentity pairs the
        // fields of two entries by this index.
        for (SelectorPathList field : owner.getFields()) {
            fields.add(new MatchState(this, field));
        }
    }

    /**
     * True when every field has the same value as the same field of other: both nil, or equal
     * values (typed values of the same type compare by value).
     */
    public boolean hasSameIdentity(KeyEntry other) {
        for (int i = 0; i < fields.size(); i++) {
            MatchState f = fields.get(i);
            MatchState of = other.fields.get(i);
            if (f.keyIsAny != of.keyIsAny) {
                return false;
            }
            // Types are compared only when both sides have a resolved type.
            if (f.resolved != null && of.resolved != null && f.resolved.getTypeCode() != of.resolved.getTypeCode()) {
                return false;
            }
            // Objects.equals treats two null keys as equal.
            if (!java.util.Objects.equals(f.key, of.key)) {
                return false;
            }
        }
        return true;
    }
}
