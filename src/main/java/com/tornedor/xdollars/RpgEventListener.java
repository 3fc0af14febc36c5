/*
 * Defines the numeric event codes an engine reports, plus the two callbacks a receiver implements.
 * Codes 1 to 15 cover game-object and player-control events, 101 to 106 cover hint, dialog, level,
 * engine and music events, and 1000 to 1004 cover rent, income, level-up and HUD events. Every
 * value is distinct, and 9 and 10 are not assigned.
 */
package com.tornedor.xdollars;

public interface RpgEventListener
{
	
	 int EVENT_CHANGE_ENGINE = 104;
	
	 int EVENT_DIALOG_TRIGGERED = 102;
	 
	/**
	 * Interface fields are implicitly public static final, so these modifiers change nothing.
	 */
	public static final int EVENT_DISABLE_PLAYER_CONTROL = 13;
	
	 int EVENT_ENABLE_PLAYER_CONTROL = 14;
	
	 int EVENT_GAMEOBJECT_ACTIVATE_OBJECT = 8;
	 
	 int EVENT_GAMEOBJECT_CALCULATED_INFLUENCE_CHANGED = 15;
	 
	 int EVENT_GAMEOBJECT_COLLECTED_CLOCK = 1;
	 
	 int EVENT_GAMEOBJECT_COLLECTED_COIN = 2;
    
    int EVENT_GAMEOBJECT_COLLECT_COMERCE_INCOME = 1001;
    
    int EVENT_GAMEOBJECT_HIDE_HUD = 1003;
    
    int EVENT_GAMEOBJECT_LEVEL_UP = 1002;
 
    int EVENT_GAMEOBJECT_COLLECT_HOUSE_RENT = 1000;
	
	 int EVENT_GAMEOBJECT_DIED = 3;
	 
	 int EVENT_GAMEOBJECT_ENEMY_KILLED = 4;
	 int EVENT_GAMEOBJECT_GAME_OBJECT_ADDED = 5;
	 
	 int EVENT_GAMEOBJECT_GENERATE_TREASURE = 7;
	
	 int EVENT_GAMEOBJECT_HERO_DEATH = 12;
	 
	 int EVENT_GAMEOBJECT_PLAYER_DAMAGED = 6;
	 
	 int EVENT_GAMEOBJECT_PLAY_SOUND_EFFECT = 11;
	 
	 int EVENT_GAMEOBJECT_SHOW_HUD = 1004;
	 
	 int EVENT_HINT_TRIGGERED = 101;
	 
	 int EVENT_LEVEL_COMPLETE = 103;
	 
	 int EVENT_MUSIC_STOP = 105;
	 
	 int EVENT_MUSIC_TITLE = 106;

	/**
	 * object can be null, as with EVENT_LEVEL_COMPLETE. For EVENT_GAMEOBJECT_GAME_OBJECT_ADDED it
	 * is the newly created object.
	 */
	void engineEventOcurred(int eventID, GameObject object);
	
	void spotLight(GameObject target, int duration);
	
}
