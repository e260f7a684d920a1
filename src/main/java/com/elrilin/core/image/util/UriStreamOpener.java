/*
 * Abstracts opening an InputStream for an Android Uri behind one method.
 */
package com.elrilin.core.image.util;

import android.net.Uri;

import java.io.InputStream;

public interface UriStreamOpener {
    InputStream openStream(Uri uri);
}
