/*
 * Concrete subclass of GameRoomBase that adds no fields or methods of its own.
 */
package com.lorlatia.gtp.common.models;

public class GameRoom extends GameRoomBase
{
}
