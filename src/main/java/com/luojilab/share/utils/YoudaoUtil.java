/*
 * Publishes a title and body as a note either to Evernote through the Evernote SDK session or to
 * the Youdao note app, chosen by the type code given to publicNote. publicNote stores the title
 * and body in per-target fields. The Evernote path sends them at once when the session is logged
 * in; otherwise it only starts authentication, and the stored note is sent later from
 * onActivityResult. The Youdao path first checks the installed package's signature, then either
 * launches the app by intent action or falls back to an SDK request. Outcomes are reported through
 * the ShareConfig listener's toast.
 */
package com.luojilab.share.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.asyncclient.EvernoteCallback;
import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient;
import com.evernote.edam.type.Note;
import com.luojilab.share.core.ShareConfig;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.SendNoteRequest;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;
import com.youdao.note.sdk.openapi.YNoteContent;
import com.youdao.note.sdk.openapi.YNoteHtmlTextContent;

import java.util.Locale;

public class YoudaoUtil {
    /**
     * Type codes accepted by publicNote; any other value makes publicNote do nothing.
     */
    public static final int NOTE_TYPE_YOUDAO = 1;
    public static final int NOTE_TYPE_YINXIANG = 2;

    private IYNoteAPI ydApi;
    private EvernoteSession evernoteSession;
    private Activity context;
    private String mYouDaoTitle, mYouDaoNote;
    /**
     * Holds the pending Evernote note across authentication, so onActivityResult can send what
     * publicNote stored before the login screen opened.
     */
    private String mYinXiangTitle, mYinXiangNote;
    public static String htmlHeader = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head>";
    public static String htmlFooter = "</html>";

    /**
     * A null activity throws at once. The Evernote session targets the production service, with
     * linked notebooks off and a Simplified Chinese locale, keyed by ShareConfig.KEY and
     * KEY_EVERNOTE.
     */
    public YoudaoUtil(Activity context) {
        if (null == context) {
            throw new NullPointerException();
        }
        this.context = context;
        // Evernote
        this.evernoteSession = new EvernoteSession.Builder(context)
                .setEvernoteService(EvernoteSession.EvernoteService.PRODUCTION)
                .setSupportAppLinkedNotebooks(false)
                .setLocale(Locale.SIMPLIFIED_CHINESE)
                .build(ShareConfig.KEY, ShareConfig.KEY_EVERNOTE).asSingleton();
        //有道云
        this.ydApi = getYNoteAPI(context);
    }

    /**
     * Static so it can be called without an instance; returns the Youdao SDK API bound to
     * ShareConfig.KEY_YOUDAO.
     */
    public static IYNoteAPI getYNoteAPI(Context context) {
        return YNoteAPIFactory.getYNoteAPI(context, ShareConfig.KEY_YOUDAO);
    }

