package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

/**
 * A screen hosted by BaseFragmentActivity. The activity hands it touches, keys, back presses and
 * activity results first; each returns false (not handled) unless a screen overrides it.
 */
public class BaseMiniFragment extends Fragment {
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onReady() {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Activity getMiniActivity() {
        return getActivity();
    }
}
