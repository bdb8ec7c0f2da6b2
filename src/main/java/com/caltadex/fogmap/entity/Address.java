/*
 * Serializable pair of a province's Chinese name and its pinyin, with an empty constructor and one
 * that sets both.
 */
package com.caltadex.fogmap.entity;

import java.io.Serializable;

/**
 * 去过的省份（城市）。province 是中文名，spell 是拼音，与 visited 表的两列对应。
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    private String province;
    private String spell;

    /**
     * For code that fills the fields through setters.
     */
    public Address() {
    }

    public Address(String province, String spell) {
        this.province = province;
        this.spell = spell;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
