// Stand-in for the account SDK's login option entry of the login screen, and the paged option list.
package com.netease.mpay.server.response;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoginOptionGroup {
    public final int loginType;
    public final String name;

    public LoginOptionGroup(int loginType, String name) {
        this.loginType = loginType;
        this.name = name;
    }

    public void bindView(Context context, String gameId, View parent, TextView textView) {
        textView.setText(name);
    }

    public void bindCompactView(Context context, String gameId, View parent, TextView textView) {
        textView.setText(name);
    }

    public static class Page {
        public final ArrayList<LoginOptionGroup> options = new ArrayList<>();
    }

    public static class LoginOptionList {
        public final List<Page> pages = new ArrayList<>();
        public boolean folded;
    }
}
