/*
 * Hosts the feedback screens (a create form, a history list and an entry detail) in one fragment
 * container. onCreate sets the cutout mode, builds the binding, hides the system UI and creates
 * the shared click listeners, then opens the create form. Those listener fields are handed to
 * every fragment, so all navigation goes back through this activity. The fragment helpers read
 * these fields and only wire up real listeners after onCreate has run. Touches outside a focused
 * text field hide the soft keyboard.
 */
package com.netease.android.zennorio.gaming.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.data.FeedbacksResponse;

import app.session.ui.BaseActivity;

import app.gaming.binding.ConstraintRootBinding;

import app.gaming.keymap.ExtFunctionsKt;

import f.a.a.a.a.faq.FaqDetailFragment;

import com.netease.android.cloudgame.gaming.faq.CreateFaqFragment;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;

public class FaqActivity extends BaseActivity {

    /**
     * Null until onCreate builds it.
     */
    public ConstraintRootBinding binding = null;

    public interface FaqListener {
    }

    public View.OnClickListener backClickListener;

    public View.OnClickListener historyClickListener;

    public View.OnClickListener createClickListener;

    public FaqListener listener;

    /**
     * Adds the detail on top of whatever is showing rather than replacing it, and pushes a back
     * stack entry so back returns to that screen. Submitting from the detail goes through
     * createClickListener, which rebuilds the form on an emptied stack.
     */
    public static void openDetail(final FaqActivity faqActivity, FeedbacksResponse.Item item) {
        FaqDetailFragment faqDetailFragment = new FaqDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FAQ_DETAIL", item);
        faqDetailFragment.setArguments(bundle);
        faqDetailFragment.onBackClickListener = faqActivity.backClickListener;
        faqDetailFragment.onSubmitClickListener = faqActivity.createClickListener;
        // If state has already been saved, commitAllowingStateLoss lets this transaction be lost
        // on restore instead of throwing IllegalStateException.
        faqActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, faqDetailFragment)
                .addToBackStack(faqDetailFragment.toString())
                .commitAllowingStateLoss();
    }

    // 点击输入框外部时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            boolean shouldHideKeyboard;
            // Only a focused EditText can trigger hiding. Touches while any other view has focus
            // are left alone.
            if (currentFocus == null || !(currentFocus instanceof EditText)) {
                shouldHideKeyboard = false;
            } else {
                int[] location = new int[2];
                location[0] = 0;
                location[1] = 0;
                // Compares window-relative bounds with the event's coordinates. For example, with
                // a field at left 100, top 400 and size 600x80, a touch at (150, 420) keeps the
                // keyboard, while one at (150, 600) hides it. The comparisons are strict, so a
                // touch exactly on an edge counts as outside.
                currentFocus.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                if (!(motionEvent.getX() > ((float) left) && motionEvent.getX() < ((float) (currentFocus.getWidth() + left)) && motionEvent.getY() > ((float) top) && motionEvent.getY() < ((float) (currentFocus.getHeight() + top)))) {
                    shouldHideKeyboard = true;
                } else {
                    shouldHideKeyboard = false;
                }
            }
            if (shouldHideKeyboard) {
                IBinder windowToken = currentFocus.getWindowToken();
                if (windowToken != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(motionEvent);
    }

    public final void showCreateFaq() {
        // Pops every entry, including the first, before the replace is queued, so the new form
        // ends up as the only back stack entry. onBackPressed treats that single entry as the
        // root.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        CreateFaqFragment createFaqFragment = new CreateFaqFragment();
        // Back on the form calls onBackPressed, which finishes the activity because the form is
        // the only entry.
        createFaqFragment.primaryClickListener = backClickListener;
        createFaqFragment.historyClickListener = historyClickListener;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, createFaqFragment)
                .addToBackStack(createFaqFragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // 启用刘海
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            Window currentWindow = getWindow();
            currentWindow.setAttributes(attributes);
        }

        // 初始化view
        View rootView = LayoutInflater.from(this)
                .inflate(R.layout.gaming_activity_faq, null, false);
        // Mirrors generated view binding: a missing container fails fast with the resource name in
        // the message.
        int containerId = R.id.fragment_container;
        FrameLayout frameLayout = rootView.findViewById(containerId);
        if (frameLayout == null) {
            String resourceName = rootView.getResources().getResourceName(containerId);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = new ConstraintRootBinding((ConstraintLayout) rootView, frameLayout);
        ExtFunctionsKt.hideSystemUi(this);
        setContentView(binding.rootView);

        // 初始化view监听
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        historyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHistory(FaqActivity.this);
            }
        };
        // Empty FaqListener instance handed to the history fragment as its activity callback.
        listener = new FaqListener() {
        };
        createClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreateFaqClick(FaqActivity.this);
            }
        };

        // 开始默认流程
        showCreateFaq();
    }

    public static void onCreateFaqClick(FaqActivity faqActivity) {
        faqActivity.showCreateFaq();
    }

    /**
     * Each call adds a new history fragment and back stack entry on top of the current screen.
     */
    public static void openHistory(FaqActivity activity) {
        FaqHistoryFragment faqHistoryFragment = new FaqHistoryFragment();
        faqHistoryFragment.clickListener = activity.backClickListener;
        faqHistoryFragment.activityCallback = activity.listener;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, faqHistoryFragment)
                .addToBackStack(faqHistoryFragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery answers the activity; the form waiting for the image is on top.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The result goes to the form only if it is the fragment found in the container, which is
        // the most recently added one there.
        if (requestCode == CreateFaqFragment.REQUEST_SELECT_IMAGE && resultCode == RESULT_OK && data != null
                && fragment instanceof CreateFaqFragment) {
            ((CreateFaqFragment) fragment).onImageSelected(data);
        }
    }

    @Override
    public void onBackPressed() {
        // With only the form on the stack (one entry) the activity finishes. With the form plus
        // history (two entries) the default handling pops the history.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * An explicit intent with no extras, so the activity always opens on a fresh create form.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FaqActivity.class);
        context.startActivity(intent);
    }
}
