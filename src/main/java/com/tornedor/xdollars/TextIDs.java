/*
 * Assigns every in-game text a fixed int id, so other code can name texts by number instead of by
 * string. The ids 0 through 385 are each used exactly once. They do not always follow declaration
 * order. TEXT_COUNT is one past the highest, so a table of TEXT_COUNT entries has exactly one slot
 * per included text. Texts left out of this build are declared at the end with the value -2,
 * matching TID_INVALID_TEXT_NOT_INCLUDED, while TID_INVALID is -1. Every member is a compile-time
 * constant that Java inlines into each class reading it, so any renumbering means recompiling
 * those classes.
 */
package com.tornedor.xdollars;

/**
 * The interface holds only fields, so each one is implicitly public, static and final, and the
 * explicit modifiers on every line change nothing. A class that implements it can use these names
 * unqualified.
 */
public interface TextIDs {

	//Compile time flag for using built in language support
	
	public static final boolean	MULTI_LANGUAGE_BUILD									= true;
	
	//define language binary file name	
	public static final String	LANGUAGE_BINARY_FILE								= "l";
	
	/**
	 * The constants in the closing section repeat the literal -2 rather than referring to this
	 * name. Changing this value alone would leave all of them at -2.
	 */
	public static final int	TID_INVALID_TEXT_NOT_INCLUDED=	-2;
	
	/**
	 * Kept apart from -2 so the two cases can be told apart by comparison. Both lie below 0, the
	 * lowest real id, so neither can clash with an included text.
	 */
	public static final int TID_INVALID			=	-1;
	
	/**
	 * Real ids start here at 0 and run without gaps up to 385. A new text must take TEXT_COUNT's
	 * current value, and TEXT_COUNT must then grow by one; otherwise the count and the range drift
	 * apart.
	 */
	public static final int TID_LANGUAGE_NAME						=	0;
	public static final int TID_LANGUAGE_CODE					=	1;
	public static final int TID_WEATHER_EFFECTS					=	2;
	/**
	 * The TID_GEN_SK_ group runs from 3 to 21 with no gaps. TID_GEN_SK_GET_IT is the exception and
	 * sits far later, at 381.
	 */
	public static final int TID_GEN_SK_OK				=					3;
	public static final int TID_GEN_SK_SELECT=	4;
	public static final int TID_GEN_SK_EXIT=	5;
	public static final int TID_GEN_SK_BACK				=				6;
	public static final int TID_GEN_SK_EDIT				=				7;
	public static final int TID_GEN_SK_ERASE				=				8;
	public static final int TID_GEN_SK_MENU				=				9;
	public static final int TID_GEN_SK_START			=					10;
	public static final int TID_GEN_SK_PLACE				=				11;
	public static final int TID_GEN_SK_RETRY			=					12;
	public static final int TID_GEN_SK_YES				=				13;
	public static final int TID_GEN_SK_NO					=			14;
	public static final int TID_GEN_SK_CANCEL			=					15;
	public static final int TID_GEN_SK_NEXT				=				16;
	public static final int TID_GEN_SK_CHANGE=	17;
	public static final int TID_GEN_SK_DONE = 18;
	public static final int TID_GEN_SK_PAUSE=	19;
	public static final int TID_GEN_SK_CONTINUE				=			20;
	public static final int TID_GEN_SK_SKIP = 21;
	public static final int TID_GEN_EXIT_CONFIRMATION=		22;
	
	public static final int TID_GEN_ABOUT_TEXT							=		23;
	public static final int TID_GEN_ABOUT_TEXT_FREE_TRIAL=	24;
	public static final int TID_GEN_ABOUT_TEXT_FREE_IPHONE=	25;
	public static final int TID_GEN_PLEASE_CONFIRM					=		26;
	public static final int TID_GEN_ABOUT_TEXT_2							= 27;
	public static final int TID_GEN_ABOUT_TEXT_2_DC				=	28;
	public static final int TID_GEN_ABOUT_TEXT_2_IPHONE=	29;
	/**
	 * Declaration order and value order part here. TID_GEN_CONTINUE is 31 but comes before
	 * TID_GEN_PLAY at 30, and just below, TID_GEN_OPTIONS is 33 while TID_GEN_SETTINGS is 32. Only
	 * the value matters in Java, so when inserting, check the numbers rather than the neighbouring
	 * lines.
	 */
	public static final int TID_GEN_CONTINUE = 31;
	public static final int TID_GEN_PLAY = 30;
	public static final int TID_GEN_OPTIONS								= 33;
	public static final int TID_GEN_SETTINGS								= 32;
	public static final int TID_GEN_SOUND = 34;
	public static final int TID_GEN_MUSIC=	35;
	public static final int TID_GEN_ON = 36;
	public static final int TID_GEN_OFF					=					37;
	public static final int TID_GEN_LANGUAGE=	38;
	public static final int TID_GEN_HINTS=	39;
	public static final int TID_GEN_RESET_GAME							 =	40;
	public static final int TID_GEN_RESET_GAME_CONFIRMATION				   =	41;	
	public static final int TID_GEN_INSTRUCTIONS = 42;
	public static final int TID_GEN_CONTROLS							 =	43;
	public static final int TID_GEN_GAME_RULES	=						44;
	public static final int TID_GEN_GAME_MODES	=						45;
	public static final int TID_GEN_ABOUT									   =	46;
	public static final int TID_GEN_PAUSE	= 47;
	public static final int TID_GEN_ENABLE_SOUNDS= 48;
	public static final int TID_GEN_PAUSE_MENU_EXIT_CONFIRMATION	=	49;
	public static final int TID_DEMO_GET_THE_GAME= 50;
	public static final int TID_GEN_IPOD	=51;
	public static final int TID_GEN_JOIN_IN=52;
	public static final int TID_GEN_MORE = 53;
	public static final int TID_GEN_GET_PREMIUM	=	54;
	public static final int TID_GEN_PLAY_BONUS_LEVEL	= 55;
	public static final int TID_GAME_TITLE	= 56;
	
