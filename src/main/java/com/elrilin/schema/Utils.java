package com.elrilin.schema;

/**
 * Declares no members and cannot be instantiated from outside the class.
 */
@Deprecated
public class Utils {
	
	private Utils() {
		// utility class, disallow instantiation
	}

}
