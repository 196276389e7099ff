/*
 * A stateless shared click listener whose tap calls release on the login service; the splash
 * fragment attaches its INSTANCE to the user center button.
 */
package mini.splash;

import android.view.View;

import app.service.ServiceLocator;
import app.service.api.LoginService;

public final class UserCenterClickListener implements View.OnClickListener {
    public static final UserCenterClickListener INSTANCE = new UserCenterClickListener();

    @Override
    public final void onClick(View it) {
        ServiceLocator.get(LoginService.class).release();
    }
}
