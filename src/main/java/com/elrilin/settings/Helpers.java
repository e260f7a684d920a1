package com.elrilin.settings;

/**
 * Declares no members; the private constructor means it can only serve as a namespace.
 */
public class Helpers {
	
	private Helpers() {
		// utility class, disallow instantiation
	}

}
