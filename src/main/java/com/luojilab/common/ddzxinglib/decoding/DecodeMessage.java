package com.luojilab.common.ddzxinglib.decoding;

/**
 * The "what" codes of the messages between the camera, the decode thread and the handler of the
 * scanning screen.
 */
public final class DecodeMessage {
    public static final int AUTO_FOCUS = 0x5101;
    public static final int DECODE = 0x5102;
    public static final int DECODE_SUCCEEDED = 0x5103;
    public static final int DECODE_FAILED = 0x5104;
    public static final int RESTART_PREVIEW = 0x5105;
    public static final int QUIT = 0x5106;

    /** Key of the greyscale picture of the decoded area in a DECODE_SUCCEEDED message's data. */
    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private DecodeMessage() {
    }
}
