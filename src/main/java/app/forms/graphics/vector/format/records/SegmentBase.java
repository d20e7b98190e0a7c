/*
 * Concrete, empty subtype of Entity; ScopeRecord holds one as its scope.
 */
package app.forms.graphics.vector.format.records;

public class SegmentBase extends Entity {
}
