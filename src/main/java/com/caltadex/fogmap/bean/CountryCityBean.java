/*
 * Three nested holders mirror the nesting of the geocoder reply, so the nation is read as
 * getResult().getAddress_component().getNation(). Any level is null if the reply lacks it, so each
 * step needs a null check. The middle field is named exactly like the reply key address_component,
 * underscore included.
 */
package com.caltadex.fogmap.bean;

/**
 * Reply of the reverse geocoder (geocoder/v1 ?location=lat,lng): result.address_component holds
 * the nation and province of the point.
 */
public class CountryCityBean {

    /**
     * This stays null when no result object is set.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * It is static, so it can be created without an enclosing CountryCityBean.
     */
    public static class ResultBean {

        private AddressComponentBean address_component;

        public AddressComponentBean getAddress_component() {
            return address_component;
        }

        public void setAddress_component(AddressComponentBean address_component) {
            this.address_component = address_component;
        }

        public static class AddressComponentBean {

            private String nation; // 国家
            private String province; // 省份

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }
    }
}
