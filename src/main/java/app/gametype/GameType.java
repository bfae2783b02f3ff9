/*
 * Enumerates four item categories; ordinals follow the declaration order.
 */
package app.gametype;

public enum GameType {

	GAME, PLAYER, ARENA, SHOPITEM;
	
}
