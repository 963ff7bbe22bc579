/*
 * Renders one grid thumbnail with a selection toggle and dims it to show a selection limit. bind
 * stores the position and model, loads the file with rounded corners, restores the selector from
 * the model's chosen flag and then applies the AlbumMode through setImgEnable. Tapping the
 * selector flips it, writes the result into the model and reports it through selectChangeListener,
 * unless the view is disabled and unchecked, in which case a toast that includes max is shown
 * instead. Tapping the image reports the model and position through clickListener.
 */
package com.evrario.uploadimg.album;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.uploadimg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AlbumThumbnailView extends ConstraintLayout {

    /**
     * Adapter position from the last bind, passed to clickListener unchanged.
     */
    private int position;
    private HashMap viewCache;
    /**
     * Whether unchecked thumbnails may be selected; true after construction until bind applies a
     * mode.
     */
    private boolean imgEnabled;
    private ArrayList<AlbumImageThumbnailModel> chosenList;

    /**
     * Appears only in the toast text shown when a selection is refused.
     */
    private int max;

    private Function2<? super AlbumImageThumbnailModel, ? super Integer, Unit> clickListener;

    private AlbumImageThumbnailModel albumImageModel;

    private Function2<? super Boolean, ? super AlbumImageThumbnailModel, Unit> selectChangeListener;

    public AlbumThumbnailView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        inflate(context, R.layout.album_thumnbnail_pic, (ViewGroup) this);
        ((ImageView) this.findCachedView(R.id.selectorIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked thumbnail can always be unchecked, even while disabled; only selecting
                // a new one is refused.
                if (!AlbumThumbnailView.isImgEnabled(AlbumThumbnailView.this) && !AlbumThumbnailView.this.isChecked()) {
                    ToastUtils.show(ToastUtils.INSTANCE, (DialogConfig) new DefaultDialogConfig(),
                            "\u6700\u591a\u9009\u62e9" + AlbumThumbnailView.this.getMax() + "\u5f20\u7167\u7247", 0, 4, null);
                } else {
                    ImageView selector = (ImageView) AlbumThumbnailView.this.findCachedView(R.id.selectorIv);
                    // The selector view's selected state is the checked state that isChecked reads
                    // back.
                    selector.setSelected(!selector.isSelected());
                    AlbumImageThumbnailModel model = AlbumThumbnailView.getAlbumImageModel(AlbumThumbnailView.this);
                    // The model is updated before the listener runs, so the listener receives a
                    // model whose chosen flag matches the first argument.
                    model.setChosen(AlbumThumbnailView.this.isChecked());
                    Function2<Boolean, AlbumImageThumbnailModel, Unit> listener = AlbumThumbnailView.this.getSelectChangeListener();
                    if (listener != null) {
                        // Both click handlers read albumImageModel, so bind must have run before
                        // the view can be tapped.
                        listener.invoke(AlbumThumbnailView.this.isChecked(), AlbumThumbnailView.getAlbumImageModel(AlbumThumbnailView.this));
                    }
                }
            }
        });
        ((ImageView) this.findCachedView(R.id.thumbnailIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Function2<AlbumImageThumbnailModel, Integer, Unit> listener = AlbumThumbnailView.this.getClickListener();
                if (listener != null) {
                    listener.invoke(AlbumThumbnailView.getAlbumImageModel(AlbumThumbnailView.this), AlbumThumbnailView.getPosition(AlbumThumbnailView.this));
                }
            }
        });
        this.imgEnabled = true;
    }

    // Falls back to default values for the arguments flagged in mask.
    public AlbumThumbnailView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 drops the attribute set and bit 4 zeroes defStyle; for example, mask 6 yields
        // (context, null, 0).
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public static final boolean isImgEnabled(AlbumThumbnailView view) {
        return view.imgEnabled;
    }

    public static final AlbumImageThumbnailModel getAlbumImageModel(AlbumThumbnailView view) {
        return view.albumImageModel;
    }

    public static final int getPosition(AlbumThumbnailView view) {
        return view.position;
    }

    /**
     * Checked thumbnails stay fully opaque even when disabled. For example, under AllDisable a
     * chosen image gets alpha 1.0 and an unchosen one gets 0.5.
     */
    private final void setImgEnable(boolean enabled) {
        this.imgEnabled = enabled;
        ImageView thumbnail;
        float alpha;
        if (enabled || this.isChecked()) {
            thumbnail = (ImageView) this.findCachedView(R.id.thumbnailIv);
            alpha = 1.0F;
            thumbnail.setAlpha(alpha);
            this.invalidate();
        } else {
            thumbnail = (ImageView) this.findCachedView(R.id.thumbnailIv);
            alpha = 0.5F;
            thumbnail.setAlpha(alpha);
            this.invalidate();
        }

    }

    public final void bind(Fragment fragment, int position, AlbumImageThumbnailModel albumImageModel, ArrayList<AlbumImageThumbnailModel> chosenList, AlbumMode albumMode) {
        boolean enabled;
        this.position = position;
        this.albumImageModel = albumImageModel;
        // Glide.with(fragment) ties the load to that fragment's lifecycle rather than to this
        // view.
        RequestBuilder builder = Glide.with(fragment).asBitmap();
        String path = albumImageModel.getPath();
        // Loads from the file path with a 15 px corner radius, replacing any image a recycled view
        // still shows.
        builder.load(new File(path)).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into((ImageView) this.findCachedView(R.id.thumbnailIv));
        this.chosenList = chosenList;
        ImageView selector = (ImageView) this.findCachedView(R.id.selectorIv);
        // This must come before setImgEnable, which reads the checked state from this selector to
        // pick the alpha.
        selector.setSelected(albumImageModel.isChosen());
        switch(albumMode) {
            case AllEnable:
            enabled = true;
            break;
            case AllDisable:
            enabled = false;
            break;
            default:
                // Unreachable for the two current constants; a new AlbumMode value would land here
                // until a case is added.
                throw new NoWhenBranchMatchedException();
        }

        this.setImgEnable(enabled);
    }

    /**
     * Never cleared, which holds because the layout is inflated once in the constructor and reused
     * across binds.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * Reads the selector view rather than the model, so it reflects taps made since the last bind.
     */
    public final boolean isChecked() {
        ImageView selector = (ImageView) this.findCachedView(R.id.selectorIv);
        return selector.isSelected();
    }

    public final Function2<AlbumImageThumbnailModel, Integer, Unit> getClickListener() {
        return (Function2<AlbumImageThumbnailModel, Integer, Unit>) this.clickListener;
    }

    public final int getMax() {
        return this.max;
    }

    public final Function2<Boolean, AlbumImageThumbnailModel, Unit> getSelectChangeListener() {
        return (Function2<Boolean, AlbumImageThumbnailModel, Unit>) this.selectChangeListener;
    }

    public final void setClickListener(Function2<? super AlbumImageThumbnailModel, ? super Integer, Unit> listener) {
        this.clickListener = listener;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setSelectChangeListener(Function2<? super Boolean, ? super AlbumImageThumbnailModel, Unit> listener) {
        this.selectChangeListener = listener;
    }
}
