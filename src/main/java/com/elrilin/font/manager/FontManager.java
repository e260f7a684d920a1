package com.elrilin.font.manager;

import com.elrilin.app.AppController;
import com.elrilin.app.AppUtils;
import com.elrilin.app.LifecycleListener;
import com.elrilin.font.result.OperationResult;
import com.elrilin.font.result.storage.FileStorage;
import com.elrilin.ui.widget.icon.GlyphMapper;
import com.elrilin.d.message.Element;
import com.elrilin.d.message.Label2;
import com.elrilin.d.message.Layer;
import com.elrilin.d.message.Sample;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import app.util.LruCache;
import app.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A central registry of available fonts including those packaged with the
 * application and those imported by the user. Provides operations to import new
 * fonts from font files and font packages.
 * <p>
 * When importing a font package the fonts it contains are copied to the user
 * font store and a package record is created holding the name and size of the
 * package.
 * <p>
 * A font family can contain up to four styles. These styles are:
 * <ul>
 * <li>regular
 * <li>italic
 * <li>bold
 * <li>bold-italic
 * </ul>
 */
public class FontManager implements LifecycleListener {

	/**
	 * Style bits as read from an imported font: bit 1 is bold, bit 2 is italic, so 3 means
	 * bold-italic.
	 */
	public static final int STYLE_REGULAR = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	/**
	 * Mask values matching the STYLE bits; SLOT_BOLD_ITALIC (3) tests for either bit at once.
	 */
	private static final int SLOT_BOLD = 1;
	private static final int SLOT_ITALIC = 2;
	private static final int SLOT_BOLD_ITALIC = 3;

	private static final String INTERNAL_INVENTORY_FILE = "font_inv_int.tbin";
	private static final String USER_INVENTORY_FILE = "font_inv_user.tbin";

	private static final String ARCHIVE_DIR = "fonts/archives";
	private static final String FONT_DIR = "fonts";

	private static final String ICON_FAMILY = "FontAwesome";

	private Layer internalInventory;
	private final Map<String, Sample> internalFontsByName = new HashMap<String, Sample>(100);

	private Layer userInventory;
	private final Map<String, Sample> externalFontsByName = new HashMap<String, Sample>();

	/**
	 * Maps a family name to the index of that family within the font
	 * inventory.
	 */
	private final Map<String, Integer> internalFamilyIndex = new HashMap<String, Integer>(100);

	/**
	 * Maps a font face name to the index of the family it belongs to within the
	 * font inventory.
	 */
	private final Map<String, Integer> internalFaceIndex = new HashMap<String, Integer>(100);

	private final Map<String, Integer> userFamilyIndex = new HashMap<String, Integer>();

	private final Map<String, Integer> userFaceIndex = new HashMap<String, Integer>();

	/**
	 * A cache containing typefaces loaded during this session, keyed by font
	 * name.
	 */
	private final LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(16);

	/**
	 * For obtaining file access objects and the asset manager.
	 */
	private final AppController services;

	/**
	 * A map of known typefaces packaged with the SDK which need not be loaded
	 * separately.
	 */
	private final Map<String, Typeface> builtinTypefaces;

	private final GlyphMapper glyphMapper;

	/**
	 * Builds the map of platform typefaces, which are never loaded from a file or cached.
	 */
	public FontManager(AppController services) {
		this.services = services;

		Map<String, Typeface> builtinTypefaces = new HashMap<String, Typeface>(4);
		builtinTypefaces.put("serif", Typeface.SERIF);
		builtinTypefaces.put("sans-serif", Typeface.SANS_SERIF);
		builtinTypefaces.put("monospace", Typeface.MONOSPACE);
		this.builtinTypefaces = builtinTypefaces;

		glyphMapper = new GlyphMapper(services.getContext(), this);
	}

	/**
	 * Throws IllegalArgumentException unless the archive has a non-blank name and offset and
	 * length lie within data.
	 */
	private OperationResult<Object> writeArchiveFont(Label2 item,
	                                                 byte[] data,
	                                                 int offset,
	                                                 int length) {
		if (item == null
			|| isBlank(item.name)
			|| data == null
			|| offset < 0
			|| length < 0
			|| offset + length > data.length)
			throw new IllegalArgumentException();

		FileStorage store = services.getStorage("font-archive");
		String fileName = item.name;

		return store.saveBytes(fileName, data, offset, length);
	}

