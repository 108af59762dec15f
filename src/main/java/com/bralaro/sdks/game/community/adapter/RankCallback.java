package com.bralaro.sdks.game.community.adapter;

import com.bralaro.sdks.game.community.model.RankEntry;

import org.json.JSONObject;

/**
 * What a rank board tells its page; type is the board, 0 battle or 1 wealth.
 */
public interface RankCallback {
	/**
	 * rank is the reply's self_rank, null when the reply has none.
	 */
	public void setSelfRank(int type, String rank);

	public void onRankItem(RankEntry rank);

	public void updateNote(int type, JSONObject note);
}
