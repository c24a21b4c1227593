/*
 * Builds array-type requests by extending the shared builder with an id key, which defaults to
 * "id". After the common build it adds a result cache id made from the API path and both parameter
 * maps. The same path called with different parameters can therefore get distinct cache ids.
 */
package com.luojilab.netsupport.netcore.builder;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.utils.NetCoreUtil;

public class ArrayRequestBuilder extends AbsRequestBuilder<ArrayRequestBuilder> {
    /**
     * This field has no initializer. An initializer here would run after the super constructor and
     * overwrite the "id" default set in initDefaultValues.
     */
    private String mIdKey;

    ArrayRequestBuilder(String path) {
        super(path);
    }

    @Override
    protected void initDefaultValues() {
        super.initDefaultValues();
        this.mIdKey = "id";
    }

    public ArrayRequestBuilder idKey(String idKey) {
        Preconditions.checkNotNull(idKey);
        this.mIdKey = idKey;
        return this;
    }

    @Override
    protected BaseRequest makeRequest(Class data) {
        return new ArrayRequest(data);
    }

    @Override
    public Request build() {
        // The cast holds because makeRequest always returns an ArrayRequest.
        ArrayRequest request = (ArrayRequest) super.build();
        request.setExtraResultCacheId(NetCoreUtil.makeExtraResultCacheId(this.mApiPath, this.mBodyParameters, this.mQueryParameters));
        request.setIdKey(this.mIdKey);
        return request;
    }
}
