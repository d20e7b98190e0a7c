package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.Holder;

import app.forms.media.imaging.core.math.SmoothPath;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

class RegionSplitter
{
	/**
	Splits a region into rectangles.<p>
	If the region being processed is a rectangle, its bounds are
		returned as the only element of a new array.
	@param region A two-dimensional area to split.
	@return The rectangles covering the region, or an empty array
		if <c>region</c> is <c>null</c>.
	**/
	protected static FloatRectangle[] split(Annotation2 region) {
		
		// Retval holds the rectangle count, starting at 0 and never null, so the check below never
		// throws.
		Holder<Integer> Retval=new Holder<Integer>(0);

		if(region==null) return new FloatRectangle[0];
		Rectangle2D bounds=region.getBounds();
		FloatRectangle[] fret=null;
		// If region bounds is a rectangle,
		// add it as-is without checking count first
		if(region.contains(bounds)) {
			return new FloatRectangle[] {new FloatRectangle((float)bounds.getX(),(float)bounds.getY(),(float)bounds.getWidth(),(float)bounds.getHeight()) };
		}
		if(Retval.value==null)
			throw new ArgumentException("count or region");
		SmoothPath g=new SmoothPath();

		g.setShape(region);

		// The scan runs only when a bounding buffer fits within the limit; otherwise the count
		// stays 0.
		if(Bounds.canAllocate(g))  {
			// First pass with no array and a max count of -1, so it counts rectangles without
			// storing any.
			Retval.value=fillRects(new Bounds(region),null, -1);
		}

		// With no runs found, the bounds are still returned when the part at non-negative
		// coordinates is at least 1x1. For example, x=-2 with width 3 leaves 1.
		if(Retval.value==0){
			Rectangle2D rext=region.getBounds();
			double width=rext.getWidth();
			double height=rext.getHeight();
			if(rext.getX()<0)width+=rext.getX();
			if(rext.getY()<0)height+=rext.getY();
			// The visible part must be at least one unit in each direction
			if(width>=1&&height>=1){
				return new FloatRectangle[] {new FloatRectangle((float)rext.getX(),(float)rext.getY(),(float)rext.getWidth(),(float)rext.getHeight()) };
			}
		}

		// The array length equals the count from the first pass, and each slot gets its own copy
		// of EMPTY for the second pass to fill.
		fret=new FloatRectangle[Retval.value];
		for(int i=0;i<fret.length;i++) {
			fret[i]=FloatRectangle.EMPTY.copy();
		}
		if(Retval.value>0) {
			// The second pass stores at most the first count; the array is trimmed if it returns
			// fewer.
			Retval.value=fillRects(new Bounds(region), fret, Retval.value);
		}
		if(Retval.value<fret.length) {
			FloatRectangle[] sret=new FloatRectangle[Retval.value];
			System.arraycopy(fret, 0, sret, 0, Retval.value);
			fret=sret;
		}
		return fret;
	}