	/**
	 * Stores the bytes under the fontKey of the item, so loadAppTypeface can find them again
	 * through appFontFile.
	 */
	private OperationResult<Object> writeAppFont(Sample item,
	                                             byte[] data,
	                                             int offset,
	                                             int length) {
		if (item == null
			|| data == null
			|| offset < 0
			|| length < 0
			|| offset + length > data.length)
			throw new IllegalArgumentException();

		String key = fontKey(item);
		FileStorage store = services.getStorage("font-lib-app");

		return store.saveBytes(key, data, offset, length);
	}

	/**
	 * Gets a file object for a font embedded in the application.
	 *
	 * @param item The font whose file is looked up.
	 * @return null if not present; a File if present.
	 */
	private File appFontFile(Sample item) {
		final FileStorage store = services.getStorage("font-lib-app");

		final String key = fontKey(item);
		File result = store.resolveFile(key);
		if (result == null || !result.exists()) result = null;

		return result;
	}

	/**
	 * Removes the first case-insensitive match of word, plus one space or hyphen in front of it.
	 * The word must be lowercase, since it is searched for in a lowercased copy.
	 */
	private static final String stripWord(String s, String word) {
		String result = s, search = s.toLowerCase();
		int ix = search.indexOf(word);
		if (ix >= 0) {
			// For example, "Roboto Bold" with "bold" gives ix 7, a 6 and b 5; a + b equals the
			// length 11, so the result is "Roboto". "Roboto-BoldCondensed" gives
			// "RobotoCondensed".
			int a = ix, n = s.length(), wn = word.length(), b = wn;
			// If a space or hyphen precedes the word, delete it as well.
			if (ix > 0) {
				char cb = s.charAt(ix - 1);
				if (cb == ' ' || cb == '-') {
					a = ix - 1;
					b = wn + 1;
				}
			}

			if (a + b == n) result = s.substring(0, a);
			else result = s.substring(0, a) + s.substring(a + b);
		}
		return result;
	}

	/**
	 * Drops any directory path, so entries in subfolders are keyed by their bare file name. A null
	 * name becomes "".
	 */
	private static String entryFileName(ZipEntry e) {
		String name = e.getName();
		if (name == null) name = "";
		else {
			int delim = name.lastIndexOf('/');
			if (delim >= 0) name = name.substring(delim + 1);
		}
		return name;
	}

	/**
	 * Reads the declared number of bytes of the current zip entry, growing the
	 * buffer only as the data actually arrives.
	 */
	private static byte[] readEntry(ZipInputStream zip, byte[] buf, int size) throws IOException {
		// The buffer starts at the caller's length, which may be 0. It grows by doubling, to at
		// least 8192 bytes and at most size. For size 20000 the lengths run 8192, 16384, 20000. A
		// reused buffer can be longer than size; only its first size bytes belong to this entry.
		int count = 0;
		while (count < size) {
			if (count == buf.length)
				buf = Arrays.copyOf(buf, (int) Math.min(size, Math.max(8192L, 2L * buf.length)));
			int r = zip.read(buf, count, Math.min(buf.length, size) - count);
			// The stream ending before the declared size aborts the whole archive with an
			// EOFException.
			if (r < 0) throw new EOFException();
			count += r;
		}
		return buf;
	}

	/**
	 * Matches on the fontKey and scans from the end, so only the last matching font is removed.
	 */
	private static boolean removeFontByName(List<Sample> font, String entryName) {
		int n = font.size();
		while (--n >= 0) {
			Sample sample = font.get(n);
			if (entryName.equals(fontKey(sample))) {
				font.remove(n);
				return true;
			}
		}

		return false;
	}

	/**
	 * Same checks as writeAppFont, but writes into the user font store.
	 */
	private OperationResult<Object> writeUserFont(Sample item,
	                                              byte[] data,
	                                              int offset,
	                                              int length) {
		if (item == null
			|| data == null
			|| offset < 0
			|| length < 0
			|| offset + length > data.length)
			throw new IllegalArgumentException();

		String key = fontKey(item);
		FileStorage store = services.getStorage("font-lib-user");

		return store.saveBytes(key, data, offset, length);
	}

	/**
	 * Gets a file object for a font imported by the user.
	 *
	 * @param item The font whose file is looked up.
	 * @return null if not present; a File if present.
	 */
	private File userFontFile(Sample item) {
		final FileStorage store = services.getStorage("font-lib-user");

		final String key = fontKey(item);
		File result = store.resolveFile(key);
		if (result == null || !result.exists()) result = null;

		return result;
	}

