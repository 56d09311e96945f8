package com.veltavel.microPos.model.task;

/**
 * 活动 奖励 信息
 */
public class NameInfo {

    /**
     * Single-field holder. name stays null until assigned.
     */
    public String name;
}
