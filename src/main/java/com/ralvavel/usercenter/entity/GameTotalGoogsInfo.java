package com.ralvavel.usercenter.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The game's goods list, stored under the preference object key "GAMEGOOGINFO".
 */
public class GameTotalGoogsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The list is never null; InitFlow adds to it directly through getGoodList.
	 */
	private ArrayList<GoodInfo> goodList = new ArrayList<GoodInfo>();

	public ArrayList<GoodInfo> getGoodList() {
		return goodList;
	}
}