	/**
	 * Pack descriptions take 57 to 62 and the matching titles take 63 to 68. Each pack's title id
	 * is therefore its description id plus 6; for the 100 pack, 60 + 6 = 66.
	 */
	public static final int TID_ITEM_FORTUNE_PACK_5_DESCRIPTION								   =	57;
	public static final int TID_ITEM_FORTUNE_PACK_25_DESCRIPTION								   =	58;
	public static final int TID_ITEM_FORTUNE_PACK_50_DESCRIPTION								   =	59;
	public static final int TID_ITEM_FORTUNE_PACK_100_DESCRIPTION							   =	60;
	public static final int TID_ITEM_FORTUNE_PACK_200_DESCRIPTION							   =	61;
	public static final int TID_ITEM_FORTUNE_PACK_250_DESCRIPTION							   =	62;

	public static final int TID_ITEM_FORTUNE_PACK_5_TITLE								   =	63;
	public static final int TID_ITEM_FORTUNE_PACK_25_TITLE								   =	64;
	public static final int TID_ITEM_FORTUNE_PACK_50_TITLE								   =	65;
	public static final int TID_ITEM_FORTUNE_PACK_100_TITLE							   =	66;
	public static final int TID_ITEM_FORTUNE_PACK_200_TITLE							   =	67;
	public static final int TID_ITEM_FORTUNE_PACK_250_TITLE							   =	68;

