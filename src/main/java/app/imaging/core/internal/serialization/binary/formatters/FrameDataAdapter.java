/*
 * Inherits FrameBytesAdapter's TabStopFormat registration and byte-array bundling without adding
 * anything.
 */
package app.imaging.core.internal.serialization.binary.formatters;

public class FrameDataAdapter extends FrameBytesAdapter {
}
