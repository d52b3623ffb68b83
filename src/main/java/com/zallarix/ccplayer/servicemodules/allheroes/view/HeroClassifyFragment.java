/*
 * A grid tab that shows one hero tag's heroes, created with the tag id, the tag type and an
 * initial list passed in its arguments. A pull-down refresh posts a start event and reloads the
 * hero home. onHeroDataLoaded then posts a done event and chooses a list by tag type: the full
 * list, the tag's own list, or, for recently played, a background task. handleMessage turns a
 * message 1 carrying a JSON id string into the recently played list. The heroes list backs the
 * adapter, so updates clear it, refill it in place and then notify.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.allheroes.adapter.HeroAdapter;
import com.zallarix.ccplayer.servicemodules.allheroes.event.HeroEvent;
import com.zallarix.ccplayer.servicemodules.allheroes.loader.HeroLoader;
import com.zallarix.ccplayer.servicemodules.allheroes.model.Hero;
import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroHomeResult;
import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroTag;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshGridView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.GridViewWithHeaderAndFooter;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeroClassifyFragment extends BaseFragment implements HeroHomeCallback, PullToRefreshBase.OnRefreshListener2,HeaderPageContracts.ScrollContainer{
	
	/**
	 * The adapter's backing list; it must be refilled in place and never replaced.
	 */
	private List<Hero> heroes=null;
	
	HeroAdapter adapter;
	
	private HeroLoader dataLoader;
	
	private int tagId,tagType;
	
	private PullToRefreshGridView pullRefreshGridView;
	
	/**
	 * The last non-empty result. Its fresh time goes into later requests, and recently played ids
	 * are resolved against it.
	 */
	private HeroHomeResult heroHomeResult;
	
	public static HeroClassifyFragment newInstance(int tagId, int tagType, List<Hero> heroes) {
		HeroClassifyFragment f = new HeroClassifyFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tagId", tagId);
		bundle.putInt("tagType", tagType);
		// Stored as Serializable, so the list passed in must be a serializable List such as
		// ArrayList.
		bundle.putSerializable("heroList", (Serializable) heroes);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		if(getArguments()!=null){
			tagId=bundle.getInt("tagId");
			tagType=bundle.getInt("tagType");
			// Filled from the arguments only when no list exists yet, so the current list is kept
			// if this runs again on the same instance.
			if(heroes==null){
				heroes=new ArrayList<Hero>();
				List<Hero> list=(List<Hero>)bundle.getSerializable("heroList");
				if(list!=null){
					heroes.addAll(list);
				}
			}
		}
	}
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_classify_heros;
	}
	
	@Override
	protected void findView(View rootView) {
		super.findView(rootView);
		
		pullRefreshGridView=(PullToRefreshGridView)rootView.findViewById(R.id.pullToRefreshGridView);
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		
		// Ensures the adapter gets a non-null list even without arguments.
		if(heroes==null){
			heroes=new ArrayList<Hero>();
		}
		
		dataLoader = new HeroLoader(this);
		
		pullRefreshGridView.getRefreshableView().setNumColumns(3);
		
		// The adapter receives the same list object that showHeroes refills.
		adapter=new HeroAdapter(getContext(),heroes,tagId,tagType);
		pullRefreshGridView.setAdapter(adapter);
		
		pullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		pullRefreshGridView.getRefreshableView().setHorizontalSpacing(ScreenUtil.dipToPx(10.0F));
		pullRefreshGridView.getRefreshableView().setVerticalSpacing(ScreenUtil.dipToPx(10.0F));
		
		pullRefreshGridView.getRefreshableView().setDrawSelectorOnTop(true);
		
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		
		pullRefreshGridView.setOnRefreshListener(this);
		
		pullRefreshGridView.setIndicatorsEnabled(false, false);
		
		pullRefreshGridView.setOnItemClickListener(new HeroItemClickListener(this));
		
	}
	
	@Override
	protected void startTrace() {
	}

	@Override
	protected void pauseTrace() {
	}
	
	public void showHeroes(List<Hero> list) {
		if(list!=null){
			heroes.clear();
			heroes.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The refresh indicator closes at once, and the HeroEvent posted next signals that loading
		// has started.
		refreshView.onRefreshComplete();
		EventBus.getDefault().post(HeroEvent.create(tagId,1));
		// Fresh time is 0 until a non-empty result has been stored.
		dataLoader.loadHeroes(1, heroHomeResult != null ? heroHomeResult.getFreshTime() : 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onHeroDataLoaded(HeroHomeResult result) {
		// Posted before the checks, so the done event goes out even for a null or empty result.
		EventBus.getDefault().post(HeroEvent.create(tagId,2));
		// 服务器请求成功并返回有效数据时
		if (result != null && !result.isEmpty()) {
			heroHomeResult = result;
			if (tagType == HeroTag.ALL_HERO) {
				showHeroes(heroHomeResult.getHeroList());
			} else if (tagType == HeroTag.RECENTLY_HERO) {
				// The recent ids are resolved later in handleMessage, against the result stored
				// just above.
				loadRecentHeroes();
			} else {
				showHeroes(heroHomeResult.getHeroListByTagType(tagId, tagType));
			}
		} else if (tagType == HeroTag.RECENTLY_HERO) {
			// 读取最近在玩
			loadRecentHeroes();
		}
	}
	
	public void loadRecentHeroes() {
		AppContext.getInstance().executeTask(new FetchTextRunnable(this));
	}

	public void loadHeroes(final int requestType, final long freshTime) {
		AppContext.getInstance().executeTask(new RequestDataRunnable(this, requestType, freshTime));
	}
	
	@Override
	public void onLoadComplete() {
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 1 carries a JSON array string of hero ids. It is ignored until a result has been
		// stored, since ids can only be resolved against one.
		if (msg.what == 1) {
			if (heroHomeResult != null) {
				showHeroes(heroHomeResult.getHeroListByIds((String)msg.obj));
			}
		}
	}

	/**
	 * Requests data only once bindData has created the loader and the grid is still empty.
	 */
	public void reloadIfEmpty() {
		if (dataLoader != null && heroes != null && heroes.isEmpty()) {
			prepareRequestData(true);
		}
	}
	
	@Override
	public boolean prepareRequestData() {
		// Recently played passes true to the base prepareRequestData, and every other tag passes
		// false.
		if (tagType == HeroTag.RECENTLY_HERO) {
			return prepareRequestData(true);
		}else {
			return prepareRequestData(false);
		}
	}

	@Override
	public void requestData() {
		if (tagType == HeroTag.RECENTLY_HERO) {
			// Recently played reloads only after HeroesFragment sets heroClicked, clearing the
			// flag first and asking with fresh time 0.
			if (HeroesFragment.heroClicked) {
				HeroesFragment.heroClicked = false;
				dataLoader.loadHeroes(1, 0);
			}
		} else if (heroes != null && heroes.isEmpty()) {
			// Other tags request data only while their list is still empty.
			dataLoader.loadHeroes(1, heroHomeResult != null ? heroHomeResult.getFreshTime() : 0);
		}
	}

	@Override
	public View getScrollableView() {
		// Null until findView has run.
		return pullRefreshGridView == null ? null : pullRefreshGridView.getRefreshableView();
	}
	
}
