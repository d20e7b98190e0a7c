/*
 * Picks intra prediction modes for the current macroblock held by the shared context, then
 * transforms and encodes it into a BlockCopier. chooseMode is the entry point. It scores 4
 * whole-block modes with sadDc and 10 sub-block modes with sadAc, stores the winners on the
 * context, then calls encodeMacroblock. encodeMacroblock sends the block either to encodeLumaBlock
 * or to encodeChromaBlock once per sub-block, and always finishes with encodeChromaDc. Sub-block
 * loops depend on the context's reset/advance order and on blockIndex during each pass.
 */
package app.forms.lib.imaging.formats.webp.lossy;

import app.core.media.video.render.pipeline.image.PredictionTables;

/**
 * Chooses prediction modes for the current macroblock by distortion and
 * encodes the macroblock.
 */
public class IntraModeEncoder {    private final NullArgumentException ctx;

    /** Starting value of the mode searches' best score. */
    private static final long MAX_SCORE = 36028797018963967L;

    /**
     * All state is read from and written to this shared context; the encoder keeps no state of its
     * own besides it.
     */
    IntraModeEncoder(NullArgumentException ctx) {
        this.ctx = ctx;
    }

    private int encodeLumaBlock(final BlockCopier enc, final byte[] src,
            final int predBase, final int bestMode) {
        final int lumaBase = ctx.baseOffset() + PredictionTables.lumaOffsets[bestMode];
        final SegmentInfo segment = ctx.encoder()
                .pixelBuffers()[ctx.encoder().blockModes()[ctx.currentBlock()].modeIndex() & 0xFF];

        // Step 1: transform all 16 sub-blocks, two per call.
        final short[] scratch = new short[16 * 16];
        final short[] coeffs  = new short[16];
        for (int s = 0; s < 16; s += 2) {
            // Each call handles sub-blocks s and s+1 and writes into scratch at offset s<<4, so
            // the pair starting at s=2 fills shorts 32..63; eight calls fill all 256 entries.
            ctx.encoder().dct().transform(
                    ctx.pixelBytes(), PredictionTables.blockOffsets[s],
                    ctx.pixelBytes(), lumaBase + PredictionTables.blockOffsets[s],
                    scratch, s << 4);
        }

        // Step 2: transform the DC terms.
        ctx.encoder().dct();
        // The DC terms gathered in scratch are transformed into the 16-entry coeffs array.
        TransformFunctions.transformDc(scratch, 0, coeffs, 0);

        ctx.encoder().dct();
        enc.finish();
        throw null;
    }

    private int encodeChromaBlock(final short[] levels, final byte[] src, final int srcOffset,
            final byte[] ref, final int refOffset, final int mode) {
        final int predOffset = ctx.baseOffset() + PredictionTables.candidateOffsets[mode];
        final SegmentInfo segment = ctx.encoder()
                .pixelBuffers()[ctx.encoder().blockModes()[ctx.currentBlock()].modeIndex() & 0xFF];
        final short[] coeffs = new short[16];
        ctx.encoder().dct();
        TransformFunctions.transformSingle(src, srcOffset, ctx.pixelBytes(), predOffset, coeffs, 0);
        if (!ctx.isBlockReady()) {
            ctx.encoder().dct();
            throw null;
        }
        // The sub-block index is split into a column and a row in a 4-wide grid, e.g. index 6
        // gives column 2, row 1, which select the neighbouring contexts.
        final int column = ctx.blockIndex() & 3;
        final int row = ctx.blockIndex() >> 2;
        final int columnContext = ctx.columnContexts()[column];
        final int rowContext = ctx.rowContexts()[row];
        throw null;
    }

    /**
     * Encodes the current macroblock into {@code enc}: as one block when the
     * partition type is 1, otherwise sub-block by sub-block, followed by the
     * part handled by {@link #encodeChromaDc}.
     */
    private void encodeMacroblock(final BlockCopier enc) {
        {
            int chromaBits = 0;
            // Partition type 1 encodes the block as one unit, using the mode byte at blockOffset;
            // any other type walks the sub-blocks.
            if (ctx.encoder().blockModes()[ctx.currentBlock()].partitionType() == 1) {
                final byte[] pred0 = ctx.pixelBytes();
                final int    pred0base = ctx.pixelOffset();
                final int    lumaMode = ctx.encoder().modeBytes()[
                        ctx.blockOffset()] & 0xFF;
                chromaBits = encodeLumaBlock(enc, pred0, pred0base, lumaMode);

            } else {
                ctx.reset();

                int modeStored = 0;
                do {
                    // The mode byte is taken at column plus row times the encoder stride from
                    // blockOffset, e.g. sub-block 5 reads blockOffset + 1 + stride.
                    final int current = ctx.encoder()
                            .modeBytes()[ctx.blockOffset()
                                         + (ctx.blockIndex() & 3)
                                         + (ctx.blockIndex() >> 2) * ctx.encoder().stride()] & 0xFF;

                    final byte[] chromaPred = ctx.pixelBytes();
                    final int    chromaPredBase = ctx.pixelOffset()
                            + PredictionTables.blockOffsets[ctx.blockIndex()];
                    CatalogChangeListener.onBlockStart(ctx);
                    final int subResult = encodeChromaBlock(
                            enc.blocks()[ctx.blockIndex()],
                            chromaPred, PredictionTables.blockOffsets[ctx.blockIndex()],
                            chromaPred, chromaPredBase, current);
                    // Each sub-block's result is shifted left by its index, so the result for
                    // sub-block 5 starts at bit 5 of modeStored.
                    modeStored |= subResult << ctx.blockIndex();
                } while (ctx.advance(ctx.pixelOffset()));
                chromaBits |= modeStored;
            }

            // This step runs after either path; it reads source at pixelOffset+16 and uses the
            // block's flags as the prediction mode.
            final int contexts = encodeChromaDc(enc, ctx.pixelBytes(),
                    ctx.pixelOffset() + 16,
                    ctx.encoder().blockModes()[ctx.currentBlock()].getFlags());

            // The sub-block bits and the chroma result are combined with OR into one value.
            enc.write(chromaBits | contexts);
        }
    }

