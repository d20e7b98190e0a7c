/*
 * Copies values between descriptor trees, made of ObjectNode containers holding typed KeyedEntry
 * fields, and the ObservableShape, ShapeStyleModel and ColorElement models. Reading goes through
 * applyEffects for shapes and through applyNested, applyProperty and applyDescriptor for style
 * models, with readColor turning a colour section into a Color2. Writing goes through
 * updateFromState, fillDescriptor and writeColor, which only overwrite fields already present in
 * the node, while createRgbColor and createPatternDescriptor build new nodes. Every field dispatch
 * switches on the entry key's position in KEY_NAMES, and blendModeCode/blendModeName and
 * gradientStyleKey/gradientStyleIndex translate between names and numbers.
 */
package app.psd.core.imaging.fileformats.psd.helpers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.StringNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import app.forms.imaging.drawing.Color2;
import app.forms.core.exceptions.AppException;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.ColorStop;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientFill;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.OffsetEffect;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.AbstractElement;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import pdf.engine.core.model.shapes.ColorElement;
import pdf.engine.core.model.shapes.ObservableShape;
import pdf.engine.core.model.shapes.ShapeStyleModel;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;

/**
 * Static utility methods that copy state between descriptor trees and
 * shape / fill models.
 */
public final class DescriptorUtil {

    /**
     * Every switch in this class uses a key's position in this list as its case label, for example
     * "Ofst" is 7 and "Idnt" is 14, so reordering or inserting entries shifts the meaning of every
     * case below; keys must match exactly, including trailing spaces such as "Scl " or "Nm  ".
     */
    public static final StringIndex KEY_NAMES = new StringIndex(
            "Clr ",
            "Grad",
            "Angl",
            "Type",
            "Rvrs",
            "Dthr",
            "Algn",
            "Ofst",
            "PntT",
            "Ptrn",
            "Scl ",
            "Lnkd",
            "phase",
            "Nm  ",
            "Idnt");

    /** Returns the ClassID corresponding to a gradient style index (0-5). */
    public static ClassId gradientStyleKey(int style) {
        // A style outside 0 to 5 matches no case and leaves this initial StringUtils2.EMPTY value
        // in the returned ClassId.
        String classId = StringUtils2.EMPTY;
        // The case numbers are the positions of the same names in gradientStyleIndex's array, so
        // for example style 3 gives "Rflc" and gradientStyleIndex on "Rflc" gives 3 again.
        switch (style) {
            case 0:
                classId = "Lnr ";
                break;

            case 1:
                classId = "Rdl ";
                break;

            case 2:
                classId = "Angl";
                break;

            case 3:
                classId = "Rflc";
                break;

            case 4:
                classId = "Dmnd";
                break;

            case 5:
                classId = "shapeburst";
                break;
            default: break;
        }

        return new ClassId(classId);
    }

    /**
     * The reverse of gradientStyleKey: the style index (0-5) named by a gradient type enum; an
     * unknown name gives 0, the linear style.
     */
    public static int gradientStyleIndex(EnumNode type) {
        // The order here must stay in step with the cases of gradientStyleKey, because the array
        // index found is returned as the style.
        String[] names = { "Lnr ", "Rdl ", "Angl", "Rflc", "Dmnd", "shapeburst" };
        String value = type.getEnumName().asString();
        for (int i = 0; i < names.length; i++) {
            // equalsSafe is compared against each name in turn and the first match ends the
            // search, so "Dmnd" stops at i = 4.
            if (StringUtils2.equalsSafe(value, names[i])) {
                return i;
            }
        }
        return 0;
    }

