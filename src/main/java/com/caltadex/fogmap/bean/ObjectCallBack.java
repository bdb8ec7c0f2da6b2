/*
 * Single-method callback through which an implementer receives an untyped Object.
 */
package com.caltadex.fogmap.bean;

public interface ObjectCallBack {
    void editContentCallBack(Object obj);
}
