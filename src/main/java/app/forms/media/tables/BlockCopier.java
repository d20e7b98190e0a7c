/*
 * Holds a depth and an AbstractElement, and each new instance builds its own zeroed element.
 */
package app.forms.media.tables;

final class BlockCopier {
	public int depth;
	public AbstractElement writer;

	public BlockCopier(){
		depth = 0;
		writer = new AbstractElement();
	}
}
