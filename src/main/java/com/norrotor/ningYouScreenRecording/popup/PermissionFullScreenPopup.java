/*
 * Shows a full-screen consent page and, once the user agrees, saves the agreement in the user's
 * UserSettings row before telling the caller. The caller passes in the DAO, the row it already
 * read (or null) and the user's id as a string. The consent button writes on a new thread, then
 * goes back to the UI thread to dismiss the popup and call AgreementListener.consent. Disagreeing
 * finishes the host, so the context must be an Activity. The two link buttons open their pages and
 * leave the popup open.
 */
package com.norrotor.ningYouScreenRecording.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lxj.xpopup.core.FullScreenPopupView;
import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.dataBase.dao.UserSettingsDao;
import com.norrotor.ningYouScreenRecording.dataBase.entity.UserSettings;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.AgreementActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.PrivacyPolicyActivity;

/**
 * 全屏弹窗：使用前需同意《用户协议》《隐私政策》. Built in code only.
 */
@SuppressLint("ViewConstructor")
public class PermissionFullScreenPopup extends FullScreenPopupView {
    private final Context context;
    private final UserSettingsDao userSettingsDao;
    // null when the user has no row yet
    private final UserSettings userSettings;
    /**
     * Parsed with Integer.parseInt only when no row exists, so it must then be a decimal int.
     */
    private final String myId;
    private final AgreementListener agreementListener;

    public PermissionFullScreenPopup(Context context, UserSettingsDao userSettingsDao, UserSettings userSettings, String myId, AgreementListener agreementListener) {
        super(context);
        this.context = context;
        this.userSettingsDao = userSettingsDao;
        this.userSettings = userSettings;
        this.myId = myId;
        this.agreementListener = agreementListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_permission;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.agreement).setOnClickListener(v -> context.startActivity(new Intent(context, AgreementActivity.class)));
        findViewById(R.id.privacy_policy).setOnClickListener(v -> context.startActivity(new Intent(context, PrivacyPolicyActivity.class)));
        //不同意，关闭应用
        findViewById(R.id.disagree).setOnClickListener(v -> ((Activity) context).finish());
        //同意，保存后关闭弹窗
        findViewById(R.id.consent).setOnClickListener(v -> new Thread(() -> {
            // A null row means the user has none yet, so a new row is inserted. Otherwise the flag
            // is set on the row read earlier, and update finds that row by its key.
            if (userSettings == null) {
                UserSettings newSettings = new UserSettings();
                newSettings.myId = Integer.parseInt(myId);
                newSettings.is_aAgree = true;
                userSettingsDao.insert(newSettings);
            } else {
                userSettings.is_aAgree = true;
                userSettingsDao.update(userSettings);
            }
            ((Activity) context).runOnUiThread(() -> {
                // dismiss and the listener must run on the UI thread. They run only after insert
                // or update has returned, so a query made from consent() already sees is_aAgree
                // true.
                dismiss();
                agreementListener.consent();
            });
        }).start());
    }

    /**
     * Called once, on the UI thread, after the agreement is saved and the popup is dismissed.
     */
    public interface AgreementListener {
        void consent();
    }
}
