/*
 * Holds private static state only: three lists of food names that start empty, a fixed label
 * string, and an integer gold count that starts at zero.
 */
package com.caltadex.fogmap.userutil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoUtils {
    private static List<String> coldFood = new ArrayList<>();
    private static List<String> redFood = new ArrayList<>();
    private static List<String> commonFood = new ArrayList<>();
    private final static String PROPERTY = "普通";
    private static int GOLD ;
}
