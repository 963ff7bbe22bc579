package com.evrario.workservice.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.evrario.uploadimg.view.VerticalSwipeOutLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.evrario.uploadimg.UploadImageView;
import com.evrario.uploadimg.album.AlbumThumbnailView;
import com.evrario.uploadimg.view.PlaceholderView;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Feedback with pictures: picked from the album (MediaStore), uploaded, previewed, deleted, sent; and refused. */
@RunWith(RobolectricTestRunner.class)

public class FeedbackTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are granted up front so that the picker proceeds without asking for
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // rows is static, so pictures inserted by an earlier test would still be listed without
        // this clear.
        Media.rows.clear();
        // Registers Media under MediaStore.AUTHORITY, so the app's content-resolver queries for
        // images reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The device's picture store: rows put in by insert, answered by query (newest first as asked). */
    public static class Media extends ContentProvider {
        /**
         * Shared by putPicture's insert and the app's query. Each row holds _id, _data (path),
         * _size, _display_name and datetaken, in that order.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores projection, selection, arguments and order, and returns every row from newest to
         * oldest. For example, after inserting a.jpg and then b.jpg, it returns b (id 2) first and
         * then a (id 1).
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "_display_name", "datetaken"});
            for (int i = rows.size() - 1; i >= 0; i--) c.addRow(rows.get(i));
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            // The id is the count plus one, so ids are 1-based in insert order. _size is the
            // file's length at insert time, and datetaken is the current time in milliseconds.
            rows.add(new Object[]{rows.size() + 1, v.getAsString("_data"), new File(v.getAsString("_data")).length(), v.getAsString("_display_name"), System.currentTimeMillis()});
            // Returns the given URI with the new row count appended, for example .../2 for the
            // second picture.
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Delete and update change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a 1600×1200 JPEG that is black except for every 40th row (y = 0, 40, …, 1160, which
     * is 30 lines) painted in rgb. It creates the missing folders and registers the file through
     * the content resolver. The folder part of dir is what the album lists, as Screenshots in
     * PickAndUploadTest.
     */
    public static File putPicture(String dir, String name, int rgb) throws Exception {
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

    public static Activity open(AppRunner runner, String key) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/" + key));
        // Resolves which activity handles the deep link and sets it as the explicit component,
        // because AppRunner.open loads the activity class from that component's name. If nothing
        // resolves, this throws NullPointerException.
        i.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.getComponentName());
        return runner.open(i);
    }

    /**
     * Pre-order, depth-first walk that collects only shown views of the given type. Children of a
     * hidden view are still visited but are never shown themselves, so they are left out too.
     */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    public static void fillForm(Activity page, String suggestion) {
        ((TextView) page.findViewById(R.id.suggestionEt)).setText(suggestion);
        ((TextView) page.findViewById(R.id.feedbackLinkmanEt)).setText("张三");
        ((TextView) page.findViewById(R.id.feedbackContactEt)).setText("13900001111");
        // The type option's row is clicked through the label's parent. The feedback test shows
        // that choosing 产品建议 is sent as type "2".
        View type = withText(page.getWindow().getDecorView(), "产品建议");
        ((View) type.getParent()).performClick();
    }

    public static View withText(View root, String text) {
        // Returns the first shown TextView, in traversal order, whose text equals the given text
        // exactly, or null if there is none.
        for (TextView v : all(root, TextView.class)) if (text.contentEquals(v.getText())) return v;
        return null;
    }

    /**
     * True only when exactly count tiles are shown and all of them have the given status. One
     * extra tile, or one still uploading, makes it false.
     */
    public static boolean allIn(View screen, int count, UploadImageView.UploadStatus status) {
        List<UploadImageView> tiles = all(screen, UploadImageView.class);
        return tiles.size() == count && tiles.stream().allMatch(v -> v.getStatus() == status);
    }

    @Test
    public void feedbackWithAlbumPicturesUploadedPreviewedAndOneDeleted() throws Exception {
        AppRunner.logIn(server);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        putPicture("Pictures/Screenshots", "b.jpg", 0x00ff00);
        Activity page = open(runner, "suggestionFeedback");
        View screen = page.getWindow().getDecorView();
        // The first placeholder tile opens the picker, which lists one thumbnail per inserted row.
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 2));
        for (AlbumThumbnailView t : all(screen, AlbumThumbnailView.class)) t.findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        TextView commit = screen.findViewById(com.evrario.uploadimg.R.id.commitBtnTv);
        // The commit button counts the selected pictures against the limit: 2 of 5 here.
        assertEquals("确定（2/5）", commit.getText().toString());
        commit.performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 2, UploadImageView.UploadStatus.SUCCESS)));

        // the preview shows the tapped picture of the two; swiped down, it leaves the screen
        all(screen, UploadImageView.class).get(1).performClick();
        // Tapping the second tile opens the preview on that picture, so the indicator reads 2/2.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "2/2")));
        View swipe = all(screen, VerticalSwipeOutLayout.class).get(0);
        long t = SystemClock.uptimeMillis();
        // Sends 12 touch events 16 ms apart: DOWN at y 200, a MOVE still at y 200 (the step is 0
        // when i becomes 1), then steps of 25 px up to an UP at y 450. That is a 250 px drag down
        // over 176 ms.
        for (int i = 0, y = 200; i < 12; i++, y += i == 1 ? 0 : 25) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        // the display's frames, which draw the settling page out (Robolectric draws none itself)
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Each round draws a frame so the settling animation advances, and the wait ends once the
        // 2/2 indicator is gone.
        assertTrue(AppRunner.waitFor(() -> {
            screen.draw(frame);
            return !AppRunner.shows(screen, "2/2");
        }));

        UploadImageView first = all(screen, UploadImageView.class).get(0);
        first.findViewById(com.evrario.uploadimg.R.id.ivDelete).performClick();
        // Deleting the first tile leaves one picture, which is why the sent feedback carries a
        // single image.
        assertEquals(1, all(screen, UploadImageView.class).size());

        fillForm(page, "上传照片后页面卡住");
        assertTrue(page.findViewById(R.id.commitTv).isEnabled());
        page.findViewById(R.id.commitTv).performClick();
        assertTrue(AppRunner.waitFor(page::isFinishing));
        // Reads back the first feedback entry the server stored for the logged-in phone.
        JsonObject sent = server.stored(AppRunner.PHONE, "feedback").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("上传照片后页面卡住", sent.get("info").getAsString());
        assertEquals(1, sent.getAsJsonArray("img").size());
        byte[] jpeg = server.uploaded(sent.getAsJsonArray("img").get(0).getAsString());
        // A JPEG file starts with the bytes 0xFF 0xD8, so this checks that the uploaded image is
        // still a JPEG.
        assertTrue(jpeg[0] == (byte) 0xff && jpeg[1] == (byte) 0xd8);
    }

    @Test
    public void fromTheMineTabLeavingWithAnUploadedPictureAsksFirst() throws Exception {
        AppRunner.logIn(server);
        putPicture("DCIM/Camera", "a.jpg", 0xff0000);
        Activity home = runner.launch();
        home.findViewById(R.id.tvTabMine).performClick();
        assertTrue(AppRunner.waitFor(() -> withText(home.getWindow().getDecorView(), "意见反馈") != null));
        ((View) withText(home.getWindow().getDecorView(), "意见反馈").getParent()).performClick();
        // The click on 意见反馈 only starts the feedback activity, and follow opens it the way Android
        // would.
        Activity page = runner.follow();
        View screen = page.getWindow().getDecorView();
        // The contact field is prefilled with the logged-in user's phone.
        assertEquals(AppRunner.PHONE, ((TextView) page.findViewById(R.id.feedbackContactEt)).getText().toString());
        all(screen, PlaceholderView.class).get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> all(screen, AlbumThumbnailView.class).size() == 1));
        all(screen, AlbumThumbnailView.class).get(0).findViewById(com.evrario.uploadimg.R.id.selectorIv).performClick();
        screen.findViewById(com.evrario.uploadimg.R.id.commitBtnTv).performClick();
        assertTrue(AppRunner.waitFor(() -> allIn(screen, 1, UploadImageView.UploadStatus.SUCCESS)));

        page.findViewById(R.id.naviBackIv).performClick();
        AppRunner.settle();
        // Pressing back with an uploaded picture keeps the page open and shows a confirmation
        // dialog instead.
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppRunner.shows(d.getWindow().getDecorView(), "返回后当前所填信息将清空，确认返回上一页?")));
    }

    @Test
    public void feedbackWithoutTextIsRefused() throws Exception {
        AppRunner.logIn(server);
        Activity page = open(runner, "suggestionFeedback");
        fillForm(page, "");
        assertFalse(page.findViewById(R.id.commitTv).isEnabled());
        // performClick calls the listener even on a disabled view, so the refusal toast can still
        // be checked.
        page.findViewById(R.id.commitTv).performClick();
        assertEquals("请输入问题或建议", ShadowToast.getTextOfLatestToast());
        AppRunner.settle();
        assertFalse(page.isFinishing());
        // The empty feedback never reached the server: nothing is stored for the phone.
        assertEquals(0, server.stored(AppRunner.PHONE, "feedback").getAsJsonArray().size());
    }
}
