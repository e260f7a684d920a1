/*
 * Writes a small document with an XmlStreamWriter over a StringWriter and compares the exact text.
 * It then checks that adding an attribute after openElement throws IllegalStateException, because
 * openElement writes a finished start tag.
 */
package xml.writer;

import static org.junit.Assert.*;

import java.io.StringWriter;
import org.junit.Test;

/** The XML writer. */
public class XmlStreamWriterTest {

    @Test
    public void writesEscapedElementsAndAttributes() throws Exception {
        StringWriter out = new StringWriter();
        XmlStreamWriter xml = new XmlStreamWriter(out);
        xml.writeHeader();
        // startElement leaves its tag open for attributes, and openElement closes what is pending
        // before writing a complete tag. An element with no content ends as "<c />", and closeAll
        // ends the still-open a.
        xml.startElement("a").addStringAttr("q", "x\"<y").addIntAttr("n", 2).addFloatAttr("f", 1.5f)
            .openElement("b").writeTextEscaped("1<2&3").endElement()
            .startElement("c").endElement()
            .closeAll();
        // Flushed before reading the StringWriter, so that no buffered text is missing from the
        // comparison.
        xml.flush();
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<a q=\"x&quot;&lt;y\" n=\"2\" f=\"1.5\"><b>1&lt;2&amp;3</b><c /></a>", out.toString());

        // attributes only go into an open start tag
        xml.openElement("d");
        try {
            xml.addIntAttr("n", 1);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("attempt to write XML attr when no elem open", e.getMessage());
        }
    }
}
