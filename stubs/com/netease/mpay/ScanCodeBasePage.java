// Stand-in for the account SDK's page controller base: an activity drives it through onPageCreate,
// onSubResult and the back/finish requests; it reads the page's parameters from the activity's intent.
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.ActivityResultData;
import com.netease.mpay.intent.IntentBase;

public class ScanCodeBasePage {
    protected final FragmentActivity activity;
    protected IntentBase pageIntent;

    public ScanCodeBasePage(FragmentActivity activity) {
        this.activity = activity;
    }

    public void onPageCreate(Bundle savedInstanceState) {
        pageIntent = createRouteParams(activity.getIntent());
    }

    protected IntentBase createRouteParams(Intent intent) {
        return new IntentBase(intent);
    }

    public void onSubResult(int requestCode, int resultCode, Intent data, ActivityResultData result) {
    }

    public boolean onNavigateBack() {
        activity.finish();
        return true;
    }

    public boolean onFinishRequested() {
        activity.finish();
        return true;
    }
}
