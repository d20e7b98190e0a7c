/*
 * Describes the duration simple type: a lexical value is normalized and parsed into a duration,
 * and two parsed values are ranked by comparing them as time spans.
 */
package lib.shared.core.runtime.port.system.xml;

class DurationType extends DefaultTypeInfo {
  DurationType() {
    whitespaceMode = 2;
  }

  @Override
  final int typeTag() {
    return DefaultTypeInfo.midBits;
  }

  @Override
  public int getTypeCode() {
    return 17;
  }

  @Override
  public int getTokenizedType() {
    return 0;
  }

  app.forms.runtime.core.system.Producer createValue(String str, TextTransform trimmer,
      NamespaceSupport nsResolver) {
    // The trimmer and namespace resolver are not used; only the normalized text reaches the
    // parser.
    return XmlDatatypes.parseDuration(normalize(str));
  }

  @Override
  public Object parseValue(String value1, TextTransform trimmer,
      NamespaceSupport nsResolver) {
    return createValue(value1, trimmer, nsResolver);
  }

  // Returns -1, 0 or 1 for comparable durations, 2 when the values cannot be compared
  @Override
  final int compareRank(Object value1, Object value2) {
    if (value1 instanceof app.forms.runtime.core.system.TimeSpan
        && value2 instanceof app.forms.runtime.core.system.TimeSpan) {
      int res = app.forms.runtime.core.system.TimeSpan.compare((app.forms.runtime.core.system.TimeSpan) value1,
          (app.forms.runtime.core.system.TimeSpan) value2);
      // The raw comparison result is folded to its sign, so a result of 5 becomes 1 and -3 becomes
      // -1.
      return (res < 0) ? -1 : ((res > 0) ? 1 : 0);
    }
    return 2;
  }
}
