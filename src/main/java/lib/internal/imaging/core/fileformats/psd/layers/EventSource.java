/*
 * Exposes text-layer properties read from a layer block. The constructor parses each byte-array
 * child into an observable map and an engine data reader. The font, tab-stop and colour getters
 * each call readRawData first, which decodes the last byte-array child as Windows-1251 text; they
 * then scan that text for the /FontSize, /Justification and /FillColor keys. A block with no
 * byte-array child, or one that decodes to empty text, makes those getters throw AppException
 * instead of returning defaults. The name comes from the first string child, and bounds are read
 * from and written to the block itself.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.runtime.compat.system.text.Encoding;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.core.internal.impl.observable.ObservableMap;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.system.content.ByteReader;
import app.forms.core.runtime.system.content.EngineDataReader;
import app.forms.core.runtime.system.content.SelectorParser;
import app.forms.core.runtime.system.content.TokenSpan;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.exceptions.AppException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerBlock;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.psd.Visitable.PsdImage;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ByteArrayNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.StringNode;
import app.forms.imaging.layers.LayerGroup;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

public final class EventSource extends AbstractLayerProcessor {

    // NUL, carriage return and ')'
    private static final byte[] SEPARATORS = new byte[] { 0x0, 0x0d, ')' };

    /**
     * Used by readRawData to turn the byte-array child into the text that the /FontSize,
     * /Justification and /FillColor scans search.
     */
    private static final Encoding windows1251 = FontFactory.fromName("Windows-1251");
    private static final Encoding blockCache = Encoding.getBigEndianUnicodeEncoding();

    // cached data
    private ObservableMap decode = null;
    /**
     * Built from the same parsed map as decode, and buildFont takes its font names from here; it
     * stays null when the block is null or has no byte-array child.
     */
    private EngineDataReader engineReader;
    /**
     * Set to true by markDictChanged and never reset by the code shown here.
     */
    boolean addListener = false;
    /**
     * Passed by createStream to buildFont as its changed argument; when true, buildFont rewrites
     * the /FontSize value in the text it is given.
     */
    private boolean changed = false;
    private LayerBlock inverseBlockCache;

    /**
     * When several byte-array children exist, each one is parsed and gets its own listener, but
     * the fields keep only the map from the last one.
     */
    public EventSource(LayerGroup layer, PsdLayerInfo info, LayerBlock lblock) {
        super(layer, info);
        this.inverseBlockCache = lblock;

        if (lblock != null)
        {
            KeyedEntry[] children = lblock.getChildren();
            for(KeyedEntry child : children) {
                if (child instanceof ByteArrayNode) {
                    ByteArrayNode b = (ByteArrayNode)child;
                    byte[] data = b.getData();

                    ByteReader reader = new ByteReader(data);

                    SelectorParser parser = new SelectorParser(reader);
                    // The parser result must be an ObjectMap, otherwise the cast throws
                    // ClassCastException.
                    ObjectMap map = (ObjectMap)parser.parse();
                    this.decode = new ObservableMap(map);
                    this.engineReader = new EngineDataReader(map);

                    this.decode.listeners.addListener(new BoolDecoder(this));
                }
            }
        }
    }

    /**
     * With a null block, no byte-array child or zero-length data, the empty string is left in
     * place and the method ends in AppException instead of returning it.
     */
    private String readRawData() {
        String data = StringUtils2.EMPTY;
        if (inverseBlockCache != null) {
            KeyedEntry[] children = this.inverseBlockCache.getChildren();
            for(KeyedEntry child : children) {
                if (child instanceof ByteArrayNode) {
                    ByteArrayNode b = (ByteArrayNode)child;
                    byte[] bytes = b.getData();
                    data = windows1251.decodeBytes(bytes, 0, bytes.length);
                }
            }
        }

        if (StringUtils2.isNullOrEmpty(data)) {
            throw new AppException("Raw data is empty");
        }

        return data;
    }

    // called by the dictionary listener when the engine data changes
    static void markDictChanged(EventSource source, Object sender, DefaultInstance args) {
        source.addListener = true;
    }

    /**
     * Turns a fraction in 0..1 into a 0..255 integer: '.5' is first made '0.5' by the leading-dot
     * check, then 0.5 times 255 gives 127.5 before conversion to int. An empty string fails at
     * charAt(0).
     */
    private static int parseColorComponent(String colorComp) {
        float resultF = 0;

        if (colorComp.charAt(0) == '.') {
            colorComp = StringUtils2.insertAt(colorComp, 0, "0");
        }

        resultF = FloatUtils.parseFloat(colorComp, CharsetUtil.getInvariantCulture());

        return Conversions.floatToInt(resultF * 255.0f);
    }

    /**
     * text is a one-element array so that, when changed is true, the rewritten string reaches the
     * caller through text[0].
     */
    private Font2 buildFont(String[] text, boolean changed, float size) {
        ResizableList fontSets = new ResizableList(); // faceName
        ResizableList fontSets2 = new ResizableList();

        // fonts skipped in favour of any other font
        ResizableList skipSets = new ResizableList();
        skipSets.addItem("AdobeInvisFont");
        skipSets.addItem("MyriadPro-Regular");

        // Default used when no /FontSize entry is found; a parsed entry overrides both this and
        // size.
        float fontSize = 10;

        if (changed) {
            fontSize = size;
        }

        // fontSets keeps the names outside the skip list and fontSets2 keeps every name in order,
        // so a name can appear in both.
        ResizableList.Enumerator<TokenSpan> fontIterator = this.engineReader.getFontSets().iterator();
        try {
            while (fontIterator.hasNext()) {
                TokenSpan fs = fontIterator.next();
                if ((skipSets.indexOf(fs.getText()) == -1)) {
                    fontSets.addItem(fs.getText());
                }

                fontSets2.addItem(fs.getText()); // fallback
            }

        } finally {
            // Releases the iterator even if reading a font set throws.
            fontIterator.dispose();
        }

        String resCloneStr = text[0];
        // Example: in '/FontSize 12.5 /Leading' the value is the text between the key and the next
        // '/', here ' 12.5 ', which is trimmed to '12.5'.
        int index = StringUtils2.indexOfOrdinalFrom(resCloneStr, "/FontSize", 0, (short) 0x04);
        if (index != -1) {
            index += "/FontSize".length();
            int indexEnd = StringUtils2.indexOfOrdinalFrom(resCloneStr, "/", index, (short) 0x04);
            if (indexEnd != -1) {
                String fontRaw = StringUtils2.substringRange(resCloneStr, index, indexEnd - index);
                String fontRaw2 = StringUtils2.trimWhitespace(fontRaw);

                // Keeps only the leading number, so any characters after it in the trimmed text
                // are dropped before parsing.
                String fontSizeStr2 = new CssParser("^\\d+(\\.\\d+)?").match(fontRaw2).getText();

                fontSize = FloatUtils.parseFloat(fontSizeStr2, CharsetUtil.getInvariantCulture());
                if (changed) {
                    // Searches from just after the key, so the match is the value itself and not
                    // an earlier occurrence of the same digits in the string.
                    int k = StringUtils2.indexOfOrdinalFrom(text[0], fontSizeStr2, index, (short) 0x04);

                    text[0] = StringUtils2.removeRange(text[0], k, fontSizeStr2.length());
                    // The size is written with one decimal, so 14 becomes '14.0'.
                    String str = FloatUtils.formatWithPattern(size, "0.0");
                    str = StringUtils2.replace(str, ",", "."); // the format may use a decimal comma
                    text[0] = StringUtils2.insertAt(text[0], k, str);
                }
            }
        }

        // Choice order: the first non-skipped font; otherwise, when only skipped names exist, the
        // second one if there are exactly two, else the first; with no font sets at all, null.
        // Example: ['AdobeInvisFont', 'MyriadPro-Regular'] yields MyriadPro-Regular.
        if (!fontSets.isEmpty()) {
            return new Font2((String)fontSets.get(0), fontSize);
        } else {
            if (!fontSets2.isEmpty()) {
                if ((fontSets2.size() == 2)) {
                    return new Font2((String)fontSets2.get(1), fontSize);
                } else {
                    return new Font2((String)fontSets2.get(0), fontSize);
                }
            }
        }

        return null;
    }

    @Override
    public final Font2 createStream() {
        // Throws AppException through readRawData when there is no usable text, before buildFont
        // reaches the engine reader.
        String resCloneStr = this.readRawData();

        // The size argument is 0; it replaces the default of 10 only when changed is true and no
        // /FontSize entry is found.
        return this.buildFont(new String[] {resCloneStr}, this.changed, 0);
    }

    @Override
    public final String getName() {
        String data = StringUtils2.EMPTY;
        if (this.inverseBlockCache != null) {
            KeyedEntry[] children = this.inverseBlockCache.getChildren();
            for(KeyedEntry child : children) {
                if (child instanceof StringNode) {
                    return ((StringNode)child).getValue();
                }
            }
        }

        return data;
    }

    public final boolean isChanged() {
        return this.changed;
    }

    @Override
    public final TabStopFormat getTabStops() {
        String resCloneStr = this.readRawData();
        TabStopFormat format = new TabStopFormat();
        format.setTabAnchor(0);

        int index = StringUtils2.indexOfOrdinalFrom(resCloneStr, "/Justification", 0, (short) 0x04);
        if (index != -1) {
            index += "/Justification".length();
            int indexEnd = StringUtils2.indexOfOrdinalFrom(resCloneStr, "/", index, (short) 0x04);
            if (indexEnd != -1) {
                String justString = StringUtils2.substringRange(resCloneStr, index, indexEnd - index);

                String fontRawSetTrimmed = StringUtils2.trimWhitespace(justString);

                switch (IntConversions.parseInt(fontRawSetTrimmed)) {
                    case 2:
                        {
                            format.setTabAnchor(1);
                            break;
                        }
                    case 1:
                        {
                            format.setTabAnchor(2);
                            break;
                        }
                }
            }
        }

        return format;
    }

    @Override
    public final Color2 createCodec() {
        String resCloneStr = this.readRawData();
        int index = StringUtils2.indexOfComparison(resCloneStr, "/FillColor", (short) 0x04);
        if (index != -1) {
            int indexStart = StringUtils2.indexOfOrdinalFrom(resCloneStr, "[", index, (short) 0x04);
            int indexEnd = StringUtils2.indexOfOrdinalFrom(resCloneStr, "]", index, (short) 0x04);
            // Starts after '[' and takes indexEnd - indexStart - 2 characters, stopping one
            // character before ']'. Example: for '[ 1.0 0.5 0.2 0.1 ]', with '[' at 0 and ']' at
            // 18, this yields ' 1.0 0.5 0.2 0.1'.
            String colorStr = StringUtils2.substringRange(resCloneStr, indexStart + 1, indexEnd - (indexStart + 2));
            String colorStr5 = StringUtils2.trimWhitespace(colorStr);
            String[] colors = StringUtils2.splitByChar(colorStr5, ' ');
            short colorMode = ((PsdImage)this.getSource().getContainer()).getColorMode();
            if ((colors.length == 5) && (colorMode == 4)) {
                int compInt1 = EventSource.parseColorComponent(colors[0]);
                int compInt2 = EventSource.parseColorComponent(colors[1]);
                int compInt3 = EventSource.parseColorComponent(colors[2]);
                int compInt4 = EventSource.parseColorComponent(colors[3]);
                int opac = EventSource.parseColorComponent(colors[4]);

                // The first value becomes alpha, and the inverted fifth value scales the inverted
                // second to fourth values. Example: values 1 0 0 0 0 give alpha 255, opac 255 and
                // r = g = b = 255*255/255 = 255; a fifth value of 1 makes opac 0 and all three
                // channels 0.
                opac = 255 - opac;

                int cyan = 255 - compInt2;
                int magenta = 255 - compInt3;
                int yellow = 255 - compInt4;

                int r = (cyan * opac) / 255;
                int g = (magenta * opac) / 255;
                int b = (yellow * opac) / 255;

                return Color2.fromArgbComponents(compInt1, r, g, b);
            } else if (colors.length == 4) {
                int compInt1 = EventSource.parseColorComponent(colors[0]);
                int compInt2 = EventSource.parseColorComponent(colors[1]);
                int compInt3 = EventSource.parseColorComponent(colors[2]);
                int compInt4 = EventSource.parseColorComponent(colors[3]);
                return Color2.fromArgbComponents(compInt1, compInt2, compInt3, compInt4);
            } else {
                throw new AppException("Error parsing color component data");
            }
        }

        return Color2.fromPresetC();
    }

    /**
     * Does nothing when there is no layer block.
     */
    public final void applyBounds(double[] newbounds) {
        if (inverseBlockCache != null) {
            inverseBlockCache.setBounds(newbounds);
        }
    }

    public final EngineDataReader getEngineReader() {
        return engineReader;
    }

    /**
     * Returns null when there is no layer block.
     */
    public final double[] getBounds() {
        if (this.inverseBlockCache != null) {
            return this.inverseBlockCache.getBounds();
        }

        return null;
    }
}
