/*
 * Exposes two insertion-ordered, duplicate-free string sets as public static fields that any
 * caller can read and change.
 */
package com.caltadex.fogmap.utils;

import java.util.LinkedHashSet;

public class CommonEntryUtils {
    public static LinkedHashSet<String> set = new LinkedHashSet<>();
    public static LinkedHashSet<String> countrtSet = new LinkedHashSet<>();
}
