/*
 * Runs a stream of stack-based instructions that move outline points, one opcode byte at a time,
 * against a shared BoundsTracker. execute walks the bytes from the slice start to its inclusive
 * end. Along the way it decodes inline pushes, stack arithmetic and comparisons, conditional
 * skips, function definitions and calls, and point moves. Each move is measured along the
 * projection held in startPoint and applied through currentPoint. Moves compare a reference
 * outline (getBounds) with a current one (getXMin) in the targetZone, hintFlags and otherBlues
 * zones, using the reference indices lenIV, currentY and currentX that earlier instructions leave
 * behind. Calls run a nested interpreter over a stored body that shares the same frame and state,
 * so stack and point changes persist across the call.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Executes a glyph's hinting instruction stream against a graphics state.
 */
final class CurveInterpreter {

    /**
     * Wraps the instruction bytes of the metrics' GlyphOutline source and shares the caller's
     * frame and graphics state, so every stack value and point move lands in that BoundsTracker.
     */
    public CurveInterpreter(GlyphMetrics paramGlyphMetrics, ParserFrame paramParserFrame, BoundsTracker paramGraphicsState) {
        this(new ByteSlice((((GlyphOutline) paramGlyphMetrics.getSource()).instructions)), paramParserFrame, paramGraphicsState);
    }

    /**
     * Repositions the inclusive range paramInt3..paramInt4 of the target outline on one axis,
     * using anchors paramInt1 and paramInt2. Axis 1 reads and writes xs and axis 0 reads and
     * writes ys; any other axis value reads ys and writes nothing.
     */
    private static void interpolateRange(int paramInt, GlyphOutline paramArrayOfDouble1, GlyphOutline paramArrayOfDouble2, int paramInt1, int paramInt2,
                                         int paramInt3, int paramInt4) {
        double d2;
        // d1 and d2 are the anchors' reference coordinates; d3 and d4 are their already-moved
        // coordinates in the target outline.
        double d1 = (paramInt == 1) ? paramArrayOfDouble1.xs[paramInt1] : paramArrayOfDouble1.ys[paramInt1];
        if (paramInt == 1) {
            d2 = paramArrayOfDouble1.xs[paramInt2];
        } else {
            d2 = paramArrayOfDouble1.ys[paramInt2];
        }
        double d3 = (paramInt == 1) ? paramArrayOfDouble2.xs[paramInt1] : paramArrayOfDouble2.ys[paramInt1];
        double d4 = (paramInt == 1) ? paramArrayOfDouble2.xs[paramInt2] : paramArrayOfDouble2.ys[paramInt2];
        // The range is inclusive at both ends, so a start greater than the end moves nothing.
        for (; paramInt3 <= paramInt4; paramInt3++) {
            double d5 = (paramInt == 1) ? paramArrayOfDouble1.xs[paramInt3] : paramArrayOfDouble1.ys[paramInt3];
            // A point strictly between the anchors' reference coordinates is placed
            // proportionally: with d1=0, d2=100, d3=0 and d4=50, a point at 40 goes to 20. Any
            // other point is shifted by the move of the nearer anchor, with ties going to the
            // second: a point at 120 is nearer the second anchor, shifts by 50-100 and lands at
            // 70. When d1 equals d2 neither range test holds, so the division is never reached.
            double d6 = ((d2 > d1) && (d5 > d1) && (d5 < d2)) || ((d2 < d1) && (d5 > d2) && (d5 < d1)) ? (d3 + (d4 - d3) * ((d5 - d1) / (d2 - d1))) : (d5 + ((MathUtil.abs(d5 - d1) < MathUtil.abs(d2 - d5)) ? (d3 - d1) : (d4 - d2)));
            if (paramInt != 0) {
                if (paramInt == 1) {
                    paramArrayOfDouble2.xs[paramInt3] = d6;
                }
            } else {
                paramArrayOfDouble2.ys[paramInt3] = d6;
            }
        }
    }

    /**
     * Spreads the moves of flagged points to the unflagged points of every contour on one axis.
     * Axis 1 uses the touched flags and moves xs; otherwise the selected flags are used and axis 0
     * moves ys. getBounds supplies the reference coordinates and getXMin is rewritten.
     */
    private void smoothCurve(int paramInt) {
        GlyphOutline arrayOfDouble1 = state.targetZone.getXMin();
        GlyphOutline arrayOfDouble2 = state.targetZone.getBounds();
        boolean[] arrayOfBoolean = paramInt == 1 ? arrayOfDouble1.touched : arrayOfDouble1.selected;
        int i = 0;
        // i is the first point of the current contour; each contour runs from there to its
        // contourEnds entry, inclusive.
        for (int j = 0; j < state.targetZone.getXMin().contourCount; j++) {
            // The char cast reads the end index as an unsigned 16-bit value.
            int k = (char) arrayOfDouble1.contourEnds[j];
            // m tracks the first flagged point of the contour, n the previous flagged point seen,
            // and i1 the last one.
            int m = -1;
            int n = -1;
            int i1 = -1;
            for (int i2 = i; i2 <= k; i2++) {
                if (arrayOfBoolean[i2]) {
                    m = (m == -1) ? i2 : m;
                    // Only a gap of at least one unflagged point between consecutive flagged
                    // points is interpolated, so adjacent flagged points are skipped. With flagged
                    // points 1 and 4, points 2 and 3 are moved.
                    if ((n != -1) && (i2 - n - 1 > 0)) {
                        interpolateRange(paramInt, arrayOfDouble2, arrayOfDouble1, n, i2, n + 1, i2 - 1);
                    }
                    n = i2;
                    i1 = n;
                }
            }
            // A contour with no flagged point is left untouched.
            if ((m != -1) && (i1 != -1)) {
                if (m != i1) {
                    // With two or more flagged points, the stretches before the first and after
                    // the last are both interpolated against the pair (first, last), treating the
                    // contour as closed around its ends. For points 0..5 flagged at 1 and 4,
                    // points 0 and 5 are placed this way.
                    if (i != m) {
                        interpolateRange(paramInt, arrayOfDouble2, arrayOfDouble1, m, i1, i, m - 1);
                    }
                    if (k != i1) {
                        interpolateRange(paramInt, arrayOfDouble2, arrayOfDouble1, m, i1, i1 + 1, k);
                    }
                } else {
                    // With exactly one flagged point, every other point of the contour is shifted
                    // by that point's move (target minus reference), which keeps the contour's
                    // shape.
                    double d = paramInt == 1 ? arrayOfDouble2.xs[n] : arrayOfDouble2.ys[n];
                    double d1 = paramInt == 1 ? arrayOfDouble1.xs[n] - d : arrayOfDouble1.ys[n] - d;
                    for (int i2 = i; i2 <= k; i2++) {
                        if (i2 != n) {
                            if (paramInt != 0) {
                                if (paramInt == 1) {
                                    arrayOfDouble1.xs[i2] += d1;
                                }
                            } else {
                                arrayOfDouble1.ys[i2] += d1;
                            }
                        }
                    }
                }
            }
            // The next contour starts right after this one's end point, so contourEnds is expected
            // to ascend; a smaller end would give the next contour an empty range.
            i = k + 1;
        }
    }

