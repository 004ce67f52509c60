/*
 * One ball's position and per-step velocity, moved by GameView's steps.
 */
package com.beldavan.game;

//ボール
public class Ball {
	public double X;
	public double Y;
	public double VX;
	public double VY;
	public boolean addflg;		//画面にあるか
	public boolean strongflg;	//ブロックを貫通するか
}
