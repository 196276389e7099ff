/*
 * Shows a recharge dialog that loads the recharge item list and the user's account info at the
 * same time, then builds the purchase tabs and header once both have arrived. onCreate puts up a
 * loading state and starts both requests; bindUserInfo stores the user info and calls
 * refreshContent, which fills the tabs and header and then switches to the content state. A pay
 * click opens PayConfirmDialog through showPayConfirm. That dialog's success branch sets hasResult
 * before dismissing, so onDismiss runs dismissCallback only when no purchase result was reported.
 */
package com.netease.android.cloudgame.plugin.pay.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.updateLayoutParams
import com.google.android.material.tabs.TabLayout
import com.netease.android.cloudgame.commonui.R as CommonR
import com.netease.android.cloudgame.commonui.view.FlowLayout
import com.netease.android.cloudgame.commonui.view.MultiTabView
import com.netease.android.cloudgame.commonui.view.StateLayout
import com.netease.android.cloudgame.config.MiniConfig
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse
import com.netease.android.cloudgame.plugin.pay.R
import com.netease.android.cloudgame.tools.R as ToolsR
import app.zennorio.config.MiniV1Config
import app.network.RuntimeEnv
import app.service.ServiceLocator
import app.service.api.AccountService
import pay.binding.RechargeDialogBinding
import app.zennorio.pay.confirm.IKnowDialogFragment
import app.zennorio.pay.confirm.RechargeListCallback
import app.zennorio.pay.confirm.RechargeListRequest
import app.recharge.view.RechargeView
import app.core2.EnhanceManager
import app.core.callback.ReporterImpl
import app.common.util.FontUtils
import com.netease.android.cloudgame.commonui.dialog.BaseDialog
import app.platform.misc.ActionCallback
import app.platform.misc.TimeFormatter
import app.gaming.keymap.ExtFunctionsKt

/**
 * from is sent with the list request and passed to the confirm dialog; successCallback runs after
 * a confirmed payment; dismissCallback runs at most once, on a dismissal that has no result.
 */
