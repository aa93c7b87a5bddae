package com.game.DragonGem.Game;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.Function.CCPUB;

public class CCStar 
{	
	// JEWELS STAR MAKE CONTROL			
	public static final int STAR_IN = 0 ;	
	public static final int STAR_FALL = 1 ;
	public static final int STAR_OUT = 2 ;	
	public static final int STAR_END = 3 ;	
	
	public static        int m_StarCtrl ;		

	public CCMaze	cMaze ;
	
	public int     m_Star_R ;
	public int     m_Star_C ;		
	public int     R, C ;						
	public boolean m_IsStarMake ;				
		
	/**
	 * Moves up from the given row to the nearest jewel that is present, stopping at row 0. That
	 * jewel becomes a star, or a new one is made there if the column is empty up to the top.
	 */
	static public void setJewelsStar( int Row, int Column, int Type )
	{		
		m_StarCtrl = STAR_FALL ;
		
		while( true )
		{		
			if( CCMaze.cJewels[Row][Column] == null )
			{
				if( Row != 0 )
					Row-- ;
				else
					break ;
			}
			else
				break ;
		}			
				
		if( CCMaze.cJewels[Row][Column] == null )
			CCMaze.CreatJewels( Row , Column , CCMaze.getCell_CX( Column ) , CCMaze.getCell_CY( Row ) , CCJewels.T_STAR ) ;
		else
			CCMaze.setCellType( CCJewels.T_STAR , Row , Column ) ;		
	}
	
	public CCStar( CCMaze theMaze )
	{
		cMaze = theMaze ;
	}
	
	public void Init()
	{
		m_IsStarMake = false ;		
		
		m_Star_R = -1 ;
		m_Star_C = -1 ;					
		m_StarCtrl = -1 ;		
	}	
	
	public void Main()
	{		
		switch( m_StarCtrl )
		{
		case -1:
			{
				if( cMaze.m_IsAllOpened )
				{
					// getCellValid_U never returns -1, so this loop always ends after one pass.
					while( true )
					{
						C = CCPUB.Random( CCMaze.m_Map_C ) ;
						R = cMaze.cScrMap.getCellValid_U( C ) ;
						if( R != -1 )
							break ;
					}
					
					CCGameRenderer.cMSG.SendMessage( 40 , 
							  						 54 , 
							  						 0 , 0 , C , R  ) ;
					
					m_StarCtrl = STAR_IN ;										
				}				
			}
			break ;
			
		case STAR_FALL:
			{										
				if( m_IsStarMake )
				{
					// The star is only removed once it is a T_STAR jewel in C_WAIT and has
					// reached the lowest occupied row of its column. That step clears every jewel
					// and marks the level as passed.
					if( cMaze.getCellType( m_Star_R , m_Star_C , false , false ) == CCJewels.T_STAR )
					{
						if( CCMaze.cJewels[m_Star_R][m_Star_C].m_Ctrl == CCJewels.C_WAIT )
						{
							if( m_Star_R == cMaze.cScrMap.getCellValid_D( m_Star_C ) )
							{
								cMaze.ClrJewels( m_Star_R , m_Star_C ) ;
								cMaze.JewelsAllClr() ;										
								
								CCGameRenderer.cMSG.SendMessage( 40 , 
										  						 55 , 
										  						 0 , 0 , 
										  						 CCMaze.getCell_CX( m_Star_C ) ,
										  						 CCMaze.getCell_CY( m_Star_R ) ) ;
								
								m_StarCtrl = STAR_OUT ;
								CCMaze.m_IsPass = true ;
							}
						}
					}									
				}	
			}
			break ;
		}		
	}	
}
