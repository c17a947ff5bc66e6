// Stand-in for the SpinnerDialog library, which no registry serves: an AlertDialog with a search
// box over a list of strings; a tapped row is reported with its index in the original list.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpinnerDialog {

    private final Activity activity;
    private final ArrayList<String> items;
    private final String dialogTitle;
    private final int style;
    private final String closeTitle;
    private OnSpinerItemClick listener;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle, int style, String closeTitle) {
        this.activity = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
        this.style = style;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void showSpinerDialog() {
        final List<String> shown = new ArrayList<>();
        final List<Integer> shownIndex = new ArrayList<>();
        filter("", shown, shownIndex);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shown);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(activity);
        search.setSingleLine(true);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        layout.addView(search);
        layout.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setView(layout)
                .setNegativeButton(closeTitle, (d, which) -> d.dismiss())
                .create();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString(), shown, shownIndex);
                adapter.notifyDataSetChanged();
            }
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            int original = shownIndex.get(position);
            if (listener != null) {
                listener.onClick(items.get(original), original);
            }
            dialog.dismiss();
        });

        dialog.getWindow().getAttributes().windowAnimations = style;
        dialog.show();
    }

    /** The items containing the query, ignoring case, with their indexes in the original list. */
    private void filter(String query, List<String> shown, List<Integer> shownIndex) {
        shown.clear();
        shownIndex.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                shown.add(items.get(i));
                shownIndex.add(i);
            }
        }
    }
}
