package app.binding;

import app.table.KeyRegistry;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Ordered keys kept in linked levels. The bottom level holds every node; each upper level holds a
 * random subset. Nodes link prev/next within a level and up/down between levels.
 */
public class SkipList
{
	

	/** Sentinels of the bottom level. */
	private final SkipNode head, tail;
	
	/** Sentinels of the top level. */
	private SkipNode leftEdge, rightEdge;
	
	private int levels;
	
	private Comparator comparator;
	
	private int size;
	
	/**
	 * A fixed seed, so the sequence of node heights is the same on every run.
	 */
	private SeededRandom random = new SeededRandom( 42l);

	private static final boolean debug = false;
	
	private static final long key = KeyRegistry.combine(
										7111051859208079429L,
										441498904213150148L, null).advance(166667211307406L);

	public SkipList(Comparator c)
	{
		leftEdge = head = new SkipNode();
		rightEdge = tail = new SkipNode();
		head.next = tail;
		tail.prev = head;
		comparator = c;
		size = 0;
		// An empty list has one level, in which head links directly to tail.
		levels = 1;
	}

	public SkipList() { this (Comparisons.defaultComparator()); }
	
	/**
	 * Inserts key in sorted order and returns its bottom-level node. Equal keys are allowed; the
	 * new one goes before the existing equal keys.
	 */
	public SkipNode insert(Object key)
	{
		int nodeLevel = randomHeight();		
		SkipNode spot = leftEdge;
		
		/** Start at the top and keep going right while the next key is
			smaller. */
		while (compareKey(key, spot.next) > 0)
		{
			spot = spot.next;
		}
				
		// spot stays on the old top level, numbered levels, while any new levels are added above
		// it.
		int goingDown = levels;
		SkipNode previous = null, lowestNew = null;

		/** Each level above the current top gets a new row holding only
			the inserted key. */
		while (levels < nodeLevel)
		{
			SkipNode lastInLevel = new SkipNode();
			lastInLevel.key = key;

			SkipNode newLeftEdge = new SkipNode();
			SkipNode newRightEdge = new SkipNode();

			newLeftEdge.down = leftEdge;
			leftEdge.up = newLeftEdge;

			leftEdge = newLeftEdge;

			newRightEdge.down = rightEdge;
			rightEdge.up = newRightEdge;

			rightEdge = newRightEdge;

			rightEdge.prev = lastInLevel;
			leftEdge.next = lastInLevel;

			lastInLevel.prev = leftEdge;
			lastInLevel.next = rightEdge;

			// New rows are built bottom-up. The lowest one is remembered so the node on the old
			// top level can be linked under it.
			if (previous != null)
			{
				lastInLevel.down = previous;
				previous.up = lastInLevel;
			}
			else lowestNew = lastInLevel;

			previous = lastInLevel;
			levels++;
		}

		/** Go down to the highest level the node reaches. */
		while (goingDown > nodeLevel)
		{
			spot = spot.down;
			goingDown = goingDown - 1;
			while (compareKey(key, spot.next) > 0)
			{
				spot = spot.next;
			}
		}

		/** Insert the node after spot on every remaining level, top to
			bottom. */
		SkipNode above = lowestNew;
		// Each pass links one copy of the key after spot. It then steps down and scans right again
		// on the level below.
		while (true)
		{
			SkipNode newNode = new SkipNode();
			newNode.key = key;

			newNode.prev = spot;
			newNode.next = spot.next;
			spot.next.prev = newNode;
			spot.next = newNode;

			if (above != null)
			{
				newNode.up = above;
				above.down = newNode;
			}
			above = newNode;

			spot = spot.down;
			if (spot == null)
			{
				size++;
				return newNode;
			}
			while (compareKey(key, spot.next) > 0)
			{
				spot = spot.next;
			}
		}
	}