	/**
	 * Regular faces lose only "regular". Italic faces lose "italic", or "oblique" if no "italic"
	 * was removed. For example, "Foo Bold Italic" with style 3 becomes "Foo Italic" and then
	 * "Foo".
	 */
	private static String stripStyleSuffix(String name, int style) {
		String s = name;
		if ((style & (SLOT_BOLD_ITALIC)) == 0) {
			// Only regular faces have "regular" removed from their names.
			s = stripWord(name, "regular");
		} else {
			if ((style & SLOT_BOLD) != 0) s = stripWord(s, "bold");
			if ((style & SLOT_ITALIC) != 0) {
				int n = s.length();
				s = stripWord(s, "italic");
				if (n == s.length()) s = stripWord(s, "oblique");
			}
		}

		return s;
	}

	/**
	 * A null s1 returns s2 alone. Otherwise the result has the same "archive.file" form that
	 * fontKey produces.
	 */
	private static final String joinNames(String s1, String s2) {
		if (s1 == null) return s2;
		else return s1 + '.' + s2;
	}

	/**
	 * Returns null if the file is missing or both attempts fail. The log records the first
	 * exception.
	 */
	private Typeface loadAppTypeface(Sample item) {
		File f = appFontFile(item);

		Typeface result = null;
		if (f != null) try {
			result = Typeface.createFromFile(f);
		} catch (Exception x) {
			// Possibly low memory. Collect garbage and retry once after a short pause.
			System.gc();
			StreamUtil.sleep(5L);
			try {
				result = Typeface.createFromFile(f);
			} catch (Exception x1) {
				Log.e("FM", "Error loading font " + f.getAbsolutePath(), x);
			}
		}

		return result;
	}

	private AssetManager getAssetManager() {
		return services.getContext().getAssets();
	}

	/**
	 * Internal fonts come from the assets under fonts/<archive>/<fileName>; a failed second
	 * attempt yields null.
	 */
	private Typeface loadInternalTypeface(Sample loc) {
		final AssetManager assetManager = getAssetManager();
		final String path = FONT_DIR + "/" + loc.archive + "/" + loc.fileName;
		Typeface result;
		try {
			result = Typeface.createFromAsset(assetManager, path);
		} catch (Exception x) {
			// Possibly low memory. Collect garbage and retry once after a short pause.
			System.gc();
			StreamUtil.sleep(5L);
			try {
				result = Typeface.createFromAsset(assetManager, path);
			} catch (Exception x1) {
				Log.e("FM", "Error loading font " + path, x);
				result = null;
			}
		}

		return result;
	}

	private Typeface loadUserTypeface(Sample item) {
		File f = userFontFile(item);

		Typeface result = null;
		if (f != null) try {
			result = Typeface.createFromFile(f);
		} catch (Exception x) {
			// Possibly low memory. Collect garbage and retry once after a short pause.
			System.gc();
			StreamUtil.sleep(5L);
			try {
				result = Typeface.createFromFile(f);
			} catch (Exception x1) {
				Log.e("FM", "Error loading font " + f.getAbsolutePath(), x);
			}
		}

		return result;
	}

	/**
	 * Storage key of a font: "archive.fileName" for fonts from a package, or the bare fileName
	 * otherwise.
	 */
	private static String fontKey(Sample item) {
		String name = item.fileName;
		String container = item.archive;
		if (!isBlank(container)) name = container + '.' + name;

		return name;
	}

	/**
	 * Only a trailing lowercase ".png" is replaced, so "a.png" becomes "a.zip"; any other name is
	 * returned unchanged.
	 */
	private static String toZipName(String imageName) {
		if (imageName.endsWith(".png"))
			imageName = imageName.substring(0, imageName.length() - 4) + ".zip";
		return imageName;
	}

	private static boolean isBlank(String s) {
		return (s == null || s.trim().length() == 0);
	}

	/**
	 * Clears before filling, so this can be rerun. A later font with the same name replaces an
	 * earlier one.
	 */
	private void indexInternalFonts() {
		if (internalInventory != null) {
			internalFontsByName.clear();
			List<Sample> fonts = internalInventory.getFonts();
			for (Sample item : fonts) internalFontsByName.put(item.name, item);
		} else Log.e("FontMgr", "Internal font inventory is empty");
	}

