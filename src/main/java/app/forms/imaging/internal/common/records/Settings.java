/*
 * Collects a drawing's document-wide settings: version numbers, page count, title, label, bounds,
 * a matrix holder, text style, a single pen and fill record, and a set of 1-based IndexedTable
 * lookup tables for line styles, style ids, hatches, size pairs, fonts, blocks, shapes, lines,
 * dash arrays, pens and cap/join records. Getters hand out the stored table objects themselves, so
 * entries set through a returned table change these settings directly. Every table is null until
 * its setter runs.
 */
package app.forms.imaging.internal.common.records;

import app.forms.core.media.model.DataRecord;
import app.forms.core.media.model.FloatValueNode;
import app.forms.core.model.SettingsHolder;
import imaging.internal.core.formats.model.Bounds;
import imaging.internal.core.formats.model.ModelValue;
import app.forms.imaging.drawing.FloatRectangle;

public class Settings {
	private int version;
	private int minorVersion;
	private Bounds textStyle;
	private int pages;
	private String title;
	private FloatRectangle bounds;
	private MatrixHolder matrix;
	private String label;
	private IndexedTable<SettingsHolder> lineStyles;
	private IndexedTable<StyleIds> styleIds;
	private IndexedTable<HatchStyle> hatchStyles;
	private IndexedTable<SizePair> sizePairs;
	private IndexedTable<ModelValue> fontTable; 
	private IndexedTable<FloatValueNode> blockTable;
	private IndexedTable<DataRecord> shapes;
	private IndexedTable<DataRecord> lines;
	/**
	 * Each entry is an int array, and the table's get returns that array itself, so changing its
	 * elements changes the stored dash pattern.
	 */
	private IndexedTable<int[]> dashArrays;
	private IndexedTable<PenProperties> penTable;
	/**
	 * Unlike the neighbouring fields, the fill data is one DataRecord rather than an IndexedTable.
	 */
	private DataRecord fillTable;
	/**
	 * Single pen kept apart from penTable; setPen and getPen pass the same object without copying.
	 */
	private PenProperties pen;
	private IndexedTable<LineCapJoin> lineCapJoins;
	
	/**
	 * bounds is the only field given a value here; setBounds replaces it with a copy, so it starts
	 * non-null and stays so.
	 */
	public Settings() {
		bounds = new FloatRectangle();
	}
	
	public final void setTitle(String value) {
		this.title = value;
	}
	
	public final void setPages(int value) {
		this.pages = value;
	}
	
	public final void setPenTable(IndexedTable<PenProperties> value) {
		this.penTable = value;
	}
	
	public final void setVersion(int value) {
		this.version = value;
	}

	public final void setMinorVersion(int value) {
		this.minorVersion = value;
	}

	public final int getMinorVersion() {
		return minorVersion;
	}
	
	public final IndexedTable<StyleIds> getStyleIds() {
		return styleIds;
	}
	
	public final void setMatrix(MatrixHolder value) {
		this.matrix = value;
	}
	
	public final IndexedTable<FloatValueNode> getBlockTable() {
		return blockTable;
	}
	
	/**
	 * The copy keeps later edits to the caller's rectangle out of these settings; a null argument
	 * fails at copy() and leaves the old bounds in place.
	 */
	public final void setBounds(FloatRectangle rectangle) {
		this.bounds = rectangle.copy();
	}
	
	public final void setPen(PenProperties value) {
		this.pen = value;
	}
	
	public final void setLabel(String value) {
		this.label = value;
	}
	
	public final IndexedTable<ModelValue> getFontTable() {
		return fontTable;
	}
	
	public final void setStyleIds(IndexedTable<StyleIds> value) {
		this.styleIds = value;
	}
	
	public final IndexedTable<DataRecord> getShapes() {
		return shapes;
	}
	
	public final IndexedTable<DataRecord> getLines() {
		return lines;
	}
	
	public final void setLineStyles(IndexedTable<SettingsHolder> value) {
		this.lineStyles = value;
	}
	
	public final void setShapes(IndexedTable<DataRecord> value) {
		this.shapes = value;
	}
	
	public final IndexedTable<LineCapJoin> getLineCapJoins() {
		return lineCapJoins;
	}
	
	public final void setLineCapJoins(IndexedTable<LineCapJoin> value) {
		this.lineCapJoins = value;
	}
	
	public final Bounds getTextStyle() {
		return textStyle;
	}
	
	public final MatrixHolder getMatrix() {
		return matrix;
	}
	
	public final void setTextStyle(Bounds value) {
		this.textStyle = value;
	}
	
	public final IndexedTable<HatchStyle> getHatchStyles() {
		return hatchStyles;
	}
	
	public final IndexedTable<SizePair> getSizePairs() {
		return sizePairs;
	}
	
	public final IndexedTable<PenProperties> getPenTable() {
		return penTable;
	}
	
	public final DataRecord getFillTable() {
		return fillTable;
	}
	
	public final void setBlockTable(IndexedTable<FloatValueNode> value) {
		this.blockTable = value;
	}
	
	public final PenProperties getPen() {
		return pen;
	}
	
	public final IndexedTable<SettingsHolder> getLineStyles() {
		return lineStyles;
	}
	
	public final void setFillTable(DataRecord value) {
		this.fillTable = value;
	}
	
	public final void setLines(IndexedTable<DataRecord> value) {
		this.lines = value;
	}
	
	public final void setFontTable(IndexedTable<ModelValue> value) {
		this.fontTable = value;
	}
	
	public final void setDashArrays(IndexedTable<int[]> value) {
		this.dashArrays = value;
	}
	
	public final IndexedTable<int[]> getDashArrays() {
		return dashArrays;
	}
	
	public final void setSizePairs(IndexedTable<SizePair> value) {
		this.sizePairs = value;
	}
	
	public final void setHatchStyles(IndexedTable<HatchStyle> value) {
		this.hatchStyles = value;
	}
}
