/*
 * Holds a TileSet array that the empty constructor leaves null.
 */
package app.forms.media.tables;

final class NodeBlock {
	public TileSet[] nodes;

	public NodeBlock(){
	}
}
