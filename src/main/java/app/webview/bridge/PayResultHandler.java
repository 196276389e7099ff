/*
 * Runs a payment through the SDK's PayTask on an AsyncTask and reports the outcome to a
 * PayResultCallback as Base64-encoded JSON. PayTaskAsync calls payV2 in the background. Back on
 * the UI thread, it maps the resultStatus to a code that sendResult encodes. payAndNotify reports
 * code 10 directly without starting a task.
 */
package app.webview.bridge;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alipay.sdk.app.PayTask;

import app.xlog.NcgLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PayResultHandler {
    @Nullable
    public AsyncTask<Object, Object, Map<String, String>> asyncTask;
    public String pendingResult = null;

    @SuppressLint({"StaticFieldLeak"})
    public final class PayTaskAsync extends AsyncTask {
        public PayResultCallback callback;

        public PayTaskAsync(PayResultCallback cb) {
            this.callback = cb;
        }

        @Override
        public Object doInBackground(Object... params) {
            Map<String, String> data = new HashMap<>();
            // Expects params in the form [PayTask, order string]; anything else yields an empty
            // map, which later maps to code 11.
            if (params.length < 2 || !(params[0] instanceof PayTask) || !(params[1] instanceof String)) {
                return data;
            }
            return ((PayTask) params[0]).payV2((String) params[1], true);
        }

        @Override
        public void onPostExecute(Object result) {
            Map data = (Map) result;
            super.onPostExecute(data);
            // A cancelled task or a null callback reports nothing.
            if (!isCancelled() && this.callback != null) {
                if (data != null) {
                    String resultStatus = (String) data.get("resultStatus");
                    // Mapping: "9000" gives 0, "8000" gives 10, "6001" gives 12, and "4000" or any
                    // other status, including a missing one, gives 11.
                    if ("9000".equals(resultStatus)) {
                        PayResultHandler.this.sendResult(this.callback, 0);
                    } else if ("8000".equals(resultStatus)) {
                        PayResultHandler.this.sendResult(this.callback, 10);
                    } else if ("6001".equals(resultStatus)) {
                        PayResultHandler.this.sendResult(this.callback, 12);
                    } else if ("4000".equals(resultStatus)) {
                        PayResultHandler.this.sendResult(this.callback, 11);
                    } else {
                        PayResultHandler.this.sendResult(this.callback, 11);
                    }
                }
            }
        }
    }

    public interface PayResultCallback {
        void onResult(String str);
    }

    @UiThread
    public final void sendResult(PayResultCallback callback, int code) {
        // Clears pendingResult, then encodes {"code":n}; e.g. code 0 becomes "eyJjb2RlIjowfQ==".
        // If encoding throws, the callback still receives an empty string.
        this.pendingResult = null;
        NcgLog.infoObjects("HandlePcPayment", "onResult", Integer.valueOf(code));
        String base64 = "";
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("code", code);
            base64 = new String(Base64.encode(resultJson.toString().getBytes("utf-8"), 2), "utf-8");
        } catch (Exception e) {
            NcgLog.errorWithStack("HandlePcPayment", e);
        }
        if (callback != null) {
            callback.onResult(base64);
        }
    }

    public void payAndNotify(PayResultCallback callback) {
        sendResult(callback, 10);
    }
}