    /**
     * A null or empty title or content returns silently, with no toast.
     */
    public void publicNote(String title, String content, int type) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }

        if (NOTE_TYPE_YINXIANG == type) {
            // Content is inserted verbatim, so it must already be valid ENML body markup:
            // "<div>hi</div>" becomes the XML declaration and DOCTYPE followed by
            // "<en-note><div>hi</div></en-note>".
            mYinXiangNote = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">"
                    + "<en-note>"
                    + content + "</en-note>";
            this.mYinXiangTitle = title;
            // When not logged in, nothing is sent here. The note goes out only if the caller
            // forwards onActivityResult and the auth result is OK.
            if (!evernoteSession.isLoggedIn()) {
                evernoteSession.authenticate(context);
            } else {
                publicYinXiangNote();
            }
        } else if (NOTE_TYPE_YOUDAO == type) {
            mYouDaoNote = content;
            mYouDaoTitle = title;
            publicYouDaoNote();
        }
    }

    /**
     * Shows a progress dialog on the stored activity and creates the note asynchronously; both
     * callbacks cancel the dialog and raise a toast.
     */
    private void publicYinXiangNote() {
        EvernoteNoteStoreClient noteStoreClient = evernoteSession.getEvernoteClientFactory().getNoteStoreClient();
        Note note = new Note();
        // Concatenating with "" turns a never-set title into the text "null" rather than passing
        // null.
        note.setTitle("" + mYinXiangTitle);
        note.setContent(mYinXiangNote);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在保存......");
        progressDialog.show();
        noteStoreClient.createNoteAsync(note, new EvernoteCallback<Note>() {
            @Override
            public void onSuccess(Note result) {
                progressDialog.cancel();
                showToast("已保存到印象笔记");
            }

            @Override
            public void onException(Exception exception) {
                // The failure is logged, then handled like success as far as the dialog goes, so
                // the dialog never stays open.
                ShareLogger.e("YoudaoUtil createNoteAsync exception:", "" + exception.getMessage());
                exception.printStackTrace();
                progressDialog.cancel();
                showToast("保存出错");
            }
        });
    }

    /**
     * Returns silently when the Youdao package is missing or its signature does not match.
     */
    private void publicYouDaoNote() {
        if (!isYNoteAppInstalled(context)) {
            return;
        }
        // Version code 68 or higher is launched with the SAVE_WEB action carrying title and text
        // extras; lower versions use the SDK request below.
        if (isYNoteAppSupportStartActivity(context)) {
            String action = "com.youdao.note.action.SAVE_WEB";
            Intent intent = new Intent(action);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_TITLE, mYouDaoTitle + "");
            intent.putExtra(Intent.EXTRA_TEXT, mYouDaoNote + "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", "示例应用");
            context.startActivity(intent);
        } else {
            // A null API object means nothing happens and no toast is shown.
            if (null != ydApi) {
                if (!ydApi.isYNoteAppSupportAPI()) {
                    showToast("有道笔记版本需更新");
                    return;
                }
                // The app is registered with the SDK before the first request is sent.
                if (!ydApi.isRegistered()) {
                    ydApi.registerApp();
                }

                YNoteContent yc = new YNoteContent();
                yc.setTitle(mYouDaoTitle + "");

                // The body is sent as HTML text content, the same string the intent path sends as
                // EXTRA_TEXT.
                YNoteHtmlTextContent content = new YNoteHtmlTextContent(mYouDaoNote);
                yc.addObject(content);

                SendNoteRequest sendNoteRequest = new SendNoteRequest();
                sendNoteRequest.setYNoteContent(yc);
                ydApi.sendRequest(sendNoteRequest);
            }
        }
    }

    /**
     * The host activity must forward its results here. Only request code 14390 with RESULT_OK
     * uploads the note that publicNote stored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 14390: Evernote 授权请求码
        if (requestCode == 14390) {
            if (context == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                publicYinXiangNote();
            }
        }
    }

    // 印象笔记登录或者授权
    public boolean isYinXiangLogined() {
        return evernoteSession.isLoggedIn();
    }

    /**
     * Starts Evernote authentication from a given activity, independent of any pending note.
     */
    public void authorYinXiang(Activity activity) {
        evernoteSession.authenticate(activity);
    }

    /**
     * Only reports whether the auth request came back OK; unlike onActivityResult, it does not
     * publish anything.
     */
    public boolean onActivityResultForYinXiangAuthor(int requestCode, int resultCode, Intent data) {
        if (requestCode == 14390) {
            if (resultCode == Activity.RESULT_OK) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Delegates to the ShareConfig singleton's share listener; there is no null check on the
     * listener.
     */
    private void showToast(String message) {
        ShareConfig.getInstance().getShareListener().toast(message);
    }

    public void EvernoteLogOut() {
        this.evernoteSession.logOut();
    }

    /**
     * Reads the "com.youdao.note" package with its signatures. A null context, a missing package
     * or any exception gives false. A package that is installed but signed with a different key
     * also gives false.
     */
    public final boolean isYNoteAppInstalled(Context context) {
        boolean result = false;

        if (context != null) {
            PackageInfo info;
            try {
                info = context.getPackageManager().getPackageInfo(
                        "com.youdao.note", PackageManager.GET_SIGNATURES);
                Signature[] signs = info.signatures;
                result = checkYNoteSignature(signs);
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

    /**
     * The initial true is always overwritten. The result is true only when versionCode is at least
     * 68: 67 gives false and leads to the SDK path. A null context or a missing package also gives
     * false.
     */
    public final boolean isYNoteAppSupportStartActivity(Context context) {
        boolean result = true;

        if (context != null) {
            PackageInfo info;
            try {
                info = context.getPackageManager().getPackageInfo(
                        "com.youdao.note", PackageManager.GET_SIGNATURES);
                result = info.versionCode >= 68;
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Compares each signature's hex char form with one fixed expected string and returns true on
     * the first match. A null array throws here, and the caller's catch turns that into false.
     */
    private boolean checkYNoteSignature(Signature[] signs) {
        for (Signature sign : signs) {
            if ("3082021930820182a00302010202044e79b89a300d06092a864886f70d01010505003050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e981933020170d3131303932313130313234325a180f32303631303930383130313234325a3050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e9819330819f300d06092a864886f70d010101050003818d0030818902818100b16e8818d99c7f08624fbe86b633b1757eee788d999107417ec901bd02c4b964324930589b2c5f02aeed74526ac113b10935b0b4f320be187028cf7baa006cf88ac144695318bcd027befb37db3fe1daa4c6453db7690199764c568da7fb4f57e7aa61cf65688ca3ac3e0bc31c137a04053a9c7e93711230b680a5ae55000a590203010001300d06092a864886f70d010105050003818100b12421613918efe9e9eb8e78a5b2f00820f0cd9ad51a914cd2ddfdeaafb2beb2bfd7829b23cf0198b20c0e3746e281fe474206aadd380e882eae3918a7157812106486e515b0d5f6951e56f81670ca9de6047965182baebaf4d90dfafa16bca7880c9d9f0737039b3a92c1bbdcbd8a02156b5ef8f46d526a7a3fa7e0cff4e0ed"
                    .equals(sign.toCharsString())) {
                return true;
            }
        }
        return false;
    }
}