	/**
	 * Height is 1 plus the number of consecutive true flips, capped at 11. Height h < 11 has
	 * probability 1/2^h, and height 11 has 1/1024.
	 */
	private int randomHeight()
	{
		int nodeLevel = 1;

			if (random.nextBoolean())
			{
				nodeLevel++;

					if (random.nextBoolean())
					{
						nodeLevel++;

							if (random.nextBoolean())
							{
								nodeLevel++;

									if (random.nextBoolean())
									{
										nodeLevel++;

											if (random.nextBoolean())
											{
												nodeLevel++;

													if (random.nextBoolean())
													{
														nodeLevel++;
	
															if (random.nextBoolean())
															{
																nodeLevel++;
		
																	if (random.nextBoolean())
																	{
																		nodeLevel++;
			
																			if (random.nextBoolean())
																			{
																				nodeLevel++;
																	
																					if (random.nextBoolean())
																					{
																						nodeLevel++;
																					}
																			}
																	}
															}
													}
											}
									}
							}
					}
			}

		return nodeLevel;
	}	

	public void removeRange(SkipNode start, SkipNode end)
	{
		if (start == end) { removeNode(start); return; }
		SkipNode before = start.prev;
		SkipNode after=end.next;
		
		int level = 0;

		for (; level < levels; level++)
		{
			before.next = after;
			after.prev = before;
			
			/** Climb to the next level unless this is the top one. */
			if (level != levels - 1)
			{
				// Walks left to the nearest node that reaches the next level up. The right side
				// walks right the same way.
				while (before.up == null)
				{
					before = before.prev;
				}
				before = before.up;

				while (after.up == null)
				{
					after = after.next;
				}
				after = after.up;
			}
		}

		/** Clean up the levels. */
			trimLevels();
		
		/** Count the removed nodes. */
		SkipNode deleteNode = start;
		
			// The removed nodes keep their own next links, so start..end can still be walked to
			// count them. The final decrement counts end itself.
			while (deleteNode != end)
			{
				deleteNode = deleteNode.next;
				size--;
			}
		
		size--;
	}
	
	
	/** Insert a node immediately after node. If node is null, it inserts
		at the head. */
	public SkipNode insertAfter(SkipNode n, Object key)
	{
		// No keys are compared, so the caller keeps them in order. The size check is needed: on an
		// empty list first() and last() return null, and insertAfter and insertBefore would call
		// each other forever.
		if (n == null)
		{
			if (size == 0) return insert(key);
			else return insertBefore(first(), key);
		} else return insertBetween(key, n, n.next);
	}

	/** Insert a node immediately before node. If node is null, it inserts
		at the tail. */
	public SkipNode insertBefore(SkipNode n, Object key)
	{
		if (n == null)
		{
			if (size == 0) return insert(key);
			else return insertAfter(last(), key);
		} else return insertBetween(key, n.prev, n);
	}	


	/** Deals with the case where we are inserting between two nodes  */
	private SkipNode insertBetween(Object key, SkipNode left, SkipNode right)
	{
		/** Generate a random number. */
		int nodeLevel = randomHeight();
		// Links a new node between left and right at each level up to a random height, and returns
		// the bottom copy.
		SkipNode lastInserted = null;
		
		// New levels start empty, edge to edge, because the climb below fills them.
		while (levels < nodeLevel)
		{
			/** Add another level. */
			SkipNode newLeftEdge = new SkipNode();
			SkipNode newRightEdge = new SkipNode();

			newLeftEdge.down = leftEdge;
			leftEdge.up = newLeftEdge;
			leftEdge = newLeftEdge;

			newRightEdge.down = rightEdge;
			rightEdge.up = newRightEdge;

			rightEdge = newRightEdge;

			newLeftEdge.next = newRightEdge;
			newRightEdge.prev = newLeftEdge;

			levels += 1;
		}

			/** Now that we've added the appropriate number of levels, start adding
				the node. */
					SkipNode leftSpot = left, rightSpot = right;
				
					SkipNode firstInserted = null;

					int filled = 0;

				while (true) { 
					SkipNode thisNode = new SkipNode();
					thisNode.key=key; 


					thisNode.prev = leftSpot;
					thisNode.next = rightSpot;


					leftSpot.next = thisNode;
					rightSpot.prev = thisNode;

					if (lastInserted == null) 
					{
						firstInserted = thisNode;
					}
					else
					{
						thisNode.down = lastInserted;
						lastInserted.up = thisNode;
					}
					
					lastInserted = thisNode;

					// filled counts the levels linked so far; it stops once the node is nodeLevel high.
					if (++filled >= nodeLevel) break;

					// Nearest node to the left that reaches the next level. The left edges always
					// qualify below the top, so this ends.
					while (leftSpot.up == null) 
					{
						leftSpot = leftSpot.prev;
					} leftSpot = leftSpot.up;


					while (rightSpot.up == null) 
					{
						rightSpot = rightSpot.next;
					} rightSpot = rightSpot.up;
				}

		size++;
		return firstInserted;

	}

