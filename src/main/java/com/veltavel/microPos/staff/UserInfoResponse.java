/*
 * Response carrying a single UserInfo record in data.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;

public class UserInfoResponse extends BaseResponse {

    public UserInfo data;

}
