/*
 * Holds the scan parameters of one component. It packs the two sampling factors into one byte and
 * the two table selectors into one int, each as a high and a low nibble.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.codec.decoder.SeekableStream.ByteUpsampler;

public class ScanComponent {
	public ScanComponent() { }

	/**
	 * The selectors go through the nibble setters, so dcSelector ends up in the high nibble and
	 * acSelector in the low nibble.
	 */
	public ScanComponent(
		byte selection,
		byte horz,
		byte vert,
		byte table,
		byte dcSelector,
		byte acSelector) {
		this.selection = selection;
		setHorizontalSampling(horz);
		setVerticalSampling(vert);
		quantTable = table;
		setSelectorHigh(dcSelector);
		setSelectorLow(acSelector);
	}

	public int index;

	/**
	 * The horizontal factor is in the high nibble and the vertical factor in the low nibble, so
	 * horizontal 2 and vertical 1 give 0x21.
	 */
	public byte samplingFactors;

	private ByteUpsampler owner;

	private int bitLength;

	private byte selection;

	private byte quantTable;

	private int width;

	private int height;

	private int restartInterval;

	private int startOffset;

	private int sampleCount;

	private int rowStride;

	private int pixelsPerLine;

	private int lineCount;

	/**
	 * The high nibble comes from setSelectorHigh and the low nibble from setSelectorLow.
	 */
	private int tableSelectors;

	public byte getSelection() {
		return selection;
	}

	public int getHeight() {
		return height;
	}

	public void setTableSelectors(int value) {
		tableSelectors = value;
	}

	public byte getSelectorLow() {
		return (byte)(tableSelectors & 0xF);
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Keeps the high nibble and ORs in the new value.
	 */
	public void setSelectorLow(byte value) {
		int a = value & 0xFF;
		int b = tableSelectors & 0xF0;
		tableSelectors = b | a;
	}

	/**
	 * Shifts the value up four bits and keeps the existing low nibble.
	 */
	public void setSelectorHigh(byte value) {
		int a = (value & 0xFF) << 4;
		int b = tableSelectors & 0xF;
		tableSelectors = a | b;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public void setOwner(ByteUpsampler table) {
		owner = table;
	}

	public byte getQuantTable() {
		return quantTable;
	}

	public int getRowStride() {
		return rowStride;
	}

	public void setStartOffset(int value) {
		startOffset = value;
	}

	public void setHeight(int value) {
		height = value;
	}

	/**
	 * Shifts the value into the high nibble and keeps the vertical factor.
	 */
	public void setHorizontalSampling(byte value) {
		int a = (value & 0xFF) << 4;
		int b = samplingFactors & 0x0F;
		samplingFactors = (byte)(a | b);
	}

	public ByteUpsampler getOwner() {
		return owner;
	}

	public byte getVerticalSampling() {
		return (byte)(samplingFactors & 0xF);
	}

	public void setLineCount(int value) {
		lineCount = value;
	}

	public void setSelection(byte value) {
		selection = value;
	}

	public void setBitLength(int bitLength) {
		this.bitLength = bitLength;
	}

	public int getLineCount() {
		return lineCount;
	}

	/**
	 * Shifts down four bits without masking, so everything above the low nibble is returned.
	 */
	public byte getSelectorHigh() {
		int b = tableSelectors;
		return (byte) (b >> 4);
	}

	public int getBitLength() {
		return bitLength;
	}

	public byte getHorizontalSampling() {
		// Masks to unsigned first so a high nibble of 8 or more is not sign-extended: 0xA1 gives
		// 10.
		int a = samplingFactors & 0xFF;
		return (byte)(a >> 4);
	}

	public void setQuantTable(byte value) {
		quantTable = value;
	}

	public void setPixelsPerLine(int pixelsPerLine) {
		this.pixelsPerLine = pixelsPerLine;
	}

	public void setWidth(int value) {
		width = value;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public void setRowStride(int value) {
		rowStride = value;
	}

	public void setSampleCount(int value) {
		sampleCount = value;
	}

	public void setRestartInterval(int restartInterval) {
		this.restartInterval = restartInterval;
	}

	/**
	 * Keeps the horizontal nibble and ORs the new value into the low bits.
	 */
	public void setVerticalSampling(byte value) {
		int a = value & 0xFF;
		int b = samplingFactors & 0xFF & 0xF0;
		samplingFactors = (byte)(a | b);
	}
}
