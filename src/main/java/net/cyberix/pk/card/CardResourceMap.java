/*
 * Maps a row and column to an Android drawable resource id for card art. The ids live in static
 * arrays that only the private constructor fills, so getInstance must run once before getFaceId
 * returns anything but 0.
 */
package net.cyberix.pk.card;

import cyberix.tvguand.R;

public final class CardResourceMap {
	/**
	 * Rows 0 to 3 each hold 13 drawables, with the _15 image in column 0 and _3 to _14 in columns
	 * 1 to 12; row 4 fills only columns 0 to 2, so its columns 3 to 12 stay 0.
	 */
	private static int[][] faceIds = new int[5][13];
	
	private static int[][] backIds = new int[5][13];
	
	private static int[][] altIds = new int[5][13];

	private static CardResourceMap instance = null;
	private CardResourceMap() {
		faceIds[0][0] = R.drawable.f_15;
		faceIds[0][1] = R.drawable.f_3;
		faceIds[0][2] = R.drawable.f_4;
		faceIds[0][3] = R.drawable.f_5;
		faceIds[0][4] = R.drawable.f_6;
		faceIds[0][5] = R.drawable.f_7;
		faceIds[0][6] = R.drawable.f_8;
		faceIds[0][7] = R.drawable.f_9;
		faceIds[0][8] = R.drawable.f_10;
		faceIds[0][9] = R.drawable.f_11;
		faceIds[0][10] = R.drawable.f_12;
		faceIds[0][11] = R.drawable.f_13;
		faceIds[0][12] = R.drawable.f_14;
		faceIds[1][0] = R.drawable.m_15;
		faceIds[1][1] = R.drawable.m_3;
		faceIds[1][2] = R.drawable.m_4;
		faceIds[1][3] = R.drawable.m_5;
		faceIds[1][4] = R.drawable.m_6;
		faceIds[1][5] = R.drawable.m_7;
		faceIds[1][6] = R.drawable.m_8;
		faceIds[1][7] = R.drawable.m_9;
		faceIds[1][8] = R.drawable.m_10;
		faceIds[1][9] = R.drawable.m_11;
		faceIds[1][10] = R.drawable.m_12;
		faceIds[1][11] = R.drawable.m_13;
		faceIds[1][12] = R.drawable.m_14;
		faceIds[2][0] = R.drawable.h_15;
		faceIds[2][1] = R.drawable.h_3;
		faceIds[2][2] = R.drawable.h_4;
		faceIds[2][3] = R.drawable.h_5;
		faceIds[2][4] = R.drawable.h_6;
		faceIds[2][5] = R.drawable.h_7;
		faceIds[2][6] = R.drawable.h_8;
		faceIds[2][7] = R.drawable.h_9;
		faceIds[2][8] = R.drawable.h_10;
		faceIds[2][9] = R.drawable.h_11;
		faceIds[2][10] = R.drawable.h_12;
		faceIds[2][11] = R.drawable.h_13;
		faceIds[2][12] = R.drawable.h_14;
		faceIds[3][0] = R.drawable.b_15;
		faceIds[3][1] = R.drawable.b_3;
		faceIds[3][2] = R.drawable.b_4;
		faceIds[3][3] = R.drawable.b_5;
		faceIds[3][4] = R.drawable.b_6;
		faceIds[3][5] = R.drawable.b_7;
		faceIds[3][6] = R.drawable.b_8;
		faceIds[3][7] = R.drawable.b_9;
		faceIds[3][8] = R.drawable.b_10;
		faceIds[3][9] = R.drawable.b_11;
		faceIds[3][10] = R.drawable.b_12;
		faceIds[3][11] = R.drawable.b_13;
		faceIds[3][12] = R.drawable.b_14;
		faceIds[4][0] = R.drawable.king_16;
		faceIds[4][1] = R.drawable.king_17;
		faceIds[4][2] = R.drawable.laizicenter;
	}
	
	/**
	 * Reads the static array directly and does not call getInstance. A row outside 0 to 4 or a
	 * column outside 0 to 12 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getFaceId(int row, int col) {
		return faceIds[row][col];
	}
	
	/**
	 * Builds the instance on the first call only, and that construction is what fills faceIds.
	 */
	public static CardResourceMap getInstance() {
		if(instance == null)
			instance = new CardResourceMap();
		return instance;
	}
	
}
