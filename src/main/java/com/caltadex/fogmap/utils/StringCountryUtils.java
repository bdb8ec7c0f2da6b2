/*
 * String rewrites between two sets of country and Chinese province names. parse maps some country
 * names to alternative names and unparse maps them back by substring replacement.
 * parseChinaProvince shortens province-level names. All three call methods on the argument, so a
 * null input throws NullPointerException.
 */
package com.caltadex.fogmap.utils;

public class StringCountryUtils {

	/*
	 * 将部分国家名称替换为对应的名称
	 */
	public static String parse(String country) {

		if (country.equals("沙特阿拉伯")) {
			return "阿拉伯联合酋长国";
		} else if (country.equals("刚果民主共和国"))
			return "刚果(金)";
		else if (country.equals("刚果共和国"))
			return "刚果(布)";
		else if (country.equals("南苏丹"))
			return "苏丹";
		else if (country.contains("圣赫勒拿")) {
			return "圣赫勒拿";
		}

		return country;
	}

	/*
	 * parse 的反向替换
	 */
	public static String unparse(String country) {

		// Each replacement is by substring and the checks run in sequence, so a string holding
		// several names has each one rewritten. For example, "苏丹" becomes "苏丹,南苏丹".
		if (country.contains("阿拉伯联合酋长国")) {
			country = country.replace("阿拉伯联合酋长国", "沙特阿拉伯");
		}
		if (country.contains("刚果(金)")) {
			country = country.replace("刚果(金)", "刚果民主共和国");
		}
		if (country.contains("刚果(布)")) {
			country = country.replace("刚果(布)", "刚果共和国");
		}
		if (country.contains("苏丹")) {
			country = country.replace("苏丹", "苏丹,南苏丹");
		}
		return country;
	}

	/*
	 * 省级行政区名称简化
	 */
	public static String parseChinaProvince(String province) {
		// This check comes first and removes every occurrence of "省", for example "广东省" becomes
		// "广东". The exact-match branches below only see names without that character.
		if (province.contains("省")) {
			return province.replace("省", "");
		} else if (province.equals("北京市")) {
			return "北京";
		} else if (province.equals("上海市")) {
			return "上海";
		} else if (province.equals("天津市")) {
			return "天津";
		} else if (province.equals("重庆市")) {
			return "重庆";
		} else if (province.equals("内蒙古自治区")) {
			return "内蒙古";
		} else if (province.equals("广西壮族自治区")) {
			return "广西";
		} else if (province.equals("西藏自治区")) {
			return "西藏";
		} else if (province.equals("宁夏回族自治区")) {
			return "宁夏";
		} else if (province.equals("新疆维吾尔自治区")) {
			return "新疆";
		} else if (province.equals("香港特別行政區")) {
			return "香港";
		} else if (province.equals("澳門特別行政區")) {
			return "澳门";
		} else {
			return province;
		}
	}

}
