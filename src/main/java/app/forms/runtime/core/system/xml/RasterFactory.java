/*
 * Base for values combined by intersect and union, where the owning BlockCopier supplies both the
 * special values and the general combining helper.
 */
package app.forms.runtime.core.system.xml;

abstract class RasterFactory {

	public final BlockCopier getOwner() {
		return owner;
	}

	public RasterFactory getEmptyNode() {
		return owner.getRestrictions();
	}

	public boolean isRestricted() {
		return false;
	}

	/**
	 * getRestrictions is neutral, equal getResolver or getValidators pairs return themselves, and
	 * otherwise getUniqueness decides, with any getResolver operand passed first.
	 */
	public final RasterFactory intersect(RasterFactory other) {
		if (this == owner.getRestrictions()) {
			return other;
		}
		if (other == owner.getRestrictions()) {
			return this;
		}
		if ((this == owner.getResolver()) && (other == owner.getResolver())) {
			return this;
		}
		if ((this == owner.getValidators()) && (other == owner.getValidators())) {
			return this;
		}
		if (other == owner.getResolver()) {
			return owner.getUniqueness().intersect(other, this);
		}
		return owner.getUniqueness().intersect(this, other);
	}

	public final RasterFactory union(RasterFactory other) {
		// Here getRestrictions absorbs either side, while getResolver is neutral.
		if ((this != owner.getRestrictions()) && (other != owner.getRestrictions())) {
			if (this == owner.getResolver()) {
				return other;
			}
			if (other == owner.getResolver()) {
				return this;
			}
			return owner.getUniqueness().union(this, other);
		}
		return owner.getRestrictions();
	}

	public abstract RasterFactory parseValue(String value);

	public
	RasterFactory(BlockCopier parserContext) {
		owner = parserContext;
	}

	private BlockCopier owner;
}
