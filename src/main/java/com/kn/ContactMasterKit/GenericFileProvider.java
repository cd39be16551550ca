/*
 * Subclasses FileProvider without changing any of its behavior.
 */
package com.kn.ContactMasterKit;

import android.support.v4.content.FileProvider;

public class GenericFileProvider  extends FileProvider {
}
