/*
 * Holds two public static long values that any code in the app can read or reassign.
 */
package com.caltadex.fogmap.global;

public class Constant {
    public static long  MinLeadinginNum=100;

    public static long  NewUse= 1560268800;
}