	/**
	Scans the region row by row and merges runs that continue the
		previous row into one rectangle.
	@return The number of rectangles found.
	**/
	private static int fillRects(Bounds g,
FloatRectangle[] friects, int maxcount){
		// Key "x:width:nextY" maps to the index of an open rectangle that a run with the same x
		// and width on row nextY would extend.
		Map<String,Integer> rectangles=new HashMap<String,Integer>();
		IntRectangle lastRect=IntRectangle.READ_ONLY;
		Holder<Integer> rextw=new Holder<Integer>(0);
		Holder<Integer> rext=new Holder<Integer>(0);
		IntRectangle rint=new IntRectangle(-4194304, 0, 8388608, 0);
		int countItems=0;
		for(int y=g.getY();y<g.getY()+g.getHeight();y++){
			int x=g.getX();
			while(true){
				rextw.value=x;
				if(!scanRun(g, y, rextw, rext))
					break;
				String key2=rextw.value+":"+rext.value+":"+(y);
				if(rectangles.containsKey(key2)){
					// A stored index is always 0 or more. Without an array nothing is stored, so
					// this branch is taken only on the second pass.
					int ind=rectangles.get(key2).intValue();
					if(friects!=null && ind>=0){
						friects[ind].setHeight(friects[ind].getHeight()+1);
						rectangles.remove(key2);
						// After growing by one row, the rectangle is indexed again under the
						// following row.
						rectangles.put(((int)friects[ind].getX())+":"+((int)friects[ind].getWidth())+":"+((int)(friects[ind].getY()+friects[ind].getHeight())),ind);
					}
				} else {
					rint.setX(rextw.value);
					rint.setY(y);
					rint.setWidth(rext.value);
					rint.setHeight(1);
					// New rectangles are counted even past maxcount, so the count covers every new
					// run, not only the stored ones.
					if(friects!=null && countItems<maxcount){
						friects[countItems].setX(rint.getX());
						friects[countItems].setY(rint.getY());
						friects[countItems].setWidth(rint.getWidth());
						friects[countItems].setHeight(rint.getHeight());
						rectangles.put(rint.getX()+":"+rint.getWidth()+":"+(rint.getY()+rint.getHeight()),countItems);
					}
					countItems++;
				}
				// Scanning resumes one point past the run's end. That point is unset, because the
				// run stopped there.
				x=rextw.value+(rext.value+1);
			}
		}
		return countItems;

	}

	/**
	Finds the next run of set points in row <c>y</c>, starting at
		<c>z1</c>. On success <c>z1</c> holds the run's start and
		<c>z2</c> its length.
	**/
private static Boolean scanRun(Bounds bmp1,int y, Holder<Integer> z1,
		Holder<Integer> z2){
		boolean bit;
		int x2=-1;
		int x=z1.value;
		// Both outputs start at -1, which means no run found yet.
		z1.value=x2;
		z2.value=x2;
		while(x<bmp1.getX()+bmp1.getWidth()){
			bit=bmp1.source.contains(x+0.5,y+0.5);
			if(z1.value==-1){
				// From -1, adding x+1 gives exactly x, the first set point.
				if(bit)z1.value+=(x+1);
			}
			else if(!bit){
				break;
			}
			x++;
		}
		if(z1.value==-1){
			return false;
		}
		// If the row ends inside a run, x equals the right edge, so the length reaches that edge.
		z2.value=x-z1.value;
		return true;
	}

static final class Bounds {
		/**
		 * Buffer cap is LIMIT<<5, that is 8388608 bytes.
		 */
		private static int LIMIT = 262144;
		private final Annotation2 source;

		public Bounds(Annotation2 source) {
			this.source = source;
		}

		/**
		Checks whether the path has a non-empty bounding box whose
		buffer size lies within the limit and can be allocated.
		**/
		static boolean canAllocate(SmoothPath g){
			IntRectangle bound = IntRectangle.READ_ONLY.copy();
			if(g.countPoints()==0) return false;
			if(!g.getIntBounds(new Holder<IntRectangle>(bound),null,null)) return false;
			if(bound.getWidth()!=0 && bound.getHeight()!=0) {
				// Four bytes per point: a 100x50 box needs 20000 bytes.
				long num=(bound.getWidth()<<2) * bound.getHeight();
				if(num>=1 && num<=LIMIT<<5) {
					int octets=(int)num;
					// Create a byte array to determine availability of memory
					byte[] data=new byte[octets];
					return octets!=0;
				}
			}
			return false;
		}

			public final int getY() {
				return (int)Math.round(
					source.getBounds2D().getY());
			}
			public final int getX() {
				return (int)Math.round(
					source.getBounds2D().getX());
			}
			public final int getWidth() {
				return (int)Math.round(
					source.getBounds2D().getWidth());
			}
			public final int getHeight() {
				return (int)Math.round(
					source.getBounds2D().getHeight());
			}
	}

}
