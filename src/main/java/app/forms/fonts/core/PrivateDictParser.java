/*
 * Handles private-dictionary keys for a DelegatingReader by matching each key against a fixed name
 * list and acting on the shared output number stack. For most keys the stack is simply cleared.
 * For Subrs, defaultWidthX and nominalWidthX, when the ByteCounter reports any operand, a double
 * is popped into the CursorState.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.StringIndex;

final class PrivateDictParser extends DelegatingReader
{
  private static final StringIndex KNOWN_KEYS = new StringIndex(
      "BlueValues",
      "OtherBlues",
      "FamilyBlues",
      "FamilyOtherBlues",
      "StdHW",
      "StdVW",
      "Subrs",
      "defaultWidthX",
      "nominalWidthX",
      "BlueScale",
      "BlueShift",
      "BlueFuzz",
      "StemSnapH",
      "StemSnapV",
      "ForceBold",
      "LanguageGroup",
      "ExpansionFactor",
      "initialRandomSeed"
  );

  private CursorState target;
  private ByteCounter reader;

  public PrivateDictParser(FontSource source, CursorState cursor)
  {
    super(source);
    target = cursor;
    reader = new ByteCounter(getOutput());
  }

  @Override
  public final void writeLine(String key)
  {
    double offset;
    switch (KNOWN_KEYS.indexOf(key))
    {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      {
        getOutput().reset();
        break;
      }
      case 6:
      {
        if (reader.hasAny())
        {
          offset = getOutput().popDouble();
          // The popped double is truncated toward zero, for example 1234.7 becomes an offset of
          // 1234.
          target.subrsOffset = (long)offset;
        }
        getOutput().reset();
        break;
      }
      // Unlike the other handled keys, defaultWidthX and nominalWidthX leave the rest of the stack
      // in place after popping.
      case 7:
      {
        if (reader.hasAny())
        {
          offset = getOutput().popDouble();
          target.xPos = offset;
        }
        break;
      }
      case 8:
      {
        if (reader.hasAny())
        {
          offset = getOutput().popDouble();
          target.yPos = offset;
        }
        break;
      }
      case 17:
      {
        getOutput().reset();
        break;
      }
      // Keys that are not on the list leave the stack untouched.
      default:
        break;
    }
  }
}
