/*
 * Singleton entry point for the picture upload feature: it mounts the upload container, picker and
 * preview fragments into an activity, finds them again by tag, routes back presses to them,
 * requests camera and storage permissions, and compresses images. Fragment tags bind these methods
 * together: the container is tagged with its container id as a string, while the picker and
 * preview use their class names as both tag and back stack name, which handleBackPress matches
 * against. Compression decodes a downsampled bitmap, rotates it by its EXIF orientation and saves
 * it, either synchronously or through an RxJava chain that reports back on the main thread.
 */
package com.evrario.uploadimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.evrario.permission.PermissionUtils;
import com.evrario.uploadimg.preview.PreviewFragment;
import com.evrario.uploadimg.view.PicContainerLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提供图片上传功能的基础接口
 */
public final  class PicUploader {
    public static final PicUploader INSTANCE = new PicUploader();
    private PicUploader() {}

    /**
     * Shared all-defaults option used when showUploadPage$default is called without an option.
     */
    private static Option DEFAULT_OPTION = new Option();

    // 同步方法，会阻塞调用线程
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels; the flag
        // has to be cleared before the second decode, or that decode would also return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        // 获取图片原始尺寸
        int h = options.outHeight;
        int w = options.outWidth;

        // reqWidth and reqHeight must be non-zero, or this integer division throws
        // ArithmeticException.
        int beWidth = w / reqWidth;
        int beHeight = h / reqHeight;
        int be;
        Logger.INSTANCE.log("newfileCompressed", "w: " + w + ", width: " + reqWidth + ", beWidth: " + beWidth);
        Logger.INSTANCE.log("newfileCompressed", "h: " + h + ", height: " + reqHeight + ", beHeight: " + beHeight);
        be = Math.min(beWidth, beHeight);
        // The smaller ratio is used and made even. For a 4000 by 3000 image with a 1000 by 1000
        // request, the ratios are 4 and 3, so the minimum of 3 becomes 4, and a minimum of 5
        // becomes 6. Any minimum of 2 or less, such as for a 1200 by 900 image, also becomes 4.
        be = be <= 2 ? 4 : be + be % 2;

        Logger.INSTANCE.log("newfileCompressed", "be: " + be);

        // 设置缩放比例
        options.inSampleSize = be;

