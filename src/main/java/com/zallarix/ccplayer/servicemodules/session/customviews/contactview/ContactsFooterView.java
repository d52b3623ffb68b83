/*
 * Footer row for the contacts list that shows one count line; callers pass the finished text to
 * setText.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.contactview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * 通讯录联系人页脚
 */

public class ContactsFooterView extends LinearLayout {

    private TextView countText;
    private View footerView;
    private Context context;

    public ContactsFooterView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as root attaches the layout and returns this, so countText is found
        // inside the footer.
        footerView = View.inflate(this.context, R.layout.addressbook_contacts_footer_item, this);
        countText = (TextView) footerView.findViewById(R.id.count_contacts_tv);
    }

    public void setText(String text) {
        countText.setText(text);
    }
}
