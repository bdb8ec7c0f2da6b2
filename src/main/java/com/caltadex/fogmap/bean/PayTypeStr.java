/*
 * Data holder for one payment option: a display price string and a numeric price, selection and
 * recommendation flags, a product id, an int pic and the shengqian and zengsong texts. There is no
 * logic beyond the getters and setters.
 */
package com.caltadex.fogmap.bean;

public class PayTypeStr {

    private  String priceStr;

    private boolean isSelect;

    private  double price;
    private String shengqian;
    private boolean isTuijian;

    //充值的产品id
    private  int productId;
    private String zengsong;
    //图片的id
    private int pic;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getZengsong() {
        return zengsong;
    }

    public void setZengsong(String zengsong) {
        this.zengsong = zengsong;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Boolean properties follow the isX/setX pattern, so this pair is isTuijian and setTuijian,
     * and the selection pair is isSelect and setSelect.
     */
    public boolean isTuijian() {
        return isTuijian;
    }

    public void setTuijian(boolean tuijian) {
        isTuijian = tuijian;
    }

    /**
     * Null is returned as an empty string so callers can show the text without a null check; the
     * field itself still holds null.
     */
    public String getShengqian() {
        return shengqian==null?"":shengqian;
    }

    public void setShengqian(String shengqian) {
        this.shengqian = shengqian;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
