package com.mivorio.dev648834.app796582;

/**
 * The largest bitmap the renderer draws; MaxTextureSizeLinearLayout sets it from a hardware canvas.
 */
public final class TextureLimits {
    /** 2048 is the smallest limit hardware renderers report. */
    static int maxWidth = 2048;
    /**
     * Both stay at 2048 until they are replaced from a hardware canvas.
     */
    static int maxHeight = 2048;

    private TextureLimits() {
    }
}
