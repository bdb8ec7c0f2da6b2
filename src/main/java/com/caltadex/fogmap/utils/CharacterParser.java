/*
 * Keeps one eagerly built instance behind a private constructor; the class holds nothing else.
 */
package com.caltadex.fogmap.utils;

/**
 * 汉字转拼音的解析器，全局一个实例
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}
}
