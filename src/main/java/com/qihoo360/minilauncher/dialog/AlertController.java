package com.qihoo360.minilauncher.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

/**
 * Lays out a launcher dialog in its window: the title bar, the message, a custom view or a list,
 * and up to three buttons. A pressed button calls its listener with the DialogInterface.BUTTON_*
 * constant and then dismisses the dialog.
 */
public class AlertController {
    private final Context context;
    private final DialogInterface dialog;
    private final Window window;

    private int layoutResId = R.layout.dialog_alert_dialog;

    private CharSequence title;
    private CharSequence message;
    private Drawable icon;
    private View view;
    private ListView listView;

    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener neutralListener;

    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private ScrollView scrollView;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    public DialogInterface getDialog() {
        return dialog;
    }

    public void setLayoutResource(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleResource(int titleId) {
        setTitle(context.getText(titleId));
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * A null text leaves the button out.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        switch (whichButton) {
        case DialogInterface.BUTTON_POSITIVE:
            positiveText = text;
            positiveListener = listener;
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            negativeText = text;
            negativeListener = listener;
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            neutralText = text;
            neutralListener = listener;
            break;
        default:
            throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Sets the window's content from the layout and fills it. Parts the layout lacks are skipped.
     */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(layoutResId);

        setupTitle();
        setupContent();
        boolean hasButtons = setupButton(R.id.button1, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        hasButtons |= setupButton(R.id.button2, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        hasButtons |= setupButton(R.id.button3, neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL);
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        if (buttonPanel != null && !hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    private void setupTitle() {
        titleView = (TextView) window.findViewById(R.id.alertTitle);
        iconView = (ImageView) window.findViewById(R.id.icon);
        View topPanel = window.findViewById(R.id.topPanel);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        if (topPanel != null && TextUtils.isEmpty(title)) {
            topPanel.setVisibility(View.GONE);
        }
    }

    private void setupContent() {
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        messageView = (TextView) window.findViewById(R.id.message);
        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                if (scrollView != null) {
                    scrollView.setVisibility(View.GONE);
                }
            }
        }

        ViewGroup contentPanel = (ViewGroup) window.findViewById(R.id.contentPanel);
        if (listView != null && contentPanel != null) {
            contentPanel.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (contentPanel != null && message == null) {
            contentPanel.setVisibility(View.GONE);
        }

        View customPanel = window.findViewById(R.id.customPanel);
        FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
        if (view != null && custom != null) {
            custom.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (customPanel != null) {
            customPanel.setVisibility(View.GONE);
        }
    }

    private boolean setupButton(int id, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = (Button) window.findViewById(id);
        if (button == null) {
            return false;
        }
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * The list that dialog_select_dialog inflates for item and choice lists.
     */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