	/**
	 * For mission n from 1 to 44, the name id is 67 + 2n and the description id is one more.
	 * Mission 10, for example, gives 67 + 20 = 87 for its name and 88 for its description. Name
	 * and description alternate, so a mission's pair always sits side by side.
	 */
	public static final int TID_MISSION_1_NAME							  =	69;
	public static final int TID_MISSION_1_DESC								=	70;
	public static final int TID_MISSION_2_NAME=	71;
	public static final int TID_MISSION_2_DESC								=	72;
	public static final int TID_MISSION_3_NAME								=	73;
	public static final int TID_MISSION_3_DESC	=							74;
	public static final int TID_MISSION_4_NAME								=	75;
	public static final int TID_MISSION_4_DESC				=					76;
	public static final int TID_MISSION_5_NAME						=			77;
	public static final int TID_MISSION_5_DESC=			78;
	public static final int TID_MISSION_6_NAME								=	79;
	public static final int TID_MISSION_6_DESC							=		80;
	public static final int TID_MISSION_7_NAME								=	81;
	public static final int TID_MISSION_7_DESC								=	82;
	public static final int TID_MISSION_8_NAME								=	83;
	public static final int TID_MISSION_8_DESC									 =	84;
	public static final int TID_MISSION_9_NAME								=	85;
	public static final int TID_MISSION_9_DESC								=	86;
	public static final int TID_MISSION_10_NAME								  =	87;
	public static final int TID_MISSION_10_DESC						=		88;
	public static final int TID_MISSION_11_NAME=	89;
	public static final int TID_MISSION_11_DESC				=					90;
	public static final int TID_MISSION_12_NAME							=		91;
	public static final int TID_MISSION_12_DESC								=	92;
	public static final int TID_MISSION_13_NAME								=	93;
	public static final int TID_MISSION_13_DESC							=		94;
	public static final int TID_MISSION_14_NAME							=		95;
	public static final int TID_MISSION_14_DESC									 =	96;
	public static final int TID_MISSION_15_NAME							=		97;
	public static final int TID_MISSION_15_DESC								=	98;
	public static final int TID_MISSION_16_NAME					 =	99;
	public static final int TID_MISSION_16_DESC							=		100;
	public static final int TID_MISSION_17_NAME								=	101;
	public static final int TID_MISSION_17_DESC								=	102;
	public static final int TID_MISSION_18_NAME								=	103;
	public static final int TID_MISSION_18_DESC									 =	104;
	public static final int TID_MISSION_19_NAME								=	105;
	public static final int TID_MISSION_19_DESC				=					106;
	public static final int TID_MISSION_20_NAME								=	107;
	public static final int TID_MISSION_20_DESC								=	108;
	public static final int TID_MISSION_21_NAME								=	109;
	public static final int TID_MISSION_21_DESC								=	110;
	public static final int TID_MISSION_22_NAME								=	111;
	public static final int TID_MISSION_22_DESC								=	112;
	public static final int TID_MISSION_23_NAME								=	113;
	public static final int TID_MISSION_23_DESC								=	114;
	public static final int TID_MISSION_24_NAME								=	115;
	public static final int TID_MISSION_24_DESC								=	116;
	public static final int TID_MISSION_25_NAME					 =	117;
	public static final int TID_MISSION_25_DESC							=		118;
	public static final int TID_MISSION_26_NAME								=	119;
	public static final int TID_MISSION_26_DESC					=				120;
	public static final int TID_MISSION_27_NAME								=	121;
	public static final int TID_MISSION_27_DESC								=	122;
	public static final int TID_MISSION_28_NAME								=	123;
	public static final int TID_MISSION_28_DESC								=	124;
	public static final int TID_MISSION_29_NAME								=	125;
	public static final int TID_MISSION_29_DESC								=	126;
	public static final int TID_MISSION_30_NAME								=	127;
	public static final int TID_MISSION_30_DESC								=	128;
	public static final int TID_MISSION_31_NAME										=	129;
	public static final int TID_MISSION_31_DESC									 =	130;
	public static final int TID_MISSION_32_NAME								=	131;
	public static final int TID_MISSION_32_DESC								=	132;
	public static final int TID_MISSION_33_NAME								=	133;
	public static final int TID_MISSION_33_DESC								=	134;
	public static final int TID_MISSION_34_NAME								=	135;
	public static final int TID_MISSION_34_DESC								=	136;
	public static final int TID_MISSION_35_NAME								=	137;
	public static final int TID_MISSION_35_DESC								=	138;
	public static final int TID_MISSION_36_NAME					 =	139;
	public static final int TID_MISSION_36_DESC							=		140;
	public static final int TID_MISSION_37_NAME								=	141;
	public static final int TID_MISSION_37_DESC								=	142;
	public static final int TID_MISSION_38_NAME								=	143;
	public static final int TID_MISSION_38_DESC					 =									144;
	public static final int TID_MISSION_39_NAME								=	145;
	public static final int TID_MISSION_39_DESC								=	146;
	public static final int TID_MISSION_40_NAME								=	147;
	public static final int TID_MISSION_40_DESC								=	148;
	public static final int TID_MISSION_41_NAME								=	149;
	public static final int TID_MISSION_41_DESC								=	150;
	public static final int TID_MISSION_42_NAME								=	151;
	public static final int TID_MISSION_42_DESC								=	152;
	public static final int TID_MISSION_43_NAME								=	153;
	public static final int TID_MISSION_43_DESC								=	154;
	public static final int TID_MISSION_44_NAME								=	155;
	public static final int TID_MISSION_44_DESC	=							156;
	/**
	 * This pair takes 157 and 158, the very slots that mission 45 would get from the 67 + 2n rule.
	 * The rule therefore holds only up to mission 44 and cannot be run past it.
	 */
	public static final int TID_MISSION_420_NAME								=	157;
	public static final int TID_MISSION_420_DESC								=	158;
	/**
	 * The four lock messages take 159 to 162, directly after the last mission pair ends at 158.
	 */
	public static final int TID_MISSION_LOCKED_LABEL			=	159;
	public static final int TID_MISSION_LOCKED_SKU_ONLY		=	160;
	public static final int TID_MISSION_LOCKED_LEVEL_ONLY		=	161;
	public static final int TID_MISSION_LOCKED_LEVEL_AND_SKU=	162;
	/**
	 * House n from 1 to 20 has name id 162 + n, so house 7 is 169. Running the rule to house 21
	 * would give 183, which is already TID_COMMERCE_1_NAME.
	 */
	public static final int TID_HOUSE_1_NAME							=	163;
	public static final int TID_HOUSE_2_NAME				=					164;
	public static final int TID_HOUSE_3_NAME								=	165;
	public static final int TID_HOUSE_4_NAME								=	166;
	public static final int TID_HOUSE_5_NAME				=					167;
	public static final int TID_HOUSE_6_NAME						=			168;
	public static final int TID_HOUSE_7_NAME				=					169;
	public static final int TID_HOUSE_8_NAME								=	170;
	public static final int TID_HOUSE_9_NAME							=		171;
	public static final int TID_HOUSE_10_NAME							=		172;
	public static final int TID_HOUSE_11_NAME								=	173;
	public static final int TID_HOUSE_12_NAME					=				174;
	public static final int TID_HOUSE_13_NAME								=	175;
	public static final int TID_HOUSE_14_NAME								=	176;
	public static final int TID_HOUSE_15_NAME								=	177;
	public static final int TID_HOUSE_16_NAME					=				178;
	public static final int TID_HOUSE_17_NAME					 =	179;
	public static final int TID_HOUSE_18_NAME			=							180;
	public static final int TID_HOUSE_19_NAME			=							181;
	public static final int TID_HOUSE_20_NAME								=	182;
	/**
	 * Commerce n from 1 to 10 maps to 182 + n, so commerce 4 is 186. Running the rule to 11 gives
	 * 193, which is already TID_DECO_1_NAME.
	 */
	public static final int TID_COMMERCE_1_NAME								=	183;
	public static final int TID_COMMERCE_2_NAME								=	184;
	public static final int TID_COMMERCE_3_NAME=	185;
	public static final int TID_COMMERCE_4_NAME				=					186;
	public static final int TID_COMMERCE_5_NAME					 =	187;
	public static final int TID_COMMERCE_6_NAME						=			188;
	public static final int TID_COMMERCE_7_NAME						=			189;
	public static final int TID_COMMERCE_8_NAME			=					190;
	public static final int TID_COMMERCE_9_NAME=	191;
	public static final int TID_COMMERCE_10_NAME=	192;
	/**
	 * Deco n from 1 to 7 maps to 192 + n. Deco 8 by the same rule would land on 200, which is
	 * TID_WONDER_1_NAME.
	 */
	public static final int TID_DECO_1_NAME								=	193;
	public static final int TID_DECO_2_NAME								=	194;
	public static final int TID_DECO_3_NAME						=			195;
	public static final int TID_DECO_4_NAME=	196;
	public static final int TID_DECO_5_NAME								=	197;
	public static final int TID_DECO_6_NAME								=	198;
	public static final int TID_DECO_7_NAME=	199;
	/**
	 * Wonder n from 1 to 3 maps to 199 + n. A fourth would land on 203, the first how-to-play
	 * text, while TID_WONDER_4_NAME is -2.
	 */
	public static final int TID_WONDER_1_NAME=	200;
	public static final int TID_WONDER_2_NAME=	201;
	public static final int TID_WONDER_3_NAME								=	202;
	/**
	 * How-to-play page k from 1 to 4 maps to 202 + k, so page 3 is 205.
	 */
	public static final int TID_INSTRUCTIONS_HOW_TO_PLAY_1						=	203;
	public static final int TID_INSTRUCTIONS_HOW_TO_PLAY_2						=	204;
	public static final int TID_INSTRUCTIONS_HOW_TO_PLAY_3						=	205;
	public static final int TID_INSTRUCTIONS_HOW_TO_PLAY_4						=	206;
	/**
	 * Tutorial titles 0 to 9 sit at 207 + 2k. Messages 1 to 8 sit at 208 + 2k, in the slot right
	 * after their title. The intro fills the slot after title 0 (208), and the outro fills the
	 * slot after title 9 (226). Title 4, for example, is 215 and its message is 216.
	 */
	public static final int TID_TUTORIAL_TITLE_0						=	207;
	public static final int TID_TUTORIAL_INTRO								 =	208;
	public static final int TID_TUTORIAL_TITLE_1						=	209;
	public static final int TID_TUTORIAL_MESSAGE_1								=	210;
	public static final int TID_TUTORIAL_TITLE_2						=	211;
	public static final int TID_TUTORIAL_MESSAGE_2								=	212;
	public static final int TID_TUTORIAL_TITLE_3						=	213;
	public static final int TID_TUTORIAL_MESSAGE_3								=	214;
	public static final int TID_TUTORIAL_TITLE_4						=	215;
	public static final int TID_TUTORIAL_MESSAGE_4								=	216;
	public static final int TID_TUTORIAL_TITLE_5						=	217;
	public static final int TID_TUTORIAL_MESSAGE_5								=	218;
	public static final int TID_TUTORIAL_TITLE_6						=	219;
	public static final int TID_TUTORIAL_MESSAGE_6								=	220;
	public static final int TID_TUTORIAL_TITLE_7						=	221;
	public static final int TID_TUTORIAL_MESSAGE_7								=	222;
	public static final int TID_TUTORIAL_TITLE_8						=	223;
	public static final int TID_TUTORIAL_MESSAGE_8							 =	224;
	public static final int TID_TUTORIAL_TITLE_9						=	225;
	public static final int TID_TUTORIAL_OUTRO								  =	226;
	public static final int TID_XP_NEEDED											=	227;
	/**
	 * Declared beside TID_XP_NEEDED but valued 349, which fills the gap between TID_COMPLETE (348)
	 * and TID_LEVEL (350) further down. The next line, 228, continues the run from TID_XP_NEEDED.
	 */
	public static final int TID_LEVEL_NEEDED								=		349;

