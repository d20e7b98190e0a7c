/*
 * Each call to writeLine names one charstring operator. The control operators (subroutine calls,
 * div, pop and callothersubr) work on the program's number stack directly, and every other
 * operator first takes the whole stack as its operands. The drawing operators move one shared
 * current point (x, y) by relative offsets and send absolute points to the path builder. Meanwhile
 * open, startX and startY track the contour, so a line back to its start can be added when it
 * closes. The results deque carries values from callothersubr to the pop operators after it, and
 * once ended is set all later operators are ignored.
 */
package app.forms.fonts.core;

import java.util.ArrayDeque;

/**
 * Builds a glyph's outline from its Type 1 charstring: the listener of a FontProgramImpl, it
 * takes each operator with the operands on the program's stack and draws into the glyph through
 * a GlyphPathBuilder2. hsbw and sbw give the side bearing (the glyph's xMin) and the advance
 * width. Flex (other subroutines 0, 1 and 2) is drawn as its two curves, built by a
 * PathBuilder; hint replacement (other subroutine 3) hands its subroutine number back through
 * pop. Accented characters (seac) are not composed: only the path drawn before it is kept.
 */
final class OutlineListener extends DelegatingReader
{
    private final FontProgram program;
    private final FontRecord font;
    private final GlyphMetrics glyph;
    private final GlyphPathBuilder2 path;
    /**
     * Values for the pop operators that follow; each callothersubr refills it, and pop takes from
     * the front.
     */
    private final ArrayDeque<Double> results = new ArrayDeque<Double>();
    /**
     * Non-null only between other subroutine 1 and other subroutine 0; while it is set, each
     * rmoveto gives it a point instead of drawing.
     */
    private PathBuilder flex;
    /**
     * How many flex points have been added; the first one is kept in flexX and flexY as the base
     * of the second.
     */
    private int flexPoints;
    private double flexX;
    private double flexY;
    /**
     * The current point in absolute charstring units, moved by every drawing operator.
     */
    private double x;
    private double y;
    /**
     * Where the open contour began, the target of its closing line.
     */
    private double startX;
    private double startY;
    /**
     * Set only by a move made outside flex, so a contour is closed back to a start point only when
     * a move began it.
     */
    private boolean open;
    private boolean ended;

    public OutlineListener(FontProgram program, FontRecord font, GlyphMetrics glyph)
    {
        super(program);
        this.program = program;
        this.font = font;
        this.glyph = glyph;
        this.path = new GlyphPathBuilder2(glyph);
    }

    @Override
    public final void writeLine(String operator)
    {
        // After endchar or seac nothing more is drawn, even if the program keeps running.
        if (ended)
        {
            return;
        }
        PsNumberStack stack = program.getOutput();
        // These cases leave the rest of the stack in place, since they use only its top values.
        switch (operator)
        {
            case "callsubr":
                // The index is truncated to int; callSubroutine ignores an index outside the
                // subroutine table or a missing entry.
                callSubroutine((int) stack.popDouble());
                return;
            case "return":
                return;
            case "div":
            {
                // The top value is the divisor: the stack 3 2 leaves 1.5.
                double divisor = stack.popDouble();
                double dividend = stack.popDouble();
                stack.pushDouble(dividend / divisor);
                return;
            }
            case "pop":
                // With nothing left from callothersubr, 0 is pushed so the operator still yields a
                // value.
                stack.pushDouble(results.isEmpty() ? 0.0 : results.pop());
                return;
            case "callothersubr":
                callOtherSubroutine();
                return;
            default:
                break;
        }
        // Every operator below, hint or drawing, empties the stack; an operator with too few
        // operands does nothing else.
        double[] a = operands();
        int n = a.length;
        switch (operator)
        {
            case "hsbw":
                if (n >= 2)
                {
                    x = a[0];
                    // hsbw gives no vertical side bearing, so the current point starts on the
                    // baseline.
                    y = 0;
                    glyph.setXMin(a[0]);
                    glyph.setScale(a[1]);
                }
                break;
            case "sbw":
                if (n >= 4)
                {
                    x = a[0];
                    y = a[1];
                    glyph.setXMin(a[0]);
                    // The width is the third operand here; the second is the vertical side
                    // bearing, which only sets the start point.
                    glyph.setScale(a[2]);
                }
                break;
            case "rmoveto":
                if (n >= 2)
                    moveTo(a[0], a[1]);
                break;
            case "hmoveto":
                if (n >= 1)
                    moveTo(a[0], 0);
                break;
            case "vmoveto":
                if (n >= 1)
                    moveTo(0, a[0]);
                break;
            case "rlineto":
                if (n >= 2)
                    lineTo(a[0], a[1]);
                break;
            case "hlineto":
                if (n >= 1)
                    lineTo(a[0], 0);
                break;
            case "vlineto":
                if (n >= 1)
                    lineTo(0, a[0]);
                break;
            case "rrcurveto":
                if (n >= 6)
                    curveTo(a[0], a[1], a[2], a[3], a[4], a[5]);
                break;
            case "hvcurveto":
                // Starts horizontal and ends vertical: dx1 dx2 dy2 dy3 become the offsets (dx1,
                // 0), (dx2, dy2), (0, dy3).
                if (n >= 4)
                    curveTo(a[0], 0, a[1], a[2], 0, a[3]);
                break;
            case "vhcurveto":
                // The mirror case: dy1 dx2 dy2 dx3 become (0, dy1), (dx2, dy2), (dx3, 0).
                if (n >= 4)
                    curveTo(0, a[0], a[1], a[2], a[3], 0);
                break;
            case "closepath":
                closeContour();
                break;
            case "setcurrentpoint":
                if (n >= 2)
                {
                    x = a[0];
                    y = a[1];
                }
                break;
            case "endchar":
            case "seac":
                // The contour is closed first so its last line back to the start is still drawn.
                closeContour();
                ended = true;
                break;
            default:
                // hints (hstem, vstem, hstem3, vstem3, dotsection) do not change the outline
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
            // Filling from the end puts the first-pushed operand at index 0, so a[0] is the first
            // operand as written.
            values[i] = stack.popDouble();
        }
        return values;
    }

