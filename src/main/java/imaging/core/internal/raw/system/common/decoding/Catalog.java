package imaging.core.internal.raw.system.common.decoding;

/**
 * Per-directory catalog of a raw image's decoding (held by DirectoryContext from construction
 * until release); no reader fills it yet.
 */
public final class Catalog {
}
