// Stand-in placeholder for the full-screen ads of every ad SDK the app uses (interstitials and
// videos): a solid block with the word "Ad" and the buttons "Open ad" and "Close".
package stubs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdScreen extends Activity {

    /** What the ad reports: clicked() for "Open ad" (then closed()), closed() alone for "Close". */
    public abstract static class Callbacks {
        public void clicked() {}
        public abstract void closed();
    }

    public static final String EXTRA_ID = "stubs.ads.id";
    private static final Map<Integer, Callbacks> PENDING = new HashMap<>();
    private static int nextId;

    /** Opens the placeholder; callers may pass the application context. */
    public static void show(Context context, String label, Callbacks callbacks) {
        int id = ++nextId;
        PENDING.put(id, callbacks);
        context.startActivity(new Intent(context, AdScreen.class).putExtra(EXTRA_ID, id)
                .putExtra(Intent.EXTRA_TITLE, label).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Runs on the main thread's next turn (load callbacks reach a listener set just after loadAd). */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Callbacks cb = PENDING.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.rgb(40, 90, 160));
        TextView word = new TextView(this);
        word.setText("Ad");
        word.setTextSize(48);
        word.setTextColor(Color.WHITE);
        root.addView(word);
        root.addView(button("Open ad", cb, true));
        root.addView(button("Close", cb, false));
        setContentView(root);
    }

    private Button button(String text, final Callbacks cb, final boolean open) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> {
            if (cb != null) {
                if (open) cb.clicked();
                cb.closed();
            }
            finish();
        });
        return b;
    }
}
