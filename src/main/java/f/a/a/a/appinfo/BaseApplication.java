package f.a.a.a.appinfo;

import android.app.Application;

/**
 * 公共的Application基类
 */
public abstract class BaseApplication extends Application {
}
