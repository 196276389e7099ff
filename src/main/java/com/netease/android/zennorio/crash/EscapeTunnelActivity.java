/*
 * Shows the text from the "I" intent extra in red, scrollable, below a close button. Pressing
 * close finishes this screen, asks the lifecycle tracker to finish every other activity, then
 * kills the app process.
 */
package com.netease.android.zennorio.crash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;

public final class EscapeTunnelActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String extra = getIntent().getStringExtra("I");
        TextView textView = new TextView(this);
        textView.setText(extra);
        // The ARGB int -65536 is 0xFFFF0000, which is opaque red.
        textView.setTextColor(-65536);
        textView.setMovementMethod(new ScrollingMovementMethod());
        Button button = new Button(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        button.setText("close");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EscapeTunnelActivity.this.finish();
                try {
                    ActivityLifecycleTracker.instance.finishAllActivities();
                    // The process is killed last, after the activities have been asked to finish,
                    // so the whole app ends.
                    Process.killProcess(Process.myPid());
                } catch (Exception e) {
                    // If finishing or killing throws, the error is only logged, and this screen
                    // has already been finished above.
                    NcgLog.errorStack(e);
                }
            }
        });
        linearLayout.addView(button, -2, -2);
        linearLayout.addView(textView, -1, -1);
        setContentView(linearLayout);
    }
}
