package app.jsonstore;

import android.app.Dialog;
import android.view.View;

import app.core.PrefsStore;

import strings.ConfigStrings;

public class DismissNoticeListener
implements View.OnClickListener {
    public final ClientNavigationHolder holder;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        PrefsStore.PrefsEditor prefsEditor = (PrefsStore.PrefsEditor) this.holder.client.preferences.edit();
        prefsEditor.putBoolean(ConfigStrings.decode("", ""), false);
        prefsEditor.commit();
        this.holder.client.noticeView.setVisibility(8);
        this.dialog.dismiss();
    }

    public DismissNoticeListener(ClientNavigationHolder clientNavigationHolder, Dialog dialog) {
        this.holder = clientNavigationHolder;
        this.dialog = dialog;
    }
}
