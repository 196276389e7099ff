/*
 * Static helpers for the key-mapping game screens and the app around them. They build and label
 * on-screen key views, turn Android key codes and meta state into the virtual-key codes and
 * modifier bits of the key table, and show toasts. They also read and write preference flags,
 * convert units and text, and write WebRTC statistics as JSON. A router part fills ARouter's
 * internal tables and completes postcards from them. It shares state through appContext,
 * autoRegisterEnabled and the lastVersion pair, and through the ARouter maps reached via
 * Warehouse, so navigateWithPostcard and createPostcard depend on the indexes that initRouter
 * loads. The key table in keyMap is built on the first findKeyByName call and reused after that,
 * while most other helpers keep no state beyond the SharedPreferences files they touch.
 */
package app.gaming.keymap;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.annotation.StyleableRes;
import androidx.annotation.UiThread;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.ClassUtils;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.gson.Gson;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.gaming.Input.virtualview.JoyPadBallView;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

import app.gaming.launcher.IntentHolder;
import app.game.netstats.GameRuntime;
import app.rtc.WebRtcClient;
import app.game.netstats.MobileGameRuntime;
import app.game.netstats.RuntimeProvider;
import app.gaming.mouse.KeyDef;
import app.gaming.mouse.KeyMappingView;
import app.gaming.mouse.MouseHelper;
import app.gaming.keyedit.view.DpadView;
import app.gaming.keyedit.view.EditModeListener;
import app.gaming.keyedit.view.EditableKeyView;
import app.gaming.keyedit.view.GamePadButtonView;
import app.gaming.keyedit.view.JoyPadView;
import app.gaming.keyedit.view.KeyButtonView;
import app.gaming.keyedit.view.KeyOverlayView;
import app.gaming.keyedit.view.KeyView;
import app.gaming.keyedit.view.HalfScreenHost;
import app.gaming.keyedit.view.KeyWheelView;
import app.gaming.keyedit.view.NormalKeyView;
import app.platform.misc.ActionCallback;
import app.platform.misc.DebouncedClickListener;
import app.platform.misc.DeviceInfo;
import app.platform.misc.FunctionClickListener;
import app.platform.misc.TouchAreaExpander;
import app.session.ui.BaseFragmentActivity;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.LoginService;
import app.service.api.ProtocolService;
import app.service.api.SecurityService;
import app.service.api.ServiceListener;
import app.core2.EnhanceManager;
import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.EventResult;
import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;
import app.ui.toast.AppContextHolder;
import f.b.a.a.b.c;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AndroidVideoDecoder;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.StatsReport;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

