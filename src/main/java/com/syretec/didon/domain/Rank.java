/*
 * Describes one rank level through its id, order, name, development value and picture, and can
 * build itself straight from a JSON string with Gson.
 */
package com.syretec.didon.domain;

import com.google.gson.Gson;

public class Rank extends Bean{

	/**
	 * rankConfigId : 1
	 * rankConfigOrder : 1
	 * rankConfigName : 铜牌店员
	 * rankConfigDevelopment : 2
	 * rankConfigPic : 资源地址
	 */

	private String rankConfigId;
	/**
	 * Every field, order included, is a String, so sorting ranks by rankConfigOrder compares text
	 * ("10" before "2") unless the caller converts it to a number.
	 */
	private String rankConfigOrder;
	private String rankConfigName;
	private String rankConfigDevelopment;
	private String rankConfigPic;

	/**
	 * Gson fills each field whose name matches a JSON key exactly and ignores other keys, leaving
	 * unmatched fields null; malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public static Rank objectFromData(String str) {

		return new Gson().fromJson(str, Rank.class);
	}


	public String getRankConfigId() {
		return rankConfigId;
	}

	public void setRankConfigId(String rankConfigId) {
		this.rankConfigId = rankConfigId;
	}

	public String getRankConfigOrder() {
		return rankConfigOrder;
	}

	public void setRankConfigOrder(String rankConfigOrder) {
		this.rankConfigOrder = rankConfigOrder;
	}

	public String getRankConfigName() {
		return rankConfigName;
	}

	public void setRankConfigName(String rankConfigName) {
		this.rankConfigName = rankConfigName;
	}

	public String getRankConfigDevelopment() {
		return rankConfigDevelopment;
	}

	public void setRankConfigDevelopment(String rankConfigDevelopment) {
		this.rankConfigDevelopment = rankConfigDevelopment;
	}

	public String getRankConfigPic() {
		return rankConfigPic;
	}

	public void setRankConfigPic(String rankConfigPic) {
		this.rankConfigPic = rankConfigPic;
	}

}
