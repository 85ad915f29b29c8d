/*
 * Plain data holder for one player's column on the score sheet: its drawing position and one
 * round's settlement values, all public fields with no methods, so callers set each value
 * directly.
 */
package com.melsatia;

/**
 * 一个玩家在得分表上的一栏：位置和一局的结算项
 * */
public final class PlayerRecord
{
	public short x;
	public short y;
	public short otherY;

	public String name;

	/** 最终分（金币变化） */
	public long deFen;
	/** 初始金币 */
	public long initialCoins;
	/** 房间底金 */
	public long baseCoins;

	/** 双下 */
	public boolean doubleDown;
	/** 乘数 */
	public boolean hasMultiplier;
	public int multiplier;
	/** 头游 */
	public boolean firstPlace;
	public int firstPlaceCount;
	/** 末游 */
	public boolean lastPlace;
	public int lastPlaceCount;
	/** 打过了A */
	public boolean passedAce;

	/** 小计 */
	public int xiaoji;
	/** 财富加倍 */
	public long wealthMultiplier = 1;
	/** 金币封顶 */
	public boolean fengdingFlag;
}
