package com.elrilin.ui.widget.button;

/**
 * The colours a {@link LabelledButton} is drawn with, as ARGB values.
 */
public interface ButtonColors {

	int getBackgroundColor();

	int getBorderColor();

	/** Colour of the icon at rest. */
	int getNormalColor();

	/** Colour of the icon and label while pressed. */
	int getPressedColor();

	int getSelectedColor();

	/** Colour of the label under the icon. */
	int getLabelColor();

	int getTextColor();

	int getSelectedTextColor();

	int getStyle();

}
