package com.evrario.workservice.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evrario.workservice.usercenter.ContractCommissionCouponTest.logInAs;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evrario.uploadimg.camera.CameraRootView;
import com.google.gson.JsonObject;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evrario.uploadimg.ImagePickerFragment;
import com.evrario.uploadimg.PicSource;
import com.evrario.uploadimg.UploadImageView;
import com.evrario.uploadimg.album.AlbumPreviewFragment;
import com.evrario.uploadimg.album.AlbumThumbnailView;
import com.evrario.uploadimg.view.PlaceholderView;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.resume.myresume.MyResumeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Feedback with pictures: picked from the album (MediaStore), uploaded, sent. */
@RunWith(RobolectricTestRunner.class)

public class FeedbackUploadTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's picture store: rows put in by insert, answered by query (newest first as asked). */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "_display_name", "datetaken"});
            for (int i = rows.size() - 1; i >= 0; i--) c.addRow(rows.get(i));
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            rows.add(new Object[]{rows.size() + 1, v.getAsString("_data"), new File(v.getAsString("_data")).length(), v.getAsString("_display_name"), System.currentTimeMillis()});
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File putPicture(String dir, String name, int rgb) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 1200; y += 40) for (int x = 0; x < 1600; x++) img.setRGB(x, y, rgb);
        ImageIO.write(img, "jpg", f);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    static Activity open(String key) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/" + key));
        i.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.getComponentName());
        return new AppRunner().open(i);
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    static void fillForm(Activity page, String suggestion) {
        View type = withText(page.getWindow().getDecorView(), "产品建议");
        ((View) type.getParent()).performClick();
        ((TextView) page.findViewById(R.id.suggestionEt)).setText(suggestion);
        ((TextView) page.findViewById(R.id.feedbackLinkmanEt)).setText("张三");
        ((TextView) page.findViewById(R.id.feedbackContactEt)).setText("13900001111");
    }

    static View withText(View root, String text) {
        for (TextView v : all(root, TextView.class)) if (text.contentEquals(v.getText())) return v;
        return null;
    }

    static boolean allIn(View screen, int count, UploadImageView.UploadStatus status) {
        List<UploadImageView> tiles = all(screen, UploadImageView.class);
        return tiles.size() == count && tiles.stream().allMatch(v -> v.getStatus() == status);
    }

    @Test
    public void feedbackWithAlbumPicturesUploadedPreviewedAndOneDeleted() throws Exception {
        logInAs(server, AppRunner.PHONE);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        putPicture("Pictures/Screenshots", "b.jpg", 0x00ff00);
        Activity page = open("suggestionFeedback");
        View screen = page.getWindow().getDecorView();
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 2));
        for (AlbumThumbnailView t : all(screen, AlbumThumbnailView.class)) t.findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        TextView commit = screen.findViewById(com.evrario.uploadimg.R.id.commitBtnTv);
        assertEquals("确定（2/5）", commit.getText().toString());
        commit.performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 2, UploadImageView.UploadStatus.SUCCESS)));

        // the preview shows the tapped picture of the two; back closes it
        all(screen, UploadImageView.class).get(1).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "2/2")));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRunner.waitFor(() -> !AppRunner.shows(screen, "2/2")));

        UploadImageView first = all(screen, UploadImageView.class).get(0);
        first.findViewById(com.evrario.uploadimg.R.id.ivDelete).performClick();
        assertEquals(1, all(screen, UploadImageView.class).size());

        fillForm(page, "上传照片后页面卡住");
        page.findViewById(R.id.commitTv).performClick();
        assertTrue(AppRunner.waitFor(page::isFinishing));
        JsonObject sent = server.stored(AppRunner.PHONE, "feedback").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("上传照片后页面卡住", sent.get("info").getAsString());
        assertEquals(1, sent.getAsJsonArray("img").size());
        byte[] jpeg = server.uploaded(sent.getAsJsonArray("img").get(0).getAsString());
        assertTrue(jpeg[0] == (byte) 0xff && jpeg[1] == (byte) 0xd8);
    }

    @Test
    public void albumFolderSwitchAndAPickFromItsPreview() throws Exception {
        logInAs(server, AppRunner.PHONE);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        File shot = putPicture("Pictures/Screenshots", "b.jpg", 0x00ff00);
        AppCompatActivity page = (AppCompatActivity) open("suggestionFeedback");
        View screen = page.getWindow().getDecorView();
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 2));
        screen.findViewById(com.evrario.uploadimg.R.id.albumSelector).performClick();
        View folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) withText(folders, "Screenshots").getParent()).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 1));
        assertTrue(AppRunner.shows(screen, "Screenshots"));

        all(screen, AlbumThumbnailView.class).get(0).findViewById(com.evrario.uploadimg.R.id.thumbnailIv).performClick();
        AppRunner.settle();
        Fragment picker = page.getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.class.getName());
        View preview = picker.getChildFragmentManager().findFragmentByTag(AlbumPreviewFragment.class.getName()).getView();
        preview.findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        TextView commit = preview.findViewById(com.evrario.uploadimg.R.id.commitBtnTv);
        assertEquals("确定（1/5）", commit.getText().toString());
        commit.performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 1, UploadImageView.UploadStatus.SUCCESS)));
        String url = ((PicSource.UrlPicSource) all(screen, UploadImageView.class).get(0).getData()).getUri();
        assertArrayEquals(Files.readAllBytes(shot.toPath()), server.uploaded(url));
    }

    @Test
    public void cameraShotsOneDraggedToTheBinTheEmptyShotRefusedAndRetried() throws Exception {
        logInAs(server, AppRunner.PHONE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity page = open("suggestionFeedback");
        View screen = page.getWindow().getDecorView();
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> withText(screen, "拍照") != null));
        all(screen, com.evrario.uploadimg.album.PlaceholderView.class).get(0).performClick();
        AppRunner.settle();
        SurfaceView surface = screen.findViewById(com.evrario.uploadimg.R.id.cameraSv);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        screen.findViewById(com.evrario.uploadimg.R.id.takePictureIv).performClick();
        screen.findViewById(com.evrario.uploadimg.R.id.takePictureIv).performClick();
        AppRunner.settle();
        ViewGroup shots = screen.findViewById(com.evrario.uploadimg.R.id.cameraThumbLl);
        assertEquals(2, shots.getChildCount());

        // long press on the first shot, drag it down onto the bin, let go
        CameraRootView root = all(screen, CameraRootView.class).get(0);
        int[] at = new int[2];
        shots.getChildAt(0).getLocationOnScreen(at);
        int bottom = root.getHeight() - 2;
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 400);
        touch(root, MotionEvent.ACTION_MOVE, at[0] + 2, bottom, 300);
        touch(root, MotionEvent.ACTION_MOVE, at[0] + 2, bottom, 300);
        touch(root, MotionEvent.ACTION_UP, at[0] + 2, bottom, 300);
        assertEquals(1, shots.getChildCount());

        TextView commit = screen.findViewById(com.evrario.uploadimg.R.id.cameraCommitTv);
        assertEquals("确定（1/5）", commit.getText().toString());
        commit.performClick();
        // Robolectric's camera hands back an empty JPEG; the server takes only pictures
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 1, UploadImageView.UploadStatus.FAIL)));
        assertTrue(AppRunner.shows(screen, "点击重试"));
        UploadImageView tile = all(screen, UploadImageView.class).get(0);
        tile.performClick();
        assertEquals(UploadImageView.UploadStatus.UPLOADING, tile.getStatus());
        assertTrue(AppRunner.waitFor(() -> tile.getStatus() == UploadImageView.UploadStatus.FAIL));
    }

    static void touch(View root, int action, int x, int y, long thenMs) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMs));
    }

    @Test
    public void fromTheMineTabLeavingWithAnUploadedPictureAsksFirst() throws Exception {
        logInAs(server, AppRunner.PHONE);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        AppRunner runner = new AppRunner();
        Activity home = runner.launch();
        home.findViewById(R.id.tvTabMine).performClick();
        assertTrue(AppRunner.waitFor(() -> withText(home.getWindow().getDecorView(), "意见反馈") != null));
        ((View) withText(home.getWindow().getDecorView(), "意见反馈").getParent()).performClick();
        Activity page = runner.follow();
        View screen = page.getWindow().getDecorView();
        assertEquals(AppRunner.PHONE, ((TextView) page.findViewById(R.id.feedbackContactEt)).getText().toString());
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 1));
        all(screen, AlbumThumbnailView.class).get(0).findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        screen.findViewById(com.evrario.uploadimg.R.id.commitBtnTv).performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 1, UploadImageView.UploadStatus.SUCCESS)));

        page.findViewById(R.id.naviBackIv).performClick();
        AppRunner.settle();
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppRunner.shows(d.getWindow().getDecorView(), "返回后当前所填信息将清空，确认返回上一页?")));
    }

    @Test
    public void resumeAvatarPickedCompressedUploadedAndSaved() throws Exception {
        logInAs(server, AppRunner.PHONE);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        Activity page = new AppRunner().open(new Intent(RuntimeEnvironment.getApplication(), MyResumeActivity.class));
        View screen = page.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.basicInfoView) != null && screen.findViewById(R.id.basicInfoView).isShown()));
        screen.findViewById(R.id.basicInfoView).performClick();
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.headerIv) != null && screen.findViewById(R.id.headerIv).isShown()));
        screen.findViewById(R.id.headerLl).performClick();
        AppRunner.settle();
        View album = withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "相册");
        while (!album.hasOnClickListeners()) album = (View) album.getParent();
        album.performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 1));
        all(screen, AlbumThumbnailView.class).get(0).findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        TextView commit = screen.findViewById(com.evrario.uploadimg.R.id.commitBtnTv);
        assertEquals("确定（1/1）", commit.getText().toString());
        commit.performClick();
        // save refuses ("头像正在上传，请稍后") until the compressed picture is up
        View save = screen.findViewById(R.id.saveTv);
        assertTrue(AppRunner.waitFor(() -> {
            ShadowToast.reset();
            save.performClick();
            return !"头像正在上传，请稍后".equals(ShadowToast.getTextOfLatestToast());
        }));
        assertTrue(AppRunner.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        String photo = server.stored(AppRunner.PHONE, "resume").getAsJsonObject().getAsJsonObject("basic").get("photo").getAsString();
        byte[] jpeg = server.uploaded(photo);
        assertTrue(jpeg.length < Files.size(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").toPath()) && jpeg[0] == (byte) 0xff);
    }

    @Test
    public void feedbackWithoutTextIsRefused() throws Exception {
        logInAs(server, AppRunner.PHONE);
        Activity page = open("suggestionFeedback");
        fillForm(page, "");
        assertFalse(page.findViewById(R.id.commitTv).isEnabled());
        page.findViewById(R.id.commitTv).performClick();
        assertEquals("请输入问题或建议", ShadowToast.getTextOfLatestToast());
        AppRunner.settle();
        assertFalse(page.isFinishing());
        assertEquals(0, server.stored(AppRunner.PHONE, "feedback").getAsJsonArray().size());
    }
}
