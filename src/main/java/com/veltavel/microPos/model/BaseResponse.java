/*
 * Holds the code and msg fields that the reply classes here inherit.
 */
package com.veltavel.microPos.model;

/**
 * 接口返回的公共部分：code为0表示成功，msg为提示信息
 */
public class BaseResponse {
    public long code;
    public String msg;
}
