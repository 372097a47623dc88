/*
 * Holds a layer node with leaf and visited flags, its neighbor and candidate lists, and two
 * processed lists that start empty. clearLists drops all four lists, and printNode writes a
 * one-line summary to standard output, built from the processed lists only.
 */
package app.diagram.snap;

import app.table.LongPool;

import java.util.ArrayList;

class NeighborNode {
  LayerNode node;
  boolean leaf;
  boolean visited;

  ArrayList neighbors;
  ArrayList neighborCandidates;

  ArrayList processedNeighbors;
  ArrayList processedCandidates;
  private static final long serialId;
  
  static {
    serialId = LongPool.create(4247323432733362059L, -8133240616484750534L, null).resolve(113987048748878L);
  }

  /**
   * The given lists are stored as references, not copied; visited always starts false.
   */
  NeighborNode(LayerNode node, boolean isLeaf, ArrayList neighbors, ArrayList neighborCandidates) {
    this.neighbors    = neighbors;
    this.neighborCandidates = neighborCandidates;
    this.node         = node;
    this.processedNeighbors = new ArrayList();
    this.processedCandidates  = new ArrayList();
    this.leaf         = isLeaf;
    this.visited      = false;
  }

  void clearLists() {
    this.neighbors = null;
    this.neighborCandidates = null;
    this.processedNeighbors = null;
    this.processedCandidates  = null;
  }

  /**
   * Example: id 5, leaf true, processed neighbors with ids 1 and 2 and one candidate with id 7
   * print as "Id: 5, Leaf: true, Neighbors(2): 1, 2, Neighbor candidates(1): 7". After clearLists
   * only "Id: 5, Leaf: true" is printed, because a null neighbor list skips its section and a null
   * candidate list ends the output early.
   */
  void printNode() {
    boolean abort = Config.ABORT;
    StringBuffer s = new StringBuffer();
    
    if (this.node != null) {
      s.append("Id: ");
      s.append(this.node.getId());
      s.append(", ");
    }
    s.append("Leaf: ");
    s.append(this.leaf);

    int i = 0, j = 0;
    boolean cutShort = false;
    if (this.processedNeighbors != null) {
      s.append(", Neighbors(");
      s.append(this.processedNeighbors.size());
      s.append("): ");
      for (i = 0; i < this.processedNeighbors.size(); i++) {
        s.append(((LayerNode) this.processedNeighbors.get(i)).getId());
        if (abort) {
          j = this.processedNeighbors.size() - 1;
          cutShort = true;
          break;
        }
        if (i < this.processedNeighbors.size() - 1) {
          s.append(", ");
        }
      }
    }
    if (!cutShort) {
      if (this.processedCandidates == null) {
        System.out.println(s.toString());
        return;
      }
      s.append(", Neighbor candidates(");
      s.append(this.processedCandidates.size());
      s.append("): ");
      i = 0;
      j = this.processedCandidates.size();
    }
    // j is reread after each candidate, so the loop bound follows the candidate list's current
    // size.
    while (i < j) {
      s.append(((LayerNode) this.processedCandidates.get(i)).getId());
      if (abort) {
        return;
      }
      if (i < this.processedCandidates.size() - 1) 
        s.append(", ");
      i++;
      if (abort) {
        break;
      }
      j = this.processedCandidates.size();
    }
    System.out.println(s.toString());
  }
}
