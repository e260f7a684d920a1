/*
 * Presents a copy of the user font families taken when the list was built, looked up by position
 * or by name, and loads typefaces through the owning FontManager.
 */
package com.elrilin.font.manager;

import android.graphics.Typeface;

import com.elrilin.d.message.Element;

import java.util.List;

public class UserFontList extends FontList {

	protected UserFontList(FontManager manager, List<Element> families) {
		super(manager, families);
	}

	@Override
	public int size() {
		return families.size();
	}

	@Override
	public int indexOf(String name) {
		Integer index = indexByName.get(name);
		return index == null ? -1 : index.intValue();
	}

	@Override
	public String nameAt(int ix) {
		return families.get(ix).name;
	}

	@Override
	public String nameForStyle(int ix, int style) {
		Element item = families.get(ix);

		String name = item.regular.name;

		// Bit 1 is bold and bit 2 is italic; a missing face keeps the regular name, so style 3
		// without boldItalic yields the regular face.
		switch (style & 3) {
			case 1:
				if (item.bold != null) name = item.bold.name;
				break;
			case 2:
				if (item.italic != null) name = item.italic.name;
				break;
			case 3:
				if (item.boldItalic != null) name = item.boldItalic.name;
		}

		return name;
	}

	@Override
	public Typeface typefaceAt(int ix) {
		Element item = families.get(ix);
		Typeface result = manager.getTypefaceByName(item.regular.name);

		// Falls back to the platform default typeface when loading fails, so callers never receive
		// null.
		return result == null ? Typeface.DEFAULT : result;
	}

}
