/*
 * Lets the user choose up to five tags for a post about one game and returns them to the caller.
 * Candidate tags come from a hot-tag request, which uses the game id and the recommended content,
 * or from a keyword search. Both fill mSearchPostLabelList, which mSearchTagAdapter draws inside
 * mLabelSearchView. Chosen tags live in mPostLabelList, which mTagAdapter draws in mTagFlowLayout.
 * Tapping a candidate toggles it in the chosen list and sets its selected flag, and the shared
 * PostLabel instances keep both views in step. The "完成" button returns the game and the chosen
 * list through setResult.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityTagResult;
import com.zallarix.ccplayer.servicemodules.community.models.PostLabel;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.LabelSearchView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.flowlayout.FlowLayout;
import com.zallarix.widget.flowlayout.TagAdapter;
import com.zallarix.widget.flowlayout.TagFlowLayout;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

public class AddTagActivity extends TitleBarActivity {

  /**
   * Caps the number of chosen tags and sizes the id-slot table, so chosen tags get ids 0 to 4.
   */
  public static final int TAG_MAX_COUNT = 5;
  TagFlowLayout mTagFlowLayout;
  LabelSearchView mLabelSearchView;
  /**
   * This is the backing list of mSearchTagAdapter, so it is only cleared and refilled, never
   * reassigned; a new list would not reach the adapter.
   */
  List<PostLabel> mSearchPostLabelList = new ArrayList<>();
  /**
   * This is the backing list of mTagAdapter, so it is filled with clear/addAll for the same reason
   * as the list above. It is an ArrayList so it can be stored as a Serializable.
   */
  ArrayList<PostLabel> mPostLabelList = new ArrayList<>();
  private BaseGame mGame;
  /**
   * Suffix added to the account uid to build a settings key, so the first-use dialog appears once
   * per account.
   */
  public static final String POST_ADD_TAG_READ_POINT = "POST_ADD_TAG_READ_POINT";
  /**
   * Holds the last hot-tag names the server returned. updateHotTags rebuilds the candidates from
   * it whenever the search view becomes empty.
   */
  List<String> mHotTagNameList = new ArrayList<>();
  private String mRecommendContent;

  /**
   * The context is cast to Activity, so callers must pass an Activity or a ClassCastException
   * follows. All extras go in one bundle under "data", which getIntentData unpacks.
   */
  public static void startToMe(Context context, BaseGame selectedGame,
      ArrayList<PostLabel> tagNameList,
      String recommendContent, int requestCode) {
    Intent intent = new Intent(context, AddTagActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("game", selectedGame);
    bundle.putSerializable("tagNameList", tagNameList);
    bundle.putString("content", recommendContent);
    intent.putExtra("data", bundle);
    ((Activity) context).startActivityForResult(intent, requestCode);

  }

  View.OnClickListener mCreateTagOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      String name = (String) v.getTag();
      PostLabel label = new PostLabel(0, name);
      // The id-slot step below always finds a free slot, because fewer than TAG_MAX_COUNT tags are
      // chosen at this point.
      if (mPostLabelList.size() < TAG_MAX_COUNT) {

        // 过滤 已添加相同的标签
        int size = mPostLabelList.size();
        for (int i = 0; i < size; i++) {
          PostLabel tmpLabel = mPostLabelList.get(i);
          if (label.getName().equals(tmpLabel.getName())) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.tag_added_tips));
            return;
          }
        }

        // a. 过滤 已在搜索结果中的
        boolean isExistInCloud = false;
        for (PostLabel searchLabel : mSearchPostLabelList) {
          if (searchLabel.getName().equals(name)) {
            // Reusing the search-result instance means the selected flag set below is the one the
            // search view draws.
            label = searchLabel;
            isExistInCloud = true;
            break;
          }
        }
        // b. 若标签 是新创建的 分配一个未占用的序号
        if (!isExistInCloud) {
          int index = 0;
          boolean[] idUsed = new boolean[TAG_MAX_COUNT];
          // Each chosen id is folded into 0..4 and marked as taken, and the new tag gets the
          // lowest free slot. Example: chosen ids 0, 1 and 3 give the new tag id 2.
          for (PostLabel postLabel : mPostLabelList) {
            index = postLabel.getId();
            index %= TAG_MAX_COUNT;
            idUsed[index] = true;
          }
          for (int i = 0; i < TAG_MAX_COUNT; i++) {
            if (!idUsed[i]) {
              label.setId(i);
              break;
            }
          }
        } else {
          // 通知 mLabelSearchView 刷新ui
          label.setSelected(true);
          mLabelSearchView.setTagFlowLayoutAdapter(mSearchTagAdapter);
        }
        // 添加标签到底部
        mPostLabelList.add(label);
        int insertIndex = mPostLabelList.size() - 1;
        mTagFlowLayout.notifyItemInserted(insertIndex, true);
      } else {
        ToastUtil.show(AppInfoUtil.getString2(R.string.tag_max_count_tips));
      }
    }
  };
  /**
   * 已选标签适配器
   */
  TagAdapter<PostLabel> mTagAdapter = new TagAdapter<PostLabel>(mPostLabelList) {

    @Override
    public View getView(FlowLayout parent, int position, final PostLabel result) {
      // 设置 添加标签时，默认标签数据
      View view = LayoutInflater.from(getContext())
          .inflate(R.layout.post_label_item_layout, mTagFlowLayout, false);
      TextView labelText = view.findViewById(R.id.label_tv);
      labelText.setText(result.getName());
      GradientDrawable shape = new GradientDrawable();
      shape.setCornerRadius(ScreenUtil.dipToPx(4.0F));
      // 文字增加 圆角背景
      shape.setColor(Color.parseColor(result.getColor()));
      view.setBackground(shape);
      view.findViewById(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Deleting removes the tag from the list and from the flow layout. It then clears the
          // selected flag on the candidate with the same name and resets the adapter, so the
          // candidate is drawn as unselected again.
          mPostLabelList.remove(result);
          mTagFlowLayout.removeTag(result.getName());
          // 通知 mLabelSearchView 刷新ui
          for (PostLabel searchLabel : mSearchPostLabelList) {
            PostLabel label = searchLabel;
            if (label.getName().equals(result.getName())) {
              label.setSelected(false);
              mLabelSearchView.setTagFlowLayoutAdapter(mSearchTagAdapter);
              break;
            }
          }
        }
      });
      view.setTag(result.getName());
      return view;
    }
  };
  /**
   * 搜索/热门标签适配器
   */
  TagAdapter<PostLabel> mSearchTagAdapter = new TagAdapter<PostLabel>(mSearchPostLabelList) {

    @Override
    public View getView(FlowLayout parent, int position, PostLabel result) {
      int color = 0;
      View view = LayoutInflater.from(getContext())
          .inflate(R.layout.label_search_item_layout, parent, false);
      View labelView = view.findViewById(R.id.labelView);
      TextView labelText = view.findViewById(R.id.labelTv);
      // 自定义标签 显示创建提示
      if (result.getId() == CREATE_TAG_ID) {
        labelText.setText("+创建标签【" + result.getName() + "】");
      } else {
        labelText.setText(result.getName());
      }
      try {
        color = Color.parseColor(result.getColor());
      } catch (IllegalArgumentException e) {
        AppLogger.debugWithStack("HomeActivity", e);
      }
      GradientDrawable shape = new GradientDrawable();
      shape.setCornerRadius(ScreenUtil.dipToPx(4.0F));
      shape.setStroke(ScreenUtil.dipToPx(0.5F), color);
      // 选中时 填充标签颜色，文字为白色
      shape.setColor(result.isSelected() ? color : Color.WHITE);
      labelView.setBackground(shape);
      labelText.setTextColor(!result.isSelected() ? color : Color.WHITE);
      return view;
    }
  };


  @Override
  protected void getIntentData(Intent intent) {
    super.getIntentData(intent);
    Bundle bundle = intent.getBundleExtra("data");
    if (bundle != null) {
      mGame = (BaseGame) bundle.getSerializable("game");
      @SuppressWarnings("unchecked")
      ArrayList<PostLabel> list = (ArrayList<PostLabel>) bundle.getSerializable("tagNameList");
      if (list != null) {
        mPostLabelList.clear();
        mPostLabelList.addAll(list);
      }

      mRecommendContent = bundle.getString("content");
    }
  }

  @Override
  protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
    super.handleOnRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      mGame = (BaseGame) savedInstanceState.getSerializable("game");
      @SuppressWarnings("unchecked")
      ArrayList<PostLabel> list = (ArrayList<PostLabel>) savedInstanceState
          .getSerializable("tagNameList");
      if (list != null) {
        mPostLabelList.clear();
        mPostLabelList.addAll(list);
        // The flow layout is shown only when restored tags exist; otherwise the visibility chosen
        // in findView stays.
        if (mPostLabelList.size() > 0) {
          mTagFlowLayout.setVisibility(View.VISIBLE);
          mTagAdapter.notifyDataChanged();
        }
      }
    }
  }

  @Override
  protected void handleOnSaveInstanceState(Bundle outState) {
    super.handleOnSaveInstanceState(outState);
    // These keys match the ones handleOnRestoreInstanceState reads back.
    outState.putSerializable("game", mGame);
    outState.putSerializable("tagNameList", mPostLabelList);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_label);
  }

  @Override
  protected void findView() {
    super.findView();
    mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
    mTitleBar.setTitle("添加标签");
    mTitleBar.setRightBtnTxt("完成");
    mTagFlowLayout = findViewById(R.id.tagFlowLayout);
    // Visibility depends on the list at this moment, so the intent data must already be read for
    // preselected tags to appear.
    mTagFlowLayout.setVisibility(mPostLabelList.isEmpty() ? View.GONE : View.VISIBLE);
    mTagFlowLayout.setAdapter(mTagAdapter);
    mLabelSearchView = findViewById(R.id.labelSearchView);
  }

  @Override
  protected void bindData() {
    super.bindData();
    getHotTags();
    // The flag is written as 1 right after the dialog is shown, so later openings by the same
    // account skip it.
    int addTagRead = AppSettings.getInt(
        AppContext.getInstance().getAccountUid() + POST_ADD_TAG_READ_POINT, 0);
    if (addTagRead == 0) {
      showFirstAddTagDialog();
      AppSettings.putInt(AppContext.getInstance().getAccountUid() + POST_ADD_TAG_READ_POINT, 1);
    }
  }

  @Override
  protected void setListener() {
    super.setListener();
    mLabelSearchView.setOnSearch(new LabelSearchView.SearchListener() {
      @Override
      public void onSearch(String searchWord) {
        //搜索时，清空之前搜索出来的标签
        mSearchPostLabelList.clear();
        // Reads the key from the view instead of the searchWord argument. The list is cleared
        // before the request so stale results are dropped right away.
        search(mLabelSearchView.getSearchKey());
      }

      @Override
      public void onClear() {
        //清空之前搜索出来的标签
        mSearchPostLabelList.clear();
      }
    });
    //空布局
    mLabelSearchView.setShowEmptyViewDelegate(new LabelSearchView.EmptyViewDelegate() {
      @Override
      public void doWhileEmptyView() {
        updateHotTags();
      }
    });
    mLabelSearchView.setTagOnClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Guards against positions that are out of range after the candidate list has been cleared
        // or rebuilt.
        if (position >= 0 && position < mSearchPostLabelList.size()) {

          PostLabel label = mSearchPostLabelList.get(position);
          // 判断是否是 已选标签的
          boolean isFind = false;
          int size = mPostLabelList.size();
          for (int i = 0; i < size; i++) {
            PostLabel tmpLabel = mPostLabelList.get(i);
            // Matching by name makes a tap on an already chosen tag remove it, so a tap toggles
            // the tag.
            if (label.getName().equals(tmpLabel.getName())) {
              //标签列删除已选标签
              mPostLabelList.remove(i);
              mTagFlowLayout.removeTag(label.getName());
              // 取消标签选中标志，刷新界面
              label.setSelected(false);
              mLabelSearchView.setTagFlowLayoutAdapter(mSearchTagAdapter);
              isFind = true;
              break;
            }
          }
          // 未找到选中标签 则处理 添加标签操作
          if (!isFind) {
            // The literal 5 equals TAG_MAX_COUNT.
            if (size < 5) {
              int index = 0;
              boolean[] idUsed = new boolean[TAG_MAX_COUNT];
              // This uses the same lowest-free-slot rule as the create listener. It overwrites the
              // candidate's positional id, so tapping the create entry (id CREATE_TAG_ID) changes
              // its id to a slot, for example 10000 to 2.
              for (PostLabel postLabel : mPostLabelList) {
                index = postLabel.getId();
                index %= TAG_MAX_COUNT;
                idUsed[index] = true;
              }
              for (int i = 0; i < TAG_MAX_COUNT; i++) {
                if (!idUsed[i]) {
                  label.setId(i);
                  break;
                }
              }
              // 添加到标签列
              mPostLabelList.add(label);
              mTagFlowLayout.setVisibility(View.VISIBLE);
              int insertIndex = mPostLabelList.size() - 1;
              mTagFlowLayout.notifyItemInserted(insertIndex, true);

              // 增加 选中标签的背景，刷新界面
              label.setSelected(true);
              mLabelSearchView.setTagFlowLayoutAdapter(mSearchTagAdapter);
            } else {
              ToastUtil.show(AppInfoUtil.getString2(R.string.tag_max_count_tips));
            }
          }
        }
        // Returning false leaves further tag-click handling to the flow layout's default
        // behaviour.
        return false;
      }
    });
  }

  @Override
  protected void handleRightTextButtonClicked() {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    // The game goes directly into the intent while the tag list goes inside the "data" bundle,
    // which differs from the layout startToMe uses. The caller must read both places.
    intent.putExtra("game", mGame);
    bundle.putSerializable("tagNameList", mPostLabelList);
    intent.putExtra("data", bundle);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * 获取标签
   */
  public void search(String text) {
    // Without a selected game there is nothing to query, and the search is skipped.
    if (mGame != null) {
      ApiRequests
          .getCommunityTags(
              this, mGame.getGId(), text, null,
              new JsonCallback<LzyResponse<CommunityTagResult>>() {
                @Override
                public void onSuccess(LzyResponse<CommunityTagResult> lzyResponse, Call call,
                    Response response) {
                  List<String> list = lzyResponse.getData().getTagNameList();
                  mLabelSearchView.showTagFlowLayout();
                  mSearchPostLabelList.clear();
                  // Chosen tags are listed first, then new names in server order with positional
                  // ids, then the create entry. Example: chosen [A] and results [A, B, C] give [A,
                  // B(id 0), C(id 1), create(text)].
                  mSearchPostLabelList.addAll(mPostLabelList);
                  int index = 0;
                  for (String name : list) {
                    if (!isAddedLabel(name)) {
                      PostLabel label = new PostLabel();
                      label.setId(index++);
                      label.setName(name);
                      mSearchPostLabelList.add(label);
                    }
                  }
                  // a.找查选中的标签
                  findAddedTag();
                  // 搜索出来的添加一个 自定义标签
                  mSearchPostLabelList.add(new PostLabel(CREATE_TAG_ID, text));
                  mLabelSearchView.setHotTagTvVisible(View.GONE);
                  mLabelSearchView.setTagFlowLayoutAdapter(mSearchTagAdapter);
                }

                @Override
                public void onFailure(LzyResponse<CommunityTagResult> lzyResponse, Call call,
                    Response response) {

                }

              });
    }
  }

  /**
   * 是否已选标签
   */
  final boolean isAddedLabel(String tagName) {
    // Tags are compared only by name, so a server tag with the same name as a chosen tag counts as
    // already added.
    if (mPostLabelList != null && !mPostLabelList.isEmpty()) {
      for (PostLabel label : mPostLabelList) {
        if (label.getName().equals(tagName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 获取热门标签
   */
  protected void getHotTags() {
    if (mGame != null) {
      ApiRequests
          .getCommunityTags(this, mGame.getGId(), null, mRecommendContent,

              new JsonCallback<LzyResponse<CommunityTagResult>>() {
                @Override
                public void onSuccess(LzyResponse<CommunityTagResult> lzyResponse, Call call,
                    Response response) {
                  mHotTagNameList = lzyResponse.getData().getTagNameList();
                  updateHotTags();
                }

                @Override
                public void onFailure(LzyResponse<CommunityTagResult> lzyResponse, Call call,
                    Response response) {

                }
              });
    }
  }

  final void updateHotTags() {
    // With no hot tags cached this method does nothing, and the search view keeps whatever it
    // showed before.
    if (!mHotTagNameList.isEmpty()) {
      mSearchPostLabelList.clear();
      // Candidates are built as new PostLabel objects with positional ids. Chosen tags that are
      // not among the hot names do not appear here, but matching names are marked selected below.
      int index = 0;
      for (String name : mHotTagNameList) {
        PostLabel label = new PostLabel();
        label.setId(index++);
        label.setName(name);
        mSearchPostLabelList.add(label);
      }

      // a.找查选中的标签
      findAddedTag();
      mLabelSearchView.setHotTagTvVisible(View.VISIBLE);
      // Hides the create-tag tip, since hot tags never include the create entry.
      mLabelSearchView.setCreateTagTipViewVisible(View.GONE);
      mLabelSearchView.setTagFlowLayoutAdapter(mSearchTagAdapter);
    }
  }

  /**
   * 添加标签 提示
   */
  private void showFirstAddTagDialog() {
    // The dialog has a single confirm button, and pressing it only dismisses the dialog.
    showCommonDialog(AppInfoUtil.getString2(R.string.add_right_tag_tips),
        null, AppInfoUtil.getString2(R.string.confirm), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismissDialog();
          }
        }, null, null);
  }

  /**
   * 标记已选标签
   */
  final void findAddedTag() {
    // This only sets flags and never clears them; unselecting is done by the delete and toggle
    // paths. The inner break stops at the first candidate whose name matches.
    if (mPostLabelList != null && mSearchPostLabelList != null) {
      for (PostLabel label1 : mPostLabelList) {
        for (PostLabel label2 : mSearchPostLabelList) {
          if (label1.getName().equals(label2.getName())) {
            label2.setSelected(true);
            break;
          }
        }
      }
    }
  }

  /**
   * Sits outside the 0..4 slot range used for chosen tags, so the create entry can be told apart
   * from them.
   */
  public static final int CREATE_TAG_ID = 10000;
}