	/**
	 * A face name shared by several families ends up mapped to the last of them.
	 */
	private void indexInternalFamilies() {
		if (internalInventory != null) {
			List<Element> families = internalInventory.getFamilies();
			for (int ix = 0, n = families.size(); ix < n; ix++) {
				Element e = families.get(ix);
				internalFamilyIndex.put(e.name, ix);
				if (e.regular != null) internalFaceIndex.put(e.regular.name, ix);
				if (e.bold != null) internalFaceIndex.put(e.bold.name, ix);
				if (e.italic != null) internalFaceIndex.put(e.italic.name, ix);
				if (e.boldItalic != null) internalFaceIndex.put(e.boldItalic.name, ix);
			}
		}
	}

	private void indexUserFamilies() {
		if (userInventory != null) {
			List<Element> families = userInventory.getFamilies();
			for (int ix = 0, n = families.size(); ix < n; ix++) {
				Element e = families.get(ix);
				userFamilyIndex.put(e.name, ix);
				if (e.regular != null) userFaceIndex.put(e.regular.name, ix);
				if (e.bold != null) userFaceIndex.put(e.bold.name, ix);
				if (e.italic != null) userFaceIndex.put(e.italic.name, ix);
				if (e.boldItalic != null) userFaceIndex.put(e.boldItalic.name, ix);
			}
		}
	}

	/**
	 * Adds entries without clearing; reload empties the map first through reset.
	 */
	private void indexUserFonts() {
		if (userInventory != null) {
			List<Sample> fonts = userInventory.getFonts();
			for (Sample item : fonts) externalFontsByName.put(item.name, item);
		}
	}

	/**
	 * @param name The internal name of the font.
	 * @return 0-none, 1-internal, 2-external
	 */
	public synchronized int fontAvailability(String name) {
		// If not internal or external, zero.
		return builtinTypefaces.containsKey(name)
		       || indexOfInternalFace(name) >= 0 ? 1
		                                         : indexOfUserFace(name) >= 0 ? 2 : 0;
	}

	/**
	 * Get a typeface by font name. Built-in typefaces are checked first, then
	 * the cache, then the internal and the user font inventories.
	 *
	 * @param name  The name of the font to acquire.
	 * @param style Which style of the font to request; currently not used.
	 * @return Null if the font was not present.
	 */
	public synchronized Typeface getStyledTypeface(String name, int style) {
		// The style argument never affects the result. The cache is keyed by name alone, and
		// failed loads are not cached, so they are retried on every call.
		if (isBlank(name)) return null;

		Typeface result = builtinTypefaces.get(name);
		if (result == null) {
			// Try the cache for an internal or external font.
			result = typefaceCache.get(name);
			if (result == null) {
				// Not cached. Look up the internal font, then the external one.
				Sample font = internalFontsByName.get(name);
				if (font != null) {
					result = loadInternalTypeface(font);
					if (result != null) typefaceCache.put(name, result);
					else Log.e("FontMgr", "  internal font not found in store: " + name);
				} else {
					Sample externalFont = externalFontsByName.get(name);
					if (externalFont != null) {
						result = loadUserTypeface(externalFont);
						if (result != null) typefaceCache.put(name, result);
						else Log.e("FontMgr", "  external font not found in store: " + name);
					} else Log.e("FontMgr", "  font not found: " + name);
				}
			}
		}

		return result;
	}

	/**
	 * Creates a font list of the internal font families.
	 *
	 * @param includeInternal False to leave out families whose flags have the
	 *                        lowest bit set.
	 * @return The font list; empty if the internal inventory is not loaded.
	 */
	public synchronized FontList listFonts(boolean includeInternal) {
		// With includeInternal false, families with bit 1 of flags set are dropped. The list's
		// positions then differ from the inventory indices, so callers must index through the
		// returned FontList.
		List<Element> families = internalInventory == null ? Collections.<Element>emptyList() :
		                         internalInventory.getFamilies();

		List<Element> list = new ArrayList<Element>(families.size()); // may be smaller
		for (Element item : families) if (includeInternal || (item.flags & 1) == 0) list.add(item);

		return new FontCatalog(this, list);
	}

	/**
	 * Requires a loaded internal inventory and ix below getInternalFamilyCount().
	 */
	public synchronized Element getInternalFamilyAt(int ix) {
		return internalInventory.getFamilies().get(ix);
	}

	synchronized Layer getInternalInventory() {
		return internalInventory;
	}