/**
 * Every member is static and no instance is ever made. Of the mutable statics, only initRouter and
 * navigateWithPostcard take a lock, and both lock this class object, so they never overlap with
 * each other.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ExtFunctionsKt {

    /** ARouter's route tables (package-private in ARouter), reached by reflection. */
    @SuppressWarnings("unchecked")
    static final class Warehouse {
        /**
         * Each map is read once, when Warehouse is first touched. It is ARouter's own live
         * instance, so every loadInto, put and remove made through these references changes what
         * ARouter itself sees. If a field lookup fails, the IllegalStateException surfaces as an
         * ExceptionInInitializerError on that first touch, and later touches throw
         * NoClassDefFoundError.
         */
        static final Map<String, Class<? extends IRouteGroup>> groupsIndex = field("groupsIndex");
        static final Map<String, RouteMeta> routes = field("routes");
        static final Map<Class, IProvider> providers = field("providers");
        static final Map<String, RouteMeta> providersIndex = field("providersIndex");
        static final Map<Integer, Class<? extends com.alibaba.android.arouter.facade.template.IInterceptor>> interceptorsIndex = field("interceptorsIndex");

        /**
         * Reads a static field by name. setAccessible is needed because neither the class nor its
         * fields are public. The unchecked cast means a wrong element type is only noticed when an
         * entry is actually used.
         */
        private static <T> T field(String name) {
            try {
                Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }


    /**
     * Set by initRouter and later handed to each provider's init call in navigateWithPostcard.
     */
    public static Context appContext;
    /**
     * Executor given to initRouter, stored under the same lock as appContext.
     */
    public static ThreadPoolExecutor routerThreadPool;
    /**
     * True once registerAllRouters has instantiated at least one generated router class, in which
     * case initRouter skips both the package scan and the preference cache.
     */
    public static boolean autoRegisterEnabled;
    /**
     * Holds the installed version name when isPackageVersionChanged found it differs from the
     * cached one. saveRouterVersion persists it together with lastVersionCode only after the
     * router map has been rebuilt.
     */
    public static String lastVersionName;
    public static int lastVersionCode;
    /**
     * Name-to-KeyDef table, null until the first findKeyByName call fills it.
     */
    public static HashMap<String, KeyDef> keyMap;
    public static Boolean font;
    /**
     * Device id, fetched the first time getRtcStatsJson needs its network entry and reused after
     * that.
     */
    public static String networkId;

    /**
     * Checks, in order: a BaseFragmentActivity's current fragment, then the context itself, then
     * the base context of a ContextWrapper, one level only. Any other context throws
     * IllegalArgumentException, so callers must pass the game activity or a context that wraps it
     * directly.
     */
    @NonNull
    public static GameRuntime getRuntime(Context context) {
        if (context instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) context;
            Object fragment = activity.currentFragment;
            if (fragment instanceof RuntimeProvider) {
                return ((RuntimeProvider) fragment).get();
            }
            // no runtime available: close the activity and hand back a placeholder runtime
            activity.finish();
            return new MobileGameRuntime();
        } else if (context instanceof RuntimeProvider) {
            return ((RuntimeProvider) context).get();
        } else if (context instanceof ContextWrapper) {
            Context newContext = ((ContextWrapper) context).getBaseContext();
            if (newContext instanceof RuntimeProvider) {
                return ((RuntimeProvider) newContext).get();
            }
        }
        throw new IllegalArgumentException("context must impl IRuntime");
    }

    /**
     * Calls setVisibility only when the view is not already VISIBLE; gone below does the same for
     * GONE.
     */
    public static void visible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void gone(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void visibleState(View view, boolean isVisible) {
        // Stores the requested state as a tag before applying it, so other code can read back what
        // was asked for. Unlike visible and gone, this always calls setVisibility.
        view.setTag(com.netease.android.cloudgame.tools.R.id.tag_visible_state, Boolean.valueOf(isVisible));
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * An absent key and a JSON null both give fallback. Any other value is converted by optString,
     * so a number 5 comes back as "5".
     */
    public static String optStringFallback(JSONObject object, String name, String fallback) {
        if (object.isNull(name)) {
            return fallback;
        }
        return object.optString(name, fallback);
    }

    /**
     * The fallback used depends on mask alone: bit 2 set passes an empty string, a clear bit
     * passes null.
     */
    public static String optStringFallback$default(JSONObject object, String name, String fallback, int mask) {
        return optStringFallback(object, name, (mask & 2) != 0 ? "" : null);
    }

    /**
     * Both overloads go through findActivity, which unwraps at most five ContextWrapper levels and
     * returns null when no Activity is found.
     */
    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    public static Activity getActivity(View view) {
        return findActivity(view.getContext());
    }

    /**
     * For a BaseFragmentActivity the current fragment is asked instead of the activity. The result
     * is null when that object is not a PlayerProvider.
     */
    @Nullable
    public static WebRtcClient getAudioController(Context context) {
        Object provider = context;
        if (context instanceof BaseFragmentActivity) {
            provider = ((BaseFragmentActivity) context).currentFragment;
        }
        if (!(provider instanceof GameRuntime.PlayerProvider)) {
            return null;
        }
        return ((GameRuntime.PlayerProvider) provider).getPlayer();
    }

    /**
     * Returns true only when a controller exists and accepted the change. Only then is the new
     * state written under microphone_mute, which hasRecordAudioPermission reads later. A null
     * context finds no controller and gives false.
     */
    public static boolean setMicrophoneMute(Context context, boolean mute) {
        WebRtcClient controller = getAudioController(context);
        if (controller == null) {
            return false;
        }
        if (controller.setMicrophoneMute(mute)) {
            if (context != null) {
                context.getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE).edit()
                        .putBoolean("microphone_mute", mute).apply();
            }
            return true;
        }
        return false;
    }

    /** Lays the view out and draws it again, after its window changed size. */
    public static void refreshLayout(View view) {
        view.requestLayout();
        view.invalidate();
    }

    /**
     * Installs the listener wrapped in a DebouncedClickListener that also receives the view. The
     * Function1 overload wraps a Kotlin lambda in a FunctionClickListener instead.
     */
    public static void setOnClickFastListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(new DebouncedClickListener(view, listener));
    }

    public static void setOnClickFastListener(View view, Function1<? super View, Unit> listener) {
        view.setOnClickListener(new FunctionClickListener(view, listener));
    }

    /**
     * Enters sticky immersive fullscreen, then registers a listener on the decor view that
     * re-applies the flags whenever the bars come back. The listener replaces any visibility
     * listener set earlier on that decor view.
     */
    public static void hideSystemUi(Activity activity){
        final View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                keepSystemUiHidden(decorView, visibility);
            }
        });
    }

    /**
     * Re-applies the same six flags as hideSystemUi, but only when the reported visibility lacks
     * SYSTEM_UI_FLAG_FULLSCREEN. The change event caused by re-applying them has the bit set and
     * is ignored.
     */
    public static void keepSystemUiHidden(View rootView, int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // 系统UI重新出现，再次隐藏
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Delegates to hideSystemUi unchanged.
     */
    public static void hideSystemUiActivity(Activity activity) {
        hideSystemUi(activity);
    }

    /**
     * This builds and binds the view for one key item, switching on item.type(). Unknown types
     * return null and add nothing to parent. the display-names flag is applied before bind.
     */
    @Nullable
    public static EditableKeyView createKeyView(@NonNull FrameLayout parent, @NonNull KeyMappingItem item, boolean editMode,
            boolean editable, @NonNull HalfScreenHost host) {
        EditableKeyView keyView;
        // The type numbers are the same ones findKeyByName passes as the second KeyDef argument.
        // For example, wasd 1 and udlr 7 both build a JoyPadView, and every game-pad button uses
        // 10.
        switch (item.type()) {
            case 0:
                keyView = NormalKeyView.create(parent, item);
                break;
            case 1:
            case 7:
                keyView = JoyPadView.create(parent, item);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                keyView = KeyButtonView.create(parent, item);
                break;
            case 10: {
                GamePadButtonView buttonView = new GamePadButtonView(parent.getContext());
                // Game-pad buttons are built inline. Width and height depend on the button name,
                // and the normalized item.x and item.y become pixel margins for that size. The
                // pivot is set to the centre so that later scaling, such as applyScaleByLevel,
                // grows the button around its middle.
                int width = GamePadButtonView.getViewWidth(item.name);
                int height = GamePadButtonView.getViewHeight(item.name);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.topMargin = MouseHelper.expandFromNormalizedY(item.y, height);
                params.leftMargin = MouseHelper.expandFromNormalizedX(item.x, width);
                parent.addView(buttonView, params);
                buttonView.setPivotX(width / 2.0F);
                buttonView.setPivotY(height / 2.0F);
                keyView = buttonView;
                break;
            }
            case 11:
            case 13:
                keyView = JoyPadBallView.create(parent, item);
                break;
            case 12:
                keyView = DpadView.create(parent, item);
                break;
            case 15:
                keyView = KeyView.create(parent, item);
                break;
            case 16: {
                // host must be a KeyMappingView here; any other HalfScreenHost throws
                // ClassCastException.
                FrameLayout hostLayout = (KeyMappingView) host;
                int childCount = hostLayout.getChildCount();
                // first child that is neither a guide, an overlay nor another wheel; -1 when there is none
                int index = -1;
                for (int i = 0; i < childCount; i++) {
                    View child = hostLayout.getChildAt(i);
                    if (!(child instanceof KeyMappingView.GuideView) && !(child instanceof KeyOverlayView)
                            && !KeyWheelView.class.isInstance(child)) {
                        index = i;
                        break;
                    }
                }
                keyView = KeyWheelView.create(parent, item, index);
                break;
            }
            default:
                keyView = null;
                break;
        }
        if (keyView instanceof EditModeListener) {
            ((EditModeListener) keyView).setDisplayEnabled(editable);
        }
        // What the caller receives is the value bind returns, not keyView itself.
        return keyView != null ? keyView.bind(item, editMode, host) : null;
    }

    /**
     * Null-safe. A finishing or destroyed activity counts as not alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return null != activity && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Maps an integer mode code to a PorterDuff.Mode. Any code other than 3, 5, 9, 14, 15 and 16
     * returns defaultMode, so unknown input never throws.
     */
    public static PorterDuff.Mode toPorterDuffMode(int v, PorterDuff.Mode defaultMode) {
        switch (v) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    /**
     * Splits the still-encoded query on & and on the first = of each pair, and only then decodes
     * name and value, so an encoded %26 or %3D inside a value does not split it. Example:
     * a=1&b&=x&c=%20 gives a→1, b→empty string and c→one space, and drops the nameless pair. A
     * repeated name keeps its first position but takes the last value, and the returned map is
     * unmodifiable.
     */
    public static Map<String, String> parseQueryParams(Uri uri) {
        // parse queries
        String queryString = uri.getEncodedQuery();
        if (queryString == null) {
            return Collections.emptyMap();
        }

        Map<String, String> ret = new LinkedHashMap<>();
        int start = 0, sep = 0, next = 0;
        do {
            next = queryString.indexOf('&', start);
            if (next == -1) {
                next = queryString.length();
            }

            // The search for = starts at this pair but may land in a later one. When it lies past
            // next, the pair has no value and sep is pulled back to next.
            sep = queryString.indexOf('=', start);
            if (sep > next || sep == -1) {
                sep = next;
            }

            String name = queryString.substring(start, sep);
            if (!TextUtils.isEmpty(name)) {
                String value = sep == next ? "" : queryString.substring(sep + 1, next);
                ret.put(Uri.decode(name), Uri.decode(value));
            }
            // A trailing & leaves start equal to the length, which ends the loop without adding an
            // empty extra pair.
            start = next + 1;
        } while (start < queryString.length());
        return Collections.unmodifiableMap(ret);
    }


    /**
     * Loads one generated router class by name into the matching ARouter index. An empty name is
     * ignored, and any failure, such as a missing class or no public no-arg constructor, is only
     * logged. Instantiating a class of one of the three kinds sets autoRegisterEnabled even before
     * its loadInto runs.
     */
    public static void registerRouterGroup(String className) {
        if (!ExtFunctionsKt.isEmptyText(className)) {
            try {

                Class<?> clazz = Class.forName(className);

                Object obj = clazz.getConstructor().newInstance();
                if (obj instanceof IRouteRoot) {
                    markRouterInited();
                    ((IRouteRoot) obj).loadInto(Warehouse.groupsIndex);
                } else if (obj instanceof IProviderGroup) {
                    markRouterInited();
                    ((IProviderGroup) obj).loadInto(Warehouse.providersIndex);
                } else if (obj instanceof IInterceptorGroup) {
                    markRouterInited();
                    ((IInterceptorGroup) obj).loadInto(Warehouse.interceptorsIndex);
                } else {
                    ARouter.logger.info("ARouter::", "register failed, class name: " + className
                            + " should implements one of IRouteRoot/IProviderGroup/IInterceptorGroup.");
                }
            } catch (Exception e) {
                ARouter.logger.error("ARouter::", "register class error:" + className);
            }
        }
    }

    /**
     * 根据Uri获取文件的绝对路径
     *
     * @param uri 目标文件uri
     * @return 文件的绝对路径字符串
     */
    public static String getFilePathFromUri(Uri uri) {
        // Document URIs are resolved by authority. External-storage documents on the primary
        // volume map straight to a path, downloads and media documents go through queryDataPath
        // with an id, and any other document authority gives null. Non-document content URIs are
        // queried as they are, file URIs return their path, and other schemes give null. A
        // downloads document id must parse as a long, or NumberFormatException is thrown.
        Application context = CGApp.getApplication();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Only the primary volume is handled; ids for other volumes fall through to the
                // final null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else {
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    String id = DocumentsContract.getDocumentId(uri);
                    Uri contentUri = ContentUris.withAppendedId(Uri
                            .parse("content://downloads/public_downloads"), Long.parseLong(id));
                    return queryDataPath(context, contentUri, null, null);
                } else {
                    if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        String docId = DocumentsContract.getDocumentId(uri);
                        // For media documents, the part before the colon picks the collection and
                        // the part after it is the row id matched by _id.
                        String[] split = docId.split(":");
                        String type = split[0];
                        Uri contentUri = null;
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                if ("audio".equals(type)) {
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                }
                            }
                        }
                        String selection = "_id=?";
                        String[] selectionArgs = new String[]{split[1]};
                        return queryDataPath(context, contentUri, selection, selectionArgs);
                    }
                }
            }

        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataPath(context, uri, null, null);
            } else {
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads the _data column from the first row only and returns null when the cursor is null or
     * empty. The cursor is closed in finally, even when getColumnIndexOrThrow throws because the
     * provider lacks that column.
     */
    public static String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projections = {column};
        try {
            cursor = context.getContentResolver().query(uri, projections, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // packs selected bits of the input into a compact flag set
    public static int flagForPermission(int permission) {
        // Example: input 0x1003 has bits 2, 0x1000 and 1 set and yields 1 | 2 | 4 = 7. Bits other
        // than the six tested are dropped.
        int flag = 0;
        if ((permission & 2) != 0) {
            flag |= 1;
        }
        if ((permission & 0x1000) != 0) {
            flag |= 1 << 1;
        }
        if ((permission & 1) != 0) {
            flag |= 1 << 2;
        }
        if ((permission & 0x200000) != 0) {
            flag |= 1 << 3;
        }
        if ((permission & 0x100000) != 0) {
            flag |= 1 << 4;
        }
        if ((permission & 0x400000) != 0) {
            flag |= 1 << 5;
        }
        return flag;
    }

    /**
     * Converts a query-string value to the type ARouter recorded for the field and stores it in
     * the postcard's extras. An empty key or value leaves the postcard unchanged. A value that
     * does not parse, such as abc for an INT field, is logged and skipped rather than thrown. A
     * null fieldType, OBJECT and any unknown kind store the raw string.
     */
    public static void setPostcardValue(Postcard postcard, Integer fieldType, String key, String value) {
        if (isEmptyText(key) || isEmptyText(value)) {
            return;
        }

        try {
            if (null != fieldType) {
                // fieldType is an Integer unboxed against each int ordinal, so the comparisons are
                // by value, not by identity.
                if (fieldType == TypeKind.BOOLEAN.ordinal()) {
                    postcard.withBoolean(key, Boolean.parseBoolean(value));
                } else if (fieldType == TypeKind.BYTE.ordinal()) {
                    postcard.withByte(key, Byte.parseByte(value));
                } else if (fieldType == TypeKind.SHORT.ordinal()) {
                    postcard.withShort(key, Short.parseShort(value));
                } else if (fieldType == TypeKind.INT.ordinal()) {
                    postcard.withInt(key, Integer.parseInt(value));
                } else if (fieldType == TypeKind.LONG.ordinal()) {
                    postcard.withLong(key, Long.parseLong(value));
                } else if (fieldType == TypeKind.FLOAT.ordinal()) {
                    postcard.withFloat(key, Float.parseFloat(value));
                } else if (fieldType == TypeKind.DOUBLE.ordinal()) {
                    postcard.withDouble(key, Double.parseDouble(value));
                } else if (fieldType == TypeKind.STRING.ordinal()) {
                    postcard.withString(key, value);
                } else if (fieldType == TypeKind.PARCELABLE.ordinal()) {
                    // parcelable values cannot be set from a string
                } else if (fieldType == TypeKind.OBJECT.ordinal()) {
                    postcard.withString(key, value);
                } else {
                    postcard.withString(key, value);
                }
            } else {
                postcard.withString(key, value);
            }
        } catch (Throwable ex) {
            ARouter.logger.warning("ARouter::", "LogisticsCenter setValue failed! " + ex.getMessage());
        }
    }

    /**
     * Null counts as empty.
     */
    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return null != map && !map.isEmpty();
    }

    /**
     * Fills ARouter's indexes while holding the class lock. The eight fixed generated classes are
     * tried first; if any of them loaded, the scan is skipped. Otherwise the generated class names
     * come from a package scan when the app version changed, or from the SP_AROUTER_CACHE set, and
     * each name is instantiated according to its prefix. Any exception is rethrown as
     * HandlerException carrying only its message.
     */
    public static void initRouter(Context context, ThreadPoolExecutor executor) {
        synchronized (ExtFunctionsKt.class) {
            appContext = context;
            routerThreadPool = executor;
            try {
                Set<String> routerMap;

                long startInit = System.currentTimeMillis();

                registerAllRouters();
                if (autoRegisterEnabled) {
                    //by-auto-scan
                    ARouter.logger.info("ARouter::", "Load router map by arouter-auto-register plugin.");
                } else {
                    c.b();

                    //by 文件
                    if (isPackageVersionChanged(context)) {
                        ARouter.logger.info("ARouter::", "Run with debug mode or new install, rebuild router map.");

                        routerMap = ClassUtils.getFileNameByPackageName(appContext, "com.alibaba.android.arouter.routes");

                        // Save new routerMap to cache
                        if (!routerMap.isEmpty()) {
                            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", routerMap).apply();
                        }
                        // The version is written only after the map has been cached. If the scan
                        // fails partway, the old version stays stored and the next start scans
                        // again.
                        saveRouterVersion(context);

                    } else {
                        ARouter.logger.info("ARouter::", "Load router map from cache.");
                        // Copied because the set returned by getStringSet must not be modified by
                        // the caller.
                        routerMap = new HashSet<>(context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).getStringSet("ROUTER_MAP", new HashSet<String>()));
                    }

                    ARouter.logger.info("ARouter::", "Find router map finished, map size = " + routerMap.size() + ", cost " + (System.currentTimeMillis() - startInit) + " ms.");
                    startInit = System.currentTimeMillis();

                    // 根据类名创建实例，并通过 loadInto 载入索引
                    for (String className : routerMap) {
                        if (className.startsWith("com.alibaba.android.arouter.routes.ARouter$$Root")) {
                            ((IRouteRoot) (Class.forName(className).getConstructor().newInstance())).loadInto(Warehouse.groupsIndex);
                        } else if (className.startsWith("com.alibaba.android.arouter.routes.ARouter$$Interceptors")) {
                            ((IInterceptorGroup) (Class.forName(className).getConstructor().newInstance())).loadInto(Warehouse.interceptorsIndex);
                        } else if (className.startsWith("com.alibaba.android.arouter.routes.ARouter$$Providers")) {
                            ((IProviderGroup) (Class.forName(className).getConstructor().newInstance())).loadInto(Warehouse.providersIndex);
                        }
                    }
                }
                ARouter.logger.info("ARouter::", "Load root element finished, cost " + (System.currentTimeMillis() - startInit) + " ms.");

                // An empty group index after either path is only logged; navigation then fails
                // later with NoRouteFoundException.
                if (Warehouse.groupsIndex.size() == 0) {
                    ARouter.logger.error("ARouter::", "No mapping files were found, check your configuration please!");
                }
                c.b();
            } catch (Exception e) {

                throw new HandlerException("ARouter::ARouter init logistics center exception! [" + e.getMessage() + "]");
            }
        }
    }

    /**
     * Completes a postcard from the route tables, locked on the class like initRouter. When the
     * path is not yet in routes, its group class is instantiated, loaded into routes and removed
     * from groupsIndex, and the method calls itself again. If that group did not define the path,
     * the second pass finds neither a route nor the group and throws NoRouteFoundException.
     * Example: path /a/b in group a first loads group a, then the second pass fills destination,
     * type, priority and extras.
     */
    public static synchronized void navigateWithPostcard(Postcard postcard) {
        if (null == postcard) {
            throw new NoRouteFoundException("ARouter::No postcard!");
        }

        RouteMeta routeMeta = Warehouse.routes.get(postcard.getPath());

        if (null == routeMeta) {
            Class<? extends IRouteGroup> groupMeta = Warehouse.groupsIndex.get(postcard.getGroup());
            if (null == groupMeta) {
                throw new NoRouteFoundException("ARouter::There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
            } else {
                try {
                    c.b();

                    IRouteGroup iGroupInstance = groupMeta.getConstructor().newInstance();
                    iGroupInstance.loadInto(Warehouse.routes);

                    // After a successful load the group is removed, so its class is not
                    // instantiated again and its routes are found in Warehouse.routes from then
                    // on.
                    Warehouse.groupsIndex.remove(postcard.getGroup());

                    c.b();
                } catch (Exception e) {

                    throw new HandlerException("ARouter::Fatal exception when loading group meta. [" + e.getMessage() + "]");
                }

                navigateWithPostcard(postcard);

            }
        } else {
            postcard.setDestination(routeMeta.getDestination());
            postcard.setType(routeMeta.getType());
            postcard.setPriority(routeMeta.getPriority());
            postcard.setExtra(routeMeta.getExtra());

            Uri rawUri = postcard.getUri();
            // Query parameters reach the extras as typed values only for fields the route declares
            // in paramsType. Undeclared parameters survive only inside the raw URI string stored
            // below.
            if (null != rawUri) {   // Try to set params into bundle.
                Map<String, String> resultMap = parseQueryParams(rawUri);
                Map<String, Integer> paramsType = routeMeta.getParamsType();

                if (isMapNotEmpty(paramsType)) {
                    for (Map.Entry<String, Integer> params : paramsType.entrySet()) {
                        setPostcardValue(postcard, params.getValue(), params.getKey(), resultMap.get(params.getKey()));
                    }

                    postcard.getExtras().putStringArray("wmHzgD4lOj5o4241", paramsType.keySet().toArray(new String[]{}));
                }

                postcard.withString("NTeRQWvye18AkPd6G", rawUri.toString());
            }

            // A PROVIDER route gets one shared instance, created on first use with appContext and
            // cached in Warehouse.providers. PROVIDER and FRAGMENT postcards are put on ARouter's
            // green channel, which skips interceptors.
            switch (routeMeta.getType()) {
                case PROVIDER:
                    Class<? extends IProvider> providerMeta = ((Class<? extends IProvider>) routeMeta.getDestination());
                    IProvider instance = Warehouse.providers.get(providerMeta);
                    if (null == instance) {
                        try {
                            // If construction or init throws, nothing is cached, so the next
                            // navigation to this provider tries again.
                            instance = providerMeta.getConstructor().newInstance();
                            instance.init(appContext);
                            Warehouse.providers.put(providerMeta, instance);
                        } catch (Exception e) {
                            throw new HandlerException("Init provider failed! " + e.getMessage());
                        }
                    }
                    postcard.setProvider(instance);
                    postcard.greenChannel();
                    break;
                case FRAGMENT:
                    postcard.greenChannel();
                default:
                    break;
            }

        }
    }

    /**
     * @return 版本是否改变
     */
    public static boolean isPackageVersionChanged(Context context) {
        // Returns true, meaning the router map must be rebuilt, when the stored name or code
        // differs from the installed one or when package info cannot be read. On a difference the
        // installed values are only held in the static fields; nothing is written until
        // saveRouterVersion runs.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            ARouter.logger.error("ARouter::", "Get package info error.");
        }
        if (packageInfo != null) {
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;

            SharedPreferences sharedPreferences = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
            String lastVersionName = sharedPreferences.getString("LAST_VERSION_NAME", null);
            int lastVersionCode = sharedPreferences.getInt("LAST_VERSION_CODE", -1);
            if (versionName.equals(lastVersionName) && versionCode == lastVersionCode) {
                return false;
            }
            ExtFunctionsKt.lastVersionName = versionName;
            ExtFunctionsKt.lastVersionCode = versionCode;
        }
        return true;
    }

    /**
     * Only ever sets the flag; registerAllRouters is the one place that clears it.
     */
    public static void markRouterInited() {
        if (!autoRegisterEnabled) {
            autoRegisterEnabled = true;
        }
    }

    /**
     * Clears the flag first, so that afterwards it shows whether this call loaded any of the eight
     * fixed classes, which initRouter checks right after.
     */
    public static void registerAllRouters() {
        autoRegisterEnabled = false;
        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Root$$libgaming");

        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Root$$pluginimage");
        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Root$$pluginlink");

        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Providers$$libgaming");

        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Providers$$pluginimage");
        registerRouterGroup("com.alibaba.android.arouter.routes.ARouter$$Providers$$pluginlink");
    }

    /**
     * Writes the pair held since isPackageVersionChanged. An empty name or a code of 0 writes
     * nothing, as when package info could not be read, so the next start scans again.
     */
    public static void saveRouterVersion(Context context) {
        if (!TextUtils.isEmpty(lastVersionName) && lastVersionCode != 0) {
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE)
                    .edit()
                    .putString("LAST_VERSION_NAME", lastVersionName)
                    .putInt("LAST_VERSION_CODE", lastVersionCode)
                    .apply();
        }
    }

    /**
     * Builds a JSON array from a standard-stats report with three kinds of entry. Candidate-pair
     * entries keep all members. Track entries are kept only for the video-track identifier.
     * Inbound-rtp entries are kept only for video, with the timestamp converted from microseconds
     * to milliseconds. A decoder entry and a network entry are always appended, even when report
     * is null. A JSONException inside the loop ends processing of the remaining stats but keeps
     * what was already added.
     */
    public static String getRtcStatsJson(RTCStatsReport report) {
        JSONArray statsArray = new JSONArray();
        if (report != null) {
            try {
                for (Map.Entry<String, RTCStats> entry : report.getStatsMap().entrySet()) {
                    RTCStats rtcStats = entry.getValue();
                    String type = rtcStats.getType();
                    JSONObject json;
                    if ("candidate-pair".equals(type)) {
                        json = new JSONObject(rtcStats.getMembers());
                        json.put("type", rtcStats.getType());
                        json.put("state", rtcStats.getMembers().get("state"));
                        json.put("currentRoundTripTime", rtcStats.getMembers().get("currentRoundTripTime"));
                    } else if ("track".equals(type)) {
                        if (!"video-track".equals(rtcStats.getMembers().get("trackIdentifier"))) {
                            continue;
                        }
                        json = new JSONObject(rtcStats.getMembers());
                        json.put("type", rtcStats.getType());
                    } else if ("inbound-rtp".equals(type)) {
                        if (!"video".equals(rtcStats.getMembers().get("mediaType"))) {
                            continue;
                        }
                        json = new JSONObject(rtcStats.getMembers());
                        json.put("type", rtcStats.getType());
                        // The long cast binds to getTimestampUs before the division, so the result
                        // is whole milliseconds, truncated: 2500999 µs gives 2500.
                        json.put("timestamp", (long) rtcStats.getTimestampUs() / 1000L);
                    } else {
                        continue;
                    }
                    statsArray.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject decoder = new JSONObject();
            decoder.put("type", "decoder");
            decoder.put("id", AndroidVideoDecoder.A);
            statsArray.put(decoder);
        } catch (JSONException e) {
            NcgLog.errorStack(e);
        }

        try {
            JSONObject decoder = new JSONObject();
            decoder.put("type", "network");
            // The device id is looked up once and kept in networkId for later calls.
            if (TextUtils.isEmpty(networkId)) {
                networkId = DeviceInfo.getDeviceId();
            }
            decoder.put("id", networkId);
            statsArray.put(decoder);
        } catch (JSONException e) {
            NcgLog.errorStack(e);
        }
        return statsArray.toString();
    }

    /**
     * Converts legacy stats reports. googCandidatePair keeps only googRtt. ssrc keeps every value,
     * but only when one of them equals video. Other report types are dropped. Both kept kinds
     * carry type and timestamp, and null reports give an empty array.
     */
    public static String getStatsJson(StatsReport[] reports) {
        JSONArray statsArray = new JSONArray();
        if (reports != null) {
            try {
                for (StatsReport report : reports) {
                    JSONObject json = null;
                    if ("googCandidatePair".equals(report.type)) {
                        json = new JSONObject();
                        json.put("type", report.type);
                        json.put("timestamp", report.timestamp);
                        for (StatsReport.Value value : report.values) {
                            if ("googRtt".equals(value.name)) {
                                json.put(value.name, value.value);
                            }
                        }
                    } else if ("ssrc".equals(report.type)) {
                        json = new JSONObject();
                        json.put("type", report.type);
                        json.put("timestamp", report.timestamp);
                        boolean isVideo = false;
                        for (StatsReport.Value value : report.values) {
                            json.put(value.name, value.value);
                            // Any value equal to video marks the entry, whatever that value's name
                            // is.
                            if ("video".equals(value.value)) {
                                isVideo = true;
                            }
                        }
                        if (!isVideo) {
                            continue;
                        }
                    }
                    if (json != null) {
                        statsArray.put(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return statsArray.toString();
    }

    /**
     * Walks the view's context chain. A null view, no activity found, or an activity that is
     * already finishing leads to no action.
     */
    public static void finishActivity(@Nullable View anchor) {
        Activity activity = findActivity(anchor);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Nullable
    public static Activity findActivity(@Nullable Context context) {
        return findActivity(context, 5);
    }

    /**
     * Follows getBaseContext at most maxDepth times. With the default of 5, an activity under six
     * wrapper layers is not found and null is returned.
     */
    @Nullable
    public static Activity findActivity(@Nullable Context context, int maxDepth) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            if (maxDepth > 0) {
                return findActivity(((ContextWrapper) context).getBaseContext(), maxDepth - 1);
            } else {
                // 超过 5 次 找不到就不找了，返回 null
                return null;
            }
        } else {
            return null;
        }
    }

    @Nullable
    public static Activity findActivity(@Nullable View anchor) {
        if (anchor != null) {
            Context context = anchor.getContext();
            return findActivity(context);
        } else {
            return null;
        }
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 实时Toast提示
     */
    @UiThread
    public static void showToastText(CharSequence text) {
        // Returns silently while the app is not in the foreground; every show method below opens
        // with the same guard.
        if(!ActivityLifecycleTracker.foreground) {
            return;
        }
        Toast toast = makeToast(CGApp.getApplication(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 实时Toast提示
     */
    @UiThread
    public static void showToastTextWithDuration(String text, int duration) {
        if(!ActivityLifecycleTracker.foreground) {
            return;
        }
        Toast toast = makeToast(CGApp.getApplication(), text, duration);
        toast.show();
    }

    /**
     * 创建自定义Toast
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        // Builds on the application context that AppContextHolder returns, with a custom layout
        // and centred gravity. The caller must call show.
        context = AppContextHolder.getAppContext(context);
        Toast toast = new Toast(context);
        // 通过LayoutInflater获取inflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 通过layout文件，引入布局
        View v = inflater.inflate(com.netease.android.cloudgame.commonui.R.layout.enhance_toast_view, null);
        TextView textView = (TextView) v.findViewById(com.netease.android.cloudgame.commonui.R.id.enhance_toast_view_text);
        textView.setText(text);
        toast.setView(v);
        // 与顶层Activity的系统UI状态保持一致
        Activity activity = ActivityLifecycleTracker.instance.getTopActivity();
        if (activity != null && activity.getWindow() != null) {
            v.getRootView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        }
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * 实时错误Toast提示
     */
    @UiThread
    public static void showErrorToastText(String text) {
        if(!ActivityLifecycleTracker.foreground) {
            return;
        }
        Toast toast = makeStatusToast(CGApp.getApplication(), text, Toast.LENGTH_SHORT, false);
        toast.show();
    }

    /**
     * 实时成功Toast提示
     */
    @UiThread
    public static void showSuccessToastRes(@StringRes int text) {
        if(!ActivityLifecycleTracker.foreground) {
            return;
        }
        Toast toast = makeStatusToast(CGApp.getApplication(), CGApp.getApplication().getString(text),
                Toast.LENGTH_SHORT, true);
        toast.show();
    }

    /**
     * 创建带状态图标的Toast
     */
    public static Toast makeStatusToast(Context context, CharSequence text, int duration, boolean isSuccess) {
        // Built the same way as makeToast but with the status layout. isSuccess picks the success
        // or the error icon, and a layout without the icon view shows text only.
        context = AppContextHolder.getAppContext(context);
        Toast toast = new Toast(context);
        // 通过LayoutInflater获取inflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 通过layout文件，引入布局
        View v = inflater.inflate(com.netease.android.cloudgame.commonui.R.layout.enhance_toast_view_status, null);
        TextView textView = v.findViewById(com.netease.android.cloudgame.commonui.R.id.enhance_toast_view_status_text);
        ImageView imageView = v.findViewById(com.netease.android.cloudgame.commonui.R.id.enhance_toast_view_status_icon);
        textView.setText(text);
        if (imageView != null) {
            imageView.setImageResource(isSuccess ? com.netease.android.cloudgame.commonui.R.drawable.common_icon_toast_success
                    : com.netease.android.cloudgame.commonui.R.drawable.common_icon_toast_error);
        }
        toast.setView(v);

        // 与顶层Activity的系统UI状态保持一致
        Activity activity = ActivityLifecycleTracker.instance.getTopActivity();
        if (activity != null && activity.getWindow() != null) {
            v.getRootView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        }

        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * 实时Toast提示
     */
    @UiThread
    public static void showToastRes(@StringRes int text) {

        if(!ActivityLifecycleTracker.foreground) {
            return;
        }

        Application application = CGApp.getApplication();
        Toast toast = makeToast(application, CGApp.getApplication().getString(text), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 实时错误Toast提示
     */
    @UiThread
    public static void showErrorToastRes(@StringRes int text) {
        if(!ActivityLifecycleTracker.foreground) {
            return;
        }
        Toast toast = makeStatusToast(CGApp.getApplication(), CGApp.getApplication().getString(text),
                Toast.LENGTH_SHORT, false);
        toast.show();
    }

    /**
     * 实时Toast提示
     */
    @UiThread
    public static void showToastResWithDuration(@StringRes int text, int duration) {
        if(!ActivityLifecycleTracker.foreground) {
            return;
        }

        Application application = CGApp.getApplication();
        Toast toast = makeToast(application, CGApp.getApplication().getString(text), duration);
        toast.show();
    }

    /**
     * False for a null or empty value, even when target equals it, for example when both are
     * empty.
     */
    public static boolean equalsNonEmpty(String value,String target) {
        return !TextUtils.isEmpty(value) && value.equals(target);
    }

    /**
     * Null is treated as empty, so null and an empty string compare equal.
     */
    public static boolean equalsNullSafe(String v, String text) {
        if (v == null) {
            v="";
        }
        if (text == null) {
            text="";
        }
        return v.equals(text);
    }

    public static String emptyToDefault(String value, String defaultValue) {
        return value == null || value.length() == 0 ? defaultValue : value;
    }

    public static int orZero(Integer value) {
        return value != null ? value : 0;
    }

    /**
     * A Number is narrowed by intValue, so 3.9 gives 3 and a Long beyond the int range wraps.
     * Other objects go through toString and Integer.parseInt: "12" gives 12, while "x" is logged
     * and gives defaultValue, as does null.
     */
    public static int toIntSafely(Object value, int defaultValue) {
        if (value != null) {
            if (value instanceof Integer || value instanceof Number) {
                defaultValue = ((Number) value).intValue();
            } else {
                try {
                    defaultValue = Integer.parseInt(value.toString());
                } catch (Exception e) {
                    NcgLog.errorStack(e);
                }
            }
        }
        return defaultValue;
    }

    public static long toLongSafely(Object value) {
        return toLongSafely(value, 0L);
    }

    /**
     * Same rules as toIntSafely, using longValue and Long.parseLong; the one-argument form
     * defaults to 0.
     */
    public static long toLongSafely(Object value, long defaultValue) {
        if (value != null) {
            if (value instanceof Long || value instanceof Number) {
                defaultValue = ((Number) value).longValue();
            } else {
                try {
                    defaultValue = Long.parseLong(value.toString());
                } catch (Exception e) {
                    NcgLog.errorWithStack("parseLong", e);
                }
            }
        }
        return defaultValue;
    }

    @Nullable
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, @StyleableRes int index) {
        // Prefers loading a referenced resource through AppCompatResources. An inline value, a
        // zero id or a null result falls back to the TypedArray's own getColorStateList, which may
        // itself return null.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    @Nullable
    public static Drawable getDrawable(Context context, TypedArray attributes, @StyleableRes int index) {
        // Same lookup order as getColorStateList, for drawables.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Adds a ValueAnimator at index 0 whose duration is the longest start delay plus duration
     * among the given animators, then plays everything together. Example: one animator with delay
     * 100 and duration 200 and one with 0 and 250 give 300. The list is modified, so it must be
     * mutable; a list from Arrays.asList throws UnsupportedOperationException.
     */
    public static void playTogether(AnimatorSet animatorSet, List<Animator> animators) {
        long totalDuration = 0L;
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        // an empty animator spanning the longest child keeps the set running for its full length
        Animator fix = ValueAnimator.ofInt(0, 0);
        fix.setDuration(totalDuration);
        animators.add(0, fix);
        animatorSet.playTogether(animators);
    }

    /**
     * Asks each parser in turn and returns the first orientation other than -1, or -1 when none
     * can tell or the stream is null. A stream without mark support is wrapped in Glide's
     * RecyclableBufferedInputStream so it can be reset. Any exception, checked ones included, is
     * rethrown unchanged through sneakyThrow.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
            @NonNull ArrayPool arrayPool) {
        try {
            if (is == null) {
                return -1;
            }
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, arrayPool);
            }
            // 5 MB mark limit
            is.mark(5242880);
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                int orientation;
                try {
                    orientation = parser.getOrientation(is, arrayPool);
                } finally {
                    // Reset runs in finally, so every parser starts from the marked start even
                    // after an earlier one has thrown.
                    is.reset();
                }
                // -1 means this parser could not tell, so the next one is tried.
                if (orientation != -1) {
                    return orientation;
                }
            }
            return -1;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Works like getOrientation but for the image type. The first parser that returns something
     * other than UNKNOWN wins, and a null stream gives UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
            @NonNull ArrayPool arrayPool) {
        try {
            if (is == null) {
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, arrayPool);
            }
            // 5 MB mark limit
            is.mark(5242880);
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                ImageHeaderParser.ImageType type;
                ImageHeaderParser.ImageType unknown;
                try {
                    type = parser.getType(is);
                    unknown = ImageHeaderParser.ImageType.UNKNOWN;
                } finally {
                    is.reset();
                }
                if (type != unknown) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Only views attached to a window are scaled, and levels outside 0 to 10 fall back to 3. Each
     * level adds 0.178 to the scale, so level 3 gives 1.0, level 0 about 0.47 and level 10 about
     * 2.25. MouseHelper.clampAndCenterView then runs on the scaled view.
     */
    public static void applyScaleByLevel(View keyView, int level) {
        if (ViewCompat.isAttachedToWindow(keyView)) {
            if (level < 0 || level > 10) {
                level = 3;
            }
            float scale = (float) 1 + (level - 3) * 0.178f;
            keyView.setScaleX(scale);
            keyView.setScaleY(scale);

            MouseHelper.clampAndCenterView(keyView);
        }
    }

    /**
     * Euclidean distance through Math.hypot; (0,0) to (3,4) gives 5.
     */
    public static float distance(final float x1, final float y1, final float x2,
                                 final float y2) {
        final float x = x2 - x1;
        final float y = y2 - y1;
        return (float) Math.hypot(x, y);
    }

    /**
     * progress 0 gives x and 1 gives y, so lerp(10, 20, 0.25) gives 12.5; values outside 0 to 1
     * extrapolate.
     */
    public static float lerp(float x, float y, float progress) {
        return x * (1 - progress) + y * progress;
    }

    /**
     * Uses the system display metrics rather than the app's resources, and rounds by adding 0.5
     * before truncating: 10 dp at density 2.75 gives 28. dpToPxDevice does the same with the app's
     * metrics.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }


    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }


    public static int dpToPxDevice(float dp) {
        return (int) (dp * CGApp.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * scaledDensity includes the user's font-size setting, so the result follows that setting.
     */
    public static int spToPx(float sp) {
        return (int) (sp * CGApp.getResources().getDisplayMetrics().scaledDensity + 0.5);
    }

    /**
     * The float from applyDimension is truncated, not rounded: 10 dp at density 2.75 gives 27 here
     * but 28 from dpToPx.
     */
    public static int dipToPx(int dp) {
        Resources resources = CGApp.getApplication().getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getColorRes(int colorId) {
        return CGApp.getApplication().getResources().getColor(colorId);
    }

    public static Drawable getDrawableRes(int drawableId) {
        return CGApp.getApplication().getResources().getDrawable(drawableId);
    }

    public static int getDimensionPixelSize(int dimenId) {
        return CGApp.getApplication().getResources().getDimensionPixelSize(dimenId);
    }

    public static String getStringRes(int stringId) {
        return CGApp.getApplication().getResources().getString(stringId);
    }

    public static String formatStringRes(int stringId, Object... formatArgs) {
        return CGApp.getApplication().getResources().getString(stringId, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    /**
     * F1 to F12 are labelled by offset, so KEYCODE_F5 gives F5, and the listed keys get fixed
     * labels. Anything else returns ch as a one-character string, so callers must pass the key's
     * character. Both minus keys give -, while numpad enter gives lower-case enter.
     */
    public static String keyCodeToLabel(int code, char ch) {
        if (code >= KeyEvent.KEYCODE_F1 && code <= KeyEvent.KEYCODE_F12) {
            return "F" + (code - KeyEvent.KEYCODE_F1 + 1);
        }
        switch (code) {
            case KeyEvent.KEYCODE_ENTER:
                return "Enter";
            case KeyEvent.KEYCODE_DEL:
                return "Backspace";
            case KeyEvent.KEYCODE_MINUS:
                return "-";
            case KeyEvent.KEYCODE_EQUALS:
                return "=";
            case KeyEvent.KEYCODE_BACKSLASH:
                return "\\";
            case KeyEvent.KEYCODE_SEMICOLON:
                return ";";
            case KeyEvent.KEYCODE_SLASH:
                return "/";
            case KeyEvent.KEYCODE_CAPS_LOCK:
                return "CapsLock";
            case KeyEvent.KEYCODE_NUM_LOCK:
                return "numlock";
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return "enter";
            case KeyEvent.KEYCODE_PAGE_UP:
                return "PageUp";
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return "PageDown";
            case KeyEvent.KEYCODE_ESCAPE:
                return "Escape";
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return "Del";
            case KeyEvent.KEYCODE_MOVE_HOME:
                return "Home";
            case KeyEvent.KEYCODE_MOVE_END:
                return "End";
            case KeyEvent.KEYCODE_DPAD_UP:
                return "ArrowUp";
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return "ArrowDown";
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return "ArrowLeft";
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return "ArrowRight";
            case KeyEvent.KEYCODE_COMMA:
                return ",";
            case KeyEvent.KEYCODE_PERIOD:
                return ".";
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return "Alt";
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return "Shift";
            case KeyEvent.KEYCODE_TAB:
                return "Tab";
            case KeyEvent.KEYCODE_SPACE:
                return " ";
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                return "/";
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                return "*";
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return "-";
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                return "+";
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                return ".";
        }
        return String.valueOf(ch);
    }

    // maps an Android key code to the matching virtual-key code used by the key map
    public static int keyCodeToVirtualKey(int keyCode, int defaultCode) {
        // Letters, digits, numpad digits and F keys are shifted by a constant into the codes of
        // findKeyByName's table. KEYCODE_A (29) plus 36 is 65, KEYCODE_0 (7) plus 41 is 48,
        // KEYCODE_NUMPAD_0 (144) minus 48 is 96 and KEYCODE_F1 (131) minus 19 is 112, matching the
        // A, 0, Num0 and F1 entries there. Keys with no mapping return defaultCode.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return keyCode + 36;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return keyCode + 41;
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return keyCode - 48;
        }
        if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            return keyCode - 19;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_PAGE_UP:
                return 33;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return 34;
            case KeyEvent.KEYCODE_ESCAPE:
                return 27;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return 46;
            case KeyEvent.KEYCODE_CAPS_LOCK:
                return 20;
            case KeyEvent.KEYCODE_NUM_LOCK:
                return 144;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return 13;
            case KeyEvent.KEYCODE_WINDOW:
                return 91;
            case KeyEvent.KEYCODE_MOVE_HOME:
                return 36;
            case KeyEvent.KEYCODE_MOVE_END:
                return 35;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 38;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 40;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 37;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 39;
            case KeyEvent.KEYCODE_COMMA:
                return 188;
            case KeyEvent.KEYCODE_PERIOD:
                return 190;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return 18;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return 161;
            case KeyEvent.KEYCODE_TAB:
                return 9;
            case KeyEvent.KEYCODE_SPACE:
                return 32;
            case KeyEvent.KEYCODE_ENTER:
                return 13;
            case KeyEvent.KEYCODE_DEL:
                return 8;
            case KeyEvent.KEYCODE_GRAVE:
                return 192;
            case KeyEvent.KEYCODE_MINUS:
                return 189;
            case KeyEvent.KEYCODE_EQUALS:
                return 187;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return 219;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return 221;
            case KeyEvent.KEYCODE_BACKSLASH:
                return 220;
            case KeyEvent.KEYCODE_SEMICOLON:
                return 186;
            case KeyEvent.KEYCODE_APOSTROPHE:
                return 222;
            case KeyEvent.KEYCODE_SLASH:
                return 191;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                return 111;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                return 106;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return 109;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                return 107;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                return 110;
            default:
                return defaultCode;
        }
    }

    /**
     * Android meta state as the modifier bits sent with key and mouse input, the bits
     * MouseHelper.KeyboardState uses: alt 1, ctrl 2, shift 4, num lock 8, caps lock 0x10, scroll
     * lock 0x20.
     */
    public static int toFlags(int metaState) {
        // Example: META_SHIFT_ON together with META_CAPS_LOCK_ON gives 4 | 0x10 = 0x14.
        int flags = 0;
        if ((metaState & KeyEvent.META_ALT_ON) != 0) flags |= 1;
        if ((metaState & KeyEvent.META_CTRL_ON) != 0) flags |= 2;
        if ((metaState & KeyEvent.META_SHIFT_ON) != 0) flags |= 4;
        if ((metaState & KeyEvent.META_NUM_LOCK_ON) != 0) flags |= 8;
        if ((metaState & KeyEvent.META_CAPS_LOCK_ON) != 0) flags |= 0x10;
        if ((metaState & KeyEvent.META_SCROLL_LOCK_ON) != 0) flags |= 0x20;
        return flags;
    }

    /**
     * Tests virtual-key codes, not Android key codes. 16, 17, 18, 20 and 144 are the Shift, Ctrl,
     * Alt, Caps and num-lock codes used by findKeyByName and keyCodeToVirtualKey; 145 is also
     * accepted.
     */
    public static boolean isModifierKey(int keyCode) {
        return 18 == keyCode ||
                17 == keyCode ||
                16 == keyCode ||
                144 == keyCode ||
                20 == keyCode ||
                145 == keyCode;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 获取分辨率
     */
    public static Point getScreenSize(Context context) {
        // Uses the activity's own WindowManager when given an activity and WINDOW_SERVICE
        // otherwise. The default display's metrics are read into a fresh DisplayMetrics and
        // returned as width and height in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = null;
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Returns true only when microphone_mute was stored as false and SecurityService reports
     * RECORD_AUDIO as blocked. A missing entry defaults to muted and gives false, as does a null
     * context.
     */
    public static boolean hasRecordAudioPermission(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            if (!sp.getBoolean("microphone_mute", true)) {
                SecurityService securityService = ServiceLocator.get(SecurityService.class);
                return securityService.isBlocked(Manifest.permission.RECORD_AUDIO);
            }
        }
        return false;
    }

    /**
     * This and the writers below use apply, so the new value is visible in memory at once and
     * reaches disk in the background. A null context is ignored.
     */
    public static void setHideFloatingBall(Context context, boolean hideFloatingBall) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("hide_floating_ball", hideFloatingBall).apply();
        }
    }

    public static void setLiveClicked(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("live_clicked", true).apply();
        }
    }

    /**
     * Defaults to true when nothing is stored, but a null context gives false.
     */
    public static boolean isKeyNameShown(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            return sp.getBoolean("key_name_show", true);
        }
        return false;
    }

    public static void setKeyNameShow(Context context, boolean keyNameShow) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_name_show", keyNameShow).apply();
        }
    }

    /**
     * 移动端使用单独的sp
     */
    public static boolean isMobileHideFloatingBall(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("mobile_gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            return sp.getBoolean("hide_floating_ball", false);
        }
        return false;
    }


    public static void setHighFps(Context context, boolean highFps) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("high_fps", highFps).apply();
        }
    }

    /**
     * 移动端使用单独的sp
     */
    public static void setMobileHideFloatingBall(Context context, boolean value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("mobile_gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("hide_floating_ball", value).apply();
        }
    }

    public static void setMobileHighFps(Context context, boolean highFps) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("mobile_gaming_keyboard_shortcut",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("high_fps", highFps).apply();
        }
    }

    /**
     * Reads agree_1, which setPrivacyAgreed only ever sets to true. A null context counts as not
     * agreed.
     */
    public static boolean isPrivacyAgreed(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("enhance_sp_privacy",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agree_1", false);
    }

    public static void setPrivacyAgreed(@NonNull Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("enhance_sp_privacy",
                Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("agree_1", true).apply();
    }

    /**
     * The four builders differ in where value lands in KeyDef. putKeyWithLabel passes 0 then
     * value, putKeyWithCode passes value then 0, putMouseKey passes 10 then value, and
     * putKeyWithSuffix inserts the suffix after the key. An existing entry for the same key is
     * replaced.
     */
    public static void putKeyWithLabel(HashMap<String, KeyDef> map, String key, int value, String label) {
        map.put(key, new KeyDef(key, 0, value, label));
    }

    public static void putKeyWithSuffix(HashMap<String, KeyDef> map, String key, int value, String label, String suffix) {
        map.put(key, new KeyDef(key, suffix, 0, value, label));
    }

    public static void putKeyWithCode(HashMap<String, KeyDef> map, String key, int value) {
        map.put(key, new KeyDef(key, value, 0, ""));
    }

    public static void putMouseKey(HashMap<String, KeyDef> map, String key, int value) {
        map.put(key, new KeyDef(key, 10, value, ""));
    }

    /**
     * end is a length, not an end index: start 2 with end 3 colours the characters at 2, 3 and 4.
     * A range past the text makes setSpan throw IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder highlightSpan(@StringRes int textId, int start, int end) {
        String data = CGApp.getResources().getString(textId);
        SpannableStringBuilder ss = new SpannableStringBuilder(data);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFF03C47E);
        ss.setSpan(span, start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static void animateTranslationY(@NonNull View view, float from, float to,
                                           int duration) {
        // Starts at once and does not check for a running animation on the same property, so a new
        // call jumps to from rather than continuing from the current position.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        hideAnimator.setDuration(duration);
        hideAnimator.start();
    }

    /**
     * Colours every occurrence of each non-empty keyword, up to six per keyword. A null or empty
     * keyword list returns the text uncoloured.
     */
    public static SpannableStringBuilder highlightAll(String text, String... keywords) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        if (keywords == null || keywords.length == 0) {
            return spannable;
        }

        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            highlightAllOccurrences(0, spannable, text, 0, keyword);
        }

        return spannable;
    }

    public static void highlightAllOccurrences(int depth, SpannableStringBuilder spannable,
                                               String originalText, int currentIndex, String keyword) {
        // depth counts the matches already coloured; starting from 0, the cap of 5 allows six
        // matches. The next search begins one past the match, so overlaps count: aa in aaa matches
        // at 0 and at 1.
        if (depth > 5) {
            return;
        }

        if (currentIndex < 0) {
            return;
        }

        int matchStartIndex = originalText.indexOf(keyword, currentIndex);
        if (matchStartIndex < 0) {
            return;
        }

        // The colour is looked up from the common-ui resource for each match, whereas
        // highlightOccurrences uses a fixed colour.
        int defaultForegroundColor = CGApp.getApplication().getResources()
                .getColor(com.netease.android.cloudgame.commonui.R.color.default_highlight_color);
        ForegroundColorSpan span = new ForegroundColorSpan(defaultForegroundColor);

        spannable.setSpan(span, matchStartIndex, matchStartIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        highlightAllOccurrences(depth + 1, spannable, originalText, matchStartIndex + 1, keyword);

    }

    /**
     * Same length rule as highlightSpan: the span covers start to start plus end.
     */
    public static SpannableStringBuilder highlightRange(String str, int start, int end, int highlightColor) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
        spannable.setSpan(span, start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Same walk and six-match cap as highlightAllOccurrences, with a fixed colour.
     */
    public static void highlightOccurrences(int depth, SpannableStringBuilder spannable, String originalText,
                                            int currentIndex, String keyword) {
        if (depth > 5) {
            return;
        }

        if (currentIndex < 0) {
            return;
        }

        int matchStartIndex = originalText.indexOf(keyword, currentIndex);
        if (matchStartIndex < 0) {
            return;
        }


        ForegroundColorSpan span = new ForegroundColorSpan(0xFF03C47E);
        spannable.setSpan(span, matchStartIndex, matchStartIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        highlightOccurrences(depth + 1, spannable, originalText, matchStartIndex + 1, keyword);

    }

    /**
     * Looks up a provider route in providersIndex by the given key and builds a postcard from its
     * path and group. Returns null when nothing is registered under that key, for instance before
     * initRouter has filled the index.
     */
    public static Postcard createPostcard(String fieldType) {
        RouteMeta meta = Warehouse.providersIndex.get(fieldType);
        if (meta == null) {
            return null;
        } else {
            Postcard postcard = new Postcard(meta.getPath(), meta.getGroup());
            return postcard;
        }
    }

    public static void checkArgument(boolean expression, @NonNull String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T value, @NonNull String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Null or empty text hides the view and leaves its old text in place.
     */
    public static void setTextOrGone(TextView view, CharSequence text) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * An invalid pattern is logged, and the raw millisecond count is returned as text, such as
     * 1000.
     */
    public static String formatTime(long millis, String pattern) {
        String str = null;
        try {
            str = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis)).toString();
        } catch (Exception e) {
            NcgLog.errorWithStack("Long.toTimeStr", e);
            str = String.valueOf(millis);
        }
        return str;

    }

    /**
     * Keeps up to two decimals and no trailing zeros: 3.14159 gives 3.14 and 2.0 gives 2, using
     * the default locale's decimal separator.
     */
    public static String formatDecimal(double value) {
        String str = null;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            str = decimalFormat.format(value);
        } catch (Exception e) {
            NcgLog.errorWithStack("ExtFunctions", e);
            str = String.valueOf(value);
        }
        return str;
    }

    /**
     * Encodes as UTF-8, then pads with zero bytes or cuts to size: abc with size 5 gives three
     * bytes followed by two zeros. Cutting can split a multi-byte character, and a negative size
     * throws NegativeArraySizeException.
     */
    public static byte[] toFixedByteArray(String text, int size) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        if (bytes.length != size) {
            bytes = Arrays.copyOf(bytes, size);
        }
        return bytes;
    }

    /**
     * Only items with state 0 that are named mouse_left, mouse_right or mouse_middle count.
     */
    public static boolean isMouseButton(KeyMappingItem key){
        if(key.state != 0){
            return false;
        }
        if(TextUtils.isEmpty(key.name)){
            return false;
        }
        return "mouse_left".equals(key.name) || "mouse_right".equals(key.name) || "mouse_middle".equals(key.name);
    }

    /**
     * Skips a null view and one with height 0, which has not been laid out. Otherwise slides the
     * view down by its own height over 300 ms; slideIn moves it back from that offset to 0.
     */
    public static void slideOut(View view){
        if (view != null && view.getHeight() > 0){
            animateTranslationY(view, 0, view.getHeight(), 300);
        }
    }

    public static void slideIn(@Nullable final View view, int duration) {
        if (view != null && view.getHeight() > 0) {
            animateTranslationY(view, view.getHeight(), 0, duration);
        }
    }

    /**
     * A null item counts as a joystick. Types 1, 7, 11 and 13 are the ones createKeyView builds as
     * JoyPadView or JoyPadBallView.
     */
    public static boolean isJoystickItem(KeyMappingItem key){
        if (key == null) {
            return true;
        }
        int type = key.type();
        return type == 1 ||
                type == 7 ||
                type == 11 ||
                type == 13;
    }

    public static boolean isCombineItem(KeyMappingItem item) {
        return item != null && item.type() == 15;
    }

    /**
     * name must not be null, because a switch on a null String throws NullPointerException.
     */
    public static boolean isGamePadKey(String name) {
        switch (name) {
            case "udlr":
            case "wasd":
            case "game_pad_left":
            case "game_pad_right":
            case "game_pad_dpad":
                return true;
        }
        return false;
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Integer.MIN_VALUE in either dimension is rejected. Otherwise both sides must fit within 512
     * by 384, so 512x384 passes and 513x1 fails.
     */
    public static boolean isThumbnailSize(int width, int height) {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * The key type picks the label. Keyboard keys show their name, the other listed types show a
     * string resource, and combine keys show display or a default string. Game-pad buttons without
     * a dedicated string drop the button_ prefix and are upper-cased, so button_lb gives LB.
     * Unknown types and nameless game-pad buttons give an empty string.
     */
    public static String getKeyDisplayName(KeyMappingItem key) {
        switch (key.type()) {
            case 0: {
                return key.name;
            }
            case 1: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_mouse_wheel);
            }
            case 2: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_mouse_left);
            }
            case 3: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_mouse_right);
            }
            case 4: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_mouse_middle);
            }
            case 5: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_mouse_up);
            }
            case 6: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_mouse_down);
            }
            case 7: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_mouse_tdlr_wheel);
            }
            case 10: {
                if ("button_ls".equals(key.name)) {
                    return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_ls);
                } else if ("button_rs".equals(key.name)) {
                    return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_rs);
                } else if ("button_back".equals(key.name)) {
                    return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_back);
                } else if ("button_start".equals(key.name)) {
                    return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_start);
                }
                if (!TextUtils.isEmpty(key.name)) {
                    String upperCase = key.name.replace("button_", "").toUpperCase();
                    return upperCase;
                }
                break;
            }
            case 11: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_left_ball);
            }
            case 12: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_dpad);
            }
            case 13: {
                return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_right_ball);
            }
            case 15: {
                if(TextUtils.isEmpty(key.display)) {
                    return EnhanceManager.getContext().getString(R.string.gaming_key_selector_btn_combine);
                }else{
                    return key.display;
                }
            }
        }
        return "";
    }

    /**
     * Builds the table on the first call and then serves every lookup from it.
     */
    public static KeyDef findKeyByName(String name) {
        HashMap<String, KeyDef> map = keyMap;
        KeyDef key = null;
        if (map == null) {
            // key codes below are virtual-key codes of the remote side
            keyMap = new HashMap<>();
            putKeyWithLabel(keyMap, "Esc", 27, "Escape");
            putKeyWithLabel(keyMap, "F1", 112, "F1");
            putKeyWithLabel(keyMap, "F2", 113, "F2");
            putKeyWithLabel(keyMap, "F3", 114, "F3");
            putKeyWithLabel(keyMap, "F4", 115, "F4");
            putKeyWithLabel(keyMap, "F5", 116, "F5");
            putKeyWithLabel(keyMap, "F6", 117, "F6");
            putKeyWithLabel(keyMap, "F7", 118, "F7");
            putKeyWithLabel(keyMap, "F8", 119, "F8");
            putKeyWithLabel(keyMap, "F9", 120, "F9");
            putKeyWithLabel(keyMap, "F10", 121, "F10");
            putKeyWithLabel(keyMap, "F11", 122, "F11");
            putKeyWithLabel(keyMap, "F12", 123, "F12");
            putKeyWithLabel(keyMap, "~", 192, "`");
            putKeyWithLabel(keyMap, "1", 49, "1");
            putKeyWithLabel(keyMap, "2", 50, "2");
            putKeyWithLabel(keyMap, "3", 51, "3");
            putKeyWithLabel(keyMap, "4", 52, "4");
            putKeyWithLabel(keyMap, "5", 53, "5");
            putKeyWithLabel(keyMap, "6", 54, "6");
            putKeyWithLabel(keyMap, "7", 55, "7");
            putKeyWithLabel(keyMap, "8", 56, "8");
            putKeyWithLabel(keyMap, "9", 57, "9");
            putKeyWithLabel(keyMap, "0", 48, "0");
            putKeyWithLabel(keyMap, "-", 189, "-");
            putKeyWithLabel(keyMap, "=", 187, "=");
            putKeyWithLabel(keyMap, "Back", 8, "Backspace");
            putKeyWithLabel(keyMap, "Tab", 9, "Tab");
            putKeyWithLabel(keyMap, "Q", 81, "q");
            putKeyWithLabel(keyMap, "W", 87, "w");
            putKeyWithLabel(keyMap, "E", 69, "e");
            putKeyWithLabel(keyMap, "R", 82, "r");
            putKeyWithLabel(keyMap, "T", 84, "t");
            putKeyWithLabel(keyMap, "Y", 89, "y");
            putKeyWithLabel(keyMap, "U", 85, "u");
            putKeyWithLabel(keyMap, "I", 73, "i");
            putKeyWithLabel(keyMap, "O", 79, "o");
            putKeyWithLabel(keyMap, "P", 80, "p");
            putKeyWithLabel(keyMap, "[", 219, "[");
            putKeyWithLabel(keyMap, "]", 221, "]");
            putKeyWithLabel(keyMap, "\\", 220, "\\");
            putKeyWithLabel(keyMap, "Caps", 20, "CapsLock");
            putKeyWithLabel(keyMap, "A", 65, "a");
            putKeyWithLabel(keyMap, "S", 83, "s");
            putKeyWithLabel(keyMap, "D", 68, "d");
            putKeyWithLabel(keyMap, "F", 70, "f");
            putKeyWithLabel(keyMap, "G", 71, "g");
            putKeyWithLabel(keyMap, "H", 72, "h");
            putKeyWithLabel(keyMap, "J", 74, "j");
            putKeyWithLabel(keyMap, "K", 75, "k");
            putKeyWithLabel(keyMap, "L", 76, "l");
            putKeyWithLabel(keyMap, ";", 186, ";");
            putKeyWithLabel(keyMap, "'", 222, "'");
            putKeyWithLabel(keyMap, "Enter", 13, "Enter");
            putKeyWithLabel(keyMap, "Shift", 16, "Shift");
            putKeyWithLabel(keyMap, "Z", 90, "z");
            putKeyWithLabel(keyMap, "X", 88, "x");
            putKeyWithLabel(keyMap, "C", 67, "c");
            putKeyWithLabel(keyMap, "V", 86, "v");
            putKeyWithLabel(keyMap, "B", 66, "b");
            putKeyWithLabel(keyMap, "N", 78, "n");
            putKeyWithLabel(keyMap, "M", 77, "m");
            putKeyWithLabel(keyMap, ",", 188, ",");
            putKeyWithLabel(keyMap, ".", 190, ".");
            putKeyWithLabel(keyMap, "/", 191, "/");
            putKeyWithLabel(keyMap, "↑", 38, "ArrowUp");
            putKeyWithLabel(keyMap, "Ctrl", 17, "Control");
            putKeyWithLabel(keyMap, "Alt", 18, "Alt");
            putKeyWithLabel(keyMap, "Space", 32, "space");
            putKeyWithLabel(keyMap, "←", 37, "ArrowLeft");
            putKeyWithLabel(keyMap, "↓", 40, "ArrowDown");
            putKeyWithLabel(keyMap, "→", 39, "ArrowRight");
            putKeyWithLabel(keyMap, "Win", 91, "Win");
            putKeyWithLabel(keyMap, "Del", 46, "Delete");


            putKeyWithSuffix(keyMap, "Num/", 111, "/", "/");
            putKeyWithSuffix(keyMap, "Num*", 106, "*", "*");
            putKeyWithSuffix(keyMap, "Num-", 109, "-", "-");
            putKeyWithSuffix(keyMap, "Num+", 107, "+", "+");
            putKeyWithSuffix(keyMap, "Num.", 110, ".", ".");

            putKeyWithLabel(keyMap, "Num7", 103, "7");
            putKeyWithLabel(keyMap, "Num8", 104, "8");
            putKeyWithLabel(keyMap, "Num9", 105, "9");

            putKeyWithLabel(keyMap, "Num4", 100, "4");
            putKeyWithLabel(keyMap, "Num5", 101, "5");
            putKeyWithLabel(keyMap, "Num6", 102, "6");

            putKeyWithLabel(keyMap, "Num0", 96, "0");
            putKeyWithLabel(keyMap, "Num1", 97, "1");
            putKeyWithLabel(keyMap, "Num2", 98, "2");
            putKeyWithLabel(keyMap, "Num3", 99, "3");

            // These values are the type numbers createKeyView switches on, for example wasd 1 and
            // game_pad_dpad 12.
            putKeyWithCode(keyMap, "wasd", 1);
            putKeyWithCode(keyMap, "udlr", 7);
            // 单独增加的按键
            putKeyWithCode(keyMap, "mouse_left", 2);
            putKeyWithCode(keyMap, "mouse_right", 3);
            putKeyWithCode(keyMap, "mouse_middle", 4);
            putKeyWithCode(keyMap, "scroll_down", 6);
            putKeyWithCode(keyMap, "scroll_up", 5);
            putKeyWithCode(keyMap, "game_pad_left", 11);
            putKeyWithCode(keyMap, "game_pad_right", 13);
            putKeyWithCode(keyMap, "game_pad_dpad", 12);
            putKeyWithCode(keyMap, "combine", 15);
            putKeyWithCode(keyMap, "wheel", 16);

            // All game-pad buttons share 10, the type createKeyView builds as GamePadButtonView,
            // and differ only by the button index, from 0 to 15.
            putMouseKey(keyMap, "button_a", 0);
            putMouseKey(keyMap, "button_b", 1);
            putMouseKey(keyMap, "button_x", 2);
            putMouseKey(keyMap, "button_y", 3);
            putMouseKey(keyMap, "button_lb", 4);
            putMouseKey(keyMap, "button_rb", 5);
            putMouseKey(keyMap, "button_lt", 6);
            putMouseKey(keyMap, "button_rt", 7);
            putMouseKey(keyMap, "button_back", 8);
            putMouseKey(keyMap, "button_start", 9);
            putMouseKey(keyMap, "button_ls", 10);
            putMouseKey(keyMap, "button_rs", 11);
            putMouseKey(keyMap, "button_up", 12);
            putMouseKey(keyMap, "button_down", 13);
            putMouseKey(keyMap, "button_left", 14);
            putMouseKey(keyMap, "button_right", 15);

            key = keyMap.get(name);
        } else {
            key = map.get(name);
        }
        // An unknown name gets a fresh placeholder with an empty key and -1, so callers never
        // receive null.
        KeyDef keyDef = key != null ? key : new KeyDef("", -1, 0, "");
        return keyDef;
    }

    /**
     * target must be a View, or a ClassCastException is thrown, and it must already have a
     * RevealInfo. Two animators start together: the property animator that updates the widget's
     * reveal state, and the framework circular reveal that clips the view. Both run from the
     * current radius to endRadius.
     */
    public static Animator createRevealAnimator(@NonNull CircularRevealWidget target,
                                                float x, float y, float endRadius) {

        ValueAnimator revealAnimator =
                ObjectAnimator.ofObject(target, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
                        CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
                        new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(x, y, endRadius)});


        CircularRevealWidget.RevealInfo revealInfo = target.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }

        float currentRadius = revealInfo.radius;

        View view = (View) target;
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, (int) x, (int) y,
                currentRadius, endRadius);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(revealAnimator, circularReveal);

        return animatorSet;
    }

    /**
     * Queues a TouchAreaExpander built from the view and the given values through view.post, so it
     * runs later on the UI thread.
     */
    public static void postDeferred(View view, int... arr) {
        if (arr.length < 0) {
            return;
        }
        view.post(new TouchAreaExpander(view, arr));
    }

    /**
     * Only views that already have a background are changed, and all four corners get the same
     * radius.
     */
    public static void setRoundedBackground(View view, float radius) {
        if (view.getBackground() != null) {
            view.setBackground(setCornerRadii(view.getBackground(), radius, radius, radius, radius));
        }
    }

    /**
     * 对已存在的Drawable设置圆角
     *
     * @param drawable 原始Drawable
     * @param topLeft 左上角圆角半径
     * @param topRight 右上角圆角半径
     * @param bottomRight 右下角圆角半径
     * @param bottomLeft 左下角圆角半径
     * @return 处理后的Drawable
     */
    public static Drawable setCornerRadii(Drawable drawable, float topLeft, float topRight,
                                          float bottomRight, float bottomLeft) {
        if (drawable == null) {
            return null;
        }

        // 处理GradientDrawable
        if (drawable instanceof GradientDrawable) {
            // mutate gives this drawable its own state, so other views that share the same
            // resource keep their original corners.
            Drawable mutable = drawable.mutate();
            if (mutable instanceof GradientDrawable) {
                // 设置8个圆角值（4个角，每个角分x/y两个值）
                float[] radii = new float[8];
                // Each corner gets the same x and y radius, which makes the corners circular.
                radii[0] = radii[1] = topLeft;
                radii[2] = radii[3] = topRight;
                radii[4] = radii[5] = bottomRight;
                radii[6] = radii[7] = bottomLeft;
                ((GradientDrawable) mutable).setCornerRadii(radii);
                return mutable;
            }
            return drawable;
        }

        // 处理StateListDrawable
        if (drawable instanceof StateListDrawable) {
            // Each child of a state list is handled recursively, so only GradientDrawable children
            // change; any other drawable is returned untouched.
            Drawable stateDrawable = drawable.mutate();
            if (stateDrawable instanceof StateListDrawable) {
                Drawable.ConstantState constantState = stateDrawable.getConstantState();
                if (constantState instanceof DrawableContainer.DrawableContainerState) {
                    Drawable[] children = ((DrawableContainer.DrawableContainerState) constantState).getChildren();
                    if (children != null) {
                        for (Drawable child : children) {
                            if (child != null) {
                                setCornerRadii(child, topLeft, topRight, bottomRight, bottomLeft);
                            }
                        }
                    }
                }
                return stateDrawable;
            }
        }

        return drawable;
    }

    // retries the call with the original first argument when the "android" package substitution fails
    public static Object showToastSafely(Object target, Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        // Has the shape of an InvocationHandler body: target is the real object and method the
        // intercepted call. A call with no arguments goes straight through. Methods other than the
        // two toast methods run once with their arguments unchanged. A failure of the final call
        // propagates as IllegalAccessException or InvocationTargetException.
        if (args.length <= 0) {
            return method.invoke(target, args);
        }
        Object param1 = args[0];
        try {
            if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                args[0] = "android";
                return method.invoke(target, args);
            }
        } catch (Exception e) {
            // fall through to the call with the original argument
        }
        args[0] = param1;
        return method.invoke(target, args);
    }

    public static SharedPreferences getDownloadPrefs() {
        return CGApp.getApplication().getSharedPreferences("cg_menu_download", Context.MODE_PRIVATE);
    }

    /**
     * The intent goes to the event bus first. If any handler marked it cancelled, the activity
     * is not started and true is returned. EventBuses.global must be an EventBusImpl.
     */
    public static boolean startActivityUnlessIntercepted(Context context, Intent intent) {
        // The casts assume the global bus is an EventBusImpl whose post returns EventResult
        // objects carrying the posted IntentHolder. The first cancelled result ends the loop.
        EventBus bus = EventBuses.global;
        IntentHolder holder = new IntentHolder(intent);
        for (EventResult result : (ArrayList<EventResult>) (ArrayList) ((EventBusImpl) bus).post(holder)) {
            if (((IntentHolder) result.event).cancelled) {
                return true;
            }
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * runtime must be a MobileGameRuntime, or a ClassCastException is thrown. Two inputs are
     * always sent, in this order, and a third carrying the app channel is sent only when the login
     * implementation is M_PAY.
     */
    public static void setupRouterLogin(GameRuntime runtime) {
        Object[] input = {10, "android"};
        MobileGameRuntime mobileGameRuntime = (MobileGameRuntime) runtime;
        mobileGameRuntime.sendInput(input);
        mobileGameRuntime.sendInput(19, "alipay,wxpay,echo,auth");
        if (LoginImpl.M_PAY.equals(ServiceLocator.get(LoginService.class).getLoginImpl())) {
            mobileGameRuntime.sendInput(100, "app_channel=" + ServiceLocator.get(LoginService.class).getConfig(ConfigKey.APP_CHANNEL));
        }
    }

    /**
     * Default-argument bridge: bit 2 of mask nulls serviceId, bit 4 nulls callback and bit 8 nulls
     * secondCallback before showProtocol is called.
     */
    public static void launch(ProtocolService protocolService, Activity activity, String serviceId, ActionCallback callback,
            ActionCallback secondCallback, int mask, Object marker) {
        int unusedMask = mask & 8;
        protocolService.showProtocol(activity, (mask & 2) != 0 ? null : serviceId, (mask & 4) != 0 ? null : callback,
                (mask & 8) != 0 ? null : secondCallback);
    }

    /**
     * Bit 2 of mask replaces b with false; otherwise b is passed through.
     */
    public static void register(AccountService accountService, ServiceListener serviceListener, boolean b, int mask,
            Object marker) {
        accountService.registerListener(serviceListener, (mask & 2) != 0 ? false : b);
    }

    /**
     * Bit 1 of mask nulls the success callback and bit 2 the error callback before fetchUserInfo
     * is called.
     */
    public static void fetchUserInfo(AccountService accountService, SimpleHttp.SuccessCallback successCallback,
            SimpleHttp.ErrorCallback errorCallback, int mask, Object marker) {
        int unusedMask = mask & 2;
        accountService.fetchUserInfo((mask & 1) != 0 ? null : successCallback, (mask & 2) != 0 ? null : errorCallback);
    }

    /**
     * Writes a private DialogFragment field by name. A missing field or a wrong value type is
     * rethrown unchecked through sneakyThrow.
     */
    public static void setField(DialogFragment fragment, String fieldName, Object value) {
        try {
            Field declaredField = DialogFragment.class.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(fragment, value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // shows the dialog through reflection so that the commit may happen after state saving
    public static int showAllowingStateLoss(DialogFragment fragment, FragmentTransaction transaction, String tag) {
        // Sets the same flags that DialogFragment.show sets, adds the fragment, commits with
        // commitAllowingStateLoss and stores the returned id in mBackStackId. If any reflective
        // step throws, show is called instead. show may throw IllegalStateException after state
        // has been saved; that is logged and -1 returned.
        Integer backStackId = null;
        int result = -1;
        try {
            setField(fragment, "mDismissed", Boolean.FALSE);
            setField(fragment, "mShownByMe", Boolean.TRUE);
            transaction.add(fragment, tag);
            setField(fragment, "mViewDestroyed", Boolean.FALSE);
            // The int from commitAllowingStateLoss is boxed for Field.set, which unboxes it into
            // the int field.
            setField(fragment, "mBackStackId", transaction.commitAllowingStateLoss());
        } catch (Exception e) {
            try {
                result = fragment.show(transaction, tag);
            } catch (IllegalStateException e2) {
                NcgLog.errorWithStack("ExtFunctions", e2);
            }
            return result;
        }
        // The id is read back from the field. If that fails, the stack trace is printed and -1 is
        // returned.
        try {
            Field declaredField = DialogFragment.class.getDeclaredField("mBackStackId");
            declaredField.setAccessible(true);
            backStackId = declaredField.getInt(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backStackId != null ? backStackId : result;
    }

    /**
     * Strings and null are returned as they are, without quotes. Lists are rendered element by
     * element with the same rules. Everything else, boxed numbers included, goes through a new
     * Gson. Example: a list holding a and 2 gives [a,2], and an empty list gives [].
     */
    public static String toJsonString(Object thiz) {
        if (thiz == null || thiz instanceof String || thiz.getClass().isPrimitive()) {
            return String.valueOf(thiz);
        } else if (thiz instanceof List) {
            List arr = (List) thiz;
            if (!arr.isEmpty()) {
                StringBuilder builder = new StringBuilder("[");
                arr.forEach(item -> builder.append(toJsonString(item)).append(","));
                // The last character is the comma added after the final element, replaced by the
                // closing bracket.
                builder.setCharAt(builder.length() - 1, ']');
                return builder.toString();
            } else {
                return "[]";
            }
        } else {
            return new Gson().toJson(thiz);
        }
    }

    /**
     * The result is maybeRelative, then apiRoot with a query appended when params is non-empty,
     * then the toString of type. Example: maybeRelative x, apiRoot /api and params {k: 1} give
     * x/api?k=1 followed by type. Parameter order follows HashMap iteration, and values are
     * rendered by toJsonString.
     */
    public static String buildUrl(String apiRoot, String maybeRelative, Type type, HashMap<String, Object> params) {
        StringBuilder p = new StringBuilder().append(maybeRelative);
        if (!params.isEmpty()) {
            StringBuilder q = new StringBuilder().append(apiRoot).append("?");
            final int queryStart = q.length();
            // & is added only once the builder has grown past the ?, so the first pair has none.
            params.forEach((key, value) ->
                    q.append(q.length() > queryStart ? "&" : "").append(key).append("=").append(toJsonString(params.get(key)))
            );
            apiRoot = q.toString();
        }
        return p.append(apiRoot).append(type).toString();
    }

    /**
     * Each frame becomes a line of four spaces, then at, then the frame; an empty array gives an
     * empty string.
     */
    public static String stackTraceToString(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : elements) {
            builder.append("    at ");
            builder.append(element.toString());
            builder.append("\n");
        }
        return builder.toString();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t) so the
        // compiler sees the branch end; the method never returns.
        throw (T) thrown;
    }
}
