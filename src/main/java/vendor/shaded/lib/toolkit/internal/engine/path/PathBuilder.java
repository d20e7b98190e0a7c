package vendor.shaded.lib.toolkit.internal.engine.path;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.media.imaging.internal.core.model.GifArrayNode;
import app.forms.media.imaging.internal.core.model.GifEmptyNode;
import app.forms.media.imaging.internal.core.model.GifFlatNode;
import app.forms.media.imaging.internal.core.model.GifModelNode;
import app.forms.media.imaging.internal.core.model.GifPairNode;
import app.forms.media.imaging.internal.core.model.GifPlainNode;
import app.forms.media.imaging.internal.core.model.GifSingleChildNode;
import app.forms.common.runtime.interop.system.core.Disposable2;
import lib.imaging.vector.core.model.Position;
import app.forms.core.collections.ResizableList;

/**
 * Ordered list of path steps; the order steps are added is the order visit replays them.
 */
public class PathBuilder {

	private final ResizableList<GifModelNode> steps = new ResizableList<GifModelNode>();

	/**
	 * Thực hiện thao tác copy.
	 * @param source PathBuilder cần copy
	 * @return PathBuilder mới sau khi copy
	 */
	public static PathBuilder copy(final PathBuilder source) {
		// Each step is copied, so the result shares no step objects with the source.
		PathBuilder result = new PathBuilder();

		ResizableList.Enumerator<GifModelNode> iterator = source.steps.typedIterator();
		try {
			while (iterator.hasNext()) {
				GifModelNode step = iterator.next().copy();
				result.steps.addItem(step);
			}
		} finally {
			// The enumerator is disposed only when it is a Disposable2 instance.
			if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
				iterator.dispose();
			}
		}

		return result;
	}

	/**
	 * Tạo một PathBuilder từ mảng điểm và mảng flags.
	 * @param points mảng điểm neo
	 * @param flags mảng flags, một byte cho mỗi điểm
	 * @return PathBuilder mới
	 */
	public static PathBuilder build(Position[] points, final byte[] flags) {
		// Points and flags are read pairwise, so flags must be at least as long as points.
		PathBuilder result = new PathBuilder();
		
		// points collected while both 0x40 and 0x80 are set
		ResizableList<Position> pending = new ResizableList<Position>();
		int index = -1;
		
		while (++index < points.length) {
			// Only bits 0x40 and 0x80 choose the step kind; bit 0x08 adds a marker step.
			int flag = flags[index] & 0xff;
		    boolean marked = (flag & 0x08) != 0;

			switch (flag & (0x40 | 0x80)) {
			
				case 0:
	                // With neither bit set, the marker goes before the flat step; in the other
	                // cases it goes after.
	                if (marked) result.addMarker();
			        pending.clear();
					result.moveTo(points[index]);
					break;
				
				case 0x40:
			        pending.clear();
					result.addPlainStep(points[index]);
                    if (marked) result.addMarker();
					break;
			
				case 0x80:
					// Two or more pending points join this one in a ternary step; only the first
					// two pending points are used, and any more are dropped.
					if (pending.size() < 2) {
						result.addPlainStep(points[index]);
					} else {
						result.addTernaryStep(pending.get(0), pending.get(1), points[index]);
					}
					
					if (marked) result.addMarker();
			        pending.clear();
					break;
		
				case 0x40 | 0x80:
					// Points with both bits set wait for the next 0x80 point; if the input ends
					// first they produce no step.
					pending.addItem(points[index]);
					break;
			}
		}
		return result;
	}

	/**
	 * Trả về danh sách các bước.
	 * @return danh sách các bước
	 */
	public final ResizableList<GifModelNode> getSteps() {
		return steps;
	}

	/**
	 * Thêm điểm neo flat vào PathBuilder.
	 * @param point điểm neo
	 */
	public final void moveTo(final Position point) {
        GifModelNode step = new GifFlatNode();
        // The step holds a copy of the point, so later changes to the caller's point do not reach
        // it.
        step.copySinkTo(point);
		steps.addItem(step);
	}

	/**
	 * Thêm điểm neo thường vào PathBuilder.
	 * @param point điểm neo
	 */
	public final void addPlainStep(final Position point) {
        GifModelNode step = new GifPlainNode();
        step.copySinkTo(point);
		steps.addItem(step);
	}

	/**
	 * Gọi accept() trên từng bước.
	 * @param visitor visitor
	 */
	public final void visit(AffineMatrix visitor) {
		ResizableList.Enumerator<GifModelNode> iterator = steps.typedIterator();
		try {
			while (iterator.hasNext()) {
				iterator.next().accept(visitor);
			}
		} finally {
			if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
				iterator.dispose();
			}
		}
	}

	/**
	 * Adds a group step holding the given points.
	 * @param points the points of the group
	 * @param count the count stored in the group step
	 */
	public final void addGroupStep(Position[] points, int count) {
		// Count is stored as given and is not checked against the length of points.
		GifArrayNode complex = new GifArrayNode();
		
		complex.setCount(count);
		complex.setItems(points);
		steps.addItem(complex);
	}

	/**
	 * Add an empty marker step.
	 */
	public final void addMarker() {
		steps.addItem(new GifEmptyNode());
	}

	/**
	 * Thêm một bước ternary vào PathBuilder.
	 * @param first điểm neo 1
	 * @param second điểm neo 2
	 * @param third điểm neo 3
	 */
	public final void addTernaryStep(Position first, Position second, Position third) {
	    // The three points are copied in order into the sink, middle and second sink slots.
	    GifPairNode partial = new GifPairNode();
	    
	    partial.copySinkTo(first);
	    partial.copyFirstSinkTo(second);
	    partial.copySecondSinkTo(third);
		
        steps.addItem(partial);
	}

	/**
	 * Thêm một bước binary vào PathBuilder.
	 * @param first điểm neo 1
	 * @param second điểm neo 2
	 */
	public final void addBinaryStep(Position first, Position second) {
	    GifSingleChildNode attach = new GifSingleChildNode();

	    attach.copySinkTo(first);
	    attach.copyChildTo(second);
        this.steps.addItem(attach);
	}

	/**
	 * Thêm bản sao các bước của một PathBuilder khác.
	 * @param other PathBuilder nguồn
	 */
	public final void addAll(final PathBuilder other) {
		// Steps are copied before adding, so the two builders never share step objects, even when
		// other is this builder.
		ResizableList.Enumerator<GifModelNode> iterator = (other == this ? copy(other) : other).steps.typedIterator();
		try {
			while (iterator.hasNext()) {
				GifModelNode step = iterator.next();
				this.steps.addItem(step.copy());
			}
		} finally {
			if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
				iterator.dispose();
			}
		}
	}
}
