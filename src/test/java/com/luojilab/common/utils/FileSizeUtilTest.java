package com.luojilab.common.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSizeUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void folderSizeCountsEveryFileInTheTree() throws IOException {
        File root = tmp.newFolder("cache");
        write(new File(root, "a.png"), 1024);
        write(new File(root, "sub/deeper/b.png"), 512);

        assertEquals(1536.0, FileSizeUtil.getFileOrFilesSize(root.getAbsolutePath(), FileSizeUtil.SIZETYPE_B), 0);
        assertEquals(1.5, FileSizeUtil.getFileOrFilesSize(root.getAbsolutePath(), FileSizeUtil.SIZETYPE_KB), 0);
        assertEquals("1.50KB", FileSizeUtil.getAutoFileOrFilesSize(root.getAbsolutePath()));
    }

    @Test
    public void autoFormatPicksTheLargestUnitAtLeastOne() throws IOException {
        File small = tmp.newFile("small");
        write(small, 100);
        File big = tmp.newFile("big");
        write(big, 3 * 1024 * 1024 / 2);

        assertEquals("100.00B", FileSizeUtil.getAutoFileOrFilesSize(small.getAbsolutePath()));
        assertEquals("1.50MB", FileSizeUtil.getAutoFileOrFilesSize(big.getAbsolutePath()));
        assertEquals(1.5, FileSizeUtil.getFileOrFilesSize(big, FileSizeUtil.SIZETYPE_MB), 0);
    }

    @Test
    public void missingPathCountsAsEmpty() {
        String missing = new File(tmp.getRoot(), "nothing-here").getAbsolutePath();
        assertEquals(0.0, FileSizeUtil.getFileOrFilesSize(missing, FileSizeUtil.SIZETYPE_MB), 0);
        assertEquals("0B", FileSizeUtil.getAutoFileOrFilesSize(missing));
        assertEquals("0B", FileSizeUtil.getAutoFileOrFilesSize(null));
    }
}
