package com.qihoo360.minilauncher.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

/**
 * An activity that looks like a dialog: a title, a message and up to three buttons, which start
 * hidden. Button 0 is the positive one, 1 the negative one and 2 the neutral one; a press is handed
 * to onButtonClick with that number.
 */
public abstract class DialogActivity extends Activity {
    private TextView titleView;
    private TextView messageView;
    private final Button[] buttons = new Button[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_activity);
        titleView = (TextView) findViewById(R.id.alertTitle);
        messageView = (TextView) findViewById(R.id.message);
        buttons[0] = (Button) findViewById(R.id.button_positive);
        buttons[1] = (Button) findViewById(R.id.button_negative);
        buttons[2] = (Button) findViewById(R.id.button_neutral);
        for (int i = 0; i < buttons.length; i++) {
            final int which = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(which);
                }
            });
        }
        titleView.setText(getTitle());
        updateButtonPanel();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Shows the button with the text and returns it.
     */
    public Button setButton(int which, CharSequence text) {
        Button button = buttons[which];
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        updateButtonPanel();
        return button;
    }

    /**
     * Each divider shows only between two shown buttons; the panel hides while no button shows.
     */
    private void updateButtonPanel() {
        boolean positive = buttons[0].getVisibility() == View.VISIBLE;
        boolean negative = buttons[1].getVisibility() == View.VISIBLE;
        boolean neutral = buttons[2].getVisibility() == View.VISIBLE;
        findViewById(R.id.view_divider1).setVisibility(negative && (neutral || positive) ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_divider2).setVisibility(neutral && positive ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonPanel).setVisibility(positive || negative || neutral ? View.VISIBLE : View.GONE);
    }

    protected abstract void onButtonClick(int which);
}
