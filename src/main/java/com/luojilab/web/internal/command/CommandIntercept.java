package com.luojilab.web.internal.command;

/**
 * Consulted by the parsers before a command runs; a command it does not verify is left unhandled.
 */
public interface CommandIntercept {
    boolean verify(String name);
}
