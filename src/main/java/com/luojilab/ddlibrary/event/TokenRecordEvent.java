/*
 * Empty event class that carries no data beyond its type.
 */
package com.luojilab.ddlibrary.event;

public class TokenRecordEvent {

}
