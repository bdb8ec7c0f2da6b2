/*
 * Declares an empty class with no members or behavior.
 */
package com.caltadex.fogmap.adapter;

public class ProbeAdapter  {
}
