/*
 * Receives loaded hero home data and a separate completion signal; HeroesFragment implements it
 * and passes itself to HeroLoader.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroHomeResult;

public interface HeroHomeCallback {

    void onHeroDataLoaded(HeroHomeResult result);

    void onLoadComplete();
}