	public static final int TID_YOU_DONT_HAVE					=				228;
	public static final int TID_NOT_ENOUGH_FORTUNE= 229;
	public static final int TID_HEADQUATERS_NOT_HERE= 230;
	public static final int TID_BUY_PLOT							=		231;
	public static final int TID_DESTROY=	232;
	public static final int TID_DESTROY_DECORATION= 233;
	/**
	 * These two are swapped against declaration order. TID_BUY_THIS_HOUSE is 235, while
	 * TID_INSTANT_BUILD, declared after it, is 234.
	 */
	public static final int TID_BUY_THIS_HOUSE= 235;
	public static final int TID_INSTANT_BUILD		=				234;
	public static final int TID_BUY_THIS_SHOP= 236;
	public static final int TID_PLACE_BUILDING_ERROR= 237;
	public static final int TID_BUILDING_REQUIRED_PLOT	=			238;
	public static final int TID_DECORATION_REQUIRED_FREE_TERRAIN=	239;
	public static final int TID_REFUND= 240;
	public static final int TID_LOSING_RENT	 = 241;
	public static final int TID_MISSIONS_TITLE		=						242;
	public static final int TID_MISSIONS_REWARD		 = 243;
	public static final int TID_MISSIONS_IN_PROGRESS = 			244;
	public static final int TID_MISSIONS_GET_REWARD	= 245;
	public static final int TID_MISSIONS_REWARD_TEXT = 246;
	public static final int TID_MISSIONS_INFO_TITLE	= 247;
	public static final int TID_MISSIONS_CONGRATULATION	= 248;
	public static final int TID_SHOP_TITLE				= 249;
	public static final int TID_SHOP_HOUSES		= 250;
	public static final int TID_SHOP_COMMERCE	= 251;
	public static final int TID_SHOP_DECOS		= 252;
	public static final int TID_SHOP_WONDERS		= 253;
	public static final int TID_WONDER_ALREADY		= 254;
	public static final int TID_GET_FORTUNE_TITLE		=		255;
	public static final int TID_GET_FORTUNE_GET_FREE	=		256;
	public static final int TID_AWAITING				=	257;
	public static final int TID_COMPLETING_TRANSACTION	= 258;
	public static final int TID_FACEBOOK_CONNECTION		=	259;
	public static final int TID_FACEBOOK_CONNECT_CONFIRMATION	=	260;
	public static final int TID_FORTUNE_SHOP_LOADING_PRODUCTS				= 261;
	public static final int TID_LEVEL_UP_TITLE	= 262;

	
	public static final int TID_LEVEL_UP_TEXT						= 263;
	public static final int TID_LEVEL_UP_NEW_ITEMS	= 264;
	public static final int TID_EXPAND_CITY_TITLE	= 265;
	public static final int TID_EXPAND_CITY_TEXT			= 266;
	public static final int TID_EXPAND_CITY_COST			= 267;
	/**
	 * This line and the next take 269 and 270, skipping 268. That value is held by
	 * TID_YOU_HAVE_FORTUNE a few lines below.
	 */
	public static final int TID_EXPAND_CITY_SIGN	=			269;
	public static final int TID_EXPAND_CITY_TAP_TO_BUY= 270;

	
	/**
	 * 268 is filled here, out of order. The expansion texts after it run 272, 273, and then 271
	 * for TID_BUY_EXPANSION.
	 */
	public static final int TID_YOU_HAVE_FORTUNE= 268;
	public static final int TID_BUY_EXPANSION_FORTUNE= 272;
	public static final int TID_BUY_EXPANSION_DOLLARS= 273;
	public static final int TID_BUY_EXPANSION								= 271;
	public static final int TID_HEADQUARTERS_TITLE	=	274;
	public static final int TID_HEADQUARTERS_MANAGERS= 275;
	public static final int TID_HEADQUARTERS_MANAGER_CURRENT_BONUS=276;
	public static final int TID_HEADQUARTERS_MANAGER_BONUS		=					277;
	public static final int TID_HEADQUARTERS_MANAGER_MORE_BONUS		=			278;
	public static final int TID_HEADQUARTERS_RENAME_CITY=	279;
	public static final int TID_HEADQUARTERS_STATISTICS		=					280;
	public static final int TID_HEADQUARTERS_FRIENDS_PLAYING=	281;
	public static final int TID_HEADQUARTERS_CITY_VALUE= 282;
	/**
	 * This is the only headquarters info text included in the build. TID_HEADQUARTERS_INFO_1, _4
	 * and _5 are all -2 in the closing section.
	 */
	public static final int TID_HEADQUARTERS_INFO_3	= 283;
	public static final int TID_HEADQUARTERS_CASH		= 284;
	public static final int TID_HEADQUARTERS_BUILDINGS	=		285;
	public static final int TID_HEADQUARTERS_TERRAINS	=		286;
	public static final int TID_EXTRA_DOLLARS_TITLE		= 287;
	public static final int TID_EXTRA_DOLLARS_DESC1	=			288;
	public static final int TID_EXTRA_DOLLARS_UNASSIGNED_FRIENDS	=		289;
	public static final int TID_EXTRA_DOLLARS_NO_FRIENDS_ASSIGNED	=		290;
	public static final int TID_EXTRA_DOLLARS_DESC2	=		291;
	
