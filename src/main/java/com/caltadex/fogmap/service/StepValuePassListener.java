package com.caltadex.fogmap.service;

/**
 * 此接口用于在Activity和Service之间传递步数
 */
public interface StepValuePassListener {

    /**
     * 步数改变时UI界面的具体操作
     * @param stepValue 步数
     */
    public void stepChanged(int stepValue);

}