    // Reads one opcode into the holder and skips its inline operands.
    private void skipBlock(ByteSlice paramByteSlice, byte[] paramArrayOfByte) {
        paramArrayOfByte[0] = paramByteSlice.byteAt(position++);
        // Operand widths are as follows. Opcodes -72 to -65 carry 1 to 8 two-byte words and -80 to
        // -73 carry 1 to 8 bytes. Opcode 64 carries a count byte followed by that many bytes, and
        // 65 a count byte followed by that many words. Every other opcode has no inline operands.
        // Skipping them keeps a data byte equal to a marker such as 89 or 45 from being read as
        // one during a scan.
        switch (paramArrayOfByte[0]) {
            case -72:
                position += 2;
                break;
            case -71:
                position += 4;
                break;
            case -70:
                position += 6;
                break;
            case -69:
                position += 8;
                break;
            case -68:
                position += 10;
                break;
            case -67:
                position += 12;
                break;
            case -66:
                position += 14;
                break;
            case -65:
                position += 16;
                break;
            case -80:
                position++;
                break;
            case -79:
                position += 2;
                break;
            case -78:
                position += 3;
                break;
            case -77:
                position += 4;
                break;
            case -76:
                position += 5;
                break;
            case -75:
                position += 6;
                break;
            case -74:
                position += 7;
                break;
            case -73:
                position += 8;
                break;
            case 64:
                // The count is masked to 0..255, so a count byte of 0xC8 skips 200 bytes.
                byte b = buffer.byteAt(position++);
                position += (b & 0xFF);
                break;
            case 65:
                b = buffer.byteAt(position++);
                // Word counts are doubled into bytes, so a count of 3 skips 6.
                position += (b & 0xFF) << 1;
                break;
        }

    }

    /**
     * Moves the popped point so that its projected distance from reference point lenIV matches the
     * reference-outline distance, after rounding and a minimum chosen by flag bits. Bits 0-1 pick
     * the blendWeights offset, 0x4 rounds through toPixel instead of truncating, and 0x8 enforces
     * hintCount as a minimum magnitude. Bit 0x10 makes the moved point the new lenIV. Opcodes -64
     * to -33 pass flags 0 to 31.
     */
    private void setPoint(int paramInt) {
        int i = (int) state.stack.popDouble();
        // The distance is taken on the getBounds outlines, with i from hintFlags and lenIV from
        // otherBlues, and projected through startPoint.
        double[] arrayOfDouble = {state.startPoint.combine(state.hintFlags.getBounds().xs[i] - state.otherBlues.getBounds().xs[state.lenIV], state.hintFlags.getBounds().ys[i] - state.otherBlues.getBounds().ys[state.lenIV])};
        if (isNegative(arrayOfDouble[0])) {
            if (arrayOfDouble[0] >= 0.0D) {
                arrayOfDouble[0] = 0.0D;
            } else {
                arrayOfDouble[0] = -0.0D;
            }
        }
        double d1 = arrayOfDouble[0];
        // Without bit 0x4 the cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
        double d = (((paramInt & 0x4) != 0)) ? (toPixel(arrayOfDouble[0], state.blendWeights[(paramInt & 0x3)])) : ((int) arrayOfDouble[0]);
        // The minimum keeps the sign of the original distance: with hintCount 1, an original 0.3
        // that rounded to 0 becomes 1, and -0.3 becomes -1.
        if ((paramInt & 0x8) != 0) {
            if (d1 >= 0.0D) {
                if (d < state.hintCount) {
                    d = state.hintCount;
                }
            } else if (d > -state.hintCount) {
                d = -state.hintCount;
            }
        }
        // d2 is the same distance on the current getXMin outlines; moving by d - d2 leaves point i
        // exactly d from lenIV along the projection.
        double d2 = state.startPoint.combine(state.hintFlags.getXMin().xs[i] - state.otherBlues.getXMin().xs[state.lenIV], state.hintFlags.getXMin().ys[i] - state.otherBlues.getXMin().ys[state.lenIV]);
        state.currentPoint.applyTo(state.hintFlags.getXMin(), i, d - d2);
        // currentY and currentX record the pair just used, which opcode 57 later reads as its
        // interpolation anchors.
        state.currentY = state.lenIV;
        state.currentX = i;
        if ((paramInt & 0x10) != 0) {
            state.lenIV = i;
        }
    }

    /**
     * The offset is added only when scaleY is 1, which opcode 24 sets; otherwise the value is
     * rounded on its own. With scaleY 1, value 2.3 and offset 0.5, MathUtil.round is applied to
     * 2.8.
     */
    private int toPixel(double paramDouble1, double paramDouble) {
        return (int) MathUtil.round(state.scaleY == 1 ? paramDouble1 + paramDouble : paramDouble1);
    }

    /**
     * Replaces the top stack value with its toPixel result using blendWeights[paramInt], dropping
     * any fraction; opcodes 104 to 107 pass 1 to 4.
     */
    private void offsetValue(int paramInt) {
        int i = toPixel(state.stack.popDouble(), state.blendWeights[paramInt]);
        state.stack.pushDouble(i);
    }

