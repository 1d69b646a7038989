package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the app with Robolectric as its host. Robolectric creates the manifest's
 * application; this starts its startup provider and the manifest's launcher activity, runs the main looper until the splash
 * hands over, opens the screen it hands over to, and prints each screen the app shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore's authority "media" so MediaStore queries resolve here.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A device creates the manifest's startup provider at process start; Robolectric only on
        // first use. It starts ProcessLifecycleOwner, whose state AppOpenManager follows.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Registered before any activity starts, so the launcher screen's resume is printed too.
        app.registerActivityLifecycleCallbacks(new Screens());

        // Null when the manifest declares no launcher activity; open then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Null when the launcher screen started nothing during setup.
        Intent next = open(launch);
        // Wall-clock limit of 20 s. Each pass sleeps 50 ms and moves the paused main looper 100
        // ms, so about 40 s of looper time can pass.
        long end = System.currentTimeMillis() + 20_000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Takes the intent off the started-activity queue, so each start is seen once.
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("The splash did not hand over.");
            return;
        }
        System.out.println("Hands over to " + next.getComponent().getShortClassName());
        // Whatever the second screen starts is not followed.
        open(next);
    }

    @SuppressWarnings("unchecked")
    private static Intent open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Setup runs create, start, resume and makes the screen visible.
        Robolectric.buildActivity(screen, intent).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static class Screens implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            System.out.println("Screen: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
