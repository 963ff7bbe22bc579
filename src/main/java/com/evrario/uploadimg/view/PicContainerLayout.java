/*
 * Lays out picture views in a grid of fixed-size cells, with a placeholder for adding a picture in
 * the last cell, and keeps a list of those picture views next to one uploader that sends each
 * picture. Factory.create builds the layout, its inner manager and the placeholder in a fixed
 * order. addPicViews and the remove methods change the child views and the manager's list
 * together: they start uploads for views in WAITING status and cancel views still UPLOADING before
 * removing them. Delete, preview and start clicks on picture views come back through delegates
 * built in the constructor. onMeasure works out the column count and column gap, and onLayout uses
 * them to place each child by its index.
 */
package com.evrario.uploadimg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.uploadimg.ImageUtils;
import com.evrario.uploadimg.Logger;
import com.evrario.uploadimg.PicSource;
import com.evrario.uploadimg.PicStyle;
import com.evrario.uploadimg.UploadImageView;
import com.evrario.uploadimg.UploadImageView.UploadStatus;
import com.evrario.uploadimg.Uploader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择照片容器。为了能将照片占位view和添加的照片view进行统一的管理，再包一层容器，用来管理所有的pic view和控制照片的高度和宽度。
 */
@SuppressLint("ViewConstructor")
public final class PicContainerLayout extends ViewGroup {

    /**
     * The constructor is private, so this is the only way to build an instance.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * PicContainerManager's constructor reads the upload URL and name, together with mClazz, to
     * build its Uploader. They are final and are set before the manager exists.
     */
    @NotNull
    private final String mUploadUrl;

    @NotNull
    private final String mUploadName;

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    @NotNull
    private final Context mContext;

    @NotNull
    public final Class<? extends UploadResult> getMClazz() {
        return this.mClazz;
    }

    /**
     * Counts the manager's list, not the child views, so the placeholder is never included.
     */
    public final int getPicViewCount() {
        return mPicContainerManager.getPicViews().size();
    }

    /**
     * Returns the manager's own list rather than a copy. Changes made through it do not touch the
     * child views.
     */
    @NotNull
    public final ArrayList<UploadImageView> getPicViewList() {
        return mPicContainerManager.getPicViews();
    }

    @NotNull
    private final Class<? extends UploadResult> mClazz;

    @NotNull
    public final String getMUploadName() {
        return this.mUploadName;
    }

    @NotNull
    public final String getMUploadUrl() {
        return this.mUploadUrl;
    }

    /**
     * Upper limit on picture views. The constructor sets it to 1 and Factory.create overwrites it.
     * hasRoom compares against it, and a value of 0 or less keeps the placeholder out at creation.
     */
    private int mMaxCount;

    /**
     * Gives the outer cell size for picture views and the inner size for the placeholder, both in
     * dp. Factory.create sets it before it builds the placeholder from it.
     */
    @NotNull
    private PicStyle mType;

    /**
     * One instance, detached and re-attached as the last child rather than recreated.
     */
    @NotNull
    private PlaceholderView mPlaceHolderView;

    @NotNull
    private PicContainerManager mPicContainerManager;

    /**
     * The placeholder's click handler reads this when a click happens, so it has to be set before
     * the first click.
     */
    private Function0<Unit> mDelegateOnPlaceholderClick;

    /**
     * Receives the clicked picture's data and the picture's position in the manager list.
     */
    private Function2<? super PicSource, ? super Integer, Unit> mDelegateOnPreviewCLick;

    /**
     * Set in onMeasure and read by onLayout, which divides by it, so layout relies on a measure
     * pass having run first.
     */
    private int mColumns;

    /**
     * Gap between columns in pixels; it is 0 when there is only one column.
     */
    private int mColumnHorizontalMargin;

    /**
     * Holds the whole content width inside the left and right padding. The column count and the
     * gap are derived from it.
     */
    private int mColumnWidth;

    private Function1<? super UploadImageView, Unit> mOnDeleteClick;

    private Function1<? super UploadImageView, Unit> mOnPreviewClick;

    private Function1<? super UploadImageView, Unit> onStartClick;

    /**
     * Counts views in UPLOADING status by filtering the manager list; the placeholder never
     * appears in that list.
     */
    public final int getUploadingCount() {
        Iterable picViews = mPicContainerManager.getPicViews();
        Collection listResult = new ArrayList();

        for (Object element : picViews) {
            UploadImageView it = (UploadImageView) element;
            if (it.getStatus() == UploadStatus.UPLOADING)
                listResult.add(element);
        }

        return ((List) listResult).size();
    }

