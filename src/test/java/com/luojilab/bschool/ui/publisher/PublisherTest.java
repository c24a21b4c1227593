package com.luojilab.bschool.ui.publisher;

import static com.luojilab.bschool.change.LoginModelsTest.smsLogin;
import static com.luojilab.bschool.change.LoginModelsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luojilab.bschool.R;
import com.luojilab.bschool.bean.CommentJSBean;
import com.luojilab.bschool.data.bean.entity.FilePDFBean;
import com.luojilab.bschool.data.event.RefreshCommentFeedEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.ui.course.DiscussCourseDialogActivity;
import com.luojilab.bschool.ui.dialog.CommentDialogActivity;
import com.luojilab.bschool.ui.publisher.draft.NormalPublishDraft;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.baseservice.BaseServiceConfigureHelper;
import com.luojilab.matisse.ui.MatisseActivity;
import com.luojilab.netsupport.utils.NetSupportConstants;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Backend;

/**
 * The publisher, the comment sheet and the course discussion sheet, opened by their routes and
 * sending to the local backend stand-in as a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private String base;
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(RefreshFeedPostEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void onEvent(RefreshCommentFeedEvent e) {
        posted.add(e);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the request headers the app fills once the privacy prompt is agreed (ProjectApplication.initThird)
        LogConstant.init(app);
        base = Backend.start(0);
        ServerInstance.setHost(base);
        BaseServiceConfigureHelper.configureNetCore(app);
        AccountUtils.getInstance().clear();
        NetSupportConstants.clear();
        smsLogin(app, "13900007777");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system starts the manifest's providers; Robolectric leaves Picasso's to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.luojilab.bschool.com.squareup.picasso");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        NormalPublishDraft.draft = null;
        NormalPublishDraft.draftTitle = null;
        NormalPublishDraft.draftType = 0;
        VodUtils.getInstance().setCourseTypeAndId(null, null);
        Backend.stop();
        ServerInstance.setHost(null);
    }

    /** Opens a route the way the program does and starts the activity it leads to. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, String url, Bundle bundle) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UIRouter.getInstance().openUri(from, url, bundle));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** What the album hands back for one picked image (the picker itself: MatissePickTest). */
    private Intent picked(long id) throws Exception {
        File f = tmp.newFile("pick" + id + ".png");
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getAbsolutePath());
        return new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths);
    }

    /** Taps the view, checks the album was asked for, and answers with one image. */
    private void pickImage(Activity screen, int viewId, long id) throws Exception {
        screen.findViewById(viewId).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, picked(id));
    }

    private static JsonObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static byte[] bytes(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void publishesAPostWithTextAndTwoImages() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        PublisherActivity screen = open(PublisherActivity.class, "bschool://note/new", bundle).get();
        pickImage(screen, R.id.tv_image, 11);
        pickImage(screen, R.id.tv_image, 13);
        ((EditText) screen.findViewById(R.id.et_comment)).setText("今天的复盘");
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(screen::isFinishing);

        RefreshFeedPostEvent event = (RefreshFeedPostEvent) posted.get(0);
        JsonObject listed = get(base + "b-school/feed/v2/posts/list?tab_id=1")
                .getAsJsonObject("c").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(listed.get("post_id").getAsString(), event.getPost_id());
        assertEquals("今天的复盘", listed.get("contents").getAsString());
        JsonArray images = listed.getAsJsonArray("images");
        assertEquals(2, images.size());
        // each uploaded image is stored under its key: the backend hands back a picture
        for (int i = 0; i < images.size(); i++) {
            byte[] stored = bytes(base + "oss/" + images.get(i).getAsString());
            assertTrue(android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length) != null);
        }
    }

    @Test
    public void keepsADraftOnCloseAndRestoresIt() throws Exception {
        PublisherActivity screen = open(PublisherActivity.class, "bschool://note/new", new Bundle()).get();
        ((EditText) screen.findViewById(R.id.aet_publisher_note_title)).setText("标题");
        ((EditText) screen.findViewById(R.id.et_comment)).setText("没写完");
        screen.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment ask = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ask = (DialogFragment) f;
        }
        ask.getDialog().findViewById(R.id.tv_editing_hold).performClick();
        assertTrue(screen.isFinishing());

        PublisherActivity again = open(PublisherActivity.class, "bschool://note/new", new Bundle()).get();
        assertEquals("标题", ((EditText) again.findViewById(R.id.aet_publisher_note_title)).getText().toString());
        assertEquals("没写完", ((EditText) again.findViewById(R.id.et_comment)).getText().toString());
        assertTrue(again.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void commentsOnAPostWithOneImage() throws Exception {
        String postId = get(base + "b-school/feed/v2/posts/list?tab_id=1")
                .getAsJsonObject("c").getAsJsonArray("list").get(0).getAsJsonObject().get("post_id").getAsString();
        CommentJSBean bean = new CommentJSBean();
        bean.setPost_id(postId);
        bean.setOwner_nick_name("作者");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ui.reply", bean);
        CommentDialogActivity sheet = open(CommentDialogActivity.class, "bschool://post/comment", bundle).get();
        pickImage(sheet, R.id.tv_comment_add_image, 12);
        ((EditText) sheet.findViewById(R.id.et_comment_input)).setText("赞同");
        sheet.findViewById(R.id.aciv_post_comment).performClick();
        waitFor(sheet::isFinishing);

        RefreshCommentFeedEvent event = (RefreshCommentFeedEvent) posted.get(0);
        assertEquals("赞同", event.getContents());
        JsonObject post = get(base + "b-school/feed/v2/posts/list?tab_id=1")
                .getAsJsonObject("c").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(postId, post.get("post_id").getAsString());
        assertEquals(1, post.get("comments_count").getAsInt());
        assertEquals(1, event.getImages().size());
    }

    @Test
    public void discussesTheCoursePlaying() throws Exception {
        VodUtils.getInstance().setCourseTypeAndId("66", "7001");
        CommentJSBean bean = new CommentJSBean();
        bean.setIs_course(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ui.reply", bean);
        DiscussCourseDialogActivity sheet = open(DiscussCourseDialogActivity.class, "bschool://course/discuss", bundle).get();
        ((EditText) sheet.findViewById(R.id.et_comment_input)).setText("这一讲很实用  ");
        sheet.findViewById(R.id.aciv_post_comment).performClick();
        waitFor(sheet::isFinishing);

        JsonObject listed = get(base + "b-school/feed/v2/posts/list?tab_id=1")
                .getAsJsonObject("c").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(((RefreshFeedPostEvent) posted.get(0)).getPost_id(), listed.get("post_id").getAsString());
        assertEquals("这一讲很实用", listed.get("contents").getAsString());
        JsonObject source = listed.getAsJsonObject("associated_source");
        assertArrayEquals(new String[]{"66", "7001"},
                new String[]{source.get("product_type").getAsString(), source.get("product_id").getAsString()});
    }

    @Test
    public void publishesAgainAfterAFailedPublishWithOneMoreImage() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        PublisherActivity screen = open(PublisherActivity.class, "bschool://note/new", bundle).get();
        pickImage(screen, R.id.tv_image, 11);
        // no text: the image is uploaded, then the backend turns the empty post down
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null
                && "内容不能为空".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));

        pickImage(screen, R.id.tv_image, 13);
        ((EditText) screen.findViewById(R.id.et_comment)).setText("补一张图");
        Thread.sleep(1000); // submit ignores a tap within a second of the last (MultiClickUtil)
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(screen::isFinishing);
        JsonObject listed = get(base + "b-school/feed/v2/posts/list?tab_id=1")
                .getAsJsonObject("c").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("补一张图", listed.get("contents").getAsString());
        assertEquals(2, listed.getAsJsonArray("images").size());
        Thread.sleep(1000); // so that the next test's first tap on submit counts
    }

    @Test
    public void uploadsSeveralPdfsPickedAtOnce() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        PublisherActivity screen = open(PublisherActivity.class, "bschool://note/new", bundle).get();
        screen.findViewById(R.id.tv_pdf).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File a = tmp.newFile("a.pdf");
        File b = tmp.newFile("b.pdf");
        Files.write(a.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        Files.write(b.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // several files come back in the clip data, with no single uri in getData()
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("pdf", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        result.setClipData(clip);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);

        List<FilePDFBean> pdfs = new ViewModelProvider(screen).get(PublisherModel.class).getSelectedPDFList();
        waitFor(() -> pdfs.size() == 3);
        // both uploads run at once, so either may be listed first
        String names = pdfs.get(0).getFile_name().substring(0, 5) + pdfs.get(1).getFile_name().substring(0, 5);
        assertTrue(names, names.equals("a.pdfb.pdf") || names.equals("b.pdfa.pdf"));
        assertTrue(pdfs.get(0).getFile_path().startsWith(base + "oss/"));
        assertTrue(pdfs.get(1).getFile_path().startsWith(base + "oss/"));
        assertEquals("", pdfs.get(2).getFile_name());
    }

    @Test
    public void anEvaluationFromADraftWaitsForAStar() throws Exception {
        NormalPublishDraft.draft = "讲得很透";
        Bundle bundle = new Bundle();
        bundle.putInt("type", 5);
        bundle.putString("activity_id", "9001");
        bundle.putString("activity_name", "学习局");
        PublisherActivity screen = open(PublisherActivity.class, "bschool://note/new", bundle).get();
        assertEquals("讲得很透", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
        assertFalse(screen.findViewById(R.id.submit_button).isEnabled());

        // a star chosen by the user
        RatingBar stars = screen.findViewById(R.id.ratingBar);
        stars.setRating(4);
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4, true);
        assertTrue(screen.findViewById(R.id.submit_button).isEnabled());
    }
}
