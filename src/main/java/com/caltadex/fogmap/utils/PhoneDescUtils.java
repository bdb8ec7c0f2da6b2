/*
 * Reads the device brand and maps it to a short lowercase vendor key.
 */
package com.caltadex.fogmap.utils;

import android.os.Build;

public class PhoneDescUtils {
    /**
     *  判断手机厂商
     */
    public static String getDeviceBrand() {
       return Build.BRAND;
    }
    /**
     * Lowercases the brand and tests substrings in the order shown, so the first match wins:
     * "HUAWEI" gives "huawei", an unlisted brand gives "other". A null brand throws
     * NullPointerException.
     */
    public static String toPhoneAddress(String brand){
        String address ="";
        if (brand.toLowerCase().contains("huawei")){
            address="huawei";
        }else if (brand.toLowerCase().contains("oppo")){
            address="oppo";
        }else if (brand.toLowerCase().contains("meizu")){
            address="meizu";
        }else if (brand.toLowerCase().contains("vivo")){
            address="vivo";
        }else if (brand.toLowerCase().contains("samsung")){
            address="samsung";
        }else if (brand.toLowerCase().contains("xiaomi")){
            address="xiaomi";
        }else {
            address="other";
        }
        return address;
    }
}
