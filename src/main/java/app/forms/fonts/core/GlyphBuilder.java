package app.forms.fonts.core;

/**
 * Builds a glyph's outline from its Type 2 (CFF) charstring: the listener of a ProgramLoader, it
 * takes each operator with the operands on the program's stack, draws into the glyph through a
 * GlyphPathBuilder2 and sets the advance width (nominalWidthX plus the optional first operand,
 * or defaultWidthX). Coordinates are multiplied by the scaler's scale. Subroutine calls run the
 * local (Private DICT) or global subroutine on the same program. The accented-character form of
 * endchar (four operands) is not composed: only the path drawn before it is kept.
 */
final class GlyphBuilder extends DelegatingReader
{
    private final FontProgram program;
    private final SfntFont font;
    private final RenderState fontDict;
    private final GlyphMetrics glyph;
    private final GlyphPathBuilder2 path;
    private final GlyphScaleState scaler = new GlyphScaleState();
    private double x;
    private double y;
    private double startX;
    private double startY;
    private boolean open;
    private boolean widthDone;
    private boolean ended;

    public GlyphBuilder(FontProgram program, SfntFont font, RenderState fontDict, GlyphMetrics glyph)
    {
        super(program);
        this.program = program;
        this.font = font;
        this.fontDict = fontDict;
        this.glyph = glyph;
        this.path = new GlyphPathBuilder2(glyph);
    }

    public final GlyphScaleState getScaler()
    {
        return scaler;
    }

