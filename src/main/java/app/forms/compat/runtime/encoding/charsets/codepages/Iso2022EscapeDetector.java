/*
 * Checks an escape sequence one byte at a time. The caller passes the bytes accepted so far and a
 * candidate byte, and gets back whether that byte may be appended; complete[0] and kinds[0] report
 * when the sequence ends. A sequence finishes only after three or four bytes, and every one starts
 * with 27.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

final class Iso2022EscapeDetector extends CharsetTypes
{
  // Checks whether next continues the escape sequence held in escape[0..length);
  // complete[0] and kinds[0] are set once the sequence selects a character set.
  @Override
  protected final boolean matchEscape(byte[] escape, int length, byte next, boolean[] complete, CharsetTypes.CharsetKind[] kinds)
  {
    boolean noMatch = false;
    complete[0] = false;
    boolean match = true;
    // Each case rechecks the earlier bytes, so escape has to hold exactly what was accepted
    // before. If a byte is rejected, or is accepted without finishing the sequence, kinds[0] is
    // left unchanged.
    switch (length)
    {
    case 0:
      if (next != 27)
        match = noMatch;
      break;
    case 1:
      if ((escape[0] != 27) || ((next != 36) && (next != 40) && (next != 38)))
        match = noMatch;
      break;
    case 2:
      if (escape[0] != 27)
      {
        match = noMatch;
      }
      else if (escape[1] == 36)
      {
        if ((next != 64) && (next != 66) && (next != 40))
        {
          match = noMatch;
        }
        else
        {
          // A 40 here is accepted but does not complete the sequence, because it leads into the
          // four-byte form checked in case 3 (27, 36, 40, then 68).
          if (next != 40)
          {
            complete[0] = match;
            kinds[0] = CharsetTypes.CharsetKind.JIS_X_0208;
          }
        }
      }
      else if (escape[1] == 40)
      {
        if ((next != 66) && (next != 72) && (next != 73) && (next != 74))
        {
          match = noMatch;
        }
        else
        {
          complete[0] = match;
          if (next == 73)
            kinds[0] = CharsetTypes.CharsetKind.JIS_X_0201;
          else {
            kinds[0] = CharsetTypes.CharsetKind.ASCII;
          }
        }
      }
      else if ((escape[1] == 38) && (next == 64))
      {
        complete[0] = match;
        kinds[0] = CharsetTypes.CharsetKind.ASCII;
      }
      else
      {
        match = noMatch;
      }
      break;
    case 3:
      if ((escape[0] != 27) || (escape[1] != 36) || (escape[2] != 40) || (next != 68))
      {
        match = noMatch;
      }
      else
      {
        complete[0] = match;
        kinds[0] = CharsetTypes.CharsetKind.JIS_X_0208;
      }
      break;
    default:
      match = noMatch;
    }
    return match;
  }
}
