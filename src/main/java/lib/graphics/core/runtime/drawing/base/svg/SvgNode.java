package lib.graphics.core.runtime.drawing.base.svg;

import app.forms.runtime.lang.core.CacheStorage.DictionaryEntry;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

/** A class for storing nodes in hierarchical SVG trees. Nodes consist of a label,
an attributes structure, and an order index. */
public class SvgNode
{
	/** Creates a new instance of SvgNode */
	public SvgNode()
	{
		// Only the defaults table is seeded here; label, namespace and every other table keep
		// their field initialisers, so namespace stays null on this path.
		initDefaults();
	}
	
	public SvgNode(String label, Hashtable2 attrib, SvgNode parent)
	{
		this.label = label;
		namespace = StringUtils2.EMPTY;
		this.parent = parent;
		attributes = attrib;
		// initDefaults runs after attributes is replaced by the caller's table, so the seeded
		// default goes into this node's own defaults, never into attrib.
		initDefaults();
	}
    
    public SvgNode(String label, Hashtable2 attrib, SvgNode parent, int index)
    {
        this.label = label;
		namespace = StringUtils2.EMPTY;
        this.parent = parent;
        attributes = attrib;
        this.order = index;
        initDefaults();
    }
    
    /**
     * Unlike the other constructors, the namespace comes from the caller instead of being set to
     * empty.
     */
    public SvgNode(String label, String ns, Hashtable2 attrib, SvgNode parent, int index)
    {
        namespace = ns;
        this.label = label;
        this.parent = parent;
        attributes = attrib;
        this.order = index;
        initDefaults();
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Main Code ">
	private void initDefaults()
	{
		// A negative stroke-width marks the width as unset; resolveStyle copies it into attributes
		// only when neither the attributes nor the style declare one.
		defaults.put("stroke-width", "-1");
	}
	
	/**
	 * Entries are copied one key at a time into fresh tables, so later puts on either node do not
	 * show up in the other. Values are shared, parent is shared, children are copied recursively,
	 * and namespace is not copied.
	 */
	public Object copy()
	{
		// The no-argument constructor has already put stroke-width into ret.defaults, so the
		// containsKey check below keeps that seeded value over this node's own value.
		SvgNode ret = new SvgNode();
		
		Iterator attrItr = attributes.iterator();
		try
		{
			while (attrItr.hasNext())
			{
				DictionaryEntry e = (DictionaryEntry)attrItr.next();
				if (!ret.attributes.containsKey(e.getKey()))
					ret.attributes.put(e.getKey(), e.getValue());
			}
		}
		finally
		{
			// The iterator is disposed in finally so it is released even when a cast or a put
			// throws partway through.
			if (Conversions.isInstanceOf(attrItr, Disposable2.class))
				((Disposable2)attrItr).dispose();
		}
		
		Iterator defaultItr = defaults.iterator();
		try
		{
			while (defaultItr.hasNext())
			{
				DictionaryEntry e = (DictionaryEntry)defaultItr.next();
				if (!ret.defaults.containsKey(e.getKey()))
					ret.defaults.put(e.getKey(), e.getValue());
			}
		}
		finally
		{
			if (Conversions.isInstanceOf(defaultItr, Disposable2.class))
				((Disposable2)defaultItr).dispose();
		}
		
		Iterator presentationItr = presentation.iterator();
		try
		{
			while (presentationItr.hasNext())
			{
				DictionaryEntry e = (DictionaryEntry)presentationItr.next();
				if (!ret.presentation.containsKey(e.getKey()))
					ret.presentation.put(e.getKey(), e.getValue());
			}
		}
		finally
		{
			if (Conversions.isInstanceOf(presentationItr, Disposable2.class))
				((Disposable2)presentationItr).dispose();
		}
		
		ObjectMap.MapIterator propertyItr = properties.iterator();
		try
		{
			while (propertyItr.hasNext())
			{
				Entry<String, String> e = (Entry<String, String>)propertyItr.next();
				if (!ret.properties.containsKey(e.getKey()))
					ret.properties.put(e.getKey(), (String)e.getValue());
			}
		}
		finally
		{
			if (Conversions.isInstanceOf(propertyItr, Disposable2.class))
				propertyItr.dispose();
		}
		
		ret.label = this.label;
		ret.prefix = this.prefix;
		ret.parent = this.parent;
		ret.order = this.order;
		
		// Children are re-keyed 0..count-1 by position. This assumes the source children table
		// uses exactly those integer keys.
		for (int ind = 0, count = children.size(); ind < count; ind++)
		{
			SvgNode node = (SvgNode)children.get(ind);
			ret.children.put(ind, node.copy());
		}
		
		return ret;
	}
	
	public SvgNode getParent()
	{
		return parent;
	}
	
	/**
	 * This mutates attributes in place. With "stroke:red; fill:none" the style map becomes
	 * {stroke=red, fill=none}. Pieces without a colon, such as a trailing empty piece, are
	 * dropped.
	 */
	public void resolveStyle()
	{
		ObjectMap<String, String> styles = new ObjectMap<>();
		
		if (attributes.containsKey("style"))
		{
			for (String val : StringUtils2.splitAnyCount(attributes.get("style").toString(), new String[]{";"}, 1))
			{
				// The limit argument 1 is passed to both splits the same way. Only the first two
				// parts are read, so a colon inside a value is cut off there.
				String[] pt = StringUtils2.splitAnyCount(val, new String[]{":"}, 1);
				if (pt.length >= 2)
				{
					styles.put(StringUtils2.trimWhitespace(pt[0]), StringUtils2.trimWhitespace(pt[1]));
				}
			}
		}
		
		/*
		 According to the standard:
		 
		 <quote>
		 The initial value for 'stroke-width' is '1'.
		 </quote>
		 
		 We resolve this here.
		 */
		if ((attributes.containsKey("stroke") || styles.containsKey("stroke")) && !attributes.containsKey("stroke-width") && !styles.containsKey("stroke-width"))
			attributes.put("stroke-width", "1");
		
		// This runs after the stroke-width rule above. When a stroke is present, the "1" already
		// sits in attributes and blocks the -1 default from overwriting it.
		Iterator itr = defaults.iterator();
		try
		{
			while (itr.hasNext())
			{
				DictionaryEntry e = (DictionaryEntry)itr.next();
				// A default is skipped if the key exists as an attribute or is declared inside a
				// style attribute. The styles map can hold entries only when "style" is present,
				// so the extra containsKey check changes nothing.
				if (!(attributes.containsKey(e.getKey()) || (attributes.containsKey("style") && styles.containsKey((String)e.getKey()))))
				{
					attributes.put(e.getKey(), e.getValue());
				}
			}
		}
		finally
		{
			if (Conversions.isInstanceOf(itr, Disposable2.class))
				((Disposable2)itr).dispose();
		}
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc=" Main Variables ">
	/** The parent to this node. */
	public SvgNode parent = null;
	/** The order index of this node. */
	public int order = 0;
	/**  The attributes for this node, as stored in the SVG file. */
	public Hashtable2 attributes = new Hashtable2();
	/** Default values for this node. */
	public Hashtable2 defaults = new Hashtable2();
	/** The presentation attributes for this node. */
	public Hashtable2 presentation = new Hashtable2();
	/** The properties for this node. */
	public ObjectMap<String, String> properties = new ObjectMap<>();
	/** The children of this node. */
	public Hashtable2 children = new Hashtable2();
	/** The label of this node. */
	public String label = StringUtils2.EMPTY;
	/** The prefix of this node. */
	public String prefix = StringUtils2.EMPTY;
	/** The open stack of this node. */
	public ResizableList<String> openStack = new ResizableList<>();
	/** The close stack of this node. */
	public ResizableList<String> closeStack = new ResizableList<>();
	/** Pending text of this node. */
	public ResizableList<String> pendingText = new ResizableList<>();
	/** The buffer A for this node. */
	public ResizableList<String> bufferA = new ResizableList<>();
	/** The buffer B for this node. */
	public ResizableList<String> bufferB = new ResizableList<>();
	/** The buffer C for this node. */
	public ResizableList<String> bufferC = new ResizableList<>();
	/** Internal state flags of this node. */
	private int flags = 0;
	/** The owning path of this node. */
	private GlyphPath owner = null;
	/** The numeric index of this node. */
	public int index = -1;
	/** The reserved containers. */
	public ResizableList<String> reservedA = new ResizableList<>(), reservedB = new ResizableList<>(), reservedC = new ResizableList<>(), reservedD = new ResizableList<>(),
			reservedE = new ResizableList<>(), reservedF = new ResizableList<>();
	/** The transforms of this node, by key. */
	public ObjectMap<Object, AffineMatrix> handlers = new ObjectMap<>();
	/** The namespace for this node. */
	public String namespace;
	// </editor-fold>
}