    /**
     * Keeps the picture views in the order they were added and owns one Uploader shared by all of
     * them. It is an inner class because its constructor reads the layout's URL, name and result
     * class, and hasRoom reads mMaxCount.
     */
    public final class PicContainerManager {
        /**
         * Kept only to pass to the Uploader; it may be null.
         */
        @Nullable
        private HashMap<String, String> uploadParams;
        @NotNull
        private final Uploader<? extends UploadResult> uploader;
        @NotNull
        private final ArrayList<UploadImageView> picViews;

        @NotNull
        public final ArrayList<UploadImageView> getPicViews() {
            return this.picViews;
        }

        public final void cancelUploads() {
            uploader.cancelAll();
        }

        /**
         * Returns the first view whose tag equals the given tag, or null if none does.
         */
        @Nullable
        public final UploadImageView findPicViewByTag(@NotNull Object tag) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            return this.findFirstByTag(this.picViews, tag);
        }

        /**
         * Collects every matching view before taking the first one. Equality uses
         * Intrinsics.areEqual, so a view with a null tag never matches the non-null tag argument.
         */
        @Nullable
        public final UploadImageView findFirstByTag(@NotNull ArrayList<UploadImageView> picViews, @NotNull Object tag) {
            Intrinsics.checkParameterIsNotNull(picViews, "receiver$0");
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            Iterable candidates = (Iterable) picViews;
            Collection listResult = new ArrayList();

            for (Object element : candidates) {
                UploadImageView it = (UploadImageView) element;
                if (Intrinsics.areEqual(tag, it.getTag())) {
                    listResult.add(element);
                }
            }

            List list = (List) listResult;
            return !((Collection) list).isEmpty() ? (UploadImageView) list.get(0) : null;
        }

        /**
         * Updates the list only; the caller adds the child view separately.
         */
        public final void addPicView(@NotNull UploadImageView picView) {
            Intrinsics.checkParameterIsNotNull(picView, "picView");
            this.picViews.add(picView);
        }

        /**
         * Passes the view and its current data to the shared uploader. The status and result
         * setters then report back to that same view.
         */
        public final void startUpload(@NotNull UploadImageView picview) {
            Intrinsics.checkParameterIsNotNull(picview, "picview");
            uploader.upload(picview, picview.getData());
        }

        public final void cancelUpload(@NotNull UploadImageView picview) {
            Intrinsics.checkParameterIsNotNull(picview, "picview");
            uploader.cancelTask(picview);
        }

        /**
         * True while the manager holds fewer views than mMaxCount. For example, with mMaxCount 9
         * and nine views it returns false.
         */
        public final boolean hasRoom() {
            return this.picViews.size() < PicContainerLayout.this.mMaxCount;
        }

        public final void removePicView(@NotNull UploadImageView picView) {
            Intrinsics.checkParameterIsNotNull(picView, "picView");
            this.picViews.remove(picView);
        }

