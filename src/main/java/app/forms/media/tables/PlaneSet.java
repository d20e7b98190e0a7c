/*
 * A SliceTable array with size, stride, format and sample fields; the array starts null and every
 * int starts at zero. Nothing here keeps the fields consistent with one another.
 */
package app.forms.media.tables;

final class PlaneSet {
	public SliceTable[] planes;
	public int width;
	public int height;
	public int stride;
	public int pixelFormat;
	public int alpha;
	public int depth;
	public int padding;
	public int channels;
	public int sampleRate;
	public int gain;
	public int offset;

	public PlaneSet(){
		planes = null;
		width = 0;
		height = 0;
		stride = 0;
		pixelFormat = 0;
		alpha = 0;
		depth = 0;
		padding = 0;
		channels = 0;
		sampleRate = 0;
		gain = 0;
		offset = 0;
	}
}
