/*
 * Inflates the custom toast layout, puts the given text into its toast_text view and shows it as a
 * short Toast that uses that view.
 */
package com.obvitix.baselib.assembly.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitix.baselib.R;

/**
 * Short toast that shows one message in the view_xxtoast layout.
 */
public class XXToast {

    public static void showText(Context context, String text) {
        // No parent is passed because the Toast takes the view, not a view group.
        View view = LayoutInflater.from(context).inflate(R.layout.view_xxtoast, null);
        TextView toast_text = view.findViewById(R.id.toast_text);
        toast_text.setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
