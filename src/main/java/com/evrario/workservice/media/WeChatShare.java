/*
 * Wraps the WeChat open SDK to share an image to the timeline, to share a mini-program card to a
 * chat, and to launch a mini program. Each call creates an IWXAPI for the app id. The two share
 * methods register the app and show a toast instead when WeChat is not installed; the launch
 * methods send without that check. The outer static methods forward to the Companion singleton.
 * Thumbnails go through compressBitmap, which shrinks them until they fit a size limit in KB.
 */
package com.evrario.workservice.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.model.JobShareInfoModel;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeChatShare {
    public static final Companion Companion = new Companion(null);
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_LITTLE_PROGRAM_ORIGIN_ID = "YOUR_MINI_PROGRAM_ORIGIN_ID";
    private static final String WX_LITTLE_PROGRAM_CURRENT_ID = "YOUR_MINI_PROGRAM_CURRENT_ID";
    private static final String HANDLE_STATUS_PAGE = "YOUR_HANDLE_STATUS_PAGE";
    private static final String ALL_PERSONNEL_STATUS_PAGE = "YOUR_ALL_PERSONNEL_STATUS_PAGE";

    // Static forms of the helpers that Kotlin callers reach as WeChatShare.x(...)
    public static void openMiniProgramPage(@NotNull Context context, @NotNull String mp_id, @NotNull String page) {
        Companion.openMiniProgramPage(context, mp_id, page);
    }

    /** Opens the application handling-status page of the mini program. */
    public static void shareHandleStatus(@NotNull Context context) {
        Companion.openMiniProgramPage(context, WX_LITTLE_PROGRAM_CURRENT_ID, HANDLE_STATUS_PAGE);
    }

    /** Opens the all-personnel status page of the mini program. */
    public static void shareAllPersonnelStatus(@NotNull Context context) {
        Companion.openMiniProgramPage(context, WX_LITTLE_PROGRAM_CURRENT_ID, ALL_PERSONNEL_STATUS_PAGE);
    }

    public static final class Companion{
        private Companion() {}

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Sends the bitmap as an image message with a thumbnail. The caller's bitmap is recycled
         * once the image object and thumbnail have been made from it, so the caller must not draw
         * it afterwards.
         */
        public final void shareImage(@NotNull Context context, @NotNull Bitmap bitmap) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            wxApi.registerApp(WX_APP_ID);
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast$default(ToastUtils.INSTANCE,new DefaultDialogConfig(), "您还未安装微信客户端", 0, 4, null);
            } else {
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = (WXMediaMessage.IMediaObject) imgObj;
                // Scales to a fixed 100x100 with filtering, so a non-square image is stretched.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                bitmap.recycle();
                // compressBitmap also recycles the thumbnail and keeps the data within 128 KB
                // where quality allows.
                msg.thumbData = compressBitmap(thumbBmp,true, 128);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("img");
                req.message = msg;
                // Scene 1 is the SDK's timeline scene, unlike the chat scene used for mini-program
                // cards.
                req.scene = 1;
                wxApi.sendReq(req);
            }
        }

        /**
         * Sends a mini-program card built from shareInfo's page URL, path and title, with a fixed
         * description. The bitmap is optional: null gives a card with no thumbnail, and a given
         * bitmap is recycled by compressBitmap.
         */
        public final void shareMiniProgram(@NotNull Context context, @NotNull JobShareInfoModel shareInfo, @Nullable Bitmap bitmap) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            wxApi.registerApp(WX_APP_ID);
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast$default(ToastUtils.INSTANCE,new DefaultDialogConfig(), "您还未安装微信客户端", 0, 4, null);
            } else {
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.miniprogramType = 0;
                miniProgramObject.webpageUrl = shareInfo.getWeb_page_url();
                // userName carries the mini program's origin id; path is the page opened inside
                // it.
                miniProgramObject.userName = WX_LITTLE_PROGRAM_ORIGIN_ID;
                miniProgramObject.path = shareInfo.getPage();

                WXMediaMessage wxMediaMessage = new WXMediaMessage((WXMediaMessage.IMediaObject) miniProgramObject);
                wxMediaMessage.title = shareInfo.getTitle();
                wxMediaMessage.description = "Description";
                wxMediaMessage.thumbData = bitmap != null ? compressBitmap(bitmap,true, 128) : null;
                SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
                sendReq.scene = 0; // 表示发送到会话 WXSceneSession； WXSceneTimeline 表示分享到朋友圈； WXSceneFavorite 表示分享到收藏。
                sendReq.transaction = createTransactionId("miniProgram");
                sendReq.message = wxMediaMessage;
                wxApi.sendReq(sendReq);
            }
        }

        /**
         * Encodes the bitmap as PNG first, where the quality value has no effect. While the result
         * is larger than mMaxLength KB, it re-encodes as JPEG at quality 90, 80 and so on, keeping
         * the first result within the limit. For example, a 300 KB PNG that gives 150 KB at 90 and
         * 110 KB at 80 stops with 110 KB. The last try is quality 0, and the loop ends after it
         * even if the data is still too large.
         */
        private final byte[] compressBitmap(Bitmap bitmap, boolean recycle, int mMaxLength) {
            byte[] result;
            ByteArrayOutputStream mBAOS = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, (OutputStream) mBAOS);
            int options = 100;
            // Size in KB is bytes divided by 1024; exactly 131072 bytes is 128 KB, which is not
            // over a 128 limit, so it is kept.
            while (options > 0 && (((float) mBAOS.toByteArray().length) * 1.0f) / 1024 > ((float) mMaxLength)) {
                mBAOS.reset();
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                options -= 10;
                int quality = options;
                bitmap.compress(compressFormat, quality, (OutputStream) mBAOS);
            }
            // Recycling happens only after all encoding is done, since compress needs the live
            // bitmap.
            if (recycle) {
                bitmap.recycle();
            }
            result = mBAOS.toByteArray();
            try {
                mBAOS.close();
            } catch (Exception e) {
            }
            return result;
        }

        @NotNull
        public final String createTransactionId(@NotNull String type) {
            // Prefix followed by the millisecond clock; two calls with the same prefix in the same
            // millisecond produce the same id.
            return type + System.currentTimeMillis();
        }

        /**
         * Launches the current mini program without calling registerApp or checking that WeChat is
         * installed, unlike the share methods.
         */
        public final void openMiniProgram(@NotNull Context context) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = WX_LITTLE_PROGRAM_CURRENT_ID; //小程序原始id
            req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
            wxApi.sendReq(req);
        }

        public final void openMiniProgramPage(@NotNull Context context,@NotNull String mp_id,@NotNull String page) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mp_id; //小程序原始id
            // path selects the page opened inside the mini program named by mp_id.
            req.path = page;
            req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
            wxApi.sendReq(req);
        }

        public final void openMiniProgramHome(@NotNull Context context){
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = ""; //小程序原始id
            req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
            wxApi.sendReq(req);
        }
    }
}
