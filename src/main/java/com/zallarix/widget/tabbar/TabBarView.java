/*
 * Horizontal tab bar built from one of three sources: an adapter, a list of label strings, or a
 * list of image resources. Setters and the first usable measure pass call rebuildTabs, which
 * clears all children, fills a LinearLayout with equal-width tabs through populateTabs, and adds a
 * slider placed by layoutSlider. Clicks go through TabItemClickListener to an outside listener and
 * to selectTab, which animates the slider and restyles the text or image tabs. The bar hides
 * itself when no source has items.
 */
package com.zallarix.widget.tabbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Tab栏
 */
public class TabBarView extends RelativeLayout {
    /**
     * Tab选项卡数量
     */
    private int tabCount;
    /**
     * 用于Tab填充的容器
     */
    private LinearLayout tabRoot;
    /**
     * 当前选中的选项卡索引
     */
    private int currentTabIndex;
    /**
     * 背景色
     */
    private int backgroundColorRes = 0;
    /**
     * slider滑动块颜色
     */
    private int sliderColor = 0;
    /**
     * 滑动块
     */
    private ImageView slider;
    /**
     * Tab实例数据，非adapter方式
     */
    private List<String> tabDatas;
    /**
     * Tab图片资源，非adapter方式
     */
    private List<Integer> tabImageResources;
    /**
     * 实例适配器控制view状态
     */
    private TabBarAdapter adapter;
    /**
     * 是否需要在测量后构建Tab
     */
    private boolean pendingLayout = true;
    /**
     * 滑块重力
     */
    private SliderGravity sliderGravity = SliderGravity.BOTTOM;
    /**
     * 屏幕内可见Tab选项卡数量
     */
    private int maxVisibleTabs = 5;
    /**
     * 选项卡文本字体样式
     */
    private int selectedTextStyle = R.style.tabbar_selected_style,
            unselectedTextStyle = R.style.tabbar_unselected_style;
    /**
     * 选项卡文本控件
     */
    private List<TextView> tabTextViews;

    private OnTabItemClickListener onTabItemClickListener;

    /**
     * Red-dot views, one for each label tab, refilled in every populateTabs call. The initial
     * capacity of 2 is not a limit.
     */
    List<View> tipViews = new ArrayList<View>(2);
    /**
     * 控件宽度，控制文本区域
     */
    private int width;
    /**
     * Last measured height. rebuildTabs uses it as the tab row height, so a rebuild before the
     * first measure gives the row a height of 0 until onMeasure rebuilds.
     */
    private int height;
    /**
     * X translation the slider was last animated to, used as the starting point of the next
     * animation.
     */
    private int sliderOffset = 0;

    /**
     * 滑块所处的位置定义
     */
    public enum SliderGravity {
        /**
         * 最底部
         */
        BOTTOM(1),

        /**
         * 内容中心位置
         */
        CENTER(2);

        /**
         * Numeric code 1 or 2. layoutSlider switches on the constant itself, not on this number.
         */
        private int value;

        SliderGravity(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabTextViews = new ArrayList<TextView>();
        initDefaults();
    }

    public TabBarView(Context context) {
        this(context, null);
    }

    /**
     * 初始化默认参数
     */
    private void initDefaults() {
        // 设定值
        backgroundColorRes = R.color.tabbarbg;
        // The slider color is read once here, while selected label colors are read from
        // AppConfigManager on every selection.
        sliderColor = AppConfigManager.getInstance().getThemeColor();

        setBackgroundResource(backgroundColorRes);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are taken whatever the measure mode is. selectTab divides this width among
        // the tabs.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);


        // Setter rebuilds leave pendingLayout set, so the first measure with data and a nonzero
        // width still rebuilds once with the real size, and later measures do not.
        if (!hasNoTabs() && width > 0 && pendingLayout) {
            // 构建Tab
            rebuildTabs();
            // 消耗当前操作
            pendingLayout = false;
        }
    }

    /**
     * 是否没有数据源
     *
     * @return 没有任何数据源时为true
     */
    private boolean hasNoTabs() {
        // True only when all three sources are null or empty.
        return (adapter == null || adapter.getCount() == 0)
                && (tabDatas == null || tabDatas.size() == 0)
                && (tabImageResources == null || tabImageResources.size() == 0);
    }

    /**
     * 注入适配器，无数据源时隐藏
     *
     * @param adapter 选项卡适配器
     */
    public void setAdapter(TabBarAdapter adapter) {
        this.adapter = adapter;
        // Clearing the labels makes selectTab skip text restyling, so adapter tabs only get slider
        // movement.
        tabDatas = null;
        rebuildTabs();
    }

