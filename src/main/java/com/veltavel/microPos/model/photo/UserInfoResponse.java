/*
 * Groups store, user and customer identifiers, a return URL, an int team id and a list of NameCode
 * pairs under one inner data object.
 */
package com.veltavel.microPos.model.photo;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe 用户信息
 */
public class UserInfoResponse extends BaseResponse{

    public UserInfoData data;

    public class UserInfoData{
        public String storeId;
        public String storeName;
        public String userId;
        public String customerId;
        public String userName;
        public String returnMainUrl;
        public int teamId;

        public List<NameCode> funcList;
    }
}
