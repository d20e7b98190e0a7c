package app.forms;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
  Describes a rectangle.
*/
public final  class  Rect  implements  Comparable  {


    /**
     * Shared frozen rectangle; the frozen flag is only recorded, and the setters and intersect
     * still change this instance.
     */
    public static Rect ZERO = new Rect(0, 0, 0, 0, true);
	private double left;
    private double bottom;
    private double right;
    private double top;
	private boolean frozen;


    public Rect(double left, double bottom, double right, double top) {
        this(left, bottom, right, top, false);
    }

    /**
     * Every constructor normalizes, so a new rectangle always has left <= right and bottom <= top,
     * e.g. (5, 8, 1, 2) becomes (1, 2, 5, 8).
     */
    private Rect(double left, double bottom, double right, double top, boolean frozen) {
    	this.left = left;
    	this.bottom = bottom;
    	this.right = right;
    	this.top = top;
    	this.frozen = frozen;
    	normalize();
    }

    /**
     * Swaps reversed edges by taking the min and max of each axis.
     */
    final void normalize() {
        double minX = MathUtil.min(left, right);
        double minY = MathUtil.min(bottom, top);
        double maxX = MathUtil.max(left, right);
        double maxY = MathUtil.max(bottom, top);
        left = minX;
        bottom = minY;
        right = maxX;
        top = maxY;
    }

    /** Initializes a new instance of the Rect structure.  */
    public static Rect empty() {
        return new Rect(0, 0, 0, 0);
    }

    /** Returns y-coordinate of the bottom edge of the rectangle.  */
    public final double getBottom() {
        return bottom;
    }

    /** Returns height of the rectangle.  */
    public final double getHeight() {
        return MathUtil.abs(getTop() - getBottom());
    }

    /** Returns x-coordinate of the left edge of the rectangle.  */
    public final double getLeft() {
        return left;
    }

    /** Sets the x-coordinate of the right edge of the rectangle.  */
    public final void setRight(double value) {
    	right = value;
	}

	/** Returns x-coordinate of the right edge of the rectangle.  */
	public final double getRight() {
		return right;
	}

    /** Sets the intersection to this rectangle and a specified rectangle.  */
	public final void intersect(Rect other) {
		left = Math.max(getLeft(), other.getLeft());
		right = Math.min(getRight(), other.getRight());
		bottom = Math.max(getBottom(), other.getBottom());
		top = Math.min(getTop(), other.getTop());
		if (left > right || bottom > top) {
			right = left;
			top = bottom;
		}
		normalize();
	}

    /** Sets the y-coordinate of the top edge of the rectangle.  */
    public final void setTop(double value) {
    	top = value;
    }

	/** Sets the x-coordinate of the left edge of the rectangle.  */
	public final void setLeft(double value) {
		left = value;
	}

    /** Returns whether the object is frozen.  */
	public final boolean isFrozen() {
		return frozen;
	}

	/** Creates copy of the object.  */
	@Override
	public final Object clone() {

        return new Rect(getLeft(), getBottom(), getRight(), getTop());
	}

	/** Performs comparision of two instances.  */
	@Override
	public final int compareTo(Object obj) {
		Rect other = (Rect) obj;

        if (other.getLeft() > getLeft()) {
            return 1;
        }

        if (other.getLeft() < getLeft()) {
            return -1;
        }


        if (other.getBottom() > getBottom()) {
            return 1;
        }

        if (other.getBottom() < getBottom()) {
            return -1;
        }


        if (other.getRight() > getRight()) {
            return 1;
        }

        if (other.getRight() < getRight()) {
            return -1;
        }


        if (other.getTop() > getTop()) {
            return 1;
        }

        if (other.getTop() < getTop()) {
            return -1;
        }

        return 0;
	}

	/** Returns true if both rectangles are equals, otherwise returns false.  */
	@Override
	public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Rect)) {
            return false;
        }

        return getLeft() == ((Rect) obj).getLeft()
                && getBottom() == ((Rect) obj).getBottom()
                && getRight() == ((Rect) obj).getRight()
                && getTop() == ((Rect) obj).getTop();
	}

	/** Returns hash code consistent with equals.  */
	@Override
	public final int hashCode() {
		int h = Double.valueOf(getLeft() + 0.0).hashCode();
		h = 31 * h + Double.valueOf(getBottom() + 0.0).hashCode();
		h = 31 * h + Double.valueOf(getRight() + 0.0).hashCode();
		h = 31 * h + Double.valueOf(getTop() + 0.0).hashCode();
		return h;
	}

    /** Returns width of the rectangle.  */
    public final double getWidth() {
        return MathUtil.abs(getRight() - getLeft());
    }

    /** Sets the y-coordinate of the bottom edge of the rectangle.  */
    public final void setBottom(double value) {
    	bottom = value;
    }

    /** Returns y-coordinate of the top edge of the rectangle.  */
    public final double getTop() {
        return top;
    }

    /** Returns string representation.  */
    @Override
    public final String toString() {

        return StringUtils2.formatWith(FormatSymbols.getInvariant(), "{0},{1},{2},{3}",
                left, bottom, right, top);
    }

    /** True if right equals left, and bottom equals top.  */
    public final boolean isEmpty() {
        return left == right && bottom == top;
    }

}
