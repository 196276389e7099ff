// Stand-in for the wallet SDK's base activity (com.netease.epay.sdk.base.ui), not served here: hands onCreate to the page.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class SdkActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateSdkActivity(savedInstanceState);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);
}
