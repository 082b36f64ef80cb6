/*
 * Tests ShareUtil against a Robolectric AppActivity. Before each test there is a fresh activity,
 * an 8×8 PNG in the files folder and a path to a file that is never created. The tests then check
 * the intents ShareUtil starts or broadcasts, its toasts and its return strings. Started intents
 * are read back from the shadow one at a time, and chosen unwraps a chooser to reach the SEND
 * intent inside it.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    /**
     * Every shared or scanned URI is expected to carry this FileProvider authority.
     */
    private static final String PROVIDER = "com.pellalix.qgbyf.fileProvider";
    private AppActivity activity;
    private ShareUtil share;
    private File picture;
    private File missing;

    @Before
    public void startApp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; Robolectric gives each test new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        share = new ShareUtil(activity);
        picture = new File(activity.getFilesDir(), "invite.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Never created, so every file check in ShareUtil sees it as absent.
        missing = new File(activity.getFilesDir(), "missing.png");
    }

    private Intent started() {
        // Each call removes the next recorded intent, so reads must follow the order ShareUtil
        // started them in, and null means nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The SEND intent inside the chooser that was started. */
    private Intent chosen() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void checkInstallFindsPackagesAndAsksForMissingOnes() {
        // The app's own package is always installed, so it serves as the present case, and the
        // absent one must return false and show the install toast.
        assertTrue(share.checkInstall(activity.getPackageName()));
        assertFalse(share.checkInstall("com.example.absent"));
        assertEquals("请先安装应用app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageToGalleryWritesJpegAndAnnouncesIt() {
        File folder = new File(Environment.getExternalStorageDirectory(), "qgbyf");
        // The missing source must fail before anything is written, so after the good call the
        // folder holds exactly one file.
        assertFalse(share.saveImageToGallery(missing.getPath(), folder.getPath()));
        assertTrue(share.saveImageToGallery(picture.getPath(), folder.getPath()));
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".jpg"));
        // A save inserts a row into MediaStore's external images table and broadcasts a media scan
        // whose URI comes from the FileProvider.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(PROVIDER, scan.getData().getAuthority());
    }

    @Test
    public void fileSharesFollowTypeAndTargetRules() {
        share.setIntent("application/pdf", "com.example.app", "com.example.app.Share", picture);
        Intent send = chosen();
        assertEquals("application/pdf", send.getType());
        assertEquals(new ComponentName("com.example.app", "com.example.app.Share"), send.getComponent());
        assertEquals(PROVIDER, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // An empty class name leaves only the package set.
        share.shareAudio("com.example.app", "", picture);
        send = chosen();
        assertEquals("audio/*", send.getType());
        assertEquals("com.example.app", send.getPackage());
        assertNull(send.getComponent());
        assertEquals(PROVIDER, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // A null package drops the target completely, even though a class name is given.
        share.shareVideo(null, "com.example.app.Share", picture);
        send = chosen();
        assertEquals("video/*", send.getType());
        assertNull(send.getPackage());
        assertNull(send.getComponent());
    }

    @Test
    public void missingFileIsNotShared() {
        share.setIntent("image/*", "", "", missing);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        share.shareAudio("", "", missing);
        // This read proves that neither setIntent nor shareAudio started anything, and the read
        // below does the same for the two image shares.
        assertNull(started());
        assertEquals("-1", share.shareImg("", "", missing));
        assertEquals("-1", share.shareImgToWXCircle("d", "com.tencent.mm", "c", missing));
        assertNull(started());
    }

    @Test
    public void shareImgSendsProviderUriAndTellsWeChatApart() {
        // shareImg returns "1" for WeChat's package com.tencent.mm and "2" for any other.
        assertEquals("1", share.shareImg("com.tencent.mm", "", picture));
        Intent send = chosen();
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER, uri.getAuthority());
        assertEquals("2", share.shareImg("com.example.app", "", picture));
    }

    @Test
    public void shareImgToWXCircleStartsTheComponentDirectly() {
        // This share starts the SEND intent itself, with no chooser, aimed at the given component.
        // The description travels in the Kdescription extra, and the call returns "4".
        assertEquals("4", share.shareImgToWXCircle("hello", "com.tencent.mm", "com.tencent.mm.ShareImgUI", picture));
        Intent send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ShareImgUI"), send.getComponent());
        assertEquals("hello", send.getStringExtra("Kdescription"));
        assertEquals(PROVIDER, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void textAndUrlCarryTextTitleAndSubject() {
        share.shareText("", "", "text", "title", "subject");
        Intent send = chosen();
        assertEquals("text/plain", send.getType());
        assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("title", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // shareUrl puts the URL in EXTRA_TEXT and the message in EXTRA_TITLE, and an empty subject
        // adds no EXTRA_SUBJECT at all.
        share.shareUrl("", "", "msg", "http://example.com", "");
        send = chosen();
        assertEquals("http://example.com", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("msg", send.getStringExtra(Intent.EXTRA_TITLE));
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void toInstallWebViewOpensTheAddress() {
        share.toInstallWebView("http://example.com/game");
        // A plain VIEW intent is started with no chooser around it.
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.com/game"), view.getData());
    }
}
