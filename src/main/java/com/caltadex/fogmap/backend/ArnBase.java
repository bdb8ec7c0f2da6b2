/*
 * Holds one project-wide string constant for other classes to reference.
 */
package com.caltadex.fogmap.backend;

/** 一些常量 */
public class ArnBase {
	public static final String QDBS = "tssj"; // 起点标识
}
