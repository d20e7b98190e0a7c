/*
 * Contract for an integer interval: membership test and segment lookup.
 */
package app.forms.engine.fonts;

interface IntRange {
    boolean contains(int value);

    Vector3 getSegment(int value);
}
