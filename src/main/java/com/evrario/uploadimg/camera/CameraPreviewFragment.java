/*
 * Fragment showing one image in an ImageView; the image's uri, a position and a scale type travel
 * in its argument Bundle. Factory.newInstance writes those three arguments, and onViewCreated
 * reads them back once the layout is inflated, starts the Glide load and applies the scale type.
 * View lookups go through a per-id cache that onDestroyView empties, so a recreated view never
 * gets stale references.
 */
package com.evrario.uploadimg.camera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.evrario.uploadimg.R;

import java.io.Serializable;
import java.util.HashMap;

public final class CameraPreviewFragment extends Fragment {

    /**
     * Copied from the "position" argument in onViewCreated; stays 0 until then, or when there are
     * no arguments.
     */
    private int position;

    public final int getPosition() {
        return this.position;
    }

    private HashMap _$_findViewCache;

    /**
     * Looks up a child of the root view and remembers each found view by id; returns null without
     * caching when the view has not been created yet or is already gone.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Needs the view to exist, since ivPreview is found through getView; Glide ties the request to
     * this fragment's lifecycle and decodes the image as a bitmap.
     */
    public final void loadImage(String uri) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Glide.with(this).asBitmap().load(uri).into((ImageView) _$_findCachedViewById(R.id.ivPreview));
    }

    public static final Factory factory = new Factory(null);

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_camera_preview, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied here so lookups after a new onCreateView don't return views from the destroyed
        // hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("uri");
            if (string != null) {
                loadImage(string);
            }
        }
        Bundle positionArgs = getArguments();
        this.position = positionArgs != null ? positionArgs.getInt("position", 0) : 0;
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.ivPreview);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "ivPreview");
        Bundle scaleTypeArgs = getArguments();
        // A missing bundle, a missing key or a value of another type all fall back to FIT_CENTER
        // below.
        Serializable scaleType = scaleTypeArgs != null ? scaleTypeArgs.getSerializable("scaletype") : null;
        if (!(scaleType instanceof ImageView.ScaleType)) {
            scaleType = null;
        }
        ImageView.ScaleType scaleType2 = (ImageView.ScaleType) scaleType;
        if (scaleType2 == null) {
            scaleType2 = ImageView.ScaleType.FIT_CENTER;
        }
        imageView.setScaleType(scaleType2);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Keys written here must match those read in onViewCreated: "uri", "position" and
         * "scaletype".
         */
        public final CameraPreviewFragment newInstance(String uri, int position, ImageView.ScaleType scaleType) {
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            Intrinsics.checkParameterIsNotNull(scaleType, "scaleType");
            CameraPreviewFragment fragment = new CameraPreviewFragment();
            Bundle args = new Bundle();
            args.putString("uri", uri);
            args.putInt("position", position);
            args.putSerializable("scaletype", scaleType);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
