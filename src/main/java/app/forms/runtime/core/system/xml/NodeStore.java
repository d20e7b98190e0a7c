package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * The set of schemas a validating reader checks against: the schemas in the order they were
 * added, the name table they share, and the listeners told of validation events.
 */
final class NodeStore
{
	/** Told of every validation event raised while the schemas are read or checked. */
	public final ErrorReporter listeners = new ErrorReporter();
	private final NamespaceResolver nameTable;
	private final java.util.ArrayList<BackgroundModeRecord> schemas = new java.util.ArrayList<BackgroundModeRecord>();

	NodeStore(NamespaceResolver nameTable)
	{
		this.nameTable = nameTable;
	}

	final NamespaceResolver getNameTable()
	{
		return nameTable;
	}

	/** Adds a schema once; adding the same schema again keeps one entry. */
	final void add(BackgroundModeRecord schema)
	{
		// Null is ignored, and a duplicate is found by contains (equals), so each add scans every
		// schema already held.
		if (schema != null && !schemas.contains(schema))
			schemas.add(schema);
	}

	final int size()
	{
		return schemas.size();
	}

	/** The schemas, in the order they were added (a live view). */
	final java.util.List<BackgroundModeRecord> nodes()
	{
		// Later adds show through this view, but callers cannot change the list through it.
		return java.util.Collections.unmodifiableList(schemas);
	}

	/** Writes the schemas into array from index on. */
	final void copyTo(ArrayBase array, int index)
	{
		// Fills slots index to index + size() - 1; with three schemas and index 2, slots 2, 3 and
		// 4 are set.
		for (int i = 0; i < schemas.size(); i++)
			array.setValue(schemas.get(i), index + i);
	}
}
