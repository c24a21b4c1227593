/*
 * Creates a MessageSchemaAdapter for one raw message string.
 */
package com.luojilab.inapp.push.message;

public interface MessageSchemaAdapterFactory {

  MessageSchemaAdapter create(String msg);

}
