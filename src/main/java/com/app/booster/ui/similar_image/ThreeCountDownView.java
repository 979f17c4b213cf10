/*
 * Counts down from three beside the view's current text, one step a second, using a Handler on the
 * thread that created the view. startCountdown saves the text and sends the first message, and
 * each handled message schedules the next one a second later.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.StringDecoder;

public class ThreeCountDownView extends AppCompatTextView {

    private int secondsLeft = 3;
    private String label;
    // Ticks once a second; when the count runs out the original text comes back and the view is enabled.
    private Handler handler = new Handler(msg -> {
        if (this.secondsLeft > 0) {
            // With secondsLeft at 3, the messages at 0, 1 and 2 seconds show the label with 3, 2
            // and 1; the message at 3 seconds finds 0 and takes the else branch.
            String countdownText = label + StringDecoder.decode("Sw==") + secondsLeft + StringDecoder.decode("EFg=");
            this.setText(countdownText);
            this.handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            this.setText(this.label);
            ThreeCountDownView.this.cancelCountdown();
            this.setEnabled(true);
        }
        // This runs on both branches, so after the last message secondsLeft ends at -1.
        this.secondsLeft--;
        return false;
    });


    public ThreeCountDownView(Context context) {
        this(context, null);
    }

    public ThreeCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown() {
        label = this.getText().toString();
        handler.sendEmptyMessage(0);
    }

    public void cancelCountdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
