/*
 * Holds the minOccurs/maxOccurs range of an XML Schema particle and turns it into an effective
 * range that derivation checks and occurrence totals read. The setters accept Decimal values or
 * attribute text and reject negative values. Bits in flags record which attribute was given
 * explicitly, so the text getters return null for defaults. resolveOccurs or copyTo must run to
 * fill effectiveMin/effectiveMax, which otherwise keep the constructor value of one. A shared
 * EmptyParticle accepts any restriction and simplifies to itself.
 */
package app.forms.runtime.core.system.xml;

import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.core.internal.platform.compat.system.schema.SchemaException;
import app.forms.common.runtime.interop.system.core.Decimal;
import java.util.Iterator;

public abstract class OccurrenceParticle extends DocumentNodeBuilder implements Cloneable {
   /**
    * Starts at -1 in the constructor and is not assigned elsewhere in this class.
    */
   int ordinal;
   OccurrenceParticle sibling;
   boolean pendingCheck;
   /**
    * Declared values; the XML Schema default for both is one.
    */
   private Decimal minOccurs;
   private Decimal maxOccurs;
   /**
    * Values that derivation checks and totals use, filled by resolveOccurs or copyTo rather than
    * by the setters.
    */
   private Decimal effectiveMin;
   private Decimal effectiveMax;
   // Cached total of the children's minimum occurrences; negative until computed
   private Decimal baseOccurs;
   // Bit 1: minOccurs set explicitly, bit 2: maxOccurs set explicitly
   private int flags;
   /**
    * Created on the first call to getEmptyParticle and shared after that.
    */
   private static OccurrenceParticle emptyParticle;

   /**
    * A baseOccurs of -1 marks the child total as not yet computed, because computeTotalOccurs
    * treats any value of zero or more as a cached result.
    */
   protected OccurrenceParticle() {
      Decimal one = Decimal.ONE;
      this.maxOccurs = one.copy();
      this.minOccurs = one.copy();
      this.effectiveMin = one.copy();
      this.effectiveMax = one.copy();
      this.ordinal = -1;
      this.baseOccurs = Decimal.MINUS_ONE.copy();
   }

   static OccurrenceParticle getEmptyParticle() {
      if (emptyParticle == null) {
         emptyParticle = new OccurrenceParticle.EmptyParticle();
      }

      return emptyParticle;
   }

   final OccurrenceParticle copyParticle() {
      // The clone is shallow, so each Decimal field is given its own copy; otherwise copyTo on one
      // particle's field would show through the other.
      OccurrenceParticle particle = (OccurrenceParticle)this.cloneInternal();
      particle.maxOccurs = this.maxOccurs.copy();
      particle.minOccurs = this.minOccurs.copy();
      particle.effectiveMin = this.effectiveMin.copy();
      particle.effectiveMax = this.effectiveMax.copy();
      particle.baseOccurs = this.baseOccurs.copy();
      return particle;
   }

   /**
    * computeTotalOccurs reads this from each child, so a child's contribution is its effective
    * minimum, not its declared one.
    */
   Decimal getMinTotal() {
      return this.effectiveMin.copy();
   }

   public Decimal getMinOccurs() {
      return this.minOccurs.copy();
   }

   /**
    * A fraction fails the truncate comparison: 2.5 truncates to 2, so it throws. The value is
    * copied into the existing field, so the caller's Decimal is not aliased.
    */
   public void setMinOccurs(Decimal value) {
      if (Decimal.lessThan(value, Decimal.ZERO) || Decimal.notEquals(value, Decimal.truncate(value))) {
         throw new SchemaException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");
      } else {
         value.copyTo(this.minOccurs);
         this.flags |= 1;
      }
   }

   public String getMinOccursText() {
      return (this.flags & 1) != 0 ? XmlDatatypeConverter.toLexicalString(this.minOccurs) : null;
   }

   /**
    * Null restores the default of one, and -2 (every bit but 1) clears the explicit-minOccurs flag
    * so getMinOccursText returns null again.
    */
   public void setMinOccurs(String text) {
      if (text == null) {
         Decimal.ONE.copyTo(this.minOccurs);
         this.flags &= -2;
      } else {
         this.minOccurs = XmlDatatypeConverter.parseDecimal(text);
         if (Decimal.lessThan(this.minOccurs, Decimal.ZERO)) {
            throw new SchemaException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");
         }

         this.flags |= 1;
      }

   }

