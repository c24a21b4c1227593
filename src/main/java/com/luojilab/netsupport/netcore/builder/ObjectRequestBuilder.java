package com.luojilab.netsupport.netcore.builder;

public class ObjectRequestBuilder extends AbsRequestBuilder<ObjectRequestBuilder> {

    ObjectRequestBuilder(String path) {
        super(path);
    }

    @Override
    protected BaseRequest makeRequest(Class data) {
        return new ObjectRequest(data);
    }

    @Override
    public ObjectRequest build() {
        return (ObjectRequest) super.build();
    }
}
