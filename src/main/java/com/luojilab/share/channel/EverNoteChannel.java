/*
 * Saves the share data as a new note through the Evernote SDK. share stores the activity and
 * listener and builds the singleton session once. It then either starts login or publishes at
 * once. After login, the host must forward onActivityResult so the note is published with the
 * stored activity. Publishing wraps the content in an en-note envelope, shows a progress dialog
 * and creates the note asynchronously, reporting the outcome by toast.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.asyncclient.EvernoteCallback;
import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient;
import com.evernote.edam.type.Note;
import com.luojilab.share.R;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.utils.ShareLogger;

import java.util.Locale;

/**
 * 仅仅实现了分享复制到印象笔记的功能
 */
public class EverNoteChannel extends ShareType {


    private EvernoteSession session;
    /**
     * Kept from share so onActivityResult can publish after login returns; while still null, a
     * login result is ignored.
     */
    private Activity context;

    @Override
    public void share(Activity activity, ShareListener listener) {
        context = activity;
        setShareListener(listener);
        initSession(activity);
        if (!session.isLoggedIn()) {
            // Publishing does not happen here; it resumes only in onActivityResult with a
            // RESULT_OK login result.
            session.authenticate(activity);
            return;
        }
        //发布 日志 到印象笔记
        publicYinXiangNote(activity);
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_evernote;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_evernote;
    }

    private void initSession(Activity ct) {
        // Built only on this instance's first share; later calls reuse it even when a different
        // activity is passed.
        if (session == null) {
            session = new EvernoteSession.Builder(ct)
                    .setEvernoteService(EvernoteSession.EvernoteService.PRODUCTION)
                    .setSupportAppLinkedNotebooks(false)
                    .setLocale(Locale.SIMPLIFIED_CHINESE)
                    .build(ShareConfig.KEY, ShareConfig.KEY_EVERNOTE)
                    .asSingleton();
        }
    }

    /**
     * 发布日志到印象笔记 (没有区分 图片 和 文字)
     */
    private void publicYinXiangNote(final Activity activity) {
        // shareData.content is placed unchanged between the en-note tags, and the note title comes
        // from shareData.title.
        String content =
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>" +
                        shareData.content +
                        "</en-note>";
        EvernoteNoteStoreClient noteStoreClient = session.getEvernoteClientFactory().getNoteStoreClient();
        Note note = new Note();
        note.setTitle(shareData.title);
        note.setContent(content);
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.share_loading));
        progressDialog.show();
        noteStoreClient.createNoteAsync(note, new EvernoteCallback<Note>() {
            @Override
            public void onSuccess(Note result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                showToast(activity, activity.getString(R.string.share_success));
                // The listener field set in share is read when the callback runs, so it reflects
                // the latest share call.
                if (EverNoteChannel.this.listener != null) {
                    EverNoteChannel.this.listener.shareSuccess(shareData);
                }
            }

            @Override
            public void onException(Exception exception) {
                // On failure the error is logged and a failure toast is shown; the listener gets
                // no call.
                ShareLogger.e("EverNoteChannel" + " createNoteAsync onException:", "" + exception.getMessage());
                exception.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                showToast(activity, activity.getString(R.string.share_failed));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can pass every result through here.
        if (requestCode == EvernoteSession.REQUEST_CODE_LOGIN) {
            if (context == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                //发布 日志 到印象笔记
                publicYinXiangNote(context);
            }
        }
    }
}
