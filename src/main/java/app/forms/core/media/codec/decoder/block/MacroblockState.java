package app.forms.core.media.codec.decoder.block;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ValueHolder;
import app.forms.core.common.lang.base.types.Conversions;
/**
 * Per-macroblock decoding context. duplicate() and getValue() give shallow copies.
 * Held per macroblock by DecoderState: uvMode the chroma mode, leftCtx the motion vector,
 * subblocks the split motion vectors, segmentCtx the segment, yMode the reference frame,
 * ycoeffs the sixteen 4x4 modes, coeffBuf the 4x4 modes along the bottom edge, dirty the
 * skip flag (no coefficients), partitionId the split partitioning, mode the prediction mode.
 */
public class MacroblockState extends ValueHolder<MacroblockState> {
	private byte uvMode;
	private IntPair leftCtx = new IntPair();
	private IntPair[] subblocks;
	private byte segmentCtx;
	private byte skipMode;
	private byte yMode;
	private byte[] ycoeffs = new byte[16];
	private byte[] coeffBuf = new byte[4];
	private boolean dirty;
	private int nzCount;
	private int levelCtx;
	private int quantIndex;
	private int partitionId;
	private int mode;
	
	public MacroblockState() {
		this.setLeftCtx(IntPair.createZero());
		// The new array's slots are empty; the loop below gives each its own zero pair.
		subblocks = (IntPair[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(IntPair.class), 16));
		IntPair[] blockList = getSubblocks();
		IntPair first = IntPair.createZero();
		for (int n = 0; n < blockList.length; n++) {
			// Sets all 16 subblocks to the zero pair.
			blockList[n] = first.copy();
		}
	}

	/** The luma prediction mode: 0-3 whole-block intra, 4 per-sub-block intra, 5 and up inter. */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPartitionId(int id) {
		partitionId = id;
	}
	
	/**
	 * The macroblock's motion vector. Stores a copy, so the caller's pair is never aliased;
	 * getLeftCtx returns the held pair itself, so callers may adjust it in place.
	 */
	final void setLeftCtx(IntPair pair) {
		leftCtx = pair.copy();
	}

	final byte getSkipMode() {
		return skipMode;
	}

	final void setSkipMode(byte skipMode) {
		this.skipMode = skipMode;
	}

	public int getQuantIndex() {
		return quantIndex;
	}
	
	final void setNzCount(int nzCount) {
		this.nzCount = nzCount;
	}
	
	public IntPair[] getSubblocks() {
		return subblocks;
	}

	final int getNzCount() {
		return nzCount;
	}

	public void setQuantIndex(int quantIndex) {
		this.quantIndex = quantIndex;
	}
	
	final byte[] getCoeffBuf() {
		return coeffBuf;
	}

	public void setUvMode(byte uvMode) {
		this.uvMode = uvMode;
	}
	
	public byte[] getYcoeffs() {
		return ycoeffs;
	}

	final byte getSegmentCtx() {
		return segmentCtx;
	}

	final int getLevelCtx() {
		return this.levelCtx;
	}
	
	final IntPair getLeftCtx() {
		return leftCtx;
	}
	
	public byte getYMode() {
		return yMode;
	}

	final void setLevelCtx(int levelCtx) {
		this.levelCtx = levelCtx;
	}
	
	/**
	 * Shallow copy: subblocks, coeffBuf and ycoeffs are shared with the source, so writes through
	 * either state show in both. leftCtx is copied, since getLeftCtx hands out the held pair.
	 */
	public MacroblockState duplicate() {
		MacroblockState state = new MacroblockState();
		
		state.uvMode = uvMode;
		state.leftCtx = leftCtx.copy();
		
		state.subblocks = subblocks;
		state.segmentCtx = segmentCtx;
		state.skipMode = skipMode;
		state.yMode = yMode;
		state.coeffBuf = coeffBuf;
		
		state.ycoeffs = ycoeffs;
		state.dirty = dirty;
		state.nzCount = nzCount;
		state.levelCtx = levelCtx;
		state.quantIndex = quantIndex;
		state.partitionId = partitionId;
		state.mode = mode;
		
		return state;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public int getPartitionId() {
		return partitionId;
	}

	/**
	 * A holder read yields a new state that still shares the arrays.
	 */
	@Override
	public Object getValue() {
		return duplicate();
	}
	
	final void setSegmentCtx(byte b) {
		this.segmentCtx = b;
	}

	public byte getUvMode() {
		return uvMode;
	}
	
	public void setYMode(byte mode) {
		this.yMode = mode;
	}
}