    private void callSubroutine(int index)
    {
        byte[][] subroutines = ((FontProgramImpl) program).getSubroutines().getSubroutines();
        if (index >= 0 && index < subroutines.length && subroutines[index] != null)
        {
            program.setBuffers(new BufferStack(subroutines[index]));
        }
    }

    private void callOtherSubroutine()
    {
        PsNumberStack stack = program.getOutput();
        // The stack holds the arguments, then their count, then the subroutine number on top; a
        // negative count takes no arguments.
        int number = (int) stack.popDouble();
        int count = (int) stack.popDouble();
        double[] args = new double[Math.max(count, 0)];
        for (int i = args.length - 1; i >= 0; i--)
        {
            args[i] = stack.popDouble();
        }
        // Values from an earlier call are dropped so the pops see only this call's results.
        results.clear();
        switch (number)
        {
            case 1:
                // flex starts: the next seven rmoveto give its points instead of moving
                flex = new PathBuilder(program);
                flex.reset();
                flexPoints = 0;
                break;
            case 2:
                break;
            case 0:
                if (flex != null)
                {
                    // The three arguments of subroutine 0 are not used; the end point comes from
                    // the flex segments.
                    flex.buildSegments();
                    for (AffineMatrix segment : flex.getSegments())
                    {
                        path.curveTo(segment);
                        // The current point follows each segment and ends at the last curve's end
                        // point.
                        x = segment.getE();
                        y = segment.getF();
                    }
                    flex = null;
                }
                // setcurrentpoint takes the end point back through two pops
                results.push(y);
                // push puts each value at the front, so the first pop yields x and the second y,
                // leaving x y for setcurrentpoint.
                results.push(x);
                break;
            default:
                // hint replacement (3) and any other: the arguments come back through pop
                for (double arg : args)
                {
                    // add appends at the back, so the pops return the arguments in their original
                    // order.
                    results.add(arg);
                }
                break;
        }
    }

    private void moveTo(double dx, double dy)
    {
        x += dx;
        y += dy;
        // Flex points are collected rather than drawn, and the current contour stays open.
        if (flex != null)
        {
            if (flexPoints == 0)
            {
                flexX = x;
                flexY = y;
                flex.addPoint(x, y);
            }
            else if (flexPoints == 1)
            {
                // The second point is passed relative to the first; every other point is absolute.
                flex.addPoint(x - flexX, y - flexY);
            }
            else
            {
                flex.addPoint(x, y);
            }
            flexPoints++;
            return;
        }
        // A move begins a new contour, so the previous one is closed first.
        closeContour();
        startX = x;
        startY = y;
        path.moveTo(new DoublePair(x, y));
        open = true;
    }

    private void lineTo(double dx, double dy)
    {
        x += dx;
        y += dy;
        path.lineTo(new Vector2D(x, y));
    }

    private void curveTo(double dx1, double dy1, double dx2, double dy2, double dx3, double dy3)
    {
        // Each control point is relative to the one before. From (10, 0), rrcurveto 0 10 10 10 10
        // 0 gives (10, 10) and (20, 20) and ends at (30, 20).
        double x1 = x + dx1, y1 = y + dy1;
        double x2 = x1 + dx2, y2 = y1 + dy2;
        x = x2 + dx3;
        y = y2 + dy3;
        path.curveTo(new AffineMatrix(x1, y1, x2, y2, x, y));
    }

    private void closeContour()
    {
        // No closing line is added when the pen is already at the start point.
        if (open && (x != startX || y != startY))
        {
            path.lineTo(new Vector2D(startX, startY));
        }
        open = false;
    }
}