class RechargeDialog(activity: Activity, private val from: String?, private val successCallback: ActionCallback, private var dismissCallback: ActionCallback?)
  : BaseDialog(activity, CommonR.style.AppTheme_DialogTheme), MultiTabView.OnTabChangeListener {

  /**
   * Wraps the inflated content so the dialog can switch between loading, content and error views.
   */
  private val stateLayout = StateLayout(activityContext).apply { setGoneIfHide(false)}
  private lateinit var binding: RechargeDialogBinding
  /**
   * Only the success branch in showPayConfirm sets this; onDismiss reads it to choose between
   * reporting a cancel and staying silent.
   */
  private var hasResult: Boolean = false
  /**
   * Both tab indices stay -1 when their tab is never added, as in mixed mode. A tab position is
   * never -1, so onTabSelected then reports nothing.
   */
  private var miniVipTimeTab = -1
  private var miniVipMemberTab = -1
  /**
   * True only when the "classified" config flag is false; it defaults to true, so items are split
   * into tabs by type unless configured otherwise. The value is read once and then kept.
   */
  private val isMixedTab by lazy(LazyThreadSafetyMode.NONE) { !MiniConfig.getBoolean("mini", "classified", true) }
  private var userInfo: UserInfoResponse? = null
  var rechargeList: List<RechargeInfo>? = null
    // Sorting by type puts every type 0 item ahead of type 1 items.
    set(value) {
      // sortedBy is stable, so items keep their received order within each type; a null list stays
      // null and keeps refreshContent waiting.
      field = value?.sortedBy { it.type }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Inflated against stateLayout for layout params but not attached, then added and registered
    // as the CONTENT state view.
    binding = RechargeDialogBinding.inflate(layoutInflater, stateLayout, false)
    stateLayout.addView(binding.root)
    stateLayout.addStateView(StateLayout.State.CONTENT, binding.root)
    stateLayout.addStateLayout(StateLayout.State.LOADING, R.layout.common_dialog_loading_layout)
    contentView = stateLayout
    backgroundColor = ExtFunctionsKt.getDrawableRes(R.color.enhance_global_transparent)
    super.onCreate(savedInstanceState)
    // Flags set on the host activity's window, such as fullscreen, are also applied to the dialog
    // window.
    window?.addFlags(activityContext.window.attributes.flags)
    setCanceledOnTouchOutside(false)
    initSubViews()

    // Loading stays up until refreshContent ends by switching to CONTENT, or an error callback
    // switches to ERROR. If one request fails after the other succeeds, refreshContent never runs
    // and the error view remains.
    stateLayout.switchState(StateLayout.State.LOADING, ExtFunctionsKt.getStringRes(R.string.common_loading_text))
    val recharge = RechargeListRequest(RuntimeEnv.buildUrl("/api/v2/recharges"))
    recharge.params.put("recharge_type", "m_pay")
    // The "from" parameter is sent only when it is non-empty.
    if (!from.isNullOrEmpty()) {
      recharge.params.put("from", from)
    }
    // refreshContent() does nothing until both this list and the user info have arrived, so the
    // two requests may finish in either order.
    recharge.successCallback = RechargeListCallback<List<RechargeInfo>>(this)
    recharge.errorCallback = object : SimpleHttp.ErrorCallback {
      override fun onError(code: Int, msg: String?) {
        stateLayout.switchState(StateLayout.State.ERROR, msg)
      }
    }
    SimpleHttp.instance.runOnPool(recharge)

    ServiceLocator.get(AccountService::class.java).fetchUserInfo(SimpleHttp.SuccessCallback<UserInfoResponse> {
      bindUserInfo(it)
    }, { _, msg ->
      stateLayout.switchState(StateLayout.State.ERROR, msg)
    })
  }

  private fun initSubViews() {
    binding.apply {
      ExtFunctionsKt.setOnClickFastListener(closeBtn) {
        dismiss()
      }

      // The scrollable header is given a 28dp height and 14dp side margins by replacing its layout
      // params.
      tabView.tabHeader.setTabMode(TabLayout.MODE_SCROLLABLE)

      tabView.tabHeader.tabRippleColor = null
      val lp = tabView.tabHeader.layoutParams as ViewGroup.MarginLayoutParams
      lp.height = ExtFunctionsKt.dipToPx(28)
      lp.leftMargin = ExtFunctionsKt.dipToPx(14)
      lp.rightMargin = ExtFunctionsKt.dipToPx(14)
      tabView.tabHeader.layoutParams = lp

      tabView.setOnTabChangeListener(this@RechargeDialog)
    }
  }

  /**
   * Matches the position against the recorded tab indices; in the example under refreshContent,
   * position 1 reports "mini_vip_member".
   */
  override fun onTabSelected(position: Int, userTab: Boolean) {
    when (position) {
      miniVipTimeTab -> (EnhanceManager.getCallback() as ReporterImpl).reportV2WithParams("mini_vip_time", null)
      miniVipMemberTab -> (EnhanceManager.getCallback() as ReporterImpl).reportV2WithParams("mini_vip_member", null)
    }
  }

  override fun onTabReselected(position: Int) {

  }

  override fun onTabUnselected(position: Int) {

  }

  /**
   * Clearing dismissCallback after calling it ensures it fires only once, even if onDismiss runs
   * again.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // 关闭弹窗，如果还没回调callback结果，则回调取消结果
    if (!hasResult){
      dismissCallback?.call()
      dismissCallback = null
    }

  }

  /**
   * The VIP tag shows when the user is either a mini VIP or a VIP. Calling refreshContent
   * afterwards covers the case where the recharge list arrived first.
   */
  fun bindUserInfo(data: UserInfoResponse) {
    this.userInfo = data
    binding.apply {
      phoneTv.text = data.account
      if (!data.isMiniVip && !data.isVip) {
        ExtFunctionsKt.gone(vipTagIv)
      } else {
        ExtFunctionsKt.visible(vipTagIv)
        vipTagIv.setImageResource(R.drawable.common_icon_vip_vip_tag)
      }
    }
    refreshContent()
  }

  /**
   * Returning null for an empty list means no empty tab is added; callers skip the tab through
   * ?.apply.
   */
  private fun createRechargeView(data: List<RechargeInfo>): RechargeView? {
    if (data.isEmpty()) {
      return null
    }
    return RechargeView(context, null, 0, 0).apply {
      setPayClickListener { rechargeInfo ->
        showPayConfirm(this@RechargeDialog, rechargeInfo)
      }
      setDataList(data)
    }
  }

  fun refreshContent() {
    val list = rechargeList ?: return
    val data = userInfo ?: return

    binding.apply {
      // Mixed mode puts every item in one untitled tab with a hidden header. Selecting an item
      // calls the single-purchase or subscription hook in the companion, chosen by the item's
      // type.
      if (isMixedTab) {
        tabView.addTab("", RechargeView(this@RechargeDialog.context, null, 0, 0).apply {
          setPayClickListener { rechargeInfo ->
            showPayConfirm(this@RechargeDialog, rechargeInfo)
          }
          setOnItemSelectListener {
            if (it.type == 0) {
              onSingleItemSelected(this@RechargeDialog, this, data, it.type)
            } else {
              onSubscribeItemSelected(this@RechargeDialog, this, data, it.type)
            }
          }
          setDataList(list)
        })
        // INVISIBLE hides the header but keeps its layout space, unlike GONE.
        tabView.tabHeader.visibility = View.INVISIBLE
      } else {
        // Example: types [0, 0, 1] give a time tab with two items at index 0 and a member tab with
        // one item at index 1. With no type 0 items, the member tab becomes index 0 and
        // miniVipTimeTab stays -1.
        val miniPayTime: MutableList<RechargeInfo> = mutableListOf<RechargeInfo>().apply {
          list.forEach {
            if (it.type == 0) {
              add(it)
            }
          }
        }
        val miniVip: MutableList<RechargeInfo> = mutableListOf<RechargeInfo>().apply {
          list.forEach {
            if (it.type == 1) {
              add(it)
            }
          }
        }
        val isSingleTab = miniVip.isEmpty() || miniPayTime.isEmpty() || FontUtils.containsThree(1, 2, 3)
        // A single tab hides the header and drops the phone text's bottom margin from 14dp to 0.
        val tabCount = if (isSingleTab) 1 else 2

        createRechargeView(miniPayTime)?.apply {
          this@RechargeDialog.binding.tabView.addTab(MiniConfig.getFeeTimeName(), this)
          miniVipTimeTab = this@RechargeDialog.binding.tabView.tabCount - 1
        }
        createRechargeView(miniVip)?.apply {
          this@RechargeDialog.binding.tabView.addTab(MiniConfig.getVipTimeName(), this)
          miniVipMemberTab = this@RechargeDialog.binding.tabView.tabCount - 1
        }

        val padding = ExtFunctionsKt.dipToPx(10)
        // The header's first child holds the tab views; each one gets 10dp of horizontal padding.
        val headerContainer = binding.tabView.tabHeader.getChildAt(0) as? ViewGroup
        headerContainer?.apply {
          for (index: Int in 0 until childCount) {
            getChildAt(index)?.setPadding(padding, 0, padding, 0)
          }
        }

        binding.tabView.tabHeader.visibility = if (tabCount > 1) View.VISIBLE else View.INVISIBLE
        binding.phoneTv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
          bottomMargin = ExtFunctionsKt.dipToPx(if (tabCount > 1) 14 else 0)
        }

        // Selects the first tab so that a tab is active when the content appears.
        tabView.tabHeader.getTabAt(0)?.select()
      }

      val res = root
      val tvMiniFreeTime = res.findViewById<TextView>(R.id.free_time_tv)
      val tvMiniVipTitle = res.findViewById<LinearLayout>(R.id.mini_flag_vip_layout)
      val tvMiniVipExpire = res.findViewById<TextView>(R.id.mini_flag_vip_expire)
      val tvMiniVipTip = res.findViewById<TextView>(R.id.mini_vip_time_tv)
      val tvMiniVipTip2 = res.findViewById<TextView>(R.id.mini_non_vip_time_tv)
      val layoutMiniFlagNonVip = res.findViewById<LinearLayout>(R.id.mini_flag_non_vip_layout)
      tvMiniVipTip?.text = MiniConfig.getVipTimeName()
      tvMiniVipTip2?.text = MiniConfig.getVipTimeName()
      tvMiniFreeTime?.text = "${MiniConfig.getFreeTimeName()} ${TimeFormatter.instance.formatElapsed(data.free_time_left.toLong(), ToolsR.array.time_count_format_array)}"

      // The VIP title shows only for VIP users. The non-VIP layout shows only for non-VIP users,
      // and only while the subscription switch is on; otherwise it stays gone.
      tvMiniVipTitle?.let { ExtFunctionsKt.visibleState(it, data.isVip) }
      if (MiniV1Config.instance.isVipSubscriptionSwitch()) {
        ExtFunctionsKt.visibleState(layoutMiniFlagNonVip, !data.isVip)
      } else {
        ExtFunctionsKt.gone(layoutMiniFlagNonVip)
      }
      tvMiniVipExpire?.text = data.menuVipInfoMobile
      val ivUnlimitedPlayCard = res.findViewById<ImageView>(R.id.unlimited_play_card_iv)
      val ivRechargePlayCard = res.findViewById<ImageView>(R.id.play_card_iv)
      // Each help icon is shown only when its help title and content are both configured,
      // matching the check in showTimeHelp().
      ivUnlimitedPlayCard?.let { ExtFunctionsKt.visibleState(it, !getTimeTitle(1).isBlank() &&
          !getTimeContent(1).isBlank()) }
      ivRechargePlayCard?.let { ExtFunctionsKt.visibleState(it, !getTimeTitle(0).isBlank() &&
          !getTimeContent(0).isBlank()) }
      val fl = findViewById<FlowLayout>(R.id.pay_recharge_header)
      // The anchor is the first visible view among the VIP title, the non-VIP layout and the VIP
      // tag, falling back to the phone text.
      val textAnchor = when {
        tvMiniVipTitle?.visibility == View.VISIBLE -> tvMiniVipTitle
        layoutMiniFlagNonVip?.visibility == View.VISIBLE -> layoutMiniFlagNonVip
        vipTagIv.visibility == View.VISIBLE -> vipTagIv
        else -> phoneTv
      }
      // After layout, an anchor whose top is above the flow header's bottom overlaps it and gets a
      // 3dp top margin; otherwise it gets 11dp. The listener removes itself only after it has run
      // with the header visible, so while the header is hidden it keeps checking on later layouts.
      fl?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          if (fl == null || fl.visibility != View.VISIBLE) return
          if (textAnchor.top < fl.bottom) {
            //重叠了
            textAnchor.updateLayoutParams<ViewGroup.MarginLayoutParams> {
              topMargin = ExtFunctionsKt.dipToPx(3)
            }
          } else {
            textAnchor.updateLayoutParams<ViewGroup.MarginLayoutParams> {
              topMargin = ExtFunctionsKt.dipToPx(11)
            }
          }
          if (fl.viewTreeObserver.isAlive) {
            fl.viewTreeObserver.removeOnGlobalLayoutListener(this)
          }
        }
      })

      ivUnlimitedPlayCard?.let { ExtFunctionsKt.postDeferred(it, ExtFunctionsKt.dpToPx(30), 0, 0,0) }
      ivUnlimitedPlayCard?.let { ExtFunctionsKt.setOnClickFastListener(it) {
        showTimeHelp(1)
      } }
      ivRechargePlayCard?.let { ExtFunctionsKt.postDeferred(it, ExtFunctionsKt.dpToPx(30), 0, 0,0) }
      ivRechargePlayCard?.let { ExtFunctionsKt.setOnClickFastListener(it) {
        showTimeHelp(0)
      } }

      // Switching to content is the last step, so the loading view covers the tabs while they are
      // being built.
      stateLayout.switchState(StateLayout.State.CONTENT, null)
    }
  }

  /**
   * Type 0 is the paid-time help and type 1 the subscription help. Any other type, or a missing
   * config value, gives an empty string, which hides that help icon.
   */
  private fun getTimeTitle(type: Int): String {
    return when(type) {
      0 -> {
        MiniConfig.getStringOr("mini", "help_pay_time_title", "")
      }
      1 -> {
        MiniConfig.getStringOr("mini", "help_subscribe_time_title", "")
      }
      else -> ""
    }
  }

  /**
   * Uses the same type numbering as getTimeTitle; the content strings are read from the same
   * "mini" config.
   */
  private fun getTimeContent(type: Int): String {
    return when(type) {
      0 -> {
        MiniConfig.getStringOr("mini", "help_pay_time_content", "")
      }
      1 -> {
        MiniConfig.getStringOr("mini", "help_subscribe_time_subscribe", "")
      }
      else -> ""
    }
  }

  /**
   * Newlines become <br/> because HTML rendering collapses plain line breaks. The help is shown
   * only when the dialog belongs to an AppCompatActivity.
   */
  private fun showTimeHelp(type: Int) {
    val title = getTimeTitle(type)
    val content = getTimeContent(type)
    val htmlContent = Html.fromHtml(content.replace("\n", "<br/>"))
    if (!title.isBlank() && !content.isBlank()) {
      (activityContext as? AppCompatActivity)?.let { activity ->
        activity.supportFragmentManager.beginTransaction().apply {
          // Removing any existing fragment with the same tag in this transaction keeps at most one
          // help dialog open. addToBackStack lets Back pop it.
          activity.supportFragmentManager.findFragmentByTag(IKnowDialogFragment.getTAG())?.let { this.remove(it) }
          addToBackStack(null)
          val data = IKnowDialogFragment.IKnowDialogData(R.layout.pay_iknow_dialog, title, htmlContent, null, null, 0)
          val dialog = IKnowDialogFragment()
          dialog.data = data
          dialog.isCancelable = true
          ExtFunctionsKt.showAllowingStateLoss(dialog, this, IKnowDialogFragment.getTAG())
        }
      }
    }
  }

  companion object {
    // Selecting a single-purchase item needs no extra handling
    fun onSingleItemSelected(dialog: RechargeDialog, rechargeView: RechargeView, data: UserInfoResponse, type: Int) {

    }

    // Selecting a subscription item needs no extra handling
    fun onSubscribeItemSelected(dialog: RechargeDialog, rechargeView: RechargeView, data: UserInfoResponse, type: Int) {

    }

    /**
     * Setting hasResult before dismiss() matters: onDismiss then skips dismissCallback, so a
     * successful payment is never also reported as a cancel. The second callback dismisses without
     * a result, so dismissCallback does fire in that case.
     */
    fun showPayConfirm(dialog: RechargeDialog, rechargeInfo: RechargeInfo) {
      val confirmDialog = PayConfirmDialog(dialog.activityContext, rechargeInfo, dialog.from, {
        dialog.hasResult = true
        dialog.successCallback.call()
        dialog.dismiss()
      }, {
        dialog.dismiss()
      })
      confirmDialog.show()
    }
  }


}
