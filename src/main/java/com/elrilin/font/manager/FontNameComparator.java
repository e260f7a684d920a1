package com.elrilin.font.manager;

import com.elrilin.d.message.Element;

import java.util.Comparator;

/**
 * Provides a comparison method which sorts font names alphabetically and also
 * without regard to case.
 */
class FontNameComparator implements Comparator<Element> {

	final FontManager owner;

	FontNameComparator(FontManager owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Element item1, Element item2) {
		// A null family name throws here.
		return item1.name.compareToIgnoreCase(item2.name);
	}
}
