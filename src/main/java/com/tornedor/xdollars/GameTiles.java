/*
 * Draws one cell of a background layer, picking the source by layer index. Layer 0 shows a shadow
 * over city-expansion objects of one sub type, layers 1 and 2 hand the cell to the road and plot
 * tile data from TileCollisionMap, and any other layer draws its own tile image. Cells outside the
 * layer are painted black.
 */
package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameTiles extends TileBackBuffer {

	public GameTiles(int tilesX, int tilesY) {
		super(tilesX, tilesY);
	}
	
	/**
	 * Returns at once for a null layer slot. When a map is found for layers 0-2, only map-specific
	 * drawing runs and the layer's tile image is skipped.
	 */
	@Override
	protected void drawTile(IRenderingPlatform render, int pixelX, int pixelY, int tileX, int tileY, int tLayer, int TILE_WIDTH, int TILE_HEIGHT, LayerTiles[] layers) {
 	   if ( null == layers[tLayer] ) { return; }
 	   else{
			LayerTiles layer = layers[tLayer]; 
	        Tile[] tileValues = layer.getTiles();
	        
	        TileData[][] tileMap = null;
	        GameObject[][] objMap = null;
	        
	        switch(tLayer){
	        	case 0:{objMap = TileCollisionMap.getCityExpansionTileMap();}break;
	        	case 1:{tileMap = TileCollisionMap.getRoadTileMap();}break;
	        	case 2:{tileMap = TileCollisionMap.getPlotTileMap();}break;
	        }	        
	        
            int tileLayerWidth = layer.getWidth();
            int tileLayerHeight = layer.getHeight();
	        
            //Discard indexes that do not work!
            if ( tileX < 0 || tileX >= tileLayerWidth || tileY < 0 || tileY >= tileLayerHeight ) {
                // Out of range tiles are filled with black
            	int width = render.getScaleWidth();
                int height = render.getScaleHeight();
                
            	// The fill uses scale 1024, the base the image path divides by, then the caller's
            	// scale is restored.
            	render.setScale(1024, 1024);
            	render.setColor(0);
            	render.fillRect(pixelX, pixelY, TILE_WIDTH, TILE_HEIGHT);
            	render.setScale(width, height);
            }
            else{
            	// Use specific tile rendering if needed (otherwise use normal)
            	
		        if ( tileMap != null){
		        	if (tileMap[tileX][tileY] != null){
		        		//Draw specific PLOT status
			    		tileMap[tileX][tileY].drawTile(pixelX, pixelY, tileX, tileY);
		        	}
		        }
		        if ( objMap != null ){		        	
		        	GameObject tileGo = objMap[tileX][tileY];
		        	if ( tileGo != null ){
		        		// Other sub types on layer 0 draw nothing.
		        		if ( tileGo.getSubType() == 6){
		        			//Draw city expanding feedback
		    	        	AnimationStore.getInstance().loadAnimation(ResourceIDs.ANM_TILES_SHADOW, true).draw(pixelX, pixelY);
		        		}
		        	}
		        }else if ( tileMap == null && objMap == null ){
			        // Tiles are stored row by row: on a 20-wide layer, cell (3,2) is index 2*20+3
			        // = 43.
			        Tile tile = tileValues[ tileY * tileLayerWidth + tileX ];
			                 
			        if ( tile != null ){
			            Image image = tile.getImage();
			            
			            if(image != null) {
		                	int baseScaleW = render.getScaleWidth();
		                	int baseScaleH = render.getScaleHeight();
		                	
		                	// Scale is raised by 20, capped at 1024, so neighbouring tiles
		                	// overlap; a base of 800 gives 820.
		                	int zoomFactorW = Math.min( baseScaleW + 20, 1024 );
		                	int zoomFactorH = Math.min( baseScaleH + 20, 1024 );
		
		                	//Scale up a little more to cover the holes
		                	render.setScale( zoomFactorW , zoomFactorH );
		                	// Positions are multiplied by 1024/zoom to offset the larger scale:
		                	// with zoom 820, x 164 becomes 164*1024/820 = 204.
		                	int pixelXScaled = (pixelX * 1024 / zoomFactorW );
		                	int pixelYScaled = (pixelY * 1024 / zoomFactorH );
		                	
		                	render.drawImage( new TorneDorImage( image ), pixelXScaled, pixelYScaled, 0, Graphics.TOP | Graphics.LEFT );
		                	
		                	//Restore the defaults
		                	render.setScale( baseScaleW, baseScaleH );	                	
			            }
			        }
		        }
            }
 	   }
	}			 
}
