/*
 * Collects schemas, resolves them together and indexes their components into lookup tables.
 * parseInto appends a schema, clears the tables and marks the workspace unresolved. resolve then
 * processes each unprocessed schema, resolves group references and validates every component kind
 * against the shared root. Only then does it refill the tables from every schema and set resolved.
 * The tables behind sizeRecordMap, tileConfigMap and schemaTypeMap are created on first access,
 * the others at construction. Namespace lookups treat a null namespace and a null argument as the
 * empty string.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.Entry;


public class Workspace
{
	public Workspace()
	{
		this(new CatalogChangeListener());
	}

	public Workspace(TextTransform nameTable)
	{
		// The no-argument constructor passes a fresh CatalogChangeListener, so only a
		// caller-supplied null reaches this check.
		if (nameTable == null)
		{
			throw new ArgumentNullException("nameTable");
		}

		this.nameTable = nameTable;
		nodes = new NodeList2();
		// Each workspace gets its own compilation id.
		asyncState = AppContext.newId();
	}

	private static String orEmpty(String s)
	{
		return s == null ? "" : s;
	}

	/**
	 * Clears the first three tables through their lazy accessors, so calling it may create them;
	 * the rest exist from construction.
	 */
	private void clearAll()
	{
		sizeRecordMap().clear();
		tileConfigMap().clear();
		schemaTypeMap().clear();
		metadataMap.clear();
		groupMap.clear();
		auxiliaryMap.clear();
		attributeTable.clear();
		timeZoneOffsetMap.clear();
	}

	private void reset()
	{
		resolved = false;
		clearAll();
	}

	/**
	 * Called from resolve for every schema in list order; in attributeTable, a HashMap, a key seen
	 * in a later schema replaces the earlier value.
	 */
	private void addAll(XmlSchema schema)
	{
		for (Node2 node : schema.getGroups().values())
		{
			SchemaGroup record = (SchemaGroup) node;
			sizeRecordMap().put(record.getQName(), record);
		}
		for (Node2 node : schema.getComplexTypes().values())
		{
			SchemaType config = (SchemaType) node;
			tileConfigMap().put(config.getStreamName(), config);
		}
		// Attributes, attribute groups and notations are filed under the names the schema's own
		// tables give them.
		for (TypeReference name : schema.getAttributes().keys())
		{
			schemaTypeMap().put(name, schema.getAttributes().get(name));
		}
		for (Node2 node : schema.getSimpleTypes().values())
		{
			SchemaType stream = (SchemaType) node;
			metadataMap.put(stream.getStreamName(), stream);
		}
		for (TypeReference name : schema.getAttributeGroups().keys())
		{
			groupMap.put(name, schema.getAttributeGroups().get(name));
		}
		for (Entry item : (Iterable<Entry>) schema.getNameTable())
		{
			attributeTable.put(item.getKey(), item.getValue());
		}
		for (TypeReference name : schema.getNotations().keys())
		{
			timeZoneOffsetMap.put(name, schema.getNotations().get(name));
		}
	}

	/**
	 * Adds the schema without processing anything; resolve must run before the tables hold this
	 * schema's components.
	 */
	public XmlSchema parseInto(XmlSchema schema)
	{
		nodes.add(schema);
		reset();
		return schema;
	}

	public BindingMap tileConfigMap()
	{
		{
			BindingMap tempVar = tileConfigMap;
			tileConfigMap = tempVar != null ? tempVar : (tileConfigMap = new BindingMap());
		}
		return tileConfigMap;
	}

	public boolean isResolved()
	{
		return resolved;
	}

	public void resolve()
	{
		clearAll();

		// Work on a copy of the schema list.
		NodeList2 list = new NodeList2();
		list.addAll(nodes);

		for (XmlSchema i : (Iterable<XmlSchema>) list)
		{
			// Schemas reporting isProcessed are not processed again.
			if (i.isProcessed())
			{
				continue;
			}

			i.process(root, this);
		}
		for (XmlSchema i : (Iterable<XmlSchema>) list)
		{
			// Group references are resolved for all schemas only after every schema has gone
			// through the processing pass.
			for (Node2 g : i.getGroups().values())
			{
				((SchemaGroup) g).resolveReferences(root, i);
			}
		}
		for (XmlSchema i : (Iterable<XmlSchema>) list)
		{
			AnimationRenderer document = root;

			// A new validation pass: every component is validated once more.
			i.validationId = AppContext.newId();

			for (Node2 node : i.getComplexTypes().values())
			{
				// pendingCount sums the validate results of this schema's complex types, simple
				// types, attributes, groups, attribute groups and elements, and is set back to 0
				// once all six kinds are done.
				i.pendingCount += ((Term) node).validate(document, i);
			}

			for (Node2 node : i.getSimpleTypes().values())
			{
				i.pendingCount += ((Term) node).validate(document, i);
			}

			for (Node2 node : i.getAttributes().values())
			{
				i.pendingCount += ((Term) node).validate(document, i);
			}

			for (Node2 node : i.getGroups().values())
			{
				i.pendingCount += ((Term) node).validate(document, i);
			}

			for (Node2 node : i.getAttributeGroups().values())
			{
				i.pendingCount += ((Term) node).validate(document, i);
			}

			for (Node2 node : i.getElements().values())
			{
				i.pendingCount += ((Term) node).validate(document, i);
			}

			i.pendingCount = 0;
		}
		// Tables are refilled only after all schemas are validated, and the clearAll at the start
		// keeps entries from a previous resolve from lingering.
		for (XmlSchema i : (Iterable<XmlSchema>) list)
		{
			addAll(i);
		}

		resolved = true;
	}

	final void insert(XmlSchema item, int index)
	{
		nodes.insert(index, item);
	}

	final AppContext getAsyncState()
	{
		return asyncState;
	}

	public BindingMap sizeRecordMap()
	{
		{
			BindingMap tempVar = sizeRecordMap;
			sizeRecordMap = tempVar != null ? tempVar : (sizeRecordMap = new BindingMap());
		}
		return sizeRecordMap;
	}

	public ByteStream getByteStream()
	{
		return byteStream;
	}

	/**
	 * Example: a schema with a null namespace matches both findSchemas(null) and findSchemas(""),
	 * since both sides pass through orEmpty.
	 */
	public NodeList2 findSchemas(String name)
	{
		name = orEmpty(name);
		NodeList2 list = new NodeList2();
		for (XmlSchema schema : (Iterable<XmlSchema>) nodes)
		{
			if (StringUtils2.equalsSafe(orEmpty(schema.getNamespace()), name))
			{
				list.add(schema);
			}
		}
		return list;
	}

	public boolean containsNamespace(String name)
	{
		name = orEmpty(name);
		for (XmlSchema schema : (Iterable<XmlSchema>) nodes)
		{
			if (StringUtils2.equalsSafe(orEmpty(schema.getNamespace()), name))
			{
				return true;
			}
		}
		return false;
	}

	public BindingMap schemaTypeMap()
	{
		{
			BindingMap tempVar = schemaTypeMap;
			schemaTypeMap = tempVar != null ? tempVar : (schemaTypeMap = new BindingMap());
		}
		return schemaTypeMap;
	}

	public NodeList2 schemas()
	{
		return nodes;
	}

	/**
	 * True when any schema with the given namespace has its marked flag set; false for a namespace
	 * with no schemas.
	 */
	final boolean isMarked(String name)
	{
		for (XmlSchema schema : (Iterable<XmlSchema>) findSchemas(name))
		{
			if (schema.marked)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by reference identity, not equality.
	 */
	public boolean contains(XmlSchema schema)
	{
		for (XmlSchema matchingSchema : (Iterable<XmlSchema>) nodes)
		{
			if (matchingSchema == schema)
			{
				return true;
			}
		}
		return false;
	}

	public int count()
	{
		return nodes.size();
	}

	/** Copies the schemas into array from index on. */
	final void copyTo(app.forms.common.runtime.interop.system.core.ArrayBase array, int index)
	{
		nodes.copyTo(array, index);
	}

	private BindingMap sizeRecordMap;
	private BindingMap tileConfigMap;
	private boolean resolved;
	private BindingMap schemaTypeMap;
	private BitmapUtil bitmapUtil = new FileUriLoader();
	private ByteStream byteStream = new ByteStream();
	/**
	 * Passed to process and validate for every schema, so all schemas share one root.
	 */
	public final AnimationRenderer root = new AnimationRenderer();
	private BindingMap metadataMap = new BindingMap();
	private BindingMap groupMap = new BindingMap();
	// Cleared together with the other tables but never filled here.
	private BindingMap auxiliaryMap = new BindingMap();
	private BindingMap timeZoneOffsetMap = new BindingMap();
	/**
	 * A plain HashMap filled from the entries of each schema's name table.
	 */
	private java.util.Map<Object, Object> attributeTable = new java.util.HashMap<Object, Object>();
	private TextTransform nameTable;
	private NodeList2 nodes;
	private AppContext asyncState;
}
