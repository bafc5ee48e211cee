package com.apps.liveonlineradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, the way the device would: the launcher's intent opens
 * HomeActivity, the user grants the permissions it asks for, and each screen it opens is started
 * until start-up has finished. Prints the screen it lands on and its list rows. Run by the README's
 * start command (mvn -Pstart), not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, granted);

        while (screen.isFinishing() || !(screen instanceof LocalRadioActivity || screen instanceof CustomizedListView)) {
            Intent next = TestSupport.waitForStartedActivity();
            if (next.getComponent() == null)
                continue; // the system's permission dialog, answered above
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        ListView list = screen.findViewById(R.id.list);
        View reload = screen.findViewById(R.id.imgBtnReload);
        TestSupport.waitFor(() -> (list.getAdapter() != null && list.getAdapter().getCount() > 0)
                || reload.getVisibility() == View.VISIBLE);

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        Adapter rows = list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++)
            System.out.println("  " + ((Map<?, ?>) rows.getItem(i)).get("stationName"));
        if (reload.getVisibility() == View.VISIBLE)
            System.out.println("  (network error: Reload shown)");
    }
}
