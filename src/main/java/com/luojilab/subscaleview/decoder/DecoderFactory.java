package com.luojilab.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates instances of a decoder class.
 *
 * @param <T> {@link ImageDecoder} or {@link ImageRegionDecoder}.
 */
public interface DecoderFactory<T> {
    /**
     * Create an instance of the decoder class.
     * @return a new instance of the decoder.
     */
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