    /**
     * Pops a control-value index (top) and then a point index, and moves that point on the
     * otherBlues current outline so its projected coordinate equals the control value. Mode 1
     * first rounds the value through toPixel with blendWeights[0]. Opcodes 62 and 63 pass 0 and 1.
     */
    private void linkPoint(int paramInt) {
        double d1 = state.stemWidth;
        int i = (int) state.stack.popDouble();
        int j = (int) state.stack.popDouble();
        int k = frame.getFrameKind().getCvt().hintAt(i);
        // Unlike setPoint, the coordinate is measured from the origin rather than from a reference
        // point.
        double d2 = state.startPoint.combine(state.otherBlues.getXMin().xs[j], state.otherBlues.getXMin().ys[j]);
        k = paramInt == 1 ? toPixel(k, state.blendWeights[0]) : k;
        state.currentPoint.applyTo(state.otherBlues.getXMin(), j, k - d2);
        // The moved point becomes both lenIV and currentY for the instructions that follow.
        state.lenIV = j;
        state.currentY = j;
    }

    /**
     * Pops a distance in 64ths (top) and a point index, then moves that point so its current
     * distance from lenIV equals the popped value divided by 64; 128 places it 2.0 away. The
     * distance is cast to int before dividing, so fractions of a 64th are dropped. Bit 0x1 (opcode
     * 59) makes the point the new lenIV, while opcode 58 leaves lenIV alone.
     */
    private void adjustPoint(int paramInt) {
        int i = (int) state.stack.popDouble();
        int j = (int) state.stack.popDouble();
        double d = state.startPoint.combine(state.hintFlags.getXMin().xs[j] - state.otherBlues.getXMin().xs[state.lenIV], state.hintFlags.getXMin().ys[j] - state.otherBlues.getXMin().ys[state.lenIV]);
        state.currentPoint.applyTo(state.hintFlags.getXMin(), j, i / 64.0D - d);
        state.currentY = state.lenIV;
        state.currentX = j;
        if ((paramInt & 0x1) != 0) {
            state.lenIV = j;
        }
    }

    /**
     * Pops a point index and makes it lenIV and currentY. Mode 1 (opcode 47) also snaps its
     * projected coordinate to toPixel of itself with blendWeights[0]; mode 0 (opcode 46) applies a
     * zero move.
     */
    private void resetPoint(int paramInt) {
        double d = 0.0D;
        int i = (int) state.stack.popDouble();
        if (paramInt == 1) {
            double d1 = state.startPoint.combine(state.otherBlues.getXMin().xs[i], state.otherBlues.getXMin().ys[i]);
            // d is the offset from the current coordinate to the rounded one, so a coordinate of
            // 3.4 that rounds to 3 moves by -0.4.
            d = toPixel(d1, state.blendWeights[0]) - d1;
        }
        state.currentPoint.applyTo(state.otherBlues.getXMin(), i, d);
        state.lenIV = i;
        state.currentY = i;
    }

    /**
     * Points all three direction vectors along one axis and installs matching combiners for
     * measuring and moving. Value 0 selects (0, 1) with LinearInterpolator2, and 1 selects (1, 0)
     * with AddCombiner. Any other value changes nothing. Opcodes 0 and 1 call it.
     */
    private void setInterpolation(int paramInt) {
        switch (paramInt) {
            case 0:
                state.transform.set(0.0D, 1.0D);
                state.inverseTransform.set(0.0D, 1.0D);
                state.matrix.set(0.0D, 1.0D);
                state.startPoint = new LinearInterpolator2();
                state.currentPoint = new LinearInterpolator2();
                break;
            case 1:
                state.transform.set(1.0D, 0.0D);
                state.inverseTransform.set(1.0D, 0.0D);
                state.matrix.set(1.0D, 0.0D);
                state.startPoint = new AddCombiner();
                state.currentPoint = new AddCombiner();
                break;
        }

    }

    private void readShorts(int paramInt) {
        // An opcode index of n means n + 1 words, so the byte budget is 2(n + 1) and index 0 reads
        // one word.
        paramInt = (paramInt + 1) << 1;
        while (paramInt > 0 && position <= buffer.getEnd()) {
            // Each word is assembled big-endian from two masked bytes, so it is unsigned: bytes
            // 0x01 0x02 push 258, and 0xFF 0xFF push 65535.
            state.stack.pushDouble(((buffer.byteAt(position++) & 0xFF) << 8) + (buffer.byteAt(position++) & 0xFF));
            paramInt -= 2;
        }
    }

    /**
     * Pops a control-value index (top) and a point index. It then moves the point so its distance
     * from lenIV along the projection equals the control value, after optional sign matching,
     * rounding and a minimum distance. Flag bits work as in setPoint, and opcodes -32 to -1 pass 0
     * to 31.
     */
    private void setCurvePoint(int paramInt) {
        int i = (int) state.stack.popDouble();
        int j = (int) state.stack.popDouble();
        double d1 = frame.getFrameKind().getCvt().hintAt(i);
        if (isNegative(d1)) {
            if (d1 >= 0.0D) {
                d1 = 0.0D;
            } else {
                d1 = -0.0D;
            }
        }
        // d2 is the current distance from lenIV and d3 the reference-outline distance.
        double d2 = state.startPoint.combine(state.hintFlags.getXMin().xs[j] - state.otherBlues.getXMin().xs[state.lenIV], state.hintFlags.getXMin().ys[j] - state.otherBlues.getXMin().ys[state.lenIV]);
        double d3 = state.startPoint.combine(state.hintFlags.getBounds().xs[j] - state.otherBlues.getBounds().xs[state.lenIV], state.hintFlags.getBounds().ys[j] - state.otherBlues.getBounds().ys[state.lenIV]);
        // With pathOpen set, a control value whose sign opposes a non-zero reference distance is
        // negated, so the point stays on the same side of lenIV: a reference of -5 with a value of
        // 4 gives -4.
        if ((state.pathOpen) && (d3 != 0.0D) && ((d3 < 0.0D && d1 > 0.0D) || (d3 > 0.0D && d1 < 0.0D))) {
            d1 = -d1;
        }
        double d = ((paramInt & 0x4) != 0) ? toPixel(d1, state.blendWeights[paramInt & 0x3]) : (int) d1;
        // The minimum magnitude takes its sign from the reference distance d3, not from the
        // control value.
        if ((paramInt & 0x8) != 0) {
            if (d3 >= 0.0D) {
                if (d < state.hintCount) {
                    d = state.hintCount;
                }
            } else if (d > -state.hintCount) {
                d = -state.hintCount;
            }
        }
        state.currentPoint.applyTo(state.hintFlags.getXMin(), j, d - d2);
        // currentY takes lenIV before bit 0x10 can replace it, so it always holds the reference
        // used for this move.
        state.currentY = state.lenIV;
        if ((paramInt & 0x10) != 0) {
            state.lenIV = j;
        }
        state.currentX = j;
    }