	@Override
	public void onCreate(Bundle savedState) {
	}

	/**
	 * Get the index of the family by name.
	 *
	 * @param familyName Family name.
	 * @return The index of the family, or -1 if it is not found.
	 */
	public synchronized int indexOfInternalFamily(String familyName) {
		Integer ai = internalFamilyIndex.get(familyName);
		return ai == null ? -1 : ai.intValue();
	}

	/**
	 * Requires a loaded user inventory and ix below getUserFamilyCount().
	 */
	public synchronized Element getUserFamilyAt(int ix) {
		return userInventory.getFamilies().get(ix);
	}

	@Override
	public void onPause() {
		reset();
	}

	/**
	 * Get the index of the family a font face belongs to. The index can be used
	 * to locate a styled alternative to the default font for a font family.
	 *
	 * @param faceName Name of the face included in the font inventory.
	 * @return The family index, or -1 if the face name is not found.
	 */
	public synchronized int indexOfInternalFace(String faceName) {
		Integer ai = internalFaceIndex.get(faceName);
		return ai == null ? -1 : ai.intValue();
	}

	public synchronized Typeface getIconTypeface(int style) {
		return getStyledTypeface(ICON_FAMILY + " Regular", style);
	}

	@Override
	public void onResume() {
		reload();
	}

	public synchronized int indexOfUserFamily(String familyName) {
		Integer ai = userFamilyIndex.get(familyName);
		return ai == null ? -1 : ai.intValue();
	}

	@Override
	public void onDestroy() {
	}

	public synchronized int indexOfUserFace(String faceName) {
		Integer ai = userFaceIndex.get(faceName);
		return ai == null ? -1 : ai.intValue();
	}

	synchronized Layer getUserInventory() {
		return userInventory;
	}

	/**
	 * Returns to the empty state, dropping both inventories, the indices and
	 * the typeface cache.
	 */
	public synchronized void reset() {
		internalInventory = userInventory = null;
		internalFontsByName.clear();
		externalFontsByName.clear();
		internalFamilyIndex.clear();
		internalFaceIndex.clear();
		userFamilyIndex.clear();
		userFaceIndex.clear();
		typefaceCache.clear();
	}

	public synchronized Sample getInternalFont(String name) {
		return internalFontsByName.get(name);
	}

	public synchronized Sample getExternalFont(String name) {
		return externalFontsByName.get(name);
	}

	/**
	 * reset comes first so the indices never mix entries from two loads. The user inventory stays
	 * null when its storage is absent or not ready.
	 */
	public synchronized void reload() {
		reset();
		internalInventory = AppUtils.loadAsset(getAssetManager(), FONT_DIR + "/"
		                                                          + INTERNAL_INVENTORY_FILE,
		                                       Layer.class);
		indexInternalFonts();
		indexInternalFamilies();

		FileStorage store = services.getStorage("font-lib-cfg");
		if (store != null && services.getContext().isStorageReady()) {
			userInventory = (Layer) store.loadObject(USER_INVENTORY_FILE, Layer.class).value;
			indexUserFonts();
			indexUserFamilies();
		}
	}

	public synchronized FontList listUserFonts() {
		final List<Element> families;
		if (userInventory == null) families = Collections.emptyList();
		else families = userInventory.getFamilies();

		// A copy, so families appended or re-sorted by a later installFonts do not shift this
		// list's indices.
		return new UserFontList(this, new ArrayList<Element>(families));
	}

	/**
	 * Requires the inventory that built the index to still be loaded; unknown names give null.
	 */
	public synchronized Element getInternalFamilyByName(String name) {
		Element result;
		final Integer ix = internalFamilyIndex.get(name);
		result = ix == null ? null : internalInventory.getFamilies().get(ix.intValue());
		return result;
	}

	public synchronized Element getUserFamilyByName(String name) {
		Element result;
		final Integer ix = userFamilyIndex.get(name);
		result = ix == null ? null : userInventory.getFamilies().get(ix.intValue());
		return result;
	}

	public synchronized boolean hasUserInventory() {
		return userInventory != null && userInventory.hasFamilies();
	}

	public synchronized int getInternalFamilyCount() {
		return internalInventory == null ? 0 : internalInventory.getFamilies().size();
	}

	public synchronized Typeface getTypefaceByName(String font) {
		return getStyledTypeface(font, STYLE_REGULAR);
	}

