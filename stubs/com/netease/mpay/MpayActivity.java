// Stand-in for the account SDK's activity that hosts its pages: the page class its intent names (the
// login controller, the scan-code router) is built over it and gets the activity's create, resume,
// back, configuration and destroy calls.
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class MpayActivity extends FragmentActivity {
    private ScanCodeBasePage page;

    public static Intent intent(Context context, Class<? extends ScanCodeBasePage> page, Bundle params) {
        return new Intent(context, MpayActivity.class).putExtras(params).putExtra("page", page.getName());
    }

    private BaseLoginController<?> controller() {
        return page instanceof BaseLoginController ? (BaseLoginController<?>) page : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            page = (ScanCodeBasePage) Class.forName(getIntent().getStringExtra("page"))
                    .getConstructor(FragmentActivity.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (null != controller()) {
            controller().onCreate(savedInstanceState);
        } else {
            page.onPageCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != controller()) {
            controller().onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != controller()) {
            controller().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        if (!(null != controller() ? controller().onBackPressed() : page.onNavigateBack())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != controller()) {
            controller().onDestroy();
        }
        super.onDestroy();
    }
}
