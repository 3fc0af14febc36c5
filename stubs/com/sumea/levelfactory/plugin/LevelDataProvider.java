// Stand-in for the level editor's runtime plug-in interface (LevelFactory), which cannot be had:
// only the member the game calls.
package com.sumea.levelfactory.plugin;

import java.io.DataInputStream;

/**
 * Hands the level readers the bytes of a level resource.
 */
public interface LevelDataProvider
{
	/**
	 * The stream of resource resId, or null when there is none.
	 */
	DataInputStream getResourceData(int resId);
}
