/*
 * Inflates the splash layout under the app theme and checks that its cover view exists, catching
 * layout or theme attributes that fail to resolve.
 */
package com.netease.xy3dminicg;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void launcherLayoutInflatesUnderTheAppTheme() {
        // Wrapping the Application in AppTheme lets theme attributes referenced by the layout
        // resolve during inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.splash_activity, null);
        assertNotNull(root.findViewById(R.id.app_cover));
    }
}
