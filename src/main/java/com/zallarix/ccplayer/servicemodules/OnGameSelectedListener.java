/*
 * A single callback that hands over the selected game as a BaseGame.
 */
package com.zallarix.ccplayer.servicemodules;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;

public interface OnGameSelectedListener {
	/*
	 * 游戏被选中的回调
	 */
	void onGameSelected(BaseGame gameBaseInfo);
}
