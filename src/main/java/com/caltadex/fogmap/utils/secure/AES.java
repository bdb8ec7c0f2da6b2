/*
 * An empty public class in this package; it declares no fields or methods.
 */
package com.caltadex.fogmap.utils.secure;

public class AES {
}
