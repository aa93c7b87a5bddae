/*
 * Keeps one shared pool of CCNode objects and splits it into two typed views: jewel wrappers over
 * the first 90 nodes and effect wrappers over the next 50. MakeNodeObj must run once before
 * InitNode, ClearNode or ExecNode, because those walk the arrays it allocates. After that,
 * ExecNode ticks every node each frame with the timer's delta.
 */
package com.game.DragonGem.Event;

import com.rabbit.gbd.utils.CCTimer;

public class CCNodeObj {
 public static final int                 NODE_EFFMAX = 50;
 /**
  * The effect range starts where the jewel range ends (0 + 90), so the two ranges cover indices
  * 0..139 with no overlap; for example, mNodeEff[3] wraps mNode[93].
  */
 public static final int                 NODE_EFF_BEG = 90;
 public static final int                 NODE_EFF_END = NODE_EFF_BEG+NODE_EFFMAX;
 public static final int                 NODE_JEWELSMAX = 90;
 public static final int                 NODE_JEWELS_BEG = 0;
 public static final int                 NODE_JEWELS_END = NODE_JEWELS_BEG+NODE_JEWELSMAX;
 public static final int                 NODE_MAX = NODE_JEWELSMAX+NODE_EFFMAX;

 public static CCNode[]        mNode;
 public static CCNodeJewels[]  mNodeJewels;
 public static CCNodeEff[]     mNodeEff;

 public static void ClearNode()
 {
  InitNode();
 }

 public static void ExecNode()
 {
  float DeltaTime = CCTimer.getDeltaTime();
  for(CCNode n:mNode)
     n.onUpdate(DeltaTime);
 }

 public static void InitNode()
 {
  for(int i=0;i<NODE_MAX;i++)
   mNode[i].cleanNode();
 
  for(int i=0;i<NODE_JEWELSMAX;i++)
   mNodeJewels[i].clean();
 
  for(int i=0;i<NODE_EFFMAX;i++)
   mNodeEff[i].clean();

 }

 public static void MakeNodeObj()
 {
  mNode = new CCNode[NODE_MAX];
  mNodeJewels = new CCNodeJewels[NODE_JEWELSMAX];
  mNodeEff = new CCNodeEff[NODE_EFFMAX];

  for(int i=0;i<NODE_MAX;i++)
   mNode[i] = new CCNode();

  for(int i=0;i<NODE_JEWELSMAX;i++)
	  mNodeJewels[i] = new CCNodeJewels(mNode, mNodeJewels, mNode[i+NODE_JEWELS_BEG]);

  for(int i=0;i<NODE_EFFMAX;i++)
	  mNodeEff[i] = new CCNodeEff(mNode, mNodeEff, mNode[i+NODE_EFF_BEG]);

 }
}
