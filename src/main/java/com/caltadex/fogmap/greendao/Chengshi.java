/*
 * Plain bean for one CHENGSHI row: a nullable Long id, a city name and a Uid. A null id marks an
 * unsaved entity, which ChengshiDao fills in after insert; reading rows uses the three-argument
 * constructor.
 */
package com.caltadex.fogmap.greendao;

public class Chengshi {
    /**
     * 码表id
     */
    private Long id;
    /**
     * 城市名
     */
    private String CityName;
    /**
     * 标志
     */
    private String Uid;

    public Chengshi(Long id, String CityName, String Uid) {
        this.id = id;
        this.CityName = CityName;
        this.Uid = Uid;
    }

    public Chengshi() {
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
