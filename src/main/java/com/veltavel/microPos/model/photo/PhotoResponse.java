/*
 * Adds a single photo URL string to the BaseResponse fields.
 */
package com.veltavel.microPos.model.photo;

import com.veltavel.microPos.model.BaseResponse;

public class PhotoResponse extends BaseResponse{

    public String photoUrl;
}
