package com.mivorio.dev648834.app796582;

/**
 * Only a namespace for the Placement enum; never instantiated.
 */
public final class AdConfig {

    /** Where a banner is placed. */
    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
