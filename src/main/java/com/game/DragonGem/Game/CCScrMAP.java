/*
 * Holds the board's per-cell layer and attribute grid, wears it down during play, and draws it
 * sliding in horizontally. Init fills ScrMap by play mode (one layer everywhere, a test map, or
 * the selected world's stage table), then derives ScrFlag contour pieces from which cells are
 * occupied and sets the slide offset. Each frame Main draws layer and attribute sprites, then
 * contour sprites, then moves the offset toward zero and reports when it arrives. SubScrMap and
 * ClrScrAttr peel layers and attributes, announcing each change through CCGameRenderer.cMSG;
 * ScrFlag is computed only in Init, so those changes never alter the contour.
 */
package com.game.DragonGem.Game;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCWorldAData;
import com.game.DragonGem.Data.CCWorldBData;
import com.game.DragonGem.Data.CCWorldCData;
import com.game.DragonGem.Data.CCWorldDData;
import com.game.DragonGem.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCScrMAP
{
	/**
	 * Attributes live in the high byte of a ScrMap value and the layer count in the low byte, so
	 * the two masks never overlap.
	 */
	public static final int ATTR_BIT       = 0xFF00 ;
	public static final int M_ICE          = 0x0100 ;
	public static final int M_LOCK         = 0x0200 ;
	/**
	 * A stone steps down one level per clear: M_STONE3 becomes M_STONE2, then M_STONE1, then
	 * nothing.
	 */
	public static final int M_STONE1       = 0x1000 ;	
	public static final int M_STONE2       = 0x0800 ;	
	public static final int M_STONE3       = 0x0400 ;	
	public static final int M_STONE        = ( M_STONE1 | M_STONE2 | M_STONE3 ) ;	
	/**
	 * Contour bits go into ScrFlag, not ScrMap, which is why S_R_2 may use bit 16, above ATTR_BIT.
	 */
	public static final int S_O_LU_90      = 0x0002 ;
	public static final int S_O_RU_90      = 0x0004 ;		
	public static final int S_O_LD_90      = 0x0008 ;
	public static final int S_O_RD_90      = 0x0010 ;	
	public static final int S_I_LU_90      = 0x0020 ;
	public static final int S_I_RU_90      = 0x0040 ;		
	public static final int S_I_LD_90      = 0x0080 ;
	public static final int S_I_RD_90      = 0x0100 ;
	public static final int S_U_1          = 0x0200 ;
	public static final int S_U_2          = 0x0400 ;
	public static final int S_D_1          = 0x0800 ;
	public static final int S_D_2          = 0x1000 ;
	public static final int S_L_1          = 0x2000 ;
	public static final int S_L_2          = 0x4000 ;	
	public static final int S_R_1          = 0x8000 ;
	public static final int S_R_2          = 0x10000 ;	
	/**
	 * Layer counts stored in TYPE_BIT; M_NULL also means the whole cell value is zero, an
	 * unoccupied cell.
	 */
	public static final int M_NULL         = 0x0 ;
	public static final int M_LAYER1       = 0x1 ;
	public static final int M_LAYER2       = 0x2 ;
	public static final int M_LAYER3       = 0x3 ;
	public static final int M_LAYER4       = 0x4 ;
	public static final int TYPE_BIT       = 0x00FF ;	
	/**
	 * Fixed array sizes; m_Map_R and m_Map_C copied from CCMaze must not exceed them.
	 */
	public static final int MAP_R          = 10 ;
	public static final int MAP_C          = 8 ;
	/**
	 * Each value is attributes OR layer count, e.g. 0x0102 is ice over two layers.
	 */
	public int             ScrMap[][]        = new int[MAP_R][MAP_C] ;			
	public int             ScrFlag[][]       = new int[MAP_R][MAP_C] ;	
	/**
	 * Shared loop counters used by Init, Main and ShowContour, so those loops must not nest inside
	 * one another.
	 */
	public int             R, C ;	
	/**
	 * Counts consecutive SubScrMap calls that found no layer to remove; any real removal resets
	 * it.
	 */
	public int             NullClrCount      = 0 ;		
	public int             m_Map_C ;
	public int             m_Map_R ;
	public boolean	       m_isShow ;
	/**
	 * Horizontal slide added to every drawn X; Init sets 480 and RunMove lowers it to 0.
	 */
	public int             m_SetOff_X ;
	/**
	 * Both tables are indexed by layer count minus one, so layers 1 to 4 map to entries 0 to 3.
	 */
	public final static int  ScrACTATBL[] = { 114, 113, 112, 111 } ;		
	public final static int  ScrACTBTBL[] = { 114, 117, 116, 115 } ;		
	public int	LevelDataTBL[][][] ;	
	
	public void ClrScrAttr( int Row, int Column )
	{				
		// The lock check indexes ScrMap directly, so Row and Column must already be inside the
		// map, unlike the neighbour calls below.
		if( ( ScrMap[Row][Column] & M_LOCK ) == M_LOCK )
		{
			ScrMap[Row][Column] &= ~M_LOCK ;
			
			CCGameRenderer.cMSG.SendMessage( 40 , 
										  49 , 
										  0 , 0 , 
										  CCMaze.getCell_CX( Column ) , 
										  CCMaze.getCell_CY( Row ) ) ;			
		}					
		
		// The cell and its four orthogonal neighbours each lose ice and one stone step;
		// ClrScrAttrSub ignores the ones off the map.
		ClrScrAttrSub( Row , Column ) ;				
		ClrScrAttrSub( Row + 1 , Column ) ;				
		ClrScrAttrSub( Row - 1 , Column ) ;				
		ClrScrAttrSub( Row , Column + 1 ) ;				
		ClrScrAttrSub( Row , Column - 1 ) ;				
	}
	
	public void ClrScrAttrSub( int Row, int Column )
	{							
		if( Row >= 0 && 
			Row <  m_Map_R && 
			Column >= 0 && 
			Column <  m_Map_C )
		{
			// Ice is removed before the stone check, though a stone step rewrites the whole
			// attribute byte anyway.
			if( ( ScrMap[Row][Column] & M_ICE ) == M_ICE )
			{
				ScrMap[Row][Column] &= ~M_ICE ;
				
				CCGameRenderer.cMSG.SendMessage( 40 , 
											  50 , 
											  0 , 0 , 
											  CCMaze.getCell_CX( Column ) , 
											  CCMaze.getCell_CY( Row ) ) ;			
			}							
			if( IsScrStone( Row , Column ) )
			{				
				// M_STONE1 is tested first, so a cell carrying several stone bits is cleared
				// entirely in one step.
				if( ( ScrMap[Row][Column] & M_STONE1 ) == M_STONE1 )					
				{
					SetScrAttr( Row , Column , 0 ) ;
					CCGameRenderer.cMSG.SendMessage( 40 , 
												  51 , 
												  0 , 0 , 
												  CCMaze.getCell_CX( Column ) , 
												  CCMaze.getCell_CY( Row ) ) ;			
				}
				else if( ( ScrMap[Row][Column] & M_STONE2 ) == M_STONE2 )					
				{
					// SetScrAttr replaces every attribute bit, e.g. 0x0802 (stone level 2, two
					// layers) becomes 0x1002, dropping any lock or ice with it.
					SetScrAttr( Row , Column , M_STONE1 ) ;
					CCGameRenderer.cMSG.SendMessage( 40 , 
												  52 , 
												  0 , 0 , 
												  CCMaze.getCell_CX( Column ) , 
												  CCMaze.getCell_CY( Row ) ) ;			
				}
				else if( ( ScrMap[Row][Column] & M_STONE3 ) == M_STONE3 )					
				{
					SetScrAttr( Row , Column , M_STONE2 ) ;									
					CCGameRenderer.cMSG.SendMessage( 40 , 
												  52 , 
												  0 , 0 , 
												  CCMaze.getCell_CX( Column ) , 
												  CCMaze.getCell_CY( Row ) ) ;			
				}
			}																	
		}						
	}
	
	public void SubScrMap( int Row, int Column )
	{							
		// Only layers above the first are removed, so a cell never drops below one layer through
		// this path.
		if( GetScrLayer( Row , Column ) > M_LAYER1 )
		{
			// The sprite comes from the layer count before the decrement, so ScrACTBTBL entries 1
			// to 3 are the only ones reached here.
			CCGameRenderer.cMSG.SendMessage( 40 , 
										 48 , 
										 getScrLayerActB( Row , Column ) , 
										 0 , 
										 CCMaze.getCell_CX( Column ) , 
										 CCMaze.getCell_CY( Row ) ) ;			
			// Decrementing the whole value only touches the low byte because the layer is at least
			// 2, so no borrow reaches the attributes.
			ScrMap[Row][Column]-- ;			
			NullClrCount = 0 ;
		}										
		else
		{
			NullClrCount++ ;
			// The 21st consecutive call without a layer to remove triggers
			// CCMaze.setMakeRanThunder and restarts the count.
			if( NullClrCount > 20 )
			{
				NullClrCount = 0 ;
				
				CCMaze.setMakeRanThunder( 1 ) ;
			}
		}		
	}
		
	public int GetScrLayer( int Row, int Column )
	{						
		return ( ScrMap[Row][Column] & TYPE_BIT ) ;					
	}

	public int GetScrAttr( int Row, int Column )
	{				
		return ( ScrMap[Row][Column] & ATTR_BIT ) ; 
	}
	
     public CCScrMAP()
     {    	 	    	 
     }
	
	/**
	 * Local R and C shadow the fields, so this loop leaves the shared counters alone.
	 */
	private void InitContour()
	{	 
		boolean b, bUp, bDown, bLeft, bRight, bUpLeft, bUpRight, bDownLeft, bDownRight ;		
		int R, C ;
				
		for( R = 0 ; R < m_Map_R ; R++ )
		{
			for( C = 0 ; C < m_Map_C ; C++ )
			{
				ScrFlag[R][C] = 0 ;
				
				// Occupancy of the cell and its eight neighbours; anything off the map counts as
				// empty, so border cells get outer pieces.
				b = InitContourSub( R , C ) ;
				
				bUp = InitContourSub( R -1 , C ) ;		// UP			
				bDown = InitContourSub( R +1 , C ) ;		// DOWN			
				bLeft = InitContourSub( R , C -1 ) ;		// LEFT			
				bRight = InitContourSub( R , C +1 ) ;		// RIGHT 
				
				bUpLeft = InitContourSub( R -1 , C -1 ) ;	// UP LEFT
				bUpRight = InitContourSub( R -1 , C +1 ) ;	// UP RIGHT
				bDownLeft = InitContourSub( R +1 , C -1 ) ;	// DOWN LEFT
				bDownRight = InitContourSub( R +1 , C +1 ) ;	// DOWN RIGHT
								
				// Outer corner pieces need the cell occupied and its two orthogonal neighbours
				// plus the diagonal between them empty; a lone occupied cell gets all four, 0x1E.
				if( b && !bUpLeft && !bLeft && !bUp )					// OUT_LU_90			
					ScrFlag[R][C] |= S_O_LU_90 ;		
				
				if( b && !bUpRight && !bRight && !bUp )					// OUT_RU_90						
					ScrFlag[R][C] |= S_O_RU_90 ;																
				
				if( b && !bDownLeft && !bLeft && !bDown )					// OUT_LD_90					
					ScrFlag[R][C] |= S_O_LD_90 ;							
				
				if( b && !bDownRight && !bRight && !bDown )					// OUT_RD_90					
					ScrFlag[R][C] |= S_O_RD_90 ;																	
				
				// Inner corner pieces go on an empty cell with both orthogonal neighbours
				// occupied, whatever the diagonal holds.
				if( !b && bLeft && bUp )							// IN_LU_90
					ScrFlag[R][C] |= S_I_LU_90 ;					
				
				if( !b && bRight && bUp )							// IN_RU_90
					ScrFlag[R][C] |= S_I_RU_90 ;							
				
				if( !b && bLeft && bDown )							// IN_LD_90
					ScrFlag[R][C] |= S_I_LD_90 ;											
				
				if( !b && bRight && bDown )							// IN_RD_90
					ScrFlag[R][C] |= S_I_RD_90 ;									
				
				// Edge pieces need one side empty with its diagonal, and the other orthogonal
				// neighbour occupied, so a straight run of cells is drawn as joined edges.
				if( b && !bUpLeft && bLeft && !bUp )						// U_1
					ScrFlag[R][C] |= S_U_1 ;														
				
				if( b && !bUpRight && bRight && !bUp )						// U_2
					ScrFlag[R][C] |= S_U_2 ;												
				
				if( b && !bDownLeft && bLeft && !bDown )						// D_1
					ScrFlag[R][C] |= S_D_1 ;														
				
				if( b && !bDownRight && bRight && !bDown )						// D_2
					ScrFlag[R][C] |= S_D_2 ;	
								
				if( b && !bUpLeft && !bLeft && bUp )						// L_1
					ScrFlag[R][C] |= S_L_1 ;		
				
				if( b && !bDownLeft && !bLeft && bDown )						// L_2
					ScrFlag[R][C] |= S_L_2 ;
					
				if( b && !bUpRight && !bRight && bUp )						// R_1
					ScrFlag[R][C] |= S_R_1 ;					
					
				if( b && !bDownRight && !bRight && bDown )						// R_2
					ScrFlag[R][C] |= S_R_2 ;					
			}
		}		
	}
		
	private boolean InitContourSub( int inRow, int inColumn )
	{					
		if( inRow < 0 )						return false ;
		if( inRow >= m_Map_R )				return false ;
		if( inColumn < 0 )					return false ;
		if( inColumn >= m_Map_C )			return false ;
		
		if( ScrMap[inRow][inColumn] != M_NULL )
			return true ;
		
		return false ;
	}
		
	private void RunMove()
	{
		// The decrease per frame is whatever CCPUB.getDeltaTime_H(12) yields; clamping keeps
		// IsMoved exact once the slide ends.
		m_SetOff_X = m_SetOff_X - CCPUB.getDeltaTime_H( 12 ) ;
		
		if( m_SetOff_X < 0 )
			m_SetOff_X = 0 ;						
	}
	
	private void ShowContour()
	{
		int X, Y ;
		
		for( R = 0 ; R < m_Map_R ; R++ )
		{
			for( C = 0 ; C < m_Map_C ; C++ )
			{
				X = CCMaze.getCell_CX( C ) + CCGlobal.g_SceneDash_X + m_SetOff_X ;
				Y = CCMaze.getCell_CY( R ) + CCGlobal.g_SceneDash_Y ;
				
				// Every set bit draws its own sprite at the same point, so one cell can stack
				// several contour pieces.
				if( ScrFlag[R][C] == M_NULL )
					continue ;							
												
				if( ( ScrFlag[R][C] & S_O_LU_90 ) == S_O_LU_90 )
					Gbd.canvas.writeSprite( 139 , X , Y , 0 ) ;														
				
				if( ( ScrFlag[R][C] & S_O_RU_90 ) == S_O_RU_90 )
					Gbd.canvas.writeSprite( 140 , X , Y , 0 ) ;																										
				
				if( ( ScrFlag[R][C] & S_O_LD_90 ) == S_O_LD_90 )
					Gbd.canvas.writeSprite( 141 , X , Y , 0 ) ;																						
				
				if( ( ScrFlag[R][C] & S_O_RD_90 ) == S_O_RD_90 )
					Gbd.canvas.writeSprite( 142 , X , Y , 0 ) ;																	
				
				if( ( ScrFlag[R][C] & S_I_LU_90 ) == S_I_LU_90 )
					Gbd.canvas.writeSprite( 143 , X , Y , 0 ) ;																		
				
				if( ( ScrFlag[R][C] & S_I_RU_90 ) == S_I_RU_90 )
					Gbd.canvas.writeSprite( 144 , X , Y , 0 ) ;																		
				
				if( ( ScrFlag[R][C] & S_I_LD_90 ) == S_I_LD_90 )
					Gbd.canvas.writeSprite( 145 , X , Y , 0 ) ;				
				
				if( ( ScrFlag[R][C] & S_I_RD_90 ) == S_I_RD_90 )
					Gbd.canvas.writeSprite( 146 , X , Y , 0 ) ;	

				///////////////////////////////////////////////////
				
				if( ( ScrFlag[R][C] & S_U_1 ) == S_U_1 )
					Gbd.canvas.writeSprite( 147 , X , Y , 0 ) ;			
				
				if( ( ScrFlag[R][C] & S_U_2 ) == S_U_2 )
					Gbd.canvas.writeSprite( 148 , X , Y , 0 ) ;											
				
				if( ( ScrFlag[R][C] & S_D_1 ) == S_D_1 )
					Gbd.canvas.writeSprite( 149 , X , Y , 0 ) ;				
				
				if( ( ScrFlag[R][C] & S_D_2 ) == S_D_2 )
					Gbd.canvas.writeSprite( 150 , X , Y , 0 ) ;			
				
				if( ( ScrFlag[R][C] & S_L_1 ) == S_L_1 )
					Gbd.canvas.writeSprite( 151 , X , Y , 0 ) ;			
					
				if( ( ScrFlag[R][C] & S_L_2 ) == S_L_2 )
					Gbd.canvas.writeSprite( 152 , X , Y , 0 ) ;			
								
				if( ( ScrFlag[R][C] & S_R_1 ) == S_R_1 )
					Gbd.canvas.writeSprite( 153 , X , Y , 0 ) ;			
				
				if( ( ScrFlag[R][C] & S_R_2 ) == S_R_2 )
					Gbd.canvas.writeSprite( 154 , X , Y , 0 ) ;																					
			}
		}		
	}
	
	public void SetScrAttr( int Row, int Column, int newAttr )
	{
		// Only the attribute byte is replaced and the layer count kept; newAttr is ORed unmasked,
		// so it must hold only ATTR_BIT bits or it changes the layer.
		ScrMap[Row][Column] &= ~ATTR_BIT ;
		ScrMap[Row][Column] |= newAttr ;
	}
	
	public boolean IsScrNull( int Row, int Column )
	{
		// Compares the whole value, so a cell with only an attribute and no layer still counts as
		// occupied.
		return ( ScrMap[Row][Column] == M_NULL ) ;
	}
	
	public boolean IsScrStone( int Row, int Column )
	{
		return ( ( GetScrAttr( Row , Column ) & M_STONE ) != 0 ) ;
	}

	public boolean IsScrLock( int Row, int Column )
	{
		// Uses equality, so a lock combined with ice or stone reports false.
		return ( ( GetScrAttr( Row , Column ) == M_LOCK ) ) ;
	}

	public boolean IsScrIce( int Row, int Column )
	{
		return ( ( GetScrAttr( Row , Column ) & M_ICE ) != 0 ) ;
	}

	private int getScrLayerActA( int Row, int Column )
	{
		// Layer 0 would index -1 and a layer above 4 would overrun the table; Main skips layer 0
		// before calling this.
		return ScrACTATBL[GetScrLayer( Row , Column ) - 1] ;
	}

	private int getScrLayerActB( int Row, int Column )
	{
		return ScrACTBTBL[GetScrLayer( Row , Column ) - 1] ;
	}	

	/**
	 * Each single attribute maps to a sprite. A combination shows its highest bit, the one that
	 * lasts: a stone's step rewrites the whole attribute, and a clear beside a locked cell takes
	 * only its ice.
	 */
	private int getScrAttrAct( int Row, int Column )
	{				
		int ATTRTYPE = GetScrAttr( Row , Column ) ;
		
		// Integer.highestOneBit reduces a combination to its top bit, e.g. 0x0300 (lock and ice)
		// gives M_LOCK.
		switch( Integer.highestOneBit( ATTRTYPE ) )
		{
		case M_ICE:		return 366 ;
		case M_LOCK:	return 362 ;
		case M_STONE1:	return 381 ;
		case M_STONE2:	return 380 ;
		case M_STONE3:	return 379 ;
		}			
		
		// Reached for a top bit with no case, such as 0x2000.
		return -1 ;		   
	}
		 					
	public void Init()
	{
		m_Map_C = CCMaze.m_Map_C ;
		m_Map_R = CCMaze.m_Map_R ;		
		
		// A mode outside 1 to 3 leaves ScrMap holding whatever the previous Init wrote.
		switch( CCGlobal.g_PlayMode )
		{
		case 2:
			{
				for( R = 0 ; R < m_Map_R ; R++ )
				{
					for( C = 0 ; C < m_Map_C ; C++ )
						ScrMap[R][C] = M_LAYER1 ;
				}				
			}
			break ;
			
		case 1:
			{
				if( CCTest.MAP_TEST )
				{
					for( R = 0 ; R < m_Map_R ; R++ )
					{				
						for( C = 0 ; C < m_Map_C ; C++ )
							ScrMap[R][C] = CCTest.GetLayer( R , C ) ;			
					}																									
				}
				else
				{
					// Any value of g_SelWorld outside 1 to 4 leaves LevelDataTBL as it was before.
					getLevelTBL() ;
				
					for( R = 0 ; R < m_Map_R ; R++ )
					{				
						for( C = 0 ; C < m_Map_C ; C++ )
							ScrMap[R][C] = LevelDataTBL[CCGlobal.g_GameStage][R][C] ;			
					}									
				}				
			}
			break ;
			
		case 3:
			{
				for( R = 0 ; R < m_Map_R ; R++ )
				{
					for( C = 0 ; C < m_Map_C ; C++ )
						ScrMap[R][C] = M_LAYER1 ;
				}				
			}
			break ;
		}				
		// Contour must be computed after ScrMap is filled, since InitContour reads occupancy from
		// it.
		m_SetOff_X = 480 ;
		
		InitContour() ;
	}
	
	public int getCellValid_U( int Column )
	{
		int RetVal = 0 ;
		
		// Returns the topmost occupied row; an empty column also returns 0, so the result alone
		// cannot tell an empty column from one occupied at row 0.
		for( int i = 0 ; i < m_Map_R ; i++ )
		{
			if( !IsScrNull( i , Column ) )
			{
				RetVal = i ;
				break ;
			}
		}
			
		return RetVal ;
	}	
	
	public int getCellValid_D( int Column )
	{
		// Scans upward from the bottom; e.g. with m_Map_R 10 and rows 3 to 7 occupied this returns
		// 7, and an empty column returns 9.
		int RetVal = m_Map_R - 1 ;
		
		for( int i = 0 ; i < m_Map_R ; i++ )
		{
			if( !IsScrNull( ( m_Map_R - i - 1 ) , Column ) )
			{
				RetVal = ( m_Map_R - i - 1 ) ;
				break ;
			}
		}
			
		return RetVal ;
	}	
	
	public int getCellValid_L( int Row )
	{
		int RetVal = 0 ;
		
		for( int i = 0 ; i < m_Map_C ; i++ )
		{
			if( !IsScrNull( Row , i ) )
			{
				RetVal = i ;
				break ;
			}
		}
			
		return RetVal ;
	}	

	/**
	 * Mirrors getCellValid_D across a row: the rightmost occupied column, or m_Map_C - 1 when the
	 * row is empty.
	 */
	public int getCellValid_R( int Row )
	{
		int RetVal = m_Map_C - 1 ;
		
		for( int i = 0 ; i < m_Map_C ; i++ )
		{
			if( !IsScrNull( Row , ( m_Map_C - i - 1 ) ) )
			{
				RetVal = ( m_Map_C - i - 1 ) ;
				break ;
			}
		}
			
		return RetVal ;
	}	

	private void getLevelTBL()
	{
		switch( CCGlobal.g_SelWorld )
		{
		case 1:
			LevelDataTBL = CCWorldAData.WorldDataTBL ;
			break ;
			
		case 2:
			LevelDataTBL = CCWorldBData.WorldDataTBL ;
			break ;

		case 3:
			LevelDataTBL = CCWorldCData.WorldDataTBL ;
			break ;

		case 4:
			LevelDataTBL = CCWorldDData.WorldDataTBL ;
			break ;			
		}		
	}		
	
	public boolean IsMoved()
	{
		return m_SetOff_X <= 0 ;
	}
	
	/**
	 * A cell is open when it carries no stone and has at most one layer, which includes an
	 * unoccupied cell.
	 */
	public boolean IsOpened( int Row, int Column )
	{
		if( IsScrStone( Row , Column ) )
			return false ;
		
		return GetScrLayer( Row , Column ) <= M_LAYER1 ;	
	}

	public boolean Main()
	{							
		for( R = 0 ; R < m_Map_R ; R++ )
		{
			for( C = 0 ; C < m_Map_C ; C++ )
			{
				// Cells with no layer are skipped, so an attribute on such a cell is never drawn.
				if( GetScrLayer( R , C ) < M_LAYER1 )
					continue ;											
				
				int X = CCMaze.getCell_CX( C ) + CCGlobal.g_SceneDash_X + m_SetOff_X ;
				int Y = CCMaze.getCell_CY( R ) + CCGlobal.g_SceneDash_Y ;					
												
				Gbd.canvas.writeSprite( getScrLayerActA( R , C ) , X , Y , 0 ) ;											
				
				// The attribute sprite goes over the layer sprite at the same point.
				if( GetScrAttr( R , C ) != 0 )
					Gbd.canvas.writeSprite( getScrAttrAct( R , C ) , X , Y , 3 ) ;				
			}
		}
		
		ShowContour() ;		
		RunMove() ;

		// Becomes true on the first frame the slide offset reaches 0 and stays true until Init
		// resets it.
		return IsMoved() ;
	}	
}
