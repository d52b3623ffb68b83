/*
 * Hosts a comment list fragment for one user, given by uid, inside a title bar. Signed-in accounts
 * see that user's head image and name in the title bar, while visitors get a plain left-aligned
 * title. Tapping the title opens the user's detail page, and activity results are forwarded to the
 * fragment.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.io.Serializable;

/**
 * 文章评论总
 */
public class ArticleCommentActivity extends TitleBarActivity {
    private ArticleCommentFragment articleCommentFragment;
    /**
     * Defaults to 0 when the "uid" extra is absent.
     */
    int mUid;
    private User mHead;
    private String mName;

    public static void startToMe(Context context, int uid, User head, String name) {
        Intent intent = new Intent(context, ArticleCommentActivity.class);
        intent.putExtra("uid", uid);
        // The cast requires User to be Serializable, otherwise it throws ClassCastException.
        intent.putExtra("head", (Serializable) head);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mUid = intent.getIntExtra("uid", 0);
        mHead = (User) intent.getSerializableExtra("head");
        mName = intent.getStringExtra("name");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_comment_list);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        // The HeadTitleBar cast is used only for non-visitors, and the same branch guards the head
        // click listener in setListener.
        if (!AppContext.getInstance().getAccount().isVisitor()) {
            ((HeadTitleBar) mTitleBar).setHeadImg(mHead);
            mTitleBar.setTitle(mName);
        } else {
            mTitleBar.setTitleInLeft(getString(R.string.comment));
        }

        // 创建文章评论Fragment
        articleCommentFragment = ArticleCommentFragment.createFragment(mUid, mName);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, articleCommentFragment);
        ft.commit();
    }

    @Override
    protected void setListener() {
        super.setListener();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail page for mUid, not for the signed-in account.
                VisitUserDetailActivity.start(getContext(), mUid);
            }
        };
        mTitleBar.getTitleView().setOnClickListener(onClickListener);
        if (!AppContext.getInstance().getAccount().isVisitor()) {
            ((HeadTitleBar) mTitleBar).setOnHeadIvClickListener(onClickListener);
        }
    }

    private boolean isMe() {
        // Compares the shown uid with the signed-in account's uid.
        return mUid == AppContext.getInstance().getAccountUid();
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed only to the comment fragment, and super.handleOnActivityResult is not
        // called.
        if (articleCommentFragment != null) {
            articleCommentFragment.handleOnActivityResult(requestCode, resultCode, data);
        }
    }
}
