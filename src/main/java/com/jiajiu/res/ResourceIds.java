package com.jiajiu.res;

/**
 * Resource ids that code outside the app package reads by name; each entry hands on the id that
 * aapt generates in com.jiajiu.res.R.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /**
     * Mirrors R.styleable, so R's attribute indexes apply to this same array.
     */
    public static final class Styleable {

        private Styleable() {
        }

        /** The AvatarPendantView attributes, in declaration order. */
        public static final int[] AvatarPendantView = R.styleable.AvatarPendantView;
    }
}
