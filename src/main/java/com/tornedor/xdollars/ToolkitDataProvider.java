package com.tornedor.xdollars;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;

/**
 * Level data provider that reads resources from the Toolkit.
 */
public class ToolkitDataProvider implements LevelDataProvider
{
    /**
     * Resource ids are passed straight to Toolkit; the stream comes back unchanged.
     */
    @Override
    public DataInputStream getResourceData(int resId)
    {
        return Toolkit.getResourceStream(resId);
    }
}
