/*
 * Describes one selectable font. It is either a downloadable file with byte size, checksum, URL
 * and location, or one of two special kinds built by factories: the system font, which has no file
 * and always counts as present, and the KT font, whose file is resolved through KTFontService.
 * isFontFileExists and getFontFile test the system flag first and the KT flag second.
 */
package com.luojilab.bschool.webview.cache.font;

import com.luojilab.bschool.webview.cache.font.entity.FontType;

import java.io.File;
import java.text.DecimalFormat;

public class Font {

    /**
     * Shared one-decimal format, for example "22.8M" for 23869636 bytes.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    public final long totalSizeByte;
    public final String totalSize;
    public final String url;
    public final FontType name;
    public final String md5;
    public final String fileName;
    public final String dirPath;
    private final File fontFile;
    public boolean isSystemFont;
    public boolean isKTFont;

    public Font(FontType name, long totalSizeByte, String md5, String url, String
            fileName, String dirPath) {
        this.totalSizeByte = totalSizeByte;
        // The divisions are on doubles before formatting, so 6669568 bytes is shown as "6.4M".
        this.totalSize = decimalFormat.format(totalSizeByte / 1024.0 / 1024) + "M";
        this.url = url;
        this.name = name;
        this.md5 = md5;
        this.isSystemFont = false;
        this.fileName = fileName;
        this.dirPath = dirPath;
        this.fontFile = new File(dirPath, fileName);
    }

    public static Font createSystemFont() {
        return new Font();
    }


    /**
     * Turns off the system flag so lookups take the KTFontService path, but name stays
     * FontType.System from the private constructor.
     */
    public static Font createKTFont() {
        Font font = new Font();
        font.isSystemFont = false;
        font.isKTFont = true;
        return font;
    }

    /**
     * All file fields are null here, so the two flags must be checked before fontFile is used;
     * totalSize comes out as "0.0M".
     */
    private Font() {
        name = FontType.System;
        isSystemFont = true;
        totalSizeByte = 0;
        totalSize = decimalFormat.format(totalSizeByte / 1024 / 1024) + "M";
        url = null;
        md5 = null;
        fileName = null;
        dirPath = null;
        fontFile = null;
    }


    public boolean isFontFileExists() {
        // 系统字体永远存在
        if (isSystemFont) {
            return true;
        } else {
            if (isKTFont) {
                return KTFontService.getInstance().getKtFont() != null;
            } else {
                // isFile already implies existence, so the exists call adds no further condition.
                return fontFile.isFile() && fontFile.exists();
            }
        }
    }

    public File getFontFile() {

        if (isSystemFont) {
            return null;
        }

        if (isKTFont) {

            return KTFontService.getInstance().getKtFont();

        } else {
            return fontFile;
        }

    }
}
