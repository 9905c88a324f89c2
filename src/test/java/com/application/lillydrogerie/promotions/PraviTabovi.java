package com.application.lillydrogerie.promotions;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.application.lillydrogerie.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets a TabActivity run as on a device: these shadows replace Robolectric's own ones for
 * ActivityGroup, TabActivity, TabHost and TabSpec (which keep the tabs in a detached TabHost and
 * start no tab screen) with none, so the layout's TabHost and the LocalActivityManager run and
 * create each tab's screen through ActivityThread. That path asks whether the intent is an SDK
 * sandbox activity, which Robolectric can't answer: here it is not.
 */
public final class PraviTabovi {

    private PraviTabovi() {
    }

    /** Call before a TabActivity starts: the launch path reads the process's system context. */
    public static void pripremi() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", AppRun.app().getBaseContext());
    }

    @Implements(ActivityGroup.class)
    public static class PraviActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class PraviTabActivity extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class PraviTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PraviTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class BezSandboxa {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
