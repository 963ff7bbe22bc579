/*
 * Shows one album image in a fragment and reports taps on it. Factory.newInstance stores the model
 * in the arguments bundle under "image_model" and attaches the tap callback. onCreateView inflates
 * the layout, and onViewCreated reads the model back, wires the click to onImageClick and loads
 * the image's Uri with Glide. findCachedView remembers each looked-up view by id, and
 * onDestroyView empties that cache so a recreated view is never served views from the old one.
 */
package com.evrario.uploadimg.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrario.uploadimg.R;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AlbumImageFragment extends Fragment {

    /**
     * Kept only in this field, not in the arguments, so a fragment rebuilt from its arguments
     * alone starts with no listener.
     */
    private Function0<Unit> onImageClick;

    /**
     * Maps view ids to views found under getView(); filled lazily by findCachedView and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Single shared factory; newInstance is the intended way to build the fragment so the model
     * lands in its arguments.
     */
    public static final AlbumImageFragment.Factory factory = new AlbumImageFragment.Factory((DefaultConstructorMarker) null);

    public final Function0<Unit> getOnImageClick() {
        return this.onImageClick;
    }

    public final void setOnImageClick(Function0<Unit> listener) {
        this.onImageClick = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Object imageModelValue;
        if (arguments != null) {
            imageModelValue = arguments.get("image_model");
        } else {
            imageModelValue = null;
        }

        // A missing bundle, a missing key or a value of another type all become null, and then no
        // click is wired and no image is loaded.
        AlbumImageThumbnailModel imageModel = (AlbumImageThumbnailModel) (!(imageModelValue instanceof AlbumImageThumbnailModel) ? null : imageModelValue);
        if (imageModel != null) {
            ((ImageView) this.findCachedView(R.id.imageIv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // The listener is read at click time, so a setOnImageClick call made after the
                    // view exists still takes effect.
                    Function0<Unit> listener = AlbumImageFragment.this.getOnImageClick();
                    if (listener != null) {
                        listener.invoke();
                    }
                }
            });
            // Glide.with(this) ties the request to this fragment's lifecycle; the Uri may be null
            // if the model was deserialized without one.
            Glide.with(this).asBitmap().load(imageModel.getUri()).into((ImageView) this.findCachedView(R.id.imageIv));
        }

    }

    /**
     * Returns null before onCreateView has produced a view; otherwise each id is searched once
     * under the root and then served from the cache.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_image, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed forces the next lookups to search the newly created
        // view.
        this.clearViewCache();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The model goes through the Bundle as Serializable, relying on its own
         * writeObject/readObject for the Uri.
         */
        public final AlbumImageFragment newInstance(AlbumImageThumbnailModel albumImageThumbnailModel, Function0<Unit> onImageClick) {
            AlbumImageFragment result = new AlbumImageFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("image_model", (Serializable) albumImageThumbnailModel);
            result.setArguments(bundle);
            result.setOnImageClick(onImageClick);
            return result;
        }

        /**
         * Only delegates to the private constructor; used to create the static factory instance.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
