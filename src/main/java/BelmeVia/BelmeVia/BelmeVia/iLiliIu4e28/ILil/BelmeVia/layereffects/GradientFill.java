/*
 * Converts a gradient between two forms: a Grad descriptor node whose entries Nm, GrdF, Intr, Clrs
 * and Trns come in that order, and editable fields holding lists of ColorStop and AbstractElement
 * stops. fromElement reads a node into the fields, the setters replace them, and toGradient and
 * writeTo build the five entries back. Both stop lists start null, so fromElement or a setter must
 * fill them before toGradient or writeTo call toArray on them.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.core.common.lang.base.types.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ListNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.StringNode;
import pdf.engine.core.model.shapes.ColorLocated;
import pdf.engine.core.model.shapes.Locatable;
import app.forms.core.collections.ResizableList;

public class GradientFill {
	/**
	 * Position in this index selects the switch case in fromElement, so the key order here must
	 * match cases 0 to 4.
	 */
	public static final StringIndex KEY_NAMES = new StringIndex("Nm  ", "GrdF", "Intr", "Clrs", "Trns");

	/**
	 * The name of the gradient.
	 */
	private String name;

	/**
	 * The enum value stored under the GrdF key.
	 */
	private String colorSpace = "CstS";

	/**
	 * The intensity of the gradient.
	 */
	private double intensity;

	/**
	 * Contains individual color stops
	 */
	private ResizableList<ColorStop> colorStops;

	/**
	 * Contains individual alpha stops
	 */
	private ResizableList<AbstractElement> alphaStops;

	/**
	 * Starts as the empty gradient built by the constructor and is replaced by the source node in
	 * fromElement.
	 */
	private ObjectNode wrapped;

	public GradientFill() {
		// Only the wrapped node gets these placeholder values; name, intensity and both stop lists
		// stay at their Java defaults, with colorSpace at CstS.
		wrapped = (ObjectNode) createGradient("Empty\0", "CstS", 4096, new ColorLocated[0], new Locatable[0]);
	}

	private ListNode applyAlphaStops(ListNode node) {
		return GradientFill.convertAlphaStops(getAlphaStops().toArray(new AbstractElement[0]), node);
	}

	public static GradientFill fromElement(ObjectNode obj) {
		GradientFill my = new GradientFill();
		KeyedEntry[] fields = obj.getFields();
		// Keys missing from the node leave the defaults in place; a repeated key overwrites the
		// earlier value, and for a list a fresh list replaces the earlier one.
		for (int i = 0; i < fields.length; i++) {
			KeyedEntry child = fields[i];
			String lookup = child.getKey().asString();
			switch (KEY_NAMES.indexOf(lookup)) {
			case 0: // name
				my.name = ((StringNode) child).getValue();
				break;
			case 1: // style
				my.colorSpace = ((EnumNode) child).getEnumName().asString();
				break;
			case 2: // intensity
				my.intensity = ((DoubleNode) child).getValue();
				break;
			case 3: // color stops
			{
				ListNode list = (ListNode) child;
				my.colorStops = new ResizableList<ColorStop>();
				for (KeyedEntry node : list.getChildren()) {
					ObjectNode obj2 = (ObjectNode) node;
					ColorStop stop = ColorStop.fromElement(obj2);
					my.colorStops.addItem(stop);
				}
			}
				break;
			case 4: // alpha stops
			{
				ListNode list = (ListNode) child;
				my.alphaStops = new ResizableList<AbstractElement>();
				for (KeyedEntry node : list.getChildren()) {
					ObjectNode obj2 = (ObjectNode) node;
					AbstractElement stop = AbstractElement.read(obj2);
					my.alphaStops.addItem(stop);
				}
			}
				break;
			// Keys outside KEY_NAMES are skipped without error.
			default:
				break;
			}
		}
		// The source node is kept by reference, replacing the placeholder from the constructor.
		my.wrapped = obj;
		return my;
	}

	/**
	 * Builds a new Grad node with the five entries in the fixed order; passing null to the
	 * converters makes each create its own list node.
	 */
	public static KeyedEntry createGradient(String name, String style, double intensity, ColorLocated[] colorStops,
			Locatable[] alphaStops) {
		return new ObjectNode(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\0",
				new KeyedEntry[] {
						StringNode.create(new ClassId("Nm  "), name),
						new EnumNode(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId(style)),
						DoubleNode.create(new ClassId("Intr"), intensity),
						convertColorStops(colorStops, null),
						convertAlphaStops(alphaStops, null)
				 });
	}

	private static ListNode convertColorStops(ColorLocated[] arr, ListNode node) {
		// When a node is given, its existing children are replaced, not appended to; every caller
		// shown passes null.
		if (node == null) {
			node = new ListNode(new ClassId("Clrs"));
		}
		ResizableList<KeyedEntry> stops = new ResizableList<KeyedEntry>();
		for (ColorLocated alpha : arr) {
			ObjectNode stop = (ObjectNode) ColorStop.createElement(alpha.getColor(), alpha.getLocation(), alpha.getIndex());
			stops.addItem(stop);
		}
		node.setChildren(stops.toArray(new KeyedEntry[0]));
		return node;
	}

	private static ListNode convertAlphaStops(Locatable[] arr, ListNode node) {
		if (node == null) {
			node = new ListNode(new ClassId("Trns"));
		}
		ResizableList<KeyedEntry> stops = new ResizableList<KeyedEntry>();
		for (Locatable alpha : arr) {
			ObjectNode stop = (ObjectNode) AbstractElement.createNode(alpha.getWeight(), alpha.getLocation(), alpha.getIndex());
			stops.addItem(stop);
		}
		node.setChildren(stops.toArray(new KeyedEntry[0]));
		return node;
	}

	/**
	 * Gives the node the same five entries that toGradient builds, in the same order.
	 */
	public final void writeTo(ObjectNode node) {
		node.setFields(new KeyedEntry[] {
				StringNode.create(new ClassId("Nm  "), name),
				new EnumNode(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId(colorSpace)),
				DoubleNode.create(new ClassId("Intr"), intensity),
				applyColorStops(null), applyAlphaStops(null)
		});
	}

	/**
	 * Copies each stop into a new AbstractElement, with weight as distance and index as opacity;
	 * an empty array gives an empty list.
	 */
	public final void setAlphaStops(Locatable[] stops) {
		ResizableList<AbstractElement> eStops = new ResizableList<AbstractElement>(stops.length);
		for (Locatable stop : stops) {
			AbstractElement eStop = new AbstractElement();
			eStop.setDistance(stop.getWeight());
			eStop.setLocation(stop.getLocation());
			eStop.setOpacity(stop.getIndex());
			eStops.addItem(eStop);
		}
		this.alphaStops = eStops;
	}

	public final void setName(String value) {
		this.name = value;
	}

	/**
	 * Every new stop gets type 2, and the stop index is stored as its midpoint.
	 */
	public final void setColorStops(ColorLocated[] colorStops) {
		ResizableList<ColorStop> eStops = new ResizableList<ColorStop>(colorStops.length);
		for (ColorLocated stop : colorStops) {
			ColorStop eStop = new ColorStop();
			eStop.setColor(stop.getColor());
			eStop.setLocation(stop.getLocation());
			eStop.setType(2);
			eStop.setMidpoint(stop.getIndex());
			eStops.addItem(eStop);
		}
		this.colorStops = eStops;
	}

	public final ResizableList<AbstractElement> getAlphaStops() {
		return this.alphaStops;
	}

	/**
	 * Stores the list itself, so later changes by the caller show up in toGradient and writeTo.
	 */
	public final void setAlphaStopList(ResizableList<AbstractElement> stops) {
		this.alphaStops = stops;
	}

	public final KeyedEntry toGradient() {
		return new ObjectNode(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\0",
				new KeyedEntry[] {
						StringNode.create(new ClassId("Nm  "), name),
						new EnumNode(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId(colorSpace)),
						DoubleNode.create(new ClassId("Intr"), intensity),
						applyColorStops(null), applyAlphaStops(null)
				 });
	}

	public final void setColorStopList(ResizableList<ColorStop> stops) {
		this.colorStops = stops;
	}

	public final void setColorSpace(String value) {
		this.colorSpace = value;
	}

	public final double getIntensity() {
		return this.intensity;
	}

	public final String getName() {
		return this.name;
	}

	public final void setIntensity(double value) {
		this.intensity = value;
	}

	public final ResizableList<ColorStop> getColorStopList() {
		return this.colorStops;
	}

	/**
	 * Passing ColorStop[] where ColorLocated[] is expected relies on ColorStop being a
	 * ColorLocated; the same holds for AbstractElement and Locatable in applyAlphaStops.
	 */
	private ListNode applyColorStops(ListNode node) {
		return GradientFill.convertColorStops(colorStops.toArray(new ColorStop[0]), node);
	}
}
