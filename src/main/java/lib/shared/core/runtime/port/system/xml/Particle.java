package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FixedDecimal;
import java.util.Iterator;

public abstract class Particle extends Term implements Cloneable {
    static final class EmptyParticle extends Particle {

        @Override
        final boolean checkDerivation(Particle particle, AnimationRenderer containernode, XmlSchema schema, boolean flag) {
            return true;
        }

        @Override
        final void traverse(BindingMap bindingmap, AnimationRenderer containernode, XmlSchema schema) {
        }

        @Override
        final Particle getEmptiableParticle(boolean flag) {
            return this;
        }

        @Override
        final void traverseBranch(BindingMap bindingmap, NodeList2 nodelist, AnimationRenderer containernode, XmlSchema schema) {
        }

        @Override
        final boolean isSubsumedBy(Particle particle) {
            // The empty particle is subsumed only by itself or by the shared singleton.
            return particle == this || particle == Particle.getEmptyParticle();
        }

        @Override
        final void traverseChild(int i, AnimationRenderer containernode, XmlSchema schema) {
        }

    }


    private static Particle emptyParticle;

    Particle parent;

    /**
     * <p>
     * Bit flags telling which of minOccurs and maxOccurs were specified.
     * </p>
     */
    private int flags;

	boolean flagged;

	int order;

    /**
     * <p>
     * The declared maximum occurrence of this particle.
     * </p>
     */
    private FixedDecimal maxOccurs;

    /**
     * <p>
     * The declared minimum occurrence of this particle.
     * </p>
     */
    private FixedDecimal minOccurs;

    /**
     * <p>
     * The effective minimum occurrence of this particle.
     * </p>
     */
    private FixedDecimal effectiveMin;

    /**
     * <p>
     * The effective maximum occurrence of this particle.
     * </p>
     */
	private FixedDecimal effectiveMax;

    /**
     * <p>
     * Cached result of {@link #computeRange()}.
     * </p>
     */
    private FixedDecimal defaultValue;


    /**
     * The protected constructor for the <code>Particle</code> class instance.
     * It gives initial values to the following fields :
     * maxOccurs, minOccurs, effectiveMin, effectiveMax, order, defaultValue.
     */
    protected Particle() {
        // Each field gets its own copy of the constants, because the setters write into these
        // objects with copyTo and must not change the shared values.
        maxOccurs = FixedDecimal.ONE.produce();
        minOccurs = FixedDecimal.ONE.produce();
        effectiveMin = FixedDecimal.ONE.produce();
        effectiveMax = FixedDecimal.ONE.produce();
        order = -1;
        // UNSET marks the computeRange cache as empty.
        defaultValue = FixedDecimal.NEG_ONE.produce();
    }

    static Particle getEmptyParticle() {
        // Lazy creation without synchronization; concurrent first calls may each create an
        // instance, and the check in isSubsumedBy then compares against whichever instance was
        // stored.
        if (emptyParticle == null)
            emptyParticle = new EmptyParticle();
        return emptyParticle;
    }

