/*
 * Nests five string fields in a non-static inner class, so every StoreLogoData instance needs an
 * enclosing StoreLogoResponse.
 */
package com.veltavel.microPos.model.photo;

import com.veltavel.microPos.model.BaseResponse;

public class StoreLogoResponse extends BaseResponse{
    public StoreLogoData data;
    public class StoreLogoData{
        public String storeLogo;
        public String employeeLogo;
        public String storeUrl;
        public String customerH5PicUrl;
        public String gold;
    }
}
