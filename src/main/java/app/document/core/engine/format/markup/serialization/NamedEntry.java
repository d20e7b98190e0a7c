/*
 * Immutable name and value pair; TreeBuildingHandler creates one per attribute it reads and stores
 * it in a NamedEntryMap.
 */
package app.document.core.engine.format.markup.serialization;

final class NamedEntry {
    private String name;
    private String value;

    public NamedEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
