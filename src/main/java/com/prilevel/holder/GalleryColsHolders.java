package com.prilevel.holder;

import android.view.View;

import com.bratatia.beautyshop.page.holder.blocks.GalleryColsBaseReferHolder;

/**
 * The grid holders that @ColumnCount(10) on GalleryColsBaseReferHolder stands for: one class per
 * column count, 1 to 10, each registered in H under its own id.
 */
public final class GalleryColsHolders {
    private GalleryColsHolders() {
    }

    public static class GalleryColsOf1Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf1Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 1;
        }
    }

    public static class GalleryColsOf2Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf2Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 2;
        }
    }

    public static class GalleryColsOf3Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf3Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 3;
        }
    }

    public static class GalleryColsOf4Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf4Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 4;
        }
    }

    public static class GalleryColsOf5Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf5Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 5;
        }
    }

    public static class GalleryColsOf6Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf6Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 6;
        }
    }

    public static class GalleryColsOf7Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf7Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 7;
        }
    }

    public static class GalleryColsOf8Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf8Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 8;
        }
    }

    public static class GalleryColsOf9Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf9Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 9;
        }
    }

    public static class GalleryColsOf10Holder extends GalleryColsBaseReferHolder {
        public GalleryColsOf10Holder(View view) {
            super(view);
        }

        @Override
        protected int getColsCount() {
            return 10;
        }
    }
}
