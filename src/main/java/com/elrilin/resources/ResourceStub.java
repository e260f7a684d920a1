/*
 * Declares an empty final class with no fields or methods.
 */
package com.elrilin.resources;

public final class ResourceStub
{
}
