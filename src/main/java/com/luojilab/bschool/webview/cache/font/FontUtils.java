/*
 * Lazily created singleton registry that maps each FontType to its Font description and answers
 * existence and file lookups by type. Types with no entry give false and null.
 */
package com.luojilab.bschool.webview.cache.font;

import com.luojilab.bschool.webview.cache.font.entity.FontType;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体管理工具
 *
 */
public class FontUtils {

    private Map<FontType, Font> fontMap = new HashMap<>();
    private File fontDir = new File(SYB_Config.FONT_PATH);


    /**
     * Registers four entries: the system font, two downloadable fonts stored under
     * SYB_Config.FONT_PATH, and Ddjk as the KT font.
     */
    private FontUtils() {
        fontMap.put(FontType.System, Font.createSystemFont());

        fontMap.put(FontType.Hyqh, new Font(FontType.Hyqh, 6669568L,
                "0a83e0d0031970d2e3a9ae386a074231",
                "https://fonts.example/ttf/201706/23/201706231426424526936820.ttf",
                "hyqh.ttf", fontDir.getAbsolutePath()));

        fontMap.put(FontType.Syst, new Font(FontType.Syst, 23869636L,
                "b13fd38fe1bbf8637744c0a7b1656d8f",
                "https://fonts.example/ttf/201803/20/201803201541513592272065.ttf",
                "syst.ttf", fontDir.getAbsolutePath()));


        fontMap.put(FontType.Ddjk, Font.createKTFont()
        );
    }


    public boolean isFontFileExist(FontType fontType) {
        Font font = fontMap.get(fontType);
        return font != null && font.isFontFileExists();
    }

    public File getFontFile(FontType fontType) {
        Font font = fontMap.get(fontType);
        if (font != null) {
            return font.getFontFile();
        }
        return null;
    }

    public static FontUtils getInstance() {
        return FontUtilsHolder.INSTANCE;
    }


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    private static class FontUtilsHolder {
        private static final FontUtils INSTANCE = new FontUtils();
    }


}
