/*
 * Adapts the untyped JsonCallback hooks to typed handlers for a hero-home response and sends each
 * result to the loader's view. Each converted response has its per-tag hero lists built by
 * handleAllHeroes. Cached data reaches the view only for an initial-load request type. A network
 * success always reaches the view. A failure only tells the view that loading has ended.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.loader;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroHomeResult;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class HeroCallback extends JsonCallback {

	/**
	 * Only the loader's view is used here, as the target of every result.
	 */
	final HeroLoader loader;
	final int requestType;
	
	HeroCallback(HeroLoader loader, int requestType){
		this.loader = loader;
		this.requestType = requestType;
	}

    @Override
    public void convertSuccessAfter(Object response, Call call, Response okResponse, boolean isFromCache) {
    	// Each override casts the raw response to LzyResponse and hands it to the matching typed
    	// handler.
    	handleConvertSuccess((LzyResponse) response, call, okResponse, isFromCache);
    }

    @Override
    public void onCacheSuccess(Object response, Call call) {
    	handleCacheSuccess((LzyResponse) response, call);
    }

    @Override
    public void onFailure(Object response, Call call, Response okResponse) {
    	handleFailure((LzyResponse) response, call, okResponse);
    }

    @Override
    public void onSuccess(Object response, Call call, Response okResponse) {
    	handleSuccess((LzyResponse) response, call, okResponse);
    }
	
    public void handleFailure(LzyResponse<HeroHomeResult> response, Call call, Response okResponse) {
    	loader.view.onLoadComplete();
    }
    
    public void handleCacheSuccess(LzyResponse<HeroHomeResult> response, Call call) {
    	super.onCacheSuccess(response, call);
		// BaseXListViewActivity.isTypeInit decides this, so a cached copy is shown only for a
		// request type it counts as initial.
		if (BaseXListViewActivity.isTypeInit(requestType)) {
			loader.view.onHeroDataLoaded(response.getData());
		}
    }
	
    public void handleSuccess(LzyResponse<HeroHomeResult> response, Call call, Response okResponse) {
    	loader.view.onHeroDataLoaded(response.getData());
    }
    
    public void handleConvertSuccess(LzyResponse<HeroHomeResult> response, Call call, Response okResponse, boolean isFromCache) {
    	super.convertSuccessAfter(response, call, okResponse, isFromCache);
    	// Builds the tag-key to hero-list map in HeroHomeResult; this assumes the response carries
    	// data.
    	response.getData().handleAllHeroes();
    }
    
}
