/*
 * Holds a key, a glyph range and two further values given once to the constructor; only the start
 * glyph can be read back, through getNumTables.
 */
package app.forms.fonts.core;

public class ClassRecord  {

    ClassRecord(long key, int startGlyph, int endGlyph, int classValue, int baseValue)
	{
		this.key = key;
		this.startGlyph = startGlyph;
		this.endGlyph = endGlyph;
		this.anchorX = classValue;
		this.anchorY = baseValue;
	}

    public int getNumTables() {
        return startGlyph;
    }

    private long key;

    private int startGlyph;

    private int endGlyph;

    private int anchorX;

    private int anchorY;

}