    /** Converts a blend-mode {@link EnumNode} to a 32-bit integer code. */
    public static long blendModeCode(EnumNode mode) {
        String value = mode.getEnumName().asString();
        // This default is the code that blendModeName maps to "Nrml", so "Nrml" itself and any
        // name not tested below all come out as that code.
        long result = 1852797549L;

        // Each name tested in this chain has its code as a case in blendModeName, so
        // blendModeName(blendModeCode(x)) returns x for every one of them; the names are distinct,
        // so the order of the tests does not change the result.
        if (StringUtils2.equalsSafe(value, "Dslv")) {
            result = 1684632435L;
        }
        else if (StringUtils2.equalsSafe(value, "Drkn")) {
            result = 1684107883L;
        }
        else if (StringUtils2.equalsSafe(value, "Mltp")) {
            result = 1836411936L;
        }
        else if (StringUtils2.equalsSafe(value, "CBrn")) {
            result = 1768188278L;
        }
        else if (StringUtils2.equalsSafe(value, "linearBurn")) {
            result = 1818391150L;
        }
        else if (StringUtils2.equalsSafe(value, "darkerColor")) {
            result = 1684751212L;
        }
        else if (StringUtils2.equalsSafe(value, "Lghn")) {
            result = 1818850405L;
        }
        else if (StringUtils2.equalsSafe(value, "Scrn")) {
            result = 1935897198L;
        }
        else if (StringUtils2.equalsSafe(value, "CDdg")) {
            result = 1684633120L;
        }
        else if (StringUtils2.equalsSafe(value, "linearDodge")) {
            result = 1818518631L;
        }
        else if (StringUtils2.equalsSafe(value, "lighterColor")) {
            result = 1818706796L;
        }
        else if (StringUtils2.equalsSafe(value, "Ovrl")) {
            result = 1870030194L;
        }
        else if (StringUtils2.equalsSafe(value, "SftL")) {
            result = 1934387572L;
        }
        else if (StringUtils2.equalsSafe(value, "HrdL")) {
            result = 1749838196L;
        }
        else if (StringUtils2.equalsSafe(value, "vividLight")) {
            result = 1984719220L;
        }
        else if (StringUtils2.equalsSafe(value, "linearLight")) {
            result = 1816947060L;
        }
        else if (StringUtils2.equalsSafe(value, "pinLight")) {
            result = 1884055924L;
        }
        else if (StringUtils2.equalsSafe(value, "hardMix")) {
            result = 1749903736L;
        }
        else if (StringUtils2.equalsSafe(value, "Dfrn")) {
            result = 1684629094L;
        }
        else if (StringUtils2.equalsSafe(value, "Xclu")) {
            result = 1936553316L;
        }
        else if (StringUtils2.equalsSafe(value, "blendSubtraction")) {
            result = 1718842722L;
        }
        else if (StringUtils2.equalsSafe(value, "blendDivide")) {
            result = 1717856630L;
        }
        else if (StringUtils2.equalsSafe(value, "H   ")) {
            result = 1752524064L;
        }
        else if (StringUtils2.equalsSafe(value, "Strt")) {
            result = 1935766560L;
        }
        else if (StringUtils2.equalsSafe(value, "Clr ")) {
            result = 1668246642L;
        }
        else if (StringUtils2.equalsSafe(value, "Lmns")) {
            result = 1819634976L;
        }

        return result;
    }

