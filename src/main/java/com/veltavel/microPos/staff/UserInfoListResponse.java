/*
 * Response carrying a list of UserInfo records in data.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

public class UserInfoListResponse extends BaseResponse {

    public List<UserInfo> data;

}
