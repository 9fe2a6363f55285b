// Stand-in placeholder for the offer walls the app opens (Rubicko, Adxmi, Persona.ly, IronSource,
// and AdscendMedia through its OffersActivity): names the wall and has a "Close" button.
package stubs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class WallScreen extends Activity {

    public static final String EXTRA_NAME = "stubs.ads.wall";
    private static final String EXTRA_ID = "stubs.ads.wall.id";
    private static final Map<Integer, Runnable> ON_CLOSE = new HashMap<>();
    private static int nextId;

    /** Opens the wall's placeholder; onClose (may be null) runs when it is closed. */
    public static void show(Context context, String name, Runnable onClose) {
        int id = ++nextId;
        if (onClose != null) ON_CLOSE.put(id, onClose);
        context.startActivity(new Intent(context, WallScreen.class).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_ID, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Runnable onClose = ON_CLOSE.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra(EXTRA_NAME) + " offer wall");
        root.addView(name);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (onClose != null) onClose.run();
            finish();
        });
        root.addView(close);
        setContentView(root);
    }
}
