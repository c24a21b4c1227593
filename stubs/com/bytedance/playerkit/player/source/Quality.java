// Stand-in for the Volcengine player kit's quality, which can't be had here: a resolution and its label.
package com.bytedance.playerkit.player.source;

import java.util.Objects;

public class Quality {
    private final int qualityRes;
    private final String qualityDesc;

    public Quality(int qualityRes, String qualityDesc) {
        this.qualityRes = qualityRes;
        this.qualityDesc = qualityDesc;
    }

    public int getQualityRes() {
        return qualityRes;
    }

    public String getQualityDesc() {
        return qualityDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Quality)) return false;
        Quality q = (Quality) o;
        return qualityRes == q.qualityRes && Objects.equals(qualityDesc, q.qualityDesc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualityRes, qualityDesc);
    }
}
