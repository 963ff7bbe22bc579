/*
 * Frame and content sizes for a picture cell, given as an outer box and an inner image size. The
 * private constructor leaves only the two nested styles. The fixed style's frame equals its
 * content, while the scaled style adds a shared margin to the content to get its frame.
 */
package com.evrario.uploadimg;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 图片的外框与内容尺寸
 */
public abstract class PicStyle  implements Serializable {

    public abstract int getOuterWidth();
    public abstract int getOuterHeight();
    public abstract int getInnerWidth();
    public abstract int getInnerHeight();

    private PicStyle() {}

    public static final class FixedPicStyle extends PicStyle {
        private final int width;
        private final int height;

        public int getOuterWidth() { return width; }

        public int getOuterHeight() { return height; }

        public int getInnerWidth() { return width; }

        public int getInnerHeight() { return height; }

        public FixedPicStyle(int width, int height) {
            super();
            this.width = width;
            this.height = height;
        }

        public /* synthetic */ FixedPicStyle(int width, int height, int mask, DefaultConstructorMarker marker) {
            // Mask bit 1 defaults the width and bit 2 the height, each to 70; the no-argument
            // constructor passes 3, giving a 70 by 70 style.
            this((mask & 1) != 0 ? 70 : width, (mask & 2) != 0 ? 70 : height);
        }


        public FixedPicStyle() {
            this(0, 0, 3, (DefaultConstructorMarker)null);
        }
    }
    public static final class ScaledPicStyle extends PicStyle {
        public static final Companion Companion = new Companion();
        /**
         * Added to both inner sizes to get the outer ones; shared by every instance and read
         * through Companion.getBaseSize.
         */
        private static int baseSize = 4;
        private final int width;
        private final int height;

        /**
         * For example, the default 56 by 56 style reports an outer size of 60 by 60.
         */
        public int getOuterWidth() { return width + baseSize; }

        public int getOuterHeight() { return height + baseSize; }

        public int getInnerWidth() { return width; }

        public int getInnerHeight() { return height; }

        public ScaledPicStyle(int width, int height) {
            super();
            this.width = width;
            this.height = height;
        }

        public ScaledPicStyle() {
            this(0, 0, 3, (DefaultConstructorMarker)null);
        }

        public /* synthetic */ ScaledPicStyle(int width, int height, int mask, DefaultConstructorMarker marker) {
            // Same mask scheme as FixedPicStyle, with 56 as the default for each side.
            this((mask & 1) != 0 ? 56 : width, (mask & 2) != 0 ? 56 : height);
        }

        public static final  class Companion {
            private Companion() {}

            public final int getBaseSize() {
                return baseSize;
            }

        }
    }

    public String toString() {
        // The order is outer width, inner width, outer height, inner height; a default
        // ScaledPicStyle prints "60,56,60, 56".
        return getOuterWidth() + "," + getInnerWidth() + ","+ getOuterHeight() + ", "  + getInnerHeight();
    }

}
