/*
 * A single shared instance is created lazily under a lock and holds the ICU transliterator. get
 * walks the input once, buffering ASCII letters and digits and flushing them through addLatin
 * whenever another character or the end is reached. Han characters are passed to toPinyin, which
 * tries ICU first and then the CountryCount fallback.
 */
package com.caltadex.fogmap.utils.grid;

import android.os.Build;

import com.caltadex.fogmap.utils.CountryCount;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 汉字转拼音：把一段文字切成 Token，汉字一字一个拼音 Token（小写、不带声调），
 * 连续的英文字母和数字合成一个 LATIN Token，其余字符各成一个 UNKNOWN Token，空白只用来分隔。
 * Android 10 起用系统 ICU 的 Han-Latin 转写，更早的系统用 CountryCount 里地名的单字拼音表，
 * 都认不出的汉字作为 UNKNOWN 原样保留。
 */
public class HanZiToPinYin1 {

	private static HanZiToPinYin1 sInstance;

	/**
	 * Held as Object and cast only behind an SDK check; it stays null below Android 10 or when the
	 * ICU lookup throws, and toPinyin then uses only the fallback.
	 */
	private Object transliterator;// android.icu.text.Transliterator，只在 Android 10 起创建

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;// 原文
		public String target;// 拼音，LATIN 和 UNKNOWN 与原文相同

		public Token() {
		}

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanZiToPinYin1() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				transliterator = android.icu.text.Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized HanZiToPinYin1 getInstance() {
		if (sInstance == null) {
			sInstance = new HanZiToPinYin1();
		}
		return sInstance;
	}

	/**
	 * 切分 input；null 或空串返回空列表
	 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null || input.length() == 0) {
			return tokens;
		}
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Only ASCII letters and digits join a LATIN run, so full-width letters or digits
			// become UNKNOWN. Example: "ab1 中x" gives LATIN "ab1", a PINYIN token for 中, then
			// LATIN "x".
			if (c < 128 && Character.isLetterOrDigit(c)) {
				latin.append(c);
				continue;
			}
			// Any other character ends the current run, so the LATIN token is added before this
			// character's token and the input order is kept.
			addLatin(tokens, latin);
			if (Character.isWhitespace(c)) {
				continue;
			}
			String source = String.valueOf(c);
			// Characters outside the BMP arrive as two surrogate chars, neither in a CJK block, so
			// each half becomes its own UNKNOWN token.
			String pinyin = isHan(c) ? toPinyin(source) : null;
			if (pinyin != null) {
				tokens.add(new Token(Token.PINYIN, source, pinyin));
			} else {
				tokens.add(new Token(Token.UNKNOWN, source, source));
			}
		}
		addLatin(tokens, latin);
		return tokens;
	}

	private void addLatin(ArrayList<Token> tokens, StringBuilder latin) {
		if (latin.length() > 0) {
			String s = latin.toString();
			tokens.add(new Token(Token.LATIN, s, s));
			latin.setLength(0);
		}
	}

	private boolean isHan(char c) {
		// Covers only the basic CJK block, Extension A and the compatibility block; Han characters
		// in any other block become UNKNOWN.
		return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}

	/**
	 * 一个汉字的拼音，认不出时返回 null
	 */
	private String toPinyin(String hanzi) {
		if (transliterator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			String s = ((android.icu.text.Transliterator) transliterator).transliterate(hanzi);
			// Latin-ASCII strips tone marks, and the regex drops spaces or any other non-letters
			// the transliteration adds; an empty result means ICU produced no letters, so the
			// fallback is tried.
			s = s.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.US);
			if (s.length() > 0) {
				return s;
			}
		}
		String s = CountryCount.pinyinForName(hanzi);
		// A result equal to the input is treated as no pinyin found.
		if (s.length() > 0 && !s.equals(hanzi)) {
			return s;
		}
		return null;
	}
}
