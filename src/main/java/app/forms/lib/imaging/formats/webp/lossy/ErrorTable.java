package app.forms.lib.imaging.formats.webp.lossy;

/**
 * Works on the encoder's distortion table ({@code costs()}), a 4 × 64 array
 * that may be absent.
 */
public class ErrorTable {    private final NullArgumentException encoder;
    private final double[][]              distortion;

    ErrorTable(final NullArgumentException ctx) {
        encoder = ctx;
        // Holds the encoder's array itself, not a copy, so resetDistortion clears the encoder's
        // entries; it may be null.
        distortion    = ctx.encoder().costs();
    }

    final void selectMode() {
        final int activeBlockIdx = encoder.encoder().blockModes()[encoder.currentBlock()].modeIndex() & 0xFF;
        final SegmentInfo segment = encoder.encoder().pixelBuffers()[activeBlockIdx];
        throw null;
    }

    /**
     * Finds the largest entry of the first distortion row, starting from the
     * first entry scaled by 1.00001.
     */
    final void findMaxError() {

        if (distortion == null) {
            // Without a table, a filter level above 0 ends in a throw; otherwise the method
            // returns with nothing done.
            if (encoder.encoder().filterLevel() > 0) {
                final SegmentInfo segment = encoder.encoder().pixelBuffers()[0];
                throw null;
            }
            return;
        }

        // Scaling the first entry by 1.00001 means a later entry replaces it only if it exceeds
        // that entry by more than that factor.
        double maxValue = distortion[0][0] * 1.00001;
        for (int i = 1; i < 64; i++) {
            if (distortion[0][i] > maxValue) {
                maxValue = distortion[0][i];
            }
        }

        final SegmentInfo segment = encoder.encoder().pixelBuffers()[0];
        throw null;
    }

    /**
     * Clears all distortion entries, if the table is present.
     */
    final void resetDistortion() {
        if (distortion == null) return;
        for (int s = 0; s < 4; s++) {
            for (int b = 0; b < 64; b++) {
                distortion[s][b] = 0.0;
            }
        }
    }
}
