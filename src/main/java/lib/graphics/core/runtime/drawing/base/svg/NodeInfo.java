package lib.graphics.core.runtime.drawing.base.svg;

/** Information about a node. */
public class NodeInfo
{
	/** The node. */
	public SvgNode node;
	/** The key of the node. */
	public String key = "";
	/** The value of the node. */
	public String value = "";
	/** The text for this node. */
	public String text = "";
	/** The folder the document was read from, for its relative references (font files); empty when unknown. */
	public String basePath = "";
	/** The index of the level of this node. */
	private int level = 0;
	
	/**
	 * Gets the index of the level.
	 * 
	 * @return Level.
	 */
	public int getLevel()
	{
		// The level is stored exactly as set; no range is enforced, so it may be negative.
		return level;
	}
	
	/**
	 * Sets the level's index.
	 * 
	 * @param value Value.
	 */
	public void setLevel(int value)
	{
		level = value;
	}
}
