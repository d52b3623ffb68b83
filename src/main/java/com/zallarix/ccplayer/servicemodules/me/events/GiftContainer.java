/*
 * Wraps a GameGift in a holder whose gift field callers can reassign.
 */
package com.zallarix.ccplayer.servicemodules.me.events;

import com.zallarix.ccplayer.servicemodules.me.models.GameGift;

public class GiftContainer {
    public static class GiftWrapper {
        public GameGift gift;

        public GiftWrapper(GameGift gift) {
            this.gift = gift;
        }
    }
}