    private int encodeChromaDc(final BlockCopier enc, final byte[] src,
            final int chromaBase, final int predictionMode) {

        // Transform the sub-blocks 16 to 23, two per call.
        final int predBase = ctx.baseOffset() + PredictionTables.chromaOffsets[predictionMode];
        final SegmentInfo segment = ctx.encoder()
                .pixelBuffers()[ctx.encoder().blockModes()[ctx.currentBlock()].modeIndex() & 0xFF];
        final short[] scratch = new short[8 * 16];
        // Covers sub-blocks 16..23, two per call, into a 128-entry scratch at offset s<<4; source
        // offsets carry an extra +16 relative to the prediction offsets.
        for (int s = 0; s < 8; s += 2) {
            ctx.encoder().dct().transform(
                    ctx.pixelBytes(), PredictionTables.blockOffsets[s + 16] + 16,
                    ctx.pixelBytes(), predBase + PredictionTables.blockOffsets[s + 16],
                    scratch, s << 4);
        }

        final short[] rawCoeffs = new short[enc.dims().length * enc.dims()[0].length];
        ctx.encoder().dct();
        throw null;
    }

    /**
     * Picks the prediction modes of the current macroblock and encodes it into
     * {@code resultOut[0]}.
     *
     * @param resultOut single-element array holding the block result
     * @param level     levels above 0 take the full search path
     * @return {@code true} when the encoded block's score is 0
     */
    final boolean chooseMode(final BlockCopier[] resultOut, final int level) {

        final int tDistoIdx    = ctx.encoder().level();
        // The result starts at MAX_SCORE, so any later real score compares as lower.
        resultOut[0].reset(MAX_SCORE);
        CatalogChangeListener.onPassStart(ctx);
        CatalogChangeListener.onPassEnd(ctx);
        if (level > 0) {
            // Skipping is only allowed from level 3 upward.
            ctx.setAllowSkip(level >= 3);

            final SegmentInfo segment = ctx.encoder().pixelBuffers()[
                    ctx.encoder().blockModes()[ctx.currentBlock()].modeIndex() & 0xFF];
            throw null;
        }
        {
            // Encoder level 2 or more turns on both searches; otherwise partition type 1 runs only
            // the whole-block search and any other type runs only the sub-block search.
            final boolean isI16  = tDistoIdx >= 2;
            final boolean isSplit = ctx.encoder().blockModes()[ctx.currentBlock()].partitionType() == 1;

            long bestI16Score = MAX_SCORE;
            if (isI16 || isSplit) {
                // Lowest-distortion mode for the whole block.
                int  bestI16Mode  = -1;

                for (int bestIdx = 0; bestIdx < 4; ++bestIdx) {
                    final int  modeIdx  = bestIdx;
                    final int  luma     = ctx.baseOffset() + PredictionTables.lumaOffsets[modeIdx];
                    final long score = ctx.encoder().dct()
                            .sadDc(ctx.pixelBytes(), 0,
                                    ctx.pixelBytes(), luma);
                    // Strict less-than keeps the lowest mode index on ties. If no mode scores
                    // below MAX_SCORE, mode -1 is stored as the byte.
                    if (score < bestI16Score) {
                        bestI16Score = score;
                        bestI16Mode  = modeIdx;
                    }
                }
                ctx.setMode((byte) bestI16Mode);
            }

            if (isI16 || !isSplit) {
                // Lowest-distortion mode per sub-block; stops once the running
                // total is no longer below the whole-block score.
                final byte[] modes    = new byte[16];
                long score;
                {
                    // Sub-block totals start at 4000 (1000<<2). For example, with a whole-block
                    // best of 9000 and 1200 per sub-block, the total is 8800 after four sub-blocks
                    // and 10000 after five, so the search stops and keeps the whole-block mode.
                    score = 1000L << 2;
                    ctx.reset();
                    do {
                        final NullArgumentException item = ctx;
                        final int offset = PredictionTables.blockOffsets[item.blockIndex()] + 0;

                        CatalogChangeListener.onBlockStart(ctx);

                        long bestModeScore = MAX_SCORE;
                        int  bestModeIdx   = -1;

                        for (int modeIdx = 0; modeIdx < 10; ++modeIdx) {
                            final int pred      = ctx.baseOffset() + PredictionTables.candidateOffsets[modeIdx];
                            final long modeScore = ctx.encoder().dct()
                                    .sadAc(ctx.pixelBytes(), offset,
                                            ctx.pixelBytes(), pred);
                            if (modeScore < bestModeScore) {
                                bestModeScore = modeScore;
                                bestModeIdx   = modeIdx;
                            }
                        }
                        modes[ctx.blockIndex()] = (byte) bestModeIdx;
                        score += bestModeScore;
                    } while (score < bestI16Score && ctx.advance(0));
                }
                // Modes are saved only if the sub-block total stays below the whole-block score,
                // so an early exit from the loop never saves a partial set.
                if (score < bestI16Score) ctx.saveBlock(modes);
            }
            encodeMacroblock(resultOut[0]);

            // A zero score from the encoded block marks the macroblock as done and is returned to
            // the caller.
            final boolean skipImage = resultOut[0].score() == 0;
            ctx.setDone(skipImage);
            return skipImage;
        }
    }
}