    /**
     * <p>
     * Method that returns a created clone of this object.
     * </p>
     *
     * @return A created clone of the object.
     * @throws IllegalStateException If the clone is failed caused by <code>CloneNotSupportedException</code>.
     * @see Object#clone()
     */
    protected Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // Wraps the checked exception so that callers need not declare it; it surfaces only if
            // a subclass is not Cloneable.
            throw new IllegalStateException(clonenotsupportedexception);
        }
    }

    /**
     * <p>
     * Method to return the effective maximum occurrence of this particle.
     * </p>
     *
     * @return A new instance of the {@link FixedDecimal} which represents the effective maximum occurrence.
     */
    final FixedDecimal getEffectiveMax() {
        return effectiveMax.produce();
    }

    /**
     * <p>
     * Method to tell whether the effective maximum occurrence of this particle is unbounded
     * (maxOccurs="unbounded", which updateEffectiveRange stores as the largest decimal).
     * </p>
     *
     * @return true if the particle may occur any number of times.
     */
    final boolean isUnbounded() {
        return FixedDecimal.valuesEqual(effectiveMax, FixedDecimal.MAX_VALUE);
    }

    /**
     * <p>
     * Method to set the maximum occurrence of this particle.
     * A zero maximum also sets an unspecified minimum to zero.
     * </p>
     *
     * @param value The value to set the maximum occurrence.
     *
     */
    public void setMaxOccurs(FixedDecimal value) {
        // Rejects negative and fractional values. For example, 2.5 fails because its integer part
        // is 2.
        if ((FixedDecimal.lessThan(value, FixedDecimal.ZERO)) || FixedDecimal.notEquals(value, FixedDecimal.truncate(value)))
            throw new InvalidOccurrenceException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");
        value.copyTo(maxOccurs);
        // The zero-maximum rule touches minOccurs only while it is unspecified, so an explicit
        // minOccurs is never overwritten here. It sets only the declared value; the effective
        // range changes only in updateEffectiveRange.
        if (FixedDecimal.valuesEqual(maxOccurs, FixedDecimal.ZERO)
            && (flags & minOccursSet) == 0)
        	FixedDecimal.ZERO.copyTo(minOccurs);
        flags = flags | maxOccursSet;						// Bit addition.
    }

    boolean checkDerivation(Particle particle, AnimationRenderer containernode, XmlSchema schema, boolean flag) {
        return false;
    }

    public FixedDecimal getMinOccurs() {
        return minOccurs.produce();
    }

    final boolean isValidDerivation(Particle particle, AnimationRenderer containernode, boolean flag) {
        // The derived particle (this) must fit inside the base range: its minimum may not drop
        // below the base minimum, and, unless the base is unbounded, its maximum may not exceed
        // the base maximum. For example, 1..3 against a base of 0..5 passes, and 0..3 against a
        // base of 1..5 fails.
        if (FixedDecimal.lessThan(effectiveMin.produce(), particle.effectiveMin.produce())
                || FixedDecimal.notEquals(particle.effectiveMax.produce(), FixedDecimal.MAX_VALUE) && FixedDecimal.greaterThan(effectiveMax.produce(), particle.effectiveMax.produce())) {
            if (flag)
                reportError(containernode, "Invalid derivation occurence range was found.");
            return false;
        } else {
            return true;
        }
    }

    public String getMaxOccursString() {
        if ((flags & maxOccursSet) == 0)
            return null;
        // UNBOUNDED is checked first so that it is never passed to the numeric serializer.
        if (FixedDecimal.valuesEqual(maxOccurs, FixedDecimal.MAX_VALUE))
            return "unbounded";
        else
            return XmlDatatypes.serialize(maxOccurs);
    }

    final FixedDecimal computeRange() {
        // UNSET counts as "not yet computed" only because it is below zero; a cached sum is always
        // zero or more, so a cached zero is still returned.
        if (FixedDecimal.greaterOrEqual(defaultValue, FixedDecimal.ZERO))
            return defaultValue.produce();
        // Sum of the effective minimums of the contained particles, cached after the first call.
        FixedDecimal sum = FixedDecimal.ZERO.produce();
        Particle particle;
        // The cached sum is only valid while the child list and the children's effective minimums
        // are unchanged, because later calls return defaultValue without re-summing. The cast
        // assumes every subclass that reaches here is a ModelGroup; any other subclass throws
        // ClassCastException. For example, children with effective minimums 1, 0 and 2 give 3.
        for (Iterator iterator = ((ModelGroup)this).getParticles().iterator(); iterator.hasNext(); sum = FixedDecimal.add(sum, particle.getEffectiveMinCopy()))
            particle = (Particle)iterator.next();

        sum.copyTo(defaultValue);
        return sum;
    }

    /**
     * <p>
     * copyInto makes a copy of the current object into the passed object,
     * after calling the parent copyInto.
     * </p>
     *
     * @param particle
     */
    @Override
    final void copyInto(Particle particle) {
        super.copyInto(particle);

        // The copy takes the source's effective range, not its declared one, so
        // updateEffectiveRange should have run on the source first. The setters below then put
        // back the declared strings and their flags, overwriting maxOccurs and minOccurs whenever
        // they were specified.
        if ("unbounded".equals(getMaxOccursString())) {
            particle.effectiveMax = FixedDecimal.MAX_VALUE.produce();
            particle.maxOccurs = FixedDecimal.MAX_VALUE.produce();
        } else {
            particle.effectiveMax = effectiveMax.produce();
            particle.maxOccurs = effectiveMax.produce();
        }
        // The test uses the declared maximum, so a zero maxOccurs zeroes the copy's minimum even
        // if the effective range was never updated.
        if (FixedDecimal.valuesEqual(getMaxOccurs(), FixedDecimal.ZERO)) {
            particle.effectiveMin = FixedDecimal.ZERO.produce();
            particle.minOccurs = FixedDecimal.ZERO.produce();
        } else {
            particle.effectiveMin = effectiveMin.produce();
            particle.minOccurs = effectiveMin.produce();
        }
        if (getMinOccursString() != null)
        	particle.setMinOccurs(getMinOccursString());
        if (getMaxOccursString() != null)
        	particle.setMaxOccursString(getMaxOccursString());
    }

    final FixedDecimal getEffectiveMin() {
        return effectiveMin.produce();
    }

    void traverse(BindingMap bindingmap, AnimationRenderer containernode, XmlSchema schema) {
    }

    void traverseBranch(BindingMap bindingmap, NodeList2 nodelist, AnimationRenderer containernode, XmlSchema schema) {
    }

    public void setMinOccurs(String s) {
        if (s == null) {
        	FixedDecimal.ONE.copyTo(minOccurs);
            // Clearing the flag restores the default of one, so getMinOccursString returns null
            // again.
            flags = flags & ~minOccursSet;				// Bit deletion.
            return;
        } else {
            // Unlike setMinOccursValue, this accepts fractional values; only negatives are
            // rejected. A parse failure leaves the flag unchanged.
            minOccurs = XmlDatatypes.parseBigDecimal(s);
            if (FixedDecimal.lessThan(minOccurs, FixedDecimal.ZERO))
                throw new InvalidOccurrenceException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");	// 음수 오류.
            flags = flags | minOccursSet;
        }
    }

    final boolean isEmptiable() {
        // Both operands read effectiveMin, so the second test gives the same answer as the first
        // unless a subclass overrides getEffectiveMinCopy.
        return FixedDecimal.valuesEqual(effectiveMin, FixedDecimal.ZERO) || FixedDecimal.valuesEqual(getEffectiveMinCopy(), FixedDecimal.ZERO);
    }

    public void setMinOccursValue(FixedDecimal fixeddecimal) {
        if ((FixedDecimal.lessThan(fixeddecimal, FixedDecimal.ZERO)) || FixedDecimal.notEquals(fixeddecimal, FixedDecimal.truncate(fixeddecimal))) 	// 음수 오류.
            throw new InvalidOccurrenceException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");
        fixeddecimal.copyTo(minOccurs);
        flags = flags | minOccursSet;
    }

    Particle getEmptiableParticle(boolean flag) {
        return null;
    }

    public FixedDecimal getMaxOccurs() {
        return maxOccurs.produce();
    }

    final void updateEffectiveRange(AnimationRenderer containernode) {
        // A minimum above the maximum is allowed only when maxOccurs is zero and minOccurs was
        // never given, which is the case where a zero maximum has already forced the default
        // minimum to zero. On error the effective range keeps its previous values.
        if (FixedDecimal.greaterThan(getMinOccurs(), getMaxOccurs()) && (!FixedDecimal.valuesEqual(getMaxOccurs(), FixedDecimal.ZERO) || getMinOccursString() != null)) {
            reportError(containernode, "minOccurs must be less than or equal to maxOccurs");
            return;
        }
        effectiveMax = ("unbounded".equals(getMaxOccursString()) ? FixedDecimal.MAX_VALUE : maxOccurs).produce();
        // A zero maximum forces the effective minimum to zero whatever minOccurs holds. For
        // example, maxOccurs=0 with minOccurs=1 gives an effective range of 0..0.
        if (FixedDecimal.valuesEqual(effectiveMax, FixedDecimal.ZERO))
            effectiveMin = FixedDecimal.ZERO.produce();
        else
            effectiveMin = minOccurs.produce();
    }

    /**
     * <p>
     * Method to return a copy of this particle made by the cloneObject method.
     * </p>
     *
     * @return The copied particle object.
     */
    final Particle copyParticle() {
        // The clone is shallow, so each FixedDecimal field is given its own copy; otherwise copyTo
        // on one particle's field would show through the other.
        Particle particle = (Particle)cloneObject();
        particle.maxOccurs = maxOccurs.produce();
        particle.minOccurs = minOccurs.produce();
        particle.effectiveMin = effectiveMin.produce();
        particle.effectiveMax = effectiveMax.produce();
        particle.defaultValue = defaultValue.produce();
        return particle;
    }

    public void setMaxOccursString(String s) {
        if (s == null) {
        	// The null path resets the maximum to one but leaves a minimum that an earlier zero
        	// maximum set to zero.
        	FixedDecimal.ONE.copyTo(maxOccurs);
            flags = flags & ~maxOccursSet;				// Bit deletion.
            return;
        }
        if ("unbounded".equals(s)) {
        	FixedDecimal.MAX_VALUE.copyTo(maxOccurs);
        } else {
            // The parse result replaces the field object instead of being copied into it, so a
            // copy returned earlier is not affected by the change.
            maxOccurs = XmlDatatypes.parseBigDecimal(s);
            if (FixedDecimal.lessThan(maxOccurs, FixedDecimal.ZERO))
                throw new InvalidOccurrenceException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");
            if (FixedDecimal.valuesEqual(maxOccurs, FixedDecimal.ZERO) && (flags & minOccursSet) == 0)
            	FixedDecimal.ZERO.copyTo(minOccurs);
        }
        flags = flags | maxOccursSet;
    }

    boolean isSubsumedBy(Particle particle) {
        return false;
    }

    /**
     * <p>
     * Does nothing here; subclasses may override it.
     * </p>
     *
     * @param i The index passed by the caller.
     * @param containernode The {@link AnimationRenderer} which is currently under processing.
     * @param schema The current {@link XmlSchema} which is under processing.
     */
    void traverseChild(int i, AnimationRenderer containernode, XmlSchema schema) {
    }

    public String getMinOccursString() {
        if ((flags & minOccursSet) != 0)
            return XmlDatatypes.serialize(minOccurs);
        else
            return null;
    }

    /**
     * <p>
     * Method to return a copy of the effective minimum occurrence of this particle.
     * </p>
     *
     * @return The {@link FixedDecimal} object which represents the effective minimum occurrence.
     */
    FixedDecimal getEffectiveMinCopy() {
        return effectiveMin.produce();
    }

    private static final int minOccursSet = 1;						// [1]: 00000001
    private static final int maxOccursSet = 2;						// [2]: 00000010

}
