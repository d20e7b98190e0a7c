/*
 * Builds a tree of scene nodes from nested markup elements and reads typed property values out of
 * those elements. beginElement or beginElementFrom pushes a new XmlElement and makes it current.
 * endElement pops it; if the element has a document, that document builds a SceneNode by calling
 * back into the read methods here. The node then goes to the parent element as a named attribute,
 * or becomes the root when no parent is left. The read methods look names up on current, or on the
 * root of the open ThreadScope when there is one. Nested readers open a ThreadScope on a child
 * element, so inner names such as "X" resolve inside that child. Every read method writes its
 * result into slot 0 of a one-element array and returns whether the value was found.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.collections.Cursor;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.JumpType;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.system.graphics.core.drawing2d.DashStyle;
import app.forms.system.graphics.core.drawing2d.JoinStyle;
import app.forms.system.graphics.core.drawing2d.LineCap;
import app.forms.system.graphics.core.drawing2d.LineJoin;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.TextAlign;
import app.forms.lib.common.graphics.core.drawing.TextCaps;
import app.document.core.engine.format.markup.serialization.NamedEntryMap;
import app.document.core.engine.format.markup.serialization.ThreadScope;
import app.document.core.engine.format.markup.serialization.XmlElement;
import app.forms.engine.runtime.internal.common.imaging.ColorPair;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FontStyleRegistry;
import app.forms.core.internal.port.system.geometry.Position;
import app.forms.common.runtime.interop.system.core.Booleans;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.rendering.base.fonts.ByteArrayData;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.core.rendering.base.fonts.CidFont;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import app.forms.system.drawing.impl.util.NumberTextFormat;
import app.forms.imaging.render.impl.collections.ArrayStack;

public class PropertyReader extends OperatorRegistry {
    /**
     * Set by endElement when an element with a document closes and no parent element is left; null
     * until then.
     */
    private SceneNode root;
    /**
     * Element being filled. Lookups use it whenever no ThreadScope is open. It becomes null after
     * the outermost element closes.
     */
    private XmlElement current;
    /**
     * Open elements. After beginElement the top is current, so endElement can pop it and then peek
     * to find the parent.
     */
    private ArrayStack<XmlElement> stack = new ArrayStack<>();

    /**
     * ActiveRect and JumpType must both be present inside the named child, or the result is false.
     * After them, a Page integer takes priority over a Target string. When neither is present, the
     * key is built from the jump mode alone.
     */
    public boolean readBorder(String name, CacheKey[] obj) {

        // Cleared first so that every false return leaves the caller with null.
        obj[0] = null;
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];

            // While this scope is open, the reads of ActiveRect, JumpType, Page and Target below
            // look inside el rather than current.
            ThreadScope scope = new ThreadScope(el);
            try {
                FloatRectangle v = new FloatRectangle();

                {
                    FloatRectangle[] r = {v};
                    boolean ok = readBounds("ActiveRect", r);
                    // readBounds replaces r[0] with a new rectangle on success, so the result is
                    // copied back into v. On failure the empty rectangle is copied into v itself.
                    r[0].copyTo(v);
                    if (!ok) {
                        return false;
                    }
                }

                int mode;
                {
                    int[] r = {0};
                    boolean ok = readEnum("JumpType", JumpType.class, r);
                    mode = r[0];
                    if (!ok) {
                        return false;
                    }
                }


                {
                    int[] r = {0};
                    boolean ok = readInt("Page", r);
                    int page = r[0];
                    if (ok) {
                        // Each key gets its own copy of the rectangle, not v itself.
                        obj[0] = new CacheKey(v.copy(), page);
                        return true;
                    }
                }


                {
                    String[] r = {null};
                    boolean ok = readString("Target", r);
                    String target = r[0];
                    if (ok) {
                        obj[0] = new CacheKey(v.copy(), target);
                        return true;
                    }
                }

                // Example: ActiveRect and JumpType are present but there is no Page or Target. The
                // key is then built from the JumpType index that readEnum produced.
                obj[0] = CacheKey.ofRank(v.copy(), mode);
                return true;


            }
            finally {
                // Runs on every exit, including the early returns above, so the scope never
                // outlives the call.
                scope.dispose();
            }
        }

        return false;
    }

    /**
     * A child element with this name wins, and its first attribute value is used. Otherwise a node
     * stored under the name by endElement is used. True is returned as soon as either source is
     * found, whatever the cast yields.
     */
    public boolean readReference(String name, GlyphGroup[] reference) {

		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];

            reference[0] = Conversions.castNullable(el.getFirstAttributeValue(), GlyphGroup.class);
            return true;
        }

        SceneNode[] r = {null};
        boolean ok = readChild(name, r);
        SceneNode v = r[0];
        if (ok) {
            reference[0] = Conversions.castNullable(v, GlyphGroup.class);
            return true;
        }

		reference[0] = null;
        return false;
    }


    /**
     * The text is parsed with the locale field. A missing property gives 0 and false.
     */
    public boolean readFloat(String name, float[] obj) {
        String[] r = {null};
        boolean ok = readString(name, r);
        String temp = r[0];
        if (ok) {
            obj[0] = FloatUtils.parseFloat(temp, locale);
            return true;
        }

		obj[0] = 0;
        return false;
    }

    /**
     * The property holds six space-separated numbers, passed to AffineMatrix in the order written.
     * For example, "1 0 0 1 10 20" gives values[0] through values[5]. Fewer than six tokens throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean readMatrix(String name, AffineMatrix[] matrix) {
        String[] r1 = {null};
        boolean ok = readString(name, r1);
        String str = r1[0];
        if (ok) {
            String[] values = StringUtils2.splitByChar(str, ' ');
            matrix[0] = new AffineMatrix(FloatUtils.parseFloat(values[0], locale),
                    FloatUtils.parseFloat(values[1], locale),
                    FloatUtils.parseFloat(values[2], locale),

                    FloatUtils.parseFloat(values[3], locale),
                    FloatUtils.parseFloat(values[4], locale),
                    FloatUtils.parseFloat(values[5], locale));
            return true;
        }
        matrix[0] = null;
        return false;
    }

    /**
     * Pop happens first so that peek then yields the parent. current still points at the closing
     * element until the last line.
     */
    public void endElement() {
        stack.pop();

        XmlElement prev = stack.size() != 0 ? (XmlElement) stack.peek() : null;

        // Only elements with a document produce a node. Other elements are kept as plain children
        // of their parent, so the parent's reader can resolve them later through resolveContext.
        if (current.hasDocument()) {
            // The document reads its properties back through this object while current is still
            // the closing element.
            SceneNode c = current.getDocument().readElement(this);

            // Nodes built by nested elements were stored here as attributes by the branch below.
            // When this element's node is a CompositeNode, those nodes become its children in
            // iteration order.
            if (current.hasAttributes()) {
                CompositeNode parent = Conversions.castNullable(c, CompositeNode.class);
                if (parent != null) {
					Cursor<SceneNode> iterator= current.getAttributeValues().iterator();
                    try {
                        while (iterator.hasNext()) {
                            parent.addChild(iterator.next());
                        }
                    }
                    finally {
						// Only iterators of the Disposable2 type are disposed.
						if(Conversions.isTypedIterator(iterator, Disposable2.class)){
							iterator.dispose();
						}
                    }
                }
            }
            // A nested node is stored on the parent under this element's name, where readChild and
            // readReference can find it. The outermost node becomes the root.
            if (prev != null) {
                prev.addAttribute(current.getName(), c);
            }
            else {
                root = c;
            }
        }
        else if (prev != null) {
            prev.addChild(current);
        }

        // Moves back to the parent. After the outermost element this is null, and any read made
        // without a ThreadScope would then fail on current.
        current = prev;
    }

    public SceneNode getRoot() {
        return root;
    }

    /**
     * Pushes an element that carries a serializer, and it becomes the target of lookups that have
     * no scope. beginElementFrom pushes one without a serializer.
     */
    public void beginElement(String name, NamedEntryMap attrs, ElementSerializer reader) {
        current = new XmlElement(name, reader, attrs);
        stack.push(current);
    }

    /**
     * A missing property gives false both as the value and as the result, so the result must be
     * checked to tell "absent" from "false".
     */
    public boolean readBoolean(String name, boolean[] obj) {
        String[] eval = {null};
        boolean ok = readString(name, eval);
        String temp = eval[0];
        if (ok) {
            obj[0] = Booleans.parseBoolean(temp);
            return true;
        }
        obj[0] = false;
        return false;
    }

    /**
     * Searches the open scope's root if there is one, otherwise current.
     */
    public Traversable<XmlElement> findProperty(String name) {

        XmlElement parent = ThreadScope.getCurrent() == null ? current : ThreadScope.getCurrent().getRoot();
        return parent.findChildren(name);
    }

    /**
     * Without a scope, the name only has to exist in current's string table. With a scope, a null
     * value counts as absent.
     */
    public boolean readString(String name, String[] obj) {
        if (ThreadScope.getCurrent() == null) {
            if (current.getStrings().containsName(name)) {
                obj[0] = current.getStrings().getValue(name);
                return true;
            }
        }
        else {
            XmlElement element = ThreadScope.getCurrent().getRoot();
            // A scope root that has no strings at all falls through to the null result.
            if (element.hasStrings()) {
                obj[0] = element.getStringValue(name);
                return obj[0] != null;
            }
        }
        obj[0] = null;
        return false;
    }


    /**
     * The pen starts transparent and every property is optional. Each property found is applied in
     * this fixed order, and a missing one leaves the pen as it was. The result is true whenever
     * the named element exists, even if it held none of these properties.
     */
    public boolean readStrokeStyle(String name, Pen[] obj) {
        obj[0] = null;
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {

                // Each value below goes to the setter written after it. The enum class given to
                // readEnum decides which index a text value maps to.
                obj[0] = new Pen(Color2.TRANSPARENT);


                {
                    int[] r = {3};
                    boolean ok = readEnum("Alignment", TextAlign.class, r);
                    int temp = r[0];
                    if (ok) {
                        obj[0].setCap(temp);
                    }
                }

                {
                    float[][] r = {null};
                    // Read as a space-separated list by readFloatArray.
                    boolean ok = readFloatArray("CompoundArray", r);
                    float[] array = r[0];
                    if (ok) {
                        obj[0].setDashPattern(array);
                    }
                }

                {
                    int[] r = {0};
                    boolean ok = readEnum("DashCap", DashStyle.class, r);
                    int temp = r[0];
                    if (ok) {
                        obj[0].setDashIndex(temp);
                    }
                }

                {
                    float[] r = {0};
                    boolean ok = readFloat("DashOffset", r);
                    float at = r[0];
                    if (ok) {
                        obj[0].setFlatness(at);
                    }
                }
                {
                    float[][] r = {null};
                    boolean ok = readFloatArray("DashPattern", r);
                    float[] array = r[0];
                    if (ok) {
                        obj[0].setDashArray(array);
                    }
                }


                {
                    int[] r = {0};
                    boolean ok = readEnum("DashStyle", JoinStyle.class, r);
                    int temp = r[0];
                    if (ok) {
                        obj[0].setDashStyle(temp);
                    }
                }


                {
                    int[] r = {0};
                    boolean ok = readEnum("EndCap", LineCap.class, r);
                    int temp = r[0];
                    if (ok) {
                        obj[0].setJoin(temp);
                    }
                }


                {
                    int[] r = {1};
                    boolean ok = readEnum("LineJoin", LineJoin.class, r);
                    int temp = r[0];
                    if (ok) {
                        obj[0].setPhaseIndex(temp);
                    }
                }
                {
                    float[] r = {0};
                    boolean ok = readFloat("MiterLimit", r);
                    float ml = r[0];
                    if (ok) {
                        obj[0].setMiterLimit(ml);
                    }
                }

                {
                    int[] r = {0};
                    boolean ok = readEnum("StartCap", LineCap.class, r);
                    int temp = r[0];
                    if (ok) {
                        obj[0].setCompoundStyle(temp);
                    }
                }

                {
                    float[] r = {0};
                    boolean ok = readFloat("Width", r);
                    float width = r[0];
                    if (ok) {
                        obj[0].setWidth(width);
                    }
                }

                {
                    Brush[] r = {null};
                    // The brush is read from a further nested child element, resolved against el
                    // because this scope is open.
                    boolean ok = readBrush("Brush", r);
                    Brush temp = r[0];
                    if (ok) {
                        obj[0].setBrush(temp);
                    }
                }
            }
            finally {
                scope.dispose();
            }

            return true;
        }

        return false;
    }


    /**
     * BrushReader works through this object, so its reads see el as the lookup context. Its result
     * and success value are passed back unchanged.
     */
    public boolean readBrush(String name, Brush[] obj) {

		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                return new BrushReader(this).readBrush(obj);
            }
            finally {
                scope.dispose();
            }
        }

		obj[0] = null;
        return false;
    }

    /**
     * The text is parsed with the locale field. A missing property gives 0 and false.
     */
    public boolean readInt(String name, int[] ref) {

        String[] r = {null};
        boolean ok = readString(name, r);
        String value = r[0];
        if (ok) {
            ref[0] = IntConversions.parseIntWith(value, locale);
            return true;
        }
        ref[0] = 0;
        return false;
    }


    /**
     * Reads Width and Height from whatever context is active. Because of the &&, Height is not
     * read when Width is missing.
     */
    public boolean readDimensions(FloatSize[] value) {
        float[] w = {0};
        float[] h = {0};
        boolean ok = readFloat("Width", w) && readFloat("Height", h);
        float width = w[0];
        float height = h[0];
        if (ok) {
            value[0] = new FloatSize(width, height);
            return true;
        }
        // On failure the empty size is copied into the object already held by the caller, not into
        // a new object.
        FloatSize.EMPTY.copyTo(value[0]);
        return false;
    }


    /**
     * Unlike the other readers, this one leaves obj[0] untouched when the name is missing, so the
     * caller's preset works as the default. For example, readFont presets Capitals to 1.
     */
    public boolean readEnum(String name, Class type, int[] obj) {
        String temp = null;
        String[] r = {null};
        boolean ok = readString(name, r);
        temp = r[0];
        if (ok) {
            // EnumHelper turns the text into an index of the given type, and that int is what
            // callers store.
            obj[0] = EnumHelper.indexOf(type, temp);
            return true;
        }
        return false;
    }

    /**
     * Each child element is a pair holding Name and Value strings. A pair missing either string is
     * skipped. With no children, the result is an empty map and true.
     */
    public boolean readAttributes(String name, ObjectMap<String,String>[] obj) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                obj[0] = new ObjectMap<String, String>();

                Cursor<XmlElement> iterator = scope.getRoot().getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        XmlElement pair = iterator.next();
                        // Opening a scope per child makes Name and Value resolve inside that pair.
                        ThreadScope child = new ThreadScope(pair);
                        try {

                            String[] r1 = {null};
                            String[] r2 = {null};
                            boolean ok = readString("Name", r1) && readString("Value", r2);
                            String key = r1[0];
                            String value = r2[0];
                            if (ok) {
                                obj[0].put(key, value);
                            }
                        }
                        finally {
                            child.dispose();
                        }
                    }
                    return true;
                }
                finally {
					if(Conversions.isTypedIterator(iterator, Disposable2.class)){
						iterator.dispose();
					}
                }
            }
            finally {
                scope.dispose();
            }
        }
		obj[0] = null;
        return false;
    }

    /**
     * HighColor and LowColor are both required. They are passed to ColorPair with low first, then
     * high.
     */
    public boolean readColorStops(String name, ColorPair[] r) {
        r[0] = null;
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {

                Color2[] r1 = {null};
                Color2[] r2 = {null};
                boolean ok = readColor("HighColor", r1) && readColor("LowColor", r2);
                Color2 high = r1[0];
                Color2 low = r2[0];
                if (ok) {
                    r[0] = new ColorPair(low, high);
                    return true;
                }
            }
            finally {
                scope.dispose();
            }
        }
        return false;
    }

    /**
     * All four Crop values are required. They are passed to DoubleRect in the order left, right,
     * top, bottom.
     */
    public boolean readGradientStops(String name, DoubleRect[] r) {
        r[0] = null;
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {

                double[] r1 = {0};
                double[] r2 = {0};
                double[] r3 = {0};
                double[] r4 = {0};
                boolean ok = readDouble("CropLeft", r1) && readDouble("CropRight", r2)
                        && readDouble("CropTop", r3) && readDouble("CropBottom", r4);
                double left = r1[0], right = r2[0], top = r3[0], bottom = r4[0];

                if (ok) {
                    r[0] = new DoubleRect(left, right, top, bottom);
                    return true;
                }
            }
            finally {
                scope.dispose();
            }
        }

        return false;
    }

    /**
     * Same stacking as beginElement, but the element gets no serializer.
     */
    public void beginElementFrom(String name, NamedEntryMap attrs) {
        current = new XmlElement(name, attrs);
        stack.push(current);
    }

    /**
     * Gives the namespace that applyProperty stored on the named child element, or an empty string
     * when none was set. Only a missing child returns false.
     */
    public boolean readName(String name, String[] reference) {

		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];

			
            String n=el.getNamespace() ;
            reference[0] = n==null?StringUtils2.EMPTY:n;
            return true;
        }
        reference[0] = null;
        return false;
    }

    /**
     * Collects the Value color of each child element, skipping children that have none. No usable
     * children give an empty array and true.
     */
    public boolean readChildren(String name, Color2[][] arr) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                ResizableList<Color2> list = new ResizableList<Color2>();
                Cursor<XmlElement> iterator = scope.getRoot().getChildren().iterator();
                try {
                    while (iterator.hasNext()) {

                        XmlElement pair = iterator.next();

                        ThreadScope child = new ThreadScope(pair);
                        try {
                            Color2[] r1 = {null};
                            boolean ok = readColor("Value", r1);
                            Color2 temp = r1[0];
                            if (ok) {
                                list.addItem(temp);
                            }
                        }
                        finally {
                            child.dispose();
                        }
                    }
                    arr[0] = list.toArray(new Color2[0]);
                    return true;
                }
                finally {
					if(Conversions.isTypedIterator(iterator, Disposable2.class)){
						iterator.dispose();
					}
                }
            }
            finally {
                scope.dispose();
            }
        }

        arr[0] = null;
        return false;
    }


    /**
     * Finds the named child element in the scope root when a scope is open, otherwise in current.
     * The hasChildren check guards elements that have no children.
     */
    public boolean resolveContext(String name, XmlElement[] v) {
        if (ThreadScope.getCurrent() == null) {
            v[0] = current.hasChildren() ? current.findChild(name) : null;
        }
        else {
            XmlElement el = ThreadScope.getCurrent().getRoot();
            v[0] = el.hasChildren() ? el.findChild(name) : null;
        }
        return v[0] != null;
    }

    /**
     * Each child contributes its namespace. currentName reads it from the scope opened for that
     * child just before.
     */
    public boolean readList(String name, ResizableList<String>[] strings) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                strings[0] = new ResizableList<String>();
                Cursor<XmlElement> iterator = scope.getRoot().getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        XmlElement e = iterator.next();
                        ThreadScope child = new ThreadScope(e);
                        try {
                            strings[0].addItem(currentName());
                        }
                        finally {
                            child.dispose();
                        }
                    }
                    return true;
                }
                finally {
					if(Conversions.isTypedIterator(iterator, Disposable2.class)){
						iterator.dispose();
					}
                }
            }
            finally {
                scope.dispose();
            }
        }
        strings[0] = null;
        return false;

    }

    /**
     * SizePoints, Style and FamilyName are all required, and FamilyName is required even when a
     * ResourceId is present.
     */
    public boolean readFont(String name, FontMetrics2[] obj) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            ThreadScope scope = new ThreadScope(element[0]);


            try {
                float[] r = {0f};
                int[] style = {0};
                String[] s = {null};
                boolean ok = readFloat("SizePoints", r)
                        && readEnum("Style", FontStyleRegistry.class, style)
                        && readString("FamilyName", s);

                float sizePoints = r[0];
                int s1 = style[0];
                String familyName = s[0];
                if (ok) {
                    {
                        int[] n = {1};
                        // Optional; its result is ignored, so a missing Capitals keeps the preset
                        // 1.
                        readEnum("Capitals", TextCaps.class, n);
                        int caps = n[0];
                        {
                            int[] nn = {0};
                            // When ResourceId is present, the font is loaded from the resource
                            // bytes held by the converter. Otherwise it is created from the family
                            // name.
                            boolean b = readInt("ResourceId", nn);
                            int i = nn[0];
                            if (b) {
                                byte[] bytes = getConverter().getResource(i);
                                ByteArrayData data = new ByteArrayData(bytes);

                                FontInfo builder = new CidFont().loadFontInfo(data, StringUtils2.EMPTY);
                                obj[0] = new FontMetrics2(sizePoints, s1, builder, caps);
                            }
                            else {
                                obj[0] = BlockCodec.getInstance().createFontAt(familyName, sizePoints, s1, caps);
                            }
                        }
                    }

                    return true;
                }
            }
            finally {
                scope.dispose();
            }
        }

		obj[0] = null;
        return false;
    }

    /**
     * Each child needs both a Color and a Position to become a ColorStop. Incomplete children are
     * skipped, and the stops keep document order.
     */
    public boolean readPoints(String name, ColorStop[][] arr) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                ResizableList<ColorStop> list = new ResizableList<ColorStop>();
                Cursor<XmlElement> iterator = scope.getRoot().getChildren().iterator();
                try {
                    while (iterator.hasNext()) {

                        XmlElement element1 = iterator.next();
                        ThreadScope child = new ThreadScope(element1);
                        try {
                            Color2[] r1 = {null};
                            float[] r2 = {0};

                            boolean ok = readColor("Color", r1)
                                    && readFloat("Position", r2);
                            Color2 color = r1[0];
                            float position = r2[0];
                            if (ok) {
                                list.addItem(new ColorStop(color, position));
                            }
                        }
                        finally {
                            child.dispose();
                        }
                    }
                    arr[0] = list.toArray(new ColorStop[0]);
                    return true;
                }
                finally {
					if(Conversions.isTypedIterator(iterator, Disposable2.class)){
						iterator.dispose();
					}
                }
            }
            finally {
                scope.dispose();
            }
        }

        arr[0] = null;
        return false;
    }

    /**
     * X, Y, Width and Height are all required inside the named child.
     */
    public boolean readBounds(String name, FloatRectangle[] rect) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                {
                    float[] r1 = {0};
                    float[] r2 = {0};
                    float[] r3 = {0};
                    float[] r4 = {0};
                    boolean ok = readFloat("X", r1) && readFloat("Y", r2)
                            && readFloat("Width", r3) && readFloat("Height", r4);
                    float x = r1[0], y = r2[0], w = r3[0], h = r4[0];
                    if (ok) {
                        rect[0] = new FloatRectangle(x, y, w, h);
                        return true;
                    }
                }
            }
            finally {
                scope.dispose();
            }
        }

        // On failure the empty rectangle is copied into the caller's existing object. readBorder
        // relies on this when it passes in v.
        FloatRectangle.EMPTY.copyTo(rect[0]);
        return false;
    }

    /**
     * The first character of the text is dropped and the rest is parsed as hex. For example,
     * "#FF0000" becomes "FF0000" before parseHex.
     */
    public boolean readColor(String nname, Color2[] reference) {

        {
            String[] r = {null};
            boolean ok = readString(nname, r);
            String temp = r[0];
            if (ok) {
                int c = NumberTextFormat.parseHex(StringUtils2.substringFrom(temp, 1));
                reference[0] = new Color2(c);
                return true;
            }
        }
        reference[0] = null;
        return false;
    }


    /**
     * Stores the name as the namespace of the open element, which readName and currentName later
     * return. It does nothing when no element is open.
     */
    public void applyProperty(String name) {
        if (current != null) {
            current.setNamespace(name);
        }
    }

    /**
     * Reads X and then Y from the active context. Y is skipped when X is missing.
     */
    public boolean readPoint(FloatPoint[] point) {
        float[] w = {0};
        float[] h = {0};
        boolean ok = readFloat("X", w) && readFloat("Y", h);
        float x = w[0];
        float y = h[0];
        if (ok) {
            point[0] = new FloatPoint(x, y);
            return true;
        }
        FloatPoint.EMPTY.copyTo(point[0]);
        return false;
    }


    /**
     * The text is parsed with the locale field. A missing property gives 0 and false.
     */
    public boolean readDouble(String name, double[] obj) {
        String[] r = {null};
        boolean ok = readString(name, r);
        String temp = r[0];
        if (ok) {
            obj[0] = DoubleUtils.parseDoubleDefault(temp, locale);
            return true;
        }

		obj[0] = 0;
        return false;
    }

    /**
     * Looks up nodes that endElement stored as attributes, on the scope root or on current.
     */
    public boolean readChild(String name, SceneNode[] rf) {
        if (ThreadScope.getCurrent() == null) {
            rf[0] = current.hasAttributes() ? current.findAttributeValue(name) : null;
        }
        else {
            XmlElement el = ThreadScope.getCurrent().getRoot();
            rf[0] = el.hasAttributes() ? el.findAttributeValue(name) : null;
        }
        return rf[0] != null;
    }

    /**
     * Width and Height are read inside the named child through readDimensions.
     */
    public boolean readSize(String name, FloatSize[] arg) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                return readDimensions(arg);
            }
            finally {
                scope.dispose();
            }

        }
        FloatSize.EMPTY.copyTo(arg[0]);
        return false;
    }

    /**
     * One float is parsed per space-separated token. For example, "2 1.5" gives {2f, 1.5f}.
     */
    public boolean readFloatArray(String name, float[][] arr) {
        String temp = null;
        {
            String[] r = {null};
            boolean ok = readString(name, r);
            temp = r[0];
            if (ok) {
                String[] strings = StringUtils2.splitByChar(temp, ' ');
                arr[0] = new float[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    arr[0][i] = FloatUtils.parseFloat(strings[i], locale);
                }
                return true;
            }
        }
        arr[0] = null;
        return false;
    }

    /**
     * The child element holds a ResourceId. The bytes come from the converter's resource with that
     * id.
     */
    public boolean readBytes(String name, byte[][] arr) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {

            XmlElement el = element[0];
            ThreadScope scope = new ThreadScope(el);
            try {
                int[] ref = {0};
                boolean ok = readInt("ResourceId", ref);
                int i = ref[0];
                if (ok) {
                    arr[0] = getConverter().getResource(i);
                    return true;
                }
            }
            finally {
                scope.dispose();
            }

        }

        arr[0] = null;
        return false;
    }

    /**
     * Reads a single X/Y point from the named child. When the child is missing, the origin is
     * copied into the caller's point.
     */
    public boolean readPointList(String name, FloatPoint[] p) {
		XmlElement[] element={null};
        if (resolveContext(name, element)) {
            ThreadScope scope = new ThreadScope(element[0]);

            try {


                return readPoint(p);
            }
            finally {
                scope.dispose();
            }
        }
        FloatPoint point = Position.toPoint2D(Position.ORIGIN);
        point.copyTo(p[0]);

        return false;
    }

    /**
     * Must only be called while a ThreadScope is open, because getCurrent() is dereferenced
     * without a null check.
     */
    public String currentName() {
        return ThreadScope.getCurrent().getRoot().getNamespace();
    }
}
