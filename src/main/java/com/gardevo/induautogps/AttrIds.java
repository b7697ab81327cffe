package com.gardevo.induautogps;

/**
 * Attribute sets read with obtainStyledAttributes; an index into an array is the position of
 * its attribute.
 */
public final class AttrIds {
    /** Index 0: the integer "angle" of ResizableImageView. */
    public static final int[] resizableImageView = {R.attr.angle};

    private AttrIds() {
    }
}