    public void setTabDatas(List<String> tabDatas) {
        this.tabDatas = tabDatas;
        // Clearing the other sources makes populateTabs and selectTab take the label branch.
        this.adapter = null;
        tabImageResources = null;
        rebuildTabs();
    }

    /**
     * 构建Tab，将试图添加进Tab容器
     */
    private void rebuildTabs() {
        // 清空以前添加的view
        removeAllViews();
        // Every rebuild creates a new slider at x 0, so the stored offset must start there too.
        sliderOffset = 0;
        if (hasNoTabs()) {
            // 隐藏
            setVisibility(View.GONE);
        } else {
            // 重新显示
            setVisibility(View.VISIBLE);
            // 构建Tab容器
            tabRoot = new LinearLayout(getContext());
            tabRoot.setOrientation(LinearLayout.HORIZONTAL);
            tabRoot.setGravity(Gravity.CENTER_VERTICAL);
            tabRoot.setId(R.id.tabbar_root_id);
            tabRoot.setBackgroundResource(backgroundColorRes);
            // 填充选项卡容器
            populateTabs();
            // The row is added before the slider so the slider draws on top of it, and
            // ALIGN_BOTTOM can refer to the row's id.
            addView(tabRoot, new LayoutParams(LayoutParams.MATCH_PARENT, height));

            // 启用滑块
            LayoutParams sliderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            slider = new ImageView(getContext());
            // By default the width is the smaller screen dimension split evenly, for example 1080
            // px over 4 tabs gives 270 px, with a height of 2 dp. CENTER gravity overrides both
            // values.
            sliderParams.width = ScreenUtil.getMinScreenSize() / tabCount;
            sliderParams.height = ScreenUtil.dipToPx(2);
            layoutSlider(sliderGravity, sliderParams);
            addView(slider, sliderParams);
        }
    }

    /**
     * 填充选项卡容器
     */
    private void populateTabs() {
        // Both lists are cleared so they hold only views from the current build.
        tipViews.clear();
        tabTextViews.clear();
        if (adapter != null) {
            // 从指定适配器获取数量
            tabCount = adapter.getCount();
        } else if (tabDatas != null) {
            // 从原始实例化获取
            tabCount = tabDatas.size();
        } else {
            // 从图片方式获取
            tabCount = tabImageResources.size() / 2;
        }

        for (int i = 0; i < tabCount; i++) {
            View tabItem = null;
            if (adapter != null) {
                // 从adapter构建
                tabItem = adapter.getView(i, null, null);
            } else if (tabDatas != null) {
                tabItem = new RelativeLayout(getContext());
                // 从原始实例构建
                TextView tabText = new TextView(getContext());
                tabTextViews.add(tabText);
                // The RIGHT_OF and ALIGN_TOP rules of the red dot refer to this label id. The tab
                // item itself gets id i further down.
                tabText.setId(i * 10 + 1);

                tabText.setGravity(Gravity.CENTER);
                String os = tabDatas.get(i);
                tabText.setText(os);
                ((RelativeLayout) tabItem).addView(tabText);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                View messageTip = new View(getContext());
                messageTip.setVisibility(GONE);
                messageTip.setBackgroundResource(R.drawable.message_small_red_point_tip);

                ((RelativeLayout) tabItem).addView(messageTip);
                RelativeLayout.LayoutParams messageTipParam = (RelativeLayout.LayoutParams) messageTip.getLayoutParams();
                messageTipParam.addRule(RelativeLayout.RIGHT_OF, tabText.getId());
                messageTipParam.addRule(RelativeLayout.ALIGN_TOP, tabText.getId());
                // The dot is a hidden 9 dp square at the top right of the label, shown only when a
                // caller changes its visibility through tipViews.
                messageTipParam.width = messageTipParam.height = ScreenUtil.dipToPx(9);

                tipViews.add(messageTip);

                // 初始化字体样式
                if (i == 0) {
                    TextViewCompat.setTextAppearance(tabText, selectedTextStyle);
                    // The color is set after the text appearance, because the appearance style
                    // applies its own text color.
                    tabText.setTextColor(AppConfigManager.getInstance().getThemeColor());
                } else {
                    TextViewCompat.setTextAppearance(tabText, unselectedTextStyle);

                }
            } else {
                // 从图片构建
                ImageView tabImage = new ImageView(getContext());
                tabItem = tabImage;
                if (i == 0) {
                    tabImage.setImageResource(tabImageResources.get(i));
                } else {
                    // Unselected image: with 6 resources, tab 1 uses index 3 + 1 = 4.
                    tabImage.setImageResource(tabImageResources.get(tabImageResources.size() / 2 + i));
                }
            }
            // 添加到容器
            tabItem.setId(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Equal weights give each tab the same width, which matches the width / tabCount steps
            // used for slider positions.
            params.weight = 1;

            tabRoot.addView(tabItem, params);
            tabItem.setOnClickListener(new TabItemClickListener(i));
        }
    }

    /**
     * 构建滑动块
     */
    private void layoutSlider(SliderGravity gravity, LayoutParams sliderParams) {
        // BOTTOM aligns the slider with the bottom of the row and uses the theme color. CENTER
        // centres it vertically with a resource color and a height of 35 dp.
        switch (gravity) {
            case BOTTOM: {
                // 置于底部
                sliderParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tabbar_root_id);
                slider.setScaleType(ImageView.ScaleType.MATRIX);
                slider.setBackgroundColor(sliderColor);
                break;
            }

            case CENTER: {
                // 置于垂直居中位置
                sliderParams.addRule(RelativeLayout.CENTER_VERTICAL);
                slider.setBackgroundColor(getColorCompat(R.color.tabbarview_center_slider_color));

                // Uses the measured width rather than the screen size. Before the first measure,
                // width is 0, so the slider has no width until onMeasure rebuilds.
                int w = width / tabCount;
                sliderParams.width = w;
                sliderParams.height = ScreenUtil.dipToPx(35);
                break;
            }
        }
    }