	public static final int TID_CASH_EXCHANGE	 =				292;
	public static final int TID_NOT_ENOUGH_CASH	=				293;
	public static final int TID_YOU_NEED_FORTUNE= 294;
	public static final int TID_EXCHANGE_FORTUNE						= 295;
	public static final int TID_FORTUNE_UPSELL_PROMPT_TEXT					  =	296;
	public static final int TID_FACEBOOK_FRIENDS_TITLE							 =	297;
	public static final int TID_FACEBOOK_HIRE_FRIENDS						  =	298;

	public static final int TID_FACEBOOK_REWARD_TITLE					   =	299;
	
	public static final int TID_FACEBOOK_PROMOTION_TITLE					  =	300;
	public static final int TID_FACEBOOK_PROMOTION_TEXT				=	301;

	
	public static final int TID_FACEBOOK_CONNECT_TITLE						 =	302;
	public static final int TID_FACEBOOK_CONNECT_TEXT						 =	303;
	public static final int TID_FACEBOOK_CONNECT_SEND_THIS_GAME=	304;
	public static final int TID_FACEBOOK_CONNECT_TEXT_2	=	305;
	public static final int TID_FACEBOOK_CONNECTED_TITLE						  =	306;
	public static final int TID_FACEBOOK_CONNECTED_TEXT							 =	307;
	/**
	 * The post texts take 308 through 315, with TID_FACEBOOK_POST_2_5 at 310 between posts 2 and
	 * 3. So only from post 3 onward is the id 308 + n; post 6, for example, is 314.
	 */
	public static final int TID_FACEBOOK_POST_1					=		308;
	public static final int TID_FACEBOOK_POST_2				=				309;
	public static final int TID_FACEBOOK_POST_2_5	=	310;
	public static final int TID_FACEBOOK_POST_3		 = 311;
	public static final int TID_FACEBOOK_POST_4				=				312;
	public static final int TID_FACEBOOK_POST_5				=				313;
	public static final int TID_FACEBOOK_POST_6				=				314;
	public static final int TID_FACEBOOK_POST_7								=	315;
	public static final int TID_FACEBOOK_POST_TITLE						  =	316;
	public static final int TID_FACEBOOK_POST_CAPTION						=	317;
	public static final int TID_FACEBOOK_POST_LINK_URL								   =	318;
	public static final int TID_FACEBOOK_POST_IMAGE_URL								  =	319;
	public static final int TID_FACEBOOK_POST_ACTION_LINK							=	320;
	public static final int TID_FACEBOOK_APPLICATION_KEY						   =	321;
	public static final int TID_FACEBOOK_APPLICATION_SECRET							   =	322;
	public static final int TID_CONTRACT_TITLE								=	323;
	public static final int TID_CONTRACT_SIGN								=	324;
	public static final int TID_CONTRACT_RENEW						   =	325;
	/**
	 * Contract n from 1 to 9 maps to 325 + n, so contract 4 is 329.
	 */
	public static final int TID_CONTRACT_ID_1_NAME							=	326;
	public static final int TID_CONTRACT_ID_2_NAME							=	327;
	public static final int TID_CONTRACT_ID_3_NAME							=	328;
	public static final int TID_CONTRACT_ID_4_NAME							=	329;
	public static final int TID_CONTRACT_ID_5_NAME							=	330;
	public static final int TID_CONTRACT_ID_6_NAME							=	331;
	public static final int TID_CONTRACT_ID_7_NAME							=	332;
	public static final int TID_CONTRACT_ID_8_NAME							=	333;
	public static final int TID_CONTRACT_ID_9_NAME							=	334;
	public static final int TID_CURRENCY								=	335;
	public static final int TID_CURRENCY_NAME						=			336;
	public static final int TID_FORTUNE_POINTS				=					337;
	/**
	 * Time units come in singular and plural pairs, each plural one above its singular. DAY is 338
	 * and DAYS 339, HOUR and HOURS are 340 and 341, MIN and MINS 342 and 343, SEC and SECS 344 and
	 * 345.
	 */
	public static final int TID_DAY					=					338;
	public static final int TID_DAYS							=			339;
	public static final int TID_HOUR								=		340;
	public static final int TID_HOURS							=			341;
	public static final int TID_MIN=	342;
	public static final int TID_MINS								=		343;
	public static final int TID_SEC					=					344;
	public static final int TID_SECS				=					345;
	public static final int TID_SHARE							=			346;
	public static final int TID_LOCKED								=		347;
	public static final int TID_COMPLETE	= 348;
	/**
	 * Jumps from TID_COMPLETE at 348 straight to 350, because 349 is already taken by
	 * TID_LEVEL_NEEDED, declared up beside TID_XP_NEEDED.
	 */
	public static final int TID_LEVEL						=			350;
	
