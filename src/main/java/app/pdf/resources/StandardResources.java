/*
 * Holds one shared command table of content handlers and splits content text into operator lines.
 * A single static ResourceRegistry is built when the class is initialized and registers one new
 * instance of each handler class. getDefaults hands that same table to every caller.
 * getNamedContents works apart from the table: it scans a string object character by character,
 * keeps delimited groups whole, and closes a line whenever a token that is not an operand appears.
 */
package app.pdf.resources;

import geom.anchor.AnchorDefaults;
import geom.anchor.AnchorPoint;
import app.core.lib.document.model.records.nodes.elements.Action;
import app.color.space.CalibratedColorSpace;
import app.color.space.CmykColor;
import app.color.space.CmykColorAlt;
import app.color.space.ColorSpaceIndexed;
import app.color.space.ColorSpaceVariant;
import app.color.space.DefaultColorSpace;
import app.color.space.GrayColor;
import app.color.space.GrayColorAlt;
import app.color.space.NamedColorSpaceOne;
import app.color.space.NamedColorSpaceTwo;
import app.color.space.RgbColor;
import app.color.space.RgbColorAlt;
import app.pdf.resources.operators.compatibility.BeginCompatibility;
import app.pdf.resources.operators.compatibility.EndCompatibility;
import defaults.DefaultAppearance;
import geom.ellipse.EllipseDefaults;
import geom.ellipse.EllipseShape;
import graphicsState.BlendMode;
import graphicsState.DashPattern;
import graphicsState.Flatness;
import graphicsState.LineCap;
import graphicsState.LineDash;
import graphicsState.LineJoin;
import graphicsState.LineWidth;
import graphicsState.Matrix2;
import graphicsState.MiterLimit;
import graphicsState.RenderingIntent;
import graphicsState.SoftMask;
import app.pdf.resources.nodes.images.ImageDictionary;
import app.pdf.resources.nodes.images.ImageObject;
import app.pdf.resources.nodes.images.ImageStream;
import geom.label.LabelDefaults;
import geom.label.NamedLabel;
import namedObjects.NamedAction;
import namedObjects.NamedDestination;
import namedObjects.NamedRef;
import namedObjects.NamedSet;
import namedObjects.NamedValue;
import app.pdf.resources.operators.painting.CloseAndStrokePath;
import app.pdf.resources.operators.painting.CloseFillAndStroke;
import app.pdf.resources.operators.painting.CloseFillAndStrokeEvenOdd;
import app.pdf.resources.operators.painting.EndPath;
import app.pdf.resources.operators.painting.FillAndStroke;
import app.pdf.resources.operators.painting.FillAndStrokeEvenOdd;
import app.pdf.resources.operators.painting.FillPath;
import app.pdf.resources.operators.painting.FillPathCompat;
import app.pdf.resources.operators.painting.FillPathEvenOdd;
import app.pdf.resources.operators.painting.StrokePath;
import geom.shape.DefaultShape;
import geom.shape.LineShape;
import geom.shape.PointPairShape;
import geom.shape.PointShape;
import geom.shape.QuadLineShape;
import geom.shape.RectangleShape;
import geom.shape.TriangleShape;
import app.geom.shapes.Element2;
import app.geom.shapes.Point2;
import app.geom.shapes.Transform;
import app.geom.shapes.Vector;
import geom.text.NamedText;
import app.pdf.resources.nodes.text.TextOperator;
import app.pdf.resources.nodes.text.NextLineShowTextSpaced;
import app.pdf.resources.nodes.text.TextShowOperator;
import app.pdf.resources.nodes.text.ShowTextArray;
import app.pdf.resources.nodes.fonts.CharSpacing;
import app.pdf.resources.nodes.fonts.TextFont;
import app.pdf.resources.nodes.fonts.HorizontalScale;
import app.pdf.resources.nodes.fonts.TextLeading;
import app.pdf.resources.nodes.fonts.RenderingMode;
import app.pdf.resources.nodes.fonts.TextRise;
import app.pdf.resources.nodes.fonts.WordSpacing;

public class StandardResources extends Action {

    /**
     * Created once during class initialization and shared by every StandardResources instance.
     * Since getDefaults returns this same object, anything registered on it later is seen by all
     * callers.
     */
    private static ResourceRegistry defaults = new ResourceRegistry();

    /**
     * Returns the shared static registry, typed as its CommandTable base, not a copy.
     */
    public CommandTable getDefaults() {
        return defaults;
    }

