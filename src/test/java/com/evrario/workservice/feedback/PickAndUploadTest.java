/*
 * Tests how pictures are picked and uploaded in the picker's other paths: switching album folders
 * and selecting from the preview, camera shots with one dragged to the bin and an upload retried
 * after a failure, and the resume's avatar and health card. It reuses FeedbackTest's statically
 * imported helpers and its Media provider, whose static rows are cleared and re-registered before
 * each test as in FeedbackTest. Uploads are checked on the server through uploaded and stored.
 */
package com.evrario.workservice.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evrario.workservice.feedback.FeedbackTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evrario.uploadimg.camera.CameraRootView;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evrario.uploadimg.ImagePickerFragment;
import com.evrario.uploadimg.PicSource;
import com.evrario.uploadimg.UploadImageView;
import com.evrario.uploadimg.album.AlbumPreviewFragment;
import com.evrario.uploadimg.album.AlbumThumbnailView;
import com.evrario.uploadimg.view.PlaceholderView;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.resume.myresume.MyResumeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Pictures from the album's folders and preview, the camera, and for the resume's avatar and health card. */
@RunWith(RobolectricTestRunner.class)
public class PickAndUploadTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackTest.Media.rows.clear();
        Robolectric.setupContentProvider(FeedbackTest.Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void albumFolderSwitchAndAPickFromItsPreview() throws Exception {
        AppRunner.logIn(server);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        // The file is kept so that its bytes can be compared with the upload at the end.
        File shot = putPicture("Pictures/Screenshots", "b.jpg", 0x00ff00);
        AppCompatActivity page = (AppCompatActivity) open(runner, "suggestionFeedback");
        View screen = page.getWindow().getDecorView();
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 2));
        screen.findViewById(com.evrario.uploadimg.R.id.albumSelector).performClick();
        // The folder list opens in a popup window, so it is reached through the application's
        // latest popup and not through the activity's views.
        View folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) withText(folders, "Screenshots").getParent()).performClick();
        // Only b.jpg was put under the Screenshots folder, so one thumbnail remains after the
        // switch.
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 1));
        assertTrue(AppRunner.shows(screen, "Screenshots"));

        // Tapping the thumbnail image itself, not its selector, opens the preview.
        all(screen, AlbumThumbnailView.class).get(0).findViewById(com.evrario.uploadimg.R.id.thumbnailIv).performClick();
        AppRunner.settle();
        Fragment picker = page.getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.class.getName());
        // The preview is a child fragment of the picker, so it is looked up through the picker's
        // child manager by its class-name tag.
        View preview = picker.getChildFragmentManager().findFragmentByTag(AlbumPreviewFragment.class.getName()).getView();
        preview.findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        TextView commit = preview.findViewById(com.evrario.uploadimg.R.id.commitBtnTv);
        assertEquals("确定（1/5）", commit.getText().toString());
        commit.performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 1, UploadImageView.UploadStatus.SUCCESS)));
        String url = ((PicSource.UrlPicSource) all(screen, UploadImageView.class).get(0).getData()).getUri();
        // For feedback, the uploaded bytes equal the original file. The avatar test below shows
        // that the avatar is compressed instead.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), server.uploaded(url));
    }

    @Test
    public void cameraShotsOneDraggedToTheBinTheOtherUploadedOnRetry() throws Exception {
        AppRunner.logIn(server);
        Activity page = open(runner, "suggestionFeedback");
        View screen = page.getWindow().getDecorView();
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> withText(screen, "拍照") != null));
        // This PlaceholderView comes from the album package, not the form's view package, and
        // clicking it brings up the camera page with cameraSv.
        all(screen, com.evrario.uploadimg.album.PlaceholderView.class).get(0).performClick();
        AppRunner.settle();
        SurfaceView surface = screen.findViewById(com.evrario.uploadimg.R.id.cameraSv);
        // The test calls surfaceCreated itself on every callback registered with the fake holder,
        // as a real surface would once it exists, so that the camera can take pictures.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        screen.findViewById(com.evrario.uploadimg.R.id.takePictureIv).performClick();
        screen.findViewById(com.evrario.uploadimg.R.id.takePictureIv).performClick();
        AppRunner.settle();
        ViewGroup shots = screen.findViewById(com.evrario.uploadimg.R.id.cameraThumbLl);
        // Each of the two shutter clicks adds one thumbnail to the strip.
        assertEquals(2, shots.getChildCount());

        // long press on the first shot, drag it down onto the bin, let go
        CameraRootView root = all(screen, CameraRootView.class).get(0);
        int[] at = new int[2];
        shots.getChildAt(0).getLocationOnScreen(at);
        // Two pixels above the root's bottom edge, where the shot is dropped.
        int bottom = root.getHeight() - 2;
        // The 400 ms idle after DOWN lets the long press register before the drag starts.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 400);
        touch(root, MotionEvent.ACTION_MOVE, at[0] + 2, bottom, 300);
        touch(root, MotionEvent.ACTION_MOVE, at[0] + 2, bottom, 300);
        touch(root, MotionEvent.ACTION_UP, at[0] + 2, bottom, 300);
        assertEquals(1, shots.getChildCount());

        TextView commit = screen.findViewById(com.evrario.uploadimg.R.id.cameraCommitTv);
        assertEquals("确定（1/5）", commit.getText().toString());
        server.stop(); // the upload fails while the server is away; the retry sends the shot again
        commit.performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 1, UploadImageView.UploadStatus.FAIL)));
        assertTrue(AppRunner.shows(screen, "点击重试"));
        // The new server runs on the same port. Assigning it to the field makes AppTest's closeApp
        // stop this one after the test.
        server = AppRunner.startServer();
        UploadImageView tile = all(screen, UploadImageView.class).get(0);
        tile.performClick();
        // The click on the failed tile restarts its upload synchronously, so the status reads
        // UPLOADING right away.
        assertEquals(UploadImageView.UploadStatus.UPLOADING, tile.getStatus());
        assertTrue(AppRunner.waitFor(() -> tile.getStatus() == UploadImageView.UploadStatus.SUCCESS));
        assertEquals((byte) 0xff, server.uploaded(((PicSource.UrlPicSource) tile.getData()).getUri())[0]);
    }

    /**
     * Dispatches one event at the current uptime, with downTime 0 and metaState 0, to root. It
     * then idles the main looper for thenMs so that delayed tasks due in that time run.
     */
    static void touch(View root, int action, int x, int y, long thenMs) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMs));
    }

    @Test
    public void resumeAvatarPickedCompressedUploadedAndSaved() throws Exception {
        AppRunner.logIn(server);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        // MyResumeActivity is opened by an explicit intent instead of a deep link.
        Activity page = runner.open(new Intent(RuntimeEnvironment.getApplication(), MyResumeActivity.class));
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
        // The avatar picker allows a single picture, so the count reads 1/1.
        assertEquals("确定（1/1）", commit.getText().toString());
        commit.performClick();
        // the picture is compressed off the main thread before its upload starts; once it has
        // reached the server, save refuses ("头像正在上传，请稍后") until the app has its url
        assertTrue(AppRunner.waitFor(() -> server.stored(AppRunner.PHONE, "uploads").getAsJsonArray().size() == 1));
        View save = screen.findViewById(R.id.saveTv);
        // Clicks save once per round, clearing toasts first, and stops as soon as the
        // upload-pending refusal is no longer the latest toast.
        assertTrue(AppRunner.waitFor(() -> {
            ShadowToast.reset();
            save.performClick();
            return !"头像正在上传，请稍后".equals(ShadowToast.getTextOfLatestToast());
        }));
        assertTrue(AppRunner.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        String photo = server.stored(AppRunner.PHONE, "resume").getAsJsonObject().getAsJsonObject("basic").get("photo").getAsString();
        byte[] jpeg = server.uploaded(photo);
        // The stored photo is smaller than the original file and still starts with the JPEG byte
        // 0xFF, which shows that it was compressed.
        assertTrue(jpeg.length < Files.size(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").toPath()) && jpeg[0] == (byte) 0xff);
    }

    @Test
    public void healthCardFromTheCameraPageSwitchedToTheAlbumUploadedAndSaved() throws Exception {
        AppRunner.logIn(server);
        putPicture("DCIM/Camera", "card.jpg", 0x0000ff);
        Activity page = runner.open(new Intent(RuntimeEnvironment.getApplication(), MyResumeActivity.class));
        View screen = page.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.detailInfoView) != null && screen.findViewById(R.id.detailInfoView).isShown()));
        screen.findViewById(R.id.detailInfoView).performClick();
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.healthCardInputView) != null && screen.findViewById(R.id.healthCardInputView).isShown()));
        screen.findViewById(R.id.healthCardInputView).performClick();
        // The upload button being shown means the health card page is open.
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.uploadBtnTv) != null && screen.findViewById(R.id.uploadBtnTv).isShown()));
        // On this page the placeholder opens the camera first, and switchAlbumTv then changes it
        // to the album.
        all(screen, PlaceholderView.class).get(0).performClick();
        AppRunner.settle();
        screen.findViewById(com.evrario.uploadimg.R.id.switchAlbumTv).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 1));
        all(screen, AlbumThumbnailView.class).get(0).findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        screen.findViewById(com.evrario.uploadimg.R.id.commitBtnTv).performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 1, UploadImageView.UploadStatus.SUCCESS)));
        String url = ((PicSource.UrlPicSource) all(screen, UploadImageView.class).get(0).getData()).getUri();
        screen.findViewById(R.id.uploadBtnTv).performClick();
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.saveTv) != null && screen.findViewById(R.id.saveTv).isShown()));
        screen.findViewById(R.id.saveTv).performClick();
        assertTrue(AppRunner.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The saved resume's detail section contains the URL of the picture that was just
        // uploaded.
        assertTrue(server.stored(AppRunner.PHONE, "resume").getAsJsonObject().get("detail").toString().contains(url));
    }
}
