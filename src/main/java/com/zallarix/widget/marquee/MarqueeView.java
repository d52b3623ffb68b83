/*
 * A ViewSwitcher that shows queued MarqueeData entries one at a time in AutoScrollTextView
 * children. It scales in when it becomes visible and scales out when hidden. MarqueeHandler drives
 * it with three messages. MSG_INIT_DATA passes NoticeCallback to the handler's request, and a
 * successful callback replaces the queue. MSG_NEXT_DATA shows the next entry and reschedules
 * itself. MSG_RESUME clears a pause. Pausing hides the view and drops any pending MSG_NEXT_DATA.
 * On detach the view cancels its messages, drops the handler and unregisters from EventBus.
 */
package com.zallarix.widget.marquee;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.home.models.NoticeInfo;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarqueeView extends ViewSwitcher implements View.OnClickListener {
	
	private final Animation scaleUpAnimation;
	private final Animation scaleDownAnimation;
	private MarqueeHandler handler;

	/**
	 * A FIFO of entries still to be shown. showNextData polls one per MSG_NEXT_DATA, and an empty
	 * poll hides the view.
	 */
	Queue<MarqueeData> pendingData = new LinkedList<>();

	/**
	 * 是否暂停的标志
	 * 
	 */
	private boolean paused = false;
	
	/**
	 * ViewSwitcher asks the factory for two children, so getNextView returns the one not currently
	 * on screen.
	 */
	private ViewFactory viewFactory = new MarqueeViewFactory(this);
		
	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 进入动画
		scaleUpAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.scale_center_big);

		// 消失动画
		scaleDownAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.scale_center_small);

		init();
	}

	@SuppressWarnings("ResourceType")
	private void init() {
		EventBus.getDefault().register(this);

		Animation inAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_bottom_in);
		inAnim.setDuration(300);
		setInAnimation(inAnim);

		Animation outAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_top_out);
		outAnim.setDuration(300);
		setOutAnimation(outAnim);

		setFactory(viewFactory);
		handler = new MarqueeHandler(this);
	}

	/**
	 * 正常添加跑马灯，在下一次跑马灯显示的时候显示出来
	 * @param marqueeDataList
	 */
	public void addData(ArrayList<MarqueeData> marqueeDataList) {
		pendingData.addAll(marqueeDataList);
		// Starts the cycle only while the view is GONE. While an entry is showing, new data waits
		// for the MSG_NEXT_DATA that showNextData already scheduled.
		if (!paused && getVisibility() == View.GONE && handler != null) {
			handler.scheduleMessage(MarqueeHandler.MSG_NEXT_DATA, 0);
		}
	}

	/**
	 * 立刻显示当前跑马灯信息
	 * @param marqueeDataList
	 */
	public void setAndDisplay(ArrayList<MarqueeData> marqueeDataList) {
		// Clearing first means the new list replaces what was waiting. An entry already on screen
		// stays until its timer fires.
		pendingData.clear();
		addData(marqueeDataList);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Does nothing once the handler is null. Passing false also cancels an earlier MSG_RESUME, so
	 * the marquee stays paused until resume() is called.
	 */
	public void pause(boolean resume) {
		if(handler != null ){
			paused = true;
			hide();
			handler.removeMessages(MarqueeHandler.MSG_NEXT_DATA);
			if (resume) {
				// 10秒后恢复显示
				handler.scheduleMessage(MarqueeHandler.MSG_RESUME, 10 * 1000);
			} else {
			    handler.removeMessages(MarqueeHandler.MSG_RESUME);
            }
		}
	}

	public void resume() {
		paused = false;
		if(handler != null ){
			// scheduleMessage ignores this if a MSG_NEXT_DATA is already queued.
			handler.scheduleMessage(MarqueeHandler.MSG_NEXT_DATA, 0);
		}
	}
	
	private void showNextData() {
		// The entry is removed before the paused check, so an entry polled while paused is not
		// shown later.
		MarqueeData data = pendingData.poll();
		if (handler != null && data != null) {
			if (!paused) {
				setVisibility(View.VISIBLE);
				AutoScrollTextView textView = (AutoScrollTextView) getNextView();
				// Stored under the contentTv tag so onClick can read the URL back from the clicked
				// child.
				textView.setTag(R.id.contentTv, data);
				textView.setOnClickListener(this);
				textView.setText(data.getContent());
				// Scrolling starts after 300 ms, the slide-in duration set in init.
				textView.postDelayed(new ScrollStarter(this, textView), 300);
				showNext();
				// getTime runs after setText, so it measures the new text. For example, a getTime
				// of 7000 and a data time of 3000 schedule the next switch after 7300 ms.
				handler.scheduleMessage(MarqueeHandler.MSG_NEXT_DATA, Math.max(textView.getTime(), data.getTime()) + 300);
			}
		} else {
			// Reached when the queue is empty or the handler is gone.
			hide();
		}
	}
	
	@Override
	public void onClick(View v) {
		MarqueeData data = (MarqueeData) v.getTag(R.id.contentTv);
		if (data != null) {
			WebActivity.open(getContext(), data.getUrl());
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handler.scheduleMessage(MarqueeHandler.MSG_INIT_DATA, 0);
	}

	private void cancelMessages() {
		if (handler != null) {
			handler.removeMessages(MarqueeHandler.MSG_NEXT_DATA);
			handler.removeMessages(MarqueeHandler.MSG_INIT_DATA);
			handler.removeMessages(MarqueeHandler.MSG_RESUME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelMessages();
		// After this, pause and resume do nothing, addData no longer schedules, and showNextData
		// only hides.
		handler = null;
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBMarquee event) {
		switch (event.getOp()) {
			case EBMarquee.PAUSE:
				// Only a marquee on screen is paused, and it resumes automatically after 10 s.
				if (isShown()) {
					pause(true);
				}
				break;
			case EBMarquee.SETTING_CHANGE:
				// When the account disables the marquee, queued messages are cancelled and the
				// view hidden. scheduleMessage also refuses new messages in that state.
				if (handler != null && AppContext.getInstance().getAccount().isNeedShowMarquee()) {
					handler.scheduleMessage(MarqueeHandler.MSG_INIT_DATA, 0);
				} else {
					cancelMessages();
					hide();
				}
			default:
				break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Animations play only on a real change of state, so repeated hide() calls do not replay
		// the scale-down.
		if (visibility == VISIBLE && getVisibility() != VISIBLE) {
			startAnimation(scaleUpAnimation);
		} else if (visibility == GONE && getVisibility() != GONE) {
			startAnimation(scaleDownAnimation);
		}
		super.setVisibility(visibility);
	}

	/**
	 * Holds the view weakly. Every message first checks that the view is still reachable.
	 */
	static class MarqueeHandler extends Handler {
		static final int MSG_NEXT_DATA = 0;
		static final int MSG_INIT_DATA = 1;
		static final int MSG_RESUME = 2;

		WeakReference<MarqueeView> viewRef;

		private com.lzy.okgo.request.BaseRequest request;

		MarqueeHandler(MarqueeView view) {
			viewRef = new WeakReference<>(view);
			request = ApiRequests.buildBasicRequest(view.getContext());
		}

		void scheduleMessage(int what, int delay) {
			// Posts only while the account wants a marquee and no message of the same kind is
			// pending, so a repeat request never moves an earlier one.
			if (AppContext.getInstance().getAccount().isNeedShowMarquee() && !hasMessages(what)) {
				removeMessages(what);
				sendEmptyMessageDelayed(what, delay);
			}
		}
		
		/**
		 * One callback instance is reused for every MSG_INIT_DATA.
		 */
		private com.lzy.okcallback.JsonCallback<LzyResponse<NoticeInfo>> callback = new NoticeCallback(this);

		@Override
		public void handleMessage(Message msg) {
			MarqueeView marqueeView = viewRef.get();
			if (marqueeView == null)
				return;

			switch (msg.what) {
			case MSG_NEXT_DATA:
				marqueeView.showNextData();
				break;
			case MSG_INIT_DATA:
				request.b(callback);
				break;
			case MSG_RESUME:
				marqueeView.resume();
				break;
			}
		}

	}
	
}
