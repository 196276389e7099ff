/*
 * Shows a bottom sheet of share channels over an activity, or shares directly when the request
 * names a channel, and routes the data that the WeChat, QQ and Weibo apps send back through
 * onActivityResult by the channel last chosen. show parses the request, lets ShareImpl build the
 * channel list and inflates the dialog; for image requests it then calls loadPoster, which fills
 * the grid, loads the poster with Glide, fits it to the view and saves it to the media store. The
 * dialog and dialogActivityHash fields are shared state: the hash blocks a second dialog for the
 * same activity until dismiss or the dismiss listener resets it to 0.
 */
package app.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.enhance.share.ShareImpl;
import com.netease.android.zennorio.enhance.share.ShareStruct;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.tauth.Tencent;

import app.xlog.NcgLog;
import app.core2.EnhanceManager;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.List;

/**
 * 分享弹窗： <br/>
 * <p>
 * 在{@param activity}基础上显示分享目标列表，由用户选择分享目标。对于可分享的微信、QQ、微博目标，如果使用成功，则结果会在{@link #onActivityResult(int, int, Intent)}中确认（结果根据{@link #channel}获知）
 */

public class ShareDialog {

    /**
     * Hash of the activity that currently owns the dialog, 0 when none; show compares it to refuse
     * a repeated request from the same activity.
     */
    public int dialogActivityHash = 0;

    /**
     * Label of the channel last chosen or directly requested; onActivityResult switches on it, and
     * nothing in this class resets it.
     */
    public String channel = null;

    /**
     * 保存抽象层接口
     */
    @Nullable
    public ShareImpl shareImpl = null;
    /**
     * 弹窗
     */
    @Nullable
    public Dialog dialog = null;

    // 微信、QQ、微博的分享回调
    @UiThread
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a chosen channel or a ShareImpl there is no handler to route to, so the result
        // is dropped.
        if (TextUtils.isEmpty(channel) || shareImpl == null)
            return;

