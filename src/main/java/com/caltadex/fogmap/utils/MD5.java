package com.caltadex.fogmap.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * @param value 加密字符串
     * @return 加密结果
     * 有失败的可能
     */
    public static String getMD5(String value) {
        String md5Str = "";
        try {
            //此 MessageDigest 类为应用程序提供信息摘要算法的功能，如 MD5 或 SHA 算法。信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
            MessageDigest md5 = MessageDigest.getInstance("MD5");//使用指定算法初始化
            // getBytes() uses the default charset, so non-ASCII input is hashed in that encoding.
            // A null value throws.
            byte[] bt = md5.digest(value.getBytes());//digest（）方法计算字节数组的最终摘要。
            //BigInteger：使用 byte 数组以补码形式表示 BigInteger。 参数一其对应数据符号。 -1为负数。 参数二为 此 BigInteger 的大端 二补码表示形式，即字节值。
            BigInteger bi = new BigInteger(1, bt);
            md5Str = bi.toString(16);//返回 BigInteger 相应基数的字符串表示形式。 radix  用来规定表示数字的基数，必须在 2 到 36 的范围内
            //位数少，前面补0 MD5 十六进制串为32位
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return md5Str;
    }
}
