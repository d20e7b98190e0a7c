/*
 * A scan progress record with four int vectors, long start and end times, counts, a phase and a
 * NodeBlock array that starts null.
 */
package app.forms.media.tables;

final class ScanState {
	public int[] vecA;
	public int[] vecB;
	public int[] vecC;
	public int[] vecD;
	public long startTime;
	public long endTime;
	public int rowCount;
	public int columnCount;
	public int depthLevel;
	public int phase;
	public NodeBlock[] nodes;

	public ScanState(){
		// Each vector starts as its own three-element zero array, so a new instance shares none of
		// them with another.
		vecA = new int[]{0,0,0};
		vecB = new int[]{0,0,0};
		vecC = new int[]{0,0,0};
		vecD = new int[]{0,0,0};
		startTime = 0;
		endTime = 0;
		rowCount = 0;
		columnCount = 0;
		depthLevel = 0;
		phase = 0;
		nodes = null;
	}
}
