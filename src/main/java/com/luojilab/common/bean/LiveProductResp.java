/*
 * Wraps a list of live product entries, each pairing two strings and an is_hot flag with a
 * LiveBaseInfoBean.ProductDTO. Every member has a getter only, so fields can only be set by
 * reflection; an unset list is null.
 */
package com.luojilab.common.bean;

import java.util.List;

public class LiveProductResp {


    private List<LiveProductBean> list;

    public List<LiveProductBean> getList() {
        return list;
    }

    public static class LiveProductBean {

        private String live_id;
        private LiveBaseInfoBean.ProductDTO product;
        private String pk;
        private boolean is_hot;

        public String getLive_id() {
            return live_id;
        }

        public String getPk() {
            return pk;
        }

        public boolean isIs_hot() {
            return is_hot;
        }

        public LiveBaseInfoBean.ProductDTO getProduct() {
            return product;
        }
    }


}
