/*
 * Holds a list of OssUploadEntity upload tokens in its tokens field.
 */
package com.luojilab.common.help;

import java.util.List;

public class OssUploadNewEntity {

    private List<OssUploadEntity> tokens;

    public List<OssUploadEntity> getTokens() {
        return tokens;
    }

    public void setTokens(List<OssUploadEntity> tokens) {
        this.tokens = tokens;
    }
}
