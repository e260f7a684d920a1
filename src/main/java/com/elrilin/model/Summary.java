package com.elrilin.model;

/**
 * One colour set of a theme, as the views paint it: a face with its text, and the same pair for
 * the pressed state.
 */
public class Summary {

    /** Background behind the face, e.g. the gaps between keys. */
    public int backgroundColor;

    /** Face colour. */
    public int faceColor;

    /** Text colour on the face. */
    public int textColor;

    /** Face colour while pressed. */
    public int pressedFaceColor;

    /** Text colour while pressed. */
    public int pressedTextColor;
}
