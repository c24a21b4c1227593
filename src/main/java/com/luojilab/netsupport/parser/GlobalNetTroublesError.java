/*
 * Declares no members, so an instance carries nothing beyond its type.
 */
package com.luojilab.netsupport.parser;

public class GlobalNetTroublesError {
}
