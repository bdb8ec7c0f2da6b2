/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.caltadex.fogmap.entity;

public class GoodListBean {
}
