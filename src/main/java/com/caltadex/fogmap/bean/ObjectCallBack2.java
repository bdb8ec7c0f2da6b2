/*
 * Two-method callback; each method hands an untyped Object to the implementer.
 */
package com.caltadex.fogmap.bean;

public interface ObjectCallBack2 {
    void editContentCallBack(Object obj);

    void editContentCallBack2(Object obj);
}
