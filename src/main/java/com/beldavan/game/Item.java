/*
 * A falling item's pixel position and kind, moved by GameView.
 */
package com.beldavan.game;

//落ちてくるアイテム
public class Item {
	public int X;
	public int Y;
	public int Itemflg;	//0:なし 1:ボール追加 2:強いボール 3:長いバー 4:短いバー
}