    /**
     * Splits a content text (such as a default appearance string "0 g /Helv 12 Tf") into its
     * operator lines, each an operator keyword with the operands before it ("0 g", "/Helv 12 Tf").
     * Strings in parentheses and arrays in brackets stay whole. A null or non-string object gives none.
     */
    public java.util.List<String> getNamedContents(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject content,
            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource source) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        // A null object, a non-string object, or a string whose text is null each yield an empty
        // list, not null.
        if (content == null || content.asString() == null || content.asString().getText() == null) {
            return lines;
        }
        String s = content.asString().getText();
        // Collects the tokens of the line being built; the line is emitted and reset whenever a
        // non-operand token is read.
        StringBuilder line = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // Whitespace only separates tokens and is never copied, so runs of it collapse: '0
            // g' comes out as '0 g'.
            if (Character.isWhitespace(c)) { i++; continue; }
            int start = i;
            // Delimited groups are read by depth counting, so nested groups stay in one token. '<<
            // /A 1 >>' reaches depth 2 and ends at the second '>', and '[1 [2] 3]' ends at the
            // outer ']'.
            if (c == '(' || c == '[' || c == '<') {
                char open = c, close = c == '(' ? ')' : c == '[' ? ']' : '>';
                int depth = 0;
                for (; i < s.length(); i++) {
                    char ch = s.charAt(i);
                    // Inside parentheses a backslash skips the next character. In '(a\)b) Tj' the
                    // escaped ')' does not close the string, so the token is '(a\)b)'.
                    if (ch == '\\' && open == '(') { i++; continue; }
                    if (ch == open) depth++;
                    else if (ch == close && --depth == 0) { i++; break; }
                }
            } else {
                // Other tokens start at the current character and end before whitespace or before
                // '/', '(', '[' or '<', so '/Helv/F1' splits into two names. A closing ')', ']' or
                // '>' does not end such a token.
                i++;
                while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && "/([<".indexOf(s.charAt(i)) < 0) i++;
            }
            // An unclosed group runs to the end of the text. A backslash as the last character
            // makes both the escape's i++ and the loop's i++ run, leaving i one past the length,
            // and Math.min keeps substring in range.
            String word = s.substring(start, Math.min(i, s.length()));
            if (line.length() > 0) line.append(' ');
            line.append(word);
            // A token counts as an operand when its first character is '/', '(', '[', '<', a sign,
            // a dot or a digit. Any other token is taken as the operator that ends the line.
            // Operands left after the last operator are never added to the result.
            boolean operand = c == '/' || c == '(' || c == '[' || c == '<' || c == '-' || c == '+' || c == '.' || Character.isDigit(c);
            if (!operand) {
                lines.add(line.toString());
                line.setLength(0);
            }
        }
        return lines;
    }

    // Resource registry
    public static class ResourceRegistry extends CommandTable {
        /**
         * Each registry constructs one new instance of every handler class below and adds it
         * through the inherited register method. The static field builds one registry at class
         * initialization, but this public constructor lets other code build separate tables.
         */
        public ResourceRegistry() {
            register(new BeginCompatibility());
            register(new EndCompatibility());
            register(new ColorSpaceIndexed());
            register(new CalibratedColorSpace());
            register(new CmykColor());
            register(new CmykColorAlt());
            register(new NamedColorSpaceOne());
            register(new NamedColorSpaceTwo());
            register(new GrayColor());
            register(new GrayColorAlt());
            register(new DefaultColorSpace());
            register(new RgbColor());
            register(new RgbColorAlt());
            register(new ColorSpaceVariant());
            register(new EllipseShape());
            register(new EllipseDefaults());
            register(new Matrix2());
            register(new LineDash());
            register(new LineJoin());
            register(new RenderingIntent());
            register(new Flatness());
            register(new LineCap());
            register(new DashPattern());
            register(new SoftMask());
            register(new LineWidth());
            register(new MiterLimit());
            register(new BlendMode());
            register(new ImageDictionary());
            register(new ImageObject());
            register(new ImageStream());
            register(new NamedAction());
            register(new NamedValue());
            register(new NamedSet());
            register(new NamedDestination());
            register(new NamedRef());
            register(new TriangleShape());
            register(new QuadLineShape());
            register(new LineShape());
            register(new RectangleShape());
            register(new DefaultShape());
            register(new PointShape());
            register(new PointPairShape());
            register(new StrokePath());
            register(new CloseAndStrokePath());
            register(new FillPath());
            register(new FillPathCompat());
            register(new FillPathEvenOdd());
            register(new FillAndStroke());
            register(new FillAndStrokeEvenOdd());
            register(new CloseFillAndStroke());
            register(new CloseFillAndStrokeEvenOdd());
            register(new EndPath());
            register(new DefaultAppearance());
            register(new NamedLabel());
            register(new LabelDefaults());
            register(new Point2());
            register(new Vector());
            register(new Element2());
            register(new Transform());
            register(new TextShowOperator());
            register(new ShowTextArray());
            register(new TextOperator());
            register(new NextLineShowTextSpaced());
            register(new CharSpacing());
            register(new WordSpacing());
            register(new HorizontalScale());
            register(new TextLeading());
            register(new TextFont());
            register(new RenderingMode());
            register(new TextRise());
            register(new AnchorPoint());
            register(new AnchorDefaults());
            register(new NamedText());
        }
    }
  
}