    public void selectTab(int position) {
        // Guards the width / tabCount division below when no tabs have been built.
        if (tabCount == 0) return;
        currentTabIndex = position;
        int w = width / tabCount;
        // Moves from the previous offset to the new one. For example, with a width of 1080 and 3
        // tabs, w is 360, and going from tab 0 to tab 2 moves from 0 to 720.
        animateSlider(slider,sliderOffset,w*position,  0, 0);
        // fillAfter keeps the slider drawn at the end translation while its layout position stays
        // at 0, so the next animation must start from this stored value.
        sliderOffset=w*position;
        // 更新控件选中状态
        if (tabDatas != null) {
            // 非适配器
            for (int i = 0; i < tabCount; i++) {
                RelativeLayout temp = (RelativeLayout) tabRoot.getChildAt(i);
                // Child 0 is the label, because it was added to the tab item before the red dot.
                TextView tv = (TextView) temp.getChildAt(0);
                if (i == position) {
                    TextViewCompat.setTextAppearance(tv, selectedTextStyle);
                    tv.setTextColor(AppConfigManager.getInstance().getThemeColor());
                } else {
                    TextViewCompat.setTextAppearance(tv, unselectedTextStyle);
                }
            }
        } else if (tabImageResources != null) {
            // 图片方式
            for (int i = 0; i < tabCount; i++) {
                // In image mode, each child of the row is the ImageView itself.
                ImageView iv = (ImageView) tabRoot.getChildAt(i);
                if (i == position) {
                    // 修改为选中状态
                    iv.setImageResource(tabImageResources.get(i));
                } else {
                    // 修改为非选中状态
                    iv.setImageResource(tabImageResources.get(tabImageResources.size() / 2 + i));
                }
            }
        }
    }

    /**
     * 获取当前选中的选项卡索引
     *
     * @return 当前选项卡索引
     */
    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * 根据版本 兼容方法获取颜色
     *
     * @param id id资源
     * @return 颜色
     */
    private int getColorCompat(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public void animateSlider(View view, int fromX, int toX, int fromY, int toY) {
        // A 150 ms horizontal translation whose end position is kept after it finishes.
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
        anim.setDuration(150);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    public interface OnTabItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnTabItemClick(OnTabItemClickListener onItemClick) {
        this.onTabItemClickListener = onItemClick;
    }

    /**
     * 设置滑块位置重力
     *
     * @param gravity 位置重力
     */
    public void setSliderGravity(SliderGravity gravity) {
        this.sliderGravity = gravity;
        // Rebuilds at once so the new gravity applies to a freshly created slider.
        rebuildTabs();
    }

    /**
     * 选中其中一项
     */
    class TabItemClickListener implements OnClickListener {

        /**
         * The tab index captured when populateTabs creates the listener.
         */
        private int position;

        public TabItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The outside listener is told first. Selection then happens only for positions below
            // tabCount - 1, so a click on the last tab is reported but leaves the selection and
            // the slider unchanged.
            if (onTabItemClickListener != null) {
                onTabItemClickListener.onItemClick(v, position);
            }
            if (position < tabCount - 1)
                selectTab(position);

        }
    }
}