        switch (channel) {
            case "WXSession":
            case "WXTimeline":
                shareImpl.wxShare.handleResponse(data);
                break;
            case "QQSession":
            case "QQZone":
                // The QQ result goes to whatever listener the QQ share currently holds.
                Tencent.onActivityResultData(requestCode, resultCode, data, shareImpl.qqShare.listener);
                break;
            case "WBTimeline":
                WeiboHolder weiboShare = shareImpl.weiboShare;
                IWBAPI wbApi = weiboShare.api;
                // Weibo results are delivered only when the API object exists; otherwise they are
                // dropped without any callback.
                if (wbApi != null) {
                    wbApi.doResultIntent(data, new WeiboShareCallback(weiboShare));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调起分享弹窗
     *
     * @param activity 弹窗父容器
     * @param request  分享请求
     * @param callback 回调
     */
    @UiThread
    public void show(Activity activity, String request, @Nullable final ShareStruct.ShareListener callback) {
        final ShareStruct.ShareRequest shareRequest = ShareStruct.ShareRequest.fromJson(request);
        // A null or finishing activity, or a request that failed to parse or is invalid, reports
        // cancel once and shows nothing.
        if (activity == null ||activity.isFinishing() || shareRequest == null || !shareRequest.isValid()) {
            if (callback != null) {
                callback.onResult(ShareStruct.createCancelResult());
            }
            NcgLog.infoObjects("ShareDialog", "invalid share params,skipping", request);
            return;
        }
        // A repeated request while this activity's dialog is open is ignored without any callback,
        // so that caller gets no result.
        if (dialogActivityHash == activity.hashCode()) {
            NcgLog.debugTagged("ShareDialog", "double request,skipping");
            return;
        }
        if (shareImpl == null) {
            shareImpl = new ShareImpl();
        }
        // 在生成对话框之前，先注册支持列表
        shareImpl.prepareChannels(shareRequest);
        // A direct share skips the dialog and leaves dialogActivityHash untouched; a false return
        // from shareTo is reported as cancel.
        if (shareRequest.isDirectShare() && shareRequest.directChannel != null) {
            // 平台自动选择
            channel = shareRequest.directChannel;
            if (!shareImpl.shareTo(activity, channel, callback)) {
                // 分享结果失败
                if (callback != null) {
                    callback.onResult(ShareStruct.createCancelResult());
                }
            }
            return;
        }
        // # 直接展示分享弹窗
        dialogActivityHash = activity.hashCode();
        dialog = new Dialog(activity, R.style.AppTheme_ShareDialog);

        View view = LayoutInflater.from(activity).inflate(R.layout.enhance_share_layout, null);
        dialog.setContentView(view);
        GridView grid = view.findViewById(R.id.enhance_share_grid);
        // The adapter reads ShareImpl's item list, so positions in the click handler below index
        // that same list.
        grid.setAdapter(new ShareAdapter(activity, shareImpl.shareItems));
        grid.setOnItemClickListener((parent, view1, position, id) -> {
            ShareStruct.ShareItem item = shareImpl.shareItems.get(position);
            channel = item.label;
            // The listener's onError receives the chosen channel label before shareTo runs,
            // whatever the outcome.
            if (callback != null) {
                callback.onError(channel);
            }
            // dismiss(null) closes without a cancel result, since the share's own result is
            // expected to follow.
            if (shareImpl.shareTo(activity, item.label, callback)) {
                // 分享成功
                dismiss(null);
            }
            // 分享失败弹窗不变化
        });
        // The hide button reports cancel through dismiss, which also removes the dismiss listener
        // before closing.
        view.findViewById(R.id.enhance_share_hide).setOnClickListener(v -> dismiss(callback));
        // 弹窗宽度调整到满屏
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // The root view is stretched to the screen's pixel width; when it has no layout params
            // the width is left as the layout defines it.
            lp.width = displayMetrics.widthPixels;
            view.setLayoutParams(lp);
        }
        // The back key or a touch outside cancels the dialog and reports cancel; the dismiss
        // listener then runs and clears the state.
        dialog.setOnCancelListener(dialog -> {
            // 返回键
            if (callback != null)
                callback.onResult(ShareStruct.createCancelResult());
        });
        // Resets the shared state on any dismissal that did not go through dismiss(), which
        // removes this listener first.
        dialog.setOnDismissListener(dialog -> {
            ShareDialog.this.dialog = null;
            dialogActivityHash = 0;
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.setCanceledOnTouchOutside(true);
        // 修改动画
        dialog.getWindow().setWindowAnimations(R.style.AppTheme_ShareDialog_Animation);
        dialog.show();

        // 图片分享异步获取，
        if (shareRequest.isImage()) {
            // The poster is loaded after show() because loadPoster returns early while dialog is
            // null.
            loadPoster(activity, shareRequest);
        }
    }

    /**
     * Opens the poster dialog for an image request, in place of any dialog showing: the poster
     * above the image's channels. It closes after a share starts, or with its hide button.
     */
    @UiThread
    public void showPoster(Activity activity, final ShareStruct.ShareRequest request) {
        // Closes any open dialog without reporting cancel; unlike show, this method has no
        // double-request check.
        dismiss(null);
        dialogActivityHash = activity.hashCode();
        dialog = new Dialog(activity, R.style.AppTheme_ShareDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.enhance_share_layout, null);
        dialog.setContentView(view);
        // As wide as the screen, like the share dialog
        dialog.getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.enhance_share_hide).setOnClickListener(v -> dismiss(null));
        dialog.setOnDismissListener(d -> {
            ShareDialog.this.dialog = null;
            dialogActivityHash = 0;
        });
        dialog.show();
        // loadPoster also creates shareImpl if needed and sets the grid adapter, so the click
        // handler below can index shareImpl.shareItems.
        loadPoster(activity, request);
        GridView grid = view.findViewById(R.id.enhance_share_grid);
        grid.setOnItemClickListener((parent, view1, position, id) -> {
            channel = shareImpl.shareItems.get(position).label;
            // Shares with a null listener, so the outcome of a share started here is reported to
            // no caller.
            if (shareImpl.shareTo(activity, channel, null)) {
                dismiss(null);
            }
        });
    }

    /***
     * 下载海报
     * @param activity
     * @param request
     */
    @UiThread
    public void loadPoster(Activity activity, final ShareStruct.ShareRequest request) {

        // 展示
        if (dialog == null) return;

        if (shareImpl == null) {
            shareImpl = new ShareImpl();
        }
        // 先注册支持列表
        shareImpl.prepareChannels(request);
        // prepareChannels runs again even when show already ran it for the same request, and the
        // adapter is replaced with one over the refreshed list.
        GridView grid = dialog.findViewById(R.id.enhance_share_grid);
        grid.setAdapter(new ShareAdapter(activity, shareImpl.shareItems));

        // 如果分享海报时，自动下载显示
        final ImageView imageView = dialog.findViewById(R.id.enhance_share_img);
        final String posterUrl = request.getPosterUrl();

        // 根据控件所在的 Fragment 或 Activity 取得图片请求管理器
        RequestManager requestManager = Glide.with(imageView);
        // Glide.with(view) ties the load to the view's host lifecycle, so it is cleared when that
        // host is destroyed.
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(posterUrl);
        requestBuilder.into(new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                Bitmap bitmap = (Bitmap) resource;
                // 先显示出来
                imageView.setImageBitmap(bitmap);
                // 保存海报到本地
                final int height = bitmap.getHeight();
                final int width = bitmap.getWidth();
                if (height >= 0) {
                    // post defers the resize until after layout, so getMeasuredHeight reflects the
                    // image view's real size.
                    imageView.post(() -> {
                        // 图片太大的话——那就按照高度来
                        if (imageView.getMeasuredHeight() > 0 && height > 0) {
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // Caps the height at the measured height and keeps the aspect ratio in
                            // integer math: a 1000 by 2000 bitmap in a view measured 800 high gets
                            // height 800 and width 1000*800/2000 = 400.
                            lp.height = Math.min(height, imageView.getMeasuredHeight());
                            lp.width = width * lp.height / height;
                            imageView.setLayoutParams(lp);
                        }
                    });
                    // The poster URL is the save key, so the saved title depends on the URL's
                    // hash; this runs inside Glide's ready callback, right after display.
                    saveRemoteToLocal(activity, posterUrl, bitmap);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
        imageView.setVisibility(View.VISIBLE);
        // The view is shown before the bitmap arrives; clicks go to the shared PosterClickListener
        // instance.
        imageView.setOnClickListener(PosterClickListener.INSTANCE);
    }

    /**
     * 保存海报到本地
     *
     * @param activity  context引用
     * @param posterKey 图片远程地址
     * @param bitmap    源数据，大尺寸的处理，大Bitmap有OOM的风险
     */
    private void saveRemoteToLocal(Activity activity, String posterKey, Bitmap bitmap) {
        // Uses the same naming as PosterSaveTarget, so the same URL produces the same title in
        // either path.
        String name = new StringBuilder().append("NetEase-CG-Poster").append(posterKey.hashCode()).toString();
        try {
            String local = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name);
            // An empty result is ignored here, unlike in PosterSaveTarget, and no listener is told
            // about success or failure.
            if (!TextUtils.isEmpty(local)) {
                // 更新媒体库，这样本地文件夹中就能看到图片
                EnhanceManager.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(local)));
                ExtFunctionsKt.showToastRes(R.string.enhance_poster_save);
            }
        } catch (Throwable e) {
            NcgLog.errorWithStack("ShareDialog", e);
        }
    }

    public final void dismiss(@Nullable ShareStruct.ShareListener callback) {
        // The dismiss listener is removed before dismiss() so it does not fire, which is why the
        // fields are reset here directly.
        dialogActivityHash = 0;
        if (callback != null)
            callback.onResult(ShareStruct.createCancelResult());
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Holds the icon and label views an item view would carry as its tag.
     */
    public static final class ShareViewHolder {
        public ImageView icon;
        public TextView label;
    }

    public static class ShareAdapter extends BaseAdapter {

        public List<ShareStruct.ShareItem> items;
        public Context context;

        public ShareAdapter(Context context, List<ShareStruct.ShareItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }


        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so ids do not tell items apart.
            return 0;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ShareStruct.ShareItem item = items.get(i);
            // A new view is inflated and bound when none is given or its tag is not a
            // ShareViewHolder; otherwise the holder's icon and label are rebound.
            if (view == null || (!(view.getTag() instanceof ShareViewHolder))) {

                view = LayoutInflater.from(context).inflate(R.layout.enhance_share_item, viewGroup, false);
                ImageView imageView = view.findViewById(R.id.enhance_share_item_icon);
                TextView textView = view.findViewById(R.id.enhance_share_item_text);
                // item.code is used as an image resource id and item.value as the text shown under
                // it.
                imageView.setImageResource(item.code);
                textView.setText(item.value);
                return view;
            } else {
                ShareViewHolder holder = (ShareViewHolder) view.getTag();
                holder.icon.setImageResource(item.code);
                holder.label.setText(item.value);
            }

            return view;
        }
    }
}
