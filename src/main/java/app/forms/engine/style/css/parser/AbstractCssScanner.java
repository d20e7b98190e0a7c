package app.forms.engine.style.css.parser;

import app.forms.port.system.core.io.StringInput;
import app.core.style.css.parse.engine.lexer.NumberLexer;
import app.forms.engine.impl.base.tree.TreeNode;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Arrays;

/**
 * An abstract scanner to transform character stream into tokens.
 */
public abstract class AbstractCssScanner implements Disposable2
{
  /**
   * Every character read is kept in buffer, so token text can be sliced from it by index after
   * scanning.
   */
  private StringInput reader;
  private boolean     skipWhitespace;
  private char[]      buffer = new char[128];
  private int         bufferLength;
  protected int       current, tokenType;
  private int         tokenStart;  // nth char for start of the Token
  private int         tokenEnd;    // nth char for the end of the Token
  private String      sourceName;

  protected AbstractCssScanner(TreeNode input)
  {
    this(input.getName(), false);
  }

  /**
   * Reads the first character at once, so current always holds the next unconsumed char before the
   * first nextToken call.
   */
  protected AbstractCssScanner(String fileName, boolean skipWhitespace)
  {
    this.sourceName = fileName;
    this.skipWhitespace = skipWhitespace;
    reader = new StringInput(sourceName);
    current = readChar();
  }

  public static AbstractCssScanner create(TreeNode input)
  {
    return new NumberLexer(input);
  }

  protected abstract void scanToken();

  @Override
  public void dispose()
  {
    if (reader != null)
    {
      reader.dispose();
      reader = null;
    }
  }

  /**
   * Appends each non-EOF char to the buffer, which doubles when full (128, 256, 512...). With
   * skipWhitespace, runs of spaces are dropped and never buffered; other whitespace is kept.
   */
  protected final int readChar()
  {
    current = reader.read();

    if (skipWhitespace && current == ' ')
    {
      do
      {
        current = reader.read();
      }
      while (current == ' ');
    }

    if (current != -1)
    {
      // Expand buffer as necessary
      if (bufferLength==buffer.length)
      {
        buffer = Arrays.copyOf(buffer, buffer.length<<1);
      }

      buffer[bufferLength++] = (char)current;
    }

    return current;
  }

  public String getTokenText()
  {
    return StringUtils2.fromCharRange(buffer, tokenStart, tokenEnd - tokenStart);
  }

  public int nextToken()
  {
    // The current char was buffered by the previous readChar, so the token starts one slot back.
    tokenStart = bufferLength-1; // Note: current char is already read
    scanToken();
    // Subclasses that read ahead report it through lookaheadLength so those chars are excluded
    // from this token's text.
    tokenEnd = bufferLength-lookaheadLength();
    return tokenType;
  }

  /*
   * Returns number of characters buffered beyond current token
   */
  protected int lookaheadLength()
  {
    return 0;
  }

  /**
   * Drains the rest of the input into the buffer; current ends as -1.
   */
  protected final void readAll()
  {
    while (readChar()!=-1) {}
  }

  /**
   * Get the name of source resource associated with this scanner.
   *
   * @return the name of source file associated with this scanner.
   */
  public String getSourceName()
  {
    return sourceName;
  }
}
