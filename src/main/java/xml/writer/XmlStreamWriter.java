/*
 * Streams XML text to a character Writer and tracks unfinished elements on a stack of Element
 * records. startElement writes '<name' and pushes a record marked open, so attribute calls can
 * extend the tag; openElement writes the whole '<name>' and pushes a record that is already
 * closed. writeComment, writeText and both element-opening calls first write any pending '>'.
 * endElement pops the top record and writes ' />' if its tag is still open, or '</name>'
 * otherwise, and closeAll repeats this until the stack is empty. With pretty printing on, a
 * newline goes before each start tag, each '</name>' and each comment.
 */
package xml.writer;

import app.util.TextCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes XML to an underlying {@link Writer}, keeping the currently
 * open elements on a stack.
 */
public
class XmlStreamWriter
extends Writer
implements XmlSink
{
  private static final String XML_DECLARATION =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  /**
   * Kept as char arrays, which StringBuilder.append(char[]) copies in directly without building a
   * String for each match.
   */
  private static final char[] LT_ENTITY = "&lt;".toCharArray();
  private static final char[] GT_ENTITY = "&gt;".toCharArray();
  private static final char[] AMP_ENTITY = "&amp;".toCharArray();
  private static final char[] QUOT_ENTITY = "&quot;".toCharArray();

  /**
   * When true, a newline is written before start tags, '</name>' end tags and comments, but no
   * indentation is added. It starts false.
   */
  private boolean   prettyPrint;

  private int       indent;
  private int       depth;

  /**
   * The innermost element is the last entry, so push, peek and pop all work at the end of the
   * ArrayList. The capacity of 16 only sizes the first backing array.
   */
  private final List<Element> stack = new ArrayList<Element>(16);
  private final Writer out;

  public XmlStreamWriter(OutputStream stream)
  {
    this.out = TextCodec.writer(stream);
  }

  public XmlStreamWriter(Writer out)
  {
    this.out = out;
  }

  private void pushElement(Element e)
  {
    stack.add(e);
  }

  static void printObject(Object o)
  {
    System.out.println(o);
  }

  public static void main(String[] args)
  throws IOException
  {
    XmlStreamWriter xml = new XmlStreamWriter(System.out);

    xml.setPrettyPrint(true);
    xml.writeHeader();
    // openElement followed by endElement gives '<foo></foo>', with a newline before each tag in
    // pretty mode. By contrast, startElement("mini") followed by endElement gives '<mini />'.
    xml.openElement("foo").endElement();
    // The attribute calls must come before openElement("oops"), because that call writes bar's
    // '>'. After it, an attribute call would throw IllegalStateException.
    xml.startElement("bar")
      .addStringAttr("name", "Bob")
      .addStringAttr("badness", "So <foo me>>> \"he\" said s'o>")
      .addIntAttr("anum", 2)
      .addFloatAttr("afloat", 3.14f)
      .openElement("oops").endElement()
      .startElement("mini").endElement()
      .endElement();
    xml.closeAll();
    xml.flush();
    xml.close();
  }

  /**
   * Escapes &, < and >; quotes stay as they are in text content. For example, "a<b" becomes
   * "a&lt;b". When nothing needs escaping, the same string is returned and nothing is allocated. A
   * null argument throws NullPointerException.
   */
  private static String escapeText(String thing)
  {
    StringBuilder buf = null;
    int size = thing.length();

    for(int i = 0; i < size; i++) {
      char c = thing.charAt(i);

      switch(c) {
        case '&':
        case '<':
        case '>':
            if (buf == null) {
              // size*4 is an estimate, not a bound. Each '&' grows by four characters into
              // '&amp;', so a string of n ampersands needs 5n characters and the builder has to
              // grow.
              buf = new StringBuilder(size * 4);
              if (i > 0) {
                buf.append(thing.substring(0, i));
              }
            }
            switch(c) {
              case '&':
                buf.append(AMP_ENTITY);
                break;
              case '<':
                buf.append(LT_ENTITY);
                break;
              case '>':
                buf.append(GT_ENTITY);
                break;
            }
            break;

        default:
          if (buf != null) {
            buf.append(c);
          }
          break;
      }
    }

    return buf != null ? buf.toString() : thing;
  }

  /**
   * Same as escapeText but also escapes '"', because values are written inside double quotes. For
   * example, say "hi" becomes say &quot;hi&quot;. Apostrophes are left alone.
   */
  private static String escapeAttr(String thing)
  {
    StringBuilder buf = null;
    int size = thing.length();

    for(int i = 0; i < size; i++) {
      char c = thing.charAt(i);

      switch(c) {
        case '&':
        case '<':
        case '>':
        case '"':
            if (buf == null) {
              buf = new StringBuilder(size * 4);
              if (i > 0) {
                buf.append(thing.substring(0, i));
              }
            }
            switch(c) {
              case '&':
                buf.append(AMP_ENTITY);
                break;
              case '<':
                buf.append(LT_ENTITY);
                break;
              case '>':
                buf.append(GT_ENTITY);
                break;
              case '"':
                buf.append(QUOT_ENTITY);
                break;
            }
            break;

        default:
          if (buf != null) {
            buf.append(c);
          }
          break;
      }
    }

    return buf != null ? buf.toString() : thing;
  }

  private Element peekElement()
  {
    int size;
    List<Element> elems = stack;
    return (size = elems.size()) == 0 ? null : elems.get(size - 1);
  }

  /**
   * Returns null on an empty stack instead of throwing, so an extra endElement writes nothing.
   */
  private Element popElement()
  {
    int size;
    List<Element> elems = stack;
    return (size = elems.size()) == 0 ? null : elems.remove(size - 1);
  }

  /**
   * Passes only while the innermost start tag still lacks its '>'. After openElement,
   * closeStartTag or any text, attribute calls are rejected.
   */
  private void requireOpenElement()
  {
    Element e = peekElement();
    if (e == null || !e.open) {
      throw new IllegalStateException(
          "attempt to write XML attr when no elem open");
    }
  }

  /**
   * Finishes a pending start tag before content is written. For example, after startElement("a"),
   * a call to writeText("x") produces '<a>x' rather than '<ax'.
   */
  private void closeStartTagIfOpen()
  throws IOException
  {
    Element e = peekElement();
    if (e != null && e.open) {
      closeStartTag();
    }
  }

  @Override
  public XmlSink setIndent(int i)
  {
    this.indent = i;
    return this;
  }

  @Override
  public XmlSink writeComment(String comment)
  throws IOException
  {
    closeStartTagIfOpen();
    Writer w = this.out;

    if (this.prettyPrint) {
      w.write("\n<!-- ");
    } else {
      w.write("<!-- ");
    }
    w.write(escapeText(comment));
    w.write(" -->");

    return this;
  }

  @Override
  public XmlSink addFloatAttr(String name, float value)
  throws IOException
  {
    requireOpenElement();
    XmlSink result = this;

    // Integral floats are written through addIntAttr, so 2.0f becomes "2". Other values use
    // Float.toString, so 3.14f gives "3.14", NaN gives "NaN", and 1e10f gives "1.0E10" because the
    // cast saturates at 2147483647, which does not compare equal.
    if (value == (int)value) {
      result = addIntAttr(name, (int)value);
    } else {
      Writer w = this.out;

      w.write(' ');
      w.write(name);
      w.write("=\"");
      w.write(Float.toString(value));
      w.write('"');
    }

    return result;
  }

  @Override
  public XmlSink addIntAttr(String name, int value)
  throws IOException
  {
    // The attribute is written straight to the output, so it is only well formed while a start tag
    // is still open; otherwise IllegalStateException.
    requireOpenElement();
    Writer w = this.out;

    w.write(' ');
    w.write(name);
    w.write("=\"");
    w.write(Integer.toString(value));
    w.write('"');

    return this;
  }

  @Override
  public XmlSink addStringAttr(String name, String value)
  throws IOException
  {
    return addAttr(name, value, true);
  }

  /**
   * With escape false the value is written exactly as given, so it must already be valid inside
   * double quotes.
   */
  @Override
  public XmlSink addAttr(String name, String value, boolean escape)
  throws IOException
  {
    requireOpenElement();
    Writer w = this.out;

    w.write(' ');
    w.write(name);
    w.write("=\"");
    w.write(escape ? escapeAttr(value) : value);
    w.write('"');

    return this;
  }

  /**
   * Null text is ignored entirely, including the tag-closing step, so after startElement,
   * writeText(null, true) still leaves attributes allowed.
   */
  @Override
  public XmlSink writeText(String text, boolean escape)
  throws IOException
  {
    if (text != null) {
      closeStartTagIfOpen();
      this.out.write(escape ? escapeText(text) : text);
    }
    return this;
  }

  @Override
  public XmlSink setPrettyPrint(boolean b)
  {
    this.prettyPrint = b;
    return this;
  }

  /**
   * Raw characters skip escaping and do not finish a pending start tag, so writing them right
   * after startElement puts them inside the tag.
   */
  @Override
  public XmlSink writeRaw(char[] ch)
  throws IOException
  {
    if (ch != null) {
      this.out.write(ch);
    }
    return this;
  }

  @Override
  public boolean isPrettyPrint()
  {
    return this.prettyPrint;
  }

  @Override
  public int getIndent()
  {
    return this.indent;
  }

  /**
   * Writes a complete start tag for <code>name</code> and pushes the
   * element, so that attributes can no longer be added to it.
   */
  @Override
  public XmlSink openElement(String name)
  throws IOException
  {
    closeStartTagIfOpen();
    Writer w = this.out;

    if (this.prettyPrint) {
      w.write("\n<");
    } else {
      w.write('<');
    }
    w.write(name);
    w.write('>');
    pushElement(new Element(name, false));
    ++this.depth;

    return this;
  }

  @Override
  public XmlSink writeContent(String text, boolean escape)
  throws IOException
  {
    if (text != null) {
      this.out.write(escape ? escapeText(text) : text);
    }
    return this;
  }

  /**
   * Writes the declaration at the current position with no newline after it. For a well-formed
   * document it has to be the first output.
   */
  @Override
  public XmlSink writeHeader()
  throws IOException
  {
    Writer out = this.out;
    out.write(XML_DECLARATION);
    return this;
  }

  /**
   * Leaves '<name' unterminated, with the record marked open. A later content or element call
   * writes '>', or endElement writes ' />'.
   */
  @Override
  public XmlSink startElement(String name)
  throws IOException
  {
    closeStartTagIfOpen();
    Writer w = this.out;

    if (this.prettyPrint) {
      w.write("\n<");
    } else {
      w.write('<');
    }
    w.write(name);
    pushElement(new Element(name, true));
    ++this.depth;

    return this;
  }

  @Override
  public void close()
  throws IOException
  {
    this.out.close();
  }

  /**
   * Each endElement pops one record, so the loop stops at an empty stack. With a and then b open,
   * it writes b's end before a's.
   */
  @Override
  public XmlSink closeAll()
  throws IOException
  {
    List<Element> elems = this.stack;

    while(!elems.isEmpty()) {
      endElement();
    }
    if (this.prettyPrint) {
      this.out.write('\n');
    }

    return this;
  }

  @Override
  public XmlSink writeTextEscaped(String text)
  throws IOException
  {
    return writeText(text, true);
  }

  @Override
  public XmlSink closeStartTag()
  throws IOException
  {
    Element e = peekElement();

    if (e != null && e.open) {
      this.out.write('>');
      e.open = false;
    }
    return this;
  }

  /**
   * A record still marked open never received content, so ' />' closes it as an empty element. On
   * an empty stack nothing is written.
   */
  @Override
  public XmlSink endElement()
  throws IOException
  {
    Element e = popElement();

    if (e != null) {
      Writer w = this.out;
      if (e.open) {
        w.write(" />");
      } else {
        if (this.prettyPrint) {
          w.write("\n</");
        } else {
          w.write("</");
        }
        w.write(e.name);
        w.write('>');
      }
    }

    return this;
  }

  @Override
  public void flush()
  throws IOException
  {
    this.out.flush();
  }

  /**
   * This is Writer's abstract method: text written through the plain Writer API goes straight to
   * out, with no escaping and without closing a pending start tag.
   */
  @Override
  public void write(char[] chars, int off, int len)
  throws IOException
  {
    this.out.write(chars, off, len);
  }
}
