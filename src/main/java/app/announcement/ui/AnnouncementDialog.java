/*
 * Shows a dialog with a paged list of announcements and the selected announcement's HTML body
 * beside it. onViewCreated builds the list adapter, ties a presenter and a paging scroll listener
 * to it, and requests the first page of 20. Tapping a row calls showAnnouncement, which stores a
 * per-user read flag for that id, moves the highlight and renders the body. On dismissal,
 * onDismiss checks each id in readKeys against those flags and tells the DismissListener whether
 * all of them were read.
 */
package app.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.cloudgame.mini.R;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.zennorio.config.UserCenterPrefs;
import app.client.common.core.mini.databinding.MiniAnnouncementDialogBinding;

import app.service.ServiceLocator;
import app.session.SessionManager;
import app.service.api.LoginService;
import app.common.util.LinkTextHelper;
import app.zennorio.layout.SpacingDecoration;
import app.platform.misc.HtmlImageGetter;
import app.platform.misc.HtmlTagHandler;
import kotlin.text.StringsKt;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The methods that touch views read dialogBinding without a null check, so they may only run after
 * onCreateView has filled it.
 */
public final class AnnouncementDialog extends DialogFragment {

  /**
   * Called once per dismissal; allRead is true when no id in readKeys lacks its read flag, which
   * includes an empty set.
   */
  public interface DismissListener {
    void onReadStateChanged(boolean allRead);
  }

  /**
   * Set by the owner before the dialog is shown; while it is null, onDismiss reports nothing.
   */
  public DismissListener dismissListener;

  /**
   * Created in onViewCreated only when the context is an Activity; showAnnouncement dereferences
   * it, so items can only be shown after that.
   */
  public AnnouncementAdapter adapter;

  /**
   * Filled by onCreateView; the detail views, the list and the mask views are all reached through
   * it.
   */
  public MiniAnnouncementDialogBinding dialogBinding;

  /**
   * Ids whose read state onDismiss checks; the linked set keeps insertion order, so the earliest
   * added unread id is the one found, and repeated ids are kept once.
   */
  public final Set<String> readKeys = new LinkedHashSet<>();

  /**
   * The watcher now attached to the detail text, kept so showAnnouncement can remove it before
   * adding a new one and never leave two attached.
   */
  private TextWatcher contentWatcher;

  // Shows the content masks only while there is more content above or below
  public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

