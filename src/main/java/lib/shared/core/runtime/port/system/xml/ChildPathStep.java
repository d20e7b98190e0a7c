/*
 * Matches child element names against one schema particle and counts how many times it has
 * occurred. A name matches if it equals the particle's own name, when that is not abstract, or the
 * name of one of its substitutes. Each match goes through advanceTo, which bumps the shared
 * position and decides the next test. hasMore reports whether the count so far lies within the
 * particle's occurrence bounds.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
final class ChildPathStep extends AbstractNodeTest
  implements Cloneable
{

  public ChildPathStep(SizeRecordBase _child, EvaluationContext ctx)
  {
      super(ctx);
      child = _child;
  }

  /**
   * With maxOccurs 2, the first match makes position 1 and returns this; the second makes position
   * 2, equal to the maximum, and switches to the empty-particle test; a third would give
   * defaultFactory.
   */
  private AbstractNodeTest advanceTo(SizeRecordBase expression)
  {
      setPosition(getPosition() + 1);
      // Records the matched declaration, which may be a substitute rather than the child itself,
      // on the shared context.
      context.currentElement = expression;
      if(app.forms.runtime.core.system.FixedDecimal.greaterThan(app.forms.runtime.core.system.FixedDecimal.fromInt(getPosition()), child.getMaxOccurs()))
          return defaultFactory;
      if(app.forms.runtime.core.system.FixedDecimal.equalsNullSafe(app.forms.runtime.core.system.FixedDecimal.fromInt(getPosition()), child.getMaxOccurs()))
          return context.createTest(Particle.getEmptyParticle());
      else
          return this;
  }

  @Override
  public final boolean isAttribute()
  {
      return hasMore();
  }

  @Override
  final boolean hasMore()
  {
      // True only while minOccurs <= position <= maxOccurs, so with bounds 1..3 a position of 0
      // reports false.
      return app.forms.runtime.core.system.FixedDecimal.lessOrEqual(child.getMinOccurs(), app.forms.runtime.core.system.FixedDecimal.fromInt(getPosition())) && app.forms.runtime.core.system.FixedDecimal.greaterOrEqual(child.getMaxOccurs(), app.forms.runtime.core.system.FixedDecimal.fromInt(getPosition()));
  }

  @Override
  public final AbstractNodeTest createNamed(String _ns, String _local)
  {
      if(app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(child.getElementName().getNamespace(), _ns) && app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(child.getElementName().getName(), _local) && !child.isAbstract())
          return advanceTo(child);
      // Substitutes are checked in list order and the first match wins; the abstract check above
      // does not apply to them.
      for(int i = 0; i < child.getSubstitutes().size(); i++)
      {
          SizeRecordBase expression = (SizeRecordBase)child.getSubstitutes().getItem(i);
          if(app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(expression.getElementName().getNamespace(), _ns) && app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(expression.getElementName().getName(), _local))
              return advanceTo(expression);
      }

      return defaultFactory;
  }

    private SizeRecordBase child;
}
