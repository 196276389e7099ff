// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here. Neither the Google advertising id
// nor the OAID service is present here, so both providers are unsupported and answer with an error.
package com.netease.epay.brick.dfs.ids.callback.provider;

import android.content.Context;

import com.netease.epay.brick.dfs.ids.callback.IdCallback;
import com.netease.epay.brick.dfs.ids.callback.IdProvider;

public class IdProviderFactory {
    public static IdProvider getGaidProvider(Context context) {
        return new Unsupported("GAID");
    }

    public static IdProvider getOaidProvider(Context context) {
        return new Unsupported("OAID");
    }

    private static final class Unsupported implements IdProvider {
        private final String name;

        Unsupported(String name) {
            this.name = name;
        }

        @Override
        public void requestId(IdCallback idCallback) {
            idCallback.onError(new UnsupportedOperationException(name + " service not available"));
        }

        @Override
        public boolean isSupported() {
            return false;
        }
    }
}
