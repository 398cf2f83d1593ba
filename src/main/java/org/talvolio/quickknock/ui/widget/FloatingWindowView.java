/*
 * Hosts an inflated layout that shows a message's title and content, and routes its three buttons
 * to optional listeners. bind must run before any click can happen, because it attaches this view
 * as the click handler and stores the message that the copy listeners receive. Listeners may be
 * set before or after bind. A button whose listener is unset does nothing.
 */
package org.talvolio.quickknock.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.talvolio.quickknock.R;
import org.talvolio.quickknock.core.CaptchaMessage;

public class FloatingWindowView extends FrameLayout implements View.OnClickListener {

    private View contentView;

    /**
     * This is stored by bind, so both copy callbacks receive the same message whose text is
     * displayed.
     */
    private CaptchaMessage matchedMessage;

    private OnCloseListener closeListener;
    private OnCopyListener copyListener;
    private OnCopyAndDeleteListener copyAndDeleteListener;

    public FloatingWindowView(Context context) {
        super(context);
    }

    public FloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatingWindowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fills the title and content from the message's captcha and makes this view the handler for
     * all three buttons. It then adds the layout as a child that fills this view, and returns this
     * for chaining. A null message fails on the first setText.
     */
    public FloatingWindowView bind(View view, CaptchaMessage matchedMessage){
        contentView = view;
        this.matchedMessage = matchedMessage;
        ((TextView)contentView.findViewById(R.id.floating_window_title)).setText(matchedMessage.captcha.getTitle());
        ((TextView)contentView.findViewById(R.id.floating_window_content)).setText(matchedMessage.captcha.getContent());
        contentView.findViewById(R.id.floating_window_close).setOnClickListener(this);
        contentView.findViewById(R.id.floating_window_copy).setOnClickListener(this);
        contentView.findViewById(R.id.floating_window_copy_and_delete).setOnClickListener(this);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Ids other than the three buttons fall through with no action,
        // and each case checks for a missing listener.
        switch (v.getId()){
            case R.id.floating_window_close:
                if(closeListener != null)
                    closeListener.onClose();
                break;
            case R.id.floating_window_copy:
                if(copyListener != null)
                    copyListener.onCopy(matchedMessage);
                break;
            case R.id.floating_window_copy_and_delete:
                if(copyAndDeleteListener != null)
                    copyAndDeleteListener.onCopyAndDelete(matchedMessage);
                break;
        }
    }

    /**
     * These setters only store the listener. Passing null later turns the matching button into a
     * no-op.
     */
    public void setOnCloseListener(OnCloseListener listener){
        this.closeListener = listener;
    }

    public void setOnCopyAndDeleteListener(OnCopyAndDeleteListener copyAndDeleteListener) {
        this.copyAndDeleteListener = copyAndDeleteListener;
    }

    public void setOnCopyListener(OnCopyListener copyListener) {
        this.copyListener = copyListener;
    }
}