        // Yields null if the file cannot be decoded, which compressImage treats as failure.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /* 压缩图片，按 EXIF 方向旋转后保存 */
    public File compressImage(String originFilePath,
                              String outDirPath,
                              String outFileName,
                              int reqWidth,
                              int reqHeight) {
        // Stays 0 when the EXIF data cannot be read or the orientation is anything other than the
        // three pure rotations, such as normal or mirrored.
        int digree = 0;
        Bitmap bitmap = decodeSampledBitmap(originFilePath, reqWidth, reqHeight);
        if (bitmap != null) {
            // 读取文件旋转角度
            try {
                ExifInterface exif = new ExifInterface(originFilePath);
                //读取图片中相机方向信息
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        digree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        digree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        digree = 270;
                        break;
                }
            } catch (IOException e) {
                // A read failure is only printed, and the image is then saved without rotation.
                e.printStackTrace();
            }

            // 创建旋转Matrix
            Matrix matrix = new Matrix();
            matrix.setRotate(digree);

            // The rotation is applied by building a new bitmap through the matrix with filtering
            // off; the method returns whatever ImageUtils.saveBitmap returns for the given
            // directory and name.
            return ImageUtils.saveBitmap(
                    outDirPath,
                    outFileName,
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false)
            );
        }
        // null signals that the source could not be decoded; CompressOnSubscribe turns it into an
        // error.
        return null;
    }

    public ArrayList<PicSource> getSelectedPics(AppCompatActivity appCompatActivity,
                                                int containerId) {
        // showUploadPage registers the container fragment under String.valueOf(containerId), so
        // this lookup finds it only after that call has been made with the same id.
        PicViewContainerFragment fragment = appCompatActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(containerId))
                instanceof PicViewContainerFragment
                ? (PicViewContainerFragment)
                appCompatActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(containerId))
                : null;
        // When there is no container fragment, the result is a new empty list rather than null.
        return fragment != null
                ? fragment.collectUris()
                : new ArrayList<PicSource>();
    }

    public void showPicPreview(AppCompatActivity appCompatActivity,
                                      int containerId,
                                      int initPosition,
                                      ArrayList<PicSource> uriList,
                                      final Function1<? super File, Unit> delegateOnDelete,
                                      int statusBarHeightPx) {
        Fragment fragment = (Fragment)PreviewFragment.Companion.newInstance(
                        initPosition,
                        uriList,
                        delegateOnDelete,
                        statusBarHeightPx);
        // replace swaps out whatever the container holds, and the class name serves as both tag
        // and back stack name so handleBackPress can find and close the preview.
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the change can be lost on restore.
        appCompatActivity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_translate_in, R.anim.bottom_translate_out,
                        R.anim.bottom_translate_in, R.anim.bottom_translate_out)
                .replace(containerId, fragment, PreviewFragment.class.getName())
                .addToBackStack(PreviewFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Fills in defaults for the bits set in mask: 2 mounts into the activity's content view, 4
     * uses DEFAULT_OPTION, and 8 starts with no preselected pictures; the other arguments pass
     * through unchanged.
     */
    public static /* bridge */ /* synthetic */ void showUploadPage$default(PicUploader uploader, AppCompatActivity appCompatActivity, int containerId, Option option, ArrayList initPickedList, int mask, Object marker) {
        if ((mask & 2) != 0) {
            containerId = android.R.id.content;
        }

        if ((mask & 4) != 0) {
            option = DEFAULT_OPTION;
        }

        if ((mask & 8) != 0) {
            initPickedList = (ArrayList)null;
        }

        uploader.showUploadPage(appCompatActivity, containerId, option, initPickedList);
    }

    /**
     * Mask bits 8, 0x40, 0x100 and 0x200 set the container to the content view, the
     * additional-info click to none, the status bar height to 0 and showWhenBind to true;
     * themeColor and the remaining arguments are used as given.
     */
    public static /* bridge */ /* synthetic */ void showPicPicker$default(PicUploader uploader, AppCompatActivity appCompatActivity, PrimaryVision primaryVision, Function1 pictureListCallback, int containerId, int min, int max, Function0 onAdditionalInfoClick, int themeColor, int statusBarHeightPx, boolean showWhenBind, int mask, Object marker) {
        if ((mask & 8) != 0) {
            containerId = android.R.id.content;
        }

        if ((mask & 0x40) != 0) {
            onAdditionalInfoClick = (Function0)null;
        }

        if ((mask & 0x100) != 0) {
            statusBarHeightPx = 0;
        }

        if ((mask & 0x200) != 0) {
            showWhenBind = true;
        }

        uploader.showPicPicker(appCompatActivity, primaryVision, pictureListCallback, containerId, min, max,
                onAdditionalInfoClick, themeColor, statusBarHeightPx, showWhenBind);
    }

    public void showUploadPage(AppCompatActivity appCompatActivity,
                                      int containerId,
                                      Option option,
                                      ArrayList<? extends PicSource> initPickedList){
        // Every Option field is forwarded, plus the container id as a string, which also becomes
        // the fragment's tag below.
        PicViewContainerFragment fragment = PicViewContainerFragment.Companion.create(
                option.getPrimaryVision(),
                option.getThemeColor(),
                option.getPicStyle(),
                option.getUploadUrl(),
                option.getUploadName(),
                option.getRequestParams(),
                option.getResponseClass(),
                option.getMaxCount(),
                option.getShowWhenBind(),
                option.getDelegateAdditionalInfoClick(),
                option.getStatusBarHeightPx(),
                String.valueOf(containerId),
                initPickedList
        );
        // The container is replaced without a back stack entry, so back presses do not remove it,
        // and a second call for the same id replaces the earlier container.
        appCompatActivity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, (Fragment) fragment, String.valueOf(containerId))
                .commitAllowingStateLoss();
    }

    /**
     * Asks for camera and external storage write access together; delegatePass runs only if
     * neither is denied, otherwise the user is taken to the app settings.
     */
    public final void requestPermissions(final AppCompatActivity appCompatActivity, final Function0<Unit> delegatePass) {
        PermissionUtils.INSTANCE.requestPermissions(
                appCompatActivity,
                CollectionsKt.listOf(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}),
                new PermissionResultHandler(delegatePass, appCompatActivity)
        );
    }

    public final void showPicPicker(final AppCompatActivity appCompatActivity,
                                    PrimaryVision primaryVision,
                                    final Function1<? super List<String>, Unit> pictureListCallback,
                                    final int containerId,
                                    final int min,
                                    final int max,
                                    Function0<Unit> onAdditionalInfoClick,
                                    int themeColor,
                                    int statusBarHeightPx,
                                    boolean showWhenBind) {

        // add keeps the current content beneath the picker instead of replacing it, and the
        // factory takes max before min. The class name is the tag and back stack name that
        // handleBackPress looks for.
        appCompatActivity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_translate_in, R.anim.bottom_translate_out, R.anim.bottom_translate_in, R.anim.bottom_translate_out)
                .add(containerId,
                        ImagePickerFragment.FACTORY.newInstance(
                                primaryVision,
                                pictureListCallback,
                                max,
                                min,
                                themeColor,
                                onAdditionalInfoClick,
                                statusBarHeightPx,
                                showWhenBind
                        ),
                        ImagePickerFragment.class.getName())
                .addToBackStack(ImagePickerFragment.class.getName())
                .commitAllowingStateLoss();
    }

    public void compressAsync(File originFile,
                              String outDirPath,
                              String outFileName,
                              int reqWidth,
                              int reqHeight,
                              Function1<? super File, Unit> onCompressFinish) {
        // Compression runs on the IO scheduler, and the callback fires on the main thread with the
        // compressed file, or with null when compression fails.
        Observable.create((ObservableOnSubscribe<File>) new CompressOnSubscribe<File>(
                originFile,
                outDirPath,
                outFileName,
                reqWidth,
                reqHeight))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer)(new CompressSuccessConsumer<File>(onCompressFinish)), (Consumer)(new CompressErrorConsumer<Throwable>(onCompressFinish)));
    }

    /**
     * Only the top back stack entry is checked: a preview is closed and the press consumed, a
     * picker decides for itself, and anything else, including an empty back stack, returns false
     * so the activity handles the press.
     */
    public boolean handleBackPress(AppCompatActivity activity) {
        Fragment fragment = null;
        int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        if ( backStackEntryCount == 0 ) {
            return false;
        } else {
            FragmentManager.BackStackEntry topFragmentEntry = activity.getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount - 1);
            if ( Intrinsics.areEqual(topFragmentEntry.getName(), PreviewFragment.class.getName()) ) {
                fragment = activity.getSupportFragmentManager().findFragmentByTag(PreviewFragment.class.getName());
                if (fragment instanceof PreviewFragment ) {
                    ((PreviewFragment)fragment).close();
                    return true;
                } else {
                    return false;
                }

            } else if ( Intrinsics.areEqual(topFragmentEntry.getName(), ImagePickerFragment.class.getName())) {
                fragment = activity.getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.class.getName());
                if ( fragment instanceof ImagePickerFragment )
                    return ((ImagePickerFragment)fragment).onBackPressed();
                else
                    return false;
            } else {
                return false;
            }
        }
    }

    /* 获取所有已选择的图片item view */
    public List<UploadImageView> getPicViewList(AppCompatActivity appCompatActivity, int containerId) {
        // Uses the same tag lookup as getSelectedPics.
        PicViewContainerFragment fragment = appCompatActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(containerId))
                instanceof PicViewContainerFragment
                ? (PicViewContainerFragment)
                appCompatActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(containerId))
                : null;
        PicContainerLayout container = fragment != null ? fragment.getPicViewContainer() : null;
        // Unlike getSelectedPics, this returns null when the container fragment or its view
        // container is missing.
        return container != null ? container.getPicViewList() : null;
    }

}
