/*
 * Callback that receives a non-null Toast object when one is reported.
 */
package app.ui.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface ToastListener {

    void onToast(@NonNull Toast toast);
}
