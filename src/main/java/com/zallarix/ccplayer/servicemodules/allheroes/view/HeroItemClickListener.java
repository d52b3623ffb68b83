/*
 * Handles a tap on a hero in a classify list. It logs a statistics event, passes the tapped hero's
 * id and the current time to the fragment's loadHeroes, and sets HeroesFragment.heroClicked. It
 * then opens HeroActivity with request code 7702 and the result of hero.convertToSpecialTopic().
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.allheroes.model.Hero;
import com.zallarix.ccplayer.servicemodules.home.activities.HeroActivity;
import com.zallarix.util.StatisticsUtil;

class HeroItemClickListener implements AdapterView.OnItemClickListener {
    final HeroClassifyFragment fragment;

    HeroItemClickListener(HeroClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        StatisticsUtil.onEvent(fragment.getActivity(), "yxzt_num");
        Hero hero = fragment.adapter.getItem(position);
        fragment.loadHeroes(hero.getId(), System.currentTimeMillis());
        HeroesFragment.heroClicked = true;
        HeroActivity.start(fragment.getActivity(), 7702, hero.convertToSpecialTopic());
    }
}