    private boolean isNegative(double paramDouble) {
        return MathUtil.abs(paramDouble) < 0.0D;
    }

    /**
     * Pops two point indices, i (top) from otherBlues and j from hintFlags, and pushes the
     * projected distance from i to j in 64ths. Mode 1 (opcode 74) measures on the getBounds
     * reference outlines and mode 0 (opcode 73) on the current getXMin ones. A distance of 1.5
     * pushes 96.
     */
    private void pushDelta(int paramInt) {
        int i = (int) state.stack.popDouble();
        int j = (int) state.stack.popDouble();
        double d;
        if (paramInt != 0) {
            d = state.startPoint.combine(state.hintFlags.getBounds().xs[j] - state.otherBlues.getBounds().xs[i], state.hintFlags.getBounds().ys[j] - state.otherBlues.getBounds().ys[i]);
        } else {
            d = state.startPoint.combine(state.hintFlags.getXMin().xs[j] - state.otherBlues.getXMin().xs[i], state.hintFlags.getXMin().ys[j] - state.otherBlues.getXMin().ys[i]);
        }
        state.stack.pushDouble(d * 64.0D);
    }

    /**
     * Pushes n + 1 unsigned bytes from the stream: opcode -80 pushes one and -73 pushes eight.
     * Reading stops early at the end of the buffer.
     */
    private void readBytes(int paramInt) {
        paramInt++;
        while (paramInt > 0 && position <= buffer.getEnd()) {
            state.stack.pushDouble(buffer.byteAt(position++) & 0xFF);
            paramInt--;
        }
    }

    /**
     * Pops two point indices, i (top) on hintFlags and j on targetZone, and takes the vector from
     * i to j on the current outlines as the new measuring direction. Mode 0 (opcode 6) uses it as
     * is, and mode 1 (opcode 7) turns it a quarter turn to (-dy, dx). From (0,0) to (3,4) this
     * gives (3,4) or (-4,3). Only startPoint changes, so moves still go through the existing
     * currentPoint.
     */
    private void setDelta(int paramInt) {
        int i = (int) state.stack.popDouble();
        int j = (int) state.stack.popDouble();
        double d = state.targetZone.getXMin().xs[j] - state.hintFlags.getXMin().xs[i];
        double d1 = state.targetZone.getXMin().ys[j] - state.hintFlags.getXMin().ys[i];
        switch (paramInt) {
            case 0:
                state.inverseTransform.set(d, d1);
                state.matrix.set(d, d1);
                state.startPoint = new LinearBlend(state.inverseTransform);
                break;
            case 1:
                state.inverseTransform.set(-d1, d);
                state.matrix.set(-d1, d);
                state.startPoint = new LinearBlend(state.inverseTransform);
                break;
        }

    }

    /**
     * Starts with a fresh BoundsTracker, so nothing is shared with another interpreter.
     */
    private CurveInterpreter(ByteSlice paramByteSlice, ParserFrame paramParserFrame) {
        this(paramByteSlice, paramParserFrame, new BoundsTracker());
    }

    /**
     * The only place the three fields are set; the other constructors all lead here.
     */
    private CurveInterpreter(ByteSlice paramByteSlice, ParserFrame paramParserFrame, BoundsTracker paramGraphicsState) {
        buffer = paramByteSlice;
        frame = paramParserFrame;
        state = paramGraphicsState;
    }

    /**
     * Runs a raw byte array as the whole stream, with a fresh graphics state.
     */
    public CurveInterpreter(byte[] paramArrayOfByte, ParserFrame paramParserFrame) {
        this(new ByteSlice(paramArrayOfByte), paramParserFrame);
    }

    /**
     * Exposes the function bodies stored by opcode 44, keyed by their popped index, to code in
     * this package. Opcode 43 does not read this map; it looks bodies up through the frame's
     * getFpgm().loadTable().
     */
    final IntKeyMap getTable() {
        return table;
    }