	public static final int TID_BUILD_TIME				=				351;
	public static final int TID_INCOME						=			352;
	public static final int TID_SIZE					=					353;
	public static final int TID_INHABITANTS								=	354;
	public static final int TID_BONUS	=							355;
	public static final int TID_STATUS	=							356;
	public static final int TID_ATTENDANCE							=	357;
	public static final int TID_RADIUS								=	358;
	public static final int TID_BUY								=		359;
	public static final int TID_CITY_ADVISOR	= 360;
	public static final int TID_XP							=			361;
	public static final int TID_TENANTS				=					362;
	public static final int TID_CONTRACT							=	363;
	public static final int TID_CUSTOMERS								=	364;
	public static final int TID_WONDER_BONUS	= 365;
	public static final int TID_HOUSE_BONUS	= 366;
	public static final int TID_COST							=	367;
	public static final int TID_DEFAULT_CITY_NAME			  =			368;
	public static final int TID_TIME						=				369;
	public static final int TID_CHANGE_CONTRACT				=			370;
	public static final int TID_INCOME_TIME					=			371;
	public static final int TID_CONSTRUCT			=					372;
	public static final int TID_MISSION_ACCOMPLISHED=	373;
	public static final int TID_SK_SELECT_TOOL			=				374;
	public static final int TID_GEN_INVALID_ASPECT_RATIO=	375;
	public static final int TID_GEN_NUMBER_THOUSANDS_SEPARATOR= 376;
	public static final int TID_DEMO_START_MSG= 377;
	public static final int TID_DEMO_PLAY_COUNT= 378;
	public static final int TID_DEMO_EXPIRED_MSG						= 379;
	public static final int TID_DEMO_END_MSG = 380;
	/**
	 * Named like the TID_GEN_SK_ group but placed after that group's 3 to 21 run, among the demo
	 * texts.
	 */
	public static final int TID_GEN_SK_GET_IT								=	381;
	public static final int TID_DEMO_BROWSER							 =	382;
	public static final int TID_DEMO_BROWSER_GET_THE_GAME=	383;
	public static final int TID_DEMO_NO_BROWSER = 384;
	public static final int TID_DEMO_DEMO					=			385;

