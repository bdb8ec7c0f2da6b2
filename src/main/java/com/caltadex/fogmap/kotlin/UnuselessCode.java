/*
 * An empty public class with no fields or methods.
 */
package com.caltadex.fogmap.kotlin;

public class UnuselessCode {
}
