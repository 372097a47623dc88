package app.binding;

/**
 * A node of a SkipList on one level. The sentinels at the left edge have no prev, those at the
 * right edge no next.
 */
public class SkipNode
{
	SkipNode next, prev, up, down;

	Object key;
}

