/*
 * Builds a vertical form in the page's root: a message field of at least four lines, a contact
 * field and a send button. A click trims both fields. A blank message shows an error and stops
 * there; otherwise the presenter receives the message and the contact, which may be empty.
 */
package com.welvaren.sdk.support.feedback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.SupportLayout;

/** The customer-service feedback page: a message and a contact, sent by its presenter. */
public class FeedbackDialog extends SupportLayout {
    public FeedbackDialog(Context context) {
        super(context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        // Final so that the click listener reads the fields' text at click time.
        final EditText content = new EditText(context);
        content.setHint("请描述您遇到的问题");
        content.setMinLines(4);
        form.addView(content);
        final EditText contact = new EditText(context);
        contact.setHint("联系方式（QQ或手机号）");
        form.addView(contact);
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString().trim();
                // Only the message is required; text made only of whitespace is empty after trim
                // and counts as blank.
                if (StringUtils.isBlank(text)) {
                    showErrorMessage("请填写反馈内容");
                    return;
                }
                getPresenter().submit(text, contact.getText().toString().trim());
            }
        });
        form.addView(submit);
        rootLayout.addView(form, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
