/*
 * Hosts BaseMiniFragment screens in one full-screen FrameLayout built in onCreate. openFragment
 * swaps the container's content and pushes a back stack entry. findVisibleFragment picks the
 * fragment that sees touch, key, back, user-interaction and activity-result events before the
 * activity does. Back and finish pop the back stack while it holds more than one entry and close
 * the activity otherwise, so these paths never pop the last fragment.
 */
package app.session.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.android.cloudgame.plugin.R;

import app.ui.fragment.BaseMiniFragment;
import app.xlog.NcgLog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 以单个容器承载Fragment，并把输入和Activity事件转发给当前可见的Fragment
 */
public class BaseFragmentActivity extends BaseActivity {
    /**
     * Set once in onCreate; this is the container openFragment replaces into by its id.
     */
    public FrameLayout containerLayout;
    /**
     * Set only by openFragment, for a GameFragmentMarker fragment that passed the duplicate check;
     * this class never clears it when that fragment is popped.
     */
    public BaseMiniFragment currentFragment;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            throw new NullPointerException("ev");
        }

        // The visible fragment sees the event first; returning true consumes it and skips normal
        // dispatch.
        BaseMiniFragment visibleFragment = findVisibleFragment();
        if (visibleFragment != null && visibleFragment.onTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        BaseMiniFragment visibleFragment = findVisibleFragment();
        if (visibleFragment != null) {
            visibleFragment.onReady();
        }
        super.onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseMiniFragment visibleFragment = findVisibleFragment();
        boolean handled = (visibleFragment != null && visibleFragment.onBackPressed());
        if (handled) return;
        // With at most one entry the activity finishes rather than pop the last fragment; after a
        // single openFragment the count is 1, so back closes the screen.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            super.finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.base_fragment_layout_id);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(frameLayout, param);
        containerLayout = frameLayout;
    }

    @Override
    public void finish() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Overridden so that finishing with more than one back stack entry pops the top fragment
        // instead of closing the activity.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            super.finish();
        } else {
            FragmentManager fragmentManager2 = getSupportFragmentManager();
            // 优先通过反射同步出栈，失败时退回到异步出栈
            try {
                // getDeclaredMethod searches only the manager's own runtime class; if the lookup
                // or call fails, the catch falls back. Null name, id -1 and flags 0 pop just the
                // top entry.
                Method popBackStackImmediateMethod = fragmentManager2.getClass()
                        .getDeclaredMethod("popBackStackImmediate", String.class, Integer.TYPE,
                                Integer.TYPE);
                popBackStackImmediateMethod.setAccessible(true);
                popBackStackImmediateMethod.invoke(fragmentManager2, null, -1, 0);
            } catch (Exception e) {
                try {
                    // popBackStack is asynchronous and throws IllegalStateException once state is
                    // saved; that case is logged and the stack is left unchanged.
                    fragmentManager2.popBackStack();
                } catch (IllegalStateException e2) {
                    NcgLog.errorWithStack("ExtFunctions", e2);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseMiniFragment visibleFragment = findVisibleFragment();
        if (visibleFragment != null && visibleFragment.onKeyDown(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A game fragment is compared with the newest visible game fragment: the same class skips the
     * call, while another class is logged and opened. Other fragments skip the check and leave
     * currentFragment unchanged.
     */
    public final void openFragment(BaseMiniFragment fragment) {
        if ((fragment instanceof GameFragmentMarker)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            // Starting the iterator at size walks from the newest added fragment backwards.
            ListIterator<Fragment> reverseIterator = fragments.listIterator(fragments.size());

            Fragment fragmentOfSameType = null;
            while (reverseIterator.hasPrevious()) {
                Fragment it = reverseIterator.previous();
                if ((it instanceof GameFragmentMarker) && it.isVisible()) {
                    fragmentOfSameType = it;
                    break;
                }
            }
            if (fragmentOfSameType != null) {
                NcgLog.errorTagged("GameFragment",
                        "already open " + fragmentOfSameType + ", want open " + fragment);
                if (fragment.getClass().equals(fragmentOfSameType.getClass())) {
                    NcgLog.errorTagged("GameFragment", "same type, skip it");
                    return;
                }
            }
            this.currentFragment = fragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.base_fragment_layout_id, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getTag());
        // Allowed after the state is saved, at the cost of the change possibly being lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseMiniFragment visibleFragment = findVisibleFragment();
        if (visibleFragment != null) {
            // Forwarded before super, so the fragment sees the result whether or not the activity
            // handles it.
            visibleFragment.handleActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Walks fragments in the manager's order and returns the first visible BaseMiniFragment, or
     * null when there is none; unlike openFragment's scan, this one starts from the oldest.
     */
    public final BaseMiniFragment findVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Iterator<Fragment> iterator = fragments.iterator();

        Fragment fragment;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            fragment = iterator.next();
        } while (!(fragment instanceof BaseMiniFragment) || !fragment.isVisible());

        return (BaseMiniFragment) fragment;
    }
}