        public PicContainerManager(@NotNull Context context, @Nullable HashMap<String, String> uploadParams) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Logs how many parameters there are, or the text "null" when there are none.
            Logger.INSTANCE.log("PicContainerManager", String.valueOf(uploadParams != null ? uploadParams.size() : null));
            picViews = new ArrayList<>();
            this.uploadParams = uploadParams;
            // Built with the single shared status setter and result setter, which update each
            // view's progress and final status.
            Uploader uploader = new Uploader<>(PicContainerLayout.this.getMClazz(), PicContainerLayout.this.getMUploadUrl(), PicContainerLayout.this.getMUploadName(), UploadingStatusSetter.INSTANCE, UploadResultSetter.INSTANCE, this.uploadParams);
            this.uploader = uploader;
        }
    }

    /**
     * Only cancels uploads; the picture views and the placeholder stay in place.
     */
    public final void clear() {
        mPicContainerManager.cancelUploads();
    }

    /**
     * Removes the view from both the list and the children. It then re-adds the placeholder if the
     * placeholder is not already the last child; hasRoom is not consulted here.
     */
    public final void removePicView(@NotNull UploadImageView picView) {
        Intrinsics.checkParameterIsNotNull(picView, "picView");
        mPicContainerManager.removePicView(picView);
        removeView((View) picView);
        addPlaceholderIfAbsent();
    }

    /**
     * An unknown tag is ignored. A matching view that is uploading has its task cancelled before
     * the view is removed.
     */
    public final void removePicViewByTag(@NotNull Object tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        UploadImageView picView = mPicContainerManager.findPicViewByTag(tag);
        if (picView != null) {
            if (picView.getStatus() == UploadStatus.UPLOADING) {
                mPicContainerManager.cancelUpload(picView);
            }

            this.removePicView(picView);
        }
    }

    /**
     * An empty list changes nothing. The placeholder is detached first so new pictures go after
     * the existing ones; it is appended again as the last child only if the manager still has room
     * after all the additions.
     */
    public final void addPicViews(@NotNull List<UploadImageView> picviewList) {
        Intrinsics.checkParameterIsNotNull(picviewList, "picviewList");
        if (!picviewList.isEmpty()) {
            this.removeView((View) mPlaceHolderView);
            Iterator iterator = picviewList.iterator();

            while (iterator.hasNext()) {
                UploadImageView picview = (UploadImageView) iterator.next();
                this.addView((View) picview);
                picview.setDelegateOnDeleteClick(this.mOnDeleteClick);
                picview.setDelegateOnPreviewClick(this.mOnPreviewClick);
                mPicContainerManager.addPicView(picview);
                // Only views in WAITING status are started; views in any other status are added as
                // they are.
                if (picview.getStatus() == UploadStatus.WAITING) {
                    // The start delegate is attached before startUpload is called on the view. The
                    // delegate forwards to the manager, which hands the view and its data to the
                    // shared uploader.
                    picview.setDelegateOnStart(onStartClick);
                    picview.startUpload();
                }
            }

            if (mPicContainerManager.hasRoom()) {
                this.addPlaceholderIfAbsent();
            }

        }
    }

    private final void addPlaceholderIfAbsent() {
        // Only the last child is checked. On an empty layout getChildAt returns null, which fails
        // the instanceof test, so the placeholder is added.
        if (!(this.getChildAt(this.getChildCount() - 1) instanceof PlaceholderView))
            this.addView((View) mPlaceHolderView);

    }

    @SuppressLint("ClickableViewAccessibility")
    private PicContainerLayout(Context mContext, String mUploadUrl, String mUploadName, Class<? extends UploadResult> mClazz) {
        super(mContext);

        this.mContext = mContext;
        this.mUploadUrl = mUploadUrl;
        this.mUploadName = mUploadName;
        this.mClazz = mClazz;
        mMaxCount = 1;
        mOnDeleteClick = new Function1() {

            public final void handleDelete(@NotNull UploadImageView it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The upload is cancelled before the view is removed so that no task keeps running
                // for a view that is gone.
                if (it.getStatus() == UploadStatus.UPLOADING)
                    mPicContainerManager.cancelUpload(it);

                PicContainerLayout.this.removePicView(it);
            }

            @Override
            public Object invoke(Object o) {
                handleDelete((UploadImageView) o);
                return Unit.INSTANCE;
            }
        };

        mOnPreviewClick = new Function1() {

            public final void handlePreview(@NotNull UploadImageView picview) {
                Intrinsics.checkParameterIsNotNull(picview, "picview");

                // Finds the clicked view's position in the manager list. The loop keeps scanning
                // after a match, and a view missing from the list gives 0. With views A, B and C
                // and B clicked, the index is 1.
                Collection picViews = (Collection) mPicContainerManager.getPicViews();
                int position = 0;
                int index = 0;

                for (Iterator iterator = picViews.iterator(); iterator.hasNext(); position++) {
                    Object element = iterator.next();
                    UploadImageView candidate = (UploadImageView) element;
                    if (Intrinsics.areEqual(candidate, picview)) {
                        index = position;
                    }
                }

                PicSource data = picview.getData();
                mDelegateOnPreviewCLick.invoke(data, index);
            }

            @Override
            public Object invoke(Object o) {
                handlePreview((UploadImageView) o);
                return Unit.INSTANCE;
            }
        };

        onStartClick = new Function1() {
            public final void handleStart(@NotNull UploadImageView it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                mPicContainerManager.startUpload(it);
            }

            @Override
            public Object invoke(Object o) {
                handleStart((UploadImageView) o);
                return Unit.INSTANCE;
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cell sizes come from the style in dp and are converted to pixels; rows are 10dp apart.
        int itemHeight = ImageUtils.dpToPx(this.getContext(), (float) mType.getOuterHeight());
        int itemWidth = ImageUtils.dpToPx(this.getContext(), (float) mType.getOuterWidth());
        int verticalMargin = ImageUtils.dpToPx(this.getContext(), 10.0F);
        if (this.getChildCount() > 0) {
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            // 按可用宽度计算列数，剩余宽度平均分给列间距
            mColumnWidth = sizeWidth - this.getPaddingLeft() - this.getPaddingRight();
            // Example: a content width of 1000px and an item width of 300px give 3 columns and a
            // gap of (1000 - 900) / 2 = 50px. A width narrower than one item still gets 1 column
            // and a gap of 0.
            mColumns = mColumnWidth / itemWidth;
            if (mColumns == 0) {
                mColumns = 1;
            }

            mColumnHorizontalMargin = mColumns > 1 ? (mColumnWidth - itemWidth * mColumns) / (mColumns - 1) : 0;
            // Every child is offered an exact cell-sized spec, and measureChild below narrows it
            // for each child type.
            this.measureChildren(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // -2 is WRAP_CONTENT. The height is the row count times the item height, plus 10dp
            // between rows, plus the vertical padding. With 4 children and 3 columns, rows = (4 +
            // 2) / 3 = 2. Any other height setting, and an empty layout, fall back to ViewGroup's
            // default measuring.
            if (this.getLayoutParams().height == -2 && this.getChildCount() > 0) {
                int calculatedHeight = this.getPaddingTop() + this.getPaddingBottom();
                int totalRow = (this.getChildCount() + mColumns - 1) / mColumns;
                calculatedHeight += verticalMargin * (totalRow - 1) + itemHeight * totalRow;
                this.setMeasuredDimension(sizeWidth, calculatedHeight);
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pHeight = ImageUtils.dpToPx(this.getContext(), (float) mType.getOuterHeight());
        int pWidth = ImageUtils.dpToPx(this.getContext(), (float) mType.getOuterWidth());
        int pVerticalMargin = ImageUtils.dpToPx(this.getContext(), 10.0F);
        if (this.getChildCount() > 0) {
            int childCount = this.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View childView = this.getChildAt(index);
                // The row is index / mColumns and the column is index % mColumns; with 3 columns,
                // index 4 lands in row 1, column 1. Each child is sized by its own measured size,
                // so a smaller placeholder sits at the top-left of its cell.
                int cTop = this.getPaddingTop() + index / mColumns * (pHeight + pVerticalMargin);
                int cLeft = this.getPaddingLeft() + index % mColumns * (mColumnHorizontalMargin + pWidth);
                // ScaledPicStyle下占位view需要额外下移
                if (mType instanceof PicStyle.ScaledPicStyle && childView instanceof PlaceholderView) {
                    Context context = getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    cTop += ImageUtils.dpToPx(context, (float) PicStyle.ScaledPicStyle.Companion.getBaseSize());
                }

                Intrinsics.checkExpressionValueIsNotNull(childView, "childView");
                childView.layout(cLeft, cTop, cLeft + childView.getMeasuredWidth(), cTop + childView.getMeasuredHeight());
            }
        }

    }

    @Override
    protected void measureChild(@NotNull View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        Intrinsics.checkParameterIsNotNull(child, "child");
        // Picture views get the style's outer size and the placeholder gets its inner size. The
        // parent spec is EXACTLY the outer cell and the child size is a fixed pixel value, so
        // getChildMeasureSpec gives EXACTLY that pixel size. Other child types are not measured
        // here.
        if (child instanceof UploadImageView) {
            child.measure(ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, ImageUtils.dpToPx(getContext(), (float) mType.getOuterWidth())), ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, ImageUtils.dpToPx(getContext(), (float) mType.getOuterHeight())));
        } else if (child instanceof PlaceholderView) {
            PicStyle style = mType;
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            int widthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, ImageUtils.dpToPx(context, (float) style.getInnerWidth()));
            style = mType;
            context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            child.measure(widthSpec, ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, ImageUtils.dpToPx(context, (float) style.getInnerHeight())));
        }

    }

    public static final class Factory {
        @NotNull
        public final PicContainerLayout create(@NotNull Context context, @NotNull final PicStyle type, @NotNull Function0<Unit> delegateOnPlaceholderClick, @NotNull Function2<? super PicSource, ? super Integer, Unit> delegateOnPreviewClick, int maxCount, @NotNull String uploadurl, @NotNull String uploadname, @NotNull Class<? extends UploadResult> clazz, @Nullable HashMap<String, String> uploadParams) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(delegateOnPlaceholderClick, "delegateOnPlaceholderClick");
            Intrinsics.checkParameterIsNotNull(delegateOnPreviewClick, "delegateOnPreviewClick");
            Intrinsics.checkParameterIsNotNull(uploadurl, "uploadurl");
            Intrinsics.checkParameterIsNotNull(uploadname, "uploadname");
            Intrinsics.checkParameterIsNotNull(clazz, "clazz");
            final PicContainerLayout layout = new PicContainerLayout(context, uploadurl, uploadname, clazz);
            layout.mType = type;
            layout.mPicContainerManager = layout.new PicContainerManager(context, uploadParams);
            layout.mDelegateOnPlaceholderClick = delegateOnPlaceholderClick;
            // The click handler calls the delegate with no arguments. The null contentView selects
            // the default icon and background.
            layout.mPlaceHolderView = PlaceholderView.FACTORY.create(layout.getMContext(), layout.mType, new Function1() {
                public final void handleClick(@NotNull PlaceholderView it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    layout.mDelegateOnPlaceholderClick.invoke();
                }

                @Override
                public Object invoke(Object o) {
                    handleClick((PlaceholderView) o);
                    return Unit.INSTANCE;
                }
            }, null);
            layout.mDelegateOnPreviewCLick = delegateOnPreviewClick;
            layout.mMaxCount = maxCount;
            if (maxCount > 0) {
                layout.addPlaceholderIfAbsent();
            }

            return layout;
        }

        private Factory() {
        }
    }
}
