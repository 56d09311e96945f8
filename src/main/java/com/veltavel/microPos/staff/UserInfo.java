/*
 * Plain user record shared by the single and list responses; most values, including price and
 * gold, are strings.
 */
package com.veltavel.microPos.staff;

/**
 * 用户信息
 */
public class UserInfo {

    public String headImge;
    public String nickname;
    public String price;
    public String userId;
    public String point;
    public long mobiel;
    public int state;
    public String time;
    public String gold;
    public String userPayTotal;

}
