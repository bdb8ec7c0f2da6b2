/*
 * Base for the response classes here, holding the one integer resCode that each of them inherits.
 */
package com.caltadex.fogmap.bean;

public class BaseResponseParams {
    private int resCode;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }
}