   public Decimal getMaxOccurs() {
      return this.maxOccurs.copy();
   }

   public void setMaxOccurs(Decimal value) {
      if (Decimal.lessThan(value, Decimal.ZERO) || Decimal.notEquals(value, Decimal.truncate(value))) {
         throw new SchemaException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");
      } else {
         value.copyTo(this.maxOccurs);
         // Without this, a default minOccurs of one would exceed maxOccurs of zero and
         // resolveOccurs would report an error; an explicit minOccurs is left as given.
         if (Decimal.areEqual(this.maxOccurs, Decimal.ZERO) && (this.flags & 1) == 0) {
            Decimal.ZERO.copyTo(this.minOccurs);
         }

         this.flags |= 2;
      }
   }

   /**
    * Unbounded is stored as Decimal.MAX_VALUE, so that value is turned back into the keyword
    * rather than a number.
    */
   public String getMaxOccursText() {
      if ((this.flags & 2) == 0) {
         return null;
      } else {
         return !Decimal.areEqual(this.maxOccurs, Decimal.MAX_VALUE) ? XmlDatatypeConverter.toLexicalString(this.maxOccurs) : "unbounded";
      }
   }

   public void setMaxOccurs(String text) {
      if (text == null) {
         // Null restores the default of one, and -3 (every bit but 2) clears the
         // explicit-maxOccurs flag.
         Decimal.ONE.copyTo(this.maxOccurs);
         this.flags &= -3;
      } else {
         if ("unbounded".equals(text)) {
            Decimal.MAX_VALUE.copyTo(this.maxOccurs);
         } else {
            this.maxOccurs = XmlDatatypeConverter.parseDecimal(text);
            if (Decimal.lessThan(this.maxOccurs, Decimal.ZERO)) {
               throw new SchemaException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");
            }

            // maxOccurs="0" without an explicit minOccurs lowers minOccurs to 0
            if (Decimal.areEqual(this.maxOccurs, Decimal.ZERO) && (this.flags & 1) == 0) {
               Decimal.ZERO.copyTo(this.minOccurs);
            }
         }

         this.flags |= 2;
      }

   }

   final Decimal getEffectiveMin() {
      return this.effectiveMin.copy();
   }

   final Decimal getEffectiveMax() {
      return this.effectiveMax.copy();
   }

   /**
    * The error is skipped when max is zero and minOccurs was not explicit; in that case
    * effectiveMin is forced to zero below. On error the effective values are left as they were.
    */
   final void resolveOccurs(ErrorReporter reporter) {
      if (Decimal.greaterThan(this.getMinOccurs(), this.getMaxOccurs()) && (!Decimal.areEqual(this.getMaxOccurs(), Decimal.ZERO) || this.getMinOccursText() != null)) {
         this.reportError(reporter, "minOccurs must be less than or equal to maxOccurs");
      } else {
         this.effectiveMax = "unbounded".equals(this.getMaxOccursText()) ? Decimal.MAX_VALUE.copy() : this.maxOccurs.copy();
         if (Decimal.areEqual(this.effectiveMax, Decimal.ZERO)) {
            this.effectiveMin = Decimal.ZERO.copy();
         } else {
            this.effectiveMin = this.minOccurs.copy();
         }

      }
   }

   void checkIndexed(int index, ErrorReporter reporter, BackgroundModeRecord session) {
   }

   OccurrenceParticle simplify(boolean flag) {
      return null;
   }

   void validateComponent(java.util.Map<QName, ParticleNode> context, ErrorReporter reporter, BackgroundModeRecord session) {
   }

   void validateRef(java.util.Map<QName, ParticleNode> context, ObjectArrayList list, ErrorReporter reporter, BackgroundModeRecord session) {
   }

   boolean isSubsumedBy(OccurrenceParticle other) {
      return false;
   }

   /**
    * The derived range must lie inside the base range. For a base of 1..3, a derived 2..5 fails
    * because 5 exceeds 3. For a base of 1..unbounded, any derived min of 1 or more passes. The
    * report flag only controls the message, not the result.
    */
   final boolean isValidDerivation(OccurrenceParticle base, ErrorReporter reporter, boolean report) {
      if (!Decimal.lessThan(this.effectiveMin.copy(), base.effectiveMin.copy()) && (!Decimal.notEquals(base.effectiveMax.copy(), Decimal.MAX_VALUE) || !Decimal.greaterThan(this.effectiveMax.copy(), base.effectiveMax.copy()))) {
         return true;
      } else {
         if (report) {
            this.reportError(reporter, "Invalid derivation occurence range was found.");
         }

         return false;
      }
   }

