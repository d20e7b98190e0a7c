/*
 * Reads an OpenDocument drawing package. load opens the archive, takes the page size from
 * styles.xml, selects the draw:page nodes from content.xml and flattens the style definitions of
 * both parts into one list that later lookups scan. Handlers found through ClassMap and
 * TagHandlerRegistry receive this document and call back into buildChildren, findElement and
 * collectStyleChain to build shape trees, so load must succeed before the page or style methods
 * are used. isDrawDocument is a separate static probe that checks the mimetype and page size and
 * closes the package afterwards.
 */
package app.forms.core.formats.reader.BaseReader;

import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNodeList;
import app.forms.runtime.core.system.xml.XmlElement;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.NamespaceContext;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.imaging.internal.storage.ArchiveIndex;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeStyleConverter;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.odf.convert.drawing.classmap.ClassMap;
import app.forms.odf.convert.drawing.classmap.TagHandlerRegistry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.metadata.MetaInitializer;
import app.forms.engine.styles.FallbackEffect;
import app.forms.engine.styles.TextStyle;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.layout.component.TextItem;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.ObjectMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DrawDocument
{
	/**
	 * draw:page elements from content.xml in document order; null until load, and getPageCount
	 * reports 0 in that case.
	 */
	private XmlNodeList pageNodes;
	/**
	 * Package opened by load and kept open so that getPackageEntry and readMetadata can read
	 * further entries.
	 */
	private ArchiveIndex odfPackage;
	private TextStyle preview;
	/**
	 * Children of office:styles from styles.xml followed by office:automatic-styles from
	 * content.xml, so first-match lookups prefer the styles.xml entries.
	 */
	private ResizableList<XmlNode> styleElements;
	/**
	 * The height and width fields hold the size in centimetres times 39.4, rounded half-even; for
	 * example, 29.7 cm gives 1170.
	 */
	private int pageHeight;
	private int pageWidth;

	public DrawDocument()
	{
		new ResizableList<XmlNode>();
	}

	/**
	 * Parses the whole entry on every call and binds one namespace prefix for the XPath query.
	 * Returns null when the entry has no root element.
	 */
	private static XmlNodeList selectNodes(ArchiveIndex package_, String entryPath, String namespacePrefix, String namespaceUri, String xpathQuery)
	{
		DocumentImpl xmlDoc = new DocumentImpl();

		xmlDoc.parse(new StreamReader(package_.openEntry(entryPath)));

		if(xmlDoc.getDocumentElement() == null)
			return null;

		NamespaceContext nsManager = new NamespaceContext(xmlDoc.getSymbolTable());

		nsManager.declarePrefix(namespacePrefix, namespaceUri);

		return xmlDoc.getDocumentElement().selectNodes(xpathQuery, nsManager);
	}

	/**
	 * Appends every child node of each matched container to styleElements in order. An empty list
	 * leaves styleElements unchanged.
	 */
	private void addStyleChildren(XmlNodeList nodes)
	{
		if(nodes.getCount() <= 0) return;

		Iterator iterator = nodes.iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				for(int i = 0; i < node.getChildNodes().getCount(); i++)
					this.styleElements.addItem(node.getChildNodes().getItem(i));
			}
		} finally
		{
			if (Conversions.isInstance(iterator, Disposable2.class))
				((Disposable2) iterator).dispose();
		}
	}

	/**
	 * Trims the requested name and returns the first cached style element whose draw:name equals
	 * it, or null if none does.
	 */
	private XmlNode findPage(String drawName)
	{
		drawName = StringUtils2.trimWhitespace(drawName);

		ResizableList.Enumerator<XmlNode> nodes = this.styleElements.iterator();
		try
		{
			while (nodes.hasNext())
			{
				XmlNode node = nodes.next();
				String name = SvgShapeUtil.getAttribute(node.getAttributes(), "draw:name");
				if(StringUtils2.equalsSafe(name, drawName))
					return node;
			}
			return null;
		} finally
		{
			if (Conversions.isInstance(nodes, Disposable2.class))
				nodes.dispose();
		}
	}

	/**
	 * Requires a mimetype entry plus styles.xml or content.xml, and a mimetype that matches the
	 * docType exactly. When styles.xml exists, it also requires a positive page size; the package
	 * is closed on every path.
	 */
	public static boolean isDrawDocument(AbstractStream stream, long docType)
	{
		ArchiveIndex pkg = new ArchiveIndex(stream);
		try
		{
			if(!pkg.isOpened()) return false;
			boolean hasStyles = pkg.hasEntry("styles.xml");
			boolean hasXmlPart = hasStyles || pkg.hasEntry("content.xml");
			boolean hasMimetype = pkg.hasEntry("mimetype");

			if(!hasXmlPart || !hasMimetype)
				return false;

			ByteArraySource mimeEntry = pkg.openEntry("mimetype");
			String mimetype;
			try
			{
				// The mimetype is compared exactly after UTF-8 decoding, so any surrounding
				// whitespace makes the check fail.
				mimetype = Encoding.getUtf8Encoding().getString(mimeEntry.toByteArray());
			} finally
			{
				mimeEntry.dispose();
			}

			switch((int)docType)
			{
				case 131072: // drawing
					if (!"application/vnd.oasis.opendocument.graphics".equals(mimetype))
						return false;
					break;
				case 2097152: // drawing template
					if (!"application/vnd.oasis.opendocument.graphics-template".equals(mimetype))
						return false;
					break;
				default:
					return false;
			}

			//quickly check that draw is even open-able

			float[] pageWidth = new float[]{0};
			// One-element arrays act as out parameters for readPageSize; only its success flag
			// matters here.
			float[] pageHeight = new float[]{0};

			//Read sizes
			if (hasStyles && !readPageSize(pkg, pageWidth, pageHeight))
				return false;

			return true;
		} finally
		{
			pkg.close();
		}
	}

	private void collectStyleDependencies(String styleName, ResizableList<XmlAttribute> outList, NamespaceContext styleNs, int flags)
	{
		collectStyleDependencies(styleName, outList, styleNs, flags, new HashSet<String>());
	}

	/**
	 * Copies the attributes of the first style:* child of the first style named styleName,
	 * skipping names already in outList, then recurses into style:parent-style-name. Earlier names
	 * win: if A has fo:color and its parent B has fo:color and fo:font-size, outList gets A's
	 * color and B's font-size.
	 */
	private void collectStyleDependencies(String styleName, ResizableList<XmlAttribute> outList, NamespaceContext styleNs, int flags, Set<String> visited)
	{
		// visited stops parent cycles from recursing forever.
		if (!visited.add(styleName))
			return;

		ResizableList.Enumerator<XmlNode> nodes = this.styleElements.iterator();
		try
		{
			while (nodes.hasNext())
			{
				XmlNode node = nodes.next();
				String name = SvgShapeUtil.getAttribute(node.getAttributes(), "style:name");
				if(StringUtils2.equalsSafe(name, styleName))
				{
					XmlNodeList children = node.selectNodes("style:*", styleNs);

					XmlElement elem = null;
					// A matching node without style:* children is skipped, and the scan continues
					// to later nodes with the same name.
					if(children != null && children.getCount() > 0)
						elem = children.getItem(0).getAttributes();
					else
						continue;

					if(elem != null)
					{
						int attrCount = elem.size();

						for(int i = 0; i < attrCount; i++)
						{
							String attrName = elem.getItem(i).getNodeName();

							boolean found = false;
							ResizableList.Enumerator<XmlAttribute> attrs = outList.iterator();
							try
							{
								while (attrs.hasNext())
								{
									if(StringUtils2.equalsSafe(attrName, attrs.next().getNodeName()))
									{
										found = true;
										break;
									}
								}
							} finally
							{
								if (Conversions.isInstance(attrs, Disposable2.class))
									attrs.dispose();
							}

							// Each newly added attribute also appends the attributes of the node's
							// descendants via collectListStyles, and those are added without a
							// name check.
							if(!found)
							{
								outList.addItem(elem.getItem(i));
								collectListStyles(node, outList, flags);
							}
						}

						name = SvgShapeUtil.getAttribute(node.getAttributes(), "style:parent-style-name");

						if(!StringUtils2.isNullOrEmpty(name))
							collectStyleDependencies(name, outList, styleNs, flags, visited);

						return;
					}
				}
			}
		} finally
		{
			if (Conversions.isInstance(nodes, Disposable2.class))
				nodes.dispose();
		}
	}

	/**
	 * Recursively appends every attribute of every descendant of node. Unless flags is
	 * FLAG_NONHIERARCHICAL, text:list-style subtrees are skipped.
	 */
	private void collectListStyles(XmlNode node, ResizableList<XmlAttribute> outList, int flags)
	{
		Iterator iterator = node.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode child = (XmlNode) iterator.next();
				if (child.getAttributes() == null) continue;

				if(flags != FLAG_NONHIERARCHICAL && "text:list-style".equals(child.getNodeName()))
					continue;

				Iterator attrs = child.getAttributes().iterator();
				while (attrs.hasNext())
					outList.addItem((XmlAttribute) attrs.next());

				collectListStyles(child, outList, flags);
			}
		} finally
		{
			if (Conversions.isInstance(iterator, Disposable2.class))
				((Disposable2) iterator).dispose();
		}
	}

	/**
	 * Reads the first style:page-layout-properties in styles.xml in centimetres, or assumes 21 ×
	 * 29.7 cm when styles.xml is absent. Returns true only when both values are positive, so a
	 * zero or missing size fails load and isDrawDocument.
	 */
	private static boolean readPageSize(ArchiveIndex pkg, float[] pageWidth, float[] pageHeight)
	{
		pageWidth[0] = 0;
		pageHeight[0] = 0;

		if (pkg.hasEntry("styles.xml"))
		{
			XmlNodeList nodes = DrawDocument.selectNodes(pkg, "styles.xml", "style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0", "//style:page-layout-properties");
			if(nodes.getCount() <= 0) return false;
			pageWidth[0] = SvgShapeUtil.readLength(nodes.getItem(0).getAttributes(), "fo:page-width", "cm");
			pageHeight[0] = SvgShapeUtil.readLength(nodes.getItem(0).getAttributes(), "fo:page-height", "cm");
		} else
		{
			pageWidth[0] = 21f;
			pageHeight[0] = 29.7f;
		}

		return pageWidth[0] > 0 && pageHeight[0] > 0;
	}

	/**
	 * Built page trees, keyed by the untrimmed name passed to getPage. Names that match nothing
	 * are never stored, so they are searched again on each call.
	 */
	private final ObjectMap<String, NodeArrayHolder> cache = new ObjectMap<String, NodeArrayHolder>();

	/**
	 * On a cache miss, finds the element by draw:name and lets its mapped handler fill a new
	 * NodeArrayHolder, which is then cached.
	 */
	public NodeArrayHolder getPage(String name)
	{
		if (!cache.containsKey(name))
		{
			XmlNode elem = findPage(name);
			if (elem == null)
				return null;
			NodeArrayHolder page = new NodeArrayHolder(null);
			ClassMap.findMapped(page).execute(this, page, elem);
			cache.put(name, page);
			return page;
		}
		return cache.getItem(name);
	}

	/**
	 * Order matters: page size first, then pages, then styleElements, because the textbody preview
	 * chain is resolved from styleElements. Returns false when the size is unusable or content.xml
	 * has no draw:page, but the fields set so far remain.
	 */
	public boolean load(AbstractStream stream)
	{
		this.odfPackage = new ArchiveIndex(stream);

		float[] pageWidth = new float[]{0};
		float[] pageHeight = new float[]{0};


		//Read sizes
		if (!readPageSize(odfPackage, pageWidth, pageHeight))
			return false;
		
		// Example: 21 cm × 39.4 = 827.4, which rounds to 827.
		this.pageWidth = Conversions.doubleToInt(MathUtils.roundHalfEven(pageWidth[0] * 39.4f));
		this.pageHeight = Conversions.doubleToInt(MathUtils.roundHalfEven(pageHeight[0] * 39.4f));

		//Read Page nodes
		pageNodes = selectNodes(odfPackage, "content.xml", "draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0", "//draw:page");

		//Cache Styles
		{
			ArchiveIndex pkg = this.odfPackage;
			this.styleElements = new ResizableList<XmlNode>();

			if(this.odfPackage.hasEntry("styles.xml"))
				addStyleChildren(selectNodes(pkg, "styles.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:styles"));

			addStyleChildren(selectNodes(pkg, "content.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:automatic-styles"));
		}

		ResizableList<XmlAttribute> styles = new ResizableList<XmlAttribute>();
		// The preview style comes from the textbody chain with list-style subtrees excluded; a
		// missing textbody style leaves the list empty.
		collectStyleChain("textbody",styles, FLAG_HIERARCHICAL);
		this.preview = ShapeStyleConverter.buildStyle(styles, null, this);

		if (pageNodes.getCount() <= 0)
			return false;

		return true;
	}

	/**
	 * Linear scan for the first cached style whose attr attribute equals value; returns null if
	 * none matches.
	 */
	public XmlNode findElement(String attr, String value)
	{
		ResizableList.Enumerator<XmlNode> nodes = this.styleElements.iterator();
		try
		{
			while (nodes.hasNext())
			{
				XmlNode astyle = nodes.next();
				String name = SvgShapeUtil.getAttribute(astyle.getAttributes(), attr);
				if(StringUtils2.equalsSafe(name, value))
					return astyle;
			}
			return null;
		} finally
		{
			if (Conversions.isInstance(nodes, Disposable2.class))
				nodes.dispose();
		}
	}

	/**
	 * Opens an entry from the package kept since load, so load must have run first.
	 */
	public ByteArraySource getPackageEntry(String path)
	{
		return this.odfPackage.openEntry(path);
	}

	/**
	 * Converts each XML node into a TreeNode appended to list. Node type 3 (DOM text) becomes a
	 * TextItem, elements get a handler chosen by tag name and parent, and tags without a handler
	 * are dropped. Each created node is filled by its ClassMap handler, which receives this
	 * document and can recurse back here.
	 */
	public void buildChildren(XmlNodeList nodes, ResizableList<TreeNode> list, TreeNode parent)
	{
		Iterator iterator = nodes.iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode item = (XmlNode) iterator.next();
				TreeNode element;
				if (item.getNodeType() == 3) // text node
				{
					element = new TextItem();
				}
				else
				{
					element = TagHandlerRegistry.createHandler(item.getNodeName(), parent);
				}
				if (element == null)
				{
					continue;
				}
				(ClassMap.findMapped(element)).execute(this, element, item);
				list.addItem(element);
			}
		} finally
		{
			if (Conversions.isInstance(iterator, Disposable2.class))
				((Disposable2) iterator).dispose();
		}
	}

	/**
	 * Builds a namespace context from the first style element's owner document, then delegates;
	 * with no cached styles, the list is left unchanged.
	 */
	public void collectStyleChain(String name, ResizableList<XmlAttribute> styles, int flags)
	{
		if (this.styleElements.size() > 0)
		{
			XmlNode node = (XmlNode) this.styleElements.getAt(0);
			NamespaceContext ns = new NamespaceContext(node.getOwnerDocument().getSymbolTable());

			ns.declarePrefix("style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");

			collectStyleDependencies(name, styles, ns, flags);
		}
	}

	public int getPageWidth()
	{
		return this.pageWidth;
	}

	public int getPageCount()
	{
		return (this.pageNodes != null) ? this.pageNodes.getCount() : 0;
	}

	/**
	 * Returns an empty FallbackEffect when meta.xml is absent or has fewer than two office:*
	 * matches. Otherwise MetaInitializer fills it from the second match in document order.
	 */
	public FallbackEffect readMetadata()
	{
		FallbackEffect info = new FallbackEffect(null);

		// load meta.xml

		if (!this.odfPackage.hasEntry("meta.xml"))
			return info;

		XmlNodeList children = selectNodes(this.odfPackage, "meta.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:*");

		if (children == null || children.getCount() < 2)
			return info;

		new MetaInitializer().execute(this, info, children.getItem(1));

		return info;
	}

	public void setPreview(TextStyle value)
	{
		this.preview = value;
	}

	public TextStyle getPreview()
	{
		return preview;
	}

	public int getPageHeight()
	{
		return this.pageHeight;
	}
	
	/**
	 * Returns null before load or when pageIdx is past the last page. Otherwise it returns an
	 * array holding the page's single handler-built tree, or an empty array when the page tag has
	 * no handler.
	 */
	public TreeNode[] getPageShapes(int pageIdx)
	{
		if(this.pageNodes == null) return null;
		if (this.pageNodes.getCount() - 1 < pageIdx)
			return null;
		
		ResizableList<TreeNode> shapes = new ResizableList<TreeNode>();

		XmlNode pageNode = this.pageNodes.getItem(pageIdx);

		TreeNode shapeNode = TagHandlerRegistry.createHandler(pageNode.getNodeName(), null);
		if (shapeNode != null)
		{
			(ClassMap.findMapped(shapeNode)).execute(this, shapeNode, pageNode);
			shapes.addItem(shapeNode);
		}

		return shapes.toArray(new TreeNode[0]);
	}

	/**
	 * HIERARCHICAL makes collectListStyles skip text:list-style subtrees; NONHIERARCHICAL includes
	 * them.
	 */
	private static final int FLAG_HIERARCHICAL = 1;
	private static final int FLAG_NONHIERARCHICAL = 2;
}
