/*
 * Starts the whole app once per test and then works on its FontManager directly: the built-in icon
 * font with its glyph mapping, and fonts dropped into the import directory, loose or inside a zip.
 * needsImport reports pending files, installFonts turns them into user-inventory records, and
 * reload rebuilds the lists from the saved inventory. The asset TTF, read from the source tree,
 * serves as the font bytes for every import.
 */
package com.elrilin.font.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import app.util.StreamUtil;

import com.elrilin.calc.keypad.AppDriver;
import com.elrilin.font.result.storage.FileStorage;
import com.elrilin.g.calculator.CalculatorActivity;
import com.elrilin.ui.widget.icon.GlyphMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the started app: the icon font from the built-in inventory; fonts imported into
 * the user inventory.
 */
@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    private FontManager fonts;
    private File imports;
    private byte[] ttf;

    @Before
    public void startApp() throws Exception {
        // The manager and the import directory come from the started activity, so they are the
        // ones the app itself uses.
        CalculatorActivity app = new AppDriver().start().app();
        fonts = app.getFontManager();
        imports = app.getStorage(FileStorage.DIR_IMPORT).getDirectory();
        // The path is relative to the test's working directory, the module root.
        ttf = StreamUtil.readFile(new File("src/main/assets/fonts/fontawesome/fontawesome-webfont.ttf"));
    }

    @Test
    public void iconFontAndGlyphsAfterResume() {
        assertNotNull(fonts.getIconTypeface(Typeface.NORMAL));
        GlyphMapper glyphs = fonts.getGlyphMapper();
        // fa-cog maps to code point U+F013, and an unknown name maps through to glyph 0.
        assertEquals('\uf013', glyphs.toGlyph(glyphs.toCode("fa-cog")));
        assertEquals(0, glyphs.toGlyph(glyphs.toCode("fa-unknown")));
        // The icon family is internal: listed only on request, after the three generic ones.
        assertEquals(3, fonts.listFonts(false).size());
        // With the internal family included it comes fourth, at index 3, after the three generic
        // families.
        assertEquals(3, fonts.listFonts(true).indexOf("FontAwesome Regular"));
    }

    @Test
    public void installsALooseFontAndListsIt() throws Exception {
        // A fresh import directory has nothing pending.
        assertFalse(fonts.needsImport());
        StreamUtil.writeFile(new File(imports, "fa.ttf"), ttf);
        assertTrue(fonts.needsImport());
        // installFonts consumes the pending file, so needsImport turns false again.
        fonts.installFonts();
        assertFalse(fonts.needsImport());

        fonts.reload(); // from the saved user inventory
        FontList users = fonts.listUserFonts();
        assertEquals(1, users.size());
        assertEquals("FontAwesome", users.nameAt(0)); // the name TtfNameReader found
        // The loaded typeface is a real one, not the default fallback.
        assertNotSame(Typeface.DEFAULT, users.typefaceAt(0));
    }

    @Test
    public void packageKeepsOneRecordPerFontWhenReimported() throws Exception {
        File pack = new File(imports, "pack.zip");
        // same file name in two folders; a text file after them is no font
        zip(pack, "a/fa.ttf", "b/fa.ttf", "notafont.ttf");
        fonts.installFonts();
        assertEquals(1, fonts.getUserInventory().getFonts().size());

        // Rewriting the zip changes the file, so it counts as pending again.
        zip(pack, "a/fa.ttf", "readme.txt"); // changed package
        assertTrue(fonts.needsImport());
        fonts.installFonts();
        // The reimport replaces the package's records instead of adding to them: still one font
        // and one archive, and the font is tied to pack.zip.
        assertEquals(1, fonts.getUserInventory().getFonts().size());
        assertEquals(1, fonts.getUserInventory().getArchives().size());
        assertEquals("pack.zip", fonts.getExternalFont("FontAwesome").archive);
    }

    /** Stored entries, so the zip stream knows each entry's size up front; "notafont" holds text. */
    private void zip(File file, String... names) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                byte[] data = name.startsWith("notafont") ? "plain text, not a font\n".getBytes() : ttf;
                CRC32 crc = new CRC32();
                crc.update(data);
                ZipEntry e = new ZipEntry(name);
                // A STORED entry needs its size and CRC set before putNextEntry, or
                // ZipOutputStream throws a ZipException.
                e.setMethod(ZipEntry.STORED);
                e.setSize(data.length);
                e.setCrc(crc.getValue());
                zip.putNextEntry(e);
                zip.write(data);
            }
        }
    }
}