   boolean checkRestriction(OccurrenceParticle base, ErrorReporter reporter, BackgroundModeRecord session, boolean report) {
      return false;
   }

   /**
    * Sums the children's effective minimums once and caches the sum in baseOccurs. For example,
    * children with minimums 1, 0 and 2 give 3, and later calls return a copy of 3 without walking
    * the children again.
    */
   final Decimal computeTotalOccurs() {
      Decimal total = Decimal.ZERO;
      if (Decimal.greaterOrEqual(this.baseOccurs, total)) {
         return this.baseOccurs.copy();
      } else {
         // Works on a private copy of zero, since the running total is returned to the caller and
         // also written into baseOccurs.
         total = total.copy();
         // Only group particles (sequence, choice) reach this point; any other subclass fails the cast.
         Iterator iterator = ((CompositeParticle)this).getParticles().iterator();

         while(iterator.hasNext()) {
            OccurrenceParticle particle = (OccurrenceParticle)iterator.next();
            Decimal particleMin = particle.getMinTotal();
            total = Decimal.add(total, particleMin);
         }

         total.copyTo(this.baseOccurs);
         return total;
      }
   }

   /**
    * True when the particle's own effective minimum is zero; the second test reads the same field
    * through getMinTotal.
    */
   final boolean isOptional() {
      return Decimal.areEqual(this.effectiveMin, Decimal.ZERO) || Decimal.areEqual(this.getMinTotal(), Decimal.ZERO);
   }

   /**
    * Object.clone copies fields shallowly, which is why copyParticle replaces each Decimal
    * afterwards; the class implements Cloneable, so the catch only wraps the checked exception.
    */
   protected Object cloneInternal() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Copies the builder state, then sets the target's declared and effective ranges from this
    * particle's effective values, using MAX_VALUE when maxOccurs was declared unbounded. Explicit
    * attribute texts are then re-applied through the string setters, so the target's flags match
    * this particle's. minOccurs is re-applied before maxOccurs, so the maxOccurs="0" rule sees the
    * min flag already set.
    */
   final void copyTo(OccurrenceParticle target) {
      super.copyTo(target);
      Decimal max;
      if ("unbounded".equals(this.getMaxOccursText())) {
         max = Decimal.MAX_VALUE;
         target.effectiveMax = max.copy();
      } else {
         target.effectiveMax = this.effectiveMax.copy();
         max = this.effectiveMax;
      }

      target.maxOccurs = max.copy();
      // A declared maxOccurs of zero forces both target minimums to zero, whatever effectiveMin
      // held.
      if (Decimal.areEqual(this.getMaxOccurs(), Decimal.ZERO)) {
         target.effectiveMin = Decimal.ZERO.copy();
         target.minOccurs = Decimal.ZERO.copy();
      } else {
         target.effectiveMin = this.effectiveMin.copy();
         target.minOccurs = this.effectiveMin.copy();
      }

      if (this.getMinOccursText() != null) {
         target.setMinOccurs(this.getMinOccursText());
      }

      if (this.getMaxOccursText() != null) {
         target.setMaxOccurs(this.getMaxOccursText());
      }

   }

   /**
    * Stands for a particle with no content: any restriction check on it passes, its validation
    * hooks do nothing, and simplify returns the same instance.
    */
   static final class EmptyParticle extends OccurrenceParticle {
      @Override
      final boolean isSubsumedBy(OccurrenceParticle other) {
         // Counts only as subsumed by itself or by the shared instance; calling getEmptyParticle
         // here creates that instance if it does not exist yet.
         return other == this || other == OccurrenceParticle.getEmptyParticle();
      }

      @Override
      final boolean checkRestriction(OccurrenceParticle base, ErrorReporter reporter, BackgroundModeRecord session, boolean report) {
         return true;
      }

      @Override
      final void validateRef(java.util.Map<QName, ParticleNode> context, ObjectArrayList list, ErrorReporter reporter, BackgroundModeRecord session) {
      }

      @Override
      final void validateComponent(java.util.Map<QName, ParticleNode> context, ErrorReporter reporter, BackgroundModeRecord session) {
      }

      @Override
      final void checkIndexed(int index, ErrorReporter reporter, BackgroundModeRecord session) {
      }

      @Override
      final OccurrenceParticle simplify(boolean flag) {
         return this;
      }
   }
}
