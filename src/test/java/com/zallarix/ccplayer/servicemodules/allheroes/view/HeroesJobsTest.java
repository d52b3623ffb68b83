/*
 * Opens HeroesActivity through start2 from a bare host activity and checks the class pages that
 * HeroesFragment builds from one v2/heros answer. Each category in categoryList becomes an entry
 * in classifyFragments, in the served order. Each category's herolist ids pick heroes from
 * heroList. rankTag ties a rank to a hero within one category, matched by that category's id. The
 * tests move the ViewPager to a page and wait for that page's adapter before reading it.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zallarix.ccplayer.servicemodules.allheroes.model.Hero;
import com.zallarix.ccplayer.servicemodules.home.activities.HeroActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import testkit.TestKit;

/** The heroes screen lists the heroes of each class and opens a tapped hero. */
@RunWith(RobolectricTestRunner.class)
public class HeroesJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void heroesListByClassAndAHeroOpens() throws Exception {
        api.serve("v2/heros", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"freshTime\":1,"
                + "\"categoryList\":[{\"id\":1,\"name\":\"All\",\"tagtype\":-2},{\"id\":2,\"name\":\"Mages\",\"tagtype\":0,\"herolist\":[8]},"
                + "{\"id\":3,\"name\":\"Hot\",\"tagtype\":-3,\"herolist\":[7,8]}],"
                + "\"heroList\":[{\"heroID\":7,\"name\":\"Knight\"},{\"heroID\":8,\"name\":\"Witch\"}]}}");
        // start2 needs an activity to start from. Its intent is then built into HeroesActivity and
        // made visible.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HeroesActivity.start2(host);
        HeroesActivity heroes = Robolectric.buildActivity(HeroesActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // Three categories give three pages. The wait also requires the adapter of page 2, Hot,
        // the page that opens first.
        ApiStub.await(() -> heroesFragment(heroes) != null && heroesFragment(heroes).classifyFragments.size() == 3
                && heroesFragment(heroes).classifyFragments.get(2).adapter != null);
        HeroesFragment fragment = heroesFragment(heroes);
        // the "Hot" class (type -3) opens first, with its own heroes
        HeroClassifyFragment hot = fragment.classifyFragments.get(2);
        // Hot's herolist [7,8] gives two heroes.
        assertEquals(2, hot.adapter.getCount());
        // the "Mages" class shows only its hero
        ((android.support.v4.view.ViewPager) heroes.findViewById(com.jiajiu.yxdm.R.id.viewPager)).setCurrentItem(1);
        ApiStub.await(() -> fragment.classifyFragments.get(1).adapter != null);
        assertEquals(1, fragment.classifyFragments.get(1).adapter.getCount());
        // Mages' herolist [8] keeps only the Witch.
        assertEquals("Witch", ((Hero) fragment.classifyFragments.get(1).adapter.getItem(0)).getName());

        GridView grid = (GridView) hot.getScrollableView();
        // Position 0 of Hot's grid is the Knight (hero 7), and tapping it starts HeroActivity.
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(heroes).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(HeroActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aHeroInSeveralClassesCarriesEachClassesOwnRank() throws Exception {
        // The Witch ranks 1st among the hot heroes and 5th among the tanks; the mages have no ranking.
        api.serve("v2/heros", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"freshTime\":1,"
                + "\"categoryList\":[{\"id\":1,\"name\":\"All\",\"tagtype\":-2},{\"id\":2,\"name\":\"Mages\",\"tagtype\":0,\"herolist\":[8]},"
                + "{\"id\":3,\"name\":\"Hot\",\"tagtype\":-3,\"herolist\":[7,8]},{\"id\":4,\"name\":\"Tanks\",\"tagtype\":0,\"herolist\":[8]}],"
                + "\"heroList\":[{\"heroID\":7,\"name\":\"Knight\"},{\"heroID\":8,\"name\":\"Witch\"}],"
                + "\"rankTag\":[{\"targetId\":3,\"idList\":[{\"id\":8,\"top\":\"1\"}]},{\"targetId\":4,\"idList\":[{\"id\":8,\"top\":\"5\"}]}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HeroesActivity.start2(host);
        HeroesActivity heroes = Robolectric.buildActivity(HeroesActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ApiStub.await(() -> heroesFragment(heroes) != null && heroesFragment(heroes).classifyFragments.size() == 4
                && heroesFragment(heroes).classifyFragments.get(2).adapter != null);
        HeroesFragment fragment = heroesFragment(heroes);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) heroes.findViewById(com.jiajiu.yxdm.R.id.viewPager);
        // Visiting pages 1 to 3 in turn lets each page build its adapter before the heroes are
        // read.
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page);
            final int shown = page;
            ApiStub.await(() -> fragment.classifyFragments.get(shown).adapter != null);
        }
        // In Hot the Witch comes after the Knight, hence index 1.
        Hero hotWitch = (Hero) fragment.classifyFragments.get(2).adapter.getItem(1);
        Hero mageWitch = (Hero) fragment.classifyFragments.get(1).adapter.getItem(0);
        Hero tankWitch = (Hero) fragment.classifyFragments.get(3).adapter.getItem(0);
        assertEquals("Witch", hotWitch.getName());
        assertEquals("1", hotWitch.getTop());
        assertEquals("5", tankWitch.getTop());
        // Category 2 has no rankTag entry, so the Witch on the Mages page has no top, while the
        // Hot and Tanks pages carry 1 and 5. The same hero id therefore holds a separate rank on
        // each page.
        assertNull(mageWitch.getTop());
    }

    static HeroesFragment heroesFragment(Activity activity) {
        // The lookup may return null until the activity has added the fragment, which the waits
        // above allow for.
        return TestKit.fragment(activity, HeroesFragment.class);
    }
}
