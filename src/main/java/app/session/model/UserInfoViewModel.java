/*
 * AndroidViewModel that exposes the user info response as observable LiveData, so screens sharing
 * the view model see each value posted to it.
 */
package app.session.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

public final class UserInfoViewModel extends AndroidViewModel {
    public final MutableLiveData<UserInfoResponse> userInfo = new MutableLiveData<>();

    public UserInfoViewModel(Application application) {
        super(application);
        // Rejects a null application with a NullPointerException named after the argument.
        if (application == null) {
            throw new NullPointerException("application");
        }
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
