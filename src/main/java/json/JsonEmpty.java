/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package json;

public class JsonEmpty {
}