	/**
	 * This is one past the highest id, 385. It also equals the number of included texts, because
	 * each value from 0 through 385 is used once. An included id satisfies 0 <= id < TEXT_COUNT.
	 * Both -1 and -2 fail the lower bound, so used directly as an array index they throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int TEXT_COUNT							  = 386;

//-------------------------TEXTS NOT INCLUDED IN THIS BUILD-------------------------

	/**
	 * Text id of the encoding map used to map the encoded characters to their char values.
	 * -2 (TID_INVALID_TEXT_NOT_INCLUDED) when no special character encoding is included.
	 */
	public final static int ENCODING_MAP = -2;
	
	/**
	 * Every name from here to the end is the literal -2. They all compare equal to one another and
	 * to TID_INVALID_TEXT_NOT_INCLUDED, so a test on one of these ids cannot tell which text was
	 * asked for.
	 */
	public final static int TID_CHECK_LEADERBOARDS = -2;
	public final static int TID_COMERCE_DESCRIPTION_PLACEHOLDER = -2;
	public final static int TID_COMERCE_NAME_PLACEHOLDER = -2;
	public final static int TID_GEN_CHEATS_ENABLED = -2;
	/**
	 * Commerce 11 to 13 are not included. The included commerce range ends at commerce 10 (id
	 * 192), and the ids from 193 onward belong to decos.
	 */
	public final static int TID_COMMERCE_11_NAME = -2;
	public final static int TID_COMMERCE_12_NAME = -2;
	public final static int TID_COMMERCE_13_NAME = -2;
	/**
	 * Not the same constant as TID_GEN_CONTROLS: this one is -2, while that one is the included id
	 * 43.
	 */
	public final static int TID_CONTROLS = -2;
	/**
	 * Deco 10 and 11 are declared before 8 and 9. The order has no effect, since all four are -2
	 * and the included deco range ends at deco 7 (id 199).
	 */
	public final static int TID_DECO_10_NAME = -2;
	public final static int TID_DECO_11_NAME = -2;
	public final static int TID_DECO_8_NAME = -2;
	public final static int TID_DECO_9_NAME = -2;
	public final static int TID_DECO_DESCRIPTION_PLACEHOLDER = -2;
	public final static int TID_DECO_NAME_PLACEHOLDER = -2;
	public final static int TID_GAME_DEATH_STORY = -2;
	public final static int TID_GAME_HIGH_SCORE_TABLE = -2;
	/**
	 * The whole TID_GEMSTORE_ family is -2. The store texts included in this build are the
	 * TID_GET_FORTUNE_ and TID_FORTUNE_SHOP_ ids, from 255 to 261.
	 */
	public final static int TID_GEMSTORE = -2;
	public final static int TID_GEMSTORE_BUY = -2;
	public final static int TID_GEMSTORE_CANT_LOAD_PRODUCTS = -2;
	public final static int TID_GEMSTORE_ERROR_FETCHING_PRODUCTS = -2;
	public final static int TID_GEMSTORE_ERROR_HAS_PRODUCT = -2;
	public final static int TID_GEMSTORE_ERROR_PURCHASE_TIMEOUT = -2;
	public final static int TID_GEMSTORE_HEADER = -2;
	public final static int TID_GEMSTORE_LOADING = -2;
	public final static int TID_GEMSTORE_LOGIN_FAILED = -2;
	public final static int TID_GEMSTORE_MSG_PURCHASE_COMPLETING = -2;
	public final static int TID_GEMSTORE_MSG_PURCHASE_SUCCESS = -2;
	public final static int TID_GEMSTORE_MSG_PURCHASE_WAITING = -2;
	public final static int TID_GEMSTORE_OPERATION_SYSTEM = -2;
	public final static int TID_GEMSTORE_PURCHASE_CANCELLED = -2;
	public final static int TID_GEMSTORE_PURCHASE_FAILED = -2;
	public final static int TID_GEMSTORE_TITLE_GEMSTONES_PLURAL = -2;
	public final static int TID_GEN_ACCELEROMETER_LABEL_TEXT = -2;
	public final static int TID_GEN_ACHIEVEMENTS = -2;
	public final static int TID_GEN_CHOCOLATE_CLUB = -2;
	public final static int TID_GEN_CHOCOLATE_CLUB_TEXT = -2;
	public final static int TID_GEN_NOKIA_DISCLAIMER_SK_SKIP = -2;
	public final static int TID_GEN_NOKIA_DISCLAIMER_SCREEN = -2;
	public final static int TID_GEN_SOUNDS_MUTED = -2;
	public final static int TID_GEN_SOUND_EFFECTS = -2;
	public final static int TID_GEN_VIBRATION = -2;
	public final static int TID_GEN_VOLUME = -2;
	/**
	 * Close in name to TID_GET_FORTUNE_GET_FREE but not interchangeable: this one is -2, while
	 * that one is the included id 256.
	 */
	public final static int TID_GET_FORTUNE_FREE = -2;
	public final static int TID_GET_GEMSTONES = -2;
	public final static int TID_GMG_GET_MORE_GAMES = -2;
	public final static int TID_GMG_MULTI_LINK_CONFIRMATION = -2;
	public final static int TID_HEADQUARTERS_FIRE = -2;
	public final static int TID_HEADQUARTERS_HIRE = -2;
	public final static int TID_HEADQUARTERS_INFO_1 = -2;
	public final static int TID_HEADQUARTERS_INFO_4 = -2;
	public final static int TID_HEADQUARTERS_INFO_5 = -2;
	public final static int TID_HEADQUARTERS_JANITORS = -2;
	public final static int TID_HIGH_SCORES = -2;
	public final static int TID_HOUSE_DESCRIPTION_PLACEHOLDER = -2;
	public final static int TID_HOUSE_NAME_PLACEHOLDER = -2;
	public final static int TID_HS_HIGH_SCORES = -2;
	/**
	 * Both instruction names here are -2. The included equivalents are TID_GEN_INSTRUCTIONS at 42
	 * and the numbered how-to-play pages at 203 to 206.
	 */
	public final static int TID_INSTRUCTIONS = -2;
	public final static int TID_INSTRUCTIONS_CONTROLS = -2;
	public final static int TID_INSTRUCTIONS_GET_FORTUNE = -2;
	public final static int TID_INSTRUCTIONS_HOW_TO_PLAY = -2;
	public final static int TID_ITEM_PURCHASED_ALREADY = -2;
	/**
	 * Mission 45 and 46 are -2. The 67 + 2n rule would place mission 46 at 159 and 160, which
	 * already belong to TID_MISSION_LOCKED_LABEL and TID_MISSION_LOCKED_SKU_ONLY.
	 */
	public final static int TID_MISSION_45_DESC = -2;
	public final static int TID_MISSION_45_NAME = -2;
	public final static int TID_MISSION_46_DESC = -2;
	public final static int TID_MISSION_46_NAME = -2;
	public final static int TID_MORE_GEMS = -2;
	public final static int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_STANDARD_CHARGE = -2;
	public final static int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_THREE_UK_IT = -2;
	public final static int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_O2_UK = -2;
	public final static int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_STANDARD_CHARGE = -2;
	public final static int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_THREE_UK_IT = -2;
	public final static int TID_NETWORK_TERM_FREE_CHARGE = -2;
	public final static int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_O2_UK = -2;
	public final static int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_STANDARD_CHARGE = -2;
	public final static int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_THREE_UK_IT = -2;
	public final static int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_VODAFONE_DE = -2;
	public final static int TID_OPENFEINT = -2;
	/**
	 * Not the same constant as TID_GEN_PLAY: this one is -2, while that one is the included id 30.
	 */
	public final static int TID_PLAY = -2;
	public final static int TID_PLAY_DUNGEON = -2;
	public final static int TID_PRODUCT_DESC_GEMS_A = -2;
	public final static int TID_PRODUCT_DESC_GEMS_B = -2;
	public final static int TID_PRODUCT_DESC_GEMS_C = -2;
	public final static int TID_PRODUCT_TITLE_GEMS_A = -2;
	public final static int TID_PRODUCT_TITLE_GEMS_B = -2;
	public final static int TID_PRODUCT_TITLE_GEMS_C = -2;
	public final static int TID_RANKINGS = -2;
	public final static int TID_RESTART_LEVEL = -2;
	public final static int TID_RESTART_LEVEL_CONFIRM = -2;
	public final static int TID_RESTORE_PURCHASES = -2;
	public final static int TID_RESTORE_PURCHASES_ERROR = -2;
	public final static int TID_RESTORE_PURCHASES_ITEMS_RESTORED = -2;
	public final static int TID_RESTORE_PURCHASES_NOITEMSTORESTORE = -2;
	public final static int TID_SPECIAL_OFFERS = -2;
	public final static int TID_TAF_MESSAGE = -2;
	public final static int TID_TAF_TELL_A_FRIEND = -2;
	public final static int TID_WONDER_4_NAME = -2;
	public final static int TID_WONDER_5_NAME = -2;
	public final static int TID_WONDER_6_NAME = -2;
	/**
	 * The placeholder names for wonders are -2, like those for houses, commerce and decos above.
	 * No building kind has an included placeholder text.
	 */
	public final static int TID_WONDER_DESCRIPTION_PLACEHOLDER = -2;
	public final static int TID_WONDER_NAME_PLACEHOLDER = -2;
	
}
