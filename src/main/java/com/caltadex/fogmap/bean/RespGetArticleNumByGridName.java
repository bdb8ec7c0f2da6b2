/*
 * Response carrying the inherited resCode and one int articleTotal, with no other logic.
 */
package com.caltadex.fogmap.bean;

public class RespGetArticleNumByGridName extends BaseResponseParams {

    private int articleTotal;

    public int getArticleTotal() {
        return articleTotal;
    }

    public void setArticleTotal(int articleTotal) {
        this.articleTotal = articleTotal;
    }
}
