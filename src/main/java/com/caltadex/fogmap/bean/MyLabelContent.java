/*
 * A label passed between screens through Java serialization, so every field travels with it.
 */
package com.caltadex.fogmap.bean;

import java.io.Serializable;

/**
 * 一个印象标签。Serializable，因为选中的标签作为 "label" 在页面间传递。
 * id 是标签id，labelId 是用户标签里对应的标签id，oneLabel 是用户页头部显示的标签文字，
 * select 只在本地记录是否选中。
 */
public class MyLabelContent implements Serializable {
    /**
     * A fixed serialVersionUID means adding or removing fields does not by itself make an older
     * serialized label fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * There is a getter but no setter here, so code cannot set this value directly.
     */
    private String labelId;
    private String labelContent;
    private String oneLabel;
    /**
     * This is local state only. It defaults to false and is not transient, so a label passed to
     * another screen keeps its selection.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    public String getOneLabel() {
        return oneLabel;
    }

    public void setOneLabel(String oneLabel) {
        this.oneLabel = oneLabel;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
