/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.luojilab.common.help;

public class FormatImageException extends RuntimeException {

    public FormatImageException(String detailMessage) {
        super(detailMessage);
    }
}
