package imaging.core.internal.raw.system.common.decoding;

/**
 * Per-directory store of a raw image's rational values (held by DirectoryContext from
 * construction until release); no reader fills it yet.
 */
public final class RationalStore {
}