    @Override
    public final void writeLine(String operator)
    {
        if (ended)
        {
            return;
        }
        if ("callsubr".equals(operator) || "callgsubr".equals(operator))
        {
            callSubroutine("callgsubr".equals(operator)
                    ? font.getGlyfTable().getSubrs() : fontDict.getHints());
            return;
        }
        if ("return".equals(operator))
        {
            return;
        }
        double[] a = operands();
        int n = a.length;
        switch (operator)
        {
            case "hstem":
            case "vstem":
            case "hstemhm":
            case "vstemhm":
            case "hintmask":
            case "cntrmask":
                width(a, n % 2 == 1);
                break;
            case "rmoveto":
                width(a, n > 2);
                moveTo(a[n - 2], a[n - 1]);
                break;
            case "hmoveto":
                width(a, n > 1);
                moveTo(a[n - 1], 0);
                break;
            case "vmoveto":
                width(a, n > 1);
                moveTo(0, a[n - 1]);
                break;
            case "rlineto":
                for (int i = 0; i + 1 < n; i += 2)
                    lineTo(a[i], a[i + 1]);
                break;
            case "hlineto":
            case "vlineto":
            {
                boolean horizontal = "hlineto".equals(operator);
                for (int i = 0; i < n; i++, horizontal = !horizontal)
                    lineTo(horizontal ? a[i] : 0, horizontal ? 0 : a[i]);
                break;
            }
            case "rrcurveto":
                for (int i = 0; i + 5 < n; i += 6)
                    curveTo(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
                break;
            case "rcurveline":
            {
                int i = 0;
                for (; i + 5 < n - 2; i += 6)
                    curveTo(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
                if (i + 1 < n)
                    lineTo(a[i], a[i + 1]);
                break;
            }
            case "rlinecurve":
            {
                int i = 0;
                for (; i + 1 < n - 6; i += 2)
                    lineTo(a[i], a[i + 1]);
                if (i + 5 < n)
                    curveTo(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
                break;
            }
            case "hhcurveto":
            {
                int i = 0;
                double dy1 = 0;
                if (n % 4 == 1)
                    dy1 = a[i++];
                for (; i + 3 < n; i += 4, dy1 = 0)
                    curveTo(a[i], dy1, a[i + 1], a[i + 2], a[i + 3], 0);
                break;
            }
            case "vvcurveto":
            {
                int i = 0;
                double dx1 = 0;
                if (n % 4 == 1)
                    dx1 = a[i++];
                for (; i + 3 < n; i += 4, dx1 = 0)
                    curveTo(dx1, a[i], a[i + 1], a[i + 2], 0, a[i + 3]);
                break;
            }
            case "hvcurveto":
            case "vhcurveto":
            {
                boolean horizontal = "hvcurveto".equals(operator);
                for (int i = 0; i + 3 < n; i += 4, horizontal = !horizontal)
                {
                    // the last curve may carry a fifth operand for its other end coordinate
                    double last = (n - i == 5) ? a[i + 4] : 0;
                    if (horizontal)
                        curveTo(a[i], 0, a[i + 1], a[i + 2], last, a[i + 3]);
                    else
                        curveTo(0, a[i], a[i + 1], a[i + 2], a[i + 3], last);
                }
                break;
            }
            case "flex":
                if (n >= 12)
                {
                    curveTo(a[0], a[1], a[2], a[3], a[4], a[5]);
                    curveTo(a[6], a[7], a[8], a[9], a[10], a[11]);
                }
                break;
            case "hflex":
                if (n >= 7)
                {
                    curveTo(a[0], 0, a[1], a[2], a[3], 0);
                    curveTo(a[4], 0, a[5], -a[2], a[6], 0);
                }
                break;
            case "hflex1":
                if (n >= 9)
                {
                    curveTo(a[0], a[1], a[2], a[3], a[4], 0);
                    curveTo(a[5], 0, a[6], a[7], a[8], -(a[1] + a[3] + a[7]));
                }
                break;
            case "flex1":
                if (n >= 11)
                {
                    double dx = a[0] + a[2] + a[4] + a[6] + a[8];
                    double dy = a[1] + a[3] + a[5] + a[7] + a[9];
                    curveTo(a[0], a[1], a[2], a[3], a[4], a[5]);
                    if (Math.abs(dx) > Math.abs(dy))
                        curveTo(a[6], a[7], a[8], a[9], a[10], -dy);
                    else
                        curveTo(a[6], a[7], a[8], a[9], -dx, a[10]);
                }
                break;
            case "endchar":
                width(a, n == 1 || n == 5);
                closeContour();
                ended = true;
                break;
            default:
                // arithmetic and storage operators are not used by the fonts read here; their
                // operands are dropped like those of any operator that clears the stack
                break;
        }
    }

    /** Takes every operand off the program's stack, bottom first. */
    private double[] operands()
    {
        PsNumberStack stack = program.getOutput();
        double[] values = new double[stack.size()];
        for (int i = values.length - 1; i >= 0; i--)
        {
            values[i] = stack.popDouble();
        }
        return values;
    }

    private void width(double[] operands, boolean present)
    {
        if (widthDone)
        {
            return;
        }
        widthDone = true;
        CursorState privateDict = fontDict.getStack();
        double width = present ? privateDict.yPos + operands[0] : privateDict.xPos;
        glyph.setScale(width * scaler.getScale());
    }

    private void callSubroutine(FontTableState subrs)
    {
        int count = subrs.getCount();
        int bias = FontTableBuilder.bitsFor(count);
        int index = (int) program.getOutput().popDouble() + bias;
        if (index < 0 || index >= count)
        {
            return;
        }
        int[] offset = { 0 };
        int[] length = { 0 };
        subrs.findRun(index, offset, length);
        program.setBuffers(new BufferStack(subrs.getBuffer(), offset[0], length[0]));
    }

    private void moveTo(double dx, double dy)
    {
        closeContour();
        x += dx;
        y += dy;
        startX = x;
        startY = y;
        path.moveTo(new DoublePair(x * scaler.getScale(), y * scaler.getScale()));
        open = true;
    }

    private void lineTo(double dx, double dy)
    {
        x += dx;
        y += dy;
        path.lineTo(new Vector2D(x * scaler.getScale(), y * scaler.getScale()));
    }

    private void curveTo(double dx1, double dy1, double dx2, double dy2, double dx3, double dy3)
    {
        double x1 = x + dx1, y1 = y + dy1;
        double x2 = x1 + dx2, y2 = y1 + dy2;
        x = x2 + dx3;
        y = y2 + dy3;
        double s = scaler.getScale();
        path.curveTo(new AffineMatrix(x1 * s, y1 * s, x2 * s, y2 * s, x * s, y * s));
    }

    private void closeContour()
    {
        if (open && (x != startX || y != startY))
        {
            path.lineTo(new Vector2D(startX * scaler.getScale(), startY * scaler.getScale()));
        }
        open = false;
    }
}
