package com.norbetro.discover.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.presenter.HomePresenter;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.view.Timestamped;

import javax.inject.Inject;

/**
 * Snackbar-like bar with a message and one action, shown at the bottom of the activity's content.
 * The timestamp is how long it stays, in milliseconds; 0 keeps it until dismissed.
 */
public class ActionButton extends LinearLayout implements Timestamped {
    private static final int FADE_DURATION = 150;

    @Inject
    HomePresenter presenter;

    private final TextView messageView;
    private final TextView actionView;
    private final Handler handler = new Handler();
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss(0);
        }
    };

    /**
     * The context must be the Activity whose content the bar is shown over.
     */
    public ActionButton(Context context) {
        super(context);
        ApplicationController.getInstance().getAppComponent().inject(this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        int padding = MiscUtils.dpToPixels(16);
        setPadding(padding, padding / 2, padding / 2, padding / 2);
        setClickable(true);

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        addView(messageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new TextView(context);
        actionView.setTextColor(Color.rgb(0xFF, 0xC1, 0x07));
        actionView.setTypeface(Typeface.DEFAULT_BOLD);
        actionView.setPadding(padding, padding / 2, padding / 2, padding / 2);
        addView(actionView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        presenter.attachView(this);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setAction(String label, OnClickListener listener) {
        actionView.setText(label);
        actionView.setOnClickListener(listener);
    }

    /**
     * Adds the bar to the bottom of the activity's content and fades it in.
     */
    public void show(long duration) {
        if (getParent() == null) {
            ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            setAlpha(0f);
            animate().alpha(1f).setStartDelay(0).setDuration(FADE_DURATION).start();
        }
        setTimestamp(duration);
    }

    /**
     * Restarts the stay time; 0 or less keeps the bar until dismissed.
     */
    @Override
    public void setTimestamp(long duration) {
        handler.removeCallbacks(dismissRunnable);
        if (duration > 0 && getParent() != null) {
            handler.postDelayed(dismissRunnable, duration);
        }
    }

    /**
     * Fades the bar out after delay milliseconds and removes it from its parent.
     */
    public void dismiss(int delay) {
        handler.removeCallbacks(dismissRunnable);
        animate().alpha(0f).setStartDelay(delay).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(ActionButton.this);
                }
                presenter.detachView();
            }
        }).start();
    }
}