    @Override
    public final void onScrollChanged() {
      final ScrollView scrollView = dialogBinding.annoContentScroll;
      final int scrollY = scrollView.getScrollY();
      // The masks are looked up by id on every scroll, and either may be absent from the layout,
      // hence the null checks below.
      final View topMask = dialogBinding.rootView
          .findViewById(R.id.anno_content_top_mask);
      final View bottomMask = dialogBinding.rootView
          .findViewById(R.id.anno_content_bottom_mask);
      if (topMask != null) {
        topMask.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
      }
      if (bottomMask != null) {
        final ScrollView scrollView2 = dialogBinding.annoContentScroll;
        // Bottom edge of the visible window in content coordinates; e.g. a 400 px view at scrollY
        // 150 shows 150 to 550, so with 500 px of text the bottom mask is hidden because 550 >=
        // 500.
        final int bottom = scrollView2.getHeight() + scrollY;
        final TextView detailContent = dialogBinding.annoDetailContent;
        bottomMask
            .setVisibility(bottom >= detailContent.getHeight() ? View.GONE : View.VISIBLE);
      }
    }
  };

  /**
   * Static accessor that AnnouncementScrollListener uses to reach the list view; it returns null
   * before onCreateView has run.
   */
  public static final MiniAnnouncementDialogBinding getDialogBinding(
      final AnnouncementDialog dialog) {
    return dialog.dialogBinding;
  }

  /**
   * Makes item the selected one: marks it read, rebinds only the old and new rows, optionally
   * scrolls the list to it, and renders its title and HTML body. Row taps pass false for
   * scrollToItem.
   */
  public final void showAnnouncement(
      final MicroAnnouncements.Announcement item,
      final boolean scrollToItem) {
    final String currentKey = item.id;
    final String currentUid = SessionManager.getInstance().getUid();
    if (currentKey != null) {
      // The flag key is the prefix, the uid, an underscore and the id, so uid 42 and id 7 give
      // KEY_MINI_ANNO_HAS_READ_42_7; onDismiss builds the same key, so the two must change
      // together. Items with a null id are never marked.
      UserCenterPrefs.putBoolean(
          "KEY_MINI_ANNO_HAS_READ_" + currentUid + '_' + currentKey, true);
    }
    final AnnouncementAdapter adapter = this.adapter;

    // Position of the row whose id matches item, or -1 when no loaded row matches.
    int newIndex = -1;
    final Iterator<MicroAnnouncements.Announcement> iterator = adapter.contentItems.iterator();
    for (int position = 0; iterator.hasNext(); position++) {
      if (ExtFunctionsKt.equalsNonEmpty(iterator.next().id, item.id)) {
        newIndex = position;
        break;
      }
    }

    // Position of the previous selection found the same way; it stays -1 when nothing was selected
    // or that row is no longer listed.
    int oldIndex = -1;
    if (adapter.selectedItem != null) {
      final Iterator<MicroAnnouncements.Announcement> selectedIterator = adapter.contentItems.iterator();
      for (int position = 0; selectedIterator.hasNext(); position++) {
        final String id = selectedIterator.next().id;
        final MicroAnnouncements.Announcement selected = adapter.selectedItem;
        if (ExtFunctionsKt.equalsNonEmpty(
            id,
            selected != null ? selected.id : null)) {
          oldIndex = position;
          break;
        }
      }
    }

    // Only the two affected rows are rebound; choosing the row that is already selected gives
    // equal indexes and triggers no refresh.
    if (newIndex != oldIndex) {
      if (oldIndex != -1) {
        adapter.notifyItemChanged(oldIndex);
      }
      if (newIndex != -1) {
        adapter.notifyItemChanged(newIndex);
      }
    }

    // notifyItemChanged only schedules a rebind, so the rows are redrawn after selectedItem has
    // been updated here.
    adapter.selectedItem = item;
    if (scrollToItem) {
      dialogBinding.annoItemList.scrollToPosition(newIndex);
    }

    final TextView titleView = dialogBinding.annoDetailTitle;
    final String title = item.title;
    titleView.setText(title == null ? "" : title);
    // Images in the HTML are resolved through the getter bound to the detail view and extra tags
    // go through the handler; a null body renders as empty text.
    final HtmlImageGetter imgGetter = new HtmlImageGetter(dialogBinding.annoDetailContent);
    final HtmlTagHandler tagHandler = new HtmlTagHandler();
    final ScrollView scrollView = dialogBinding.annoContentScroll;
    final TextView contentView = dialogBinding.annoDetailContent;
    final String content = item.content;
    contentView.setText(HtmlCompat
        .fromHtml(content != null ? content : "", 0, imgGetter, tagHandler));
    // Each new body starts scrolled to its top.
    scrollView.setScrollY(0);
    // Drop the previous watcher so switching between items does not pile watchers onto the same
    // text view.
    if (contentWatcher != null) {
      dialogBinding.annoDetailContent.removeTextChangedListener(contentWatcher);
    }
    // Attached after setText, so it reacts only to later changes of the body; removing
    // scrollListener before adding it keeps a single registration on the observer.
    contentWatcher = new TextWatcher() {

      @Override
      public void afterTextChanged(final Editable s) {
        scrollView.getViewTreeObserver()
            .removeOnScrollChangedListener(scrollListener);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
            scrollListener);
      }

      @Override
      public void beforeTextChanged(
          final CharSequence s,
          final int start,
          final int count,
          final int after) {
      }

      @Override
      public void onTextChanged(
          final CharSequence s,
          final int start,
          final int before,
          final int count) {
      }
    };
    dialogBinding.annoDetailContent.addTextChangedListener(contentWatcher);
    final LinkTextHelper.Companion companion = LinkTextHelper.Companion;
    final TextView linkView = dialogBinding.annoDetailContent;
    // Links in the body are drawn in the link colour; only http and https links, matched without
    // regard to case, start a browsable VIEW activity, and any other scheme is ignored.
    LinkTextHelper.Companion.setupLinks(companion, linkView, true, ExtFunctionsKt
            .getColorRes(R.color.link_color), new LinkTextHelper.LinkClickListener() {

          @Override
          public void onLinkClick(final View widget, final String uri) {
            if (uri != null && StringsKt.startsWith(uri, "http://", true) || uri != null && StringsKt.startsWith(uri, "https://", true)) {
              final Intent intent = new Intent("android.intent.action.VIEW",
                  Uri.parse(uri));
              intent.addCategory("android.intent.category.DEFAULT");
              intent.addCategory("android.intent.category.BROWSABLE");
              startActivity(intent);
            }

          }
        }, null, 16);
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.mini_announcement_dialog, container, false);
    int viewId = R.id.anno_close;
    final AppCompatImageView annoClose = (AppCompatImageView) rootView.findViewById(viewId);
    if (annoClose != null) {
      viewId = R.id.anno_content_scroll;
      final ScrollView annoContentScroll = (ScrollView) rootView.findViewById(viewId);
      if (annoContentScroll != null) {
        viewId = R.id.anno_detail_bg;
        final View annoDetailBg = rootView.findViewById(viewId);
        if (annoDetailBg != null) {
          viewId = R.id.anno_detail_content;
          final TextView annoDetailContent = (TextView) rootView.findViewById(viewId);
          if (annoDetailContent != null) {
            viewId = R.id.anno_detail_title;
            final AutoFontTextView annoDetailTitle = (AutoFontTextView) rootView.findViewById(viewId);
            if (annoDetailTitle != null) {
              viewId = R.id.anno_item_list;
              final RecyclerView annoItemList = (RecyclerView) rootView.findViewById(viewId);
              if (annoItemList != null) {
                dialogBinding = new MiniAnnouncementDialogBinding((FrameLayout) rootView, annoClose,
                    annoContentScroll, annoDetailBg, annoDetailContent, annoDetailTitle, annoItemList);
                dialogBinding.annoClose.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public final void onClick(View it) {
                    dismiss();
                  }
                });
                return dialogBinding.rootView;
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; viewId still holds that view's id, so the message
    // names the first missing view.
    final String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final Context context = getContext();
    final Activity activity = !(context instanceof Activity) ? null : (Activity) context;
    if (activity != null) {
      adapter = new AnnouncementAdapter(activity);
      adapter.itemClickListener = new AnnouncementAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, MicroAnnouncements.Announcement item) {
          showAnnouncement(item, false);
        }
      };

      final RecyclerView itemList = dialogBinding.annoItemList;
      final SpacingDecoration decoration = new SpacingDecoration();
      // The same divider size is given as the first two spacing values; the last two are zero.
      final int dividerSize = ExtFunctionsKt.getDimensionPixelSize(R.dimen.mini_announcement_item_divider_size);
      decoration.spacing = decoration.new Spacing(dividerSize, dividerSize, 0, 0);
      itemList.addItemDecoration(decoration);
      itemList.setAdapter(adapter);
      // No item animator, so the highlight rebinds from showAnnouncement appear without change
      // animations.
      itemList.setItemAnimator(null);
      itemList.setLayoutManager(new LinearLayoutManager(activity));
      final Bundle arguments = getArguments();
      // Defaults to false when there are no arguments or the key is missing.
      final boolean showPopup = arguments != null ? arguments.getBoolean("SHOW_POPUP", false) : false;
      final AnnouncementPresenter presenter = new AnnouncementPresenter(this, showPopup, adapter);
      final View topMask = dialogBinding.rootView
          .findViewById(R.id.anno_item_top_mask);
      final View bottomMask = dialogBinding.rootView
          .findViewById(R.id.anno_item_bottom_mask);
      dialogBinding.annoItemList.addOnScrollListener(
          new AnnouncementScrollListener(presenter, topMask, bottomMask, this));
      presenter.attach(this);
      // loading is claimed before the request is sent, so the scroll listener cannot start a
      // parallel one while the first page is pending.
      if (!presenter.loading) {
        presenter.loading = true;
        // The first page has index 0; later pages are requested by the scroll listener as
        // pageIndex + 1, 20 items each.
        SimpleHttp.getApi().getMicroAnnouncements(
            MicroAnnouncements.class,
            ServiceLocator.get(LoginService.class)
                .getConfig(ConfigKey.GAME_ID),
            0,
            20, new AnnouncementResponseHandler<>(presenter),
            new AnnouncementErrorHandler2(presenter));
      }
    }
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    super.onDismiss(dialog);
    final DismissListener dismissListener = this.dismissListener;
    if (dismissListener != null) {
      // Looks for the first loaded announcement that has not been read yet
      String unreadKey = null;
      // Read flags are looked up with the uid current at dismissal, using the key scheme of
      // showAnnouncement; a null id counts as unread and ends the search.
      final Iterator<String> iterator = readKeys.iterator();
      while (iterator.hasNext()) {
        final String key = iterator.next();
        final String uid = SessionManager.getInstance().getUid();
        final boolean hasRead;
        if (key != null) {
          hasRead = UserCenterPrefs.prefs
              .getBoolean("KEY_MINI_ANNO_HAS_READ_" + uid + "_" + key, false);
        } else {
          hasRead = false;
        }
        if (!hasRead) {
          unreadKey = key;
          break;
        }
      }
      // Example: readKeys {a, b} with only a flagged stops at b and reports false; an empty set
      // reports true.
      dismissListener.onReadStateChanged(unreadKey == null);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No title bar is drawn above the layout.
    setStyle(STYLE_NO_TITLE, R.style.AppTheme_AnnoDialog);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