	private void init() { }

	public int size() { return size; }

	/** Unlinks the node on every level it occupies. */
	public void removeNode(SkipNode node)
	{
		// Unlinks upward only, so the bottom-level node must be passed to remove the key
		// completely.
		SkipNode delete = node, upAt;

		while (true)
		{
			SkipNode left = delete.prev;
			SkipNode right = delete.next;
		
			upAt = delete.up;
		
			delete.up = null;
			delete.down = null;
			delete.next = null;
			delete.prev = null;

			left.next = right;
			right.prev = left;
			
			if (upAt != null) delete = upAt;
			else break;
		}

			trimLevels();
			size--;
		
		}


	/**
	 * Drops empty top levels but always keeps the bottom one. The new top edges lose their up
	 * links.
	 */
	private void trimLevels()
	{
		// Now, see if we have to remove any levels
		while (levels > 1 && leftEdge.next == rightEdge) 
		{
			rightEdge = rightEdge.down;
			leftEdge = leftEdge.down;

			rightEdge.up = null;
			leftEdge.up = null;

			levels--;
		}
	}

	/**
	 * Upper levels are discarded by detaching head and tail from them.
	 */
	public void clear()
	{
		size = 0;	
		levels = 1;
		
		head.next = tail;
		tail.prev = head;

		head.up = tail.up = null;

		leftEdge = head;
		rightEdge = tail;
	}
	
	/**
	 * Returns null when in is the last node, because only the tail sentinel has a null next.
	 */
	public SkipNode nextNode(SkipNode in)
	{
		SkipNode r = in.next;
		if (r.next == null) return null;
		
		return r;
	}

	public SkipNode prevNode(SkipNode in)
	{
		SkipNode r = in.prev;
		if (r.prev == null) return null;
		
		return r;
	}
	
	public SkipNode first() { return nextNode(head); }
	
	public SkipNode last() { return prevNode(tail); }

	public Iterator iterator() { return new SkipListIterator(this, head); }

	/** Returns the node whose key equals key, or null. */
	public SkipNode ceilingNode(Object key)
	{
			SkipNode spot = leftEdge;
			while (true) {
				while (compareKey(key, spot.next) > 0) 
				{
					spot = spot.next;
				}

				if (spot.down == null) break;
				
				spot = spot.down;
			}


		// With duplicate keys, this is the first of the equal nodes.
			if (compareKey(key, spot.next) == 0) return spot.next;
		
		return null; 
	}

	
	/** Returns the last node with key less than key, or null. */
	public SkipNode floorNode(Object key)
	{
			SkipNode spot = leftEdge;

			while (true) {
				while (compareKey(key, spot.next) > 0) 
				{
					spot = spot.next;
				}

				if (spot.down == null) break;

				spot = spot.down;
			}

		return (spot.next != null) && (spot.prev != null) ? spot:null;
	}


	/** Returns the first node with key greater than key, or null. */
	public SkipNode lastNodeBefore(Object key)
	{
			SkipNode spot = rightEdge;

			while (true) {
				while (compareKey(key, spot.prev) < 0) 
				{
					spot = spot.prev;}
				
				if (spot.down == null) break;

				spot = spot.down;
			}

		return (spot.next != null) && (spot.prev != null) ? spot:null;
	}
	
	/** Compares key with the key of node; the head sorts before and the tail
		after every key. */
	private int compareKey(Object key, SkipNode node)
	{
		if (node.prev == null) return 1; // node is the head
		if (node.next == null) return -1; // node is the tail
		
		return comparator.compare(key, node.key);
		
	}

	public String toString()
	{ long _k = key ^ 0x4be0866d7f9bL;

		StringBuffer buf = new StringBuffer();
		buf.append("SkipList{ size: ");
		buf.append(size());
		buf.append("; ");
		Iterator iter = iterator();
		while (iter.hasNext()) 
		{
			buf.append(iter.next()).append(", ");
		}
		
		buf.append("}");
		return buf.toString();
	}

}