	public synchronized int getUserFamilyCount() {
		return userInventory == null ? 0 : userInventory.getFamilies().size();
	}

	public GlyphMapper getGlyphMapper() {
		return glyphMapper;
	}

	/**
	 * Returns false while storage is not ready. Packages are matched by file name and byte size,
	 * loose .ttf and .otf files by fontKey and size, and other files are ignored. Names are
	 * compared case-sensitively, while extensions are not.
	 */
	public synchronized boolean needsImport() {
		if (!services.getContext().isStorageReady()) return false;
		Layer inv = userInventory;

		Map<String, Label2> worklog = new HashMap<String, Label2>();
		Map<String, Sample> knownFonts = new HashMap<String, Sample>();
		if (inv != null) {
			for (Label2 item : inv.getArchives()) worklog.put(item.name, item);
			for (Sample item : inv.getFonts()) knownFonts.put(fontKey(item), item);
		}

		// An import is needed if a file in the import folder is unknown or its
		// size differs from the recorded one.
		FileStorage imports = services.getStorage("font-import");
		if (imports != null) {
			for (String importName : imports.listNames()) {
				String qname = importName.toLowerCase();
				if (qname.endsWith(".zip")) {
					Label2 ai = worklog.get(importName);
					if (ai == null) return true;

					File af = imports.resolveFile(importName);
					if (af == null || af.length() != ai.size) return true;
				} else if (qname.endsWith(".ttf") || qname.endsWith(".otf")) {
					Sample font = knownFonts.get(importName);
					if (font == null) return true;

					File ff = imports.resolveFile(importName);
					if (ff == null || ff.length() != font.size) return true;
				}
			}
		}

		return false;
	}

