/*
 * Static helpers that ask a host to re-inflate its empty view and then fill it for one case: plain
 * text, text with an image, a detail or rich-text description, a network error, or no network.
 * Every helper returns null without further work when the host gives back null. Texts are composed
 * by EmptyViewText. createEmptyViewFull and createNetworkErrorView leave the filling to
 * EmptyView.fillEmptyView, while the others set the child views directly.
 */
package com.zallarix.ccplayer.servicemodules.emptyview;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

public class EmptyViewFactory {

    /**
     * The host returns a freshly inflated view holding iv_empty, tv_desc and tv_detail, plus
     * normal_view and location_view for the fillEmptyView paths. It may return null instead.
     */
    public interface EmptyViewHost {
        View reInflateEmptyView();
    }

    /**
     * Image id 0 keeps the layout's own image, and no click listener is set.
     */
    public static View createEmptyView(EmptyViewHost view, String content, boolean moBiaoQing) {
        return createEmptyViewWithImage(view, 0, content, moBiaoQing, null);
    }

    /**
     * An image id of 0 or less leaves the layout image alone. Empty content becomes the generic
     * no-data tip plus the default face. moBiaoQing only shows or hides tv_detail and never sets
     * its text. A null listener clears clicks on the returned view.
     */
    public static View createEmptyViewWithImage(EmptyViewHost view,
                                                int imageResId, String content, boolean moBiaoQing,
                                                View.OnClickListener listener) {
        View emptyView = view.reInflateEmptyView();
        if (null == emptyView) {
            return null;
        }

        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        }
        TextView tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(TextUtils.isEmpty(content) ? EmptyViewText.buildEmptyText("", "",
                true) : content);
        TextView tvDetail = (TextView) emptyView.findViewById(R.id.tv_detail);
        tvDetail.setVisibility(moBiaoQing ? View.VISIBLE : View.GONE);

        emptyView.setOnClickListener(listener);

        return emptyView;
    }

    /**
     * desc becomes the main tip and detail the text appended after it. The trailing "" leaves the
     * detail line hidden.
     */
    public static View createEmptyViewWithDetail(EmptyViewHost view,
                                                 int imageResId, String desc, String detail, SpannableStringBuilder mSpannableBuilder) {

        return createEmptyViewFull(view, imageResId, true, desc, detail, mSpannableBuilder, "");
    }

    /**
     * Description rules: with showDefaultText false, defaultText is used as given. With it true,
     * an empty defaultText becomes the generic tip plus the default face. A non-empty defaultText
     * gets customSmallText appended when that is non-empty, for example "No posts" and "(T_T)"
     * give "No posts(T_T)". Otherwise defaultText stays as it is.
     */
    public static View createEmptyViewFull(EmptyViewHost view, int imageResId, boolean showDefaultText, String defaultText, String customSmallText, SpannableStringBuilder spannableBuilder, String detail) {

        View emptyView = view.reInflateEmptyView();
        if (null == emptyView) {
            return null;
        }

        String text = defaultText;
        if (showDefaultText) {
            if (TextUtils.isEmpty(defaultText)) {
                text = EmptyViewText.buildEmptyText("", "", true);
            } else {
                if (!TextUtils.isEmpty(customSmallText)) {
                    text = EmptyViewText.buildEmptyText(defaultText, customSmallText, true);
                }
            }
        }

        // The null listener leaves the returned view with no click handling.
        EmptyView.fillEmptyView(emptyView, imageResId, R.drawable.default_empty_view, text, spannableBuilder, detail, null);

        return emptyView;
    }

    /**
     * Offline tip plus the network-error detail, with the listener attached to the returned view.
     */
    public static View createNetworkErrorView(EmptyViewHost view, int imageResId, View.OnClickListener listener) {
        View emptyView = view.reInflateEmptyView();
        if (null == emptyView) {
            return null;
        }

        String content = EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_connect_network_empty_tips), "...(｡•ˇ‸ˇ•｡)", true);
        String detail = AppInfoUtil.getString2(R.string.network_error_empty_detail);
        TextView tvDetail = (TextView) emptyView.findViewById(R.id.tv_detail);
        // fillEmptyView only sets the detail text and never makes it visible, so that is done here
        // first.
        tvDetail.setVisibility(View.VISIBLE);

        EmptyView.fillEmptyView(emptyView, imageResId, R.drawable.icon_no_network, content, null, detail, listener);

        return emptyView;
    }

    /**
     * Shows only the no-network image and the detail text, with the description hidden. The
     * visibility of tv_detail is left as the layout has it.
     */
    public static View createNoNetworkView(EmptyViewHost view, View.OnClickListener onClickListener) {
        View emptyView = view.reInflateEmptyView();
        if (null == emptyView) {
            return null;
        }

        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        imageView.setImageResource(R.drawable.icon_no_network);
        TextView tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.GONE);
        TextView tvDetail = (TextView) emptyView.findViewById(R.id.tv_detail);
        tvDetail.setText(AppInfoUtil.getString2(R.string.network_error_empty_detail));
        emptyView.setOnClickListener(onClickListener);

        return emptyView;
    }


    /**
     * Delegates to EmptyView.showEmpty, so the default tip text is used.
     */
    public static void showEmptyView(EmptyView emptyView, int type, int visibility, View.OnClickListener listener) {
        emptyView.showEmpty(type, visibility, listener);
    }
}
