/*
 * Holds the nodes of one rank and tracks how far that rank extends on either side of the node
 * centers. recordNode adds a node and widens leftSpan and rightSpan. recordNodeWithOffset widens
 * the spans by extra margins without adding the node. Slots are reached through their RankLayers
 * owner by index, and getTotalExtent adds this slot's right span, its offset and the next slot's
 * left span.
 */
package app.layout.placer;

import app.reflect.Node;
import app.reflect.NodeList;

/** RankSlot(s) store nodes that are in the same rank and
 * the extents of that rank.
 */

class RankSlot{

	private int index;
	private RankLayers owner;
	private NodeList nodes;
	/**
	 * Both spans start at 0 and only grow, so each holds the largest extent seen among the
	 * recorded nodes.
	 */
	private double leftSpan,rightSpan;
	private double offset;
	private double height;
	/*======================================================*/


RankSlot(int index,RankLayers owner)
{
	nodes = new NodeList();
	this.owner = owner;
	this.index = index;
}/*RankSlot*/



void recordNode(Node n,NodeBox nb,LayoutDefaults defaults)
{
	nodes.add(n);

	Coordinate c = new Coordinate(defaults.normalized(),owner.getGraph().getLayout(n));

	// The center is the layout position shifted by height along the coordinate's direction. Spans
	// are fixed when a node is recorded, so a later setHeight does not change them.
	double centerCoord = c.getPosition() + c.getDirection() * height;

	// Example: a center of 50 with box min 40 and max 70 gives left 10 and right 20.
	double left = centerCoord - nb.getMin();
	double right = nb.getMax() - centerCoord;

	if(left > leftSpan)	leftSpan = left;
	if(right > rightSpan) rightSpan = right;
}/*recordNode*/



/*Same as above with some forced offsets, but without adding the node ... */
void recordNodeWithOffset(Node n,LayoutGraph layout,LayoutDefaults defaults,
double leftOffset,double rightOffset)
{
	NodeShape shape = layout.getShape(n);
	NodeBox nb = new NodeBox(defaults,shape);
	Coordinate c = new Coordinate(defaults.normalized(),owner.getGraph().getLayout(n));
	double centerCoord = c.getPosition() + c.getDirection() * height;
	double left = centerCoord - nb.getMin() + leftOffset;
	double right = nb.getMax() - centerCoord + rightOffset;

	if(left > leftSpan)
		leftSpan = left;

	if(right > rightSpan)
		rightSpan = right;
}/*recordNodeWithOffset*/



public double getRightSpan()
{
	return rightSpan;
}



public double getLeftSpan()
{
	return leftSpan;
}




NodeList getNodes()
{
	return nodes;
}


int getIndex()
{
	return index;
}


RankLayers getOwner()
{
	return owner;
}



RankSlot getNextSlot()
{
	return RankLayers.slotAt(getOwner(),index +1);
}




public double getTotalExtent()
{
	// Example: right span 20, offset 5 and a next slot left span of 10 give 35.
	return getRightSpan() + offset + getNextSlot().getLeftSpan();
}/*getTotalExtent*/


public void setOffset(double val)
{
	offset = val;
}/*setOffset*/

public double getOffset()
{
	return offset;
}/*getOffset*/


public void setHeight(double val)
{
	height = val;
}/*setHeight*/



public double getHeight()
{
	return height;
}/*getHeight*/



}/*RankSlot*/
