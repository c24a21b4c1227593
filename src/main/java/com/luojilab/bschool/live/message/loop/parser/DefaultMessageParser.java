/*
 * Parser with no handling of its own; it only forwards each message to its next parser.
 */
package com.luojilab.bschool.live.message.loop.parser;

public class DefaultMessageParser extends MessageParser {
}
