package vendor.shaded.lib.toolkit.internal.engine.path;

/**
 * Plain holder of int settings. setKind writes the level field, and level, depth, end, width,
 * length and flag have setters but no getters.
 */
public class TernaryStepInfo {
    private int position;
    private int size;
    private int index;
    private int mode, start;
    private int level, depth;
    private int end, offset, width, length;
    private int flag;

	/**
	 * Setter cho properti level.
	 * @param value the level to set
	 */
	public final void setKind(int value) {
		this.level = value;
	}

	/**
	 * Setter cho properti flag.
	 * @param value the flag to set
	 */
	public final void setFlag(int value) {
		this.flag = value;
	}

	/**
	 * Getter cho properti size.
	 * @return the size
	 */
	public final int getSize() {
		return size;
	}

	/**
	 * Setter cho properti mode.
	 * @param value the mode to set
	 */
	public final void setMode(int value) {
		this.mode = value;
	}

	/**
	 * Setter cho properti size.
	 * @param value the size to set
	 */
	public final void setSize(int value) {
		this.size = value;
	}

    /**
     * Getter cho properti start.
     * @return the start
     */
    public final int getStart() {
        return start;
    }

    /**
     * Setter cho properti index.
     * @param value the index to set
     */
    public final void setIndex(int value) {
        this.index = value;
    }

    /**
     * Getter cho properti index.
     * @return the index
     */
    public final int getIndex() {
        return index;
    }

	/**
	 * Getter cho properti offset.
	 * @return the offset
	 */
	public final int getOffset() {
		return offset;
	}

	/**
	 * Setter cho properti start.
	 * @param value the start to set
	 */
	public final void setStart(int value) {
		this.start = value;
	}

	/**
	 * Getter cho properti count.
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

    /**
     * Getter cho properti position.
     * @return the position
     */
    public final int getPosition() {
        return position;
    }

	/**
	 * Setter cho properti offset.
	 * @param value the offset to set
	 */
	public final void setOffset(int value) {
		this.offset = value;
	}
	
	/**
	 * Setter cho properti depth.
	 * @param value the depth to set
	 */
	public final void setDepth(int value) {
		this.depth = value;
	}

	/**
	 * Setter cho properti end.
	 * @param value the end to set
	 */
	public final void setEnd(int value) {
		this.end = value;
	}

	/**
	 * Setter cho properti width.
	 * @param value the width to set
	 */
	public final void setWidth(int value) {
		this.width = value;
	}
    /**
     * Setter cho properti position.
     * @param value the position to set
     */
    public final void setPosition(int value) {
        this.position = value;
    }

	/**
	 * Setter cho properti length.
	 * @param value the length to set
	 */
	public final void setLength(int value) {
		this.length = value;
	}

	/**
	 * Setter cho properti count.
	 * @param value the count to set
	 */
	public final void setCount(int value) {
		this.count = value;
	}

	/**
	 * Setter cho properti step.
	 * @param value the step to set
	 */
	public final void setStep(int value) {
		this.step = value;
	}

    /**
     * Getter cho properti mode.
     * @return the mode
     */
    public final int getMode() {
        return mode;
    }
    private int step;
    private int count;
}
