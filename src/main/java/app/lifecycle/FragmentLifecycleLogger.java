/*
 * Logs fragment lifecycle callbacks under the FragmentLifecycle tag, as the callback name followed
 * by the fragment's toString(). Each override first checks the parameters it requires. A null one
 * makes Intrinsics.checkNotNullParameter throw with that parameter's name. Otherwise it calls the
 * superclass method, then logs. The manager argument is never checked, and only the save-state
 * callback checks its bundle. Matching pairs such as attached/detached or started/stopped let the
 * log show a fragment's whole life.
 */
package app.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.xlog.NcgLog;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {
   /**
    * Only the fragment is required; a null saved-state bundle, as on a first creation, passes
    * through.
    */
   @Override
   public void onFragmentActivityCreated(FragmentManager manager, Fragment fragment, Bundle bundle) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         // checkNotNullParameter with null always throws, so this line is never reached.
         throw null;
      } else {
         super.onFragmentActivityCreated(manager, fragment, bundle);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentActivityCreated ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * The fragment is checked before the context, so when both are null the error names f.
    */
   @Override
   public void onFragmentAttached(FragmentManager manager, Fragment fragment, Context context) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else if (context == null) {
         Intrinsics.checkNotNullParameter(null, "context");
         throw null;
      } else {
         super.onFragmentAttached(manager, fragment, context);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentAttached ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Pairs with onFragmentDestroyed; the bundle may be null and is not checked.
    */
   @Override
   public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle bundle) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentCreated(manager, fragment, bundle);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentCreated ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Logged after super returns, so an exception from super means no log line.
    */
   @Override
   public void onFragmentDestroyed(FragmentManager manager, Fragment fragment) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentDestroyed(manager, fragment);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentDestroyed ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Pairs with onFragmentAttached; only the fragment is checked.
    */
   @Override
   public void onFragmentDetached(FragmentManager manager, Fragment fragment) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentDetached(manager, fragment);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentDetached ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Pairs with onFragmentResumed; no parameter except the fragment is validated.
    */
   @Override
   public void onFragmentPaused(FragmentManager manager, Fragment fragment) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentPaused(manager, fragment);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentPaused ".concat(String.valueOf(fragment)));
      }
   }

   @Override
   public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentResumed(manager, fragment);
         // The message is the callback name plus String.valueOf(fragment), so it shows whatever
         // the fragment's toString() returns.
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentResumed ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Here the bundle is the outState being written. Unlike in the other callbacks, a null bundle
    * throws, reported as outState.
    */
   @Override
   public void onFragmentSaveInstanceState(FragmentManager manager, Fragment fragment, Bundle bundle) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else if (bundle == null) {
         Intrinsics.checkNotNullParameter(null, "outState");
         throw null;
      } else {
         super.onFragmentSaveInstanceState(manager, fragment, bundle);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentSaveInstanceState ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Pairs with onFragmentStopped; the manager goes to super as given.
    */
   @Override
   public void onFragmentStarted(FragmentManager manager, Fragment fragment) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentStarted(manager, fragment);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentStarted ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Only the fragment is validated before delegating and logging.
    */
   @Override
   public void onFragmentStopped(FragmentManager manager, Fragment fragment) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentStopped(manager, fragment);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentStopped ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * The created view is required and reported as v when null; the saved-state bundle stays
    * optional.
    */
   @Override
   public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle bundle) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else if (view == null) {
         Intrinsics.checkNotNullParameter(null, "v");
         throw null;
      } else {
         super.onFragmentViewCreated(manager, fragment, view, bundle);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentViewCreated ".concat(String.valueOf(fragment)));
      }
   }

   /**
    * Pairs with onFragmentViewCreated; only the fragment reference is used, so logging works after
    * the view is gone.
    */
   @Override
   public void onFragmentViewDestroyed(FragmentManager manager, Fragment fragment) {
      if (fragment == null) {
         Intrinsics.checkNotNullParameter(null, "f");
         throw null;
      } else {
         super.onFragmentViewDestroyed(manager, fragment);
         NcgLog.infoTagged("FragmentLifecycle", "onFragmentViewDestroyed ".concat(String.valueOf(fragment)));
      }
   }

}
