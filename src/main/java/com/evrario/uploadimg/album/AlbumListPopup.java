/*
 * Full-screen popup that lists albums and reports which one the user picked when it closes.
 * showAlbums clears the previous selection, then adds one row per non-empty album, each with its
 * first image as cover, its name and its image count. Tapping a row stores that album and its
 * images and dismisses the popup. The dismiss listener always calls onSelectListener with the
 * stored pair, which is still null when the popup is closed by tapping the background. Set the
 * listener and call showAlbums before showing the popup.
 */
package com.evrario.uploadimg.album;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evrario.uploadimg.ImageUtils;
import com.evrario.uploadimg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumListPopup extends PopupWindow {

    private final Context context;
    /**
     * Together with selectedImages, this holds the row choice from a click until the dismiss
     * listener reads it; both are reset to null at the start of every showAlbums.
     */
    private AlbumType selectedAlbum;
    private ArrayList<AlbumImageThumbnailModel> selectedImages;
    private Function2<? super AlbumType, ? super ArrayList<AlbumImageThumbnailModel>, Unit> onSelectListener;

    public final Function2<AlbumType, ArrayList<AlbumImageThumbnailModel>, Unit> getOnSelectListener() {
        return (Function2<AlbumType, ArrayList<AlbumImageThumbnailModel>, Unit>) (Function2) this.onSelectListener;
    }

    public final void setOnSelectListener(Function2<? super AlbumType, ? super ArrayList<AlbumImageThumbnailModel>, Unit> listener) {
        this.onSelectListener = listener;
    }

    private View contentView;

    private LinearLayout albumItemContainer;

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later the height is recomputed before showing, for example a 1920 px
        // screen with the anchor's bottom at 300 px gives 1620 px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleRect = new Rect();
            anchor.getGlobalVisibleRect(visibleRect);
            Resources resources = anchor.getResources();
            // Fill the space below the anchor down to the bottom of the screen
            this.setHeight(resources.getDisplayMetrics().heightPixels - visibleRect.bottom);
        }

        super.showAsDropDown(anchor);
    }

    public final void showAlbums(HashMap<AlbumType, ArrayList<AlbumImageThumbnailModel>> pictureMap) {
        // Resetting first means a later dismiss without a row tap reports (null, null) rather than
        // an earlier album.
        this.selectedAlbum = null;
        this.selectedImages = null;
        LinearLayout container = this.albumItemContainer;
        if (container != null) {
            container.removeAllViews();
        }

        // A null map leaves the list empty, so the popup shows no rows.
        if (pictureMap == null) {
            return;
        }

        // HashMap iteration order is unspecified, so the row order is not fixed.
        for (final Map.Entry entry : pictureMap.entrySet()) {
            View itemView = View.inflate(this.context, R.layout.album_item, null);
            int itemHeight = ImageUtils.dpToPx(this.context, 70.0F);
            // -1 is MATCH_PARENT, so each row spans the width and is 70 dp tall.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, itemHeight);
            // Albums with no images get no row, which also guarantees that first() below has an
            // element.
            if (((ArrayList) entry.getValue()).isEmpty()) {
                continue;
            }

            RequestBuilder<Bitmap> builder = Glide.with(this.contentView).asBitmap();
            Object images = entry.getValue();
            // The cover is loaded from the file path of the album's first image, not from its Uri.
            String coverPath = ((AlbumImageThumbnailModel) kotlin.collections.CollectionsKt.first((List) images)).getPath();
            builder.load(new File(coverPath)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ImageUtils.dpToPx(this.context, 3.0F)))).into((ImageView) itemView.findViewById(R.id.iv));
            TextView textView = (TextView) itemView.findViewById(R.id.albumNameTv);
            textView.setText(((AlbumType) entry.getKey()).getDisplayName());
            textView = (TextView) itemView.findViewById(R.id.picCountTv);
            textView.setText("" + ((ArrayList) entry.getValue()).size());
            LinearLayout itemContainer = this.albumItemContainer;
            if (itemContainer != null) {
                itemContainer.addView(itemView, layoutParams);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // Only records the choice; the listener runs afterwards from the dismiss
                    // listener.
                    selectedAlbum = (AlbumType) entry.getKey();
                    selectedImages = (ArrayList) entry.getValue();
                    AlbumListPopup.this.dismiss();
                }
            });
        }
    }

    public AlbumListPopup(Context context) {
        super(context);
        this.context = context;
        View inflatedView = View.inflate(this.context, R.layout.popupwindow_album_list, null);
        this.contentView = inflatedView;
        this.albumItemContainer = (LinearLayout) this.contentView.findViewById(R.id.albumItemLl);
        // Focusable with a full-size content view, so taps land on the content view's own click
        // handler.
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Starts as MATCH_PARENT in both directions; showAsDropDown may shrink the height later.
        this.setHeight(-1);
        this.setWidth(-1);
        this.setClippingEnabled(false);
        this.setContentView(this.contentView);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Function2<AlbumType, ArrayList<AlbumImageThumbnailModel>, Unit> listener = AlbumListPopup.this.getOnSelectListener();
                if (listener != null) {
                    listener.invoke(selectedAlbum, selectedImages);
                }
            }
        });
        // Tapping outside every row closes the popup with whatever selection is stored, normally
        // none.
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumListPopup.this.dismiss();
            }
        });
    }
}
