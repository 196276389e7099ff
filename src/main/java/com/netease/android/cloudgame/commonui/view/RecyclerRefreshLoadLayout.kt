/*
 * Adds pull-to-refresh and pull-to-load to a RecyclerView by sitting between the RecyclerView and
 * the outer scroll parent as both nested-scroll parent and nested-scroll child. The outer parent
 * gets each drag first. When the list cannot scroll further toward the top (or bottom), this
 * layout scrolls itself negatively (or positively) to reveal the header (or footer), which a
 * negative margin keeps hidden. When the gesture stops, RefreshLoadListener is asked to act. A
 * true return keeps the layout waiting for onRefreshEnd or onLoadEnd. Those start resetAnimator,
 * which scrolls back to 0 and hides the views.
 */
package com.netease.android.cloudgame.commonui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.netease.android.cloudgame.commonui.R

import app.xlog.NcgLog

/**
 * 对RecyclerView添加下拉刷新、上拉加载
 */
class RecyclerRefreshLoadLayout(
  context: Context,
  attrs: AttributeSet?
) : LinearLayout(
  context,
  attrs,
  0
),
  NestedScrollingParent2,
  NestedScrollingChild2,
  ValueAnimator.AnimatorUpdateListener,
  Animator.AnimatorListener {

  private var refreshView: View? = null
  private var loadView: View? = null

  /**
   * Measured once in onLayout, then used both as the hiding margin and as the furthest the view
   * can be pulled; 0 means not measured yet.
   */
  private var refreshHeight = 0
  private var loadHeight = 0

  private var recyclerView: RecyclerView? = null

  /**
   * scrollY when the reset starts; the animator scales it from 1 down to 0.
   */
  private var animStartScrollY = 0

  /**
   * The dy left over after the outer parent's pre-scroll; onStopNestedScroll reads its sign and
   * then sets it back to 0.
   */
  private var lastDy = 0

  /**
   * While either flag is true, onStopNestedScroll starts no new refresh or load.
   */
  private var isRefreshing = false
  private var isLoading = false

  private var refreshLoadListener: RefreshLoadListener? = null

  private val tag = "RecyclerRefreshLoadLayout"

  private val resetAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(300).apply {
    addUpdateListener(this@RecyclerRefreshLoadLayout)
    addListener(this@RecyclerRefreshLoadLayout)
  }

  private val parentHelper = NestedScrollingParentHelper(this)
  private val childHelper = NestedScrollingChildHelper(this)

  /**
   * 0 means the attribute is missing; the view lookup waits for onLayout, when the children exist.
   */
  private var recyclerViewId = 0

  /**
   * When true, non-touch scrolling such as a fling can also pull the footer in.
   */
  var autoLoadMore = false

  init {
    orientation = VERTICAL
    context.obtainStyledAttributes(
      attrs, R.styleable.RecyclerRefreshLoadLayout, 0, 0
    ).apply {
      for (i in 0 until indexCount) {
        val attr = getIndex(i)
        if (attr == R.styleable.RecyclerRefreshLoadLayout_recyclerView) {
          recyclerViewId = getResourceId(attr, 0)
        } else if (attr == R.styleable.RecyclerRefreshLoadLayout_autoLoadMore) {
          autoLoadMore = getBoolean(attr, false)
        }
      }
      recycle()
    }

    // Enables this view as a nested-scroll child so that unused scroll can travel on to the outer
    // parent.
    ViewCompat.setNestedScrollingEnabled(this, true)
    childHelper.isNestedScrollingEnabled = isNestedScrollingEnabled
  }

  override fun hasNestedScrollingParent(): Boolean {
    return childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)
  }

  override fun onAnimationUpdate(animation: ValueAnimator) {
    if (animation == resetAnimator) {
      val value = animation.animatedValue as Float
      // A value of 1 would scroll to the position it starts from, so that frame is skipped.
      if (value == 1f) {
        return
      }

      // For example, an animStartScrollY of -120 at value 0.5 gives scrollTo(0, -60).
      scrollTo(0, (value * animStartScrollY).toInt())
    }
  }

  override fun onNestedFling(
    target: View,
    velocityX: Float,
    velocityY: Float,
    consumed: Boolean
  ): Boolean {
    // Flings are not handled here; they go straight to the outer parent.
    return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
  }

  override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
    return childHelper.dispatchNestedPreFling(velocityX, velocityY)
  }

  override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
    // The older, typeless nested-scroll calls forward to the typed ones as TYPE_TOUCH.
    onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH)
  }

  override fun onNestedScroll(
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int
  ) {
    onNestedScroll(
      target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH
    )
  }

  override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
    parentHelper.onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH)
  }

  override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
    return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH)
  }

  override fun onStopNestedScroll(target: View) {
    onStopNestedScroll(target, ViewCompat.TYPE_TOUCH)
  }

  fun setRefreshLoadListener(listener: RefreshLoadListener) {
    refreshLoadListener = listener
  }

  /** Called by a listener that returned true from onRefresh once its refresh is done. */
  fun onRefreshEnd() {
    isRefreshing = false
    // The reset scrolls back from wherever scrollY is now to 0.
    resetAnimator.start()
  }

  /** Called by a listener that returned true from onLoadMore once its load is done. */
  fun onLoadEnd() {
    isLoading = false
    resetAnimator.start()
  }

  override fun startNestedScroll(axes: Int): Boolean {
    return childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH)
  }

  override fun stopNestedScroll() {
    childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
  }

  override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
    // The outer parent gets first pick; consumed[1] holds what it took, and curDy is what remains.
    dispatchNestedPreScroll(dx, dy, consumed, null, type)

    val curDy = dy - consumed[1]
    lastDy = curDy

    if (recyclerView != null) {
      // 下拉刷新
      if (curDy < 0 && type == ViewCompat.TYPE_TOUCH && !(recyclerView!!.canScrollVertically(-1))) {
        var dispatchDy = 0
        if (isRefreshViewVisible()) {
          dispatchDy = curDy

          // 下拉刷新不能向上滚动
          if (scrollY + curDy > 0) {
            dispatchDy = -scrollY
          } else if (scrollY + curDy < -refreshHeight) {
            dispatchDy = -(scrollY + refreshHeight)
          }

          if (dispatchDy != 0) {
            refreshView?.visibility = VISIBLE
            scrollBy(0, dispatchDy)
          }
        }
        // With no visible refresh view, dispatchDy stays 0 and all of curDy reaches the parent as
        // unconsumed through onNestedScroll.
        consumed[1] += dispatchDy
        dispatchNestedScroll(0, dispatchDy, dx, 0, null, type)
      }

      // 上拉加载
      if (curDy > 0 && (type == ViewCompat.TYPE_TOUCH || autoLoadMore) && !recyclerView!!.canScrollVertically(
          1
        )
      ) {
        var dispatchDy = 0
        if (isLoadViewVisible()) {
          dispatchDy = curDy

          // 上拉加载不能向下滚动
          if (scrollY + curDy < 0) {
            dispatchDy = -scrollY
          } else if (scrollY + curDy > loadHeight) {
            dispatchDy = loadHeight - scrollY
          }

          if (dispatchDy != 0) {
            loadView?.visibility = VISIBLE
            scrollBy(0, dispatchDy)
          }
        }
        consumed[1] += dispatchDy
        dispatchNestedScroll(0, dispatchDy, dx, 0, null, type)
      }
    }

  }

  override fun onNestedScroll(
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    type: Int
  ) {
    dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type)
  }

  override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
    NcgLog.debugTagged(tag, "onStartNestedScroll $axes")

    // Starts this view's own nested scroll with the outer parent, so later dispatches have
    // somewhere to go.
    childHelper.startNestedScroll(axes, type)

    // Accepts any gesture that includes the vertical axis.
    return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
  }

  override fun onStopNestedScroll(target: View, type: Int) {
    childHelper.stopNestedScroll(type)
    parentHelper.onStopNestedScroll(target, type)

    NcgLog.debugTagged(
      tag,
      "onStopNestedScroll, lastDy $lastDy, type $type, isRefreshing $isRefreshing, isLoading $isLoading, target $target"
    )

    if (recyclerView != null) {
      if (!isRefreshing && !isLoading) {
        // Any amount of visible header counts as a pull; there is no distance threshold.
        if (isRefreshViewVisible() && scrollY < 0) {
          // 显示了刷新
          var ret = refreshLoadListener?.onRefresh() ?: false
          isRefreshing = ret

          if (!ret) {
            // 上层没有去处理刷新的事件
            NcgLog.debugTagged(tag, "onRefreshEnd $ret")
            isRefreshing = false

            if (isRefreshViewVisible() && scrollY < 0) {
              // After a declined refresh, the reset is jumped to its end rather than animated, and
              // the list itself is scrolled by -refreshHeight.
              resetAnimator.end()
              recyclerView?.scrollBy(0, -refreshHeight)
            }
          }
        }

        if (isLoadViewVisible() && scrollY > 0) {
          // 显示了加载
          var ret = refreshLoadListener?.onLoadMore() ?: false
          isLoading = ret

          if (!ret) {
            // 上层没有去处理加载的事件
            NcgLog.debugTagged(tag, "onLoadEnd $ret")
            isLoading = false

            if (isLoadViewVisible() && scrollY > 0) {
              resetAnimator.end()
              recyclerView?.scrollBy(0, loadHeight)
            }
          }
        }
      }

      // 对于没有添加刷新和加载的情况进行处理
      if (!isRefreshing && !isLoading) {
        // 对于通过手动拖动的方式进行刷新或加载
        if (refreshView == null && lastDy < 0 && !(recyclerView!!.canScrollVertically(-1))) {
          // 下拉刷新
          isRefreshing = refreshLoadListener?.onRefresh() ?: false
        }
        if (loadView == null && lastDy > 0 && !(recyclerView!!.canScrollVertically(1))) {
          // 上拉加载
          isLoading = refreshLoadListener?.onLoadMore() ?: false
        }
      }
    }

    // Cleared so that the next gesture cannot reuse this drag's direction.
    lastDy = 0
  }

  override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
    parentHelper.onNestedScrollAccepted(child, target, axes, type)
  }

  fun isLoadViewVisible(): Boolean {
    return loadView != null && loadView!!.visibility != View.GONE
  }

  fun isRefreshViewVisible(): Boolean {
    return refreshView != null && refreshView!!.visibility != View.GONE
  }

  override fun canScrollVertically(direction: Int): Boolean {
    // Also reports the RecyclerView's scrollability as this layout's own.
    return super.canScrollVertically(direction) || (recyclerView?.canScrollVertically(direction)
      ?: false)
  }

  override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
    return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
  }

  override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
    return childHelper.dispatchNestedPreFling(velocityX, velocityY)
  }

  override fun dispatchNestedPreScroll(
    dx: Int,
    dy: Int,
    consumed: IntArray?,
    offsetInWindow: IntArray?
  ): Boolean {
    return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0)
  }

  override fun dispatchNestedPreScroll(
    dx: Int,
    dy: Int,
    consumed: IntArray?,
    offsetInWindow: IntArray?,
    type: Int
  ): Boolean {
    return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
  }

  override fun dispatchNestedScroll(
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    offsetInWindow: IntArray?
  ): Boolean {
    return dispatchNestedScroll(
      dxConsumed,
      dyConsumed,
      dxUnconsumed,
      dyUnconsumed,
      offsetInWindow,
      0
    )
  }

  override fun dispatchNestedScroll(
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    offsetInWindow: IntArray?,
    type: Int
  ): Boolean {
    return childHelper.dispatchNestedScroll(
      dxConsumed,
      dyConsumed,
      dxUnconsumed,
      dyUnconsumed,
      offsetInWindow,
      type
    )
  }

  override fun hasNestedScrollingParent(type: Int): Boolean {
    return childHelper.hasNestedScrollingParent(type)
  }

  override fun onAnimationCancel(animation: Animator) {

  }

  override fun onAnimationEnd(animation: Animator) {
    // Only views that are not GONE go back to INVISIBLE, so a view hidden with GONE stays out of
    // the layout.
    if (isRefreshViewVisible()) {
      refreshView?.visibility = View.INVISIBLE
    }
    if (isLoadViewVisible()) {
      loadView?.visibility = View.INVISIBLE
    }
  }

  override fun onAnimationRepeat(animation: Animator) {

  }

  override fun onAnimationStart(animation: Animator) {
    if (animation == resetAnimator) {
      // Captures the start point so that the reset works from any scroll position.
      animStartScrollY = scrollY
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    // Stops the reset so it makes no further scrollTo calls after detach.
    resetAnimator.cancel()
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)

    // Runs once the view is found. WRAP_CONTENT with weight 1 lets the list fill the space between
    // the header and footer; the cast requires LinearLayout params.
    if (recyclerViewId > 0 && recyclerView == null) {
      recyclerView = findViewById(recyclerViewId)

      (recyclerView!!.layoutParams as LayoutParams).apply {
        height = LayoutParams.WRAP_CONTENT
        weight = 1f
        recyclerView!!.layoutParams = this
      }
    }

    // Measured only once the header has a height; a height of 0 leaves refreshHeight at 0, so the
    // next layout tries again. The negative top margin tucks the header above the top edge, and
    // scrollY -refreshHeight shows all of it.
    if (refreshHeight == 0 && isRefreshViewVisible()) {
      refreshHeight = refreshView!!.height
      NcgLog.verbose(tag, "onLayout refreshHeight $refreshHeight")

      (refreshView!!.layoutParams as LayoutParams).apply {
        topMargin = -refreshHeight
        refreshView!!.layoutParams = this
      }
    }

    // The footer is tucked below the bottom edge in the same way.
    if (loadHeight == 0 && isLoadViewVisible()) {
      loadHeight = loadView!!.height
      NcgLog.verbose(tag, "onLayout loadHeight $loadHeight")

      (loadView!!.layoutParams as LayoutParams).apply {
        bottomMargin = -loadHeight
        loadView!!.layoutParams = this
      }
    }
  }

  fun setLoadView(view: View?) {
    if (loadView != null) {
      removeView(loadView)
    }

    loadView = view
    // Reset so that onLayout measures the new footer and sets its margin.
    loadHeight = 0
    if (view != null) {
      // Appended after the existing children, which places it below the list.
      addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
      // INVISIBLE rather than GONE, so isLoadViewVisible stays true and the footer can be pulled
      // in.
      view.visibility = View.INVISIBLE
    }
  }

  fun setRefreshView(view: View?) {
    if (refreshView != null) {
      removeView(refreshView)
    }
    refreshView = view
    refreshHeight = 0
    if (view != null) {
      // Inserted at index 0 so that it sits above the list; it starts INVISIBLE for the same
      // reason the footer does.
      addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
      view.visibility = View.INVISIBLE
    }
  }

  override fun startNestedScroll(axes: Int, type: Int): Boolean {
    return childHelper.startNestedScroll(axes, type)
  }

  override fun stopNestedScroll(type: Int) {
    childHelper.stopNestedScroll(type)
  }

  /**
   * Return true if the request is handled, then call onRefreshEnd or onLoadEnd when it is done;
   * false makes the layout treat it as finished.
   */
  interface RefreshLoadListener {

    fun onRefresh(): Boolean

    fun onLoadMore(): Boolean
  }

}
