// Stand-in for the rate dialog library com.androidsx.rateme, which no registry serves: a small
// working rate dialog with only the Builder members the app calls.
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String HEADER_BACKGROUND = "headerBackground";
    private static final String BODY_BACKGROUND = "bodyBackground";
    private static final String BODY_TEXT = "bodyText";
    private static final String CLOSE_COLOR = "closeColor";
    private static final String RATE_BACKGROUND = "rateBackground";
    private static final String RATE_PRESSED_BACKGROUND = "ratePressedBackground";
    private static final String RATE_TEXT = "rateText";
    private static final String STARS = "stars";
    private static final String ICON = "icon";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
        }

        private Builder put(String key, int value) {
            args.putInt(key, value);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) { return put(HEADER_BACKGROUND, color); }
        public Builder setBodyBackgroundColor(int color) { return put(BODY_BACKGROUND, color); }
        public Builder setBodyTextColor(int color) { return put(BODY_TEXT, color); }
        public Builder setIconCloseColorFilter(int color) { return put(CLOSE_COLOR, color); }
        public Builder setRateButtonBackgroundColor(int color) { return put(RATE_BACKGROUND, color); }
        public Builder setRateButtonPressedBackgroundColor(int color) { return put(RATE_PRESSED_BACKGROUND, color); }
        public Builder setRateButtonTextColor(int color) { return put(RATE_TEXT, color); }
        public Builder setDefaultNumberOfStars(int stars) { return put(STARS, stars); }
        public Builder showAppIcon(int icon) { return put(ICON, icon); }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        Context context = getActivity();

        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(args.getInt(HEADER_BACKGROUND));
        if (args.containsKey(ICON)) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(args.getInt(ICON));
            header.addView(icon);
        }
        TextView name = new TextView(context);
        name.setText(args.getString(APP_NAME));
        name.setTextColor(Color.WHITE);
        header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(args.getInt(CLOSE_COLOR));
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        header.addView(close);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt(BODY_BACKGROUND));
        body.addView(header);
        TextView text = new TextView(context);
        text.setText("If you like this app, please rate it.");
        text.setTextColor(args.getInt(BODY_TEXT));
        body.addView(text);
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(args.getInt(STARS));
        body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setTextColor(args.getInt(RATE_TEXT));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(args.getInt(RATE_PRESSED_BACKGROUND)));
        background.addState(new int[0], new ColorDrawable(args.getInt(RATE_BACKGROUND)));
        rate.setBackground(background);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + args.getString(PACKAGE_NAME))));
                } catch (ActivityNotFoundException e) {
                    // No store on this device: the dialog just closes.
                }
                dismiss();
            }
        });
        body.addView(rate);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(body);
        return dialog;
    }
}