    /**
     * Runs the stream until its inclusive end, an opcode 45 or a CharStringException, dispatching
     * on each signed opcode byte. Any other exception, including the one for an unknown opcode,
     * reaches the caller. The stack and points are left as they were at that moment.
     */
    public final void execute() {
        int i, j, k, m;
        double w, x, y, d, i1;
        BoundsTracker graphicsState5, graphicsState4, graphicsState3;
        PsNumberStack number, number1, curr;
        boolean bool = false;
        // One-slot holder through which skipBlock hands back the opcode it consumed; bool marks
        // when a forward scan has found its marker.
        byte[] arrayOfByte = new byte[1];
        ByteSlice arrayOfByte1 = null;
        try {
            // The cursor always restarts at the slice start, so calling execute again reruns the
            // stream over the current state.
            position = buffer.getStart();
            while (position <= buffer.getEnd()) {
                byte b;
                switch ((b = buffer.byteAt(position++))) {
                    // Opcodes -72 to -65 push 1 to 8 unsigned 16-bit words from the stream.
                    case -72:
                        readShorts(0);
                        break;
                    case -71:
                        readShorts(1);
                        break;
                    case -70:
                        readShorts(2);
                        break;
                    case -69:
                        readShorts(3);
                        break;
                    case -68:
                        readShorts(4);
                        break;
                    case -67:
                        readShorts(5);
                        break;
                    case -66:
                        readShorts(6);
                        break;
                    case -65:
                        readShorts(7);
                        break;
                    // Opcodes -64 to -33 each pass their offset from -64 to setPoint as flag bits.
                    case -64:
                        setPoint(0);
                        break;
                    case -63:
                        setPoint(1);
                        break;
                    case -62:
                        setPoint(2);
                        break;
                    case -61:
                        setPoint(3);
                        break;
                    case -60:
                        setPoint(4);
                        break;
                    case -59:
                        setPoint(5);
                        break;
                    case -58:
                        setPoint(6);
                        break;
                    case -57:
                        setPoint(7);
                        break;
                    case -56:
                        setPoint(8);
                        break;
                    case -55:
                        setPoint(9);
                        break;
                    case -54:
                        setPoint(10);
                        break;
                    case -53:
                        setPoint(11);
                        break;
                    case -52:
                        setPoint(12);
                        break;
                    case -51:
                        setPoint(13);
                        break;
                    case -50:
                        setPoint(14);
                        break;
                    case -49:
                        setPoint(15);
                        break;
                    case -48:
                        setPoint(16);
                        break;
                    case -47:
                        setPoint(17);
                        break;
                    case -46:
                        setPoint(18);
                        break;
                    case -45:
                        setPoint(19);
                        break;
                    case -44:
                        setPoint(20);
                        break;
                    case -43:
                        setPoint(21);
                        break;
                    case -42:
                        setPoint(22);
                        break;
                    case -41:
                        setPoint(23);
                        break;
                    case -40:
                        setPoint(24);
                        break;
                    case -39:
                        setPoint(25);
                        break;
                    case -38:
                        setPoint(26);
                        break;
                    case -37:
                        setPoint(27);
                        break;
                    case -36:
                        setPoint(28);
                        break;
                    case -35:
                        setPoint(29);
                        break;
                    case -34:
                        setPoint(30);
                        break;
                    case -33:
                        setPoint(31);
                        break;
                    // Opcodes -32 to -1 each pass their offset from -32 to setCurvePoint as flag
                    // bits.
                    case -32:
                        setCurvePoint(0);
                        break;
                    case -31:
                        setCurvePoint(1);
                        break;
                    case -30:
                        setCurvePoint(2);
                        break;
                    case -29:
                        setCurvePoint(3);
                        break;
                    case -28:
                        setCurvePoint(4);
                        break;
                    case -27:
                        setCurvePoint(5);
                        break;
                    case -26:
                        setCurvePoint(6);
                        break;
                    case -25:
                        setCurvePoint(7);
                        break;
                    case -24:
                        setCurvePoint(8);
                        break;
                    case -23:
                        setCurvePoint(9);
                        break;
                    case -22:
                        setCurvePoint(10);
                        break;
                    case -21:
                        setCurvePoint(11);
                        break;
                    case -20:
                        setCurvePoint(12);
                        break;
                    case -19:
                        setCurvePoint(13);
                        break;
                    case -18:
                        setCurvePoint(14);
                        break;
                    case -17:
                        setCurvePoint(15);
                        break;
                    case -16:
                        setCurvePoint(16);
                        break;
                    case -15:
                        setCurvePoint(17);
                        break;
                    case -14:
                        setCurvePoint(18);
                        break;
                    case -13:
                        setCurvePoint(19);
                        break;
                    case -12:
                        setCurvePoint(20);
                        break;
                    case -11:
                        setCurvePoint(21);
                        break;
                    case -10:
                        setCurvePoint(22);
                        break;
                    case -9:
                        setCurvePoint(23);
                        break;
                    case -8:
                        setCurvePoint(24);
                        break;
                    case -7:
                        setCurvePoint(25);
                        break;
                    case -6:
                        setCurvePoint(26);
                        break;
                    case -5:
                        setCurvePoint(27);
                        break;
                    case -4:
                        setCurvePoint(28);
                        break;
                    case -3:
                        setCurvePoint(29);
                        break;
                    case -2:
                        setCurvePoint(30);
                        break;
                    case -1:
                        setCurvePoint(31);
                        break;
                    // Opcodes -80 to -73 push 1 to 8 unsigned bytes.
                    case -80:
                        readBytes(0);
                        break;
                    case -79:
                        readBytes(1);
                        break;
                    case -78:
                        readBytes(2);
                        break;
                    case -77:
                        readBytes(3);
                        break;
                    case -76:
                        readBytes(4);
                        break;
                    case -75:
                        readBytes(5);
                        break;
                    case -74:
                        readBytes(6);
                        break;
                    case -73:
                        readBytes(7);
                        break;
                    case -123:
                        j = (int) state.stack.popDouble();
                        j = j & 0xFF;
                        break;
                    // Rotates the top three values, bringing the third to the top: a stack ending
                    // a, b, c becomes b, c, a.
                    case -118:
                        w = state.stack.popDouble();
                        x = state.stack.popDouble();
                        d = state.stack.popDouble();
                        state.stack.pushDouble(x);
                        state.stack.pushDouble(w);
                        graphicsState5 = state;
                        graphicsState5.stack.pushDouble(d);
                        break;
                    // Drops the top value.
                    case -115:
                        graphicsState4 = state;
                        graphicsState4.stack.popDouble();
                        break;
                    // 89 only closes a conditional block, so running into it does nothing; its
                    // meaning comes from the scans in opcodes 88 and 27.
                    case 89:
                        break;
                    case 0:
                        setInterpolation(0);
                        break;
                    // Reached when a taken branch of 88 meets its else marker. It skips forward to
                    // the matching 89, counting nested 88 blocks so that an inner 89 does not end
                    // the scan. Execution resumes just past that 89; if none is found, the loop
                    // ends with the stream.
                    case 27:
                        b = 0;
                        i = 1;
                        bool = false;
                        while (position <= buffer.getEnd() && !bool) {
                            arrayOfByte[0] = b;
                            skipBlock(buffer, arrayOfByte);
                            switch (b = arrayOfByte[0]) {
                                case 88:
                                    i++;
                                    break;
                                case 89:
                                    if (--i == 0) {
                                        bool = true;
                                    }
                                    break;
                            }
                        }
                        break;
                    case 1:
                        setInterpolation(1);
                        break;
                    case 6:
                        setDelta(0);
                        break;
                    case 7:
                        setDelta(1);
                        break;
                    // Pops a value in 64ths (top) and a point index. The point on the targetZone
                    // current outline moves by the value divided by 64, minus its projected
                    // coordinate on the targetZone reference outline. With 128 and a reference
                    // coordinate of 1.5, the point moves by 0.5.
                    case 72:
                        d = state.stack.popDouble();
                        i = (int) state.stack.popDouble();
                        double Q = state.startPoint.combine(state.targetZone.getBounds().xs[i], state.targetZone.getBounds().ys[i]);
                        state.currentPoint.applyTo(state.targetZone.getXMin(), i, d / 64.0D - Q);
                        break;
                    // Pops y (top) and then x, and sets inverseTransform and matrix to (x, y)
                    // directly; startPoint is not replaced.
                    case 10:
                        d = state.stack.popDouble();
                        x = state.stack.popDouble();
                        state.inverseTransform.set(x, d);
                        state.matrix.set(x, d);
                        break;
                    // Pushes inverseTransform's x and then y, so y ends on top, matching the order
                    // opcode 10 pops.
                    case 12:
                        graphicsState3 = state;
                        graphicsState3.stack.pushDouble(graphicsState3.inverseTransform.getX());
                        number = state.stack;
                        number.pushDouble(state.inverseTransform.getY());
                        break;
                    // Copies inverseTransform into transform and picks the combiner for moves from
                    // it. Both components non-zero gives a LinearBlend over transform. Only y
                    // non-zero gives LinearInterpolator2, as for the y axis in setInterpolation.
                    // Anything else, including the zero vector, gives AddCombiner.
                    case 14:
                        state.transform.set(state.inverseTransform.getX(), state.inverseTransform.getY());
                        if ((state.transform.getX() != 0.0D) && (state.transform.getY() != 0.0D)) {
                            graphicsState3 = state;
                            graphicsState3.currentPoint = new LinearBlend(graphicsState3.transform);
                            break;
                        }
                        if (state.transform.getY() != 0.0D) {
                            graphicsState3 = state;
                            graphicsState3.currentPoint = new LinearInterpolator2();
                            break;
                        }
                        graphicsState3 = state;
                        graphicsState3.currentPoint = new AddCombiner();
                        break;
                    // Opcodes 16, 17 and 18 set the reference indices lenIV, currentY and currentX
                    // from the stack, truncating to int.
                    case 16:
                        state.lenIV = (int) state.stack.popDouble();
                        break;
                    case 17:
                        state.currentY = (int) state.stack.popDouble();
                        break;
                    case 18:
                        state.currentX = (int) state.stack.popDouble();
                        break;
                    // Enables the blendWeights offset inside toPixel; nothing in this class clears
                    // it again.
                    case 24:
                        state.scaleY = 1;
                        break;
                    case 29:
                        state.stemWidth = state.stack.popDouble();
                        break;
                    // Pushes 1 when the value, converted from 64ths and rounded with toPixel at
                    // offset 0, is odd, and 0 otherwise: 192 becomes 3 and pushes 1. A negative
                    // odd value leaves remainder -1, so it also counts as odd.
                    case 86:
                        j = toPixel(state.stack.popDouble() / 64.0D, 0.0D);
                        if (j % 2 == 0) {
                            state.stack.pushDouble(0.0D);
                        } else {
                            graphicsState4 = state;
                            graphicsState4.stack.pushDouble(1.0D);
                        }
                        break;
                    // The inverse test: pushes 1 for an even rounded value such as 128 (which
                    // becomes 2), and 0 otherwise.
                    case 87:
                        j = toPixel(state.stack.popDouble() / 64.0D, 0.0D);
                        if (j % 2 == 0) {
                            graphicsState4 = state;
                            graphicsState4.stack.pushDouble(1.0D);
                        } else {
                            state.stack.pushDouble(0.0D);
                        }
                        break;
                    // Replaces the top value with its absolute value.
                    case 100:
                        d = state.stack.popDouble();
                        curr = state.stack;
                        curr.pushDouble(MathUtil.abs(d));
                        break;
                    // Divides in 64ths: pops the divisor (top) and the dividend and pushes
                    // dividend / divisor * 64, so 128 and 64 push 128. A zero divisor yields an
                    // infinite or NaN double rather than an exception.
                    case 98:
                        x = state.stack.popDouble();
                        d = state.stack.popDouble();
                        graphicsState4 = state;
                        graphicsState4.stack.pushDouble(d / x * 64.0D);
                        break;
                    // Multiplies in 64ths, pushing second * top / 64, so 128 and 192 push 384.
                    case 99:
                        x = state.stack.popDouble();
                        d = state.stack.popDouble();
                        graphicsState4 = state;
                        graphicsState4.stack.pushDouble(d * x / 64.0D);
                        break;
                    // Pushes the sum of the top two values.
                    case 96:
                        x = state.stack.popDouble();
                        d = state.stack.popDouble();
                        graphicsState4 = state;
                        graphicsState4.stack.pushDouble(d + x);
                        break;
                    // Pushes the second value minus the top: 10 under 3 gives 7.
                    case 97:
                        x = state.stack.popDouble();
                        d = state.stack.popDouble();
                        graphicsState4 = state;
                        graphicsState4.stack.pushDouble(d - x);
                        break;
                    // Replaces the top value with its negation.
                    case 101:
                        x = state.stack.popDouble();
                        graphicsState4 = state;
                        graphicsState4.stack.pushDouble(-x);
                        break;
                    // Ends this run; inside a called function it returns control to the calling
                    // interpreter, which continues after its 43.
                    case 45:
                        return;
                    case 105:
                        offsetValue(2);
                        break;
                    case 104:
                        offsetValue(1);
                        break;
                    case 106:
                        offsetValue(3);
                        break;
                    case 107:
                        offsetValue(4);
                        break;
                    // Pops a raw value (top) and an index, and stores the value as a short in the
                    // control-value table without scaling, unlike opcode 68, which divides by 64
                    // first. The cast to short wraps values outside -32768..32767.
                    case 112:
                        x = state.stack.popDouble();
                        j = (int) state.stack.popDouble();
                        frame.getFrameKind().getCvt().setHintAt(j, (short) (int) x);
                        break;
                    // Pushes 1 when the second value is less than the top one, and 0 otherwise.
                    // Opcodes 81 to 85 compare in the same order after truncating both values to
                    // int.
                    case 80:
                        k = (int) state.stack.popDouble();
                        m = (int) state.stack.popDouble();
                        if (m < k) {
                            graphicsState3 = state;
                            graphicsState3.stack.pushDouble(1.0D);
                        } else {
                            state.stack.pushDouble(0.0D);
                        }
                        break;
                    case 44:
                        // Stores the function body up to its end marker under the popped index.
                        int index = (int) state.stack.popDouble();
                        // m marks the body start and k trails position by one instruction. So when
                        // the 45 marker is read, k still holds the marker's own offset, and the
                        // stored slice runs from m to k.
                        k = m = position;
                        bool = false;
                        while (position <= buffer.getEnd() && !bool) {
                            arrayOfByte[0] = 0;
                            skipBlock(buffer, arrayOfByte);
                            b = arrayOfByte[0];
                            // A nested 44 or a -119 aborts the run through CharStringException.
                            if (b == -119 || b == 44)
                                throw new CharStringException();
                            // If the stream ends without a 45, nothing is stored. Either way the
                            // body is only recorded, not run, and execution resumes after it.
                            if (b == 45) {
                                table.put(index, new ByteSlice(buffer.getBytes(), m, k));
                                bool = true;
                            }
                            k = position;
                        }
                        break;
                    // Opcode 47 snaps the popped point to a rounded coordinate; 46 only makes it
                    // the reference point.
                    case 47:
                        resetPoint(1);
                        break;
                    case 46:
                        resetPoint(0);
                        break;
                    // Calls a stored function: pops its index and, if the frame's table has a
                    // body, runs it in a nested interpreter over the same frame and state. A
                    // missing index only consumes the stack value. The nested run has its own
                    // cursor, so this run resumes right after the 43.
                    case 43:
                        int i2 = (int) state.stack.popDouble();
                        arrayOfByte1 = frame.getFrameKind().getFpgm().loadTable().get(i2);
                        if (arrayOfByte1 == null)
                            break;
                        CurveInterpreter decoder = new CurveInterpreter(arrayOfByte1, frame, state);
                        decoder.execute();
                        break;
                    // Pops k and pushes a copy of the element that peekDouble(k - 1) selects from
                    // what remains.
                    case 37:
                        k = (int) state.stack.popDouble();
                        y = state.stack.peekDouble(k - 1);
                        state.stack.pushDouble(y);
                        break;
                    // Swaps the top two values.
                    case 35:
                        w = state.stack.popDouble();
                        x = state.stack.popDouble();
                        state.stack.pushDouble(w);
                        graphicsState4 = state;
                        graphicsState4.stack.pushDouble(x);
                        break;
                    // Drops the top value.
                    case 33:
                        graphicsState3 = state;
                        graphicsState3.stack.popDouble();
                        break;
                    // Duplicates the top value.
                    case 32:
                        i1 = state.stack.popDouble();
                        number1 = state.stack;
                        number1.pushDouble(i1);
                        graphicsState3 = state;
                        graphicsState3.stack.pushDouble(i1);
                        break;
                    // Pops a value (top) and a key and stores the value under that key in
                    // indexMap; opcode 67 pops a key and pushes what was stored.
                    case 66:
                        k = (int) state.stack.popDouble();
                        int i4 = (int) state.stack.popDouble();
                        state.indexMap.put(i4, k);
                        break;
                    case 67:
                        k = (int) state.stack.popDouble();
                        graphicsState3 = state;
                        graphicsState3.stack.pushDouble(graphicsState3.indexMap.get(k).intValue());
                        break;
                    // Pops a value in 64ths (top) and an index, and stores value / 64, truncated
                    // to a short, in the control-value table: 320 stores 5.
                    case 68:
                        d = state.stack.popDouble();
                        int i3 = (int) state.stack.popDouble();
                        frame.getFrameKind().getCvt().setHintAt(i3, (short) (int) (d / 64.0D));
                        break;
                    // Pushes a control value scaled to 64ths, the inverse of opcode 68: a stored 5
                    // pushes 320.
                    case 69:
                        i4 = (int) state.stack.popDouble();
                        graphicsState3 = state;
                        graphicsState3.stack.pushDouble((frame.getFrameKind().getCvt().hintAt(i4) * 64.0D));
                        break;
                    case 73:
                        pushDelta(0);
                        break;
                    case 74:
                        pushDelta(1);
                        break;
                    // Pushes units per em in 64ths; the shift by 6 multiplies by 64, so 2048
                    // pushes 131072.
                    case 75:
                        graphicsState3 = state;
                        graphicsState3.stack.pushDouble((int) frame.getFrameKind().getHead().getUnitsPerEm() << 6);
                        break;
                    // Opcode 48 interpolates unflagged points on the y axis using the selected
                    // flags, and 49 does so on the x axis using the touched flags.
                    case 48:
                        smoothCurve(0);
                        break;
                    case 49:
                        smoothCurve(1);
                        break;
                    // Repeats scaleX times: pops a point and places it between anchors currentY
                    // (otherBlues) and currentX (hintFlags) in the same proportion it had on the
                    // reference outlines. With reference anchors 0 and 10, the point at 5 and
                    // current anchors 0 and 12, the point moves to 6.
                    case 57:
                        while (state.scaleX > 0) {
                            int n = (int) state.stack.popDouble();
                            double ad4 = state.startPoint.combine(state.targetZone.getBounds().xs[n], state.targetZone.getBounds().ys[n]);
                            double ad5 = state.startPoint.combine(state.otherBlues.getBounds().xs[state.currentY], state.otherBlues.getBounds().ys[state.currentY]);
                            double ad6 = state.startPoint.combine(state.hintFlags.getBounds().xs[state.currentX], state.hintFlags.getBounds().ys[state.currentX]);
                            double ad7 = state.startPoint.combine(state.targetZone.getXMin().xs[n], state.targetZone.getXMin().ys[n]);
                            double ad8 = state.startPoint.combine(state.otherBlues.getXMin().xs[state.currentY], state.otherBlues.getXMin().ys[state.currentY]);
                            double ad9 = state.startPoint.combine(state.hintFlags.getXMin().xs[state.currentX], state.hintFlags.getXMin().ys[state.currentX]);
                            // Anchors that share a reference coordinate leave the point where it
                            // is, which also avoids dividing by zero.
                            if (ad5 != ad6) {
                                state.currentPoint.applyTo(state.targetZone.getXMin(), n, ad8 + (ad9 - ad8) * ((ad4 - ad5) / (ad6 - ad5)) - ad7);
                            }
                            state.scaleX--;
                        }
                        // scaleX acts as a repeat count for one instruction and falls back to 1
                        // after use; a count of zero or less pops nothing.
                        state.scaleX = 1;
                        break;
                    case 58:
                        adjustPoint(0);
                        break;
                    case 59:
                        adjustPoint(1);
                        break;
                    // Repeats scaleX times: pops a point and moves it onto lenIV along the
                    // projection, making their current projected distance zero.
                    case 60:
                        while (state.scaleX > 0) {
                            int i5 = (int) state.stack.popDouble();
                            double d1 = state.startPoint.combine(state.hintFlags.getXMin().xs[i5] - state.otherBlues.getXMin().xs[state.lenIV], state.hintFlags.getXMin().ys[i5] - state.otherBlues.getXMin().ys[state.lenIV]);
                            state.currentPoint.applyTo(state.hintFlags.getXMin(), i5, -d1);
                            state.scaleX--;
                        }
                        state.scaleX = 1;
                        break;
                    case 62:
                        linkPoint(0);
                        break;
                    case 63:
                        linkPoint(1);
                        break;
                    // Pushes a counted run of unsigned bytes. The count byte is signed, but the
                    // loop tests its low 8 bits while decrementing. So 0xC8 reads 200 bytes,
                    // stopping when those bits reach zero.
                    case 64:
                        i = buffer.byteAt(position++);
                        while ((i & 0xFF) > 0 && position <= buffer.getEnd()) {
                            state.stack.pushDouble(buffer.byteAt(position++) & 0xFF);
                            i--;
                        }
                        break;
                    // Pushes a counted run of unsigned big-endian 16-bit words, handling the count
                    // byte as unsigned in the same way as opcode 64.
                    case 65:
                        i = buffer.byteAt(position++);
                        while ((i & 0xFF) > 0 && position <= buffer.getEnd() - 2) {
                            state.stack.pushDouble(((buffer.byteAt(position++) & 0xFF) << 8) + (buffer.byteAt(position++) & 0xFF));
                            i--;
                        }
                        break;
                    // Pushes 1 when the two values differ after truncation to int, and 0
                    // otherwise.
                    case 85:
                        i1 = (int) state.stack.popDouble();
                        y = (int) state.stack.popDouble();
                        if (y != i1) {
                            graphicsState3 = state;
                            graphicsState3.stack.pushDouble(1.0D);
                        } else {
                            state.stack.pushDouble(0.0D);
                        }
                        break;
                    // Tests equality on the truncated values, so 2.7 and 2.2 compare equal.
                    case 84:
                        i1 = (int) state.stack.popDouble();
                        y = (int) state.stack.popDouble();
                        if (y == i1) {
                            graphicsState3 = state;
                            graphicsState3.stack.pushDouble(1.0D);
                        } else {
                            state.stack.pushDouble(0.0D);
                        }
                        break;
                    // Pushes 1 when the second value is greater than the top one.
                    case 82:
                        i1 = (int) state.stack.popDouble();
                        y = (int) state.stack.popDouble();
                        if (y > i1) {
                            graphicsState3 = state;
                            graphicsState3.stack.pushDouble(1.0D);
                        } else {
                            state.stack.pushDouble(0.0D);
                        }
                        break;
                    // Pushes 1 when the second value is greater than or equal to the top one.
                    case 83:
                        i1 = (int) state.stack.popDouble();
                        y = (int) state.stack.popDouble();
                        if (y >= i1) {
                            graphicsState3 = state;
                            graphicsState3.stack.pushDouble(1.0D);
                        } else {
                            state.stack.pushDouble(0.0D);
                        }
                        break;
                    // Pops the condition; a non-zero value simply continues into the block. Zero
                    // scans forward with the same nesting count as opcode 27, stopping at the
                    // matching 89 or at a 27 on the outermost level. Execution then resumes in the
                    // else part, if there is one, or after the block.
                    case 88:
                        if ((int) state.stack.popDouble() == 0) {
                            b = 0;
                            i = 1;
                            bool = false;
                            while (position <= buffer.getEnd() && !bool) {
                                arrayOfByte[0] = b;
                                skipBlock(buffer, arrayOfByte);
                                switch (b = arrayOfByte[0]) {
                                    case 88:
                                        i++;
                                        break;
                                    case 89:
                                        if (--i == 0) {
                                            bool = true;
                                        }
                                        break;
                                    case 27:
                                        if (i == 1) {
                                            bool = true;
                                        }
                                        break;
                                }
                            }
                        }
                        break;
                    // Pushes 1 when the second value is less than or equal to the top one.
                    case 81:
                        i1 = (int) state.stack.popDouble();
                        y = (int) state.stack.popDouble();
                        if (y <= i1) {
                            graphicsState3 = state;
                            graphicsState3.stack.pushDouble(1.0D);
                        } else {
                            state.stack.pushDouble(0.0D);
                        }
                        break;
                    // Any opcode not listed, including -119, aborts the run with an
                    // UnsupportedOperationException that names the byte.
                    default:
                        throw new UnsupportedOperationException(StringUtils2.format("oper\u0430tion 0x{0:x} is not supported", new Object[]{b}));
                }
            }
        } catch (CharStringException charStringException) {
            // A malformed nested function definition ends execution.
        }
    }

    /**
     * Graphics state shared with callers and with nested interpreters for function calls; the
     * stack, reference indices and outlines all live here.
     */
    BoundsTracker state;

    /**
     * Slice holding the instructions; execute runs from its start to its inclusive end.
     */
    private ByteSlice buffer;

    /**
     * Source of the control-value table, the function table used by calls, and the units-per-em
     * value from the head.
     */
    private ParserFrame frame;

    /**
     * Read cursor shared by execute and the operand readers; each helper advances it past what it
     * consumes.
     */
    private int position = 0;

    /**
     * Function bodies recorded by opcode 44 during this interpreter's runs.
     */
    private IntKeyMap table = new IntKeyMap();

}
