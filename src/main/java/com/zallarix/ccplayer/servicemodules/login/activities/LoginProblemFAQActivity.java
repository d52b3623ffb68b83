/*
 * Lists fixed login questions with their answers. bindData pairs the two string arrays by index
 * into FaqItem objects and hands the list to FaqAdapter, whose view holder fills one row per item.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.text.MTextView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录遇到问题之常见问题解答界面
 */
public class LoginProblemFAQActivity extends TitleBarActivity {
    private ListView listView;
    private ArrayList<FaqItem> list = new ArrayList<>();
    /**
     * Paired with answers by index; bindData walks questions.length, so answers needs at least as
     * many entries.
     */
    private final String questions[] = {"1.如何注册帐号？", "2.无论如何都无法登录，怎么办？"};
    private final String answers[] = {
            "答：游信目前有两种注册帐号方式，一是在登录页面点击【注册】按钮进行手机号验证注册；二是点击【微信/QQ登录】注册，并且要求您的微信/QQ号还没绑定过游信帐号。",
            "答：请通过“问题反馈”向我们提交您遇到的问题，问题描述越详细越容易得到解决，最好配上截图并留下您的联系方式，我们会尽快为您解决。"
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginProblemFAQActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_problem_faq);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        listView = (ListView) findViewById(R.id.login_problem_faq_listview);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.common_login_problems));
        // Two questions give items 0 and 1. The list is appended to, not cleared, so each call of
        // bindData adds the pairs again.
        for (int i = 0; i < questions.length; ++i) {
            list.add(new FaqItem(questions[i], answers[i]));
        }
        FaqAdapter adapter = new FaqAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * Holds one question and its answer text.
     */
    public class FaqItem {
        String question;
        String answer;

        FaqItem(String q, String a) {
            question = q;
            answer = a;
        }
    }

    public class FaqAdapter extends BaseListAdapter<FaqItem> {

        private LayoutInflater inflater;

        FaqAdapter(Context context, List<FaqItem> list) {
            super(context, list);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FaqViewHolder holder;
            if (convertView == null) {
                // Passing false applies the parent's layout params without attaching, because
                // ListView attaches the row itself.
                convertView = inflater.inflate(R.layout.item_login_problem_faq, parent, false);
                holder = new FaqViewHolder();
                holder.initViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FaqViewHolder) convertView.getTag();
            }
            holder.bindItem(position);
            return convertView;
        }

        private class FaqViewHolder {
            MTextView questionView;
            MTextView answerView;

            public void initViews(View parent) {
                questionView = (MTextView) parent.findViewById(R.id.question_tv);
                answerView = (MTextView) parent.findViewById(R.id.answer_tv);
            }

            public void bindItem(int position) {
                // Reads the list held by the adapter from its constructor, so the rows show the
                // items built in bindData.
                questionView.setMText(FaqAdapter.this.list.get(position).question);
                answerView.setMText(FaqAdapter.this.list.get(position).answer);
            }
        }
    }
}
