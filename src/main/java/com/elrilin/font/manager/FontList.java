package com.elrilin.font.manager;

import android.graphics.Typeface;

import com.elrilin.d.message.Element;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A font list presents a selection of font families from a font inventory
 * while preserving the order the families were originally in for indexing.
 * <p>
 * A font list always refers back to its font manager.
 */
public abstract class FontList {

	final FontManager manager;

	final List<Element> families;
	final Map<String, Integer> indexByName;

	/**
	 * The index covers family names and face names, and maps them to positions in this list.
	 */
	protected FontList(FontManager manager, List<Element> families) {
		this.manager = manager;
		this.families = families;

		// Maps both family names and face names to the family index.
		Map<String, Integer> fontIndex =
				new HashMap<String, Integer>(Math.round(1.33f * families.size()), 1f);

		// Filling from the last index down lets the lowest index win when a name repeats.
		for (int ix = families.size(); --ix >= 0; ) {
			Element item = families.get(ix);
			fontIndex.put(item.name, ix);
			if (item.regular != null) fontIndex.put(item.regular.name, ix);
			if (item.bold != null) fontIndex.put(item.bold.name, ix);
			if (item.italic != null) fontIndex.put(item.italic.name, ix);
			if (item.boldItalic != null) fontIndex.put(item.boldItalic.name, ix);
		}

		this.indexByName = fontIndex;
	}

	public abstract int size();

	/**
	 * Get the index of a font family by name. If the name
	 * is for a specific style, the index of the family that
	 * the style corresponds to will be returned.
	 *
	 * @param name Family or face name.
	 * @return The family index, or -1 if the name is not found.
	 */
	public abstract int indexOf(String name);

	public abstract String nameAt(int ix);

	public abstract String nameForStyle(int familyIndex, int style);

	public abstract Typeface typefaceAt(int ix);
}
