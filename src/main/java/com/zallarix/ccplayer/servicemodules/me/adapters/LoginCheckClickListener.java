/*
 * Click handler for the add-picture cell in personal trends: it runs the login check against the
 * adapter's context and, only when requireLogin returns false, asks the owning fragment to add a
 * picture.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class LoginCheckClickListener implements View.OnClickListener {
    final PersonalTrendsAdapter.TrendsViewHolder holder;

    LoginCheckClickListener(PersonalTrendsAdapter.TrendsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 跳转登录
        boolean noLogin = LoginControlActivity.requireLogin(holder.adapter.context);
        if (!noLogin) {
            holder.adapter.fragment.addPicture();
        }
    }
}