	/**
	 * Nothing happens unless storage is ready and the configuration, user and import stores exist.
	 */
	public synchronized void installFonts() {
		final AppController system = services;
		if (!system.getContext().isStorageReady()) return;

		Log.i("FontMgr", "install fonts");

		FileStorage sys = system.getStorage("font-lib-cfg");
		FileStorage userStorage = system.getStorage("font-lib-user");
		FileStorage imports = system.getStorage("font-import");

		if (sys == null || userStorage == null || imports == null) return;

		/*
		 * Maps the name of each known archive to its record.
		 */
		Map<String, Label2> knownArchives = new HashMap<String, Label2>();

		/*
		 * Maps the storage key of each known font to its record, and each
		 * family name to its family.
		 */
		Map<String, Sample> knownFonts = new HashMap<String, Sample>();
		Map<String, Element> knownAliases = new HashMap<String, Element>();

		// One buffer is reused and enlarged across all imported files.
		byte[] b = new byte[0];
		Layer inventory = userInventory;
		// A first import starts from an empty inventory.
		if (inventory == null) inventory = new Layer((byte) 2);

		for (Label2 item : inventory.getArchives()) knownArchives.put(item.name, item);
		for (Sample item : inventory.getFonts()) knownFonts.put(fontKey(item), item);
		for (Element alias : inventory.getFamilies())
			knownAliases.put(alias.name, alias);

		// Process each package in the import source folder to
		// extract the fonts embedded in them.
		for (File importFile : imports.listFiles()) try {
			final String importName = importFile.getName();
			String lowerName = importName.toLowerCase();

			if (lowerName.endsWith(".ttf") || lowerName.endsWith(".otf")) {
				int size = (int) importFile.length();
				Sample font = knownFonts.get(importName);
				// A loose font is reimported only when it is new or its size has changed.
				if (font == null || font.size != size) {
					// See if there is room enough. If not, extend.
					if (b.length < size) b = new byte[size];
					StreamUtil.readFileInto(importFile, b);
					byte[] own = Arrays.copyOf(b, size);

					// Parse the entry's name and style bits from the TrueType
					// file.
					String name = TtfNameReader.parseFontName(own);
					if (name == null) {
						Log.e("FontMgr", "No font name found in " + importName + " -- skipping");
						continue;
					}
					int style = TtfNameReader.readMacStyle(own);

					// The old record is removed first so the font list holds one record per file.
					if (font != null) removeFontByName(inventory.getFonts(), importName);

					// Record the font in the catalog.
					font = new Sample(name, importName, null, (byte) style);
					font.size = size;

					// Copy the file into the user font store; a font that was not stored is not recorded.
					if (!userStorage.isWritable()) continue;
					writeUserFont(font, b, 0, size);
					if (userFontFile(font) == null) continue;

					knownFonts.put(importName, font);
					inventory.getFonts().add(font);

					// Synthesize the family alias
					String familyName = stripStyleSuffix(name, style);
					Element family = knownAliases.get(familyName);
					if (family == null) {
						family = new Element(familyName);
						// A new family gets the face as its regular slot, so that slot is never
						// null even when no regular face exists. A later regular face replaces it.
						family.regular = font;

						knownAliases.put(familyName, family);
						inventory.getFamilies().add(family);
					}

					// Set the style it corresponds to.
					switch (style & 3) {
						case 0:
							family.regular = font;
							break;
						case 1:
							family.bold = font;
							break;
						case 2:
							family.italic = font;
							break;
						case 3:
							family.boldItalic = font;
					}

					continue;
				} else continue;
			} else if (!lowerName.endsWith(".zip")) continue;

			// A package already recorded with the same size has been imported before.
			final Label2 archive = knownArchives.get(importName);
			if (archive != null && archive.size == importFile.length()) continue;

			FileInputStream is = null;
			try {
				is = new FileInputStream(importFile);
				ZipInputStream zip = new ZipInputStream(new BufferedInputStream(is));

				boolean isArchiveNew = true;
				ZipEntry zipItem;
				while ((zipItem = zip.getNextEntry()) != null) {
					final String entryName = entryFileName(zipItem);
					String lowerEntryName = entryName.toLowerCase();

					// Only files in .ttf or .otf format are extracted.
					if ((!lowerEntryName.endsWith(".ttf")) && (!lowerEntryName.endsWith(".otf"))) {
						zip.closeEntry();
						continue;
					}

					int size = (int) zipItem.getSize();
					// ZipEntry reports -1 when the size is not stored ahead of the data, so such
					// entries are skipped, as are empty ones.
					if (size <= 0) {
						Log.e("FontMgr", "Invalid entry size for entry " + entryName);
						zip.closeEntry();
						continue;
					}

					// Read the entry, extending the buffer as needed.
					b = readEntry(zip, b, size);

					String key = joinNames(importName, entryName);
					byte[] own = Arrays.copyOf(b, size);
					String name = TtfNameReader.parseFontName(own);
					if (name == null) {
						Log.e("FontMgr", "No font name found in " + key + " -- skipping");
						continue;
					}
					int style = TtfNameReader.readMacStyle(own);

					Sample font = knownFonts.get(key);
					if (font != null) removeFontByName(inventory.getFonts(), key);

					// Record the font in the catalog.
					font = new Sample(name, entryName, importName, (byte) style);
					font.size = size;

					// Copy the file into the user font store; a font that was not stored is not recorded.
					if (!userStorage.isWritable()) continue;
					writeUserFont(font, b, 0, size);
					if (userFontFile(font) == null) continue;

					knownFonts.put(key, font);
					inventory.getFonts().add(font);
					// Record the font package in the catalog once.
					if (isArchiveNew) {
						if (archive != null) inventory.getArchives().remove(archive);
						inventory.getArchives().add(new Label2(importName, (int) importFile.length()));
						isArchiveNew = false;
					}

					// Synthesize the family alias
					String familyName = stripStyleSuffix(name, style);
					Element family = knownAliases.get(familyName);
					if (family == null) {
						family = new Element(familyName);
						family.regular = font;

						knownAliases.put(familyName, family);
						inventory.getFamilies().add(family);
					}

					// Set the style it corresponds to.
					switch (style & 3) {
						case 0:
							family.regular = font;
							break;
						case 1:
							family.bold = font;
							break;
						case 2:
							family.italic = font;
							break;
						case 3:
							family.boldItalic = font;
					}
				}
				zip.closeEntry();
			} finally {
				StreamUtil.closeQuietly(is);
			}
		} catch (Exception x) {
			Log.e("FontMgr", "Error importing font file " + importFile.getAbsolutePath(), x);
		}
		// Sort the font list.
		Collections.sort(inventory.getFamilies(), new FontNameComparator(this));

		// Save the user inventory.
		sys.saveNode(inventory, USER_INVENTORY_FILE);
		// Update the user font indices.
		userInventory = inventory;

		// Run only after userInventory points at the sorted inventory, so the indices match its
		// order.
		externalFontsByName.clear();
		userFamilyIndex.clear();
		userFaceIndex.clear();
		typefaceCache.clear();
		indexUserFonts();
		indexUserFamilies();
	}
}
