/*
 * Stand-in for the device that hosts the app: the README's start command runs this under
 * Robolectric. It starts the stub server, launches SplashActivity as the launcher would, follows
 * the activities that the app itself starts, and prints what the screen shows once the first
 * feed has loaded. It does the host's part and no more.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.activity.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/sample"), new File("target/stub-data"));
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Started " + screen.getClass().getSimpleName());
            long deadline = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    ActivityController<? extends Activity> started =
                            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                    // Each activity the app starts is set up here while the one that started it
                    // stays resumed, unlike Android, which pauses and stops the earlier activity
                    // once the new one comes to the front.
                    screen = started.setup().get();
                    System.out.println("Started " + screen.getClass().getSimpleName());
                }
                AdapterView<?> feed = screen.findViewById(R.id.feedview);
                if (feed != null && feed.getAdapter() != null && !feed.getAdapter().isEmpty()) {
                    break;
                }
                Thread.sleep(100);
            }
            print("Sections", screen.findViewById(R.id.section_list));
            print("Rows of the first section", screen.findViewById(R.id.feedview));
        } finally {
            server.stop();
        }
    }

    private static void print(String heading, View list) {
        System.out.println(heading + ":");
        Adapter adapter = list instanceof AdapterView ? ((AdapterView<?>) list).getAdapter() : null;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(adapter.getView(i, null, (ViewGroup) list), texts);
            System.out.println("  - " + String.join(" | ", texts));
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
