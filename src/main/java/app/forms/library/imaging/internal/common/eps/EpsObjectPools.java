package app.forms.library.imaging.internal.common.eps;

import app.forms.imaging.render.impl.collections.CircularBuffer;

/**
 * Predefined EPS object pools.
 */
public final class EpsObjectPools
{

	/** The binary reader pool. */
	public static final CircularBuffer<EpsBinaryReader> binaryReaderPool = new CircularBuffer<EpsBinaryReader>();

	/** The stream parser pool. */
	public static final CircularBuffer<EpsPreviewDecoder> streamParserPool = new CircularBuffer<EpsPreviewDecoder>();

	/** The binary lock. */
	public static final Object binaryLock = new Object();

	/** The stream parser lock. */
	public static final Object streamParserLock = new Object();

	/**
	 * Acquire stream parser.
	 *
	 * @return  A pooled or new stream parser
	 */
	public static EpsPreviewDecoder acquireStreamParser()
	{
		// Only the check and removal are locked. Creating a new instance happens outside the lock,
		// so it does not block other threads.
		synchronized (streamParserLock)
		{
			if (streamParserPool.size() > 0)
			{
				// Each pooled instance is handed to one caller at a time until it is released.
				return streamParserPool.poll();
			}
		}

		// An empty pool is not an error; a fresh parser is created, and it joins the pool on
		// release.
		return new EpsPreviewDecoder();
	}

	/**
	 * Release stream parser.
	 *
	 * @param streamParser The stream parser.
	 */
	public static void releaseStreamParser(EpsPreviewDecoder streamParser)
	{
		synchronized (streamParserLock)
		{
			// Reset under the lock, so the next caller to acquire it gets a clean parser.
			streamParser.reset();
			streamParserPool.addLast(streamParser);
		}
	}

	/**
	 * Acquire binary reader.
	 *
	 * @return  A pooled or new binary reader
	 */
	public static EpsBinaryReader acquireBinaryReader()
	{
		// The same scheme as the stream parser pool, guarded by a separate lock so the two pools
		// don't contend.
		synchronized (binaryLock)
		{
			if (binaryReaderPool.size() > 0)
			{
				return binaryReaderPool.poll();
			}
		}

		return new EpsBinaryReader();
	}

	/**
	 * Release binary reader.
	 *
	 * @param binaryReader The binary reader.
	 */
	public static void releaseBinaryReader(EpsBinaryReader binaryReader)
	{
		synchronized (binaryLock)
		{
			// Clears state from the previous parse before the reader is reused.
			binaryReader.reset();
			binaryReaderPool.addLast(binaryReader);
		}
	}
}
