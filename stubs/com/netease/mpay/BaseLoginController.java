// Stand-in for the account SDK's login screen controller base. It parses the screen's parameters,
// passes sub-screen results on to the subclass hooks and gives the small screen services the login
// screens call (toast, dialogs, rule links, title). It shows no SDK views of its own.
package com.netease.mpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.ActivityResultData;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResultData;
import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.storage.model.GameConfig;
import com.netease.mpay.task.RuleViewer;
import com.netease.mpay.view.panel.LoginPanel;

public class BaseLoginController<T> extends ScanCodeBasePage {
    protected BaseIntent intentParams;
    protected T intent;
    protected int panelStatus;
    private final DialogHelper dialogHelper;

    public BaseLoginController(FragmentActivity activity) {
        super(activity);
        dialogHelper = new DialogHelper(activity);
    }

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        onPageCreate(savedInstanceState);
        intentParams = createParams(activity.getIntent());
        intent = (T) intentParams;
    }

    protected BaseIntent createParams(Intent intent) {
        return new BaseIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    protected boolean isFinished() {
        return activity.isFinishing();
    }

    protected boolean isFinishing() {
        return activity.isFinishing();
    }

    protected void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void setTitle(String title) {
        activity.setTitle(title);
    }

    // The stand-in has no age-rating icon to place.
    protected void initAgeTips(int viewId) {
    }

    protected void setPanelState(int state) {
        panelStatus = state;
    }

    protected LoginPanel.Theme createPanelTheme(GameConfig config) {
        return new LoginPanel.Theme();
    }

    protected void relaunch() {
        activity.recreate();
    }

    // The stand-in has no status page to show.
    protected void showStatusView(int type) {
    }

    protected void openRuleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // The stand-in holds no built-in rule pages.
    protected void showRule(RuleViewer.RuleType type) {
        DebugLog.log("no rule page for " + type);
    }

    protected void handleUnionLogin(String token, UnionLoginResponse response) {
        handleActivityResult(0, Activity.RESULT_OK, null, new LoginResultData(token, response));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResultData result) {
        handleActivityResult(requestCode, resultCode, data, result);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data, ActivityResultData result) {
        onIntentResult(result);
    }

    protected void onIntentResult(ActivityResultData result) {
        handleIntentResult(result);
    }

    protected void handleIntentResult(ActivityResultData result) {
    }

    protected DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    public static class DialogHelper {
        private final Activity activity;

        DialogHelper(Activity activity) {
            this.activity = activity;
        }

        public void showDialog(String title, String content, DialogInterface.OnClickListener positive, String positiveText,
                               DialogInterface.OnClickListener negative, boolean cancelable) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveText, positive)
                    .setNegativeButton(android.R.string.cancel, negative)
                    .setCancelable(cancelable)
                    .show();
        }
    }
}
