/*
 * Builds a stage's block grid, row by row, from the map number alone.
 */
package com.beldavan.game;

//ブロックの配置(14列x31行)
public class StageMap {
	// 0 empty, 1 and 2 blocks to break, 3 a block that steps down to 2, 4 unbreakable.
	public int[] BLOCK = new int[434];

	/**
	 * For no 1, row 3 and column 2 give (3/2 + 2/1) % 4 = 3, a block that steps down. no must be
	 * zero or more: -1 makes no%4+1 zero and the division throws.
	 */
	public StageMap(int no){
		for(int i=0;i<BLOCK.length;i++){
			int row = i/14;
			int col = i%14;
			// Bands of 1 to 4 rows by 1 to 4 columns, set by the map's number, take 0 to 3 in turn.
			BLOCK[i] = (row/(no%4+1) + col/(no/4+1)) % 4;
			// Rows 5, 15 and 25 hold an unbreakable block in the map's own column.
			if(row%10==5 && col==no%14){
				BLOCK[i] = 4;
			}
		}
	}
}