    /**
     * Writes observable-shape state into the fields of a given descriptor node.
     *
     * @param shape  source state
     * @param node   descriptor to update
     */
    public static void updateFromState(ObservableShape shape, ObjectNode node) {
        // Walks the node's existing fields and overwrites matching ones in place; no field is
        // added, so a key the node lacks is simply not written.
        for (KeyedEntry entry : node.getFields()) {
            ObjectNode objectNode;

            // Gradient type is written as gradientStyleKey(shape.getStrokeWidth()), the inverse of
            // the gradientStyleIndex read in applyEffects, so a stroke width outside 0 to 5 leaves
            // an enum with no recognised style name.
            switch (KEY_NAMES.indexOf(entry.getKey().asString())) {
                // Color
                case 0:
                    // The colour section is written by position, so its first three fields must be
                    // DoubleNodes in red, green, blue order, the layout createRgbColor builds;
                    // fewer than three fields throws an index exception.
                    objectNode = (ObjectNode)entry;

                    Color2 color = shape.getFill();

                    ((DoubleNode)objectNode.getFields()[0]).setValue(color.getRed() & 0xff);
                    ((DoubleNode)objectNode.getFields()[1]).setValue(color.getGreen() & 0xff);
                    ((DoubleNode)objectNode.getFields()[2]).setValue(color.getBlue() & 0xff);
                    break;

                case 1: // Gradient
                case 7: // Offset
                    // The whole nested node is passed to the shape instead of having its fields
                    // written here.
                    shape.setObjectNode((ObjectNode)entry);
                    break;

                // Angle
                case 2:
                    ((TaggedDoubleNode)entry).setValue(shape.getRotation());
                    break;

                // Gradient type (radial, linear, etc.)
                case 3:
                    ((EnumNode)entry).setEnumName(gradientStyleKey(shape.getStrokeWidth()));
                    break;

                // Reversed
                case 4:
                    ((BooleanNode)entry).setFlag(shape.isGeodesic());
                    break;

                // Dithered
                case 5:
                    ((BooleanNode)entry).setFlag(shape.isSelected());
                    break;

                // Align with layer
                case 6:
                    ((BooleanNode)entry).setFlag(shape.isVisible());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Extracts a colour value from a descriptor node.
     *
     * @param node descriptor containing a colour section
     *
     * @return extracted colour
     */
    public static Color2 readColor(ObjectNode node) {
        // The field count chooses the colour model: three fields are read as RGB and four as CMYK,
        // and any other count throws.
        if (node.getFields().length == 3) {
            // RGB
            KeyedEntry[] components = node.getFields();

            if (components.length != 3) {
                throw new AppException("RGB Color section (DropShadow resource) must contain 3 color components");
            }

            // A component whose key is absent from the section keeps this default of 255.
            int red   = 255;
            int green = 255;
            int blue  = 255;

            // Components are matched by key name, not position, so any field order is accepted,
            // but every field must be a DoubleNode or the cast throws; a field with an unknown key
            // is skipped.
            for (KeyedEntry entry : components) {
                DoubleNode field = (DoubleNode)entry;

                String name = field.getKey().asString();

                if (StringUtils2.equalsSafe(name, "Rd  ")) {
                    red = Conversions.doubleToInt(field.getValue());
                }
                else if (StringUtils2.equalsSafe(name, "Grn ")) {
                    green = Conversions.doubleToInt(field.getValue());
                }
                else if (StringUtils2.equalsSafe(name, "Bl  ")) {
                    blue = Conversions.doubleToInt(field.getValue());
                }
            }

            // Alpha is always 255, so colours read here are fully opaque.
            return Color2.fromArgbComponents(255, red, green, blue);
        }
        else if (node.getFields().length == 4) {
            // CMYK
            KeyedEntry[] components = node.getFields();

            if (components.length != 4) {
                throw new AppException("CMYK Color section (DropShadow resource) must contain 4 color components");
            }

            // As in the RGB branch, any channel whose key is missing keeps 255.
            int cyan    = 255;
            int magenta = 255;
            int yellow  = 255;
            int k       = 255;

            for (KeyedEntry entry : components) {
                DoubleNode field = (DoubleNode)entry;

                if (StringUtils2.equalsSafe(field.getKey().asString(), "Cyn ")) {
                    cyan = Conversions.doubleToInt(field.getValue());
                }
                else if (StringUtils2.equalsSafe(field.getKey().asString(), "Mgnt")) {
                    magenta = Conversions.doubleToInt(field.getValue());
                }
                else if (StringUtils2.equalsSafe(field.getKey().asString(), "Ylw ")) {
                    yellow = Conversions.doubleToInt(field.getValue());
                }
                else if (StringUtils2.equalsSafe(field.getKey().asString(), "Blck")) {
                    k = Conversions.doubleToInt(field.getValue());
                }
            }

            // These one-element arrays act as out parameters for cmykBytesToRgb; the int channels
            // passed to it are narrowed with a (byte) cast that keeps only the low 8 bits, so 200
            // becomes the byte -56 with the same bit pattern.
            byte[] redOut   = { 0 };
            byte[] greenOut = { 0 };
            byte[] blueOut  = { 0 };

            // Convert CMYK to RGB.
            DecimalConverter.cmykBytesToRgb((byte) cyan,
                    (byte) magenta,
                    (byte) yellow,
                    (byte) k,
                    redOut,
                    greenOut,
                    blueOut);

            // Masking with 0xff turns the signed output bytes back into 0 to 255, for example a
            // byte of -1 becomes 255.
            return Color2.fromArgbComponents(255, redOut[0] & 0xff, greenOut[0] & 0xff, blueOut[0] & 0xff);
        }
        else {
            // Reached for a colour section with no fields as well as for any count other than
            // three or four.
            throw new AppException("Color section (DropShadow resource) must contain 3 color components for RGB or 4 color components for CMYK");
        }
    }

    /**
     * Creates a pattern descriptor node with a name and identifier.
     *
     * @param name       pattern name
     * @param identifier pattern identifier
     *
     * @return new descriptor
     */
    public static ObjectNode createPatternDescriptor(String name, String identifier) {
        // "Nm  " and "Idnt" sit at positions 13 and 14 of KEY_NAMES, which is how applyDescriptor
        // and the pattern branch of fillDescriptor find these two children.
        KeyedEntry[] children = {
                                    StringNode.create(new ClassId("Nm  "), name),
                                    StringNode.create(new ClassId("Idnt"), identifier)
                                };

        // The "Ptrn" key is position 9 of KEY_NAMES, the case applyProperty and fillDescriptor use
        // for a pattern section.
        return new ObjectNode(new ClassId("Ptrn"), new ClassId("Ptrn"), "\0", children);
    }

    /**
     * Creates an RGB colour node.
     *
     * @param r red
     * @param g green
     * @param b blue
     *
     * @return colour descriptor
     */
    public static ObjectNode createRgbColor(byte r, byte g, byte b) {
        // Children are built in the fixed order red, green, blue, the positional layout that
        // updateFromState, writeColor and fillDescriptor rely on when writing colours back.
        KeyedEntry[] children = new KeyedEntry[3];
        DoubleNode   child;
        int          i;

        child = new DoubleNode(new ClassId("Rd  "));
        // The mask reads the signed byte as unsigned, so (byte) 200, stored as -56, is written as
        // 200.0 rather than a negative value.
        child.setValue(r & 0xff);
        i          = 0;
        children[i++] = child;
        child      = new DoubleNode(new ClassId("Grn "));
        child.setValue(g & 0xff);
        children[i++] = child;
        child      = new DoubleNode(new ClassId("Bl  "));
        child.setValue(b & 0xff);
        children[i++] = child;

        // The "Clr " key is position 0 of KEY_NAMES, so the colour branches of the readers and
        // writers here recognise this node.
        return new ObjectNode(new ClassId("Clr "), new ClassId("RGBC"), "\0", children);
    }

    /**
     * Applies a pattern descriptor to a shape style model.
     *
     * @param model    target style
     * @param node     descriptor to read
     */
    public static void applyDescriptor(ShapeStyleModel model, ObjectNode node) {
        // Reads the name and identifier children of a pattern section; fillDescriptor writes these
        // two fields back from getIdentifier and getPointerName.
        for (KeyedEntry entry : node.getFields()) {
            String key = entry.getKey().asString();

            switch (KEY_NAMES.indexOf(key)) {
                // Name
                case 13:
                    // The value under the name key (position 13) is stored through setIdentifier;
                    // the identifier key (position 14) goes to setLinkedName below.
                    model.setIdentifier(((StringNode)entry).getValue());
                    break;

                // Identifier
                case 14:
                    model.setLinkedName(((StringNode)entry).getValue());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reads a single effect node field into a shape style model.
     *
     * @param model style to update
     * @param node  entry to read
     */
    public static void applyProperty(ShapeStyleModel model, KeyedEntry node) {
        // Handles one entry; applyNested calls this for each field of a section, and
        // applyDescriptor recurses one level for the pattern case.
        String key = node.getKey().asString();

        switch (KEY_NAMES.indexOf(key)) {
            // Colour
            case 0:
                // readColor throws unless the colour section has three or four fields, and the
                // result is copied before it is handed to the model.
                model.setColor(readColor((ObjectNode)node).copy());
                break;

            // Align with layer
            case 6:
                // Positions 6 and 11 both set the same model property, so when a section contains
                // both, the one later in field order wins.
                model.setPointerVisible(((BooleanNode)node).getFlag());
                break;

            // Paint type
            case 8:
                model.setName(((EnumNode)node).getEnumName().asString());
                break;

            // Pattern
            case 9:
                // The pattern section's own children are read by applyDescriptor into the same
                // model.
                applyDescriptor(model, (ObjectNode)node);
                break;

            // Scale
            case 10:
                model.setScale(((TaggedDoubleNode)node).getValue());
                break;

            // Linked
            case 11:
                model.setPointerVisible(((BooleanNode)node).getFlag());
                break;

            // Phase
            case 12:
                // The phase section is parsed by OffsetEffect.fromDescriptor and stored as the
                // model's geometry.
                model.setGeometry(OffsetEffect.fromDescriptor((ObjectNode)node));
                break;

            // Keys found at other positions, or not found in KEY_NAMES, are ignored, so a section
            // may carry fields this method does not know.
            default:
                // Leave other properties unchanged
                break;
        }
    }

    /**
     * Writes an RGB colour into an element's colour field.
     *
     * @param element source of colour
     * @param node    descriptor to update
     */
    public static void writeColor(ColorElement element, ObjectNode node) {
        KeyedEntry[] children;
        int          i;

        // Only the colour section is written; other fields of the node stay as they are.
        for (KeyedEntry entry : node.getFields()) {
            String key = entry.getKey().asString();

            switch (KEY_NAMES.indexOf(key)) {
                case 0:
                    // Written by position like the other writers, so the section needs at least
                    // three DoubleNode children ordered red, green, blue.
                    children = ((ObjectNode)entry).getFields();

                    Color2 color = element.getColorState();
                    i = 0;
                    ((DoubleNode)children[i++]).setValue(color.getRed() & 0xff);
                    ((DoubleNode)children[i++]).setValue(color.getGreen() & 0xff);
                    ((DoubleNode)children[i++]).setValue(color.getBlue() & 0xff);
                    break;

                default:
                    // Left other properties unchanged
                    break;
            }
        }
    }

    /**
     * Applies a nested object descriptor to a style model.
     *
     * @param model style to update
     * @param node  object node containing property entries
     */
    public static void applyNested(ShapeStyleModel model, KeyedEntry node) {
        // The node must be an ObjectNode or the cast throws; its fields are applied in order, so a
        // later field overrides an earlier one that sets the same model property.
        for (KeyedEntry entry : ((ObjectNode)node).getFields()) {
            applyProperty(model, entry);
        }
    }

    /**
     * Flushes style model state into an existing descriptor's fields.
     *
     * @param model  source style model
     * @param node   target descriptor
     */
    public static void fillDescriptor(ShapeStyleModel model, ObjectNode node) {
        // Writes the model back into the fields the descriptor already holds, the counterpart of
        // applyNested; entries absent from the node are not created.
        KeyedEntry[] children;

        for (KeyedEntry entry : node.getFields()) {
            String key = entry.getKey().asString();

            switch (KEY_NAMES.indexOf(key)) {
                // Colour
                case 0:
                    // The colour section needs at least three DoubleNode children in red, green,
                    // blue order, and getColor must return a colour, since it is read once per
                    // channel.
                    children = ((ObjectNode)entry).getFields();

                    ((DoubleNode)children[0]).setValue(model.getColor().getRed() & 0xff);
                    ((DoubleNode)children[1]).setValue(model.getColor().getGreen() & 0xff);
                    ((DoubleNode)children[2]).setValue(model.getColor().getBlue() & 0xff);
                    break;

                // Paint type
                case 8:
                    ((EnumNode)entry).setEnumName(new ClassId(model.getName()));
                    break;

                // Pattern (name and identifier)
                case 9:
                    // The pattern section's children are scanned by key, so their order does not
                    // matter and children with other keys are left unchanged.
                    for (KeyedEntry child : ((ObjectNode)entry).getFields()) {
                        String name = child.getKey().asString();

                        switch (KEY_NAMES.indexOf(name)) {
                            // Name
                            case 13:
                                ((StringNode)child).setValue(model.getIdentifier());
                                break;

                            // Identifier
                            case 14:
                                ((StringNode)child).setValue(model.getPointerName());
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                // Scale
                case 10:
                    ((TaggedDoubleNode)entry).setValue(model.getOpacity());
                    break;

                // Linked
                case 11:
                    ((BooleanNode)entry).setFlag(model.isVisible());
                    break;

                // Phase
                case 12:
                    // No value is written into the phase entry here; the branch calls apply on the
                    // model's geometry instead, which must therefore not be null when the
                    // descriptor has a phase field.
                    model.getGeometry().apply();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Looks up a blend mode name from its integer code.
     *
     * @param code numeric blend mode code
     *
     * @return PSD blend mode name
     */
    public static String blendModeName(long code) {
        String name;

        // The switch works on the low 32 bits of the code, so a value such as 4294967296 +
        // 1852797549 wraps to 1852797549 and gives "Nrml".
        switch ((int)code) {
            case 1668246642:
                name = "Clr ";
                break;

            case 1684107883:
                name = "Drkn";
                break;

            case 1684629094:
                name = "Dfrn";
                break;

            case 1684632435:
                name = "Dslv";
                break;

            case 1684633120:
                name = "CDdg";
                break;

            case 1684751212:
                name = "darkerColor";
                break;

            case 1717856630:
                name = "blendDivide";
                break;

            case 1718842722:
                name = "blendSubtraction";
                break;

            case 1749838196:
                name = "HrdL";
                break;

            case 1749903736:
                name = "hardMix";
                break;

            case 1752524064:
                name = "H   ";
                break;

            case 1768188278:
                name = "CBrn";
                break;

            case 1816947060:
                name = "linearLight";
                break;

            case 1818391150:
                name = "linearBurn";
                break;

            case 1818518631:
                name = "linearDodge";
                break;

            case 1818706796:
                name = "lighterColor";
                break;

            case 1818850405:
                name = "Lghn";
                break;

            case 1819634976:
                name = "Lmns";
                break;

            case 1836411936:
                name = "Mltp";
                break;

            // Two different codes, this one and 1885434739, both give "Nrml", and blendModeCode
            // turns "Nrml" back into this one, so a lookup starting from 1885434739 does not come
            // back to the same number.
            case 1852797549:
                name = "Nrml";
                break;

            case 1870030194:
                name = "Ovrl";
                break;

            case 1884055924:
                name = "pinLight";
                break;

            case 1885434739:
                name = "Nrml";
                break;

            case 1934387572:
                name = "SftL";
                break;

            case 1935766560:
                name = "Strt";
                break;

            case 1935897198:
                name = "Scrn";
                break;

            case 1936553316:
                name = "Xclu";
                break;

            case 1984719220:
                name = "vividLight";
                break;

            default:
                // Any code without a case throws instead of falling back to a default name.
                throw new ArgumentOutOfRangeException("Unsupported Blend mode");
        }

        return name;
    }

    /**
     * Populates an {@link ObservableShape} from a descriptor tree of effect properties.
     *
     * @param shape shape to write into
     * @param node  descriptor containing effect field entries
     */
    public static void applyEffects(ObservableShape shape, KeyedEntry node) {
        GradientFill gradientFill;

        // The node must be an ObjectNode; each field is dispatched by its key's position in
        // KEY_NAMES, and keys not handled below are ignored.
        for (KeyedEntry entry : ((ObjectNode)node).getFields()) {
            String key = entry.getKey().asString();

            switch (KEY_NAMES.indexOf(key)) {
                // Colour
                case 0:
                    // The colour is copied after readColor, which throws for a section that is
                    // neither three-field RGB nor four-field CMYK.
                    shape.setColor(readColor((ObjectNode)entry).copy());
                    break;

                // Gradient
                case 1:
                    // The gradient section is parsed once and its colour stops, opacity stops and
                    // name are then copied onto the shape as arrays and a title.
                    gradientFill = GradientFill.fromElement((ObjectNode)entry);

                    // Fill in colour stops
                    shape.setColorLocations(
                            gradientFill.getColorStopList().toArray(new ColorStop[0]));

                    // Fill in shape opacity stops
                    shape.setGeometries(
                            gradientFill.getAlphaStops().toArray(new AbstractElement[0]));

                    // Grab the gradient name
                    shape.setTitle(gradientFill.getName());
                    break;

                // Angle
                case 2:
                    shape.setAngle(((TaggedDoubleNode)entry).getValue());
                    break;

                // Gradient type (radial, linear, etc.)
                case 3:
                    // An unrecognised gradient type name gives style 0 from gradientStyleIndex.
                    shape.setStrokeWidth(gradientStyleIndex((EnumNode)entry));
                    break;

                // Reversed
                case 4:
                    shape.setGeodesic(((BooleanNode)entry).getFlag());
                    break;

                // Dithered
                case 5:
                    shape.setEditable(((BooleanNode)entry).getFlag());
                    break;

                // Align with layer
                case 6:
                    shape.setEnabled(((BooleanNode)entry).getFlag());
                    break;

                // Offset
                case 7:
                    // The horizontal offset is stored through setWeight and the vertical one
                    // through setVertical.
                    OffsetEffect offset = OffsetEffect.fromDescriptor((ObjectNode)entry);
                    shape.setWeight(offset.getHorizontal());
                    shape.setVertical(offset.getVertical());
                    break;

                // Fields such as scale, pattern or phase have no branch here and leave the shape
                // unchanged.
                default:
                    // Left other properties unchanged
                    break;
            }
        }
    }

}
