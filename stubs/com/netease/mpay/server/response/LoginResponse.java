// Stand-in for the account SDK's cached login-options response. There is no SDK server here, so the
// cache holds the one login type the stand-in serves, the account and password login (type 1);
// every other option is off unless a caller sets the types.
package com.netease.mpay.server.response;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class LoginResponse {
    public boolean ticketLogin;
    public boolean cacheLogin;
    private final List<Integer> loginTypes = new ArrayList<>();

    public static LoginResponse load(Context context, String gameId) {
        LoginResponse response = new LoginResponse();
        response.loginTypes.add(1);
        return response;
    }

    public static LoginResponse get(Context context, String gameId) {
        return load(context, gameId);
    }

    public LoginResponse copy() {
        LoginResponse copy = new LoginResponse();
        copy.ticketLogin = ticketLogin;
        copy.cacheLogin = cacheLogin;
        copy.loginTypes.addAll(loginTypes);
        return copy;
    }

    public void setLoginTypes(List<Integer> types) {
        loginTypes.clear();
        loginTypes.addAll(types);
    }

    public boolean isLoginTypeAvailable(Context context, int loginType) {
        return loginTypes.contains(loginType);
    }

    public LoginOption getLoginOption(int loginType) {
        return new LoginOption(loginType, loginTypes.contains(loginType));
    }

    public LoginOption getLoginEntry(int loginType) {
        return getLoginOption(loginType);
    }

    public LoginOption findType(int loginType) {
        return getLoginOption(loginType);
    }

    public LoginOptionGroup.LoginOptionList buildOptionList(Context context, boolean showAll) {
        LoginOptionGroup.LoginOptionList list = new LoginOptionGroup.LoginOptionList();
        LoginOptionGroup.Page page = new LoginOptionGroup.Page();
        for (Integer type : loginTypes) {
            page.options.add(new LoginOptionGroup(type, String.valueOf(type)));
        }
        list.pages.add(page);
        return list;
    }

    public static class LoginOption {
        public final int loginType;
        private final boolean enabled;

        LoginOption(int loginType, boolean enabled) {
            this.loginType = loginType;
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isAvailable(Context context) {
            return enabled;
        }

        // The stand-in has no option icons: the view keeps what it shows.
        public void loadIcon(Context context, String gameId, ImageView imageView) {
        }
    }
}
