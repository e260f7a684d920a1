package xml.writer;

import java.io.IOException;

/**
 * Streaming XML output with chainable calls.
 */
public interface XmlSink {
  /**
   * Only stored and returned by getIndent in the writer below; no output depends on it.
   */
  public XmlSink setIndent(int i);

  public XmlSink writeComment(String comment)
  throws IOException;

  public XmlSink addFloatAttr(String name, float value)
  throws IOException;

  public XmlSink addIntAttr(String name, int value)
  throws IOException;

  public XmlSink addStringAttr(String name, String value)
  throws IOException;

  /**
   * Add the attribute, escaping it iff <code>escape</code> is
   * <code>true</code>.
   */
  public XmlSink addAttr(String name, String value, boolean escape)
  throws IOException;

  /**
   * Write text, closing an open start tag first.
   * @param text         the text to write
   * @param escape       pass in <code>true</code> if it needs to be escaped
   */
  public XmlSink writeText(String text, boolean escape)
  throws IOException;

  public XmlSink setPrettyPrint(boolean b);

  public XmlSink writeRaw(char[] ch)
  throws IOException;

  public boolean isPrettyPrint();

  public int getIndent();

  /**
   * Unlike startElement, the start tag is already closed, so no attributes can follow.
   */
  public XmlSink openElement(String elemName)
  throws IOException;

  /**
   * Write text without closing an open start tag.
   */
  public XmlSink writeContent(String text, boolean escape)
  throws IOException;

  public XmlSink writeHeader()
  throws IOException;

  /**
   * Leaves the start tag open so attributes can follow; the next child, text or endElement closes
   * it.
   */
  public XmlSink startElement(String elemName)
  throws IOException;

  /**
   * Ends every open element, innermost first, so the output ends balanced.
   */
  public XmlSink closeAll()
  throws IOException;

  /**
   * Equivalent to calling {@link #writeText(String, boolean)} with
   * <code>escape=true</code>.
   */
  public XmlSink writeTextEscaped(String text)
  throws IOException;

  /**
   * Does nothing when no start tag is open.
   */
  public XmlSink closeStartTag()
  throws IOException;

  public XmlSink endElement()
  throws IOException;
}
