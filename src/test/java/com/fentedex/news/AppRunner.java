package com.fentedex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fentedex.standin.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the app's start under Robolectric (its host here). Its name does not match Surefire's
 * default includes, so `mvn test` skips it; start it with `mvn test -Dtest=AppRunner`.
 * It starts the stand-in server, launches the manifest's launcher activity, follows the activity it
 * opens next (the splash hands on to the main screen), prints the view tree with its texts and writes
 * target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
  private final File target = new File(System.getProperty("user.dir"), "target");

  @Test
  public void run() throws Exception {
    StandInServer.ensureStarted();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    if (launch == null) {
      System.out.println("no launcher activity in the manifest yet");
      return;
    }
    System.out.println("launch intent: " + launch);
    Activity a = start(launch);
    Intent next = shadowOf(a).getNextStartedActivity();
    if (next != null) {
      System.out.println("then: " + next);
      a = start(next);
    }
    screen(a);
  }

  private Activity start(Intent intent) throws Exception {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity a = Robolectric.buildActivity(cls, intent).setup().get();
    for (int i = 0; i < 30; i++) { // let the stand-in server's answers arrive and be shown
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      Thread.sleep(100);
    }
    return a;
  }

  private void screen(Activity a) throws Exception {
    View root = a.getWindow().getDecorView();
    System.out.println("screen: " + a.getClass().getName());
    dump(root, 0);
    Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    target.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(target, "app-screen.png"))) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("wrote " + new File(target, "app-screen.png"));
  }

  private void dump(View v, int depth) {
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder line = new StringBuilder();
    for (int i = 0; i < depth; i++) line.append("  ");
    line.append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) {
        // an id without a resource name
      }
    }
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      line.append(" \"").append(((TextView) v).getText()).append('"');
    }
    System.out.println(line);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }
}
