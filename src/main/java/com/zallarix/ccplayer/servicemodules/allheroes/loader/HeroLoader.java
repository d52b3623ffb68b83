/*
 * Starts the hero-home request for a view and wraps it in a HeroCallback, which sends the results
 * back to that same view.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.loader;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.allheroes.view.HeroHomeCallback;

public class HeroLoader {

	HeroHomeCallback view = null;
	
	public HeroLoader(HeroHomeCallback view){
		this.view = view;
	}
	
	/**
	 * requestType is kept in the callback, where it decides whether cached data is shown;
	 * freshTime is passed to the request unchanged.
	 */
	public void loadHeroes(final int requestType, final long freshTime) {
		ApiRequests.getHeroHome(view, requestType, freshTime, new HeroCallback(this, requestType));
	}
	
}
